/*
 * Runs the whole game through render(Graphics), which is called once per frame and drives a
 * two-level state machine: screenState picks the phase (0 boot, 2 main menu screens, 3 stage
 * loading, 4 stage play, 5 end of run) and subState picks the step within it. Each step reads
 * input, updates fields and draws in the same call, so a change of state takes effect from the
 * next call. Input comes from the static KeyState and PointerState, and many steps reset
 * PointerState before switching so that one tap is not handled by two screens. Scores and unlocked
 * modes persist in two record stores, while ActivationStore decides whether the demo limits apply.
 * Stage content comes from Bootstrap, TileMap, SpawnTable and loadStage; a GameThread is started
 * from the loading step, which then polls Bootstrap until its load step reaches 18.
 */
package app;

import animation.Clock;
import animation.PulseShapes;
import animation.SpriteManager;
import app.effect.RevealEffect;
import app.font.BitmapFont;
import app.io.KeyState;
import app.io.PointerState;
import app.level.Badge;
import app.level.Bootstrap;
import app.level.Credits;
import app.level.Joystick;
import app.level.Layout;
import app.level.MusicOption;
import app.level.MusicPlayer;
import app.level.PathSprite;
import app.level.Player2;
import app.level.Settings;
import app.level.SpawnTable;
import app.level.StageRunner;
import app.level.Tally;
import app.level.TableSelector;
import app.level.TextInput;
import app.level.ThreatList;
import app.level.TileMap;
import app.log.Log;
import app.sprite.Animation;
import app.state.ScreenSize;
import app.storage.ActivationStore;
import app.storage.SettingsStore;
import app.util.CodeGenerator;
import app.util.RandomUtil;
import geometry.RecordDatabase;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/**
 * A single instance holds the state of the whole session. The package-level static methods at the
 * end let other classes read its boss tables and stage index and set the shared loader flag.
 */
public final class MainGameCanvas extends GameCanvas
{
    private boolean stageStarted = false;
    /**
     * Set by the in-game MENU tap or by the SL or 1 key. It is consumed later in the same frame to
     * open the pause menu, and it is cleared again when a run starts or play resumes.
     */
    private boolean pauseRequested = false;

    /**
     * Top-level phase read by render: 0 boot, 2 main menu and its sub-screens, 3 stage loading, 4
     * stage play, 5 end of run. Any other value falls through every switch, so nothing is drawn or
     * updated.
     */
    private int screenState;
    /**
     * Step within the current screenState; its meaning depends on that phase, and phase 2 uses -1
     * as its entry step. The constructor replaces this initial value with 1 before the first
     * frame.
     */
    private int subState = 65535;

    private Player2 player;

    /**
     * PathSprite objects alive in the current stage. The list is recreated when a stage finishes
     * loading, grows through spawn events and shrinks when enemies report isFinished.
     */
    private Vector enemies;

    /**
     * The player's shots. A new ThreatList replaces it on badge pickups and when the special
     * weapon runs out, so its kind and contents always change together.
     */
    private ThreatList weapon;

    /**
     * Fade flags for the stage banner and the stage-clear text. Spawn events 255 to 258 set them,
     * and they are cleared when a stage reaches load step 18.
     */
    private boolean showStageBanner = false;
    private boolean hideStageBanner = false;
    private boolean showStageClear = false;
    private boolean hideStageClear = false;
    /**
     * Alphas for those two texts, 0 to 255. They start at 0 for a fade-in and at 255 for a
     * fade-out.
     */
    private int bannerAlpha = 0;
    private int clearAlpha = 0;
    /**
     * Set by spawn event 259. While it is set, RevealEffect is stepped and painted over the play
     * screen every frame until a stage load clears it.
     */
    private boolean cutsceneActive = false;

    /**
     * HUD sprites taken from Bootstrap when a stage finishes loading: the frame, the energy bar
     * clipped to the current energy, and the icon drawn once per remaining life.
     */
    private Animation hudFrame;
    private Animation energyBar;
    private Animation livesIcon;
    /**
     * Sprite that slides in from the right during the boot intro.
     */
    private Animation slidingSprite;

    /**
     * Set by spawn event 266 and read when the next stage map finishes loading. If it is set, that
     * stage is not played and control goes straight to the end-of-run phase. It is cleared when a
     * run starts and on retry.
     */
    private boolean fastTransition = false;
    /**
     * Cursor shared by every menu, so each screen resets it where it needs a fresh cursor. The
     * values 16 and 17 are route codes read by the slide in menu step 1: 16 leads to the aircraft
     * chooser and 17 back to the main menu.
     */
    private int menuIndex;
    /**
     * True only for the frame in which a tap release picked the highlighted entry. The menus treat
     * it like FIRE or 5.
     */
    private boolean selectPressed = false;
    /**
     * Step of the menu slide in phase 2 step 1: 0 places sprite 43 at the bottom edge, 1 moves it
     * up, 2 moves it down, 3 switches to the screen chosen by menuIndex.
     */
    private int transitionPhase;

    /**
     * High-score store. It is opened once during boot and shared by the score screen and
     * saveScore.
     */
    private RecordDatabase scoreTable;
    /**
     * Record store that keeps unlockedModes across sessions.
     */
    private SettingsStore modeStore;

    /**
     * Song id for each stageIndex. It is passed to MusicPlayer.playSong when a stage starts and
     * when sound is turned back on from the pause menu, and it has the same length as mapPaths.
     */
    private int[] levelMusicIds = { 1, 2, 3, 1, 2, 3, 1, 2, 0 };

    /**
     * Map resource for each stageIndex. Entry 0 is also loaded as the background of the end
     * credits.
     */
    private String[] mapPaths = {
        "/MAPS/stage01.bin", "/MAPS/stage02.bin", "/MAPS/stage03.bin", "/MAPS/stage04.bin", "/MAPS/stage05.bin",
        "/MAPS/stage06.bin", "/MAPS/stage07.bin", "/MAPS/stage08.bin", "/MAPS/animation.bin"
    };

    /**
     * Tileset for each stageIndex, parallel to mapPaths; several stages share one image.
     */
    private String[] tilesetPaths = {
        "/MAPS/tilesets/map01.png", "/MAPS/tilesets/map03.png", "/MAPS/tilesets/map03.png", "/MAPS/tilesets/map03.png",
        "/MAPS/tilesets/map05.png", "/MAPS/tilesets/map06.png", "/MAPS/tilesets/map03.png", "/MAPS/tilesets/map08.png",
        "/MAPS/tilesets/map08.png"
    };

    /**
     * Main-menu labels, built during boot. The demo has seven, with ACTIVATE GAME at index 5 and
     * EXIT at 6. The full version has six, with EXIT at index 5, so the menu cursor, the tinting
     * and the slide routing all branch on Settings.demoVersion for index 5.
     */
    private String[] menuLabels;

    /**
     * Boss per stage, 255 keeping the one loaded: bossTable for original and classic,
     * masterBossTable for master. Both are handed to other classes through the static getters at
     * the end, without copying.
     */
    private int[] stageSpeedTable = { 1, 1, 1, 1, 255, 9, 1, 9, 9 };
    /**
     * Nine entries, the same length as mapPaths.
     */
    private int[] bossTable = { 0, 1, 2, 2, 0, 1, 2, 2, 255 };
    private int[] masterBossTable = { 255, 255, 255, 0, 255, 255, 255, 2, 255 };

    /**
     * Stage reached in the current run, counting from 0. Spawn event 260 increments it, so on the
     * stage-clear screen it equals the number of stages completed, while the HUD and banners show
     * it plus one.
     */
    private int stageIndex = 0;

    /**
     * Run score. Each shot hit adds the enemy's points value, and every frame of an active bomb
     * adds the points of every listed enemy again.
     */
    private int score;
    /**
     * Energy of the current life, from 30 down to 0. Each enemy contact or enemy shot overlap
     * removes one point per frame, and reaching 0 costs a life.
     */
    private int energy;

    /**
     * Frames left for the kind 3 weapon. Badge style 3 sets it to 410 and each play frame lowers
     * it while that weapon is active.
     */
    private int specialTimer = 0;
    /**
     * Whether a bomb is available. Key 0 or a joystick bomb tap spends it, and badge style 4, each
     * stage start and each new run restore it.
     */
    private boolean bombReady = true;
    /**
     * True while the bomb's PulseShapes effect runs. It is cleared in the draw pass once
     * PulseShapes.isDone reports true.
     */
    private boolean bombActive = false;

    /**
     * The aircraft chooser replaces this with FIGHTER or INSANECRAFT. It is passed to each
     * new Player2.
     */
    private int shipType = Player2.INSANECRAFT;
    /**
     * Lives left, at most 3. Each stage start adds one up to that cap.
     */
    private int lives = 3;
    /**
     * Frame counter shared by the boot wait and the intro hold.
     */
    private int countdown;
    /**
     * Weapon kind that returns when the special weapon expires. Badge styles 1 and 2 set it to 1
     * or 2, and it is reset to 0 at each stage start.
     */
    private int weaponLevel;
    /**
     * Modes unlocked, 0 to 2: 1 opens classic and 2 opens master. It is raised only in the
     * end-of-run phase and saved to modeStore straight away.
     */
    private int unlockedModes = 0;
    /**
     * Sub-step inside the pause menu and the game-over sequence. It is reset to 0 when a stage
     * loads or play resumes, so the next entry begins with its setup step.
     */
    private int pauseStep = 0;

    /**
     * Y of the first main-menu row and the distance between rows. The same values place the
     * labels, hit-test the taps and position the cursor.
     */
    private int menuTop;
    private int menuSpacing;
    /**
     * Guards the record-store setup in boot step 5 so it runs only once per instance.
     */
    private boolean initialized = false;
    /**
     * Records that a press landed on an entry. On screens that check it, a release selects only
     * when the press began there.
     */
    private boolean pointerPressed = false;

    /**
     * End-credits layout: the height of each black bar, the y of the current credit line, and that
     * line's index into Credits.creditLines.
     */
    private int bannerHeight;
    private int creditsY;
    private int creditsLine;

    /**
     * Set once fonts and sprites have loaded in boot step 5.
     */
    private boolean loaded = false;
    private static int frameCounter = 0;
    private int pendingCount = 0;
    /**
     * Position in a spawn event of the layout id that is passed to Layout; event[0] holds the
     * enemy type or the control code.
     */
    private int eventArgIndex = 1;

    /**
     * Pixels of energy bar per energy point: the bar height divided by 30.
     */
    private static float gaugeScale;
    /**
     * Set once a GameThread has been started. Stage-loading step 1 starts a thread only while this
     * is false, so each load gets one thread.
     */
    private static boolean loaderStarted = false;

    /**
     * Opened through platformRequest from the main menu, the credits screen and the closing
     * more-games prompt.
     */
    private static String gameUrl = "http://www.gamestudio.example";
    /**
     * Opened from the demo-over screen.
     */
    private static String moreGamesUrl = "http://www.gamestudio.example/mobilegames.php";

    /**
     * Passed to RecordDatabase when the score store is opened.
     */
    private static int recordStoreVersion = 11;
    private static float elapsedTime = 0.0f;

    /**
     * The large font is used for titles and menu labels and the small one for body text; both are
     * loaded during boot before any text is drawn.
     */
    private BitmapFont fontLarge;
    private BitmapFont fontSmall;

    /**
     * Reused as the loop variable of the play loops, so it holds whichever enemy was handled last.
     */
    private PathSprite currentEnemy;

    /**
     * Request code shown on the activation screen. It is read from ActivationStore during boot
     * after a code has been saved on first launch.
     */
    private String activationInput;
    /**
     * Activation screen step: 0 entering a code, 1 code accepted, 2 code rejected.
     */
    private int activationState = 0;

    /**
     * Switches to full-screen mode and starts the boot sequence at step 1 of phase 0.
     */
    public MainGameCanvas()
    {
        setFullScreenMode( true );
        this.screenState = 0;
        this.subState = 1;
    }

    /**
     * Advances and draws one frame of the state chosen by screenState and subState. Every branch
     * handles its own input, state changes and drawing, and a few steps draw nothing and only move
     * on. The method relies on Bootstrap having loaded its sprites before phase 2 and on the fonts
     * created in boot step 5.
     */
    public final void render( Graphics g )
    {
        switch ( this.screenState )
        {
        case 0:
            switch ( this.subState )
            {
            // The first frame only moves on, so the size check runs one frame later.
            case 1:
                this.subState = 3;
                break;

            case 3:
                ScreenSize.width = Settings.minWidth;
                ScreenSize.height = Settings.minHeight;
                this.getWidth();
                this.getHeight();
                // Starts a new code in CodeGenerator. Steps 3 and 5 then feed it characters 0 to 5
                // in order while loading, and step 5 stores the result as the request code if no
                // key exists yet.
                CodeGenerator.resetCode();
                CodeGenerator.setCodeChar( 0 );
                // When the size check passes, "Loading..." is drawn now. The heavy loading then
                // runs in step 5 on the next frame, so the text stays on screen during it.
                // Otherwise step 4 shows a warning first.
                if ( ScreenSize.width >= Settings.minWidth && ScreenSize.height >= Settings.minHeight )
                {
                    this.subState = 5;
                    g.setColor( 0 );
                    g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                    g.setColor( 0xFFFFFF );
                    g.drawString( "Loading...", ScreenSize.width >> 1, ScreenSize.height >> 1, Graphics.HCENTER | Graphics.BASELINE );
                }
                else
                {
                    this.subState = 4;
                }
                break;

            // The warning stays until a key press or a tap anywhere. Then it draws Loading... and
            // moves to step 5, just as a passing size check does.
            case 4:
                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                g.setColor( 0xFFFFFF );
                g.drawString( "Your screen appears to be", ScreenSize.width >> 1, 10, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "small for this game.", ScreenSize.width >> 1, 24, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "Try changing your application settings", ScreenSize.width >> 1, 48, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "from your phone. Remove screen keyboard.", ScreenSize.width >> 1, 62, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "Alert: this game was not designed", ScreenSize.width >> 1, 76, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "to run in landscape mode.", ScreenSize.width >> 1, 90, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "Press any key or touch", ScreenSize.width >> 1, 104, Graphics.HCENTER | Graphics.TOP );
                g.drawString( "the screen to continue.", ScreenSize.width >> 1, 118, Graphics.HCENTER | Graphics.TOP );
                if ( !KeyState.consumeLastPress() && !PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                {
                    break;
                }

                this.subState = 5;
                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                g.setColor( 0xFFFFFF );
                g.drawString( "Loading...", ScreenSize.width >> 1, ScreenSize.height >> 1, Graphics.HCENTER | Graphics.BASELINE );
                break;

            case 5:
                // The record stores are opened and seeded only on the first pass through this
                // step.
                if ( !this.initialized )
                {
                    this.initialized = true;
                    // Opens the score store and sorts it before its size is checked.
                    this.scoreTable = new RecordDatabase( "VirtualAceFighter", recordStoreVersion, 3 );
                    this.scoreTable.sort( 2, 0 );
                    // An empty store gets four default entries, so the score screen has rows on
                    // first launch.
                    if ( this.scoreTable.size() == 0 )
                    {
                        this.scoreTable.addRecord( "DANI", 55384, 0, 0 );
                        this.scoreTable.addRecord( "FALCON", 30245, 0, 0 );
                        this.scoreTable.addRecord( "HUNTER", 18453, 0, 0 );
                        this.scoreTable.addRecord( "BRUNO", 543, 0, 0 );
                    }

                    this.unlockedModes = 0;
                    this.modeStore = new SettingsStore( "vafModes" );
                    // A missing record is created with 0 unlocked modes; otherwise the saved count
                    // is loaded.
                    if ( !this.modeStore.hasRecord() )
                    {
                        this.modeStore.initStore( 0 );
                    }
                    else
                    {
                        this.unlockedModes = this.modeStore.loadMode();
                    }
                }

                // Marks the loader as started before the sprites load. Stage loading clears it
                // again before starting its own GameThread.
                loaderStarted = true;
                CodeGenerator.setCodeChar( 1 );
                CodeGenerator.setCodeChar( 2 );
                Bootstrap.loadSprites();
                CodeGenerator.setCodeChar( 3 );
                // The fonts must exist before Badge.setFont and before any menu draws text.
                this.fontLarge = new BitmapFont( "/FONTS/destructor.sbf", (byte)0 );
                this.fontSmall = new BitmapFont( "/FONTS/destructorSmall.sbf", (byte)0 );
                this.fontSmall.setLetterSpacing( 4 );
                CodeGenerator.setCodeChar( 4 );
                RevealEffect.setup( ScreenSize.width, ScreenSize.height, 80, 0, 0 );
                CodeGenerator.setCodeChar( 5 );
                Badge.setFont( this.fontSmall );
                this.loaded = true;
                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                g.setColor( 0xFFFFFF );
                if ( this.loaded )
                {
                    // ActivationStore is pointed at its store before any query is made.
                    ActivationStore.setStoreName( "vafKey" );
                    // On first launch the generated request code is saved, so later launches show
                    // the same code.
                    if ( !ActivationStore.hasStoredKey() )
                    {
                        ActivationStore.saveRequestCode( CodeGenerator.getCode() );
                    }

                    // A stored valid activation turns off demo mode for this session. This check
                    // has to come before menuLabels is built, because the label set depends on it.
                    if ( ActivationStore.isActivated() )
                    {
                        Settings.demoVersion = false;
                    }

                    this.activationInput = ActivationStore.loadRequestCode();
                    // Demo: 7 rows from y 70, 32 px apart, so the last row is at 262. Full
                    // version: 6 rows from y 72, 37 px apart, so the last row is at 257.
                    if ( Settings.demoVersion )
                    {
                        this.menuTop = 70;
                        this.menuSpacing = 32;
                        this.menuLabels = new String[]{ "START", "OPTIONS", "MORE GAMES", "CREDITS", "SCORE", "ACTIVATE GAME", "EXIT" };
                    }
                    else
                    {
                        this.menuTop = 72;
                        this.menuSpacing = 37;
                        this.menuLabels = new String[]{ "START", "OPTIONS", "MORE GAMES", "CREDITS", "SCORE", "EXIT" };
                    }

                    this.subState = 6;
                }
                break;

            // Steps 6, 7 and 8 each pass one frame before the intro step 10.
            case 6:
                this.subState = 7;
                break;

            case 7:
                this.subState = 8;
                break;

            case 8:
                this.subState = 10;
                break;

            // A tap sets countdown to 1. The post-decrement test sees 1 on this frame and 0 on the
            // next, so the wait ends one frame after the tap.
            case 9:
                if ( PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                {
                    this.countdown = 1;
                    PointerState.reset();
                }

                if ( this.countdown-- <= 0 )
                {
                    this.subState = 10;
                }
                break;

            // With Settings.showIntro off, the intro and the sound prompt are skipped and the
            // sound setting is left as it is.
            case 10:
                if ( Settings.showIntro )
                {
                    // The sprite starts just past the right edge and vertically centred, with a
                    // hold of 82 frames once it stops.
                    this.slidingSprite = Bootstrap.getSprite( 41 );
                    this.slidingSprite.y = ( ScreenSize.height >> 1 ) - ( this.slidingSprite.height >> 1 );
                    this.slidingSprite.x = ScreenSize.width;
                    this.countdown = 82;
                    this.subState = 11;
                }
                else
                {
                    this.subState = 13;
                }
                break;

            case 11:
                // The sprite moves 8 px left per frame until it reaches the centred x, then snaps
                // to it and counts down. countdown-- <= 0 fires on the frame that reads 0, so the
                // hold lasts 83 frames.
                if ( this.slidingSprite.x <= ( ScreenSize.width >> 1 ) - ( this.slidingSprite.width >> 1 ) )
                {
                    this.slidingSprite.x = ( ScreenSize.width >> 1 ) - ( this.slidingSprite.width >> 1 );
                    if ( this.countdown-- <= 0 )
                    {
                        this.menuIndex = 0;
                        this.subState = 12;
                    }
                }
                else
                {
                    this.slidingSprite.x -= 8;
                }

                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                this.slidingSprite.drawWithOverlays( g );
                break;

            case 12:
                // Hovering the upper band (y 120 to 170) or pressing UP highlights YES; hovering
                // the lower band (170 to 220) or pressing DOWN highlights NO. When both happen in
                // one frame, UP wins because it is tested first.
                if ( !PointerState.isOver( 0, 120, ScreenSize.width, 50 ) && !KeyState.consume( KeyState.UP ) )
                {
                    if ( PointerState.isOver( 0, 170, ScreenSize.width, 50 ) || KeyState.consume( KeyState.DOWN ) )
                    {
                        this.menuIndex = 1;
                    }
                }
                else
                {
                    this.menuIndex = 0;
                }

                // A tap in a band picks that answer directly, while FIRE or 5 picks the
                // highlighted one. Either way Settings.soundEnabled is set before leaving for the
                // main menu.
                if ( PointerState.isPressedIn( 0, 120, ScreenSize.width, 50 ) || this.menuIndex == 0 && ( KeyState.consume( KeyState.KEY_5 ) || KeyState.consume( KeyState.FIRE ) ) )
                {
                    Settings.soundEnabled = true;
                    this.subState = 13;
                }
                else if ( PointerState.isPressedIn( 0, 170, ScreenSize.width, 50 ) || this.menuIndex == 1 && ( KeyState.consume( KeyState.KEY_5 ) || KeyState.consume( KeyState.FIRE ) ) )
                {
                    Settings.soundEnabled = false;
                    this.subState = 13;
                }

                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                this.fontSmall.drawTextAligned( g, "USE SOUND?", ScreenSize.width >> 1, 30, Graphics.HCENTER );
                if ( this.menuIndex == 0 )
                {
                    this.fontLarge.drawCenteredTinted( g, "YES", ScreenSize.width >> 1, 140, 0xFFFF00, 170, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "NO", ScreenSize.width >> 1, 200, Graphics.HCENTER );
                }
                else
                {
                    this.fontLarge.drawTextAligned( g, "YES", ScreenSize.width >> 1, 140, Graphics.HCENTER );
                    this.fontLarge.drawCenteredTinted( g, "NO", ScreenSize.width >> 1, 200, 0xFFFF00, 170, Graphics.HCENTER );
                }
                break;

            // Hands over to the main menu at its entry step -1, with pointer state, cursor and
            // play flags cleared.
            case 13:
                this.screenState = 2;
                this.subState = -1;
                PointerState.reset();
                this.menuIndex = 0;
                this.pauseRequested = false;
                this.stageStarted = false;
                break;

            default:
                break;
            }
            break;

        case 2:
            switch ( this.subState )
            {
            // pointerPressed is cleared so that a press made on the previous screen cannot select
            // an entry here.
            case -1:
                this.pointerPressed = false;
                MusicPlayer.playSong( 3 );
                if ( !Bootstrap.isLoaded() )
                {
                    Bootstrap.loadSprites();
                }

                this.subState = 0;
                break;

            case 0:
            {
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                // Input is taken only once sprite 43 is at or below the bottom edge. Until then
                // the sprite moves down 30 px per frame, so a screen that ends with the sprite
                // visible first finishes this slide.
                if ( Bootstrap.getSprite( 43 ).y >= ScreenSize.height )
                {
                    this.selectPressed = false;
                    // Each row spans x 50 to 250 and is menuSpacing px tall from menuTop + i *
                    // menuSpacing. A press sets the highlight, and a release counts as a choice
                    // only after a press in one of the rows.
                    for ( int i = 0; i < this.menuLabels.length; ++i )
                    {
                        if ( PointerState.isPressedIn( 50, this.menuTop + this.menuSpacing * i, 200, this.menuSpacing ) )
                        {
                            this.pointerPressed = true;
                            this.menuIndex = i;
                        }

                        if ( PointerState.isReleasedIn( 50, this.menuTop + this.menuSpacing * i, 200, this.menuSpacing ) && this.pointerPressed )
                        {
                            this.selectPressed = true;
                        }
                    }

                    // UP and DOWN stop at the first and last label. Because of the else chain, one
                    // frame handles at most one of move up, move down or select.
                    if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                    {
                        --this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex < this.menuLabels.length - 1 )
                    {
                        ++this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                    {
                        this.selectPressed = false;
                        // MORE GAMES (index 2) opens the site and ends the MIDlet; if
                        // platformRequest throws, only the trace is printed and the menu stays.
                        // Every other entry starts the slide with transitionPhase 0 and is
                        // dispatched in step 1 by menuIndex.
                        if ( this.menuIndex == 2 )
                        {
                            PointerState.reset();

                            try
                            {
                                midlet.platformRequest( gameUrl );
                                midlet.notifyDestroyed();
                            }
                            catch ( ConnectionNotFoundException e )
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            this.transitionPhase = 0;
                            PointerState.reset();
                            this.subState = 1;
                        }
                    }

                    // horizontal position of the cursor next to the selected label
                    int cursorX = 0;
                    // The cursor x follows each label's width. Index 5 has two values because it
                    // is ACTIVATE GAME in the demo and EXIT otherwise. The cursor itself is drawn
                    // 65 px left of this x.
                    switch ( this.menuIndex )
                    {
                    case 0:
                        cursorX = 220;
                        break;
                    case 1:
                        cursorX = 240;
                        break;
                    case 2:
                        cursorX = 260;
                        break;
                    case 3:
                        cursorX = 240;
                        break;
                    case 4:
                        cursorX = 220;
                        break;
                    case 5:
                        cursorX = Settings.demoVersion ? 255 : 210;
                        break;
                    case 6:
                        cursorX = 210;
                        break;
                    default:
                        break;
                    }

                    for ( int i = 0; i < this.menuLabels.length; ++i )
                    {
                        // MORE GAMES, and ACTIVATE GAME in the demo, are tinted red with 85; all
                        // other labels are drawn plain.
                        if ( i == 2 || i == 5 && Settings.demoVersion )
                        {
                            this.fontLarge.drawCenteredTinted( g, this.menuLabels[i], ScreenSize.width >> 1, this.menuTop + i * this.menuSpacing, 0xFF0000, 85, Graphics.HCENTER );
                        }
                        else
                        {
                            this.fontLarge.drawTextAligned( g, this.menuLabels[i], ScreenSize.width >> 1, this.menuTop + i * this.menuSpacing, Graphics.HCENTER );
                        }
                    }

                    // Example: in the demo with menuIndex 1, the cursor lands at x 240 - 65 = 175
                    // and y 32 + 63 = 95.
                    Bootstrap.getSprite( 34 ).x = cursorX - 65;
                    Bootstrap.getSprite( 34 ).y = this.menuIndex * this.menuSpacing + ( this.menuTop - 7 );
                    Bootstrap.getSprite( 34 ).nextFrame();
                    Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                }
                else
                {
                    Bootstrap.getSprite( 43 ).y += 30;
                }

                // Sprite 43 is drawn only while part of it can still be on screen.
                if ( Bootstrap.getSprite( 43 ).y < ScreenSize.height )
                {
                    Bootstrap.getSprite( 43 ).drawWithOverlays( g );
                }
                break;
            }

            // Slide shared by the menu screens. Phase 0 puts sprite 43 at the bottom edge, phase 1
            // moves it up 30 px per frame until it is above the top, phase 2 moves it back down
            // until it is below the bottom, and phase 3 switches subState from menuIndex. With a
            // height of 320 the upward pass takes 11 frames and the downward pass 12.
            case 1:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                if ( this.transitionPhase == 0 )
                {
                    Bootstrap.getSprite( 43 ).y = ScreenSize.height;
                    this.transitionPhase = 1;
                }
                else if ( this.transitionPhase == 1 )
                {
                    Bootstrap.getSprite( 43 ).y -= 30;
                    if ( Bootstrap.getSprite( 43 ).y < 0 )
                    {
                        this.transitionPhase = 2;
                    }
                }
                else if ( this.transitionPhase == 2 )
                {
                    Bootstrap.getSprite( 43 ).y += 30;
                    if ( Bootstrap.getSprite( 43 ).y > ScreenSize.height )
                    {
                        this.transitionPhase = 3;
                    }
                }
                else if ( this.transitionPhase == 3 )
                {
                    // Routes: 0 START to the mode chooser, 1 options, 3 credits, 4 scores, 5
                    // activation in the demo or the exit prompt otherwise, 6 the demo's exit
                    // prompt, 16 from the mode chooser to the aircraft chooser, 17 back to the
                    // main menu. menuIndex is reset to 0 where the next screen needs a fresh
                    // cursor.
                    switch ( this.menuIndex )
                    {
                    case 0:
                        this.subState = 2;
                        break;
                    case 1:
                        this.subState = 5;
                        this.menuIndex = 0;
                        break;
                    case 3:
                        this.menuIndex = 0;
                        this.subState = 6;
                        break;
                    case 4:
                        this.menuIndex = 0;
                        this.subState = 7;
                        break;
                    case 5:
                        if ( Settings.demoVersion )
                        {
                            // Prepares and clears the text entry before the activation screen
                            // first draws it.
                            TextInput.setup( 6, 2 );
                            TextInput.reset();
                            this.activationState = 0;
                            this.subState = 8;
                        }
                        else
                        {
                            this.menuIndex = 0;
                            this.subState = 9;
                        }
                        break;
                    case 6:
                        this.menuIndex = 0;
                        this.subState = 9;
                        break;
                    case 16:
                        this.menuIndex = 0;
                        this.subState = 3;
                        break;
                    case 17:
                        this.menuIndex = 0;
                        this.subState = 0;
                        break;
                    default:
                        break;
                    }
                }

                // The backdrop and sprite 44 are drawn under the sliding sprite. Sprite 44 is
                // pinned to the top-left corner here, and the later menu screens draw it where it
                // was left.
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).x = 0;
                Bootstrap.getSprite( 44 ).y = 0;
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                Bootstrap.getSprite( 43 ).drawWithOverlays( g );
                break;

            case 2:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                Bootstrap.getSprite( 34 ).x = 170;
                // one cursor step per mode block
                Bootstrap.getSprite( 34 ).y = this.menuIndex * 90 + 45;
                Bootstrap.getSprite( 34 ).nextFrame();
                Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                this.selectPressed = false;
                // Hovering picks the row, but the classic and master rows respond only when
                // unlockedModes is above 0 and above 1 respectively. A release in an allowed row
                // selects the highlighted row without needing a prior press.
                if ( PointerState.isOver( 68, 35, 225, 70 ) )
                {
                    this.menuIndex = 0;
                }
                else if ( PointerState.isOver( 67, 153, 225, 70 ) && this.unlockedModes > 0 )
                {
                    this.menuIndex = 1;
                }
                else if ( PointerState.isOver( 65, 236, 225, 70 ) && this.unlockedModes > 1 )
                {
                    this.menuIndex = 2;
                }

                if ( PointerState.isReleasedIn( 68, 35, 225, 70 ) )
                {
                    this.selectPressed = true;
                }
                else if ( PointerState.isReleasedIn( 67, 153, 225, 70 ) && this.unlockedModes > 0 )
                {
                    this.selectPressed = true;
                }
                else if ( PointerState.isReleasedIn( 65, 236, 225, 70 ) && this.unlockedModes > 1 )
                {
                    this.selectPressed = true;
                }

                // DOWN is pulled back to the highest unlocked row: with unlockedModes 0 the cursor
                // stays on 0, and with 1 it stops at 1.
                if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex < 2 )
                {
                    ++this.menuIndex;
                    if ( this.unlockedModes == 0 && this.menuIndex > 0 )
                    {
                        this.menuIndex = 0;
                    }
                    else if ( this.unlockedModes == 1 && this.menuIndex > 1 )
                    {
                        this.menuIndex = 1;
                    }
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    // Tally.gameMode holds the chosen mode (0 original, 1 classic, 2 master) for
                    // the whole run. Stage counts, unlock rules and stage loading all branch on
                    // it.
                    switch ( this.menuIndex )
                    {
                    case 0:
                        Tally.gameMode = 0;
                        break;
                    case 1:
                        Tally.gameMode = 1;
                        break;
                    case 2:
                        Tally.gameMode = 2;
                        break;
                    default:
                        break;
                    }

                    // Route code 16 makes the slide end on the aircraft chooser.
                    this.menuIndex = 16;
                    this.transitionPhase = 0;
                    this.pointerPressed = false;
                    this.subState = 1;
                }

                this.fontLarge.drawTextAligned( g, "GAME MODES", ScreenSize.width >> 1, 10, Graphics.HCENTER );
                this.fontLarge.drawTextAligned( g, "ORIGINAL", ScreenSize.width >> 1, 50, Graphics.HCENTER );
                // Rows of locked modes are drawn with a tint of 85 instead of plain.
                this.fontSmall.drawTextAligned( g, "FINISH 3 STAGES AND\n3 BOSSES TO UNLOCK\n THE CLASSIC MODE", ScreenSize.width >> 1, 75, Graphics.HCENTER );
                if ( this.unlockedModes > 0 )
                {
                    this.fontLarge.drawTextAligned( g, "CLASSIC", ScreenSize.width >> 1, 141, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "FINISH 8 STAGES AND\n8 BOSSES TO UNLOCK\n  THE MASTER MODE", ScreenSize.width >> 1, 166, Graphics.HCENTER );
                }
                else
                {
                    this.fontLarge.drawTintedTextAligned( g, "CLASSIC", ScreenSize.width >> 1, 141, 85, Graphics.HCENTER );
                    this.fontSmall.drawTintedTextAligned( g, "FINISH 8 STAGES AND\n8 BOSSES TO UNLOCK\n  THE MASTER MODE", ScreenSize.width >> 1, 166, 85, Graphics.HCENTER );
                }

                if ( this.unlockedModes > 1 )
                {
                    this.fontLarge.drawTextAligned( g, "MASTER", ScreenSize.width >> 1, 236, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "8 LONG STAGES AND 3\n  HEAVY BOSSES TO \nFINISH ALL THE GAME", ScreenSize.width >> 1, 261, Graphics.HCENTER );
                }
                else
                {
                    this.fontLarge.drawTintedTextAligned( g, "MASTER", ScreenSize.width >> 1, 236, 85, Graphics.HCENTER );
                    this.fontSmall.drawTintedTextAligned( g, "8 LONG STAGES AND 3\n  HEAVY BOSSES TO \nFINISH ALL THE GAME", ScreenSize.width >> 1, 261, 85, Graphics.HCENTER );
                }
                break;

            case 3:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "CHOOSE YOUR", ScreenSize.width >> 1, 30, Graphics.HCENTER );
                this.fontLarge.drawTextAligned( g, "AIRCRAFT", ScreenSize.width >> 1, 50, Graphics.HCENTER );
                Bootstrap.getSprite( 55 ).x = ScreenSize.width >> 1;
                Bootstrap.getSprite( 55 ).y = 233;
                Bootstrap.getSprite( 55 ).draw( g );
                // The cursor is at x 7 for FIGHTER and 130 for INSANECRAFT.
                Bootstrap.getSprite( 39 ).x = 7 + this.menuIndex * 123;
                Bootstrap.getSprite( 39 ).y = 182;
                Bootstrap.getSprite( 39 ).nextFrame();
                Bootstrap.getSprite( 39 ).drawWithOverlays( g );
                this.fontSmall.drawText( g, "FIGHTER", 24, 160 );
                this.fontSmall.drawText( g, "INSANECRAFT", 126, 160 );
                this.selectPressed = false;
                // The press areas are 100 by 100 px at x 7 and x 140, both from y 182. A release
                // in either area selects only after a press in one of them.
                if ( PointerState.isPressedIn( 7, 182, 100, 100 ) )
                {
                    this.pointerPressed = true;
                    this.menuIndex = 0;
                }
                else if ( PointerState.isPressedIn( 140, 182, 100, 100 ) )
                {
                    this.pointerPressed = true;
                    this.menuIndex = 1;
                }

                if ( PointerState.isReleasedIn( 7, 182, 100, 100 ) && this.pointerPressed )
                {
                    this.selectPressed = true;
                }
                else if ( PointerState.isReleasedIn( 140, 182, 100, 100 ) && this.pointerPressed )
                {
                    this.selectPressed = true;
                }

                // There are two entries: RIGHT moves only from 0, and LEFT only from 1.
                if ( KeyState.consume( KeyState.LEFT ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.RIGHT ) && this.menuIndex <= 0 )
                {
                    ++this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    switch ( this.menuIndex )
                    {
                    case 0:
                        this.shipType = Player2.FIGHTER;
                        break;
                    case 1:
                        this.shipType = Player2.INSANECRAFT;
                        break;
                    default:
                        break;
                    }

                    // Starting a run resets lives, bomb, score, stage and fastTransition before the
                    // slide into stage loading.
                    Player2.setShipType( this.shipType );
                    this.lives = 3;
                    this.bombReady = true;
                    this.bombActive = false;
                    this.menuIndex = 0;
                    this.stageIndex = 0;
                    this.score = 0;
                    this.fastTransition = false;
                    // Step 4 slides sprite 43 off the top of the screen before stage loading
                    // begins.
                    this.subState = 4;
                }
                break;

            case 4:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                // Sprite 43 moves up 30 px per frame. Once it is above the top, the stage-loading
                // phase starts with loaderStarted cleared so it launches its GameThread.
                // stageIndex is 0 here, so the stage-clear screen is skipped.
                Bootstrap.getSprite( 43 ).y -= 30;
                if ( Bootstrap.getSprite( 43 ).y < 0 )
                {
                    this.stageStarted = false;
                    this.pauseRequested = false;
                    loaderStarted = false;
                    this.screenState = 3;
                    this.subState = 0;
                }

                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                Bootstrap.getSprite( 43 ).drawWithOverlays( g );
                break;

            case 5:
            {
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "OPTIONS", ScreenSize.width >> 1, 60, Graphics.HCENTER );
                this.fontSmall.drawText( g, "ENABLE SHADOWS", 80, 120 );
                this.fontSmall.drawText( g, "ENABLE SOUND", 80, 160 );
                this.fontSmall.drawText( g, "ENABLE BOMB FX", 80, 200 );
                this.fontSmall.drawTextAligned( g, "BACK", ScreenSize.width >> 1, 240, Graphics.HCENTER );
                this.selectPressed = false;
                // Four hover and release bands, 50 px tall from y 84, for the three toggles and
                // BACK. A release also resets PointerState so the same release is not seen again.
                for ( int i = 0; i < 4; ++i )
                {
                    if ( PointerState.isOver( 120, 84 + i * 50, 160, 50 ) )
                    {
                        this.menuIndex = i;
                    }

                    if ( PointerState.isReleasedIn( 120, 84 + i * 50, 160, 50 ) )
                    {
                        this.selectPressed = true;
                        PointerState.reset();
                    }
                }

                if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex < 3 )
                {
                    ++this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    // Each toggle applies at once. Turning sound off stops and releases the
                    // player, while turning it on restarts menu song 3. BACK leaves through the
                    // slide using route 17.
                    switch ( this.menuIndex )
                    {
                    case 0:
                        Settings.shadowsEnabled = !Settings.shadowsEnabled;
                        break;
                    case 1:
                        Settings.soundEnabled = !Settings.soundEnabled;
                        if ( !Settings.soundEnabled )
                        {
                            MusicPlayer.stopSong();
                            MusicPlayer.releasePlayer();
                        }
                        else
                        {
                            MusicPlayer.playSong( 3 );
                        }
                        break;
                    case 2:
                        Settings.bombFxEnabled = !Settings.bombFxEnabled;
                        break;
                    case 3:
                        PointerState.reset();
                        this.menuIndex = 17;
                        this.transitionPhase = 0;
                        this.subState = 1;
                        break;
                    default:
                        break;
                    }
                }

                // Cursor x for each row; the cursor is drawn 40 px left of it.
                int cursorX = 0;
                switch ( this.menuIndex )
                {
                case 0:
                    cursorX = 259;
                    break;
                case 1:
                    cursorX = 235;
                    break;
                case 2:
                    cursorX = 255;
                    break;
                case 3:
                    cursorX = 202;
                    break;
                default:
                    break;
                }

                // This is false when BACK was chosen this frame, so the cursor is not drawn at the
                // route index 17.
                if ( this.subState == 5 )
                {
                    Bootstrap.getSprite( 34 ).x = cursorX - 40;
                    // The labels sit at 120 + 40 * i.
                    Bootstrap.getSprite( 34 ).y = this.menuIndex * 40 + 111;
                    Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 34 ).nextFrame();
                }

                // 35 marks an enabled option, 36 a disabled one
                int optionState = 0;
                // Example: shadows on, sound off and bomb FX on give YES at y 118, NO at 158 and
                // YES at 198.
                for ( int i = 0; i < 3; ++i )
                {
                    if ( i == 0 )
                    {
                        if ( Settings.shadowsEnabled )
                        {
                            optionState = 35;
                        }
                        else
                        {
                            optionState = 36;
                        }
                    }
                    else if ( i == 1 )
                    {
                        if ( Settings.soundEnabled )
                        {
                            optionState = 35;
                        }
                        else
                        {
                            optionState = 36;
                        }
                    }
                    else if ( i == 2 )
                    {
                        if ( Settings.bombFxEnabled )
                        {
                            optionState = 35;
                        }
                        else
                        {
                            optionState = 36;
                        }
                    }

                    if ( optionState == 36 )
                    {
                        this.fontLarge.drawText( g, "NO", 28, i * 40 + 118 );
                    }
                    else
                    {
                        this.fontLarge.drawText( g, "YES", 28, i * 40 + 118 );
                    }
                }
                break;
            }

            case 6:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                Bootstrap.getSprite( 41 ).x = ScreenSize.width >> 1;
                Bootstrap.getSprite( 41 ).y = 44;
                Bootstrap.getSprite( 41 ).draw( g );
                this.fontSmall.drawText( g, "PROGRAMMER:\n  DANIEL HOLT\n\nMAPS DESIGNER:\n  OSCAR LANE\n\nAIRCRAFT ARTIST:\n  NICK TURNER\n\nMUSIC AND ART:\n  DANIEL HOLT", 50, 91 );
                if ( PointerState.isOver( 80, 271, 230, 19 ) )
                {
                    this.fontSmall.drawTextAligned( g, "GAMESTUDIO.EXAMPLE", ( ScreenSize.width >> 1 ) + 1, 276, Graphics.HCENTER );
                }

                this.selectPressed = false;
                // Two rows 20 px tall from y 271: 0 is the website line and 1 is BACK. A release
                // resets PointerState.
                for ( int i = 0; i < 2; ++i )
                {
                    if ( PointerState.isOver( 80, 271 + i * 20, 230, 20 ) )
                    {
                        this.menuIndex = i;
                    }

                    if ( PointerState.isReleasedIn( 80, 271 + i * 20, 230, 20 ) )
                    {
                        this.selectPressed = true;
                        PointerState.reset();
                    }
                }

                this.fontSmall.drawCentered( g, "GAMESTUDIO.EXAMPLE", ScreenSize.width >> 1, 275, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "BACK", ScreenSize.width >> 1, 300, Graphics.HCENTER );
                Bootstrap.getSprite( 34 ).x = 210;
                Bootstrap.getSprite( 34 ).y = 271 + 20 * this.menuIndex;
                Bootstrap.getSprite( 34 ).nextFrame();
                Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                // UP moves only from 1, and DOWN only from 0.
                if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex <= 0 )
                {
                    ++this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    switch ( this.menuIndex )
                    {
                    // Website: platformRequest, then the MIDlet ends. On
                    // ConnectionNotFoundException only the trace is printed and the screen stays.
                    case 0:
                        PointerState.reset();

                        try
                        {
                            midlet.platformRequest( gameUrl );
                            midlet.notifyDestroyed();
                        }
                        catch ( ConnectionNotFoundException e )
                        {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        PointerState.reset();
                        this.menuIndex = 17;
                        this.transitionPhase = 0;
                        this.subState = 1;
                        break;
                    default:
                        break;
                    }
                }
                break;

            case 7:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "SCORES", ScreenSize.width >> 1, 10, Graphics.HCENTER );
                // The table is sorted every frame before drawing, so the rows follow the store's
                // sort order, each 20 px below the previous one from y 50.
                this.scoreTable.sort( 2, 0 );

                for ( int i = 0; i < this.scoreTable.size(); ++i )
                {
                    this.fontSmall.drawText( g, this.scoreTable.nameAt( i ).toUpperCase(), 30, 50 + i * 20 );
                    this.fontSmall.drawText( g, "" + this.scoreTable.valueAt( i ), 130, 50 + i * 20 );
                }

                this.fontSmall.drawTextAligned( g, "BACK", ScreenSize.width >> 1, ScreenSize.height - 30, Graphics.HCENTER );
                Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 35;
                Bootstrap.getSprite( 34 ).y = ScreenSize.height - 40;
                Bootstrap.getSprite( 34 ).nextFrame();
                Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                // BACK responds to a release in a 50 by 20 box at x 95 near the bottom or to FIRE
                // or 5, then returns through route 17.
                if ( PointerState.isReleasedIn( 95, ScreenSize.height - 40, 50, 20 ) || KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                {
                    this.menuIndex = 17;
                    this.transitionPhase = 0;
                    PointerState.reset();
                    this.subState = 1;
                }
                break;

            case 8:
            {
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                // Collects a confirm from touch or keys within this frame; it is a local, so
                // nothing carries over to the next frame.
                boolean confirmed = false;
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "ACTIVATE GAME", ScreenSize.width >> 1, 5, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "REQUEST CODE", ScreenSize.width >> 1, 35, Graphics.HCENTER );
                g.setColor( 0x555555 );
                g.fillRect( ( ScreenSize.width >> 1 ) - 62, 55, 124, 30 );
                g.setColor( 0xFFFFFF );
                g.fillRect( ( ScreenSize.width >> 1 ) - 62 + 2, 57, 120, 26 );
                this.fontLarge.drawTextAligned( g, this.activationInput.toUpperCase(), ScreenSize.width >> 1, 62, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "GET FULL VERSION AT:", ScreenSize.width >> 1, 151, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "GAMESTUDIO.EXAMPLE/MVAF", ScreenSize.width >> 1, 171, Graphics.HCENTER );
                // Button placement relative to sprite 44: 62 at +200 calls nextChar, 65 at +272
                // calls prevChar, and the row at +236 has 64 to the left and 63 to the right of
                // the centred 66. The side buttons sit one button width plus 4 px from centre. 64
                // and 63 move the position and 66 confirms.
                if ( Settings.touchScreen )
                {
                    // on-screen arrow buttons and the confirm button
                    Bootstrap.getSprite( 62 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 62 ).width >> 1 );
                    Bootstrap.getSprite( 62 ).y = Bootstrap.getSprite( 44 ).y + 200;
                    Bootstrap.getSprite( 65 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 65 ).width >> 1 );
                    Bootstrap.getSprite( 65 ).y = Bootstrap.getSprite( 44 ).y + 272;
                    Bootstrap.getSprite( 64 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 64 ).width >> 1 ) - Bootstrap.getSprite( 64 ).width - 4;
                    Bootstrap.getSprite( 64 ).y = Bootstrap.getSprite( 44 ).y + 236;
                    Bootstrap.getSprite( 63 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 63 ).width >> 1 ) + Bootstrap.getSprite( 63 ).width + 4;
                    Bootstrap.getSprite( 63 ).y = Bootstrap.getSprite( 44 ).y + 236;
                    Bootstrap.getSprite( 66 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 66 ).width >> 1 );
                    Bootstrap.getSprite( 66 ).y = Bootstrap.getSprite( 44 ).y + 236;
                    Bootstrap.getSprite( 62 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 65 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 64 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 63 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 66 ).drawWithOverlays( g );
                }

                this.fontSmall.drawTextAligned( g, "ACTIVATION CODE", ScreenSize.width >> 1, 95, Graphics.HCENTER );
                // The text is refreshed before drawing, so this frame shows the edits made on the
                // previous one.
                TextInput.refreshText();
                TextInput.draw( g, this.fontLarge, ( ScreenSize.width >> 1 ) - ( TextInput.boxWidth >> 1 ), 115 );
                if ( this.activationState == 0 )
                {
                    if ( Settings.touchScreen )
                    {
                        // The touch buttons act on release, except confirm (66), which acts on
                        // press. Each resets PointerState so that one tap triggers one action.
                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 64 ) ) )
                        {
                            TextInput.prevPosition();
                            PointerState.reset();
                        }

                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 63 ) ) )
                        {
                            TextInput.nextPosition();
                            PointerState.reset();
                        }

                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 62 ) ) )
                        {
                            TextInput.nextChar();
                            PointerState.reset();
                        }

                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 65 ) ) )
                        {
                            TextInput.prevChar();
                            PointerState.reset();
                        }

                        if ( PointerState.isPressedIn( Bootstrap.getSprite( 66 ) ) )
                        {
                            PointerState.reset();
                            confirmed = true;
                        }
                    }

                    // Keys 4 and 6 or LEFT and RIGHT move the position, and 2 and 8 or UP and DOWN
                    // change the character. The two position moves exclude each other in one
                    // frame, while the two character changes are tested independently.
                    if ( KeyState.consume( KeyState.LEFT | KeyState.KEY_4 ) )
                    {
                        TextInput.prevPosition();
                    }
                    else if ( KeyState.consume( KeyState.RIGHT | KeyState.KEY_6 ) )
                    {
                        TextInput.nextPosition();
                    }

                    if ( KeyState.consume( KeyState.UP | KeyState.KEY_2 ) )
                    {
                        TextInput.nextChar();
                    }

                    if ( KeyState.consume( KeyState.DOWN | KeyState.KEY_8 ) )
                    {
                        TextInput.prevChar();
                    }

                    if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                    {
                        confirmed = true;
                    }

                    // The entered text is stored first, then isActivated chooses between the
                    // thank-you panel (1) and the error panel (2).
                    if ( confirmed )
                    {
                        this.menuIndex = 0;
                        PointerState.reset();
                        ActivationStore.saveActivationCode( TextInput.getText() );
                        if ( ActivationStore.isActivated() )
                        {
                            this.activationState = 1;
                        }
                        else
                        {
                            this.activationState = 2;
                        }
                    }
                }
                else if ( this.activationState == 1 )
                {
                    // A 240 by 240 panel centred on screen: a black layer offset by 2 px, a
                    // 0x555555 square, and a blue square 2 px inside it.
                    g.setColor( 0 );
                    g.fillRect( ( ScreenSize.width >> 1 ) - 120 + 2, ( ScreenSize.height >> 1 ) - 120 + 2, 240, 240 );
                    g.setColor( 0x555555 );
                    g.fillRect( ( ScreenSize.width >> 1 ) - 120, ( ScreenSize.height >> 1 ) - 120, 240, 240 );
                    g.setColor( 0x0000BB );
                    g.fillRect( ( ScreenSize.width >> 1 ) - 120 + 2, ( ScreenSize.height >> 1 ) - 120 + 2, 236, 236 );
                    if ( Settings.touchScreen )
                    {
                        this.fontLarge.drawTextAligned( g, "THANKS FOR\n\nBUYING THE GAME\n\nTHE GAME MUST BE\nRESTARTED. PRESS\nTHE FIRE KEY 5 OR\nTOUCH THE SCREEN\nTO CONTINUE AND\nLAUNCH IT AGAIN.", ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 120 + 10, Graphics.HCENTER );
                    }
                    else
                    {
                        this.fontLarge.drawTextAligned( g, "THANKS FOR\n\nBUYING THE GAME\n\nTHE GAME MUST BE\nRESTARTED. PRESS\nTHE FIRE KEY 5\nTO CONTINUE AND\nLAUNCH IT AGAIN.", ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 120 + 10, Graphics.HCENTER );
                    }

                    // A press anywhere or FIRE or 5 dismisses the panel.
                    if ( PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                    {
                        PointerState.reset();
                        confirmed = true;
                    }

                    if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                    {
                        confirmed = true;
                    }

                    // After a successful activation the MIDlet ends; demoVersion is only worked
                    // out again at the next boot.
                    if ( confirmed )
                    {
                        exitGame();
                    }
                }
                else if ( this.activationState == 2 )
                {
                    g.setColor( 0 );
                    g.fillRect( ( ScreenSize.width >> 1 ) - 120 + 2, ( ScreenSize.height >> 1 ) - 120 + 2, 240, 240 );
                    g.setColor( 0x555555 );
                    g.fillRect( ( ScreenSize.width >> 1 ) - 120, ( ScreenSize.height >> 1 ) - 120, 240, 240 );
                    g.setColor( 0x0000BB );
                    g.fillRect( ( ScreenSize.width >> 1 ) - 120 + 2, ( ScreenSize.height >> 1 ) - 120 + 2, 236, 236 );
                    if ( Settings.touchScreen )
                    {
                        this.fontLarge.drawTextAligned( g, "INCORRECT\n\nACTIVATION CODE\n\nPRESS THE FIRE\n\nKEY 5 OR TOUCH\n\nTHE SCREEN TO\n\nTRY AGAIN.", ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 120 + 10, Graphics.HCENTER );
                    }
                    else
                    {
                        this.fontLarge.drawTextAligned( g, "INCORRECT\n\nACTIVATION CODE\n\nPRESS THE FIRE\n\nKEY 5 TO TRY\n\nAGAIN.", ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 120 + 10, Graphics.HCENTER );
                    }

                    if ( PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                    {
                        PointerState.reset();
                        confirmed = true;
                    }

                    if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                    {
                        confirmed = true;
                    }

                    // Dismissing the error returns to code entry without calling TextInput.reset.
                    if ( confirmed )
                    {
                        this.menuIndex = 0;
                        this.activationState = 0;
                    }
                }
                break;
            }

            case 9:
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 42 ).drawWithOverlays( g );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "EXIT", ScreenSize.width >> 1, 40, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "ARE YOU SURE YOU", ScreenSize.width >> 1, 80, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "WANT TO QUIT", ScreenSize.width >> 1, 100, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "THE GAME?", ScreenSize.width >> 1, 120, Graphics.HCENTER );
                this.fontLarge.drawTextAligned( g, "YES", ScreenSize.width >> 1, 150, Graphics.HCENTER );
                this.fontLarge.drawTextAligned( g, "NO", ScreenSize.width >> 1, 185, Graphics.HCENTER );
                Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 25;
                Bootstrap.getSprite( 34 ).y = this.menuIndex * 35 + 143;
                Bootstrap.getSprite( 34 ).nextFrame();
                Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                this.selectPressed = false;

                // Rows are 28 px tall from y 150 and 160 px wide, starting 60 px left of centre.
                // Entry 0 quits and entry 1 returns to the main menu through route 17.
                for ( int i = 0; i < 2; ++i )
                {
                    if ( PointerState.isOver( ( ScreenSize.width >> 1 ) - 60, 150 + i * 28, 160, 28 ) )
                    {
                        this.menuIndex = i;
                    }

                    if ( PointerState.isReleasedIn( ( ScreenSize.width >> 1 ) - 60, 150 + i * 28, 160, 28 ) )
                    {
                        this.selectPressed = true;
                    }
                }

                if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex <= 0 )
                {
                    ++this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    if ( this.menuIndex == 0 )
                    {
                        PointerState.reset();
                        exitGame();
                    }
                    else if ( this.menuIndex == 1 )
                    {
                        this.menuIndex = 17;
                        this.transitionPhase = 0;
                        PointerState.reset();
                        this.subState = 1;
                    }
                }
                break;

            default:
                break;
            }
            break;

        case 3:
            switch ( this.subState )
            {
            case 0:
            {
                // stageCount is used only for the COMPLETED line: 3 stages in original and 8 in
                // classic and master.
                int stageCount = 0;
                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                // stageIndex is 0 for the first stage of a run or a retry, so no stage-clear
                // screen appears then.
                if ( this.stageIndex > 0 )
                {
                    if ( Tally.gameMode == 0 )
                    {
                        this.fontLarge.drawTextAligned( g, "ORIGINAL GAME MODE", ScreenSize.width >> 1, 40, Graphics.HCENTER );
                        stageCount = 3;
                    }
                    else if ( Tally.gameMode == 1 )
                    {
                        this.fontLarge.drawTextAligned( g, "CLASSIC GAME MODE", ScreenSize.width >> 1, 40, Graphics.HCENTER );
                        stageCount = 8;
                    }
                    else if ( Tally.gameMode == 2 )
                    {
                        this.fontLarge.drawTextAligned( g, "MASTER GAME MODE", ScreenSize.width >> 1, 40, Graphics.HCENTER );
                        stageCount = 8;
                    }

                    this.fontLarge.drawTextAligned( g, "STAGE CLEAR", ScreenSize.width >> 1, 100, Graphics.HCENTER );
                    if ( Settings.touchScreen )
                    {
                        this.fontSmall.drawTextAligned( g, "PRESS THE FIRE KEY\n\nOR TOUCH THE SCREEN\n\nTO CONTINUE...", ScreenSize.width >> 1, 300, Graphics.HCENTER );
                    }
                    else
                    {
                        this.fontSmall.drawTextAligned( g, "PRESS THE FIRE KEY\n\nOR 5 TO CONTINUE...", ScreenSize.width >> 1, 300, Graphics.HCENTER );
                    }

                    this.fontSmall.drawTextAligned( g, "STAGE " + this.stageIndex + "/" + stageCount + " COMPLETED\n\n" + "UNLOCKED MODES: " + this.unlockedModes + "\n\n" + "SCORE: " + this.score + "\n\n" + "LIVES: " + this.lives, ScreenSize.width >> 1, 150, Graphics.HCENTER );
                    // Holding FIRE or 5, or pressing anywhere, continues. The key is polled with
                    // isHeld rather than consumed, and until then the break keeps this screen.
                    if ( !KeyState.isHeld( KeyState.FIRE | KeyState.KEY_5 ) && !PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                    {
                        break;
                    }

                    this.subState = 1;
                    // resetLoader prepares Bootstrap for a new loading pass before step 1 starts
                    // polling its progress.
                    Bootstrap.resetLoader();
                }
                else
                {
                    this.subState = 1;
                    Bootstrap.resetLoader();
                }
                break;
            }

            case 1:
                // A GameThread is started only while loaderStarted is false. Every path into this
                // step clears it first, and it is set again as the thread starts, so the next
                // frame does not start another.
                if ( !loaderStarted )
                {
                    loaderStarted = true;
                    new GameThread( this ).start();
                }

                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                // The progress is shown as a number and as a red bar 1 px inside a 102 px grey
                // frame, with the bar width equal to the progress value in pixels.
                this.fontLarge.drawTextAligned( g, "LOADING: " + Bootstrap.getLoadProgress(), ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 25, Graphics.HCENTER );
                g.setColor( 0x555555 );
                g.fillRect( ( ScreenSize.width >> 1 ) - 51, ScreenSize.height >> 1, 102, 8 );
                g.setColor( 0xFF0000 );
                g.fillRect( ( ScreenSize.width >> 1 ) - 50, ( ScreenSize.height >> 1 ) + 1, Bootstrap.getLoadProgress(), 6 );
                // Load step 18 ends the background load. The banner, stage-clear and cutscene
                // state is cleared so that a fade left over from the last stage does not carry on,
                // and the spawn data and map are loaded before step 2 waits for the map.
                if ( Bootstrap.getLoadStep() == 18 )
                {
                    this.showStageBanner = false;
                    this.hideStageBanner = false;
                    this.showStageClear = false;
                    this.hideStageClear = false;
                    this.bannerAlpha = 0;
                    this.clearAlpha = 0;
                    this.cutsceneActive = false;
                    Badge.hide();
                    this.loadStage( this.stageIndex );
                    Log.print( "Loading map..." );
                    TileMap.load( this.mapPaths[this.stageIndex], this.tilesetPaths[this.stageIndex], 256, 320 );
                    TileMap.scrollX = 0;
                    // The map starts scrolled to 24950, and play subtracts 3 from it each frame.
                    TileMap.scrollY = 24950;
                    this.pauseStep = 0;
                    this.subState = 2;
                }
                break;

            case 2:
                // Waits until TileMap.reloadIfChanged reports true, then sets up the stage once
                // and enters play.
                if ( TileMap.reloadIfChanged() )
                {
                    this.screenState = 4;
                    this.subState = 0;
                    logMemory( "Map Loaded:" );
                    // fastTransition, set by spawn event 266 in the previous stage, skips play:
                    // the map is placed at y 9000 and the end-of-run phase starts.
                    if ( this.fastTransition )
                    {
                        TileMap.scrollY = 9000;
                        TileMap.scrollX = 50;
                        this.screenState = 5;
                        this.subState = 0;
                    }
                    else
                    {
                        TileMap.scrollY = 24950;
                    }

                    Joystick.init();
                    // 30 is full energy, each hit takes one point, and the gauge draws it against 30.
                    this.energy = 30;
                    // Example: with 2 lives left the next stage starts with 3; with 3 it stays at
                    // 3.
                    ++this.lives;
                    if ( this.lives > 3 )
                    {
                        this.lives = 3;
                    }

                    this.bombReady = true;
                    this.weaponLevel = 0;
                    // Enemies, explosions, player and weapon are all recreated here, so only score
                    // and lives carry from one stage to the next.
                    this.enemies = new Vector();
                    SpriteManager.clear();
                    this.player = new Player2( this.shipType );
                    this.weapon = new ThreatList( 0, 16 );
                    // The player starts centred horizontally at y 400.
                    this.player.setPosition( ( ScreenSize.width >> 1 ) - ( this.player.width >> 1 ), 400 );
                    this.hudFrame = Bootstrap.getSprite( 16 );
                    this.energyBar = Bootstrap.getSprite( 17 );
                    // The energy bar sits 4 px right of and 4 px below the frame's top-left
                    // corner, and both are measured up from the bottom of the screen.
                    this.energyBar.x = 8;
                    this.energyBar.y = ScreenSize.height - this.hudFrame.height - 34;
                    this.hudFrame.x = 4;
                    this.hudFrame.y = ScreenSize.height - this.hudFrame.height - 38;
                    this.livesIcon = Bootstrap.getSprite( 40 );
                    // Example: a 60 px bar gives 2 px per energy point.
                    gaugeScale = this.energyBar.height / 30.0F;
                    TileMap.scrollX = 60;
                    MusicPlayer.playSong( levelMusicIds[ this.stageIndex ] );
                }
                break;

            default:
                break;
            }
            break;

        case 4:
            switch ( this.subState )
            {
            case 0:
            {
                // Each frame scrolls the map 3 units toward 0, and SpawnTable.claimNext fires
                // events against this value.
                TileMap.scrollY -= 3;
                // Key 0 or a bomb tap while bombReady starts the bomb and resets its effect and
                // clock. The bomb stays spent until badge style 4 or the next stage.
                if ( KeyState.isHeld( KeyState.KEY_0 ) && this.bombReady || Joystick.isBombTapped() && this.bombReady )
                {
                    this.bombReady = false;
                    this.bombActive = true;
                    PulseShapes.reset();
                    Clock.reset();
                }

                // FIRE or 5 toggles MusicOption.enabled; while it is set, one shot is added each
                // frame at the player's top centre.
                if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                {
                    MusicOption.enabled = !MusicOption.enabled;
                }

                if ( MusicOption.enabled )
                {
                    this.weapon.add( this.player.x + ( this.player.width >> 1 ), this.player.y );
                }

                // The player moves from the Joystick state and is then clamped: x from -13 to
                // width - 30, and y from 0 to Joystick.bottomEdge.
                this.player.update( Joystick.directionBits, Joystick.dragX, Joystick.dragY );
                if ( this.player.x < -13 )
                {
                    this.player.setX( -13 );
                }
                else if ( this.player.x > ScreenSize.width - 30 )
                {
                    this.player.setX( ScreenSize.width - 30 );
                }

                if ( this.player.y < 0 )
                {
                    this.player.setY( 0 );
                }
                else if ( this.player.y > Joystick.bottomEdge )
                {
                    this.player.setY( Joystick.bottomEdge );
                }

                // The horizontal scroll is half the player's x. Enemies are shifted by the same
                // amount below, so they stay aligned with the map. Example: x 100 gives scrollX 50
                // and an enemy offset of -50.
                TileMap.scrollX = this.player.x >> 1;
                // touch area of the on-screen MENU label
                if ( PointerState.isReleasedIn( 0, 285, 53, 34 ) || KeyState.consume( KeyState.SL | KeyState.KEY_1 ) )
                {
                    this.pauseRequested = true;
                }

                // Weapon, explosions and badge advance before the collision tests run.
                this.weapon.update();
                SpriteManager.updateAll();
                Badge.tick();
                // Pause opens on the next frame; this frame still finishes updating and drawing.
                if ( this.pauseRequested )
                {
                    this.pauseRequested = false;
                    this.menuIndex = 0;
                    this.subState = 1;
                }

                // While the bomb effect runs, every enemy adds its points value to the score each
                // frame. All enemies except types 12, 13 and 14 are killed; those three survive.
                if ( this.bombActive )
                {
                    PulseShapes.update();

                    for ( int i = 0; i < this.enemies.size(); ++i )
                    {
                        this.currentEnemy = (PathSprite)this.enemies.elementAt( i );
                        this.score += this.currentEnemy.points;
                        if ( this.currentEnemy.getType() != 12 && this.currentEnemy.getType() != 13 && this.currentEnemy.getType() != 14 )
                        {
                            this.currentEnemy.kill();
                        }
                    }
                }

                // At most one spawn event is handled per frame.
                if ( SpawnTable.claimNext( TileMap.scrollY ) )
                {
                    int[] event = SpawnTable.currentPoint();
                    // Codes 40 to 254 spawn a group: one PathSprite of type code - 40 for each
                    // layout in the alternate set. Example: code 43 with three layouts adds three
                    // enemies of type 3.
                    if ( event[0] >= 40 && event[0] < 255 )
                    {
                        int[][][] layouts = Layout.getAltLayout( event[this.eventArgIndex] );

                        for ( int i = 0; i < layouts.length; ++i )
                        {
                            this.enemies.addElement( new PathSprite( event[0] - 40, layouts[i] ) );
                        }
                    }
                    else if ( event[0] >= 255 )
                    {
                        if ( event[0] == 255 )
                        {
                            this.showStageBanner = true;
                            this.hideStageBanner = false;
                            this.bannerAlpha = 0;
                            Log.print( "Show Stage" );
                        }
                        else if ( event[0] == 256 )
                        {
                            this.showStageBanner = false;
                            this.hideStageBanner = true;
                            this.bannerAlpha = 255;
                            Log.print( "Hide Stage" );
                        }

                        if ( event[0] == 257 )
                        {
                            this.showStageClear = true;
                            this.hideStageClear = false;
                            this.clearAlpha = 0;
                            Log.print( "Show Stage Clear" );
                        }
                        else if ( event[0] == 258 )
                        {
                            this.showStageClear = false;
                            this.hideStageClear = true;
                            this.clearAlpha = 255;
                            Log.print( "Hide Stage clear" );
                        }
                        else if ( event[0] == 259 )
                        {
                            // The reveal restarts and is drawn over play each frame until a stage
                            // load clears cutsceneActive.
                            this.cutsceneActive = true;
                            RevealEffect.reset();
                        }
                        else if ( event[0] == 260 )
                        {
                            // Stage end: the run finishes after the first stage in the demo, after
                            // 3 in original and after 8 in classic or master. Otherwise the next
                            // stage's spawn data is loaded and the stage-clear screen follows.
                            ++this.stageIndex;
                            if ( Settings.demoVersion && this.stageIndex == 1 )
                            {
                                this.screenState = 5;
                                this.subState = 0;
                            }
                            else if ( Tally.gameMode == 0 && this.stageIndex == 3 )
                            {
                                this.screenState = 5;
                                this.subState = 0;
                            }
                            else if ( Tally.gameMode == 1 && this.stageIndex == 8 )
                            {
                                this.screenState = 5;
                                this.subState = 0;
                            }
                            else if ( Tally.gameMode == 2 && this.stageIndex == 8 )
                            {
                                this.screenState = 5;
                                this.subState = 0;
                            }
                            else
                            {
                                MusicPlayer.stopSong();
                                this.loadStage( this.stageIndex );
                                // loaderStarted is cleared so that loading step 1 starts a new
                                // GameThread.
                                loaderStarted = false;
                                this.cutsceneActive = false;
                                this.screenState = 3;
                                this.subState = 0;
                            }

                            Log.print( "Load Map" );
                        }
                        else if ( event[0] == 261 )
                        {
                            // The badge appears just above the top edge at a random x from 10 up
                            // to 130; only the style differs between codes 261 and 265.
                            Badge.show( (int)( 10.0F + RandomUtil.randomFloat() * 120.0F ), -20, 0 );
                        }
                        else if ( event[0] == 262 )
                        {
                            Badge.show( (int)( 10.0F + RandomUtil.randomFloat() * 120.0F ), -20, 1 );
                        }
                        else if ( event[0] == 263 )
                        {
                            Badge.show( (int)( 10.0F + RandomUtil.randomFloat() * 120.0F ), -20, 2 );
                        }
                        else if ( event[0] == 264 )
                        {
                            Badge.show( (int)( 10.0F + RandomUtil.randomFloat() * 120.0F ), -20, 3 );
                        }
                        else if ( event[0] == 265 )
                        {
                            Badge.show( (int)( 10.0F + RandomUtil.randomFloat() * 120.0F ), -20, 4 );
                        }
                        else if ( event[0] == 266 )
                        {
                            // Takes effect when the next stage map finishes loading.
                            this.fastTransition = true;
                        }
                    }
                    else
                    {
                        // Codes below 40 spawn one enemy of that type on a single layout.
                        this.enemies.addElement( new PathSprite( event[0], Layout.getLayout( event[this.eventArgIndex] ) ) );
                    }
                }

                // Indices of finished enemies are collected and removed after the loop, so the
                // loop's indices stay valid while it runs.
                Vector removed = new Vector();

                for ( int i = 0; i < this.enemies.size(); ++i )
                {
                    this.currentEnemy = (PathSprite)this.enemies.elementAt( i );
                    this.currentEnemy.moveAlong( -( this.player.x >> 1 ) );

                    // Each enemy is tested against every live shot, so one shot can hit several
                    // enemies in the same frame.
                    for ( int j = 0; j < this.weapon.count; ++j )
                    {
                        if ( this.currentEnemy.hitTest( this.weapon.xs[j], this.weapon.ys[j], this.weapon.widths[j], this.weapon.heights[j] ) )
                        {
                            // Weapon kinds 2 and 3 skip moveAway(j) on a hit.
                            if ( this.weapon.kind != 2 && this.weapon.kind != 3 )
                            {
                                this.weapon.moveAway( j );
                            }

                            this.score += this.currentEnemy.points;
                            // Types 2, 11, 12, 13 and 14 are not killed by shots; takeHit() is
                            // called on them instead. All other types explode at their centre and
                            // die.
                            if ( this.currentEnemy.getType() != 12 && this.currentEnemy.getType() != 13 && this.currentEnemy.getType() != 14 && this.currentEnemy.getType() != 11 && this.currentEnemy.getType() != 2 )
                            {
                                SpriteManager.spawn( this.currentEnemy.x + ( this.currentEnemy.width >> 1 ), this.currentEnemy.y + ( this.currentEnemy.height >> 1 ) );
                                this.currentEnemy.kill();
                            }
                            else
                            {
                                this.currentEnemy.takeHit();
                            }
                        }
                    }

                    // An enemy listed for removal is still tested against the player and its shots
                    // later in this frame.
                    if ( this.currentEnemy.isFinished() )
                    {
                        removed.addElement( new Integer( i ) );
                    }

                    // On contact with the player, type 12 costs one energy without dying. Types 13
                    // and 14 test three sub-boxes refreshed by resetMediumBox or resetLargeBox and
                    // cost one energy on any overlap. All other types explode, die and cost one
                    // energy.
                    if ( this.player.collidesWith( this.currentEnemy.x, this.currentEnemy.y, this.currentEnemy.width, this.currentEnemy.height ) )
                    {
                        if ( this.currentEnemy.getType() == 12 )
                        {
                            SpriteManager.spawn( this.player.x + ( this.player.width >> 1 ), this.player.y + ( this.player.height >> 1 ) );
                            --this.energy;
                        }
                        else if ( this.currentEnemy.getType() == 13 )
                        {
                            this.currentEnemy.resetMediumBox();
                            if ( this.player.collidesWith( this.currentEnemy.box1X, this.currentEnemy.box1Y, this.currentEnemy.box1W, this.currentEnemy.box1H )
                                    || this.player.collidesWith( this.currentEnemy.box2X, this.currentEnemy.box2Y, this.currentEnemy.box2W, this.currentEnemy.box2H )
                                    || this.player.collidesWith( this.currentEnemy.box3X, this.currentEnemy.box3Y, this.currentEnemy.box3W, this.currentEnemy.box3H ) )
                            {
                                SpriteManager.spawn( this.player.x + ( this.player.width >> 1 ), this.player.y + ( this.player.height >> 1 ) );
                                --this.energy;
                            }
                        }
                        else if ( this.currentEnemy.getType() == 14 )
                        {
                            this.currentEnemy.resetLargeBox();
                            if ( this.player.collidesWith( this.currentEnemy.box1X, this.currentEnemy.box1Y, this.currentEnemy.box1W, this.currentEnemy.box1H )
                                    || this.player.collidesWith( this.currentEnemy.box2X, this.currentEnemy.box2Y, this.currentEnemy.box2W, this.currentEnemy.box2H )
                                    || this.player.collidesWith( this.currentEnemy.box3X, this.currentEnemy.box3Y, this.currentEnemy.box3W, this.currentEnemy.box3H ) )
                            {
                                SpriteManager.spawn( this.player.x + ( this.player.width >> 1 ), this.player.y + ( this.player.height >> 1 ) );
                                --this.energy;
                            }
                        }
                        else
                        {
                            SpriteManager.spawn( this.currentEnemy.x + ( this.currentEnemy.width >> 1 ), this.currentEnemy.y + ( this.currentEnemy.height >> 1 ) );
                            this.currentEnemy.kill();
                            --this.energy;
                            SpriteManager.spawn( this.player.x + ( this.player.width >> 1 ), this.player.y + ( this.player.height >> 1 ) );
                        }

                        // Losing the last energy point costs a life and refills energy to 30. With
                        // no lives left, subState 3 starts the game-over sequence, though the loop
                        // still runs to its end this frame.
                        if ( this.energy <= 0 )
                        {
                            --this.lives;
                            if ( this.lives > 0 )
                            {
                                this.energy = 30;
                            }
                            else
                            {
                                this.subState = 3;
                                PointerState.reset();
                            }
                        }
                    }

                    // Enemy shots cost one energy for each frame of overlap, with the same life
                    // rules as contact.
                    for ( int j = 0; j < this.currentEnemy.shots.count; ++j )
                    {
                        if ( this.player.collidesWith( this.currentEnemy.shots.xs[j], this.currentEnemy.shots.ys[j], this.currentEnemy.shots.widths[j], this.currentEnemy.shots.heights[j] ) )
                        {
                            --this.energy;
                            SpriteManager.spawn( this.player.x + ( this.player.width >> 1 ), this.player.y + ( this.player.height >> 1 ) );
                            if ( this.energy <= 0 )
                            {
                                --this.lives;
                                if ( this.lives > 0 )
                                {
                                    this.energy = 30;
                                }
                                else
                                {
                                    this.subState = 3;
                                    PointerState.reset();
                                }
                            }
                        }
                    }
                }

                // indices shift down by one for every element already removed
                for ( int i = 0; i < removed.size(); ++i )
                {
                    // Example: removed holding 2 and 5 first removes index 2, then index 4, which
                    // now holds the old element 5.
                    this.enemies.removeElementAt( ( (Integer)removed.elementAt( i ) ).intValue() - i );
                }

                // Badge pickup by style: 0 refills energy, 1 and 2 switch the weapon and record it
                // in weaponLevel, 3 starts the temporary weapon for 410 frames without changing
                // weaponLevel, and 4 restores the bomb. Each style hides the badge.
                if ( Badge.isVisible() && this.player.collidesWith( Badge.x, Badge.y, Badge.width, Badge.height ) )
                {
                    switch ( Badge.getStyle() )
                    {
                    case 0:
                        this.energy = 30;
                        Badge.hide();
                        break;
                    case 1:
                        this.specialTimer = 0;
                        this.weapon = new ThreatList( 1, 16 );
                        Badge.hide();
                        this.weaponLevel = 1;
                        break;
                    case 2:
                        this.specialTimer = 0;
                        this.weapon = new ThreatList( 2, 2 );
                        Badge.hide();
                        this.weaponLevel = 2;
                        break;
                    case 3:
                        this.specialTimer = 410;
                        this.weapon = new ThreatList( 3, 2 );
                        Badge.hide();
                        break;
                    case 4:
                        this.bombReady = true;
                        Badge.hide();
                        break;
                    default:
                        break;
                    }
                }

                // the special weapon is temporary; afterwards the previous one returns
                if ( this.weapon.kind == 3 )
                {
                    // Example: after style 3, the weapon is rebuilt from weaponLevel 410 frames
                    // later, and because the new kind is no longer 3 the countdown stops.
                    --this.specialTimer;
                    if ( this.specialTimer <= 0 )
                    {
                        switch ( this.weaponLevel )
                        {
                        case 0:
                            this.weapon = new ThreatList( 0, 16 );
                            break;
                        case 1:
                            this.weapon = new ThreatList( 1, 16 );
                            break;
                        case 2:
                            this.weapon = new ThreatList( 2, 2 );
                            break;
                        default:
                            break;
                        }
                    }
                }

                // Draw order: map, badge, enemies of types 10 and 11, all other enemies, bomb
                // effect, shots, player, explosions, HUD, banners, touch labels and cutscene.
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                TileMap.draw( g );
                if ( Badge.isVisible() )
                {
                    Badge.paint( g );
                }

                for ( int i = 0; i < this.enemies.size(); ++i )
                {
                    this.currentEnemy = (PathSprite)this.enemies.elementAt( i );
                    if ( this.currentEnemy.getType() == 10 || this.currentEnemy.getType() == 11 )
                    {
                        this.currentEnemy.paint( g );
                    }
                }

                for ( int i = 0; i < this.enemies.size(); ++i )
                {
                    this.currentEnemy = (PathSprite)this.enemies.elementAt( i );
                    if ( this.currentEnemy.getType() != 11 && this.currentEnemy.getType() != 10 )
                    {
                        this.currentEnemy.paint( g );
                    }
                }

                if ( this.bombActive )
                {
                    PulseShapes.draw( g );
                    Clock.advance();
                    if ( PulseShapes.isDone() )
                    {
                        this.bombActive = false;
                    }
                }

                this.weapon.draw( g );
                this.player.draw( g );
                SpriteManager.drawAll( g );
                // energy gauge: only the filled part of the bar is drawn
                int gaugeFill = (int)( gaugeScale * this.energy );
                // Example: a 60 px bar with energy 15 gives a fill of 30 and an offset of 30, so
                // the clip shows the lower half of the bar.
                int gaugeOffset = this.energyBar.height - gaugeFill;
                this.hudFrame.drawWithOverlays( g );
                g.setClip( this.energyBar.x, this.energyBar.y + gaugeOffset, this.energyBar.width, gaugeFill );
                this.energyBar.drawWithOverlays( g );
                // The clip is restored so that later drawing is not cut to the bar.
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                // One icon per life, up to three, at x 195, 210 and 225.
                this.livesIcon.x = 195;
                this.livesIcon.y = 5;
                this.livesIcon.drawWithOverlays( g );
                if ( this.lives > 1 )
                {
                    this.livesIcon.x = 210;
                    this.livesIcon.drawWithOverlays( g );
                }

                if ( this.lives > 2 )
                {
                    this.livesIcon.x = 225;
                    this.livesIcon.drawWithOverlays( g );
                }

                g.setColor( 0xFFCC00 );
                this.fontSmall.drawText( g, "LEVEL: " + ( this.stageIndex + 1 ), 5, 5 );
                this.fontSmall.drawText( g, "SCORE: " + this.score, 4, 20 );
                // Alpha rises or falls by 4 per frame and is clamped, so a full fade takes 64
                // frames.
                if ( this.showStageBanner )
                {
                    this.bannerAlpha += 4;
                    if ( this.bannerAlpha > 255 )
                    {
                        this.bannerAlpha = 255;
                    }

                    this.fontLarge.drawTintedTextAligned( g, "STAGE " + ( this.stageIndex + 1 ), ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 80, this.bannerAlpha, Graphics.HCENTER | Graphics.VCENTER );
                }
                else if ( this.hideStageBanner )
                {
                    this.bannerAlpha -= 4;
                    if ( this.bannerAlpha < 0 )
                    {
                        this.bannerAlpha = 0;
                    }

                    this.fontLarge.drawTintedTextAligned( g, "STAGE " + ( this.stageIndex + 1 ), ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 80, this.bannerAlpha, Graphics.HCENTER | Graphics.VCENTER );
                }

                if ( this.showStageClear )
                {
                    this.clearAlpha += 4;
                    if ( this.clearAlpha > 255 )
                    {
                        this.clearAlpha = 255;
                    }

                    this.fontLarge.drawTintedTextAligned( g, "STAGE " + ( this.stageIndex + 1 ) + " CLEAR", ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 80, this.clearAlpha, Graphics.HCENTER | Graphics.VCENTER );
                }
                else if ( this.hideStageClear )
                {
                    this.clearAlpha -= 4;
                    if ( this.clearAlpha < 0 )
                    {
                        this.clearAlpha = 0;
                    }

                    this.fontLarge.drawTintedTextAligned( g, "STAGE " + ( this.stageIndex + 1 ) + " CLEAR", ScreenSize.width >> 1, ( ScreenSize.height >> 1 ) - 80, this.clearAlpha, Graphics.HCENTER | Graphics.VCENTER );
                }

                // Joystick.update runs after this frame's player update, so its new state is read
                // on the next frame.
                Joystick.update();
                this.fontSmall.drawTextAligned( g, "MENU", 30, ScreenSize.height - 20, Graphics.HCENTER | Graphics.VCENTER );
                this.fontSmall.drawTextAligned( g, "FIRE", ScreenSize.width - 40, ScreenSize.height - 20, Graphics.HCENTER | Graphics.VCENTER );
                if ( this.bombReady )
                {
                    this.fontLarge.drawTextAligned( g, "BOMB", ScreenSize.width - 40, 35, Graphics.HCENTER | Graphics.VCENTER );
                }

                if ( this.cutsceneActive )
                {
                    RevealEffect.step();
                    RevealEffect.paint( g );
                }

                // If spawn event 260 began the next load during this frame, the play scene is
                // covered in black so it does not show before the loading screen.
                if ( this.screenState == 3 )
                {
                    g.setColor( 0 );
                    g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                }
                break;
            }

            case 1:
                // pauseStep 0 enters the pause and clears input once; step 1 is the menu with
                // RESUME, SOUND and EXIT, and step 2 asks before leaving for the main menu.
                if ( this.pauseStep == 0 )
                {
                    Bootstrap.enterPause();
                    PointerState.reset();
                    KeyState.clearAll();
                    this.pauseStep = 1;
                }
                else if ( this.pauseStep == 1 )
                {
                    Bootstrap.getSprite( 44 ).x = 0;
                    Bootstrap.getSprite( 44 ).y = 0;
                    int itemsTop = Bootstrap.getSprite( 44 ).y + 100;
                    Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                    this.fontLarge.drawTextAligned( g, "OPTIONS", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 20, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "RESUME", ScreenSize.width >> 1, itemsTop, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "SOUND", ScreenSize.width >> 1, itemsTop + 35, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "EXIT", ScreenSize.width >> 1, itemsTop + 70, Graphics.HCENTER );
                    if ( Settings.soundEnabled )
                    {
                        this.fontLarge.drawTextAligned( g, "YES", ( ScreenSize.width >> 1 ) - 60, itemsTop - 2 + 35, Graphics.HCENTER );
                    }
                    else
                    {
                        this.fontLarge.drawTextAligned( g, "NO", ( ScreenSize.width >> 1 ) - 60, itemsTop - 2 + 35, Graphics.HCENTER );
                    }

                    Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 40;
                    Bootstrap.getSprite( 34 ).y = this.menuIndex * 35 + ( itemsTop - 10 );
                    Bootstrap.getSprite( 34 ).nextFrame();
                    Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                    this.selectPressed = false;

                    // Three hover and release bands from itemsTop select RESUME, SOUND and EXIT.
                    for ( int i = 0; i < 3; ++i )
                    {
                        if ( PointerState.isOver( ( ScreenSize.width >> 1 ) - 60, itemsTop + i * 28, 160, 28 ) )
                        {
                            this.menuIndex = i;
                        }

                        if ( PointerState.isReleasedIn( ( ScreenSize.width >> 1 ) - 60, itemsTop + i * 28, 160, 28 ) )
                        {
                            this.selectPressed = true;
                        }
                    }

                    if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                    {
                        --this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex < 2 )
                    {
                        ++this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                    {
                        this.selectPressed = false;
                        // RESUME leaves the pause and resets pauseStep, so the next pause starts
                        // from its setup step.
                        if ( this.menuIndex == 0 )
                        {
                            Bootstrap.exitPause();
                            PointerState.reset();
                            this.pauseRequested = false;
                            this.pauseStep = 0;
                            this.subState = 0;
                        }
                        else if ( this.menuIndex == 1 )
                        {
                            // Works like the main options toggle, but restarts this stage's song
                            // instead of the menu song.
                            Settings.soundEnabled = !Settings.soundEnabled;
                            if ( !Settings.soundEnabled )
                            {
                                MusicPlayer.stopSong();
                                MusicPlayer.releasePlayer();
                            }
                            else
                            {
                                MusicPlayer.playSong( levelMusicIds[ this.stageIndex ] );
                            }

                            PointerState.reset();
                        }
                        else if ( this.menuIndex == 2 )
                        {
                            // EXIT first asks for confirmation, with the cursor on YES.
                            this.pauseStep = 2;
                            this.menuIndex = 0;
                            PointerState.reset();
                        }
                    }
                }
                else if ( this.pauseStep == 2 )
                {
                    Bootstrap.getSprite( 44 ).x = 0;
                    Bootstrap.getSprite( 44 ).y = 0;
                    int itemsTop = Bootstrap.getSprite( 44 ).y + 100;
                    Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                    this.fontLarge.drawTextAligned( g, "OPTIONS", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 20, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "DO YOU REALLY WANT", ScreenSize.width >> 1, itemsTop, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "TO GO BACK TO THE", ScreenSize.width >> 1, itemsTop + 24, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "MAIN MENU?", ScreenSize.width >> 1, itemsTop + 48, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "YES", ScreenSize.width >> 1, itemsTop + 90, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "NO", ScreenSize.width >> 1, itemsTop + 125, Graphics.HCENTER );
                    Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 25;
                    Bootstrap.getSprite( 34 ).y = this.menuIndex * 35 + ( itemsTop + 90 - 7 );
                    Bootstrap.getSprite( 34 ).nextFrame();
                    Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                    this.selectPressed = false;

                    for ( int i = 0; i < 2; ++i )
                    {
                        if ( PointerState.isOver( ( ScreenSize.width >> 1 ) - 60, itemsTop + 90 + i * 28, 160, 28 ) )
                        {
                            this.menuIndex = i;
                        }

                        if ( PointerState.isReleasedIn( ( ScreenSize.width >> 1 ) - 60, itemsTop + 90 + i * 28, 160, 28 ) )
                        {
                            this.selectPressed = true;
                        }
                    }

                    if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                    {
                        --this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex <= 0 )
                    {
                        ++this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                    {
                        this.selectPressed = false;
                        // YES leaves the pause and goes to the main menu, discarding the stage. NO
                        // goes back to the pause menu with the cursor on index 1, the SOUND row.
                        if ( this.menuIndex == 0 )
                        {
                            PointerState.reset();
                            Bootstrap.exitPause();
                            this.returnToMainMenu();
                        }
                        else if ( this.menuIndex == 1 )
                        {
                            this.menuIndex = 1;
                            PointerState.reset();
                            this.pauseStep = 1;
                        }
                    }
                }
                break;

            case 3:
                // Game over: step 0 enters the pause, stops music and restarts the reveal effect;
                // step 1 plays it to the end; step 2 takes a name for the score; step 3 offers a
                // retry.
                if ( this.pauseStep == 0 )
                {
                    Bootstrap.enterPause();
                    PointerState.reset();
                    KeyState.clearAll();
                    RevealEffect.reset();
                    this.menuIndex = 0;
                    MusicPlayer.stopSong();
                    this.pauseStep = 1;
                }
                else if ( this.pauseStep == 1 )
                {
                    RevealEffect.step();
                    RevealEffect.paint( g );
                    // TextInput is set up and cleared on every frame of the reveal, so it is fresh
                    // when name entry starts.
                    TextInput.setup( 8, 1 );
                    TextInput.reset();
                    if ( RevealEffect.isFinished() )
                    {
                        this.pauseStep = 2;
                    }
                }
                else if ( this.pauseStep == 2 )
                {
                    boolean confirmed = false;
                    Bootstrap.getSprite( 44 ).x = 0;
                    Bootstrap.getSprite( 44 ).y = 0;
                    Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                    this.fontLarge.drawTextAligned( g, "RECORD INPUT", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 20, Graphics.HCENTER );
                    if ( Settings.touchScreen )
                    {
                        this.fontSmall.drawTextAligned( g, "USE LEFT 4 RIGHT 6\nUP 2 AND DOWN 8 OR\nTHE BUTTONS BELOW\nTO SET YOUR NAME AND\nFIRE 5 TO PROCEED.", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 60, Graphics.HCENTER );
                    }
                    else
                    {
                        this.fontSmall.drawTextAligned( g, "USE LEFT 4 RIGHT 6\nUP 2 AND DOWN 8 TO\nSET YOUR NAME AND\nFIRE 5 TO PROCEED.", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 60, Graphics.HCENTER );
                    }

                    if ( Settings.touchScreen )
                    {
                        Bootstrap.getSprite( 62 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 62 ).width >> 1 );
                        Bootstrap.getSprite( 62 ).y = Bootstrap.getSprite( 44 ).y + 200;
                        Bootstrap.getSprite( 65 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 65 ).width >> 1 );
                        Bootstrap.getSprite( 65 ).y = Bootstrap.getSprite( 44 ).y + 272;
                        Bootstrap.getSprite( 64 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 64 ).width >> 1 ) - Bootstrap.getSprite( 64 ).width - 4;
                        Bootstrap.getSprite( 64 ).y = Bootstrap.getSprite( 44 ).y + 236;
                        Bootstrap.getSprite( 63 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 63 ).width >> 1 ) + Bootstrap.getSprite( 63 ).width + 4;
                        Bootstrap.getSprite( 63 ).y = Bootstrap.getSprite( 44 ).y + 236;
                        Bootstrap.getSprite( 66 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 66 ).width >> 1 );
                        Bootstrap.getSprite( 66 ).y = Bootstrap.getSprite( 44 ).y + 236;
                        Bootstrap.getSprite( 62 ).drawWithOverlays( g );
                        Bootstrap.getSprite( 65 ).drawWithOverlays( g );
                        Bootstrap.getSprite( 64 ).drawWithOverlays( g );
                        Bootstrap.getSprite( 63 ).drawWithOverlays( g );
                        Bootstrap.getSprite( 66 ).drawWithOverlays( g );
                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 64 ) ) )
                        {
                            TextInput.prevPosition();
                            PointerState.reset();
                        }

                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 63 ) ) )
                        {
                            TextInput.nextPosition();
                            PointerState.reset();
                        }

                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 62 ) ) )
                        {
                            TextInput.nextChar();
                            PointerState.reset();
                        }

                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 65 ) ) )
                        {
                            TextInput.prevChar();
                            PointerState.reset();
                        }

                        // The confirm button acts on release here.
                        if ( PointerState.isReleasedIn( Bootstrap.getSprite( 66 ) ) )
                        {
                            PointerState.reset();
                            confirmed = true;
                        }
                    }

                    if ( KeyState.consume( KeyState.LEFT | KeyState.KEY_4 ) )
                    {
                        TextInput.prevPosition();
                    }
                    else if ( KeyState.consume( KeyState.RIGHT | KeyState.KEY_6 ) )
                    {
                        TextInput.nextPosition();
                    }

                    if ( KeyState.consume( KeyState.UP | KeyState.KEY_2 ) )
                    {
                        TextInput.nextChar();
                    }

                    if ( KeyState.consume( KeyState.DOWN | KeyState.KEY_8 ) )
                    {
                        TextInput.prevChar();
                    }

                    if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                    {
                        confirmed = true;
                    }

                    TextInput.refreshText();
                    TextInput.draw( g, this.fontLarge, ( ScreenSize.width >> 1 ) - ( TextInput.boxWidth >> 1 ), 150 );
                    if ( confirmed )
                    {
                        // saveScore adds the entry only if the table has room or the score beats
                        // the value in its last row.
                        this.saveScore( TextInput.getText(), this.score );
                        this.pauseStep = 3;
                    }
                }
                else if ( this.pauseStep == 3 )
                {
                    // itemsTop is 34 px below sprite 44; steps 2 and 3 rely on sprite 44 staying
                    // where step 2 placed it.
                    int itemsTop = Bootstrap.getSprite( 44 ).y + 34;
                    Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                    this.fontLarge.drawTextAligned( g, "GAME OVER", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 20, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "STAGE " + this.stageIndex + "\n\n" + "UNLOCKED MODES: " + this.unlockedModes + "\n\n" + "SCORE: " + this.score + "\n\n" + "LIVES: " + this.lives, ScreenSize.width >> 1, 195, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "DO YOU WANT TO", ScreenSize.width >> 1, itemsTop + 25, Graphics.HCENTER );
                    this.fontSmall.drawTextAligned( g, "TRY AGAIN?", ScreenSize.width >> 1, itemsTop + 24 + 25, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "YES", ScreenSize.width >> 1, itemsTop + 90, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "NO", ScreenSize.width >> 1, itemsTop + 125, Graphics.HCENTER );
                    Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 25;
                    Bootstrap.getSprite( 34 ).y = this.menuIndex * 35 + ( itemsTop + 90 - 7 );
                    Bootstrap.getSprite( 34 ).nextFrame();
                    Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                    this.selectPressed = false;

                    for ( int i = 0; i < 2; ++i )
                    {
                        if ( PointerState.isOver( ( ScreenSize.width >> 1 ) - 60, itemsTop + 90 + i * 28, 160, 28 ) )
                        {
                            this.menuIndex = i;
                        }

                        if ( PointerState.isReleasedIn( ( ScreenSize.width >> 1 ) - 60, itemsTop + 90 + i * 28, 160, 28 ) )
                        {
                            this.selectPressed = true;
                        }
                    }

                    if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                    {
                        --this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex <= 0 )
                    {
                        ++this.menuIndex;
                    }
                    else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                    {
                        this.selectPressed = false;
                        // YES retries from stage 0 in the same mode with the same ship, and
                        // because stageIndex is 0 the loading phase skips the clear screen. NO
                        // returns to the main menu.
                        if ( this.menuIndex == 0 )
                        {
                            PointerState.reset();
                            Bootstrap.exitPause();
                            this.stageIndex = 0;
                            this.score = 0;
                            this.lives = 3;
                            this.fastTransition = false;
                            this.player.reset();
                            loaderStarted = false;
                            this.screenState = 3;
                            this.subState = 0;
                        }
                        else if ( this.menuIndex == 1 )
                        {
                            this.menuIndex = 0;
                            PointerState.reset();
                            Bootstrap.exitPause();
                            this.returnToMainMenu();
                        }
                    }
                }
                break;

            default:
                break;
            }
            break;

        case 5:
            switch ( this.subState )
            {
            // End of run: this enters the pause and clears input. The demo then goes to its
            // demo-over screen, while the full version raises unlockedModes and saves it before
            // the congratulations screen.
            case 0:
                Bootstrap.enterPause();
                PointerState.reset();
                KeyState.clearAll();
                MusicPlayer.stopSong();
                Bootstrap.getSprite( 44 ).x = 0;
                Bootstrap.getSprite( 44 ).y = 0;
                TextInput.setup( 8, 1 );
                TextInput.reset();
                if ( Settings.demoVersion )
                {
                    this.pointerPressed = false;
                    this.subState = 2;
                }
                else
                {
                    // Finishing original unlocks classic (1); finishing classic while only classic
                    // is unlocked unlocks master (2). Finishing master, or a mode already
                    // unlocked, changes nothing.
                    if ( Tally.gameMode == 0 )
                    {
                        if ( this.unlockedModes == 0 )
                        {
                            this.unlockedModes = 1;
                            this.modeStore.saveMode( this.unlockedModes );
                        }
                    }
                    else if ( Tally.gameMode == 1 && this.unlockedModes == 1 )
                    {
                        this.unlockedModes = 2;
                        this.modeStore.saveMode( this.unlockedModes );
                    }

                    this.subState = 1;
                }
                break;

            case 1:
            {
                int stageCount = 0;
                g.setColor( 0x0000BB );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "CONGRATULATIONS", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 25, Graphics.HCENTER );
                if ( Tally.gameMode == 0 )
                {
                    this.fontLarge.drawTextAligned( g, "YOU UNLOCK THE", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 70, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "CLASSIC GAME MODE", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 100, Graphics.HCENTER );
                    stageCount = 3;
                }
                else if ( Tally.gameMode == 1 )
                {
                    this.fontLarge.drawTextAligned( g, "YOU UNLOCK THE", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 70, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "MASTER GAME MODE", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 100, Graphics.HCENTER );
                    stageCount = 8;
                }
                else if ( Tally.gameMode == 2 )
                {
                    this.fontLarge.drawTextAligned( g, "YOU HAVE FINISHED", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 70, Graphics.HCENTER );
                    this.fontLarge.drawTextAligned( g, "ALL THE GAME", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 100, Graphics.HCENTER );
                    stageCount = 8;
                }

                if ( Settings.touchScreen )
                {
                    this.fontSmall.drawTextAligned( g, "PRESS THE FIRE KEY\n\nOR TOUCH THE SCREEN\n\nTO CONTINUE...", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 140, Graphics.HCENTER );
                }
                else
                {
                    this.fontSmall.drawTextAligned( g, "PRESS THE FIRE KEY\n\nOR 5 TO CONTINUE...", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 140, Graphics.HCENTER );
                }

                this.fontSmall.drawTextAligned( g, "STAGE " + this.stageIndex + "/" + stageCount + " COMPLETED\n" + "UNLOCKED MODES: " + this.unlockedModes + "\n" + "SCORE: " + this.score + "\n" + "LIVES: " + this.lives, ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 240, Graphics.HCENTER );
                // Holding FIRE or 5, or a press, moves to name entry. Input is cleared first so
                // that the same press does not confirm the name.
                if ( KeyState.isHeld( KeyState.FIRE | KeyState.KEY_5 ) || PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                {
                    PointerState.reset();
                    KeyState.clearAll();
                    this.subState = 3;
                }
                break;
            }

            // Rows at y 250 and 278: 0 opens the more-games page and ends the MIDlet, and 1
            // returns to the main menu. A release counts only after a press in a row.
            case 2:
                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "DEMO VERSION", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 20, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "DEMO VERSION IS\nOVER. YOU CAN\nACTIVATE THE FULL\nVERSION WITH 19\nLEVELS AND LOT OF\nNEW FEATURES FROM A\nPC OR YOUR MOBILE AT", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 60, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "GAMESTUDIO.EXAMPLE/MVAF", ScreenSize.width >> 1, 250, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "EXIT", ScreenSize.width >> 1, 285, Graphics.HCENTER );
                Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 115;
                Bootstrap.getSprite( 34 ).y = this.menuIndex * 35 + 243;
                Bootstrap.getSprite( 34 ).nextFrame();
                Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                this.selectPressed = false;

                for ( int i = 0; i < 2; ++i )
                {
                    if ( PointerState.isPressedIn( ( ScreenSize.width >> 1 ) - 60, 250 + i * 28, 160, 28 ) )
                    {
                        this.pointerPressed = true;
                        this.menuIndex = i;
                    }

                    if ( PointerState.isReleasedIn( ( ScreenSize.width >> 1 ) - 60, 250 + i * 28, 160, 28 ) && this.pointerPressed )
                    {
                        this.pointerPressed = false;
                        this.selectPressed = true;
                    }
                }

                if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex <= 0 )
                {
                    ++this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    if ( this.menuIndex == 0 )
                    {
                        this.menuIndex = 0;
                        PointerState.reset();
                        // exitGame follows even if openMoreGames caught an exception, so the
                        // MIDlet ends either way.
                        openMoreGames();
                        exitGame();
                    }
                    else if ( this.menuIndex == 1 )
                    {
                        this.menuIndex = 0;
                        PointerState.reset();
                        Bootstrap.exitPause();
                        this.returnToMainMenu();
                    }
                }
                break;

            case 3:
            {
                boolean confirmed = false;
                Bootstrap.getSprite( 44 ).drawWithOverlays( g );
                this.fontLarge.drawTextAligned( g, "RECORD INPUT", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 20, Graphics.HCENTER );
                if ( Settings.touchScreen )
                {
                    this.fontSmall.drawTextAligned( g, "USE LEFT 4 RIGHT 6\nUP 2 AND DOWN 8 OR\nTHE BUTTONS BELOW\nTO SET YOUR NAME AND\nFIRE 5 TO PROCEED.", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 60, Graphics.HCENTER );
                }
                else
                {
                    this.fontSmall.drawTextAligned( g, "USE LEFT 4 RIGHT 6\nUP 2 AND DOWN 8 TO\nSET YOUR NAME AND\nFIRE 5 TO PROCEED.", ScreenSize.width >> 1, Bootstrap.getSprite( 44 ).y + 60, Graphics.HCENTER );
                }

                if ( Settings.touchScreen )
                {
                    Bootstrap.getSprite( 62 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 62 ).width >> 1 );
                    Bootstrap.getSprite( 62 ).y = Bootstrap.getSprite( 44 ).y + 200;
                    Bootstrap.getSprite( 65 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 65 ).width >> 1 );
                    Bootstrap.getSprite( 65 ).y = Bootstrap.getSprite( 44 ).y + 272;
                    Bootstrap.getSprite( 64 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 64 ).width >> 1 ) - Bootstrap.getSprite( 64 ).width - 4;
                    Bootstrap.getSprite( 64 ).y = Bootstrap.getSprite( 44 ).y + 236;
                    Bootstrap.getSprite( 63 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 63 ).width >> 1 ) + Bootstrap.getSprite( 63 ).width + 4;
                    Bootstrap.getSprite( 63 ).y = Bootstrap.getSprite( 44 ).y + 236;
                    Bootstrap.getSprite( 66 ).x = ( ScreenSize.width >> 1 ) - ( Bootstrap.getSprite( 66 ).width >> 1 );
                    Bootstrap.getSprite( 66 ).y = Bootstrap.getSprite( 44 ).y + 236;
                    Bootstrap.getSprite( 62 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 65 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 64 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 63 ).drawWithOverlays( g );
                    Bootstrap.getSprite( 66 ).drawWithOverlays( g );
                    if ( PointerState.isReleasedIn( Bootstrap.getSprite( 64 ) ) )
                    {
                        TextInput.prevPosition();
                        PointerState.reset();
                    }

                    if ( PointerState.isReleasedIn( Bootstrap.getSprite( 63 ) ) )
                    {
                        TextInput.nextPosition();
                        PointerState.reset();
                    }

                    if ( PointerState.isReleasedIn( Bootstrap.getSprite( 62 ) ) )
                    {
                        TextInput.nextChar();
                        PointerState.reset();
                    }

                    if ( PointerState.isReleasedIn( Bootstrap.getSprite( 65 ) ) )
                    {
                        TextInput.prevChar();
                        PointerState.reset();
                    }

                    // The confirm button acts on press here, as it does on the activation screen.
                    if ( PointerState.isPressedIn( Bootstrap.getSprite( 66 ) ) )
                    {
                        PointerState.reset();
                        confirmed = true;
                    }
                }

                if ( KeyState.consume( KeyState.LEFT | KeyState.KEY_4 ) )
                {
                    TextInput.prevPosition();
                }
                else if ( KeyState.consume( KeyState.RIGHT | KeyState.KEY_6 ) )
                {
                    TextInput.nextPosition();
                }

                if ( KeyState.consume( KeyState.UP | KeyState.KEY_2 ) )
                {
                    TextInput.nextChar();
                }

                if ( KeyState.consume( KeyState.DOWN | KeyState.KEY_8 ) )
                {
                    TextInput.prevChar();
                }

                if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) )
                {
                    confirmed = true;
                }

                TextInput.refreshText();
                TextInput.draw( g, this.fontLarge, ( ScreenSize.width >> 1 ) - ( TextInput.boxWidth >> 1 ), 150 );
                if ( confirmed )
                {
                    this.saveScore( TextInput.getText(), this.score );
                    this.menuIndex = 0;
                    PointerState.reset();
                    Bootstrap.exitPause();
                    // Only master mode goes on to the end credits; the other modes return to the
                    // main menu.
                    if ( Tally.gameMode == 2 )
                    {
                        this.subState = 5;
                    }
                    else
                    {
                        this.returnToMainMenu();
                    }
                }
                break;
            }

            // Credits setup: each black bar is one eighth of the height, the first line starts
            // just above the lower bar, and map 0 is loaded as the scrolling background at y 9000.
            case 5:
                this.bannerHeight = ScreenSize.height / 8;
                this.creditsY = ScreenSize.height - this.bannerHeight;
                this.creditsLine = 0;
                TileMap.load( this.mapPaths[0], this.tilesetPaths[0], 256, 320 );
                TileMap.scrollX = 0;
                TileMap.scrollY = 9000;
                MusicPlayer.playSong( 0 );
                RevealEffect.reset();
                this.pointerPressed = false;
                this.subState = 6;
                break;

            case 6:
                // Waits for the credits map the same way stage loading does.
                if ( TileMap.reloadIfChanged() )
                {
                    this.subState = 7;
                }
                break;

            case 7:
            {
                boolean skipped = false;
                TileMap.scrollY -= 3;
                g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                TileMap.draw( g );
                g.setColor( 0 );
                g.fillRect( 0, 0, ScreenSize.width, this.bannerHeight );
                g.fillRect( 0, ScreenSize.height - this.bannerHeight, ScreenSize.width, this.bannerHeight );
                // Any press arms the skip. FIRE or 5, or a release after that press, then jumps to
                // the closing effect.
                if ( PointerState.isPressedIn( 0, 0, ScreenSize.width, ScreenSize.height ) )
                {
                    this.pointerPressed = true;
                }

                if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || PointerState.isReleasedIn( 0, 0, ScreenSize.width, ScreenSize.height ) && this.pointerPressed )
                {
                    skipped = true;
                }

                // end credits scroll up between the two black bars
                if ( this.creditsLine <= Credits.creditLines.length - 1 && !skipped )
                {
                    // Credit text is clipped to the band between the bars and the full clip is
                    // restored straight afterwards.
                    g.setClip( 0, this.bannerHeight, ScreenSize.width, ScreenSize.height - this.bannerHeight - this.bannerHeight );
                    if ( this.creditsLine < Credits.creditLines.length )
                    {
                        this.fontLarge.drawTextAligned( g, Credits.creditLines[this.creditsLine], ScreenSize.width >> 1, this.creditsY, Graphics.HCENTER );
                    }

                    g.setClip( 0, 0, ScreenSize.width, ScreenSize.height );
                    this.creditsY -= 2;
                    // A line advances once its bottom has passed above the top bar. Example: a
                    // height of 320 gives bars of 40 and a start y of 280; a 20 px line moving 2
                    // px per frame advances when y drops below 20, after 131 frames.
                    if ( this.creditsY + this.fontLarge.measureHeight( Credits.creditLines[this.creditsLine] ) < this.bannerHeight )
                    {
                        ++this.creditsLine;
                        this.creditsY = ScreenSize.height - this.bannerHeight;
                    }
                }
                else
                {
                    // After the last line or a skip, RevealEffect runs every frame until it
                    // finishes, and then the more-games prompt appears.
                    RevealEffect.step();
                    RevealEffect.paint( g );
                    if ( RevealEffect.isFinished() )
                    {
                        this.pointerPressed = false;
                        MusicPlayer.stopSong();
                        this.menuIndex = 0;
                        this.subState = 8;
                    }
                }
                break;
            }

            case 8:
                g.setColor( 0x0000BB );
                g.fillRect( 0, 0, ScreenSize.width, ScreenSize.height );
                this.fontSmall.drawTextAligned( g, "DO YOU WANT TO", ScreenSize.width >> 1, 120, Graphics.HCENTER );
                this.fontSmall.drawTextAligned( g, "GET MORE GAMES?", ScreenSize.width >> 1, 144, Graphics.HCENTER );
                this.fontLarge.drawTextAligned( g, "YES", ScreenSize.width >> 1, 210, Graphics.HCENTER );
                this.fontLarge.drawTextAligned( g, "NO", ScreenSize.width >> 1, 245, Graphics.HCENTER );
                Bootstrap.getSprite( 34 ).x = ( ScreenSize.width >> 1 ) + 25;
                Bootstrap.getSprite( 34 ).y = this.menuIndex * 35 + 203;
                Bootstrap.getSprite( 34 ).nextFrame();
                Bootstrap.getSprite( 34 ).drawWithOverlays( g );
                this.selectPressed = false;

                for ( int i = 0; i < 2; ++i )
                {
                    if ( PointerState.isPressedIn( ( ScreenSize.width >> 1 ) - 60, 210 + i * 28, 160, 28 ) )
                    {
                        this.pointerPressed = true;
                        this.menuIndex = i;
                    }

                    if ( PointerState.isReleasedIn( ( ScreenSize.width >> 1 ) - 60, 210 + i * 28, 160, 28 ) && this.pointerPressed )
                    {
                        this.pointerPressed = false;
                        this.selectPressed = true;
                    }
                }

                if ( KeyState.consume( KeyState.UP ) && this.menuIndex > 0 )
                {
                    --this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.DOWN ) && this.menuIndex <= 0 )
                {
                    ++this.menuIndex;
                }
                else if ( KeyState.consume( KeyState.FIRE | KeyState.KEY_5 ) || this.selectPressed )
                {
                    this.selectPressed = false;
                    // YES opens the site and ends the MIDlet; NO returns to the main menu.
                    if ( this.menuIndex == 0 )
                    {
                        this.menuIndex = 0;
                        PointerState.reset();
                        openGameWebsite();
                        exitGame();
                    }
                    else if ( this.menuIndex == 1 )
                    {
                        this.menuIndex = 0;
                        PointerState.reset();
                        this.returnToMainMenu();
                    }
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Adds a name and score to the score table. After sorting, a full table is left unchanged when
     * the value in its last position is at least this.score; otherwise the store is rewritten
     * before the new record is added. The name-entry steps of game over and end of run call it
     * with this.score.
     */
    private void saveScore( String name, int points )
    {
        this.scoreTable.sort( 2, 0 );
        if ( this.scoreTable.size() >= this.scoreTable.capacity )
        {
            if ( this.scoreTable.valueAt( this.scoreTable.size() - 1 ) >= this.score )
            {
                return;
            }

            this.scoreTable.rewriteStore( 2, 0 );
        }

        this.scoreTable.addRecord( name, points, 0, 0 );
    }

    /**
     * Ends the MIDlet through the shared midlet reference.
     */
    private static void exitGame()
    {
        midlet.notifyDestroyed();
    }

    /**
     * Asks the platform to open the more-games page and then ends the MIDlet. If the request
     * throws ConnectionNotFoundException, only the trace is printed and the MIDlet keeps running.
     */
    private static void openMoreGames()
    {
        try
        {
            midlet.platformRequest( moreGamesUrl );
            midlet.notifyDestroyed();
        }
        catch ( ConnectionNotFoundException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as openMoreGames, but for the game site.
     */
    private static void openGameWebsite()
    {
        try
        {
            midlet.platformRequest( gameUrl );
            midlet.notifyDestroyed();
        }
        catch ( ConnectionNotFoundException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Leaves play for the main menu. It stops music, discards the stage data and resets the loader,
     * then enters at step -1, which restarts menu music and reloads sprites when needed.
     */
    private void returnToMainMenu()
    {
        MusicPlayer.stopSong();
        // Stage data is discarded and the loader reset only when Bootstrap reports stage data, so
        // a return made before any stage loaded only switches screens.
        if ( Bootstrap.hasStageData() )
        {
            Bootstrap.discardStageData();
            Bootstrap.resetLoader();
        }

        this.screenState = 2;
        this.subState = -1;
    }

    /**
     * Records the stage and loads its spawn data: original and classic use TableSelector.loadTable
     * and master uses StageRunner.run. It is called at stage end (event 260) and again when stage
     * loading reaches step 18.
     */
    private void loadStage( int stage )
    {
        this.stageIndex = stage;
        if ( Tally.gameMode == 0 || Tally.gameMode == 1 )
        {
            Log.print( "Change level->" + stage + " (short mode)" );
            TableSelector.loadTable( stage );
        }
        else
        {
            Log.print( "Change level->" + stage + " (large mode)" );
            StageRunner.run( stage );
        }
    }

    /**
     * Prints free heap as bytes, whole KB and fractional MB; render calls it once a stage map has
     * finished loading.
     */
    public static void logMemory( String label )
    {
        System.out.println( label + " -> " + Runtime.getRuntime().freeMemory() + " Bytes " + Runtime.getRuntime().freeMemory() / 1024L + " KB " + Runtime.getRuntime().freeMemory() / 1024L / 1024.0F + "MB" );
    }

    /**
     * Whatever the argument, sets loaderStarted, which stops stage loading from starting another
     * GameThread, and returns true.
     */
    static boolean setLoaderStarted( boolean ready )
    {
        loaderStarted = true;
        return true;
    }

    /**
     * Returns the bossTable array of the given canvas.
     */
    static int[] getBossTable( MainGameCanvas canvas )
    {
        return canvas.bossTable;
    }

    /**
     * Reads the stageIndex of the given canvas, which counts from 0 for the first stage.
     */
    static int getStageIndex( MainGameCanvas canvas )
    {
        return canvas.stageIndex;
    }

    /**
     * Same sharing as getBossTable.
     */
    static int[] getMasterBossTable( MainGameCanvas canvas )
    {
        return canvas.masterBossTable;
    }
}
