package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import app.level.Badge;
import app.level.Bootstrap;
import app.level.MusicPlayer;
import app.level.PathSprite;
import app.level.Player2;
import app.level.Settings;
import app.level.Tally;
import app.level.ThreatList;
import app.level.TileMap;
import geometry.RecordDatabase;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

/** New game, play, pause, game over and the end of the demo, through the canvas. */
public class GameTest
{
    @Test
    public void newGameAllowsOnlyOriginalAndBothAircraftThenLoadsTheStage() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.menu(0);
        e.until(() -> e.state("subState") == 2, 40);
        e.frame();
        // ORIGINAL is drawn plain, the locked CLASSIC and MASTER faded
        assertTrue(e.textIn(40, 50, 160, 20));
        assertFalse(e.textIn(40, 141, 160, 20));
        e.key(DOWN);
        assertEquals(0, e.state("menuIndex"));
        e.tap(150, 180);
        assertEquals(2, e.state("subState"));
        e.key(FIRE);
        assertEquals(0, Tally.gameMode);
        e.until(() -> e.state("subState") == 3, 40);
        e.key(RIGHT);
        assertEquals(1, e.state("menuIndex"));
        e.key(LEFT);
        e.key(RIGHT);
        // the touch picks FIGHTER
        e.tap(50, 230);
        assertEquals(Player2.FIGHTER, e.state("shipType"));
        Player menuSong = (Player) Emulator.field(MusicPlayer.class, "player");
        e.until(() -> e.state("screenState") == 3 && e.state("subState") == 1, 40);
        e.frame();
        for (int i = 0; i < 200 && Bootstrap.getLoadStep() != 18; i++)
        {
            Thread.sleep(50);
        }
        e.frame();
        // the bar is full, and play begins on the stage's map
        assertEquals(0xFF0000, e.pixel(169, 161));
        e.until(() -> e.state("screenState") == 4, 5);
        assertNotNull(Emulator.field(e.canvas, "player"));
        // the stage's song replaces the menu's, which is closed
        assertEquals(Player.CLOSED, menuSong.getState());
        assertEquals(Player.STARTED, ((Player) Emulator.field(MusicPlayer.class, "player")).getState());
    }

    @Test
    public void playScrollsMovesShootsScoresTakesHitsPicksBadgesAndBombs() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.startGame(1);
        assertEquals(Player2.INSANECRAFT, e.state("shipType"));
        Player2 p = (Player2) Emulator.field(e.canvas, "player");
        // the STAGE banner fades in at the centre
        e.until(() -> e.state("bannerAlpha") == 255, 120);
        e.frame();
        assertTrue(e.textIn(70, 70, 100, 20));
        // the map scrolls 3 px a frame, and its bands move down the screen
        int scroll = TileMap.scrollY;
        e.frame();
        assertEquals(scroll - 3, TileMap.scrollY);
        int band = e.pixel(230, 150);
        e.until(() -> e.pixel(230, 150) != band, 60);
        // the aircraft moves with the keys and stays inside its bounds
        e.canvas.keyPressed(RIGHT);
        e.frames(40);
        assertEquals(210, p.x);
        e.canvas.keyReleased(RIGHT);
        e.canvas.keyPressed(UP);
        e.frames(60);
        assertEquals(0, p.y);
        e.canvas.keyReleased(UP);
        e.canvas.keyPressed(LEFT);
        e.canvas.keyPressed(DOWN);
        e.frames(60);
        assertEquals(-13, p.x);
        assertEquals(280, p.y);
        e.canvas.keyReleased(LEFT);
        e.canvas.keyReleased(DOWN);
        // the fire key switches the guns on, and a shot that hits scores
        e.key(FIRE);
        e.frames(2);
        assertTrue(((ThreatList) Emulator.field(e.canvas, "weapon")).count > 0);
        e.chase(() -> e.state("score") > 0, 1500, false);
        e.key(FIRE);
        // contact costs energy; with the last point goes a life, and the energy refills
        int energy = e.state("energy");
        e.chase(() -> e.state("energy") < energy, 1500, true);
        e.set("energy", 1);
        int lives = e.state("lives");
        e.chase(() -> e.state("lives") < lives, 1500, true);
        assertEquals(30, e.state("energy"));
        // so does an enemy shot
        e.enemyShot();
        assertTrue(e.state("energy") < 30);
        // the first badge of the stage is L, the timed weapon
        e.key(FIRE);
        e.until(Badge::isVisible, 1500);
        e.steer(() -> Badge.x + 9, () -> -1, () -> !Badge.isVisible(), 200);
        assertEquals(3, ((ThreatList) Emulator.field(e.canvas, "weapon")).kind);
        // the bomb clears the enemies once, until a B badge gives it back
        e.until(() -> ((Vector<?>) Emulator.field(e.canvas, "enemies")).size() > 0, 400);
        Vector<?> onScreen = new Vector<>((Vector<?>) Emulator.field(e.canvas, "enemies"));
        e.canvas.keyPressed('0');
        e.frame();
        e.canvas.keyReleased('0');
        assertEquals(0, e.state("bombReady"));
        for (Object o : onScreen)
        {
            assertEquals(3000, ((PathSprite) o).x);
        }
        e.frames(45);
        e.canvas.keyPressed('0');
        e.frame();
        e.canvas.keyReleased('0');
        assertEquals(0, e.state("bombActive"));
        e.until(() -> Badge.isVisible() && Badge.getStyle() == 4, 1500);
        e.steer(() -> Badge.x + 9, () -> -1, () -> !Badge.isVisible(), 200);
        assertEquals(1, e.state("bombReady"));
    }

    @Test
    public void pauseResumesTogglesSoundAndExitsToTheMainMenu() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.startGame(0);
        // the MENU label opens the pause menu, and play stands still
        e.tap(20, 300);
        assertEquals(1, e.state("subState"));
        e.frame();
        int scroll = TileMap.scrollY;
        e.frames(5);
        assertEquals(scroll, TileMap.scrollY);
        e.key(FIRE);
        assertEquals(0, e.state("subState"));
        e.frame();
        assertEquals(scroll - 3, TileMap.scrollY);
        // the left soft key opens it too
        e.key(SOFT_LEFT);
        assertEquals(1, e.state("subState"));
        e.frame();
        boolean sound = Settings.soundEnabled;
        e.key(DOWN);
        e.key(FIRE);
        assertEquals(!sound, Settings.soundEnabled);
        e.key(FIRE);
        assertEquals(sound, Settings.soundEnabled);
        // EXIT asks first: NO returns to the pause menu, YES to the main menu
        e.key(DOWN);
        e.key(FIRE);
        assertEquals(2, e.state("pauseStep"));
        e.key(DOWN);
        e.key(FIRE);
        assertEquals(1, e.state("pauseStep"));
        e.key(DOWN);
        e.key(FIRE);
        e.key(FIRE);
        assertEquals(2, e.state("screenState"));
        assertFalse(Bootstrap.hasStageData());
        e.until(() -> e.state("subState") == 0 && e.curtainDown(), 40);
    }

    @Test
    public void gameOverSavesTheNameAndScoreThenTryAgainOrLeave() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.startGame(0);
        e.key(FIRE);
        e.chase(() -> e.state("score") > 0, 1500, false);
        e.key(FIRE);
        e.set("lives", 1);
        e.set("energy", 1);
        e.enemyShot();
        assertEquals(3, e.state("subState"));
        // after the reveal comes the name entry
        e.until(() -> e.state("pauseStep") == 2, 60);
        int score = e.state("score");
        e.key(UP);
        e.key(RIGHT);
        e.key(UP);
        e.key(UP);
        e.key(FIRE);
        assertEquals(3, e.state("pauseStep"));
        RecordDatabase scores = (RecordDatabase) Emulator.field(e.canvas, "scoreTable");
        scores.sort(2, 0);
        boolean saved = false;
        for (int i = 0; i < scores.size(); i++)
        {
            saved |= scores.nameAt(i).trim().equals("AB") && scores.valueAt(i) == score;
        }
        assertTrue(saved);
        // TRY AGAIN restarts stage 1, and its load is waited for again; the end of a last stage
        // (event 266) in the run before does not carry over
        e.set("fastTransition", true);
        e.key(FIRE);
        assertEquals(3, e.state("screenState"));
        e.frame();
        assertNotEquals(18, Bootstrap.getLoadStep());
        assertEquals(0, e.state("stageIndex"));
        assertEquals(0, e.state("score"));
        assertEquals(3, e.state("lives"));
        e.load();
        // losing again, NO returns to the main menu
        e.set("lives", 1);
        e.set("energy", 1);
        e.enemyShot();
        e.until(() -> e.state("pauseStep") == 2, 60);
        e.key(FIRE);
        e.key(DOWN);
        e.key(FIRE);
        assertEquals(2, e.state("screenState"));
    }

    @Test
    public void theEndOfTheFirstStageEndsTheDemo() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.startGame(0);
        e.key(FIRE);
        e.canvas.keyPressed(LEFT);
        e.until(() -> e.state("screenState") == 5, 3000);
        e.canvas.keyReleased(LEFT);
        e.until(() -> e.state("subState") == 2, 5);
        e.frame();
        assertTrue(e.textIn(40, 20, 160, 20));
        // its second row returns to the main menu
        e.key(DOWN);
        e.key(FIRE);
        assertEquals(2, e.state("screenState"));
        assertEquals(-1, e.state("subState"));
    }
}
