/*
 * Tests the game's lower-level rules by calling them directly instead of through the menus: score
 * table order and capacity, refusal of activation codes, TextInput's character cycling, KeyState
 * masks, hit boxes, path movement, font measuring, image filters and tile map scrolling. boot
 * launches the emulator once for the class, so images, fonts and record stores can be made. It
 * then runs each Bootstrap stage step only when its data is still missing, since that state is
 * static and another test class in the same JVM may have filled it.
 */
package app;

import static org.junit.Assert.*;

import animation.SpriteManager;
import app.font.BitmapFont;
import app.io.KeyState;
import app.level.Bootstrap;
import app.level.PathSprite;
import app.level.Player2;
import app.level.TextInput;
import app.level.TileMap;
import app.sprite.ImageFilter;
import app.util.CodeGenerator;
import geometry.RecordDatabase;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: scores, codes, input, sprites, the font and the map. */
public class RulesTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        Emulator.launch();
        if (Bootstrap.needsSetup())
        {
            Bootstrap.setup();
        }
        if (!Bootstrap.isReady())
        {
            Bootstrap.prepare();
        }
        // Fills the boss slot that getAnimation hands out for types 12 to 14, such as the type-12
        // sprite below, and leaves the load step at 18.
        Bootstrap.load(0);
        SpriteManager.clear();
    }

    @Test
    public void scoresSortKeepTheBestWhenFullAndCutNames() throws Exception
    {
        // Memory record stores outlive a launch within the JVM, so an earlier run's table is
        // dropped; the exception only means there was none yet.
        try
        {
            RecordStore.deleteRecordStore("rulesScores");
        }
        catch (RecordStoreException noneYet)
        {
        }
        RecordDatabase db = new RecordDatabase("rulesScores", 3, 3);
        db.addRecord("MAVERICKS", 10, 0, 0);
        db.addRecord("ICE", 30, 0, 0);
        db.addRecord("GOOSE", 20, 0, 0);
        // As the asserts show, sort(2, 0) puts the highest score first and sort(2, 1) the lowest.
        db.sort(2, 0);
        // Names come back cut to eight characters, as MAVERICKS shows.
        assertEquals("ICE GOOSE MAVERICK", db.nameAt(0) + " " + db.nameAt(1) + " " + db.nameAt(2));
        db.sort(2, 1);
        assertEquals(10, db.valueAt(0));
        assertEquals(30, db.valueAt(2));
        // a full table drops its lowest score to make room
        db.rewriteStore(2, 0);
        // The table already holds three rows, so VIPER's 25 pushes out the 10, leaving 30, 25 and
        // 20.
        db.addRecord("VIPER", 25, 0, 0);
        db.sort(2, 0);
        assertEquals(3, db.size());
        assertEquals(30, db.valueAt(0));
        assertEquals(25, db.valueAt(1));
        assertEquals(20, db.valueAt(2));
    }

    @Test
    public void activationCodesOfTheWrongLengthOrDigitsAreRefused()
    {
        byte[] request = "kdmbhq".getBytes();
        // Five and seven bytes fail on their length; the last call is a six-digit code that still
        // does not verify.
        assertFalse(CodeGenerator.verify(request, "12345".getBytes()));
        assertFalse(CodeGenerator.verify(request, "1234567".getBytes()));
        assertFalse(CodeGenerator.verify(request, "000000".getBytes()));
    }

    @Test
    public void textInputWrapsCharactersAndClampsPositions()
    {
        // Three slots. prevChar on a blank slot wraps back to '9'. Two nextChar take it to blank,
        // then '0'. Five nextPosition stop at the last slot, whose nextChar gives '0', so the text
        // is "0 0".
        TextInput.setup(3, 2);
        TextInput.reset();
        TextInput.prevChar();
        TextInput.refreshText();
        assertEquals("9  ", TextInput.getText());
        TextInput.nextChar();
        TextInput.nextChar();
        for (int i = 0; i < 5; i++)
        {
            TextInput.nextPosition();
        }
        TextInput.nextChar();
        TextInput.refreshText();
        assertEquals("0 0", TextInput.getText());
        // Five prevPosition stop at the first slot, where prevChar takes '0' back to blank.
        for (int i = 0; i < 5; i++)
        {
            TextInput.prevPosition();
        }
        TextInput.prevChar();
        TextInput.refreshText();
        assertEquals("  0", TextInput.getText());
        // letters, then the digits, close the name set
        TextInput.setup(2, 1);
        TextInput.reset();
        // A blank slot stepped back lands on '9' and one stepped forward lands on 'A', so the text
        // is "9A".
        TextInput.prevChar();
        TextInput.nextPosition();
        TextInput.nextChar();
        TextInput.refreshText();
        assertEquals("9A", TextInput.getText());
    }

    @Test
    public void keysSetTheMasksTheScreensConsume()
    {
        // KeyState is static, so anything left over from the launch is cleared first.
        KeyState.clearAll();
        // arrows and digit keys: up/2 129, down/8 8194, left/4 516, right/6 2056, fire/5 1040,
        // left soft key/1 32832, 0 32
        int[][] keys = { { -1, 129 }, { 50, 129 }, { -2, 8194 }, { 56, 8194 }, { -3, 516 }, { 52, 516 },
            { -4, 2056 }, { 54, 2056 }, { -5, 1040 }, { 53, 1040 }, { -6, 32832 }, { 49, 32832 }, { 48, 32 } };
        for (int[] k : keys)
        {
            KeyState.press(k[0]);
            // Consuming returns true and clears the held bits, for the arrow code and its digit
            // key alike.
            assertTrue(KeyState.consume(k[1]));
            assertFalse(KeyState.isHeld(k[1]));
        }
        // a release clears its key, but FIRE waits to be consumed
        KeyState.press(-3);
        KeyState.release(-3);
        assertFalse(KeyState.isHeld(516));
        KeyState.press(-5);
        KeyState.release(-5);
        // Once released, FIRE still reads as held; consumeLastPress returns true once, then false.
        assertTrue(KeyState.isHeld(KeyState.FIRE));
        assertTrue(KeyState.consumeLastPress());
        assertFalse(KeyState.consumeLastPress());
        // clearAll drops even the pending FIRE.
        KeyState.clearAll();
        assertFalse(KeyState.isHeld(KeyState.FIRE));
    }

    @Test
    public void hitBoxesOfBossesPlanesAndTheAircraft()
    {
        // a boss is hit only in its three stacked boxes
        PathSprite boss = new PathSprite(12, new int[][] { { 0, 0, 0, 0 }, { 0, 100, 50, 0 } });
        // Points at (50, 60) and (40, 150) fall in the boxes, while (5, 60) lies outside all
        // three.
        assertTrue(boss.hitTest(50, 60, 5, 5));
        assertTrue(boss.hitTest(40, 150, 5, 5));
        assertFalse(boss.hitTest(5, 60, 5, 5));
        // a plane in its whole picture, with strict edges
        PathSprite plane = new PathSprite(0, new int[][] { { 0, 0, 0, 0 }, { 0, 100, 50, 0 } });
        assertTrue(plane.hitTest(5, 5, 5, 5));
        // With strict edges, a box touching x 0 misses, and y 40 is below the picture.
        assertFalse(plane.hitTest(0, 5, 5, 5));
        assertFalse(plane.hitTest(5, 40, 5, 5));
        // the aircraft in a full-width strip low down and a box in the middle
        Player2 aircraft = new Player2(Player2.FIGHTER);
        // The strip at y 40 reaches x 2 and the middle box reaches (20, 12), but (2, 12) lies in
        // neither.
        assertTrue(aircraft.collidesWith(2, 40, 4, 4));
        assertTrue(aircraft.collidesWith(20, 12, 4, 4));
        assertFalse(aircraft.collidesWith(2, 12, 4, 4));
    }

    @Test
    public void takeHitCountsDownTheHitsBeforeTheKill()
    {
        PathSprite tank = new PathSprite(11, new int[][] { { 0, 0, 0, 0 }, { 0, 100, 50, 0 } });
        // Type 11 takes six hits, and the first five leave it where it was.
        for (int i = 0; i < 5; i++)
        {
            tank.takeHit();
        }
        assertEquals(0, tank.x);
        assertFalse(tank.isFinished());
        tank.takeHit();
        // The killing hit parks the tank at x 3000; isFinished turns true only after the next
        // moveAlong.
        assertEquals(3000, tank.x);
        tank.moveAlong(0);
        assertTrue(tank.isFinished());
    }

    @Test
    public void pathSpritesFollowTheirLegsToTheEndOfTheRoute()
    {
        // The third value of a leg acts as its tick count. Reaching (30, 60) in 30 ticks is 1 px
        // of x and 2 px of y a tick, so 10 ticks reach (10, 20).
        PathSprite s = new PathSprite(0, new int[][] { { 0, 0, 0, 0 }, { 30, 60, 30, 0 }, { 30, 0, 20, 0 } });
        for (int i = 0; i < 10; i++)
        {
            s.moveAlong(0);
        }
        assertEquals(10, s.x);
        assertEquals(20, s.y);
        // the sideways offset is added each tick, never kept
        s.moveAlong(5);
        // 11 from the path plus the offset of 5 gives 16; the next tick, with no offset, is back
        // on the path at 12.
        assertEquals(16, s.x);
        s.moveAlong(0);
        assertEquals(12, s.x);
        // down the first leg, up the second, to the end of the route
        int lowest = 0, ticks = 0;
        // The first leg has 19 ticks left and the second takes 20, so the route ends well before
        // 60 ticks.
        while (!s.isFinished() && ticks++ < 100)
        {
            s.moveAlong(0);
            lowest = Math.max(lowest, s.y);
        }
        assertTrue(s.isFinished());
        assertTrue(lowest >= 60 && s.y <= 2 && ticks < 60);
        // past the end it drifts 2 px right and down a tick
        int x = s.x, y = s.y;
        s.moveAlong(0);
        assertEquals(x + 2, s.x);
        assertEquals(y + 2, s.y);
        // a leg that overshoots its target turns there: 2.5 px a tick passes 10 at 12.5
        PathSprite turn = new PathSprite(0, new int[][] { { 0, 0, 0, 0 }, { 10, 0, 4, 0 }, { 10, 40, 10, 0 } });
        for (int i = 0; i < 8; i++)
        {
            turn.moveAlong(0);
        }
        // x stays at the turn's 10 while y goes on along the second leg.
        assertEquals(10, turn.x);
        assertEquals(12, turn.y);
    }

    @Test
    public void fontMeasuresTheWidestLineAndEveryLine()
    {
        BitmapFont font = new BitmapFont("/FONTS/destructorSmall.sbf", (byte) 0);
        int a = font.measureWidth("A"), b = font.measureWidth("B"), w = font.measureWidth("W");
        assertTrue(a > 0 && w > a);
        // The width is that of the widest line, whichever order the lines come in.
        assertEquals(Math.max(a + b, w), font.measureWidth("AB\nW"));
        assertEquals(Math.max(a + b, w), font.measureWidth("W\nAB"));
        int h = font.getLineHeight();
        // An empty string still measures one line.
        assertEquals(h, font.measureHeight(""));
        font.setLetterSpacing(2);
        // Letter spacing also goes between lines: three lines of h plus two gaps of 2.
        assertEquals(3 * h + 2 * 2, font.measureHeight("A\nB\nW"));
        font.setSpaceWidth(12);
        // The trailing space is measured by the set space width, 12.
        assertEquals(a + 12, font.measureWidth("A "));
        // the centred line is underlined in blue, one line height below the y it is given
        Image line = Image.createImage(240, 320);
        font.drawCentered(line.getGraphics(), "W", 120, 100, 1);
        int[] rgb = new int[1];
        line.getRGB(rgb, 0, 1, 120, 100 + h, 1, 1);
        assertEquals(0x0000FF, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void imageFiltersFadeByTheLevelAndEndTheBarOnItsColour()
    {
        Image white = Image.createRGBImage(new int[] { 0xFFFFFFFF }, 1, 1, true);
        int[] rgb = new int[5];
        ImageFilter.fadeImage(white, 0, 128).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        // Fading white toward black at level 128 of 256 leaves 255 × 128 / 256 = 127.5 per
        // channel, read back as 0x7F.
        assertEquals(0x7F7F7F, rgb[0] & 0xFFFFFF);
        ImageFilter.createGradientBar(5, 1, 0x000000, 0x0000FF).getRGB(rgb, 0, 5, 0, 0, 5, 1);
        // The last of the five pixels is exactly the end colour.
        assertEquals(0x0000FF, rgb[4] & 0xFFFFFF);
    }

    @Test
    public void tileMapLoadsItsBandsAndClampsTheScroll()
    {
        TileMap.load("/MAPS/stage01.bin", "/MAPS/tilesets/map01.png", 256, 320);
        // After a load, the first check reports a change and the second reports none.
        assertTrue(TileMap.reloadIfChanged());
        assertFalse(TileMap.reloadIfChanged());
        Image screen = Image.createImage(240, 320);
        TileMap.scrollX = -5;
        TileMap.scrollY = -40;
        TileMap.draw(screen.getGraphics());
        // draw clamps the negative scrolls to 0.
        assertEquals(0, TileMap.scrollX);
        assertEquals(0, TileMap.scrollY);
        // rows 0-3 hold the first tile, rows 4-7 the second
        int[] rgb = new int[2];
        screen.getRGB(rgb, 0, 1, 10, 10, 1, 1);
        // Tiles are 32 px high, so y = 4 × 32 + 10 falls in row 4.
        screen.getRGB(rgb, 1, 1, 10, 4 * 32 + 10, 1, 1);
        assertEquals(0x2E5A1E, rgb[0] & 0xFFFFFF);
        assertEquals(0x3C6E28, rgb[1] & 0xFFFFFF);
        // near the far edges the scroll snaps back to the start of its tile
        TileMap.scrollX = 370;
        TileMap.scrollY = 25270;
        TileMap.draw(screen.getGraphics());
        // 370 snaps to 11 × 32 = 352 and 25270 to 789 × 32 = 25248, the starts of their tiles.
        assertEquals(352, TileMap.scrollX);
        assertEquals(25248, TileMap.scrollY);
    }
}
