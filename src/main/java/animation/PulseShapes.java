/*
 * Runs a short full-screen burst effect driven by a step counter. reset copies the base outline
 * into three concentric polygons and sets the step to zero. Each update call advances the step,
 * spawns a sprite through SpriteManager at set steps, and scales the three polygons. draw paints
 * them centred on the screen, or paints a plain tinted fill when the effect setting is off. reset
 * must run before the first update, because the polygon arrays start as all zeros.
 */
package animation;

import app.level.Settings;
import app.state.ScreenSize;
import geometry.RecordDatabase;

import javax.microedition.lcdui.Graphics;

public final class PulseShapes {
    private static int step;
    /**
     * Eight outline points on a 0 to 12 grid; point 4 has the largest x and point 6 the largest y,
     * which draw uses as the shape's width and height.
     */
    private static final int[] baseX = {0, 2, 6, 10, 12, 10, 6, 2};
    private static final int[] baseY = {6, 2, 0, 2, 6, 10, 12, 10};
    private static float[] shapeX, shapeY, midX, midY, outerX, outerY;

    static {
        shapeX = new float[baseX.length];
        shapeY = new float[baseY.length];
        midX = new float[baseX.length];
        midY = new float[baseY.length];
        outerX = new float[baseX.length];
        outerY = new float[baseY.length];
    }

    public static void reset() {
        step = 0;
        for (int i = 0; i < baseX.length; i++) {
            shapeX[i] = baseX[i];
            shapeY[i] = baseY[i];
            midX[i] = baseX[i];
            midY[i] = baseY[i];
            outerX[i] = baseX[i];
            outerY[i] = baseY[i];
        }
    }

    public static void update() {
        step++;

        // A sprite appears every fourth step from 10 to 34, at a position given as a fraction of
        // the screen: step 26 is the bottom-right corner, step 30 about the centre, and step 34
        // about three quarters across and down.
        if (step == 10) {
            SpriteManager.spawn(ScreenSize.width / 10, ScreenSize.height / 10);
        } else if (step == 14) {
            SpriteManager.spawn(ScreenSize.width / 6, ScreenSize.height / 2);
        } else if (step == 18) {
            SpriteManager.spawn(ScreenSize.width / 3, ScreenSize.height / 3);
        } else if (step == 22) {
            SpriteManager.spawn(ScreenSize.width / 2, ScreenSize.height / 6);
        } else if (step == 26) {
            SpriteManager.spawn(ScreenSize.width, ScreenSize.height);
        } else if (step == 30) {
            SpriteManager.spawn(ScreenSize.width - (ScreenSize.width >> 1), ScreenSize.height - (ScreenSize.height >> 1));
        } else if (step == 34) {
            SpriteManager.spawn(ScreenSize.width - (ScreenSize.width >> 2), ScreenSize.height - (ScreenSize.height >> 2));
        }

        // Steps 1 to 7 grow the shapes, with the outer one growing fastest: after seven steps,
        // point 4 of the inner shape is about 12 × 1.6^7 ≈ 322 and of the outer about 12 × 1.8^7 ≈
        // 735. Steps 8 to 29 shrink them slowly, and later steps shrink them fast.
        if (step < 8) {
            for (int i = 0; i < shapeX.length; i++) {
                shapeX[i] *= 1.6F;
                shapeY[i] *= 1.6F;
                midX[i] *= 1.7F;
                midY[i] *= 1.7F;
                outerX[i] *= 1.8F;
                outerY[i] *= 1.8F;
            }
        } else if (step < 30) {
            for (int i = 0; i < shapeX.length; i++) {
                shapeX[i] /= 1.08F;
                shapeY[i] /= 1.08F;
                midX[i] /= 1.05F;
                midY[i] /= 1.05F;
                outerX[i] /= 1.03F;
                outerY[i] /= 1.03F;
            }
        } else {
            for (int i = 0; i < shapeX.length; i++) {
                shapeX[i] /= 1.2F;
                shapeY[i] /= 1.2F;
                midX[i] /= 1.3F;
                midY[i] /= 1.3F;
                outerX[i] /= 1.4F;
                outerY[i] /= 1.4F;
            }
        }
    }

    public static boolean isDone() {
        // True only while the step is exactly 40.
        return step == 40;
    }

    public static void draw(Graphics g) {
        if (Settings.bombFxEnabled) {
            if (step % 2 == 0) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
            }
            // The outer grey level rises by 30 per step and wraps at 256: step 5 gives 150
            // (0x969696), and step 9 gives 14.
            int c = (step * 30) & 0xff;
            g.setColor((c << 16) | (c << 8) | c);
            // Half of the scaled width and height, so subtracting them from the screen centre
            // centres the polygon.
            int ox = (int) (outerX[4] / 2.0F);
            int oy = (int) (outerY[6] / 2.0F);
            RecordDatabase.fillPolygon(g, outerX, outerY, (ScreenSize.width >> 1) - ox, (ScreenSize.height >> 1) - oy);
            g.setColor(0xeeeeee);
            int mx = (int) (midX[4] / 2.0F);
            int my = (int) (midY[6] / 2.0F);
            RecordDatabase.fillPolygon(g, midX, midY, (ScreenSize.width >> 1) - mx, (ScreenSize.height >> 1) - my);
            g.setColor(0xdddddd);
            int ix = (int) (shapeX[4] / 2.0F);
            int iy = (int) (shapeY[6] / 2.0F);
            RecordDatabase.fillPolygon(g, shapeX, shapeY, (ScreenSize.width >> 1) - ix, (ScreenSize.height >> 1) - iy);
        } else {
            // The subtraction mostly lowers the blue byte: step 40 gives 0xffffaf.
            g.setColor(0xffffff - (step << 1));
            g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        }
    }
}
