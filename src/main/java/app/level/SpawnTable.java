package app.level;

/**
 * Spawn timing table
 */
public final class SpawnTable {
    private static int[][] table;
    private static int[]   result = new int[2];
    private static int     index;

    private static int COL_TIME =  0;
    private static int COL_X    =  1;
    private static int COL_Y    =  2;
    private static int COL_FLAG =  3;

    /** Set table data */
    public static void setTable(int[][] spawnTable) {
        table = spawnTable;
    }

    /** Claim the last pending row whose time exceeds the given time, return status */
    public static boolean claimNext(int time) {
        // Scans every row and keeps the last one that matches, so the highest qualifying index
        // wins. Clearing its flag makes each row claimable only once.
        index = -1;
        for (int i = 0; i < table.length; i++) {
            if ((table[i][COL_TIME] > time) && (table[i][COL_FLAG] == 1)) {
                index = i;
            }
        }

        if (index != -1) {
            table[index][COL_FLAG] = 0;
            return true;
        }

        return false;
    }

    /** Convenience call, get current row spawnpoint */
    public static int[] currentPoint() {
        // Valid only after claimNext returned true. Otherwise index is -1. The same array is
        // returned and overwritten on each call.
        result[0] = table[index][COL_X];
        result[1] = table[index][COL_Y];
        return result;
    }
}
