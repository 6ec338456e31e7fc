package app.util;

import java.util.Random;

public final class RandomUtil {
    private static Random rng;

    public static void createRandom() {
        rng = new Random();
    }

    /**
     * createRandom must run first; until then rng is null and this call throws
     * NullPointerException.
     */
    public static float randomFloat() {
        return rng.nextFloat();
    }

    // The bounds are not used; the result is always in 0..25.
    public static int randomIndex(int min, int max) {
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        return (int)(26.0 * random.nextDouble());
    }
}
