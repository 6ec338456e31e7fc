/*
 * Maps a zero-based stage index to one static call on a class from app.bands. run() just forwards
 * to dispatch().
 */
package app.level;

import app.bands.LowerBandTable;
import app.bands.UpperBandTable;
import app.bands.RecordTableA;
import app.bands.RecordTableB;
import app.bands.PrimaryRateTable;
import app.bands.SecondaryRateTable;
import app.bands.PrimaryTable;
import app.bands.SecondaryTable;

/**
 * Route stage by index
 */
public final class StageRunner {
    /** Run stage index */
    public static void run(int stageIndex) {
        dispatch(stageIndex);
    }

    /** Route stage function */
    private static void dispatch(int stageIndex) {
        // The index is shifted by one, so stage 0 runs case 1. Indices outside 0 to 7 match no
        // case and do nothing.
        switch (stageIndex + 1) {
            case 1:
                LowerBandTable.load();
                break;
            case 2:
                UpperBandTable.load();
                break;
            case 3:
                RecordTableA.buildFirstTable();
                break;
            case 4:
                RecordTableB.buildSecondTable();
                break;
            case 5:
                PrimaryRateTable.fillTable();
                break;
            case 6:
                SecondaryRateTable.fillTable();
                break;
            case 7:
                PrimaryTable.loadPrimaryTable();
                break;
            case 8:
                SecondaryTable.loadSecondaryTable();
                break;
        }
    }
}
