package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import app.level.Bootstrap;
import app.level.MusicPlayer;
import app.sprite.Animation;

import javax.microedition.media.Player;

import org.junit.Test;

/** The start of the game and the main menu, through the canvas. */
public class StartTest
{
    @Test
    public void startLoadsSlidesTheLogoInAndAsksForSound() throws Exception
    {
        Emulator e = Emulator.launch();
        e.until(() -> e.state("subState") == 11, 20);
        assertTrue(Bootstrap.isLoaded());
        // the logo slides in from the right, 8 px a frame, and stops centred
        Animation logo = Bootstrap.getSprite(41);
        int x = logo.x;
        e.frame();
        assertEquals(x - 8, logo.x);
        e.until(() -> logo.x == 20, 40);
        e.frame();
        assertEquals(0xC08020, e.pixel(120, 160));
        e.until(() -> e.state("subState") == 12, 100);
        e.frame();
        assertTrue(e.textIn(60, 30, 120, 15));
        // NO by key
        e.key(DOWN);
        e.key(FIRE);
        assertFalse(app.level.Settings.soundEnabled);
        e.until(() -> e.state("screenState") == 2 && e.state("subState") == 0, 5);
        // YES by touch, and the menu music starts
        Emulator f = Emulator.launch();
        f.until(() -> f.state("subState") == 12, 200);
        f.tap(120, 140);
        assertTrue(app.level.Settings.soundEnabled);
        f.until(() -> f.state("screenState") == 2 && f.state("subState") == 0, 5);
        assertEquals(Player.STARTED, ((Player) Emulator.field(MusicPlayer.class, "player")).getState());
    }

    @Test
    public void mainMenuMovesWithKeysAndSelectsByPressThenRelease() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.frame();
        // the seven demo items, 32 px apart from y 70
        for (int i = 0; i < 7; i++)
        {
            assertTrue(e.textIn(40, 70 + 32 * i, 160, 20) || i == 2 || i == 5);
        }
        e.key(DOWN);
        e.key(DOWN);
        assertEquals(2, e.state("menuIndex"));
        e.key(UP);
        e.key(UP);
        e.key(UP);
        assertEquals(0, e.state("menuIndex"));
        // a touch that starts outside the rows selects nothing
        e.canvas.pointerPressed(120, 30);
        e.frame();
        e.canvas.pointerReleased(120, 70 + 32 * 3 + 10);
        e.frames(2);
        assertEquals(0, e.state("subState"));
        assertEquals(0, e.state("menuIndex"));
        // pressed and released on a row, it opens that item
        e.tap(120, 70 + 32 * 3 + 10);
        assertEquals(3, e.state("menuIndex"));
        assertEquals(1, e.state("subState"));
        e.until(() -> e.state("subState") == 6, 40);
    }
}
