/*
 * Drives each main-menu item through the canvas. A test reaches the menu with Emulator.atMainMenu,
 * picks an item by its index with menu, waits for subState to reach that screen's number, then
 * steers the screen by keys or taps. It checks the settings, the music player, the score table,
 * the activation state or the screen's pixels. Going back to the menu is checked the same way each
 * time: subState 0 with the curtain sprite below the screen. Record stores last from one launch to
 * the next, so a test that needs a first launch deletes its store first.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import app.level.Bootstrap;
import app.level.MusicPlayer;
import app.level.Settings;
import app.level.TextInput;
import app.storage.ActivationStore;
import geometry.RecordDatabase;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The screens of the main menu, through the canvas. */
public class MenuTest
{
    @Test
    public void optionsToggleShadowsSoundAndBombFxThenGoBack() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.menu(1);
        // Item 1 opens subState 5 with the first row, shadows, under the cursor, so the first FIRE
        // flips shadows.
        e.until(() -> e.state("subState") == 5, 40);
        boolean shadows = Settings.shadowsEnabled, sound = Settings.soundEnabled, bomb = Settings.bombFxEnabled;
        e.key(FIRE);
        assertEquals(!shadows, Settings.shadowsEnabled);
        e.key(DOWN);
        // Two presses on the sound row flip it twice and leave it as it was.
        e.key(FIRE);
        e.key(FIRE);
        assertEquals(sound, Settings.soundEnabled);
        // sound off stops and drops the player, on starts it again
        Settings.soundEnabled = true;
        // Forcing sound on first makes this press the off press, whatever the earlier value was.
        e.key(FIRE);
        assertNull(Emulator.field(MusicPlayer.class, "player"));
        e.key(FIRE);
        assertEquals(Player.STARTED, ((Player) Emulator.field(MusicPlayer.class, "player")).getState());
        e.key(DOWN);
        e.key(FIRE);
        assertEquals(!bomb, Settings.bombFxEnabled);
        // The row after the three toggles leaves the screen.
        e.key(DOWN);
        e.key(FIRE);
        e.until(() -> e.state("subState") == 0 && e.curtainDown(), 40);
    }

    @Test
    public void moreGamesOpensTheGameSiteAndEnds() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        // The listener adds to the list from the emulator's side under this lock, so the list is
        // cleared under it too.
        synchronized (requests)
        {
            requests.clear();
        }
        e.menu(2);
        // Picking item 2 ends the MIDlet at once, within the press frame.
        assertTrue(e.ended());
        // The request can land after the MIDlet has ended, so this polls up to 40 times, 50 ms
        // apart.
        for (int i = 0; i < 40 && requests.isEmpty(); i++)
        {
            Thread.sleep(50);
        }
        // Comparing the whole list's text also proves that exactly one request was made.
        assertEquals("[http://www.gamestudio.example]", requests.toString());
    }

    @Test
    public void creditsShowTheLogoAndTextThenGoBack() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.menu(3);
        e.until(() -> e.state("subState") == 6, 40);
        e.frame();
        assertEquals(0xC08020, e.pixel(120, 44));
        assertTrue(e.textIn(50, 91, 120, 15));
        e.key(DOWN);
        e.key(FIRE);
        e.until(() -> e.state("subState") == 0 && e.curtainDown(), 40);
    }

    @Test
    public void aFirstLaunchSeedsFourScoresShownHighestFirst() throws Exception
    {
        // Launching first makes the emulator and its record stores exist; deleting the store then
        // makes the next launch a first launch.
        Emulator.launch();
        RecordStore.deleteRecordStore("VirtualAceFighter");
        Emulator e = Emulator.atMainMenu();
        e.menu(4);
        e.until(() -> e.state("subState") == 7, 40);
        e.frame();
        RecordDatabase scores = (RecordDatabase) Emulator.field(e.canvas, "scoreTable");
        assertEquals(4, scores.size());
        String[] names = { "DANI", "FALCON", "HUNTER", "BRUNO" };
        int[] values = { 55384, 30245, 18453, 543 };
        for (int i = 0; i < 4; i++)
        {
            assertEquals(names[i], scores.nameAt(i));
            assertEquals(values[i], scores.valueAt(i));
            // one row each, from y 50 in steps of 20
            assertTrue(e.textIn(30, 50 + 20 * i, 90, 12));
        }
        // A fifth row would start at 50 + 20 × 4 = 130, and nothing is drawn there.
        assertFalse(e.textIn(30, 130, 90, 12));
        e.key(FIRE);
        e.until(() -> e.state("subState") == 0 && e.curtainDown(), 40);
    }

    @Test
    public void activationKeepsItsRequestCodeAndRefusesAWrongCode() throws Exception
    {
        // The first launch makes the six-character request code; the second launch must read the
        // same one back and show it in activationInput.
        Emulator.atMainMenu();
        String code = ActivationStore.loadRequestCode();
        assertEquals(6, code.length());
        Emulator e = Emulator.atMainMenu();
        assertEquals(code, ActivationStore.loadRequestCode());
        assertEquals(code, Emulator.field(e.canvas, "activationInput"));
        e.menu(5);
        e.until(() -> e.state("subState") == 8, 40);
        e.frame();
        // keys: 0 then 1; the touch buttons: right, up three times, down
        e.key(UP);
        e.key(RIGHT);
        e.key(UP);
        e.key(UP);
        e.tap(Bootstrap.getSprite(63));
        e.tap(Bootstrap.getSprite(62));
        e.tap(Bootstrap.getSprite(62));
        e.tap(Bootstrap.getSprite(62));
        e.tap(Bootstrap.getSprite(65));
        e.frame();
        // The input holds six slots, and the three it never reached stay spaces.
        assertEquals("011   ", TextInput.getText());
        // Sprite 66 is the OK button; a code that fails moves activationState to 2 and draws the
        // refusal.
        e.tap(Bootstrap.getSprite(66));
        assertEquals(2, e.state("activationState"));
        e.frame();
        assertEquals(187, e.pixel(10, 60));
        assertTrue(e.textIn(20, 50, 200, 20));
        assertFalse(ActivationStore.isActivated());
        assertTrue(Settings.demoVersion);
        // FIRE closes the refusal but leaves the activation screen open.
        e.key(FIRE);
        assertEquals(0, e.state("activationState"));
        assertEquals(8, e.state("subState"));
    }

    @Test
    public void exitAsksFirstThenEnds() throws Exception
    {
        Emulator e = Emulator.atMainMenu();
        e.menu(6);
        e.until(() -> e.state("subState") == 9, 40);
        // DOWN then FIRE picks the second row, which goes back without ending; FIRE on the first
        // row ends the MIDlet.
        e.key(DOWN);
        e.key(FIRE);
        e.until(() -> e.state("subState") == 0 && e.curtainDown(), 40);
        assertFalse(e.ended());
        e.menu(6);
        e.until(() -> e.state("subState") == 9, 40);
        e.key(FIRE);
        assertTrue(e.ended());
    }
}
