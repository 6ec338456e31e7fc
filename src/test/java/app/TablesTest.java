/*
 * Checks the stage loading path and the spawn rows each stage produces, using the shared static
 * state of Tally, Bootstrap and SpawnTable. The first test sets the mode, then for each of stages
 * 0 to 7 resets the loader, runs GameThread to the end of loading, and fills SpawnTable through
 * StageRunner in mode 2 or TableSelector in mode 1. It then checks row order per type and that
 * each row's art can be built. The second test sweeps a falling scroll over stage 0 and checks
 * that claimNext hands out each row exactly once.
 */
package app;

import static org.junit.Assert.*;

import app.level.Bootstrap;
import app.level.Layout;
import app.level.PathSprite;
import app.level.SpawnTable;
import app.level.StageRunner;
import app.level.TableSelector;
import app.level.Tally;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The stage tables, the loader that GameThread runs for each stage, and SpawnTable's claims. */
public class TablesTest
{
    /**
     * Reads SpawnTable's private table reflectively, so each call sees whatever the latest load
     * stored there.
     */
    private static int[][] table()
    {
        return (int[][]) Emulator.field(SpawnTable.class, "table");
    }

    @Test
    public void everyStageHandsValidRowsAndItsLoadFindsTheArtOfEveryType() throws Exception
    {
        Emulator e = Emulator.launch();
        // classic and original share TableSelector; master runs StageRunner, its stages in order
        for (int mode = 1; mode <= 2; mode++)
        {
            Tally.gameMode = mode;
            // Drops stage data kept from the other mode, so each mode's loads start from scratch.
            Bootstrap.discardStageData();
            for (int stage = 0; stage < 8; stage++)
            {
                e.set("stageIndex", stage);
                // Rewinds the loader so the next assertion can show that this run, not an earlier
                // one, reached the final step 18.
                Bootstrap.resetLoader();
                assertNotEquals(18, Bootstrap.getLoadStep());
                // Calls run directly, so loading completes on the test thread before the checks.
                new GameThread(e.canvas).run();
                assertEquals(18, Bootstrap.getLoadStep());
                assertEquals(100, Bootstrap.getLoadProgress());
                if (mode == 2)
                {
                    StageRunner.run(stage);
                }
                else
                {
                    TableSelector.loadTable(stage);
                }
                // the rows of one type come in falling order, each as the scroll reaches it
                Map<Integer, Integer> last = new HashMap<>();
                for (int[] row : table())
                {
                    // With getOrDefault falling back to row[0], a type's first row always passes;
                    // rows 900 then 400 of one type pass, while 400 then 900 fail.
                    assertTrue("mode " + mode + " stage " + stage + " row " + row[0],
                            row[0] <= last.getOrDefault(row[1], row[0]));
                    last.put(row[1], row[0]);
                    // types under 40 follow one layout, 40..254 the three paths of an alternate one
                    if (row[1] < 40)
                    {
                        assertTrue(new PathSprite(row[1], Layout.getLayout(row[2])).width > 0);
                    }
                    else if (row[1] < 255)
                    {
                        for (int[][] path : Layout.getAltLayout(row[2]))
                        {
                            assertTrue(new PathSprite(row[1] - 40, path).width > 0);
                        }
                    }
                    else
                    {
                        // Types from 255 up use no layout, so their third column must be 0.
                        assertEquals(0, row[2]);
                    }
                }
            }
        }
        // Stage 8 lies past the eight loaded stages and gives an empty table.
        TableSelector.loadTable(8);
        assertEquals(0, table().length);
    }

    @Test
    public void spawnTableClaimsEachRowOnceAsTheScrollReachesIt()
    {
        TableSelector.loadTable(0);
        int[][] rows = table();
        List<Integer> claimed = new ArrayList<>();
        // The scroll drops 3 per step, as it would while the stage runs, so each row can be
        // claimed once its first column is above the scroll.
        for (int scroll = 24950; scroll > 0; scroll -= 3)
        {
            if (SpawnTable.claimNext(scroll))
            {
                int i = (Integer) Emulator.field(SpawnTable.class, "index");
                assertTrue(rows[i][0] > scroll);
                assertEquals(rows[i][1], SpawnTable.currentPoint()[0]);
                assertEquals(rows[i][2], SpawnTable.currentPoint()[1]);
                if (!claimed.isEmpty())
                {
                    assertTrue(rows[i][0] <= rows[claimed.get(claimed.size() - 1)][0]);
                }
                claimed.add(i);
            }
        }
        // Equal total and distinct counts together prove each row was claimed exactly once.
        assertEquals(rows.length, claimed.size());
        assertEquals(rows.length, new HashSet<>(claimed).size());
    }
}
