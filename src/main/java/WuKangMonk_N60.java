/*
 * Runs a three-level side-scrolling chase game, with its menus, a local high-score table and
 * optional online score pages, as one MIDlet. startApp creates the MIDI players and the sprites,
 * parses the saved score record, and starts a 60 ms timer. The timer task uses screenState to
 * decide each tick whether to repaint the game canvas, tick the menu canvas or tick one of the two
 * network forms. Key handlers only set shared fields such as confirmPressed, playerPose,
 * jumpPressed or screenState; the next tick or paint acts on them, so drawing, collision,
 * scrolling and level changes all happen inside GameCanvas.paint. endGame clears the per-run state
 * and shows the game-over screen, from which the score prompt, NameEntryForm and ScoreSubmitForm
 * save the sorted table through ScoreStore and may post it to the Score-Server address. Every
 * class reads and writes the same outer fields, so a value set on one screen often decides what
 * another screen does next.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class WuKangMonk_N60 extends MIDlet {

	/**
	 * Display for this MIDlet. Every screen change, including the forms and the error alert, goes
	 * through setCurrent on it.
	 */
	Display display;
	MenuCanvas menuCanvas;
	GameCanvas gameCanvas;
	ScoreSubmitForm scoreSubmitForm;
	HallOfFameForm hallOfFameForm;
	/**
	 * Counts game-canvas paints up to a cap of 2. It is zeroed whenever the game canvas is about
	 * to be shown or left, and repaintIfShown reads it.
	 */
	public int paintsSinceShown;
	/**
	 * While true, GameCanvas.paint draws only the PAUSED banner and skips all movement, and the
	 * movement keys are ignored. The right soft key toggles it, and repaintIfShown sets it when
	 * the game canvas has gone out of view.
	 */
	public boolean paused;
	/**
	 * Chosen on the submit prompt (state 14). The Yes keys set it true so NameEntryForm goes on to
	 * the online submit form; the No keys set it false so the score is only saved locally.
	 */
	public boolean onlineEnabled;
	// Serialized local high-score table as stored in the record store.
	String scoreRecord;

	String statusText;

	/**
	 * Name typed into NameEntryForm. It is written into table slot 5 before sorting and handed to
	 * ScoreSubmitForm.
	 */
	String playerName;

	/**
	 * Six entries parallel to playerScores. Slot 5 is where a new result is placed before
	 * sortScores, so after sorting it holds the lowest entry. The top score screen lists only
	 * slots 0 to 4.
	 */
	String[] playerNames;
	int[] playerScores;

	public int selectedIndex;

	public int highScore;

	public NameEntryForm nameEntryForm;

	public TextField nameField;
	/**
	 * Highest level that can be picked on the Load Game screen. It is stored after the '_' of the
	 * score record, restored by loadSettings, and raised from levelIndex when Exit is chosen.
	 */
	int highestLevel;

	Player bgmPlayer;
	/**
	 * These players and introPlayer are created and prefetched in startApp and closed in pauseApp.
	 * playMusic stops each of them before starting the one it was asked for.
	 */
	Player collectPlayer;
	Player levelPlayer;
	Player gameOverPlayer;
	Player roarPlayer;

	int loadProgress;

	/**
	 * Arrow bitmap passed to MenuRenderer.drawMenu with the menu and also turned by drawRotated
	 * for the scroll and soft-key arrows.
	 */
	public Image arrowImage;

	/**
	 * One-shot confirm flag: FIRE, the soft keys and key 1 set it to 1, and MenuCanvas.tick acts
	 * on it and sets it back to 0, so one press moves the menus one step.
	 */
	int confirmPressed;

	int frameTimer;

	/**
	 * Taken from the game canvas size in its constructor and used for layout on both canvases.
	 */
	int screenWidth;

	int screenHeight;

	int pauseCount;

	/**
	 * Top of the page titles; initLayout sets it to 5. textTop is derived from it, and the upward
	 * scroll arrow is drawn one row below it.
	 */
	int titleY;

	/**
	 * Height of the scrolling text area, rowHeight * scrollStep, which with initLayout's values is
	 * 14 * 12 = 168 px. The downward arrow is drawn 3 px under textTop plus this height.
	 */
	int textBoxHeight;

	int textX;

	/**
	 * Characters per wrapped line, passed to wrapText; initLayout sets it to 30.
	 */
	int lineLength;

	/**
	 * Pixels moved per UP or DOWN on a text page (12 after initLayout). It also serves as the row
	 * count in textBoxHeight.
	 */
	int scrollStep;

	int textTop;

	/**
	 * Accumulated scroll offset of the open text page, passed to MenuRenderer.drawScrollText on
	 * each paint. applyAction changes it, and opening a page from the main menu puts it back to 0.
	 */
	int textScroll;

	/**
	 * Tick counter shared by both canvases, wrapping from 1001 back to 0. Blinking and log swing
	 * (remainder 3), chaser steps (remainder 2) and the end of each level intro (remainder 45) are
	 * all timed from it.
	 */
	int frameCounter;

	/**
	 * 0 makes the Sound label read "on", 1 makes it read "off". The main-menu Sound entry flips
	 * it.
	 */
	byte soundOff;

	/**
	 * Drives both drawing and ticking: 0 loading, 1 title, 2 main menu, 3 to 7 the menu pages, 8
	 * exit, 10 game, 11 game over, 12 and 13 level loading, 14 submit prompt, 15 submit form, 16
	 * hall of fame form, 17 level choice, 20 pause menu.
	 */
	byte screenState;

	/**
	 * Progress of the loading bars, in steps of 5 px up to 20 steps. State 0 advances it on every
	 * paint and state 13 on every third tick.
	 */
	byte loadingStep;

	/**
	 * Set to 0 after loading and to 5 by the title screen. MenuCanvas.tick ignores confirm presses
	 * until it is 5.
	 */
	byte titlePhase;

	/**
	 * 1 while a run can be resumed. With it set, the left soft key in the game opens the pause
	 * menu, and the first main-menu label reads "Continue2play".
	 */
	byte gameInProgress;

	/**
	 * 1-based cursor into menuLabels on the main menu, or into pauseLabels elsewhere, kept as a
	 * byte. startApp sets it to 1.
	 */
	byte menuIndex;

	/**
	 * 1 after a run ended through endGame, New Game or a saved name. It makes the first main-menu
	 * label "Play again" and takes priority over gameInProgress.
	 */
	byte playAgain;

	/**
	 * Pixel height of one text line, 14 after initLayout.
	 */
	byte rowHeight;

	/**
	 * Last value returned by MenuRenderer.drawScrollText. The canvas treats 1 as nothing to
	 * scroll, 2 as at the top and 8 as at the bottom, and hides the matching arrow and refuses the
	 * matching key.
	 */
	byte scrollState;

	/**
	 * Toggled by key 0 on the menu canvas. While it is true, applyAction's case 1 leaves textY
	 * alone; opening a page from the main menu clears it.
	 */
	boolean frozen;

	int[] cellData;

	/**
	 * Texts for the menu pages: 0 story (state 3), 1 how to play (4), 4 hall of fame intro (6), 5
	 * about (7); 2 and 3 are empty. A '#' marks a forced line break for wrapText.
	 */
	public String[] pageTexts;

	/**
	 * Main-menu entries in menuIndex order (1-based). Entries 0 and 3 are overwritten on every
	 * tick, so their literals here are only starting values.
	 */
	public String[] menuLabels;

	/**
	 * Pause-menu entries; menuIndex 1 to 3 selects them in the state-20 branch of MenuCanvas.tick.
	 */
	public String[] pauseLabels;

	/**
	 * Line end offsets that wrapText computes for pageTexts[0], [1], [5] and [4] respectively.
	 * They are passed to MenuRenderer.drawScrollText with the matching text.
	 */
	public Vector storyBreaks;

	public Vector howToPlayBreaks;

	public Vector aboutBreaks;

	public Vector hallOfFameBreaks;

	/**
	 * The game-over screen starts gameOverPlayer only while this is true and then clears it, so
	 * the sound is started on one paint rather than on every repaint.
	 */
	public boolean gameOver;

	/**
	 * Running score, 10 points per lantern lit. reset, initLayout and the Load Game start clear
	 * it; endGame keeps it so the game-over flow can place it in the table.
	 */
	public int finalScore;

	/**
	 * Sprites loaded in startApp. If any createImage call throws, the catch there skips every
	 * later load and leaves those fields null.
	 */
	Image backgroundImage;
	Image ground2Image;
	Image plantsImage;
	Image logImage;
	Image sitImage;
	Image tigerImage1;
	Image tigerImage2;
	Image tigerImage3;
	Image angle1kImage1;
	Image angle1kImage2;
	Image angle1kImage3;
	Image straight1kImage1;
	Image yellowLanternImage1;
	Image straight1kImage3;
	Image angle2kImage1;
	Image angle2kImage2;
	Image angle2kImage3;
	Image straight2kImage1;
	Image straight2kImage2;
	Image straight2kImage3;
	Image standImage;
	Image runImage1;
	Image runImage2;
	Image runImage3;
	Image redLanternImage1;
	Image redLanternImage2;

	Image potionImage;
	Image ground1Image;
	Image pondImage1;

	Image pondImage2;
	Image level3LogImage;
	Image groundImage;
	Image introImage;
	Image joystickImage;
	Image backImage;
	Image scrollImage1;
	Image scrollImage2;
	Image goalImage;
	Image roarImage;
	Image borderImage;
	Image cursorImage;

	/**
	 * Height of the red menu panel. States 2 and 20 grow it 10 px per paint from 12 up to
	 * screenHeight - 12, and state 11 sets it there at once.
	 */
	int panelHeight;
	/**
	 * Horizontal offset of the background layer. It moves 3 px per walk or jump paint and returns
	 * to 0 once it passes about 173 in either direction.
	 */
	int backgroundX;
	/**
	 * Right-walk animation counter, 1 to 9. Standing still sets it to 0 so the next walk starts on
	 * the first frame.
	 */
	int walkFrame;
	/**
	 * Left-walk animation counter, 0 to 15.
	 */
	int walkLeftFrame;
	/**
	 * Set to 1 when a jump ends on a block and to 0 on each falling paint. While it is set, the
	 * walk frames may show even if jumpPhase is not 0.
	 */
	int landed;
	int tigerFrame;
	int backgroundY;
	/**
	 * Drawing cursor for the level-1 strip and the level-3 sinking strip; it is not a position.
	 * The level-2 and normal level-3 strips set it to 0 before each of their loops.
	 */
	int groundTileX;
	/**
	 * Player pose: 0 stand right, 1 walk right, 2 jump started, 3 walk left, 4 crouch, 5 stand
	 * left, 7 landing facing right, 8 landing facing left. Key presses and releases set it, and
	 * paint reads it to pick a frame and a movement branch.
	 */
	int playerPose;
	int groundX;
	/**
	 * Set to 1 by UP and cleared only by the resets. After the first jump, the jump blocks in
	 * paint therefore run on every paint whose jumpPhase is 1 or 2.
	 */
	int jumpPressed;
	/**
	 * Screen offset of the 35 placed objects and the goal: screen x is xPositions[i] + objectsX.
	 * It moves 5 per walk step and 7 per jump paint, faster than the ground.
	 */
	int objectsX;
	/**
	 * How far the player has come in the level: +4 per forward step or jump paint, -4 backward.
	 * The level ends are checked at 1500, 2550 and 2000, and each movement branch runs only inside
	 * a fixed distance range.
	 */
	int distance;
	/**
	 * Shared 0 to 29 blink counter for all lanterns; see the level-1 loop.
	 */
	int lanternBlink;
	/**
	 * Y of the player's feet, since the player is drawn with anchor 33 (BOTTOM|HCENTER). 173 is
	 * the ground; 115, 70 and 35 are the three block heights a jump can reach.
	 */
	int playerY;
	/**
	 * Horizontal swing of the level-3 logs, 0 to 36 px, added to each log's x.
	 */
	int logSwing;
	/**
	 * Counts the paints of the right-facing landing frame (playerPose 7).
	 */
	byte landingTicks;
	/**
	 * Walk-off flags for block heights 1 to 3. Each is set to 1 on landing and stepped to 2 by the
	 * next walk step, which drops the player into a fall.
	 */
	byte onPlatform1;
	byte onPlatform2;
	byte landingTicksLeft;
	/**
	 * Which block height the player stands on: 0 ground, 1 to 3 for playerY 115, 70 and 35. It
	 * picks which jump block runs, and UP is refused at 3.
	 */
	byte platformLevel;
	byte onPlatform3;
	/**
	 * 0 while the kite dives, 1 while it climbs back. It chooses between the angled and the
	 * straight kite frames.
	 */
	byte kiteClimbing;
	byte actionState;

	/**
	 * Result of the latest lantern test; it only has meaning inside the loop that sets it.
	 */
	boolean lanternHit;

	boolean tigerHit;

	boolean kiteHit;

	boolean potionHit;

	/**
	 * True for about a hundred paints after a potion is picked up. While it is set, kite hits are
	 * ignored and the player blinks.
	 */
	boolean potionActive;

	/**
	 * Set in level 3 when the player overlaps a pond. With the player on the ground, it starts the
	 * sinking sequence that ends in endGame.
	 */
	boolean caught;

	/**
	 * True while the player overlaps a level-3 log. The log then carries every scrolling layer
	 * with it, and the pond test is skipped.
	 */
	boolean onLog;

	/**
	 * Screen position of the chaser's bottom centre. tigerY changes only in level 3, where the
	 * chaser climbs toward a raised player.
	 */
	int tigerX;

	int tigerY;

	int deltaTime;

	/**
	 * Level number last confirmed with FIRE at a level end. Paint moves on only when it equals the
	 * level just finished; the Load Game screen presets it to 2 for level 3.
	 */
	int finishedLevel;

	/**
	 * Separate 1 to 9 walk counter for the level-2 exit slide.
	 */
	int slideWalkFrame;

	/**
	 * Kite position, bottom-centre anchored. updateKite moves it, and walking also shifts kiteX
	 * with the scenery.
	 */
	int kiteX;

	/**
	 * Current level, 1 to 3. endGame sets it to 0, so no level is drawn until the Load Game screen
	 * sets it again from chosenLevel.
	 */
	int levelIndex;

	/**
	 * Lanterns lit in the current level. Ten are needed to finish, and each one also adds 10 to
	 * finalScore.
	 */
	int lanternsLit;

	/**
	 * 0 while the level title text shows. Movement keys and kite launches wait for 1.
	 */
	int introOver;

	/**
	 * Y of the level-3 logs, bobbing by 1 or 2 px around 172.
	 */
	int logY;

	/**
	 * Offset of the level-3 ponds, ground pieces and logs. It moves 4 per walk step and 6 on most
	 * jump paints.
	 */
	int level3X;

	int sinkShiftX;

	int charCount;

	/**
	 * Scene offset for the level-2 exit slide, falling from 0 to -170.
	 */
	int slideX;

	/**
	 * 0 to 15 animation counter shared by all the kite frame sets.
	 */
	int kiteFrame;

	/**
	 * 1 while a kite is in the air. updateKite launches a new one only when it is 0.
	 */
	byte kiteFlying;

	/**
	 * Direction of the log swing: 0 while logSwing grows, 1 while it shrinks.
	 */
	byte logDirection;

	/**
	 * Kite launch side from randomKiteSide. Side 0 drifts right; sides 1 and 2 drift left from x
	 * 190 and x 110.
	 */
	int kiteSide;

	int contrast;

	int maxLives;

	/**
	 * Blink counters used only while potionActive. Each one decides on which paints its frame is
	 * drawn.
	 */
	int riseLeftBlink;

	int riseBlink;

	int bulletCount;

	/**
	 * 0 to 9 phase shared by all the ponds and also used for the log bob. It advances once for
	 * each pond drawn.
	 */
	int hazardPhase;

	byte fallLeftBlink;

	byte fallBlink;

	byte idleBlink;

	byte idleLeftBlink;

	byte crouchBlink;
	byte crouchLeftBlink;

	byte standBlink;

	byte standLeftBlink;

	/**
	 * World x of the 35 object slots. Together with yPositions, lanternFlags, lanternLitFlags and
	 * potionFlags it forms one table indexed by slot, and every loop over it assumes exactly 35
	 * entries.
	 */
	int[] xPositions;
	int[] yPositions;
	/**
	 * 1 marks a slot that carries a lantern. 16 of the 35 slots do, so a level is finished with 10
	 * of those 16 lit.
	 */
	byte[] lanternFlags;

	/**
	 * 1 once the slot's lantern has been lit. It is cleared at every level end and at every reset.
	 */
	byte[] lanternLitFlags;

	/**
	 * 0 on the ground or on a block, 1 while rising, 2 while falling.
	 */
	byte jumpPhase;

	/**
	 * 1 while the slot still holds an untaken potion. Every reset and level end restores the four
	 * 1s.
	 */
	byte[] potionFlags;

	/**
	 * 1 once the level-2 goal marker has been touched, which stops it being drawn.
	 */
	byte goalTaken;

	boolean goalHit;

	int[] ground1FlippedXs;
	int[] ground1Xs;
	int[] pondXs;
	int[] groundPieceFlippedXs;
	int[] groundPieceXs;
	int[] logXs;
	/**
	 * Level highlighted on the Load Game screen, from 1 to highestLevel. FIRE copies it to
	 * levelIndex.
	 */
	int chosenLevel;

  /**
   * 0 until levelPlayer has been started for the current level; levels 2 and 3 start it once.
   */
  int levelMusicStarted;
  /**
   * Text y used by applyAction's case 1. Pages put it back to textTop when they are opened.
   */
  int textY;
  Image straight1kImage2;
  Image yellowLanternImage2;
  Image barImage;
  /**
   * 0 after a reset, 1 after RIGHT, 2 after LEFT. Jumps use it to pick the right or left branch,
   * and idle frames are mirrored for 2.
   */
  byte facing;
  /**
   * Kite y. It is 0 at launch, grows by 3 per dive paint and shrinks by 3 per climb paint.
   */
  int kiteY;
  /**
   * Paints since the potion effect began. Once it has passed 100, the effect ends and the timer
   * returns to 0.
   */
  int potionTimer;
  /**
   * 0 to 5 blink counter for the roar overlay.
   */
  int roarBlink;
  /**
   * Kite sprite set: 0 uses the angle2k and straight2k frames, 1 the angle1k and straight1k
   * frames, and 2 means not chosen yet.
   */
  int kiteType;
	/**
	 * Played on the title screen after loading; created in startApp.
	 */
	Player introPlayer;
	/**
	 * Timer created and scheduled by startApp and cancelled by pauseApp. A new one is made on
	 * every start.
	 */
	Timer timer;
	Image scrollUpImage;
	int tickCount;
	int countdown;
    String swapName;
    public int swapScore;
    public int swaps;
    int scrollEndY;
    byte subState;
    int digits[];
    /**
     * initLayout sets this to the very same array as pageTexts, so replacing entries through it
     * changes pageTexts too.
     */
    public String pages[];
    public boolean current;

/**
 * MIDlet holding all game and menu state in shared fields. The menu canvas, the game canvas and
 * the forms all read and write these same fields, so one value can mean different things depending
 * on screenState.
 */
  public WuKangMonk_N60() {
    new TimerTask() {
      private final WuKangMonk_N60 game;

      {
        game = WuKangMonk_N60.this;
      }

      // Dispatch by screenState: 10 repaints the game canvas, 15 and 16 tick the forms, every other
      // state ticks the menu canvas.
      public final void run() {
        if (game.screenState == 10) {
          game.gameCanvas.repaintIfShown();
          return;
        }
        if (game.screenState == 15) {
          game.scoreSubmitForm.tick();
          return;
        }
        if (game.screenState == 16) {
          game.hallOfFameForm.tick();
          return;
        }
        game.menuCanvas.tick();
      }
    };
    new Timer();
    // Default table entries, all scoring 0. loadSettings replaces them field by field, as far as
    // the stored record parses.
    playerNames = new String[]{"Allen", "Weaver", "Sachs", "Rickman ", "Enrico", "Fern"};
    playerScores = new int[]{0, 0, 0, 0, 0, 0};
    // Building the form also assigns the outer nameField, which the form's OK handler reads.
    nameEntryForm = new NameEntryForm();
    highestLevel = 1;
    levelMusicStarted = 0;
    soundOff = 0;
    menuIndex = -1;
    cellData = new int[]{1, 1, 1, 1, 1, 1};
    int[] modeFlags = {1, 1, 1, 1};
    // Index order matters: the menu pages read entries 0, 1, 4 and 5, and initLayout wraps those
    // four into the break vectors.
    pageTexts = new String[]{"Lao Chen needs to pass the test of the enchanted forest before he can become a Wu Kang Monk! Follow the trail of light to escape the man eating tiger! Pick up ancient potion to defend yourself against the attacks of killer kites and be sure not to fall in the ponds of poison! It\u2019s a matter of life or death in the ultimate Survival Test!",
        "Press 4 or LEFT to move left. # Press 6 or RIGHT to move right. # Press 2 or UP to jump. # Press 8 or DOWN to duck.           ",
        "", "",
        "List of top 10 players and their score. Downloading data may take some time.This functionality is available  only with compatible handsets & operator networks.",
        "Copyright \u00a9 Lantern Games Ltd. For any enquiries,send an email to # games@lanterngames.example  # Visit us at # www.lanterngames.example     "};
    // The order of these eight labels must match the menuIndex cases in MenuCanvas.tick and the
    // menuLabels lookups in paint.
    menuLabels = new String[]{"Start2play", "Game2play", "How2play", "Sound (on)", "Top Score", "Hall of Fame", "About", "Exit"};
    String[] modeNames = {"Practice Mode", "Play Mode", "Load Game", "Main Menu"};
    pauseLabels = new String[]{"Continue2play", "New Game", "Main Menu"};
    storyBreaks = new Vector<>();
    howToPlayBreaks = new Vector<>();
    hallOfFameBreaks = new Vector<>();
    aboutBreaks = new Vector<>();
    // Starts true so that the first game-over screen plays its sound.
    gameOver = true;
    panelHeight = 12;
    backgroundX = 0;
    walkFrame = 1;
    walkLeftFrame = 0;
    landed = 0;
    tigerFrame = 1;
    backgroundY = 0;
    groundTileX = 0;
    jumpPressed = 0;
    objectsX = 0;
    distance = 0;
    lanternBlink = 0;
    // 173 is the player's ground line; jumps and level changes always return playerY to it.
    playerY = 173;
    logSwing = 0;
    facing = 0;
    landingTicks = 0;
    onPlatform1 = 0;
    onPlatform2 = 0;
    landingTicksLeft = 0;
    platformLevel = 0;
    onPlatform3 = 0;
    kiteClimbing = 0;
    caught = false;
    onLog = false;
    // The chaser starts 1000 px off the left edge; paint moves it closer over time.
    tigerX = -1000;
    tigerY = 173;
    levelIndex = 1;
    finishedLevel = 0;
    slideWalkFrame = 0;
    kiteX = 190;
    lanternsLit = 0;
    logY = 172;
    introOver = 0;
    roarBlink = 0;
    new Random();
    kiteFlying = 0;
    logDirection = 0;
    kiteFrame = 0;
    // 2 means not chosen, so the first kite paint picks a random sprite set.
    kiteType = 2;
    riseLeftBlink = 0;
    riseBlink = 0;
    // World x of each slot, in increasing order. objectsX moves 5 per walk step while distance
    // grows by 4, so walking to distance 1500 (375 steps) shifts the slots by 1875 px.
    xPositions = new int[]{80, 130, 180, 280, 330, 430, 480, 530, 630, 680, 780, 830, 880, 980, 1030, 1080, 1190, 1240, 1290,
        1390, 1450, 1500, 1600, 1650, 1750, 1800, 1850, 1950, 2000, 2050, 2150, 2210, 2260, 2360, 2410};
    // Only three rows occur, 45, 80 and 125, one for each jump landing window (35..45, 70..80,
    // 115..125).
    yPositions = new int[]{125, 80, 125, 125, 80, 125, 80, 45, 80, 125, 45, 80, 125, 80, 125, 80, 45, 80, 125, 125, 80, 125,
        80, 125, 125, 80, 45, 45, 80, 125, 125, 80, 125, 80, 125};
    lanternFlags = new byte[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 1,
        1, 0, 1};
    lanternLitFlags = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0};
    jumpPhase = 0;
    potionFlags = new byte[]{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0,
        0, 0, 0};
    goalTaken = 0;
    // Level-3 pieces: the paint loops use 4 entries of ground1FlippedXs and ground1Xs, 22 of
    // pondXs, 6 of groundPieceFlippedXs and groundPieceXs, and 10 of logXs. Changing a length means
    // changing those loop bounds.
    ground1FlippedXs = new int[]{243, 799, 1818, 2374};
    ground1Xs = new int[]{202, 758, 1777, 2333};
    pondXs = new int[]{129, 173, 268, 312, 685, 729, 824, 868, 1243, 1286, 1330, 1704, 1748, 1843, 1887, 2260, 2304,
        2399, 2443, 2818, 2861, 2905};
    groundPieceFlippedXs = new int[]{-33, 521, 1077, 1540, 2096, 2652};
    groundPieceXs = new int[]{350, 907, 1370, 1926, 2482, 2945};
    // Ten level-3 logs, drawn at logY with logSwing and level3X added to each x.
    logXs = new int[]{141, 279, 692, 831, 1251, 1711, 1850, 2267, 2406, 2825};
    chosenLevel = 1;
    // Both canvases are built here. GameCanvas's constructor records the screen size, which the
    // menu canvas also uses for layout.
    menuCanvas = new MenuCanvas();
    gameCanvas = new GameCanvas();
    display = Display.getDisplay(this);
  }

  /**
   * Full-screen canvas for the title, main menu, text pages, scores, loading bars and pause menu,
   * all selected by screenState.
   */
  final class MenuCanvas extends FullCanvas {
    /**
     * Outer instance, kept so the canvas reads and writes the shared game fields.
     */
    private final WuKangMonk_N60 game;

    MenuCanvas() {
      game = WuKangMonk_N60.this;
    }

    /**
     * Draws whatever screenState asks for. Several states also advance counters or change
     * screenState here, so painting is part of the state machine, not only drawing.
     */
    public final void paint(Graphics graphics) {
      DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
      switch (game.screenState) {
        // Loading screen shown at start-up; each paint adds one step to the bar.
        case 0:
          graphics.setColor(255, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          game.loadingStep++;
          // confirmPressed stays 0 during loading, so confirm presses made meanwhile are discarded.
          game.confirmPressed = 0;
          // Anchor 20 is TOP|LEFT, so the intro image's top-left corner sits at the screen's
          // corner.
          graphics.drawImage(game.introImage, 0, 0, 20);
          graphics.setColor(0, 0, 0);
          // Progress bar: 5 px per step. After 20 paints it fills 100 px inside the 102 px
          // outline, and loadingStep > 19 then ends the loading screen.
          graphics.fillRect(38, 196, game.loadingStep * 5, 8);
          graphics.setColor(255, 255, 0);
          graphics.drawRect(37, 195, 102, 9);
          if (game.loadingStep > 19) {
            // reset zeroes the score, and initLayout wraps the page texts; the wrapping has to be
            // done before any text page is painted.
            game.reset();
            game.initLayout();
            // The intro tune starts as the title appears.
            game.playMusic(game.introPlayer);
            game.screenState = 1;
            game.loadingStep = 0;
            game.titlePhase = 0;
            return;
          }
          break;
        case 1:
          game.pauseCount++;
          // Anchor 17 is TOP|HCENTER, which centres the hint at y 185. The title state draws only
          // this image, over whatever the loading screen left.
          graphics.drawImage(game.joystickImage, game.screenWidth / 2, 185, 17);
          // titlePhase 5 is what allows tick() to act on a confirm press, and only this title state
          // sets it.
          game.titlePhase = 5;
          return;
        case 2:
          graphics.setColor(0, 0, 0);
          // Black background, then the bar image at the top and at the panel's current bottom,
          // with a red fill between them.
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 0, 0);
          graphics.drawImage(game.barImage, 0, 0, 20);
          graphics.fillRect(15, 12, game.screenWidth - 30, game.panelHeight);
          graphics.drawImage(game.barImage, 0, game.panelHeight, 20);
          // panelHeight is the height of the red panel. It grows by 10 per paint until 12 px above
          // the bottom, so the panel unrolls over several frames. The soft key and resetState put
          // it back to 12 to replay this.
          if (game.panelHeight < game.screenHeight - 12) {
            game.panelHeight = game.panelHeight + 10;
          }
          graphics.setClip(0, 0, game.screenWidth, game.panelHeight - 7);
          graphics.drawImage(game.scrollImage1, 22, 30, 20);
          // The right-hand decoration is scrollImage1 mirrored (8192); the bottom one is
          // scrollImage2 turned half round (180).
          directGraphics.drawImage(game.scrollImage1, game.screenWidth - 35, 30, 20, 8192);
          graphics.drawImage(game.scrollImage2, 21, 15, 20);
          directGraphics.drawImage(game.scrollImage2, 21, 183, 20, 180);
          graphics.setColor(0, 255, 0);
          // The soft-key arrows show on 2 of every 3 ticks, which makes them blink.
          if (game.frameCounter % 3 != 0) {
            game.drawRotated(directGraphics, 20, game.screenHeight - 12, 6, 90);
            game.drawRotated(directGraphics, game.screenWidth - 20, game.screenHeight - 12, 6, 270);
          }
          // The menu starts 40 px left of centre at y 40; menuIndex and arrowImage are passed
          // along for the cursor.
          MenuRenderer.drawMenu(graphics, game.menuLabels, game.screenWidth / 2 - 40, 40, game.menuIndex, game.arrowImage);
          return;
        case 3:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(16763904);
          // Titles use the medium bold system font and body text the small bold one (face 0, style
          // 1, size 0 or 8).
          graphics.setFont(Font.getFont(0, 1, 0));
          // States 3 and 4 title with menuLabels[state - 2]; states 5 to 7 with menuLabels[state -
          // 1]. Both follow the menu order, so the entries must not be reordered.
          graphics.drawString(game.menuLabels[game.screenState - 2], game.screenWidth / 2, game.titleY, 17);
          graphics.setFont(Font.getFont(0, 1, 8));
          // The return value becomes scrollState, which decides which arrows show and which scroll
          // keys are accepted.
          game.scrollState = MenuRenderer.drawScrollText(graphics, game.storyBreaks, game.pageTexts[0], game.screenWidth, game.screenHeight, game.titleY, game.textBoxHeight, game.rowHeight, game.textX, game.textY, game.textScroll, game.scrollStep);
          // A full-screen clip is restored so the arrows outside the text box are not cut off.
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          if (game.scrollState != 1) {
            if (game.scrollState != 2) {
              // The up arrow goes one row below the title and the down arrow 3 px below the text
              // box.
              game.drawRotated(directGraphics, game.screenWidth / 2, game.titleY + game.rowHeight + 2, 6, 0);
            }
            if (game.scrollState != 8) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.textTop + game.textBoxHeight + 3, 6, 180);
              return;
            }
          }
          break;
        case 4:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 255, 255);
          graphics.setColor(16763904);
          graphics.setFont(Font.getFont(0, 1, 0));
          graphics.drawString(game.menuLabels[game.screenState - 2], game.screenWidth / 2, game.titleY, 17);
          graphics.setFont(Font.getFont(0, 1, 8));
          // Same layout as the story page, with the how-to-play text and its breaks.
          game.scrollState = MenuRenderer.drawScrollText(graphics, game.howToPlayBreaks, game.pageTexts[1], game.screenWidth, game.screenHeight, game.titleY, game.textBoxHeight, game.rowHeight, game.textX, game.textY, game.textScroll, game.scrollStep);
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          if (game.scrollState != 1) {
            if (game.scrollState != 2) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.titleY + game.rowHeight + 2, 6, 0);
            }
            if (game.scrollState != 8) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.textTop + game.textBoxHeight + 3, 6, 180);
              return;
            }
          }
          break;
        case 5:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 255, 255);
          graphics.setColor(16763904);
          graphics.setFont(Font.getFont(0, 1, 0));
          // The top score page is entry 4 of menuLabels, so from here on the title index is
          // screenState - 1.
          graphics.drawString(game.menuLabels[game.screenState - 1], game.screenWidth / 2, game.titleY, 17);
          graphics.setColor(255, 0, 0);
          graphics.setFont(Font.getFont(0, 1, 8));
          graphics.drawString("Name", 10, 25, 20);
          graphics.drawString("Score", 80, 25, 20);
          graphics.drawString("\u00a9Lantern Games", game.screenWidth / 2, game.screenHeight - 12, 17);
          graphics.setFont(Font.getFont(0, 1, 8));
          // Five rows, 14 px apart from y 40, with names at x 12 and scores at x 80. Slot 5 is the
          // scratch slot and is not shown.
          for (int i = 0; i < game.playerScores.length - 1; i++) {
            graphics.drawString("" + game.playerNames[i], 12, i * 14 + 40, 20);
            graphics.drawString("" + game.playerScores[i], 80, i * 14 + 40, 20);
          }
          return;
        case 6:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 255, 255);
          graphics.setColor(16763904);
          graphics.setFont(Font.getFont(0, 1, 0));
          graphics.drawString(game.menuLabels[game.screenState - 1], game.screenWidth / 2, game.titleY, 17);
          graphics.setFont(Font.getFont(0, 1, 8));
          // The hall of fame page shows its intro text only; the online table itself is in
          // HallOfFameForm.
          game.scrollState = MenuRenderer.drawScrollText(graphics, game.hallOfFameBreaks, game.pageTexts[4], game.screenWidth, game.screenHeight, game.titleY, game.textBoxHeight, game.rowHeight, game.textX, game.textY, game.textScroll, game.scrollStep);
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          if (game.scrollState != 1) {
            if (game.scrollState != 2) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.titleY + game.rowHeight + 2, 6, 0);
            }
            if (game.scrollState != 8) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.textTop + game.textBoxHeight + 3, 6, 180);
            }
          }
          // Soft-key labels: Continue (left) opens the online table and Back (right) returns to
          // the menu.
          graphics.setFont(Font.getFont(0, 1, 8));
          graphics.drawString("Back", getWidth() - 2, getHeight() - 12, 24);
          graphics.drawString("Continue", 2, getHeight() - 12, 20);
          return;
        case 7:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 255, 255);
          graphics.setColor(255, 0, 0);
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(16763904);
          graphics.setFont(Font.getFont(0, 1, 0));
          graphics.drawString(game.menuLabels[game.screenState - 1], game.screenWidth / 2, game.titleY, 17);
          graphics.setFont(Font.getFont(0, 1, 8));
          game.scrollState = MenuRenderer.drawScrollText(graphics, game.aboutBreaks, game.pageTexts[5], game.screenWidth, game.screenHeight, game.titleY, game.textBoxHeight, game.rowHeight, game.textX, game.textY, game.textScroll, game.scrollStep);
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          if (game.scrollState != 1) {
            if (game.scrollState != 2) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.titleY + game.rowHeight + 2, 6, 0);
            }
            if (game.scrollState != 8) {
              game.drawRotated(directGraphics, game.screenWidth / 2, game.textTop + game.textBoxHeight + 3, 6, 180);
              return;
            }
          }
          break;
        case 8:
          // Reached only if a repaint happens after Exit; tick has already saved and ended the
          // MIDlet.
          game.notifyDestroyed();
          return;
        case 10:
          // Setting paintsSinceShown to 0 before switching canvases keeps repaintIfShown() from pausing a
          // canvas that has not painted yet.
          game.paintsSinceShown = 0;
          if (game.playAgain == 1) {
            game.playAgain = 0;
          }
          // Once the game canvas is current, the timer task calls repaintIfShown because
          // screenState is 10.
          game.display.setCurrent(game.gameCanvas);
          return;
        case 11:
          if (game.gameOver) {
            game.playMusic(game.gameOverPlayer);
            game.gameOver = false;
          }
          // The game-over panel appears fully unrolled at once; a confirm then moves on to the
          // submit prompt.
          game.panelHeight = game.screenHeight - 12;
          graphics.setFont(Font.getFont(0, 1, 8));
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 0, 0);
          graphics.drawImage(game.barImage, 0, 0, 20);
          graphics.fillRect(15, 12, game.screenWidth - 30, game.panelHeight);
          graphics.drawImage(game.barImage, 0, game.panelHeight, 20);
          graphics.drawImage(game.scrollImage1, 22, 30, 20);
          directGraphics.drawImage(game.scrollImage1, game.screenWidth - 35, 30, 20, 8192);
          graphics.drawImage(game.scrollImage2, 21, 15, 20);
          directGraphics.drawImage(game.scrollImage2, 21, 183, 20, 180);
          graphics.setColor(255, 255, 0);
          graphics.drawString("GAME OVER", game.screenWidth / 2, game.screenHeight / 2, 17);
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          return;
        case 12:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 255, 255);
          graphics.setColor(255, 0, 0);
          // One blank frame, then state 13 without waiting for a key.
          game.screenState = 13;
          return;
        case 13:
          graphics.setColor(255, 255, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(0, 0, 0);
          // Yellow screen with a red bar filling inside a white outline.
          graphics.drawString("LOADING", game.screenWidth / 2, 180, 17);
          game.confirmPressed = 0;
          // This loading bar fills one step every third frame, so it needs about 60 ticks. confirmPressed
          // becomes 1 once it is full, which lets tick() leave the state.
          if (game.frameCounter % 3 == 0) {
            game.loadingStep++;
          }
          if (game.loadingStep > 19) {
            game.confirmPressed = 1;
          }
          graphics.setColor(255, 0, 0);
          graphics.fillRect(38, 196, game.loadingStep * 5, 8);
          graphics.setColor(255, 255, 255);
          graphics.drawRect(38, 196, 100, 8);
          return;
        case 14:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 255, 255);
          graphics.setFont(Font.getFont(0, 0, 8));
          // Three lines centred around the middle. Yes and No sit over the soft keys, and keys 1
          // and 3 do the same.
          graphics.drawString("Wanna compete with ", game.screenWidth / 2, game.screenHeight / 2 - 28, 17);
          graphics.drawString("other gamers?? Submit ", game.screenWidth / 2, game.screenHeight / 2 - 14, 17);
          graphics.drawString("your score now...", game.screenWidth / 2, game.screenHeight / 2, 17);
          graphics.setColor(255, 255, 0);
          graphics.drawString("Yes", 5, game.screenHeight - 10, 20);
          graphics.drawString("No", game.screenWidth - 15, game.screenHeight - 10, 20);
          return;
        case 17:
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setFont(Font.getFont(0, 1, 8));
          graphics.setColor(16763904);
          graphics.drawString("Load Game", game.screenWidth / 2, 5, 17);
          graphics.setFont(Font.getFont(0, 1, 8));
          // All three levels are listed. The highlighted one is chosenLevel, and only
          // 1..highestLevel can be chosen.
          for (int i = 1; i <= 3; i++) {
            if (i == game.chosenLevel) {
              graphics.setColor(255, 0, 0);
            } else {
              graphics.setColor(16763904);
            }
            // Rows at y 35, 50 and 65. Every level is listed, but only unlocked ones can be
            // highlighted.
            graphics.drawString("LEVEL " + i, game.screenWidth / 2, i * 15 + 20, 17);
          }
          graphics.setColor(16763904);
          graphics.drawString("Back", getWidth() - 2, getHeight() - 12, 24);
          graphics.setColor(255, 0, 0);
          graphics.drawString("Levels will be unlocked  ", getWidth() / 2, getHeight() / 2, 17);
          graphics.drawString("after completion of the", getWidth() / 2, getHeight() / 2 + 15, 17);
          graphics.drawString("previous level", getWidth() / 2, getHeight() / 2 + 30, 17);
          break;
        case 20:
          graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
          graphics.setColor(255, 0, 0);
          graphics.drawImage(game.barImage, 0, 0, 20);
          graphics.fillRect(15, 12, game.screenWidth - 30, game.panelHeight);
          graphics.drawImage(game.barImage, 0, game.panelHeight, 20);
          if (game.panelHeight < game.screenHeight - 12) {
            game.panelHeight = game.panelHeight + 10;
          }
          graphics.setClip(0, 0, game.screenWidth, game.panelHeight - 7);
          graphics.drawImage(game.scrollImage1, 22, 30, 20);
          directGraphics.drawImage(game.scrollImage1, game.screenWidth - 35, 30, 20, 8192);
          graphics.drawImage(game.scrollImage2, 21, 15, 20);
          directGraphics.drawImage(game.scrollImage2, 21, 183, 20, 180);
          graphics.setColor(0, 255, 0);
          if (game.frameCounter % 3 != 0) {
            game.drawRotated(directGraphics, 20, game.screenHeight - 12, 6, 90);
            game.drawRotated(directGraphics, game.screenWidth - 20, game.screenHeight - 12, 6, 270);
          }
          // The pause menu uses the same unrolling panel as the main menu, with pauseLabels
          // instead of menuLabels.
          MenuRenderer.drawMenu(graphics, game.pauseLabels, game.screenWidth / 2 - 40, 40, game.menuIndex, game.arrowImage);
          return;
        default:
          break;
      }
    }

    /**
     * Called by the timer every 60 ms in every state except 10, 15 and 16. It advances
     * frameCounter, acts on a pending confirm, refreshes the changing labels and repaints.
     */
    public final void tick() {
      game.frameCounter++;
      if (game.frameCounter > 1000) {
        game.frameCounter = 0;
      }
      // Menu actions run only after a confirm key set confirmPressed to 1, and only once the title has been
      // shown (titlePhase 5). Every branch puts confirmPressed back to 0, so one press triggers one step.
      if (game.confirmPressed == 1 && game.titlePhase == 5) {
        // What a confirm does depends on the screen showing when it arrives.
        switch (game.screenState) {
          case 1:
            // Title to main menu; the panel then unrolls from its current panelHeight.
            game.screenState = 2;
            game.confirmPressed = 0;
            break;
          case 2:
            // Any page opens unfrozen, with the text at the top.
            game.frozen = false;
            game.textScroll = 0;
            game.scrollState = 0;
            MenuRenderer.resetScroll();
            // menuIndex is 1-based and selects menuLabels[menuIndex - 1]: 1 Load Game, 2 and 3
            // text pages, 4 sound toggle, 5 top scores, 6 hall of fame, 7 about, 8 exit. Case 0
            // only matches before any UP or DOWN has moved the initial -1.
            switch (game.menuIndex) {
              case 0:
                System.out.println("Load");
                break;
              case 1:
                game.screenState = 17;
                game.confirmPressed = 0;
                game.textY = game.textTop;
                break;
              case 2:
                game.screenState = 3;
                game.confirmPressed = 0;
                game.textY = game.textTop;
                break;
              case 3:
                game.screenState = 4;
                game.confirmPressed = 0;
                game.textY = game.textTop;
                break;
              case 4:
                // The sound toggle only flips soundOff. The label is rewritten from it at the end
                // of every tick.
                if (game.soundOff == 0) {
                  game.soundOff = 1;
                  game.confirmPressed = 0;
                  break;
                }
                if (game.soundOff == 1) {
                  game.soundOff = 0;
                  game.confirmPressed = 0;
                }
                break;
              case 5:
                game.screenState = 5;
                game.confirmPressed = 0;
                game.textY = game.textTop;
                break;
              case 6:
                game.screenState = 6;
                game.confirmPressed = 0;
                game.textY = game.textTop;
                break;
              case 7:
                game.screenState = 7;
                game.confirmPressed = 0;
                game.textY = game.textTop;
                break;
              case 8:
                // Exit: the level reached is folded into highestLevel, and the table is saved
                // before the MIDlet ends.
                game.screenState = 8;
                // highestLevel holds the highest level reached. It only ever goes up, and it
                // bounds the choices on the Load Game screen.
                if (game.levelIndex > game.highestLevel) {
                  game.highestLevel = game.levelIndex;
                }
                System.out.println("levelget val : " + game.highestLevel + "and level game " + game.levelIndex);
                // Field order:
                // name@score/name*score~name^score(name)score!name#score%name&score_level.
                // loadSettings splits on these same characters, so a name must not contain any of
                // them if the record is to read back.
                game.scoreRecord = game.playerNames[0] + "@" + game.playerScores[0] + "/" + game.playerNames[1] + "*" + game.playerScores[1] + "~" + game.playerNames[2] + "^" + game.playerScores[2] + "(" + game.playerNames[3] + ")" + game.playerScores[3] + "!" + game.playerNames[4] + "#" + game.playerScores[4] + "%" + game.playerNames[5] + "&" + game.playerScores[5] + "_" + game.highestLevel;
                ScoreStore.save(game.scoreRecord);
                System.out.println(game.scoreRecord);
                // destroyApp cancels the timer and closes the players before notifyDestroyed ends
                // the MIDlet.
                game.destroyApp(true);
                game.notifyDestroyed();
                break;
              default:
                break;
            }
            break;
          case 11:
            // Game over leads to the submit prompt.
            game.screenState = 14;
            game.confirmPressed = 0;
            game.textY = game.textTop;
            break;
          case 12:
            game.screenState = 13;
            game.confirmPressed = 0;
            game.menuIndex = 1;
            break;
          case 13:
            // Leave loading only when the bar is full. loadingStep is reset so the next loading
            // screen starts empty.
            if (game.loadingStep >= 20) {
              // Loading is finished; the next paint of state 10 hands the display to the game
              // canvas.
              game.screenState = 10;
              game.confirmPressed = 0;
              game.menuIndex = 1;
              game.loadingStep = 0;
            }
            break;
          case 20:
            // Pause menu entries: 1 continues the current run, 2 starts a new run through the
            // loading screen, 3 returns to the main menu. gameInProgress and playAgain drive the first
            // main-menu label.
            switch (game.menuIndex) {
              case 1:
                // Continue: back to the game with the run as it was.
                game.screenState = 10;
                game.confirmPressed = 0;
                game.menuIndex = 1;
                game.gameInProgress = 1;
                game.playAgain = 0;
                break;
              case 2:
                // New Game: through the loading screens (12, then 13) to a fresh run on the same
                // levelIndex.
                game.screenState = 12;
                game.confirmPressed = 0;
                game.gameInProgress = 0;
                game.playAgain = 1;
                // reset zeroes finalScore; the assignments below repeat resetState's, field for
                // field.
                game.reset();
                game.backgroundX = 0;
                game.walkFrame = 1;
                game.walkLeftFrame = 0;
                game.landed = 0;
                game.tigerFrame = 1;
                game.backgroundY = 0;
                game.groundTileX = 0;
                game.playerPose = 0;
                game.groundX = 0;
                game.jumpPressed = 0;
                game.objectsX = 0;
                game.distance = 0;
                game.lanternBlink = 0;
                game.playerY = 173;
                game.logSwing = 0;
                game.facing = 0;
                game.landingTicks = 0;
                game.onPlatform1 = 0;
                game.onPlatform2 = 0;
                game.landingTicksLeft = 0;
                game.platformLevel = 0;
                game.onPlatform3 = 0;
                game.kiteClimbing = 0;
                game.lanternHit = false;
                game.tigerHit = false;
                game.kiteHit = false;
                game.potionHit = false;
                game.potionActive = false;
                game.caught = false;
                game.onLog = false;
                game.tigerX = -1000;
                game.tigerY = 173;
                game.kiteX = 190;
                game.kiteY = 0;
                game.potionTimer = 0;
                game.lanternsLit = 0;
                game.logY = 172;
                game.kiteFlying = 0;
                game.logDirection = 0;
                game.kiteFrame = 0;
                game.kiteSide = 0;
                game.kiteType = 2;
                game.riseLeftBlink = 0;
                game.riseBlink = 0;
                game.bulletCount = 0;
                game.hazardPhase = 0;
                game.fallLeftBlink = 0;
                game.fallBlink = 0;
                game.idleBlink = 0;
                game.idleLeftBlink = 0;
                game.crouchBlink = 0;
                game.crouchLeftBlink = 0;
                game.standBlink = 0;
                game.standLeftBlink = 0;
                game.level3X = 0;
                game.panelHeight = 12;
                game.backgroundX = 0;
                game.walkFrame = 1;
                game.walkLeftFrame = 0;
                game.landed = 0;
                game.tigerFrame = 1;
                game.backgroundY = 0;
                game.groundTileX = 0;
                game.groundX = 0;
                game.jumpPressed = 0;
                game.objectsX = 0;
                game.lanternBlink = 0;
                game.playerY = 173;
                game.facing = 0;
                game.landingTicks = 0;
                game.onPlatform1 = 0;
                game.onPlatform2 = 0;
                game.landingTicksLeft = 0;
                game.platformLevel = 0;
                game.onPlatform3 = 0;
                game.kiteClimbing = 0;
                game.lanternHit = false;
                game.tigerHit = false;
                game.kiteHit = false;
                game.potionHit = false;
                game.potionActive = false;
                game.tigerX = -1000;
                game.tigerY = 173;
                game.kiteX = 190;
                game.kiteY = 0;
                game.potionTimer = 0;
                game.kiteFrame = 0;
                game.kiteSide = 0;
                game.kiteType = 2;
                game.riseLeftBlink = 0;
                game.riseBlink = 0;
                game.fallLeftBlink = 0;
                game.fallBlink = 0;
                game.idleBlink = 0;
                game.idleLeftBlink = 0;
                game.crouchBlink = 0;
                game.crouchLeftBlink = 0;
                game.standBlink = 0;
                game.standLeftBlink = 0;
                game.goalTaken = 0;
                game.goalHit = false;
                game.introOver = 0;
                game.playerPose = 0;
                game.jumpPhase = 0;
                game.slideX = 0;
                for (int i = 0; i < 35; i++) {
                  game.lanternLitFlags[i] = 0;
                }
                game.potionFlags[6] = 1;
                game.potionFlags[17] = 1;
                game.potionFlags[24] = 1;
                game.potionFlags[29] = 1;
                break;
              case 3:
                // Main Menu: gameInProgress stays 1, so the first label still offers to continue
                // the run.
                game.screenState = 2;
                game.confirmPressed = 0;
                game.menuIndex = 1;
                game.gameInProgress = 1;
                game.playAgain = 0;
                break;
              default:
                break;
            }
            break;
          default:
            // Any other state (the pages 3 to 7 or the submit prompt 14) goes back to the main
            // menu on confirm.
            game.screenState = 2;
            game.confirmPressed = 0;
            game.textY = game.textTop;
            break;
        }
      }
      // Labels are refreshed on every tick, so changing soundOff, playAgain or gameInProgress shows up on
      // the next frame without extra code.
      if (game.soundOff == 0) {
        // Index 3 is the Sound entry.
        game.menuLabels[3] = "Sound (on)";
      } else {
        game.menuLabels[3] = "Sound (off)";
      }
      // Index 0 is the first entry, and playAgain wins over gameInProgress.
      if (game.playAgain == 1) {
        game.menuLabels[0] = "Play again";
      } else if (game.gameInProgress == 1) {
        game.menuLabels[0] = "Continue2play";
      } else {
        game.menuLabels[0] = "Start2play";
      }
      // Repainting from the timer is what drives the state changes the menu canvas makes while
      // painting.
      repaint();
    }

    /**
     * Puts every per-run field back to the constructor values, clears all lanterns and puts back
     * the four potions. finalScore, levelIndex and finishedLevel are left to the caller.
     */
    public final void resetState() {
      game.backgroundX = 0;
      game.walkFrame = 1;
      game.walkLeftFrame = 0;
      game.landed = 0;
      game.tigerFrame = 1;
      game.backgroundY = 0;
      game.groundTileX = 0;
      game.playerPose = 0;
      game.groundX = 0;
      game.jumpPressed = 0;
      game.objectsX = 0;
      game.distance = 0;
      game.lanternBlink = 0;
      game.playerY = 173;
      game.logSwing = 0;
      game.facing = 0;
      game.landingTicks = 0;
      game.onPlatform1 = 0;
      game.onPlatform2 = 0;
      game.landingTicksLeft = 0;
      game.platformLevel = 0;
      game.onPlatform3 = 0;
      game.kiteClimbing = 0;
      game.lanternHit = false;
      game.tigerHit = false;
      game.kiteHit = false;
      game.potionHit = false;
      game.potionActive = false;
      game.caught = false;
      game.onLog = false;
      game.tigerX = -1000;
      game.tigerY = 173;
      game.kiteX = 190;
      game.kiteY = 0;
      game.potionTimer = 0;
      game.lanternsLit = 0;
      game.logY = 172;
      game.kiteFlying = 0;
      game.logDirection = 0;
      game.kiteFrame = 0;
      game.kiteSide = 0;
      game.kiteType = 2;
      game.riseLeftBlink = 0;
      game.riseBlink = 0;
      game.bulletCount = 0;
      game.hazardPhase = 0;
      game.fallLeftBlink = 0;
      game.fallBlink = 0;
      game.idleBlink = 0;
      game.idleLeftBlink = 0;
      game.crouchBlink = 0;
      game.crouchLeftBlink = 0;
      game.standBlink = 0;
      game.standLeftBlink = 0;
      game.level3X = 0;
      // panelHeight goes back to 12 so the menu panel unrolls again.
      game.panelHeight = 12;
      game.backgroundX = 0;
      game.walkFrame = 1;
      game.walkLeftFrame = 0;
      game.landed = 0;
      game.tigerFrame = 1;
      game.backgroundY = 0;
      game.groundTileX = 0;
      game.groundX = 0;
      game.jumpPressed = 0;
      game.objectsX = 0;
      game.lanternBlink = 0;
      game.playerY = 173;
      game.facing = 0;
      game.landingTicks = 0;
      game.onPlatform1 = 0;
      game.onPlatform2 = 0;
      game.landingTicksLeft = 0;
      game.platformLevel = 0;
      game.onPlatform3 = 0;
      game.kiteClimbing = 0;
      game.lanternHit = false;
      game.tigerHit = false;
      game.kiteHit = false;
      game.potionHit = false;
      game.potionActive = false;
      game.tigerX = -1000;
      game.tigerY = 173;
      game.kiteX = 190;
      game.kiteY = 0;
      game.potionTimer = 0;
      game.kiteFrame = 0;
      game.kiteSide = 0;
      game.kiteType = 2;
      game.riseLeftBlink = 0;
      game.riseBlink = 0;
      game.fallLeftBlink = 0;
      game.fallBlink = 0;
      game.idleBlink = 0;
      game.idleLeftBlink = 0;
      game.crouchBlink = 0;
      game.crouchLeftBlink = 0;
      game.standBlink = 0;
      game.standLeftBlink = 0;
      game.goalTaken = 0;
      game.goalHit = false;
      game.introOver = 0;
      game.playerPose = 0;
      game.jumpPhase = 0;
      game.slideX = 0;
      // All 35 lanterns are unlit again.
      for (int i = 0; i < 35; i++) {
        game.lanternLitFlags[i] = 0;
      }
      // These four indices are the 1s in the potionFlags initializer.
      game.potionFlags[6] = 1;
      game.potionFlags[17] = 1;
      game.potionFlags[24] = 1;
      game.potionFlags[29] = 1;
    }

    /**
     * Menu keys only move cursors, scroll text or set flags; the screen change itself happens in
     * tick or paint.
     */
    public final void keyPressed(int keyCode) {
      switch (getGameAction(keyCode)) {
        case UP:
          // UP scrolls text pages (states 3..7) by -scrollStep unless the text is at its top or not
          // scrollable.
          if (game.screenState > 2 && game.screenState < 8 && game.scrollState != 1 && game.scrollState != 2) {
            game.applyAction(2, -game.scrollStep);
          }
          // On the main menu the cursor moves over menuLabels. In every other state except 11 and
          // 17 it moves over pauseLabels, including the text pages, where no cursor is drawn.
          if (game.screenState == 2) {
            game.menuIndex--;
            // Main-menu cursor wraps from the first entry to the last, entry count taken from
            // menuLabels.
            if (game.menuIndex <= 0) {
              game.menuIndex = (byte) game.menuLabels.length;
            }
          } else if (game.screenState != 11 && game.screenState != 17) {
            game.menuIndex--;
            if (game.menuIndex <= 0) {
              game.menuIndex = (byte) game.pauseLabels.length;
            }
          }
          // On the Load Game screen UP moves to a lower level and wraps from 1 to highestLevel.
          // Only unlocked levels can be chosen.
          if (game.screenState == 17) {
            if (game.chosenLevel != 1) {
              game.chosenLevel--;
              return;
            }
            game.chosenLevel = game.highestLevel;
            return;
          }
          break;
        // LEFT and RIGHT do nothing on the menu canvas.
        case LEFT:
          return;
        case RIGHT:
          return;
        case DOWN:
          // DOWN scrolls by +scrollStep unless the text is at its bottom or not scrollable.
          if (game.screenState > 2 && game.screenState < 8 && game.scrollState != 1 && game.scrollState != 8) {
            game.applyAction(2, game.scrollStep);
          }
          if (game.screenState == 2) {
            game.menuIndex++;
            if (game.menuIndex > game.menuLabels.length) {
              game.menuIndex = 1;
              return;
            }
            break;
          }
          if (game.screenState != 11 && game.screenState != 17) {
            game.menuIndex++;
            if (game.menuIndex > game.pauseLabels.length) {
              game.menuIndex = 1;
              return;
            }
            break;
          }
          // DOWN moves to a higher level and wraps from highestLevel back to 1.
          if (game.screenState == 17) {
            if (game.chosenLevel != game.highestLevel) {
              game.chosenLevel++;
              return;
            }
            game.chosenLevel = 1;
            return;
          }
          break;
        case FIRE:
          // FIRE confirms in every state; the Load Game screen also acts on it at once below.
          if (game.confirmPressed == 0) {
            game.confirmPressed = 1;
          }
          // FIRE on the Load Game screen starts the chosen level. Level 3 gets finishedLevel 2 ahead
          // of time, the value it has when reached from level 2, because level-3 scrolling checks
          // it.
          if (game.screenState == 17) {
            // Only levels 1 to highestLevel can be chosen, so levelIndex never goes above
            // highestLevel here.
            game.levelIndex = game.chosenLevel;
            if (game.levelIndex == 3) {
              game.finishedLevel = 2;
            }
            System.out.println(game.levelIndex);
            // A fresh run: all run state is cleared and the score is zeroed before loading.
            resetState();
            game.finalScore = 0;
            game.screenState = 12;
            return;
          }
          break;
        default:
          // Left soft key (-6). On the hall of fame page it opens the online form; pollCounter 1
          // makes the form's tick show the wait text and fetch on its tenth tick.
          if (keyCode == -6) {
            if (game.screenState == 6) {
              game.hallOfFameForm = game.new HallOfFameForm();
              game.hallOfFameForm.pollCounter = 1;
              game.display.setCurrent(game.hallOfFameForm);
              game.screenState = 16;
              return;
            }
            if (game.screenState == 14) {
              // Yes on the submit prompt opens name entry with online submission enabled.
              game.nameEntryForm = game.new NameEntryForm();
              game.display.setCurrent(game.nameEntryForm);
              game.onlineEnabled = true;
              return;
            }
            if (game.confirmPressed == 0) {
              game.confirmPressed = 1;
              return;
            }
            break;
          }
          // Right soft key (-7): Back on the hall of fame page, No on the submit prompt, otherwise
          // a confirm.
          if (keyCode == -7) {
            if (game.screenState == 6) {
              game.screenState = 2;
              game.confirmPressed = 0;
              return;
            }
            if (game.screenState == 14) {
              game.onlineEnabled = false;
              // The score goes into scratch slot 5 first. If it is not above every one of the five
              // shown scores, name entry is skipped: with scores 50, 40, 30, 20, 10, a score of 10
              // returns to the menu while 15 opens the form.
              game.playerScores[5] = game.finalScore;
              if (game.finalScore <= game.playerScores[0] && game.finalScore <= game.playerScores[1] && game.finalScore <= game.playerScores[2] && game.finalScore <= game.playerScores[3]
                  && game.finalScore <= game.playerScores[4]) {
                game.screenState = 2;
                game.display.setCurrent(game.menuCanvas);
                return;
              }
              game.nameEntryForm = game.new NameEntryForm();
              game.display.setCurrent(game.nameEntryForm);
              return;
            }
            if (game.confirmPressed == 0) {
              game.confirmPressed = 1;
              return;
            }
            break;
          }
          // Key 0 freezes or unfreezes the text movement done by applyAction's case 1.
          if (keyCode == KEY_NUM0) {
            if (game.frozen) {
              game.frozen = false;
              return;
            }
            game.frozen = true;
            return;
          }
          // Key 1 does what the left soft key does.
          if (keyCode == KEY_NUM1) {
            if (game.screenState == 6) {
              game.hallOfFameForm = game.new HallOfFameForm();
              game.hallOfFameForm.pollCounter = 1;
              game.display.setCurrent(game.hallOfFameForm);
              game.screenState = 16;
              return;
            }
            if (game.screenState == 14) {
              game.nameEntryForm = game.new NameEntryForm();
              game.display.setCurrent(game.nameEntryForm);
              game.onlineEnabled = true;
              return;
            }
            if (game.confirmPressed == 0) {
              game.confirmPressed = 1;
              return;
            }
            break;
          }
          // Key 3 does what the right soft key does, except that it never sets a confirm.
          if (keyCode == KEY_NUM3) {
            if (game.screenState == 6) {
              game.screenState = 2;
              game.confirmPressed = 0;
              return;
            }
            if (game.screenState == 14) {
              game.onlineEnabled = false;
              game.playerScores[5] = game.finalScore;
              if (game.finalScore <= game.playerScores[0] && game.finalScore <= game.playerScores[1] && game.finalScore <= game.playerScores[2] && game.finalScore <= game.playerScores[3]
                  && game.finalScore <= game.playerScores[4]) {
                game.screenState = 2;
                game.display.setCurrent(game.menuCanvas);
                break;
              }
              game.nameEntryForm = game.new NameEntryForm();
              game.display.setCurrent(game.nameEntryForm);
              return;
            }
          }
          break;
      }
    }

    public final void keyReleased(int keyCode) {
      getGameAction(keyCode);
    }
  }

  /**
   * Full-screen canvas on which the whole game runs. Its paint draws the level and then applies
   * collisions, scrolling and jumps; its key handlers only set the flags paint reads.
   */
  final class GameCanvas extends FullCanvas {
    private final WuKangMonk_N60 game;

    GameCanvas() {
      game = WuKangMonk_N60.this;
      // The screen size is read here once and used by both canvases.
      WuKangMonk_N60.this.gameOver = true;
      WuKangMonk_N60.this.screenWidth = getWidth();
      WuKangMonk_N60.this.screenHeight = getHeight();
    }

    // Box overlap test using the full size of both images.
    public final boolean hits(Graphics graphics, Image image, Image other, int x, int y, int otherX, int otherY) {
      // Both boxes start at their given top-left corners. The test is true when any corner of the
      // second box, or its centre, lies inside the first box, edges included; points of the first
      // box are never tested against the second. Example: first box 0..20 by 0..30, second at (15,
      // 10) sized 10 by 10: its top-left corner (15, 10) is inside, so the result is true.
      int width = image.getWidth();
      int height = image.getHeight();
      int otherWidth = other.getWidth();
      int otherHeight = other.getHeight();
      boolean hit;
      if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY + otherHeight >= y
          && otherY + otherHeight <= y + height) {
        hit = true;
      } else if (otherX >= x && otherX <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height) {
        hit = true;
      } else if (otherX + otherWidth / 2 >= x && otherX + otherWidth / 2 <= x + width && otherY + otherHeight / 2 >= y
          && otherY + otherHeight / 2 <= y + height) {
        hit = true;
      } else {
        hit = false;
      }
      return hit;
    }

    // Box overlap test with both widths trimmed.
    public final boolean hitsTrimmed(Graphics graphics, Image image, Image other, int x, int y, int otherX, int otherY) {
      // Same corner-and-centre test, but the first box is 5 px narrower and the second 15 px
      // narrower. For a 40 px wide second image at x 10, its right corners are tested at x 35
      // instead of x 50.
      int width = image.getWidth() - 5;
      int height = image.getHeight();
      int otherWidth = other.getWidth() - 15;
      int otherHeight = other.getHeight();
      boolean hit;
      if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height) {
        hit = true;
      } else if (otherX >= x && otherX <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height) {
        hit = true;
      } else if (otherX + otherWidth / 2 >= x && otherX + otherWidth / 2 <= x + width && otherY + otherHeight / 2 >= y
          && otherY + otherHeight / 2 <= y + height) {
        hit = true;
      } else {
        hit = false;
      }
      return hit;
    }

    // Box overlap test with trimmed widths and a taller first box.
    public final boolean hitsPadded(Graphics graphics, Image image, Image other, int x, int y, int otherX, int otherY) {
      // The first box loses 15 px of width but gains 7 px of height, so in the level-3 pond test
      // the player box reaches 7 px lower.
      int width = image.getWidth() - 15;
      int height = image.getHeight() + 7;
      int otherWidth = other.getWidth() - 15;
      int otherHeight = other.getHeight();
      boolean hit;
      if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height) {
        hit = true;
      } else if (otherX >= x && otherX <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height) {
        hit = true;
      } else if (otherX + otherWidth / 2 >= x && otherX + otherWidth / 2 <= x + width && otherY + otherHeight / 2 >= y
          && otherY + otherHeight / 2 <= y + height) {
        hit = true;
      } else {
        hit = false;
      }
      return hit;
    }

    // Box overlap test against a fixed 15x24 box.
    public final boolean hitsKite(Graphics graphics, Image image, Image other, int x, int y, int otherX, int otherY) {
      // Only the first image's size is read. The second box is tested at its corners, +15 and +24
      // from its origin, and at (+7, +12).
      int width = image.getWidth();
      int height = image.getHeight();
      int otherWidth = 0;
      int otherHeight = 0;
      boolean hit;
      if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + 15 >= x && otherX + 15 <= x + width && otherY >= y && otherY <= y + height) {
        hit = true;
      } else if (otherX + 15 >= x && otherX + 15 <= x + width && otherY + 24 >= y && otherY + 24 <= y + height) {
        hit = true;
      } else if (otherX >= x && otherX <= x + width && otherY + 24 >= y && otherY + 24 <= y + height) {
        hit = true;
      } else if (otherX + 7 >= x && otherX + 7 <= x + width && otherY + 12 >= y && otherY + 12 <= y + height) {
        hit = true;
      } else {
        hit = false;
      }
      return hit;
    }

    /**
     * One game step per paint. It draws the current level (lantern, potion and kite tests happen
     * while drawing), then the HUD and roar overlay, then scrolls the layers for walking, then
     * runs the jump blocks. Positions changed at the end show on the next paint.
     */
    public final void paint(Graphics graphics) {
      // While paused, only the banner is drawn, so nothing moves or animates.
      if (!game.paused) {
        // gameInProgress 1 marks a game in progress. The left soft key then opens the pause menu (state 20)
        // instead of the main menu, and the main menu shows "Continue2play".
        game.gameInProgress = 1;
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // paintsSinceShown climbs to 2 over the first two paints after the canvas is shown.
        // repaintIfShown() only pauses at 2, so the canvas is not paused while it is still
        // becoming visible.
        game.paintsSinceShown++;
        if (game.paintsSinceShown >= 2) {
          game.paintsSinceShown = 2;
        }
        // The level blocks run in the order 1, 2, 3 within one paint, so a level change made
        // inside one block draws the next level in the same paint.
        if (game.levelIndex == 1) {
          if (game.frameCounter % 45 == 0 && game.introOver == 0) {
            game.introOver = 1;
          }
          // Three copies 176 px apart cover the screen while backgroundX wraps between 0 and -173.
          graphics.drawImage(game.backgroundImage, game.backgroundX - 176, game.backgroundY, 20);
          graphics.drawImage(game.backgroundImage, game.backgroundX, game.backgroundY, 20);
          graphics.drawImage(game.backgroundImage, game.backgroundX + 176, game.backgroundY, 20);
          // 35 parallel slots per object: xPositions is the world x, yPositions the row (45, 80 or
          // 125), lanternFlags 1 marks a lantern, lanternLitFlags 1 a lit lantern, potionFlags 1 a potion.
          // Screen x is xPositions[i] + objectsX.
          for (int i = 0; i < 35; i++) {
            if (game.lanternFlags[i] == 1 && game.lanternLitFlags[i] == 0) {
              // lanternBlink is one 0..29 blink counter shared by all lanterns. It advances once for
              // every lit or unlit lantern drawn, so the blink phase depends on how many are on
              // the list. Unlit ones use redLanternImage1 for counts 0..9 and redLanternImage2 for 10..29.
              if (game.lanternBlink == 29) {
                game.lanternBlink = 0;
              } else {
                game.lanternBlink++;
              }
              if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                graphics.drawImage(game.redLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                // Pickup is only tested while the lit frame (counts 0..9) is showing. The player
                // box is standImage at (40, playerY - 30); the lantern box is moved 38 px
                // above where it is drawn. Setting lanternLitFlags[i] makes each lantern count once:
                // +1 lantern, +10 score.
                game.lanternHit = hits(graphics, game.standImage, game.redLanternImage1, 40, game.playerY - 30, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 58);
                if (game.lanternHit) {
                  game.lanternLitFlags[i] = 1;
                  game.lanternsLit++;
                  game.finalScore = game.finalScore + 10;
                  game.playMusic(game.collectPlayer);
                }
              }
              if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                graphics.drawImage(game.redLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
              }
            }
            // Lit lanterns alternate between the two yellow lantern images on the same shared
            // counter.
            if (game.lanternLitFlags[i] == 1) {
              if (game.lanternBlink == 29) {
                game.lanternBlink = 0;
              } else {
                game.lanternBlink++;
              }
              if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                graphics.drawImage(game.yellowLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
              }
              if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                graphics.drawImage(game.yellowLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
              }
            }
            // The log is drawn with anchor 36 (BOTTOM|LEFT) at the slot's row. The lantern sits 20
            // px above it and 15 px to the right, using the same anchor.
            graphics.drawImage(game.logImage, game.objectsX + game.xPositions[i], game.yPositions[i], 36);
          }
          // Plants use groundX, the same offset as the ground tiles, with copies 176 px apart.
          graphics.drawImage(game.plantsImage, game.groundX - 176, game.screenHeight - 89, 20);
          graphics.drawImage(game.plantsImage, game.groundX, game.screenHeight - 89, 20);
          graphics.drawImage(game.plantsImage, game.groundX + 176, game.screenHeight - 89, 20);
          // Ground strip of 44 px tiles. The first loop moves right, so groundTileX always ends at
          // least 440 and is reset to 0. The second loop then draws 9 tiles leftward and ends at
          // -396, which the check at the top resets on the next paint. Net effect: tiles at
          // groundX + 0, 44, ... 396 and groundX + 0, -44, ... -352.
          if (game.groundTileX <= -395) {
            game.groundTileX = 0;
          }
          for (int i = 0; i <= 9; i++) {
            graphics.drawImage(game.ground2Image, game.groundX + game.groundTileX, game.screenHeight - 44, 20);
            game.groundTileX = game.groundTileX + 44;
          }
          if (game.groundTileX >= 395) {
            game.groundTileX = 0;
          }
          for (int i = 0; i <= 8; i++) {
            graphics.drawImage(game.ground2Image, game.groundX + game.groundTileX, game.screenHeight - 44, 20);
            game.groundTileX = game.groundTileX - 44;
          }
          // Player frame by playerPose: 7 is the landing frame for 5 paints, then 0. 8 does the
          // same flipped, then 5. 0 and 5 are standing facing right and left. 1 and 3 are walk
          // cycles. 8192 is DirectGraphics.FLIP_HORIZONTAL and mirrors the frame for facing left.
          if (game.playerPose == 7) {
            if (game.landingTicks >= 5) {
              game.playerPose = 0;
              game.landingTicks = 1;
            } else {
              game.landingTicks++;
            }
            if (game.landingTicks >= 1 && game.landingTicks <= 5) {
              graphics.drawImage(game.sitImage, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 8) {
            if (game.landingTicksLeft >= 5) {
              game.playerPose = 5;
              game.landingTicksLeft = 0;
            } else {
              game.landingTicksLeft++;
            }
            if (game.landingTicksLeft >= 1 && game.landingTicksLeft <= 5) {
              directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 0 && game.jumpPhase == 0) {
            graphics.drawImage(game.standImage, 50, game.playerY, 33);
          } else if (game.playerPose == 1 && (game.jumpPhase == 0 || game.landed == 1)) {
            // walkFrame 1..9 gives each of the three walk frames 3 paints.
            if (game.walkFrame < 9) {
              game.walkFrame++;
            } else {
              game.walkFrame = 1;
            }
            if (game.walkFrame >= 1 && game.walkFrame <= 3) {
              graphics.drawImage(game.runImage1, 50, game.playerY, 33);
            }
            if (game.walkFrame > 3 && game.walkFrame <= 6) {
              graphics.drawImage(game.runImage2, 50, game.playerY, 33);
            }
            if (game.walkFrame > 6 && game.walkFrame <= 9) {
              graphics.drawImage(game.runImage3, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 3 && (game.jumpPhase == 0 || game.landed == 1)) {
            // walkLeftFrame 0..15 is a 16-step cycle for the left walk, about 5 paints per frame.
            if (game.walkLeftFrame < 15) {
              game.walkLeftFrame++;
            } else {
              game.walkLeftFrame = 0;
            }
            if (game.walkLeftFrame >= 0 && game.walkLeftFrame <= 5) {
              directGraphics.drawImage(game.runImage1, 50, game.playerY, 33, 8192);
            }
            if (game.walkLeftFrame > 5 && game.walkLeftFrame <= 10) {
              directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
            }
            if (game.walkLeftFrame > 10 && game.walkLeftFrame <= 15) {
              directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 5 && game.jumpPhase == 0) {
            directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
          } else if (game.jumpPhase == 1) {
            if (game.facing == 2) {
              directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
            } else {
              graphics.drawImage(game.runImage2, 50, game.playerY, 33);
            }
          } else if (game.jumpPhase == 2) {
            if (game.facing == 2) {
              directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
            } else {
              graphics.drawImage(game.runImage3, 50, game.playerY, 33);
            }
          } else if (game.facing == 1) {
            graphics.drawImage(game.standImage, 50, game.playerY, 33);
          } else if (game.facing == 2) {
            directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
          }
          // tigerX is the chaser's screen x. It starts at -1000 and gains 3 every other paint,
          // about 1.5 px per paint when the player stands still. From -1000 it reaches 30 after
          // roughly 687 idle paints, and endGame() follows.
          if (game.frameCounter % 2 == 0) {
            game.tigerX = game.tigerX + 3;
          }
          if (game.tigerFrame < 8) {
            game.tigerFrame++;
          } else {
            game.tigerFrame = 1;
          }
          // tigerFrame cycles 1..8, giving the chaser 2, 3 and 3 paints on its three frames.
          if (game.tigerFrame >= 1 && game.tigerFrame <= 2) {
            graphics.drawImage(game.tigerImage1, game.tigerX, game.tigerY, 33);
          }
          if (game.tigerFrame > 2 && game.tigerFrame <= 5) {
            graphics.drawImage(game.tigerImage2, game.tigerX, game.tigerY, 33);
          }
          if (game.tigerFrame > 5 && game.tigerFrame <= 8) {
            graphics.drawImage(game.tigerImage3, game.tigerX, game.tigerY, 33);
          }
          if (game.tigerX >= 30) {
            game.endGame();
          }
          // introOver 0 shows the level intro. It turns 1 on a paint where frameCounter is a
          // multiple of 45, and the movement keys need introOver 1.
          if (game.introOver == 0) {
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(0, 1, 8));
            graphics.drawString("LEVEL 1 ", game.screenWidth / 2, game.screenHeight / 2, 33);
            graphics.drawString(" LIGHT  ", game.screenWidth / 2, game.screenHeight / 2 + 30, 33);
            graphics.drawString(" 10 LANTERNS  ", game.screenWidth / 2, game.screenHeight / 2 + 60, 33);
          }
          // Level 1 ends at distance 1500 with 10 lanterns. The completion screen is redrawn every
          // paint, and objects are reset each time, until FIRE sets finishedLevel 1.
          if (game.distance >= 1500) {
            if (game.lanternsLit < 10) {
              // The reminder shows only while distance is between 2000 and 2200. With fewer than
              // 10 lanterns the level simply continues.
              if (game.distance >= 2000 && game.distance <= 2200) {
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(0, 1, 8));
                graphics.drawString("YOU MUST LIGHT  ", game.screenWidth / 2, game.screenHeight / 2 + 30, 33);
                graphics.drawString("10 LANTERNS  ", game.screenWidth / 2, game.screenHeight / 2 + 60, 33);
              }
            } else {
              // Cleared on every paint of the completion screen. distance is not reset, so the
              // completion branch keeps being taken until FIRE's finishedLevel lets the game move
              // on.
              game.backgroundX = 0;
              game.walkFrame = 1;
              game.walkLeftFrame = 0;
              game.landed = 0;
              game.tigerFrame = 1;
              game.backgroundY = 0;
              game.groundTileX = 0;
              game.playerPose = 0;
              game.groundX = 0;
              game.jumpPressed = 0;
              game.objectsX = 0;
              game.lanternBlink = 0;
              game.playerY = 173;
              game.logSwing = 0;
              game.facing = 0;
              game.landingTicks = 0;
              game.onPlatform1 = 0;
              game.onPlatform2 = 0;
              game.landingTicksLeft = 0;
              game.platformLevel = 0;
              game.onPlatform3 = 0;
              game.kiteClimbing = 0;
              game.lanternHit = false;
              game.tigerHit = false;
              game.kiteHit = false;
              game.potionHit = false;
              game.potionActive = false;
              game.caught = false;
              game.onLog = false;
              game.tigerX = -1000;
              game.tigerY = 173;
              game.kiteX = 190;
              game.kiteY = 0;
              game.potionTimer = 0;
              game.logY = 172;
              game.kiteFlying = 0;
              game.logDirection = 0;
              game.kiteFrame = 0;
              game.kiteSide = 0;
              game.kiteType = 2;
              game.riseLeftBlink = 0;
              game.riseBlink = 0;
              game.bulletCount = 0;
              game.hazardPhase = 0;
              game.fallLeftBlink = 0;
              game.fallBlink = 0;
              game.idleBlink = 0;
              game.idleLeftBlink = 0;
              game.crouchBlink = 0;
              game.crouchLeftBlink = 0;
              game.standBlink = 0;
              game.standLeftBlink = 0;
              game.level3X = 0;
              game.playerPose = 0;
              game.jumpPhase = 0;
              graphics.setColor(255, 255, 0);
              // The completion screen is drawn over the whole level: a yellow fill, the unscrolled
              // background, plants and nine ground tiles.
              graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
              graphics.drawImage(game.backgroundImage, 0, 0, 20);
              graphics.drawImage(game.plantsImage, 0, game.screenHeight - 89, 20);
              for (int i = 0; i <= 8; i++) {
                graphics.drawImage(game.ground2Image, i * 44, game.screenHeight - 44, 20);
              }
              graphics.setFont(Font.getFont(0, 1, 0));
              graphics.drawString("LEVEL 1 COMPLETED ", game.screenWidth / 2, game.screenHeight / 2, 33);
              if (game.finalScore <= 1) {
                graphics.drawString("Score: " + game.finalScore, game.screenWidth / 2, game.screenHeight / 2 + 40, 17);
              } else {
                graphics.drawString("Score: " + game.finalScore, game.screenWidth / 2, game.screenHeight / 2 + 40, 17);
              }
              graphics.drawString("Press FIRE TO PROCEED ", game.screenWidth / 2, game.screenHeight / 2 + 20, 33);
              // finishedLevel 1 is set by FIRE once level 1 is finished.
              if (game.finishedLevel == 1) {
                // levelIndex 2 with distance 0 makes the level-2 block below run in this same
                // paint.
                game.levelIndex = 2;
                game.distance = 0;
                game.lanternsLit = 0;
                game.introOver = 0;
              }
              // The lit flags are cleared on each completion paint. Potions need no restoring,
              // since level 1 never removes them.
              for (int i = 0; i < 35; i++) {
                game.lanternLitFlags[i] = 0;
              }
            }
          }
        }
        // Level 2 adds potions, the kite, the goal marker and crouch frames to what level 1 has.
        if (game.levelIndex == 2) {
          if (game.introOver == 0 && game.frameCounter % 45 == 0) {
            game.introOver = 1;
          }
          // levelMusicStarted makes levelPlayer play once per level. It is reset when leaving level
          // 2 and after level 3.
          if (game.levelMusicStarted == 0) {
            game.playMusic(game.levelPlayer);
            game.levelMusicStarted = 1;
          }
          graphics.drawImage(game.backgroundImage, game.backgroundX - 176, game.backgroundY, 20);
          graphics.drawImage(game.backgroundImage, game.backgroundX, game.backgroundY, 20);
          graphics.drawImage(game.backgroundImage, game.backgroundX + 176, game.backgroundY, 20);
          for (int i = 0; i < 35; i++) {
            if (game.lanternFlags[i] == 1 && game.lanternLitFlags[i] == 0) {
              if (game.lanternBlink == 29) {
                game.lanternBlink = 0;
              } else {
                game.lanternBlink++;
              }
              if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                graphics.drawImage(game.redLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                game.lanternHit = hits(graphics, game.standImage, game.redLanternImage1, 40, game.playerY - 30, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 58);
                if (game.lanternHit) {
                  game.lanternLitFlags[i] = 1;
                  game.lanternsLit++;
                  game.finalScore = game.finalScore + 10;
                  game.playMusic(game.collectPlayer);
                }
              }
              if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                graphics.drawImage(game.redLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
              }
            }
            if (game.lanternLitFlags[i] == 1) {
              if (game.lanternBlink == 29) {
                game.lanternBlink = 0;
              } else {
                game.lanternBlink++;
              }
              if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                graphics.drawImage(game.yellowLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
              }
              if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                graphics.drawImage(game.yellowLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
              }
            }
            // potionFlags 1 means the potion in that slot has not been taken.
            if (game.potionFlags[i] == 1) {
              graphics.drawImage(game.potionImage, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 33);
            }
            graphics.drawImage(game.logImage, game.objectsX + game.xPositions[i], game.yPositions[i], 36);
          }
          graphics.drawImage(game.plantsImage, game.groundX - 176, game.screenHeight - 89, 20);
          graphics.drawImage(game.plantsImage, game.groundX, game.screenHeight - 89, 20);
          graphics.drawImage(game.plantsImage, game.groundX + 176, game.screenHeight - 89, 20);
          // The level-2 strip restarts from 0 each paint: 8 tiles right and 8 left of groundX +
          // 44.
          game.groundTileX = 0;
          for (int i = 0; i <= 7; i++) {
            graphics.drawImage(game.ground2Image, game.groundX + 44 + game.groundTileX, game.screenHeight - 44, 20);
            game.groundTileX = game.groundTileX + 44;
          }
          game.groundTileX = 0;
          for (int i = 0; i <= 7; i++) {
            graphics.drawImage(game.ground2Image, game.groundX + 44 + game.groundTileX, game.screenHeight - 44, 20);
            game.groundTileX = game.groundTileX - 44;
          }
          // Level-2 pose chain: the same choices as level 1 plus crouch frames for playerPose 4,
          // with every branch limited to !potionActive. The blinking variants follow.
          if (game.playerPose == 7 && !game.potionActive) {
            if (game.landingTicks >= 5) {
              game.playerPose = 0;
              game.landingTicks = 1;
            } else {
              game.landingTicks++;
            }
            if (game.landingTicks >= 1 && game.landingTicks <= 5) {
              graphics.drawImage(game.sitImage, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 8 && !game.potionActive) {
            if (game.landingTicksLeft >= 5) {
              game.playerPose = 5;
              game.landingTicksLeft = 0;
            } else {
              game.landingTicksLeft++;
            }
            if (game.landingTicksLeft >= 1 && game.landingTicksLeft <= 5) {
              directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 0 && game.jumpPhase == 0 && !game.potionActive) {
            graphics.drawImage(game.standImage, 50, game.playerY, 33);
          } else if (game.playerPose == 1 && (game.jumpPhase == 0 || game.landed == 1) && !game.potionActive) {
            if (game.walkFrame < 9) {
              game.walkFrame++;
            } else {
              game.walkFrame = 1;
            }
            if (game.walkFrame >= 1 && game.walkFrame <= 3) {
              graphics.drawImage(game.runImage1, 50, game.playerY, 33);
            }
            if (game.walkFrame > 3 && game.walkFrame <= 6) {
              graphics.drawImage(game.runImage2, 50, game.playerY, 33);
            }
            if (game.walkFrame > 6 && game.walkFrame <= 9) {
              graphics.drawImage(game.runImage3, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 3 && (game.jumpPhase == 0 || game.landed == 1) && !game.potionActive) {
            if (game.walkLeftFrame < 15) {
              game.walkLeftFrame++;
            } else {
              game.walkLeftFrame = 0;
            }
            if (game.walkLeftFrame >= 0 && game.walkLeftFrame <= 5) {
              directGraphics.drawImage(game.runImage1, 50, game.playerY, 33, 8192);
            }
            if (game.walkLeftFrame > 5 && game.walkLeftFrame <= 10) {
              directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
            }
            if (game.walkLeftFrame > 10 && game.walkLeftFrame <= 15) {
              directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 5 && game.jumpPhase == 0 && !game.potionActive) {
            directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
          } else if (game.playerPose == 4 && game.facing == 1 && !game.potionActive) {
            graphics.drawImage(game.sitImage, 50, game.playerY, 33);
          } else if (game.playerPose == 4 && game.facing == 2 && !game.potionActive) {
            directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
          } else if (game.jumpPhase == 1 && !game.potionActive) {
            if (game.facing == 2 && !game.potionActive) {
              directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
            } else if (!game.potionActive) {
              graphics.drawImage(game.runImage2, 50, game.playerY, 33);
            }
          } else if (game.jumpPhase == 2 && !game.potionActive) {
            if (game.facing == 2) {
              directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
            } else if (!game.potionActive) {
              graphics.drawImage(game.runImage3, 50, game.playerY, 33);
            }
          } else if (!game.potionActive) {
            if (game.facing == 1) {
              graphics.drawImage(game.standImage, 50, game.playerY, 33);
            } else if (game.facing == 2) {
              directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
            }
          }
          // While potionActive is set, the same frames are chosen but shown only part of the time so the
          // player blinks. The landing frames show 4 of their 5 paints.
          if (game.playerPose == 7 && game.potionActive) {
            if (game.landingTicks >= 5) {
              game.playerPose = 0;
              game.landingTicks = 1;
            } else {
              game.landingTicks++;
            }
            if (game.landingTicks >= 1 && game.landingTicks <= 4) {
              graphics.drawImage(game.sitImage, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 8 && game.potionActive) {
            if (game.landingTicksLeft >= 5) {
              game.playerPose = 5;
              game.landingTicksLeft = 0;
            } else {
              game.landingTicksLeft++;
            }
            if (game.landingTicksLeft >= 1 && game.landingTicksLeft <= 4) {
              directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 0 && game.jumpPhase == 0 && game.potionActive) {
            // standBlink goes 0, 1, 2, 1, 2 and so on, because it returns to 1 after 2, so the
            // frame shows on every second paint. Level 3 returns it to 0 instead and shows it one
            // paint in three.
            if (game.standBlink <= 1) {
              game.standBlink++;
            } else {
              game.standBlink = 1;
            }
            if (game.standBlink == 1) {
              graphics.drawImage(game.standImage, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 1 && (game.jumpPhase == 0 || game.landed == 1) && game.potionActive) {
            if (game.walkFrame < 9) {
              game.walkFrame++;
            } else {
              game.walkFrame = 1;
            }
            // Gaps in the ranges make the walk blink: frames are drawn for walkFrame 1, 2, 4, 6
            // and 7, which is 5 of every 9 paints.
            if (game.walkFrame >= 1 && game.walkFrame <= 2) {
              graphics.drawImage(game.runImage1, 50, game.playerY, 33);
            }
            if (game.walkFrame > 3 && game.walkFrame <= 4) {
              graphics.drawImage(game.runImage2, 50, game.playerY, 33);
            }
            if (game.walkFrame > 5 && game.walkFrame <= 7) {
              graphics.drawImage(game.runImage3, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 3 && (game.jumpPhase == 0 || game.landed == 1) && game.potionActive) {
            if (game.walkLeftFrame < 15) {
              game.walkLeftFrame++;
            } else {
              game.walkLeftFrame = 0;
            }
            // Left-walk frames show for walkLeftFrame 0 to 3, 6 to 8 and 10 to 13, which is 11 of
            // every 16 paints.
            if (game.walkLeftFrame >= 0 && game.walkLeftFrame <= 3) {
              directGraphics.drawImage(game.runImage1, 50, game.playerY, 33, 8192);
            }
            if (game.walkLeftFrame > 5 && game.walkLeftFrame <= 8) {
              directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
            }
            if (game.walkLeftFrame > 9 && game.walkLeftFrame <= 13) {
              directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 5 && game.jumpPhase == 0 && game.potionActive) {
            if (game.standLeftBlink <= 1) {
              game.standLeftBlink++;
            } else {
              game.standLeftBlink = 1;
            }
            if (game.standLeftBlink == 1) {
              directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
            }
          } else if (game.playerPose == 4 && game.facing == 1 && game.potionActive) {
            if (game.crouchBlink <= 1) {
              game.crouchBlink++;
            } else {
              game.crouchBlink = 1;
            }
            if (game.crouchBlink == 1) {
              graphics.drawImage(game.sitImage, 50, game.playerY, 33);
            }
          } else if (game.playerPose == 4 && game.facing == 2 && game.potionActive) {
            if (game.crouchLeftBlink <= 1) {
              game.crouchLeftBlink++;
            } else {
              game.crouchLeftBlink = 1;
            }
            if (game.crouchLeftBlink == 1) {
              directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
            }
          } else if (game.jumpPhase == 1 && game.potionActive) {
            // riseLeftBlink and riseBlink cycle 0, 1, 2, 0, so the jump frames show one paint in
            // three.
            if (game.facing == 2) {
              if (game.riseLeftBlink <= 1) {
                game.riseLeftBlink++;
              } else {
                game.riseLeftBlink = 0;
              }
              if (game.riseLeftBlink == 1) {
                directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
              }
            } else {
              if (game.riseBlink <= 1) {
                game.riseBlink++;
              } else {
                game.riseBlink = 0;
              }
              if (game.riseBlink == 1) {
                graphics.drawImage(game.runImage2, 50, game.playerY, 33);
              }
            }
          } else if (game.jumpPhase == 2 && game.potionActive) {
            if (game.facing == 2) {
              if (game.fallLeftBlink <= 1) {
                game.fallLeftBlink++;
              } else {
                game.fallLeftBlink = 0;
              }
              if (game.fallLeftBlink == 1) {
                directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
              }
            } else {
              if (game.fallBlink <= 1) {
                game.fallBlink++;
              } else {
                game.fallBlink = 0;
              }
              if (game.fallBlink == 1) {
                graphics.drawImage(game.runImage3, 50, game.playerY, 33);
              }
            }
          } else if (game.potionActive) {
            if (game.idleBlink <= 1) {
              game.idleBlink++;
            } else {
              game.idleBlink = 0;
            }
            if (game.idleBlink == 1) {
              if (game.facing == 1) {
                graphics.drawImage(game.standImage, 50, game.playerY, 33);
              } else if (game.facing == 2) {
                // Facing left needs idleLeftBlink to be 1 as well as idleBlink, and idleLeftBlink
                // advances only on idleBlink's drawing paints, so the left-facing idle frame shows
                // less often.
                if (game.idleLeftBlink <= 1) {
                  game.idleLeftBlink++;
                } else {
                  game.idleLeftBlink = 0;
                }
                if (game.idleLeftBlink == 1) {
                  directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
                }
              }
            }
          }
          if (game.frameCounter % 2 == 0) {
            game.tigerX = game.tigerX + 3;
          }
          if (game.tigerFrame < 8) {
            game.tigerFrame++;
          } else {
            game.tigerFrame = 1;
          }
          if (game.tigerFrame >= 1 && game.tigerFrame <= 2) {
            graphics.drawImage(game.tigerImage1, game.tigerX, game.tigerY, 33);
          }
          if (game.tigerFrame > 2 && game.tigerFrame <= 5) {
            graphics.drawImage(game.tigerImage2, game.tigerX, game.tigerY, 33);
          }
          if (game.tigerFrame > 5 && game.tigerFrame <= 8) {
            graphics.drawImage(game.tigerImage3, game.tigerX, game.tigerY, 33);
          }
          if (game.tigerX >= 30) {
            game.endGame();
          }
          // The kite is moved before it is drawn and tested, so the hit test uses this paint's
          // position.
          updateKite();
          // kiteType 2 means no type chosen. 0 draws the angle2k frames and 1 the angle1k frames.
          if (game.kiteType == 2) {
            game.kiteType = randomKiteType();
          }
          // Side 0 kites are drawn flipped because they travel right. kiteFrame cycles 0..15 and
          // gives frames of 5, 5 and 6 paints.
          if (game.kiteSide == 0 && game.kiteType == 0) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.angle2kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.angle2kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.angle2kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.straight2kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.straight2kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.straight2kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
          }
          // Side 1 and side 2 kites fly left and use the unflipped frames.
          if (game.kiteSide == 1 && game.kiteType == 0) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          if (game.kiteSide == 2 && game.kiteType == 0) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          // Kite type 1 repeats the same three side cases with the 1k frame set.
          if (game.kiteSide == 0 && game.kiteType == 1) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.angle1kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.angle1kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.angle1kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.straight1kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.straight1kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.straight1kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
          }
          if (game.kiteSide == 1 && game.kiteType == 1) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          if (game.kiteSide == 2 && game.kiteType == 1) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          // The kite box is the fixed box inside hitsKite, whatever sprite set is showing. Sides 1
          // and 2 test it at kiteX - 21 and side 0 at kiteX; both raise it 24 px, since the kite
          // is drawn bottom-anchored at kiteY.
          if (game.kiteSide != 0) {
            game.kiteHit = hitsKite(graphics, game.standImage, game.angle1kImage1, 40, game.playerY - 30, game.kiteX - 21, game.kiteY - 24);
          } else if (game.kiteSide == 0) {
            game.kiteHit = hitsKite(graphics, game.standImage, game.angle1kImage1, 40, game.playerY - 30, game.kiteX, game.kiteY - 24);
          }
          // Potion pickup uses runImage1 as the player box. Level 2 tests the potion 38 px above
          // where it is drawn; level 3 tests it at the drawn height.
          for (int i = 0; i < 35; i++) {
            // Every slot is tested on every paint, but only a slot still holding a potion can be
            // taken, and taking one starts the potion effect.
            game.potionHit = hits(graphics, game.runImage1, game.potionImage, 40, game.playerY - 30, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 58);
            if (game.potionFlags[i] == 1 && game.potionHit) {
              game.potionFlags[i] = 0;
              game.potionActive = true;
            }
          }
          // potionActive stays true for about 101 paints after a potion pickup. During that time kite
          // hits are cleared, so a kite cannot end the game.
          if (game.potionActive) {
            if (game.potionTimer <= 100) {
              game.potionTimer++;
            } else {
              game.potionTimer = 0;
              game.potionActive = false;
            }
            game.kiteHit = false;
          }
          if (game.kiteHit) {
            game.panelHeight = 12;
            game.endGame();
          }
          // The goal marker (goalImage at object x 2500, y 100) is only hit-tested once 10 lanterns
          // are lit. Touching it hides the marker and sets distance to 2500.
          if (game.lanternsLit >= 10) {
            // The marker is tested with runImage1 as the player box at (40, playerY - 30) and
            // goalImage at its drawn top-left corner.
            game.goalHit = hits(graphics, game.runImage1, game.goalImage, 40, game.playerY - 30, game.objectsX + 2500, 100);
          }
          if (game.goalHit) {
            game.goalTaken = 1;
            game.distance = 2500;
          }
          if (game.goalTaken == 0) {
            graphics.drawImage(game.goalImage, game.objectsX + 2500, 100, 20);
          }
          if (game.introOver == 0) {
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.drawString("LEVEL 2 ", game.screenWidth / 2, game.screenHeight / 2, 33);
            graphics.drawString(" LIGHT  ", game.screenWidth / 2, game.screenHeight / 2 + 30, 33);
            graphics.drawString(" 10 LANTERNS  ", game.screenWidth / 2, game.screenHeight / 2 + 60, 33);
          }
          // Level 2 ends when distance reaches 2550 with at least 10 lanterns. Until FIRE is
          // pressed the completion branch runs again on every paint.
          if (game.distance >= 2550) {
            if (game.lanternsLit < 10) {
              if (game.distance >= 2000 && game.distance <= 2200) {
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(0, 1, 8));
                graphics.drawString("YOU MUST LIGHT  ", game.screenWidth / 2, game.screenHeight / 2 + 30, 33);
                graphics.drawString("10 LANTERNS  ", game.screenWidth / 2, game.screenHeight / 2 + 60, 33);
              }
            } else {
              // These fields are cleared on every completion paint. tigerX is set to -1900, so
              // level 3 starts with the chaser farther back: at 3 px every other paint it needs
              // about 1284 idle paints to reach 26.
              game.backgroundX = 0;
              game.walkFrame = 0;
              game.walkLeftFrame = 0;
              game.landed = 0;
              game.tigerFrame = 1;
              game.backgroundY = 0;
              game.groundTileX = 0;
              game.groundX = 0;
              game.jumpPressed = 0;
              game.objectsX = 0;
              game.lanternBlink = 0;
              game.playerY = 173;
              game.facing = 0;
              game.landingTicks = 0;
              game.onPlatform1 = 0;
              game.onPlatform2 = 0;
              game.landingTicksLeft = 0;
              game.platformLevel = 0;
              game.onPlatform3 = 0;
              game.kiteClimbing = 0;
              game.lanternHit = false;
              game.tigerHit = false;
              game.kiteHit = false;
              game.potionHit = false;
              game.potionActive = false;
              game.tigerX = -1900;
              game.tigerY = 173;
              game.kiteX = 190;
              game.kiteY = 0;
              game.potionTimer = 0;
              game.kiteFrame = 0;
              game.kiteSide = 0;
              game.kiteType = 2;
              game.riseLeftBlink = 0;
              game.riseBlink = 0;
              game.fallLeftBlink = 0;
              game.fallBlink = 0;
              game.idleBlink = 0;
              game.idleLeftBlink = 0;
              game.crouchBlink = 0;
              game.crouchLeftBlink = 0;
              game.standBlink = 0;
              game.standLeftBlink = 0;
              game.bulletCount = 0;
              game.level3X = 0;
              game.goalTaken = 0;
              game.goalHit = false;
              game.playerPose = 0;
              game.jumpPhase = 0;
              // Exit slide. slideX drops 5 per paint and scrolls the scene left. It stops at -170
              // after 34 paints; only then do the completion text and the FIRE prompt appear.
              if (game.slideX >= -168) {
                game.slideX = game.slideX - 5;
              }
              // Yellow screen with two background and plant copies at slideX, so the scene scrolls
              // left as slideX falls.
              graphics.setColor(255, 255, 0);
              graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
              graphics.drawImage(game.backgroundImage, game.slideX + 176, game.backgroundY, 20);
              graphics.drawImage(game.backgroundImage, game.slideX, game.backgroundY, 20);
              graphics.drawImage(game.plantsImage, game.slideX + 176, game.screenHeight - 89, 20);
              graphics.drawImage(game.plantsImage, game.slideX, game.screenHeight - 89, 20);
              for (int i = 0; i <= 8; i++) {
                graphics.drawImage(game.ground2Image, game.slideX + i * 44, game.screenHeight - 44, 20);
              }
              // During the slide the walk cycle keeps playing, with slideWalkFrame as its own 1..9
              // counter.
              if (game.slideX >= -168) {
                if (game.slideWalkFrame < 9) {
                  game.slideWalkFrame++;
                } else {
                  game.slideWalkFrame = 1;
                }
                if (game.slideWalkFrame >= 1 && game.slideWalkFrame <= 3) {
                  graphics.drawImage(game.runImage1, 50, game.playerY, 33);
                }
                if (game.slideWalkFrame > 3 && game.slideWalkFrame <= 6) {
                  graphics.drawImage(game.runImage2, 50, game.playerY, 33);
                }
                if (game.slideWalkFrame > 6 && game.slideWalkFrame <= 9) {
                  graphics.drawImage(game.runImage3, 50, game.playerY, 33);
                }
              } else {
                graphics.drawImage(game.standImage, 50, game.playerY, 33);
              }
              if (game.slideX <= -168) {
                graphics.setFont(Font.getFont(0, 1, 8));
                graphics.drawString("LEVEL 2 COMPLETED ", game.screenWidth / 2, game.screenHeight / 2, 33);
                graphics.drawString("Press FIRE TO PROCEED ", game.screenWidth / 2, game.screenHeight / 2 + 20, 33);
                if (game.finalScore <= 1) {
                  graphics.drawString("Score: " + game.finalScore, game.screenWidth / 2, game.screenHeight / 2 + 40, 17);
                } else {
                  graphics.drawString("Score: " + game.finalScore, game.screenWidth / 2, game.screenHeight / 2 + 40, 17);
                }
                // finishedLevel 2 is set by FIRE once distance is at least 2000 in level 2.
                // levelMusicStarted goes back to 0 so level 3 starts its music again.
                if (game.finishedLevel == 2) {
                  game.levelIndex = 3;
                  game.distance = 0;
                  game.lanternsLit = 0;
                  game.introOver = 0;
                  game.slideWalkFrame = 0;
                  game.levelMusicStarted = 0;
                }
                // The lit flags are cleared on each completion paint.
                for (int i = 0; i < 35; i++) {
                  game.lanternLitFlags[i] = 0;
                }
                // The potion slots must match the 1s in the potionFlags initializer, so the potions
                // come back for the next level.
                game.potionFlags[6] = 1;
                game.potionFlags[17] = 1;
                game.potionFlags[24] = 1;
                game.potionFlags[29] = 1;
              }
            }
          }
        }
        // Level 3 adds ponds, ground pieces and swinging logs. A pond catches a player who is on
        // the ground, and a log carries a player who stands on it.
        if (game.levelIndex == 3) {
          if (game.introOver == 0 && game.frameCounter % 45 == 0) {
            game.introOver = 1;
          }
          if (game.levelMusicStarted == 0) {
            game.playMusic(game.levelPlayer);
            game.levelMusicStarted = 1;
          }
          // Normal level-3 drawing. The player is not caught (caught false), or is in the air
          // (jumpPhase 1 or 2) when the hazard test fires.
          if (!game.caught || game.jumpPhase == 1 || game.jumpPhase == 2) {
            graphics.drawImage(game.backgroundImage, game.backgroundX - 176, game.backgroundY, 20);
            graphics.drawImage(game.backgroundImage, game.backgroundX, game.backgroundY, 20);
            graphics.drawImage(game.backgroundImage, game.backgroundX + 176, game.backgroundY, 20);
            // Same lantern, potion and log loop as level 2.
            for (int i = 0; i < 35; i++) {
              if (game.lanternFlags[i] == 1 && game.lanternLitFlags[i] == 0) {
                if (game.lanternBlink == 29) {
                  game.lanternBlink = 0;
                } else {
                  game.lanternBlink++;
                }
                if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                  graphics.drawImage(game.redLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                  game.lanternHit = hits(graphics, game.standImage, game.redLanternImage1, 40, game.playerY - 30, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 58);
                  if (game.lanternHit) {
                    game.lanternLitFlags[i] = 1;
                    game.lanternsLit++;
                    game.finalScore = game.finalScore + 10;
                    game.playMusic(game.collectPlayer);
                  }
                }
                if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                  graphics.drawImage(game.redLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                }
              }
              if (game.lanternLitFlags[i] == 1) {
                if (game.lanternBlink == 29) {
                  game.lanternBlink = 0;
                } else {
                  game.lanternBlink++;
                }
                if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                  graphics.drawImage(game.yellowLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                }
                if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                  graphics.drawImage(game.yellowLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                }
              }
              if (game.potionFlags[i] == 1) {
                graphics.drawImage(game.potionImage, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 33);
              }
              graphics.drawImage(game.logImage, game.objectsX + game.xPositions[i], game.yPositions[i], 36);
            }
            graphics.drawImage(game.plantsImage, game.groundX - 176, game.screenHeight - 89, 20);
            graphics.drawImage(game.plantsImage, game.groundX, game.screenHeight - 89, 20);
            graphics.drawImage(game.plantsImage, game.groundX + 176, game.screenHeight - 89, 20);
            game.groundTileX = 0;
            // The level-3 strip lies lower, at screenHeight - 20, and is redrawn from groundX each
            // paint: 10 tiles rightward and 9 leftward.
            for (int i = 0; i <= 9; i++) {
              graphics.drawImage(game.ground2Image, game.groundX + game.groundTileX, game.screenHeight - 20, 20);
              game.groundTileX = game.groundTileX + 44;
            }
            game.groundTileX = 0;
            for (int i = 0; i <= 8; i++) {
              graphics.drawImage(game.ground2Image, game.groundX + game.groundTileX, game.screenHeight - 20, 20);
              game.groundTileX = game.groundTileX - 44;
            }
            // hazardPhase is one 0..9 counter advanced once per hazard drawn, so neighbouring hazards
            // show different frames. The logY bob further down also reads this phase.
            for (int i = 0; i < 22; i++) {
              if (game.hazardPhase < 9) {
                game.hazardPhase++;
              } else {
                game.hazardPhase = 0;
              }
              if (game.hazardPhase >= 0 && game.hazardPhase < 5) {
                graphics.drawImage(game.pondImage1, game.level3X + game.pondXs[i], game.screenHeight - 30, 20);
              }
              if (game.hazardPhase >= 5 && game.hazardPhase < 10) {
                graphics.drawImage(game.pondImage2, game.level3X + game.pondXs[i], game.screenHeight - 30, 20);
              }
            }
            // Only the first 4 entries of ground1Xs and ground1FlippedXs exist, so the i < 4 guard
            // is required. The other pieces use all 6 entries of groundPieceXs and groundPieceFlippedXs.
            for (int i = 0; i < 6; i++) {
              if (i < 4) {
                graphics.drawImage(game.ground1Image, game.level3X + game.ground1Xs[i] + 10, game.screenHeight - 54, 20);
                directGraphics.drawImage(game.ground1Image, game.level3X + game.ground1FlippedXs[i], game.screenHeight - 54, 20, 8192);
                graphics.drawImage(game.ground1Image, game.level3X + game.ground1Xs[i], game.screenHeight - 54, 20);
              }
              if (i < 6) {
                graphics.drawImage(game.ground1Image, game.level3X + game.groundPieceXs[i] + 166, game.screenHeight - 54, 20);
                directGraphics.drawImage(game.groundImage, game.level3X + game.groundPieceFlippedXs[i], game.screenHeight - 44, 20, 8192);
                graphics.drawImage(game.groundImage, game.level3X + game.groundPieceXs[i], game.screenHeight - 44, 20);
              }
            }
            // Logs are drawn at logY, with logSwing and level3X added to each position.
            for (int i = 0; i < 10; i++) {
              graphics.drawImage(game.level3LogImage, game.logSwing + game.level3X + game.logXs[i], game.logY, 20);
            }
            // Logs swing back and forth. logSwing moves 4 every third paint between 0 and 36,
            // and logDirection holds the direction: 9 steps, about 27 paints each way. logY bobs by
            // 1 px in step with hazardPhase.
            if (game.frameCounter % 3 == 0) {
              if (game.logDirection == 1) {
                game.logSwing = game.logSwing - 4;
                if (game.hazardPhase >= 0 && game.hazardPhase < 5) {
                  game.logY = 174;
                } else if (game.hazardPhase >= 5 && game.hazardPhase < 10) {
                  game.logY = 172;
                }
                if (game.logSwing <= 0) {
                  game.logDirection = 0;
                }
              } else if (game.logSwing >= 0 && game.logSwing <= 32 && game.logDirection == 0) {
                game.logSwing = game.logSwing + 4;
                if (game.hazardPhase >= 0 && game.hazardPhase < 5) {
                  game.logY = game.logY + 1;
                } else if (game.hazardPhase >= 5 && game.hazardPhase < 10) {
                  game.logY = game.logY - 1;
                }
                if (game.logSwing >= 36) {
                  game.logDirection = 1;
                }
              }
            }
          }
          // Caught sequence. It runs when the player touched a hazard (caught) while on the
          // ground and not on a log.
          if (game.caught && !game.onLog && game.jumpPhase == 0) {
            graphics.drawImage(game.backgroundImage, game.backgroundX - 176, game.backgroundY, 20);
            graphics.drawImage(game.backgroundImage, game.backgroundX, game.backgroundY, 20);
            graphics.drawImage(game.backgroundImage, game.backgroundX + 176, game.backgroundY, 20);
            for (int i = 0; i < 35; i++) {
              if (game.lanternFlags[i] == 1 && game.lanternLitFlags[i] == 0) {
                if (game.lanternBlink == 29) {
                  game.lanternBlink = 0;
                } else {
                  game.lanternBlink++;
                }
                if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                  graphics.drawImage(game.redLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                  // While the player is sinking, a touched lantern is only marked lit: there is no
                  // count, score or sound.
                  game.lanternHit = hits(graphics, game.standImage, game.redLanternImage1, 40, game.playerY - 30, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 58);
                  if (game.lanternHit) {
                    game.lanternLitFlags[i] = 1;
                  }
                }
                if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                  graphics.drawImage(game.redLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                }
              }
              if (game.lanternLitFlags[i] == 1) {
                if (game.lanternBlink == 29) {
                  game.lanternBlink = 0;
                } else {
                  game.lanternBlink++;
                }
                if (game.lanternBlink >= 0 && game.lanternBlink < 10) {
                  graphics.drawImage(game.yellowLanternImage1, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                }
                if (game.lanternBlink >= 10 && game.lanternBlink < 30) {
                  graphics.drawImage(game.yellowLanternImage2, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 36);
                }
              }
              if (game.potionFlags[i] == 1) {
                graphics.drawImage(game.potionImage, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20, 33);
              }
              graphics.drawImage(game.logImage, game.objectsX + game.xPositions[i], game.yPositions[i], 36);
            }
            graphics.drawImage(game.plantsImage, game.groundX - 176, game.screenHeight - 89, 20);
            graphics.drawImage(game.plantsImage, game.groundX, game.screenHeight - 89, 20);
            graphics.drawImage(game.plantsImage, game.groundX + 176, game.screenHeight - 89, 20);
            // The player sinks 1 px per paint from 173 until playerY reaches screenHeight. Then
            // playerY goes back to 173, caught is cleared and endGame() runs.
            if (game.playerY < game.screenHeight) {
              game.playerY = game.playerY + 1;
              if (game.facing == 1) {
                graphics.drawImage(game.runImage3, 50 + game.sinkShiftX, game.playerY, 33);
              } else if (game.facing == 2) {
                directGraphics.drawImage(game.runImage3, 50 + game.sinkShiftX, game.playerY, 33, 8192);
              }
              // Ground strip drawn like level 1's, keeping groundTileX between paints, but with 9
              // tiles each way and 368 as the wrap limit.
              if (game.groundTileX <= -368) {
                game.groundTileX = 0;
              }
              for (int i = 0; i < 9; i++) {
                graphics.drawImage(game.ground2Image, game.groundX + game.groundTileX, game.screenHeight - 20, 20);
                game.groundTileX = game.groundTileX + 44;
              }
              if (game.groundTileX >= 368) {
                game.groundTileX = 0;
              }
              for (int i = 0; i < 9; i++) {
                graphics.drawImage(game.ground2Image, game.groundX + game.groundTileX, game.screenHeight - 20, 20);
                game.groundTileX = game.groundTileX - 44;
              }
              for (int i = 0; i < 22; i++) {
                if (game.hazardPhase < 9) {
                  game.hazardPhase++;
                } else {
                  game.hazardPhase = 0;
                }
                if (game.hazardPhase >= 0 && game.hazardPhase < 5) {
                  graphics.drawImage(game.pondImage1, game.level3X + game.pondXs[i], game.screenHeight - 30, 20);
                }
                if (game.hazardPhase >= 5 && game.hazardPhase < 10) {
                  graphics.drawImage(game.pondImage2, game.level3X + game.pondXs[i], game.screenHeight - 30, 20);
                }
              }
              // The sinking scene draws the level-3 pieces in separate loops and in a different
              // order from the normal scene.
              for (int i = 0; i < 4; i++) {
                directGraphics.drawImage(game.ground1Image, game.level3X + game.ground1FlippedXs[i], game.screenHeight - 54, 20, 8192);
              }
              for (int i = 0; i < 4; i++) {
                graphics.drawImage(game.ground1Image, game.level3X + game.ground1Xs[i], game.screenHeight - 54, 20);
              }
              for (int i = 0; i < 10; i++) {
                graphics.drawImage(game.level3LogImage, game.logSwing + game.level3X + game.logXs[i], game.logY, 20);
              }
              for (int i = 0; i < 6; i++) {
                graphics.drawImage(game.groundImage, game.level3X + game.groundPieceXs[i], game.screenHeight - 44, 20);
              }
              for (int i = 0; i < 6; i++) {
                directGraphics.drawImage(game.groundImage, game.level3X + game.groundPieceFlippedXs[i], game.screenHeight - 44, 20, 8192);
              }
              // Logs keep swinging while the player sinks, at 3 px per step instead of 4 and
              // without the bob.
              if (game.frameCounter % 3 == 0) {
                if (game.logDirection == 1) {
                  game.logSwing = game.logSwing - 3;
                  if (game.logSwing <= 0) {
                    game.logDirection = 0;
                  }
                } else if (game.logSwing >= 0 && game.logSwing <= 33 && game.logDirection == 0) {
                  game.logSwing = game.logSwing + 3;
                  if (game.logSwing >= 36) {
                    game.logDirection = 1;
                  }
                }
              }
            } else {
              // Fully sunk: the player goes back to the ground line, then endGame shows the
              // game-over screen.
              game.playerY = 173;
              game.caught = false;
              game.endGame();
            }
          } else {
            // onLog is true while the player stands on a log. Every layer is moved with the
            // log, which carries the player along: against walking direction when logDirection is 0,
            // with it when logDirection is 1.
            if (game.onLog && game.frameCounter % 3 == 0) {
              if (game.logDirection == 0) {
                game.groundX = game.groundX - 4;
                game.backgroundX = game.backgroundX - 3;
                game.objectsX = game.objectsX - 5;
                game.level3X = game.level3X - 4;
              } else if (game.logDirection == 1) {
                game.groundX = game.groundX + 4;
                game.backgroundX = game.backgroundX + 3;
                game.objectsX = game.objectsX + 5;
                game.level3X = game.level3X + 4;
              }
            }
            // Log contact is only tested while not caught. Both the walk frame (runImage2) and
            // the standing frame (standImage) are tried at x 45; the first hit ends the search.
            if (!game.caught) {
              for (int i = 0; i < 10; i++) {
                // The log box starts 2 px right of the drawn log at y 172 and is 5 px narrower.
                // The player box is at x 45, 30 px above the feet, and 15 px narrower.
                game.onLog = hitsTrimmed(graphics, game.level3LogImage, game.runImage2, game.logSwing + game.level3X + game.logXs[i] + 2, 172, 45, game.playerY - 30);
                if (game.onLog) {
                  break;
                }
                game.onLog = hitsTrimmed(graphics, game.level3LogImage, game.standImage, game.logSwing + game.level3X + game.logXs[i] + 2, 172, 45, game.playerY - 30);
                if (game.onLog) {
                  break;
                }
              }
            }
            // Off a log, each pond is tested with hitsPadded: the player box at (45, playerY - 25)
            // and the pond box 10 px right of the drawn pond at screenHeight - 34. The loop stops
            // at a hit made on the ground; otherwise caught keeps the result of the last pond
            // tested.
            if (!game.onLog) {
              for (int i = 0; i < 22; i++) {
                game.caught = hitsPadded(graphics, game.runImage2, game.pondImage1, 45, game.playerY - 30 + 5, game.level3X + game.pondXs[i] + 10, game.screenHeight - 34);
                // In the air a pond hit sets caught but does not start sinking; the normal scene
                // keeps drawing because jumpPhase is not 0.
                if (game.caught && !game.onLog && game.jumpPhase == 0) {
                  if (game.facing == 1) {
                    game.sinkShiftX = 0;
                  }
                  if (game.facing == 2) {
                    game.sinkShiftX = 0;
                  }
                  break;
                }
              }
            }
            // Same pose chain as level 2, drawn after the scene.
            if (game.playerPose == 7 && !game.potionActive) {
              if (game.landingTicks >= 5) {
                game.playerPose = 0;
                game.landingTicks = 1;
              } else {
                game.landingTicks++;
              }
              if (game.landingTicks >= 1 && game.landingTicks <= 5) {
                graphics.drawImage(game.sitImage, 50, game.playerY, 33);
              }
            } else if (game.playerPose == 8 && !game.potionActive) {
              if (game.landingTicksLeft >= 5) {
                game.playerPose = 5;
                game.landingTicksLeft = 0;
              } else {
                game.landingTicksLeft++;
              }
              if (game.landingTicksLeft >= 1 && game.landingTicksLeft <= 5) {
                directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
              }
            } else if (game.playerPose == 0 && game.jumpPhase == 0 && !game.potionActive) {
              graphics.drawImage(game.standImage, 50, game.playerY, 33);
            } else if (game.playerPose == 1 && (game.jumpPhase == 0 || game.landed == 1) && !game.potionActive) {
              if (game.walkFrame < 9) {
                game.walkFrame++;
              } else {
                game.walkFrame = 1;
              }
              if (game.walkFrame >= 1 && game.walkFrame <= 3) {
                graphics.drawImage(game.runImage1, 50, game.playerY, 33);
              }
              if (game.walkFrame > 3 && game.walkFrame <= 6) {
                graphics.drawImage(game.runImage2, 50, game.playerY, 33);
              }
              if (game.walkFrame > 6 && game.walkFrame <= 9) {
                graphics.drawImage(game.runImage3, 50, game.playerY, 33);
              }
            } else if (game.playerPose == 3 && (game.jumpPhase == 0 || game.landed == 1) && !game.potionActive) {
              if (game.walkLeftFrame < 15) {
                game.walkLeftFrame++;
              } else {
                game.walkLeftFrame = 0;
              }
              if (game.walkLeftFrame >= 0 && game.walkLeftFrame <= 5) {
                directGraphics.drawImage(game.runImage1, 50, game.playerY, 33, 8192);
              }
              if (game.walkLeftFrame > 5 && game.walkLeftFrame <= 10) {
                directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
              }
              if (game.walkLeftFrame > 10 && game.walkLeftFrame <= 15) {
                directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
              }
            } else if (game.playerPose == 5 && game.jumpPhase == 0 && !game.potionActive) {
              directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
            } else if (game.playerPose == 4 && game.facing == 1 && !game.potionActive) {
              graphics.drawImage(game.sitImage, 50, game.playerY, 33);
            } else if (game.playerPose == 4 && game.facing == 2 && !game.potionActive) {
              directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
            } else if (game.jumpPhase == 1 && !game.potionActive) {
              if (game.facing == 2 && !game.potionActive) {
                directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
              } else if (!game.potionActive) {
                graphics.drawImage(game.runImage2, 50, game.playerY, 33);
              }
            } else if (game.jumpPhase == 2 && !game.potionActive) {
              if (game.facing == 2) {
                directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
              } else if (!game.potionActive) {
                graphics.drawImage(game.runImage3, 50, game.playerY, 33);
              }
            } else if (!game.potionActive) {
              if (game.facing == 1) {
                graphics.drawImage(game.standImage, 50, game.playerY, 33);
              } else if (game.facing == 2) {
                directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
              }
            }
            // Level 3's landing frames show on 3 of their 5 paints, one fewer than in level 2.
            if (game.playerPose == 7 && game.potionActive) {
              if (game.landingTicks >= 5) {
                game.playerPose = 0;
                game.landingTicks = 1;
              } else {
                game.landingTicks++;
              }
              if (game.landingTicks >= 1 && game.landingTicks <= 3) {
                graphics.drawImage(game.sitImage, 50, game.playerY, 33);
              }
            } else if (game.playerPose == 8 && game.potionActive) {
              if (game.landingTicksLeft >= 5) {
                game.playerPose = 5;
                game.landingTicksLeft = 0;
              } else {
                game.landingTicksLeft++;
              }
              if (game.landingTicksLeft >= 1 && game.landingTicksLeft <= 3) {
                directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
              }
            } else if (game.playerPose == 0 && game.jumpPhase == 0 && game.potionActive) {
              // Level-3 blink counters return to 0, so the stand and crouch frames show one paint
              // in three.
              if (game.standBlink <= 1) {
                game.standBlink++;
              } else {
                game.standBlink = 0;
              }
              if (game.standBlink == 1) {
                graphics.drawImage(game.standImage, 50, game.playerY, 33);
              }
            } else if (game.playerPose == 1 && (game.jumpPhase == 0 || game.landed == 1) && game.potionActive) {
              // Walk frames show for walkFrame 1, 2, 4 and 7, which is 4 of every 9 paints.
              if (game.walkFrame < 9) {
                game.walkFrame++;
              } else {
                game.walkFrame = 1;
              }
              if (game.walkFrame >= 1 && game.walkFrame <= 2) {
                graphics.drawImage(game.runImage1, 50, game.playerY, 33);
              }
              if (game.walkFrame > 3 && game.walkFrame <= 4) {
                graphics.drawImage(game.runImage2, 50, game.playerY, 33);
              }
              if (game.walkFrame > 6 && game.walkFrame <= 7) {
                graphics.drawImage(game.runImage3, 50, game.playerY, 33);
              }
            } else if (game.playerPose == 3 && (game.jumpPhase == 0 || game.landed == 1) && game.potionActive) {
              if (game.walkLeftFrame < 15) {
                game.walkLeftFrame++;
              } else {
                game.walkLeftFrame = 0;
              }
              if (game.walkLeftFrame >= 0 && game.walkLeftFrame <= 3) {
                directGraphics.drawImage(game.runImage1, 50, game.playerY, 33, 8192);
              }
              if (game.walkLeftFrame > 5 && game.walkLeftFrame <= 8) {
                directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
              }
              if (game.walkLeftFrame > 10 && game.walkLeftFrame <= 13) {
                directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
              }
            } else if (game.playerPose == 5 && game.jumpPhase == 0 && game.potionActive) {
              if (game.standLeftBlink <= 1) {
                game.standLeftBlink++;
              } else {
                game.standLeftBlink = 0;
              }
              if (game.standLeftBlink == 1) {
                directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
              }
            } else if (game.playerPose == 4 && game.facing == 1 && game.potionActive) {
              if (game.crouchBlink <= 1) {
                game.crouchBlink++;
              } else {
                game.crouchBlink = 0;
              }
              if (game.crouchBlink == 1) {
                graphics.drawImage(game.sitImage, 50, game.playerY, 33);
              }
            } else if (game.playerPose == 4 && game.facing == 2 && game.potionActive) {
              if (game.crouchLeftBlink <= 1) {
                game.crouchLeftBlink++;
              } else {
                game.crouchLeftBlink = 0;
              }
              if (game.crouchLeftBlink == 1) {
                directGraphics.drawImage(game.sitImage, 50, game.playerY, 33, 8192);
              }
            } else if (game.jumpPhase == 1 && game.potionActive) {
              if (game.facing == 2) {
                if (game.riseLeftBlink <= 1) {
                  game.riseLeftBlink++;
                } else {
                  game.riseLeftBlink = 0;
                }
                if (game.riseLeftBlink == 1) {
                  directGraphics.drawImage(game.runImage2, 50, game.playerY, 33, 8192);
                }
              } else {
                if (game.riseBlink <= 1) {
                  game.riseBlink++;
                } else {
                  game.riseBlink = 0;
                }
                if (game.riseBlink == 1) {
                  graphics.drawImage(game.runImage2, 50, game.playerY, 33);
                }
              }
            } else if (game.jumpPhase == 2 && game.potionActive) {
              if (game.facing == 2) {
                if (game.fallLeftBlink <= 1) {
                  game.fallLeftBlink++;
                } else {
                  game.fallLeftBlink = 0;
                }
                if (game.fallLeftBlink == 1) {
                  directGraphics.drawImage(game.runImage3, 50, game.playerY, 33, 8192);
                }
              } else {
                if (game.fallBlink <= 1) {
                  game.fallBlink++;
                } else {
                  game.fallBlink = 0;
                }
                if (game.fallBlink == 1) {
                  graphics.drawImage(game.runImage3, 50, game.playerY, 33);
                }
              }
            } else if (game.potionActive) {
              if (game.idleBlink <= 1) {
                game.idleBlink++;
              } else {
                game.idleBlink = 0;
              }
              if (game.idleBlink == 1) {
                if (game.facing == 1) {
                  graphics.drawImage(game.standImage, 50, game.playerY, 33);
                } else if (game.facing == 2) {
                  if (game.idleLeftBlink <= 1) {
                    game.idleLeftBlink++;
                  } else {
                    game.idleLeftBlink = 0;
                  }
                  if (game.idleLeftBlink == 1) {
                    directGraphics.drawImage(game.standImage, 50, game.playerY, 33, 8192);
                  }
                }
              }
            }
          }
          // In level 3 the chaser's x stops growing once it is past 26, so it tops out at 29. It
          // ends the game by overlapping the player (tigerHit), not by crossing x 30.
          if (game.frameCounter % 2 == 0 && game.tigerX <= 26) {
            game.tigerX = game.tigerX + 3;
          }
          // Below x 26 the chaser runs its walk animation; at 26 or more it is only drawn inside
          // the climb branches below.
          if (game.tigerX < 26) {
            if (game.tigerFrame < 8) {
              game.tigerFrame++;
            } else {
              game.tigerFrame = 1;
            }
            if (game.tigerFrame >= 1 && game.tigerFrame <= 2) {
              graphics.drawImage(game.tigerImage1, game.tigerX, game.tigerY, 33);
            }
            if (game.tigerFrame > 2 && game.tigerFrame <= 5) {
              graphics.drawImage(game.tigerImage2, game.tigerX, game.tigerY, 33);
            }
            if (game.tigerFrame > 5 && game.tigerFrame <= 8) {
              graphics.drawImage(game.tigerImage3, game.tigerX, game.tigerY, 33);
            }
          }
          // If the player stands on a raised level, the chaser climbs toward it 5 px every third
          // paint. It stops at 105, 70 or 35 for platformLevel 1, 2 or 3, drawn with a single frame.
          if (game.platformLevel == 1 && game.tigerX >= 26 && game.tigerY >= 105) {
            if (game.frameCounter % 3 == 0) {
              game.tigerY = game.tigerY - 5;
            }
            graphics.drawImage(game.tigerImage2, game.tigerX, game.tigerY, 33);
          }
          if (game.platformLevel == 2 && game.tigerX >= 26 && game.tigerY >= 70) {
            if (game.frameCounter % 3 == 0) {
              game.tigerY = game.tigerY - 5;
            }
            graphics.drawImage(game.tigerImage2, game.tigerX, game.tigerY, 33);
          }
          if (game.platformLevel == 3 && game.tigerX >= 26 && game.tigerY >= 35) {
            if (game.frameCounter % 3 == 0) {
              game.tigerY = game.tigerY - 5;
            }
            graphics.drawImage(game.tigerImage2, game.tigerX, game.tigerY, 33);
          }
          // The chaser box starts 22 px left of tigerX at tigerY. The player box is standImage at
          // (40, playerY - 30), whatever pose is showing, and a hit ends the run through endGame.
          game.tigerHit = hits(graphics, game.tigerImage2, game.standImage, game.tigerX - 22, game.tigerY, 40, game.playerY - 30);
          if (game.tigerHit) {
            game.endGame();
            graphics.drawString("Game Over", game.screenWidth / 2, game.screenHeight / 2, 17);
          }
          updateKite();
          if (game.kiteType == 2) {
            game.kiteType = randomKiteType();
          }
          if (game.kiteSide == 0 && game.kiteType == 0) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.angle2kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.angle2kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.angle2kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.straight2kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.straight2kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.straight2kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
          }
          if (game.kiteSide == 1 && game.kiteType == 0) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          if (game.kiteSide == 2 && game.kiteType == 0) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight2kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight2kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight2kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          if (game.kiteSide == 0 && game.kiteType == 1) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.angle1kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.angle1kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.angle1kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                directGraphics.drawImage(game.straight1kImage1, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                directGraphics.drawImage(game.straight1kImage2, game.kiteX, game.kiteY, 33, 8192);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                directGraphics.drawImage(game.straight1kImage3, game.kiteX, game.kiteY, 33, 8192);
              }
            }
          }
          if (game.kiteSide == 1 && game.kiteType == 1) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          if (game.kiteSide == 2 && game.kiteType == 1) {
            if (game.kiteClimbing == 0) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.angle1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.angle1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.angle1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
            if (game.kiteClimbing == 1) {
              if (game.kiteFrame < 15) {
                game.kiteFrame++;
              } else {
                game.kiteFrame = 0;
              }
              if (game.kiteFrame >= 0 && game.kiteFrame < 5) {
                graphics.drawImage(game.straight1kImage1, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 5 && game.kiteFrame < 10) {
                graphics.drawImage(game.straight1kImage2, game.kiteX, game.kiteY, 33);
              }
              if (game.kiteFrame >= 10 && game.kiteFrame <= 15) {
                graphics.drawImage(game.straight1kImage3, game.kiteX, game.kiteY, 33);
              }
            }
          }
          if (game.kiteSide != 0) {
            game.kiteHit = hitsKite(graphics, game.standImage, game.angle1kImage1, 40, game.playerY - 30, game.kiteX - 21, game.kiteY - 24);
          } else if (game.kiteSide == 0) {
            game.kiteHit = hitsKite(graphics, game.standImage, game.angle1kImage1, 40, game.playerY - 30, game.kiteX, game.kiteY - 24);
          }
          for (int i = 0; i < 35; i++) {
            game.potionHit = hits(graphics, game.runImage1, game.potionImage, 40, game.playerY - 30, game.objectsX + game.xPositions[i] + 15, game.yPositions[i] - 20);
            if (game.potionFlags[i] == 1 && game.potionHit) {
              game.potionFlags[i] = 0;
              game.potionActive = true;
            }
          }
          if (game.potionActive) {
            if (game.potionTimer <= 100) {
              game.potionTimer++;
            } else {
              game.potionTimer = 0;
              game.potionActive = false;
            }
            game.kiteHit = false;
          }
          if (game.kiteHit) {
            game.endGame();
            graphics.drawString("Game Over", game.screenWidth / 2, game.screenHeight / 2, 17);
          }
          if (game.introOver == 0) {
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.drawString("LEVEL 3 ", game.screenWidth / 2, game.screenHeight / 2, 33);
            graphics.drawString(" LIGHT  ", game.screenWidth / 2, game.screenHeight / 2 + 30, 33);
            graphics.drawString(" 10 LANTERNS  ", game.screenWidth / 2, game.screenHeight / 2 + 60, 33);
          }
          // Level 3 ends at distance 2000 with 10 lanterns. FIRE sets finishedLevel 3, and the next
          // paint calls endGame() with distance 9.
          if (game.distance >= 2000) {
            if (game.lanternsLit < 10) {
              if (game.distance >= 2000 && game.distance <= 2200) {
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(0, 1, 8));
                graphics.drawString("YOU MUST LIGHT  ", game.screenWidth / 2, game.screenHeight / 2 + 30, 33);
                graphics.drawString("10 LANTERNS  ", game.screenWidth / 2, game.screenHeight / 2 + 60, 33);
              }
            } else {
              // Cleared on every completion paint; tigerX goes back to -1000.
              game.backgroundX = 0;
              game.walkFrame = 1;
              game.walkLeftFrame = 0;
              game.landed = 0;
              game.tigerFrame = 1;
              game.backgroundY = 0;
              game.groundTileX = 0;
              game.groundX = 0;
              game.jumpPressed = 0;
              game.bulletCount = 0;
              game.lanternBlink = 0;
              game.playerY = 173;
              game.level3X = 0;
              game.facing = 0;
              game.landingTicks = 0;
              game.onPlatform1 = 0;
              game.onPlatform2 = 0;
              game.landingTicksLeft = 0;
              game.platformLevel = 0;
              game.onPlatform3 = 0;
              game.kiteClimbing = 0;
              game.lanternHit = false;
              game.tigerHit = false;
              game.kiteHit = false;
              game.potionHit = false;
              game.potionActive = false;
              game.tigerX = -1000;
              game.tigerY = 173;
              game.kiteX = 190;
              game.kiteY = 0;
              game.potionTimer = 0;
              game.kiteFrame = 0;
              game.kiteSide = 0;
              game.kiteType = 2;
              game.riseLeftBlink = 0;
              game.riseBlink = 0;
              game.fallLeftBlink = 0;
              game.fallBlink = 0;
              game.idleBlink = 0;
              game.idleLeftBlink = 0;
              game.crouchBlink = 0;
              game.crouchLeftBlink = 0;
              game.standBlink = 0;
              game.standLeftBlink = 0;
              game.bulletCount = 0;
              game.playerPose = 0;
              game.jumpPhase = 0;
              graphics.setColor(255, 255, 0);
              graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
              graphics.drawImage(game.backgroundImage, 0, 0, 20);
              graphics.drawImage(game.plantsImage, 0, game.screenHeight - 89, 20);
              for (int i = 0; i <= 8; i++) {
                graphics.drawImage(game.ground2Image, i * 44, game.screenHeight - 44, 20);
              }
              graphics.setFont(Font.getFont(0, 1, 8));
              graphics.drawString("LEVEL 3 COMPLETED ", game.screenWidth / 2, game.screenHeight / 2, 33);
              graphics.drawString("CONGRATULATION ", game.screenWidth / 2, game.screenHeight / 2 + 20, 33);
              if (game.finalScore <= 1) {
                graphics.drawString("Score: " + game.finalScore, game.screenWidth / 2, game.screenHeight / 2 + 40, 17);
              } else {
                graphics.drawString("Score: " + game.finalScore, game.screenWidth / 2, game.screenHeight / 2 + 40, 17);
              }
              // The lanterns and the four potions are restored on each completion paint.
              for (int i = 0; i < 35; i++) {
                game.lanternLitFlags[i] = 0;
              }
              game.potionFlags[6] = 1;
              game.potionFlags[17] = 1;
              game.potionFlags[24] = 1;
              game.potionFlags[29] = 1;
              // FIRE's finishedLevel 3 ends the game through endGame, which leads on to the
              // game-over and score screens.
              if (game.finishedLevel == 3) {
                System.out.println("Level3 comp Game is End");
                game.distance = 9;
                game.levelMusicStarted = 0;
                game.endGame();
              }
            }
          }
        }
        // HUD: the yellow lantern icon at the top-left with the count beside it, and the score
        // near the right edge.
        graphics.setFont(Font.getFont(0, 1, 8));
        graphics.setColor(255, 255, 0);
        // The lantern count and score are hidden once distance reaches 2000, so they do not overlap
        // the completion screens.
        if (game.distance < 2000) {
          graphics.drawImage(game.yellowLanternImage1, 7, 3, 20);
          graphics.drawString("  " + game.lanternsLit, 17, 5, 20);
          if (game.finalScore <= 1) {
            graphics.drawString("Score: " + game.finalScore, game.screenWidth - 65, 3, 20);
          } else {
            graphics.drawString("Score: " + game.finalScore, game.screenWidth - 65, 3, 20);
          }
        }
        // Once the chaser is within 50 px of the left edge, the overlay blinks, shown 4 of every 6
        // paints, and roarPlayer is passed to playMusic on every such paint.
        if (game.frameCounter % 1 == 0 && game.tigerX >= -50) {
          if (game.roarBlink >= 5) {
            game.roarBlink = 0;
          } else {
            game.roarBlink++;
          }
          if (game.roarBlink >= 0 && game.roarBlink <= 3) {
            graphics.drawImage(game.roarImage, game.screenWidth - 85, game.screenHeight / 2 + 10, 20);
          }
          game.playMusic(game.roarPlayer);
        }
        // frameCounter also advances here, because MenuCanvas.tick does not run while the game is
        // showing.
        game.frameCounter++;
        if (game.frameCounter > 1000) {
          game.frameCounter = 0;
        }
        // Walk right one step per paint while RIGHT is held (playerPose 1). Each layer moves at
        // its own rate: background backgroundX -3, plants and ground groundX -4, placed objects
        // objectsX -5, level-3 pieces level3X -4, kite kiteX -4. distance counts the
        // distance walked, 4 per step.
        if (game.playerPose == 1 && !game.caught && game.jumpPhase == 0 && game.distance >= 0 && game.distance <= 2796) {
          // backgroundX wraps to 0 once it passes -173. The three background copies drawn 176 px
          // apart keep the screen covered across the wrap.
          if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
            game.backgroundX = game.backgroundX - 3;
          } else {
            game.backgroundX = 0;
          }
          // groundX runs from 0 down to -176 and then restarts. With plants drawn at -176, 0 and
          // +176, the jump back is not visible.
          if (game.groundX <= -176) {
            game.groundX = 0;
          }
          // groundX steps 0, -4 and so on down to -176, then starts again at 0: 44 steps per
          // cycle.
          if (game.groundX > -176) {
            game.groundX = game.groundX - 4;
            // distance grows together with groundX, 4 per step, so 375 steps reach the level-1 end
            // at 1500.
            game.distance = game.distance + 4;
          }
          // Placed objects move 5 per step, faster than the ground, so after 375 steps they have
          // shifted 1875 px.
          game.objectsX = game.objectsX - 5;
          // onPlatform1, onPlatform2 and onPlatform3 are set to 1 on landing at levels 1, 2 and 3.
          // The first walk step after that moves them to 2, which sets jumpPhase 1 so a jump block
          // drops the player off the platform.
          if (game.onPlatform1 >= 1 && game.onPlatform1 < 2 && game.platformLevel == 1) {
            game.onPlatform1++;
          }
          if (game.onPlatform1 == 2) {
            game.onPlatform1 = 0;
            game.jumpPhase = 1;
            game.platformLevel = 0;
          }
          if (game.onPlatform2 >= 1 && game.onPlatform2 < 2 && game.platformLevel == 2) {
            game.onPlatform2++;
          }
          if (game.onPlatform2 == 2) {
            game.onPlatform2 = 0;
            game.jumpPhase = 1;
            game.platformLevel = 0;
          }
          if (game.onPlatform3 >= 1 && game.onPlatform3 < 2 && game.platformLevel == 3) {
            game.onPlatform3++;
          }
          if (game.onPlatform3 == 2) {
            game.onPlatform3 = 0;
            game.jumpPhase = 1;
            game.platformLevel = 0;
          }
          // Reaching the ground line clears the raised level and any fall in progress.
          if (game.playerY >= 170) {
            game.platformLevel = 0;
            game.jumpPhase = 0;
          }
          // The chaser loses 2 per step while paint adds 3 every other paint, so walking right
          // moves it a net 0.5 px per paint away from the player.
          game.tigerX = game.tigerX - 2;
          game.bulletCount = game.bulletCount - 5;
          game.level3X = game.level3X - 4;
          // The kite is carried left with the scenery.
          game.kiteX = game.kiteX - 4;
        } else if (game.playerPose != 2 || game.caught && game.jumpPhase != 1 && game.jumpPhase != 2 || game.distance < 1 || game.distance > 2796) {
          // Walk left (playerPose 3). Every layer moves the opposite way. Walking left is allowed
          // up to distance 3000, further than walking right's 2796.
          if (game.playerPose == 3 && !game.caught && game.jumpPhase == 0 && game.distance >= 1 && game.distance <= 3000) {
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            // Mirror of the right walk: groundX rises to 176 and starts again at 0.
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.groundX = game.groundX + 4;
              game.distance = game.distance - 4;
            }
            // Objects and the other layers move back by the same amounts they moved forward.
            game.objectsX = game.objectsX + 5;
            if (game.onPlatform1 >= 1 && game.onPlatform1 < 2 && game.platformLevel == 1) {
              game.onPlatform1++;
            }
            if (game.onPlatform1 == 2) {
              game.onPlatform1 = 0;
              game.jumpPhase = 1;
              game.platformLevel = 0;
            }
            if (game.onPlatform2 >= 1 && game.onPlatform2 < 2 && game.platformLevel == 2) {
              game.onPlatform2++;
            }
            if (game.onPlatform2 == 2) {
              game.onPlatform2 = 0;
              game.jumpPhase = 1;
              game.platformLevel = 0;
            }
            if (game.onPlatform3 >= 1 && game.onPlatform3 < 2 && game.platformLevel == 3) {
              game.onPlatform3++;
            }
            if (game.onPlatform3 == 2) {
              game.onPlatform3 = 0;
              game.jumpPhase = 1;
              game.platformLevel = 0;
            }
            if (game.playerY >= 170) {
              game.platformLevel = 0;
              game.jumpPhase = 0;
            }
            game.bulletCount = game.bulletCount + 5;
            game.level3X = game.level3X + 4;
            // Walking left lets the chaser gain 2 per step on top of its own 3 px every other
            // paint.
            game.tigerX = game.tigerX + 2;
            game.kiteX = game.kiteX + 4;
          } else if (game.playerPose != 4 && game.playerPose == 0) {
            game.walkFrame = 0;
          }
        }
        // Jump while facing right from the ground (platformLevel 0). Each paint while rising lowers
        // playerY by 8. Once the top is passed, jumpPhase becomes 2 and each paint adds 8.
        // Layer shifts are 3, 6 and 7 px against 3, 4 and 5 when walking, so a jump carries the
        // player further than a walk. It only runs for distance between 1 and 2792; outside that
        // the player stays in the air until distance comes back into range.
        if (game.jumpPressed == 1 && game.facing == 1 && game.platformLevel == 0 && game.distance >= 1 && game.distance <= 2792) {
          // Once playerY is at or above 115 while rising, the jump switches to falling.
          if (game.playerY <= 115 && game.jumpPhase == 1) {
            game.jumpPhase = 2;
          }
          // Rising phase. From 173 the player passes 115 after 8 paints (173 - 64 = 109). The next
          // paint sees playerY <= 115 and switches to falling.
          if (game.playerY <= 173 && game.playerY >= 115 && game.jumpPhase == 1) {
            int i = 0;
            while (i < 35) {
              // A platform on the 115..125 row whose screen x lies between 25 and 40 cuts the rise
              // short once playerY is at or below 150. That keeps the player from rising
              // through a block just ahead.
              if (game.xPositions[i] + game.objectsX > 40 || game.xPositions[i] + game.objectsX < 25 || game.yPositions[i] > 125 || game.yPositions[i] < 115) {
                i++;
                continue;
              }
              if (game.playerY <= 150) {
                game.jumpPhase = 2;
              }
              break;
            }
            // Rising lifts playerY by 8 per paint and scrolls every layer forward.
            game.playerY = game.playerY - 8;
            if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX - 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX <= -176) {
              game.groundX = 0;
            }
            if (game.groundX > -176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.distance = game.distance + 4;
              // The ground moves 6 per jump paint while distance still grows by 4.
              game.groundX = game.groundX - 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount - 5;
              }
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX - 7;
            }
            game.level3X = game.level3X - 6;
          } else if (game.jumpPhase == 2 && game.playerY <= 173 && game.platformLevel == 0) {
            game.landed = 0;
            // Landing is tested after this step, so from 109 only the first two falling steps, 117
            // and 125, can land on a 115..125 row; 133 is too low.
            game.playerY = game.playerY + 8;
            if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX - 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX <= -176) {
              game.groundX = 0;
            }
            if (game.groundX > -176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              int i = 0;
              while (i < 35) {
                // Landing needs a row-125 object between screen x 20 and 50 and playerY
                // already at or above 125. The player then snaps to 115, the fixed height 10 px
                // above that row. platformLevel 1 marks the first raised level, and onPlatform1 1 arms
                // the walk-off check.
                if (game.xPositions[i] + game.objectsX < 20 || game.xPositions[i] + game.objectsX > 50 || game.playerY > 125 || game.yPositions[i] > 125
                    || game.yPositions[i] < 115) {
                  i++;
                  continue;
                }
                game.playerY = 115;
                game.jumpPhase = 0;
                game.onPlatform1 = 1;
                game.landed = 1;
                game.platformLevel = 1;
                break;
              }
              game.distance = game.distance + 4;
              game.groundX = game.groundX - 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount - 5;
                game.level3X = game.level3X - 6;
              }
            }
            // Objects shift on falling paints too.
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX - 7;
            }
            // Back on the ground. Clamp to 173 so the per-paint step of 8 cannot leave the player
            // below the base line. playerPose 7 shows the landing frame facing right.
            if (game.playerY >= 173) {
              game.playerY = 173;
              game.jumpPhase = 0;
              game.playerPose = 7;
            }
          }
        }
        // Mirror of the facing-right jump for facing 2, with all shifts reversed. The
        // allowed distance range is 4..2796, which lets the player jump back toward the start.
        if (game.jumpPressed == 1 && game.facing == 2 && game.platformLevel == 0 && game.distance >= 4 && game.distance <= 2796) {
          if (game.playerY <= 115 && game.jumpPhase == 1) {
            game.jumpPhase = 2;
          }
          // Left-facing rise: the same steps with every shift reversed.
          if (game.playerY <= 173 && game.playerY >= 115 && game.jumpPhase == 1) {
            int i = 0;
            while (i < 35) {
              // The blocking window is 15..40 px here, wider than the 25..40 used when facing
              // right.
              if (game.xPositions[i] + game.objectsX > 40 || game.xPositions[i] + game.objectsX < 15 || game.yPositions[i] > 125 || game.yPositions[i] < 115) {
                i++;
                continue;
              }
              if (game.playerY <= 150) {
                game.jumpPhase = 2;
              }
              break;
            }
            game.playerY = game.playerY - 8;
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.groundX = game.groundX + 6;
              game.distance = game.distance - 4;
            }
            if (game.levelIndex == 3 && game.finishedLevel == 2) {
              game.bulletCount = game.bulletCount + 5;
              game.level3X = game.level3X + 6;
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX + 7;
            }
          } else if (game.jumpPhase == 2 && game.playerY <= 173 && game.platformLevel == 0) {
            game.landed = 0;
            game.playerY = game.playerY + 8;
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              int i = 0;
              while (i < 35) {
                // The left-facing landing window is 15..40 px instead of 20..50.
                if (game.xPositions[i] + game.objectsX < 15 || game.xPositions[i] + game.objectsX > 40 || game.playerY > 125 || game.yPositions[i] > 125
                    || game.yPositions[i] < 115) {
                  i++;
                  continue;
                }
                game.playerY = 115;
                game.jumpPhase = 0;
                game.onPlatform1 = 1;
                game.landed = 1;
                game.platformLevel = 1;
                break;
              }
              game.groundX = game.groundX + 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount + 5;
                game.level3X = game.level3X + 6;
              }
              // distance falls by 4 per paint when jumping left.
              game.distance = game.distance - 4;
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX + 7;
            }
            // A facing-left landing ends with playerPose 5, the flipped standing frame, not a
            // landing frame.
            if (game.playerY >= 173) {
              game.playerY = 173;
              game.jumpPhase = 0;
              game.playerPose = 5;
            }
          }
        }
        // Jump from the first platform level (platformLevel 1). The rise continues until playerY
        // <= 70. Landing needs a row-80 object and sets platformLevel 2 and onPlatform2 1.
        if (game.jumpPressed == 1 && game.facing == 1 && game.platformLevel == 1 && game.distance >= 1 && game.distance <= 2792) {
          // Jump from height 1 (115): rising to 67 takes 6 paints (107, 99, and so on to 67). The
          // first falling step reaches 75, the only one inside the 70..80 window, since the next
          // is 83.
          if (game.playerY <= 70 && game.jumpPhase == 1) {
            game.jumpPhase = 2;
          }
          if (game.playerY <= 173 && game.playerY >= 70 && game.jumpPhase == 1) {
            game.playerY = game.playerY - 8;
            if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX - 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX <= -176) {
              game.groundX = 0;
            }
            if (game.groundX > -176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.groundX = game.groundX - 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount - 5;
                game.level3X = game.level3X - 6;
              }
              game.distance = game.distance + 4;
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX - 7;
            }
          } else if (game.jumpPhase == 2 && game.playerY <= 173 && game.platformLevel == 1) {
            // A missed landing falls all the way to 173; the 115 row is not checked on this
            // descent.
            game.landed = 0;
            game.playerY = game.playerY + 8;
            if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX - 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX <= -176) {
              game.groundX = 0;
            }
            if (game.groundX > -176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              int i = 0;
              while (i < 35) {
                // Landing window on the 70..80 row: screen x 20..50 and playerY already at or
                // above 80.
                if (game.xPositions[i] + game.objectsX < 20 || game.xPositions[i] + game.objectsX > 50 || game.playerY > 80 || game.yPositions[i] > 80
                    || game.yPositions[i] < 70) {
                  i++;
                  continue;
                }
                game.playerY = 70;
                game.jumpPhase = 0;
                game.onPlatform2 = 1;
                game.landed = 1;
                game.platformLevel = 2;
                break;
              }
              // distance and the ground shift as in the ground jump.
              game.distance = game.distance + 4;
              game.groundX = game.groundX - 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount - 3;
                game.level3X = game.level3X - 6;
              }
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX - 7;
            }
            if (game.playerY >= 173) {
              game.playerY = 173;
              game.jumpPhase = 0;
              game.playerPose = 7;
            }
          }
        }
        // Left-facing jump from height 1, with the shifts reversed.
        if (game.jumpPressed == 1 && game.facing == 2 && game.platformLevel == 1 && game.distance >= 4 && game.distance <= 2796) {
          if (game.playerY <= 70 && game.jumpPhase == 1) {
            game.jumpPhase = 2;
          }
          if (game.playerY <= 173 && game.playerY >= 70 && game.jumpPhase == 1) {
            game.playerY = game.playerY - 8;
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.groundX = game.groundX + 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount + 5;
                game.level3X = game.level3X + 6;
              }
              game.distance = game.distance - 4;
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX + 7;
            }
          } else if (game.jumpPhase == 2 && game.playerY <= 173 && game.platformLevel == 1) {
            game.landed = 0;
            game.playerY = game.playerY + 8;
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              int i = 0;
              while (i < 35) {
                if (game.xPositions[i] + game.objectsX < 15 || game.xPositions[i] + game.objectsX > 40 || game.playerY > 80 || game.yPositions[i] > 80
                    || game.yPositions[i] < 70) {
                  i++;
                  continue;
                }
                game.playerY = 70;
                game.jumpPhase = 0;
                game.onPlatform2 = 1;
                game.landed = 1;
                game.platformLevel = 2;
                break;
              }
              game.distance = game.distance - 4;
              game.groundX = game.groundX + 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount + 5;
                game.level3X = game.level3X + 6;
              }
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX + 7;
            }
            if (game.playerY >= 173) {
              game.playerY = 173;
              game.jumpPhase = 0;
              game.playerPose = 5;
            }
          }
        }
        // Jump from the second platform level (platformLevel 2). It rises to 35 and lands on the
        // 35..45 row, giving platformLevel 3. From there the UP key is refused, so 35 is the highest
        // level.
        if (game.jumpPressed == 1 && game.facing == 1 && game.platformLevel == 2 && game.distance >= 1 && game.distance <= 2792) {
          // From 70 the rise stops at 30 after 5 paints (62, 54, 46, 38, 30). The first falling
          // step to 38 is the only one inside 35..45.
          if (game.playerY <= 35 && game.jumpPhase == 1) {
            game.jumpPhase = 2;
          }
          if (game.playerY <= 173 && game.playerY >= 35 && game.jumpPhase == 1) {
            game.playerY = game.playerY - 8;
            if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX - 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX <= -176) {
              game.groundX = 0;
            }
            if (game.groundX > -176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.distance = game.distance + 4;
              game.groundX = game.groundX - 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount + 5;
                game.level3X = game.level3X - 6;
              }
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX - 7;
            }
          } else if (game.jumpPhase == 2 && game.playerY <= 173 && game.platformLevel == 2) {
            // A missed landing falls to the ground, passing the lower rows without landing.
            game.landed = 0;
            game.playerY = game.playerY + 8;
            if (game.backgroundX >= -173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX - 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX <= -176) {
              game.groundX = 0;
            }
            if (game.groundX > -176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              int i = 0;
              while (i < 35) {
                // Landing window on the 35..45 row. onPlatform3 1 arms the walk-off check for this
                // level.
                if (game.xPositions[i] + game.objectsX < 20 || game.xPositions[i] + game.objectsX > 50 || game.playerY > 45 || game.yPositions[i] > 45
                    || game.yPositions[i] < 35) {
                  i++;
                  continue;
                }
                // platformLevel 3 is the top. UP is refused there, so the player can only walk
                // off.
                game.playerY = 35;
                game.jumpPhase = 0;
                game.onPlatform3 = 1;
                game.landed = 1;
                game.platformLevel = 3;
                break;
              }
              game.distance = game.distance + 4;
              game.groundX = game.groundX - 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount - 5;
                game.level3X = game.level3X - 6;
              }
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX - 7;
            }
            if (game.playerY >= 173) {
              game.playerY = 173;
              game.jumpPhase = 0;
              game.playerPose = 7;
            }
          }
        }
        // Left-facing version of the jump from height 2.
        if (game.jumpPressed == 1 && game.facing == 2 && game.platformLevel == 2 && game.distance >= 4 && game.distance <= 2796) {
          if (game.playerY <= 35 && game.jumpPhase == 1) {
            game.jumpPhase = 2;
          }
          if (game.playerY <= 173 && game.playerY >= 35 && game.jumpPhase == 1) {
            game.playerY = game.playerY - 8;
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.groundX = game.groundX + 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount + 5;
                game.level3X = game.level3X + 6;
              }
              game.distance = game.distance - 4;
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX + 7;
              return;
            }
          } else if (game.jumpPhase == 2 && game.playerY <= 173 && game.platformLevel == 2) {
            game.landed = 0;
            game.playerY = game.playerY + 8;
            if (game.backgroundX <= 173 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              game.backgroundX = game.backgroundX + 3;
            } else {
              game.backgroundX = 0;
            }
            if (game.groundX >= 176) {
              game.groundX = 0;
            }
            if (game.groundX < 176 && (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6)) {
              int i = 0;
              while (i < 35) {
                if (game.xPositions[i] + game.objectsX < 15 || game.xPositions[i] + game.objectsX > 40 || game.playerY > 45 || game.yPositions[i] > 45
                    || game.yPositions[i] < 35) {
                  i++;
                  continue;
                }
                game.playerY = 35;
                game.jumpPhase = 0;
                game.onPlatform3 = 1;
                game.landed = 1;
                game.platformLevel = 3;
                break;
              }
              game.distance = game.distance - 4;
              game.groundX = game.groundX + 6;
              if (game.levelIndex == 3 && game.finishedLevel == 2) {
                game.bulletCount = game.bulletCount + 5;
                game.level3X = game.level3X + 6;
              }
            }
            if (game.walkFrame != 4 || game.walkFrame != 5 || game.walkFrame != 6) {
              game.objectsX = game.objectsX + 7;
            }
            if (game.playerY >= 173) {
              game.playerY = 173;
              game.jumpPhase = 0;
              game.playerPose = 5;
              return;
            }
          }
        }
      } else {
        // Paused: only a white band with "PAUSED" is drawn over the last frame.
        graphics.setFont(Font.getFont(0, 1, 0));
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, game.screenHeight / 2 - 10, game.screenWidth, 20);
        graphics.setColor(0, 0, 0);
        graphics.drawString("PAUSED", game.screenWidth / 2, game.screenHeight / 2 - 5, 17);
      }
    }

    // Spawns a kite on a random side and moves it down, then back up.
    public final void updateKite() {
      // kiteFlying 0 means no kite is in flight. A new one starts only after the level intro is gone
      // (introOver 1). kiteSide picks the side: 1 starts at x 190, 2 at x 110, and 0 keeps the
      // current kiteX, which is 0 after a kite has returned.
      if (game.kiteFlying == 0 && game.introOver == 1) {
        // A new kite picks its side at launch.
        game.kiteSide = randomKiteSide();
        game.kiteFlying = 1;
        if (game.kiteSide == 1) {
          game.kiteX = 190;
        } else if (game.kiteSide == 2) {
          game.kiteX = 110;
        }
      }
      if (game.kiteSide == 0 && game.introOver == 1) {
        // Dive phase. The kite moves 3 px down per paint until 50 px above the bottom of the
        // screen (100 px for side 2). For example, with screenHeight 208 side 0 dives for 53 paints
        // (159 / 3). Side 0 drifts right; sides 1 and 2 drift left.
        if (game.kiteY < game.screenHeight - 50 && game.kiteClimbing == 0) {
          // Side 0 drifts right by 2 per dive paint and by 4 per climb paint.
          game.kiteX += 2;
          game.kiteY += 3;
        } else {
          // kiteClimbing 1 is the climb back. It moves twice as fast sideways and keeps climbing
          // until kiteY reaches -30.
          game.kiteClimbing = 1;
          game.kiteX += 4;
          game.kiteY -= 3;
          // Off the top: clear everything so the next call launches a new kite. kiteType 2 tells
          // paint to pick a new kite type.
          if (game.kiteY <= -30) {
            game.kiteClimbing = 0;
            // kiteX 0 is where the next side-0 kite starts.
            game.kiteX = 0;
            game.kiteY = 0;
            game.kiteFlying = 0;
            game.kiteType = 2;
          }
        }
      }
      // Side 1 mirrors side 0, moving leftward, and dives to screenHeight - 50.
      if (game.kiteSide == 1 && game.introOver == 1) {
        if (game.kiteY < game.screenHeight - 50 && game.kiteClimbing == 0) {
          game.kiteX -= 2;
          game.kiteY += 3;
        } else {
          game.kiteClimbing = 1;
          game.kiteX -= 4;
          game.kiteY -= 3;
          if (game.kiteY <= -30) {
            game.kiteClimbing = 0;
            game.kiteX = 0;
            game.kiteY = 0;
            game.kiteFlying = 0;
            game.kiteType = 2;
          }
        }
      }
      // Side 2 dives only to screenHeight - 100; with screenHeight 208 that is y 108, reached
      // after 36 dive paints (108 / 3).
      if (game.kiteSide == 2 && game.introOver == 1) {
        if (game.kiteY < game.screenHeight - 100 && game.kiteClimbing == 0) {
          game.kiteX -= 2;
          game.kiteY += 3;
          // While diving, the rest of the method is skipped; this is the last case anyway.
          return;
        }
        game.kiteClimbing = 1;
        game.kiteX -= 4;
        game.kiteY -= 3;
        if (game.kiteY <= -30) {
          game.kiteClimbing = 0;
          game.kiteX = 0;
          game.kiteY = 0;
          game.kiteFlying = 0;
          game.kiteType = 2;
        }
      }
    }

    /**
     * nextInt() % 3 lies in -2..2, and abs folds it to 0..2. 0 comes from one remainder while 1
     * and 2 come from two each, so side 0 is picked less often.
     */
    public final int randomKiteSide() {
      return Math.abs(new Random().nextInt() % 3);
    }

    /**
     * nextInt() % 2 is -1, 0 or 1, which abs folds to 0 or 1.
     */
    public final int randomKiteType() {
      return Math.abs(new Random().nextInt() % 2);
    }

    /**
     * LEFT and RIGHT also set facing (2 left, 1 right).
     */
    public final void keyPressed(int keyCode) {
      // Keys only set pose, facing, jump or level flags; paint does the moving.
      switch (getGameAction(keyCode)) {
        case UP:
          // A jump starts only when on the ground (jumpPhase 0), not caught (caught false),
          // after the level intro (introOver 1), and not already on the top level (platformLevel 3).
          // jumpPressed 1 enables the jump blocks; jumpPhase 1 starts the rise.
          if (!game.paused && !game.caught && game.jumpPhase == 0 && game.distance >= 1 && game.distance <= 2792 && game.introOver == 1 && game.jumpPhase == 0
              && game.platformLevel != 3) {
            // playerPose 2 has no frame of its own; the jump frames come from jumpPhase.
            game.playerPose = 2;
            game.jumpPressed = 1;
            game.jumpPhase = 1;
            return;
          }
          break;
        case LEFT:
          // LEFT is accepted at distance 0, but the left walk in paint needs distance 1 or more,
          // so at the level start LEFT only turns the player.
          if (!game.paused && !game.caught && game.distance >= 0 && game.distance <= 3000 && game.introOver == 1) {
            game.playerPose = 3;
            game.facing = 2;
            return;
          }
          break;
        case RIGHT:
          // RIGHT is accepted up to distance 2796, the same bound the walk in paint uses.
          if (!game.paused && !game.caught && game.distance >= 0 && game.distance <= 2796 && game.introOver == 1) {
            game.playerPose = 1;
            game.facing = 1;
            return;
          }
          break;
        case DOWN:
          // Crouching is allowed even before the intro ends.
          if (!game.paused) {
            // DOWN sets playerPose 4, the crouch frame.
            game.playerPose = 4;
            return;
          }
          break;
        case FIRE:
          if (!game.paused) {
            // FIRE only advances once the level end is reached. The paint loop then sees
            // finishedLevel and moves to the next level.
            if (game.levelIndex == 1 && game.distance >= 1500) {
              game.finishedLevel = 1;
              System.out.println("next level" + game.finishedLevel);
              System.out.println("levelgame" + game.levelIndex);
              return;
            }
            // Level 2 accepts FIRE from distance 2000, but its completion screen appears only at
            // 2550 with 10 lanterns; the flag waits until then.
            if (game.levelIndex == 2 && game.distance >= 2000) {
              game.finishedLevel = 2;
              return;
            }
            if (game.levelIndex == 3 && game.distance >= 2000) {
              game.finishedLevel = 3;
              System.out.println("next level" + game.finishedLevel);
              System.out.println("levelgame" + game.levelIndex);
              return;
            }
          }
          break;
        default:
          // Left soft key leaves the game. panelHeight 12 makes the menu panel unroll again.
          if (keyCode == -6 && !game.paused) {
            game.paintsSinceShown = 0;
            if (game.gameInProgress == 1) {
              game.screenState = 20;
            } else {
              game.screenState = 2;
            }
            game.panelHeight = 12;
            game.display.setCurrent(game.menuCanvas);
          }
          // The right soft key toggles pause at any time, and the immediate repaint shows or
          // clears the banner.
          if (keyCode == -7) {
            game.paused = !game.paused;
            repaint();
          }
          break;
      }
    }

    /**
     * Releasing a key only resets the pose; a jump in progress is not affected.
     */
    public final void keyReleased(int keyCode) {
      switch (getGameAction(keyCode)) {
        case UP:
          if (!game.paused) {
            return;
          }
          break;
        case LEFT:
          // Releasing LEFT leaves the left-facing stand (5); releasing RIGHT leaves the
          // right-facing one (0).
          if (!game.paused) {
            game.playerPose = 5;
            return;
          }
          break;
        case RIGHT:
          if (!game.paused) {
            game.playerPose = 0;
            return;
          }
          break;
        case DOWN:
          if (!game.paused) {
            // Releasing DOWN returns to pose 0, the right-facing stand, whichever way the player
            // faced.
            game.playerPose = 0;
          }
          break;
        default:
          break;
      }
    }

    // Pauses the game when the canvas has been hidden, otherwise redraws it.
    public final void repaintIfShown() {
      // Pause only after paintsSinceShown reached 2, meaning the canvas has painted since it was last
      // shown. Before that, isShown() false is taken as "not shown yet" rather than "hidden".
      if (!game.gameCanvas.isShown() && game.paintsSinceShown == 2) {
        game.paused = true;
        return;
      }
      repaint();
    }
  }

	/**
	 * Clears all per-run state, sets levelIndex to 0 and playAgain to 1, and shows the game-over
	 * screen (state 11) on the menu canvas. finalScore is left alone so the game-over flow can
	 * place it in the table.
	 */
	public final void endGame()
	{
		backgroundX = 0;
		walkFrame = 1;
		walkLeftFrame = 0;
		landed = 0;
		tigerFrame = 1;
		backgroundY = 0;
		groundTileX = 0;
		playerPose = 0;
		groundX = 0;
		jumpPressed = 0;
		objectsX = 0;
		// distance 0 brings the HUD back and takes the level-end branches out of play.
		distance = 0;
		lanternBlink = 0;
		playerY = 173;
		logSwing = 0;
		facing = 0;
		landingTicks = 0;
		onPlatform1 = 0;
		onPlatform2 = 0;
		landingTicksLeft = 0;
		platformLevel = 0;
		onPlatform3 = 0;
		kiteClimbing = 0;
		lanternHit = false;
		tigerHit = false;
		kiteHit = false;
		potionHit = false;
		potionActive = false;
		caught = false;
		onLog = false;
		tigerX = -1000;
		tigerY = 173;
		kiteX = 190;
		// With levelIndex 0 none of the three level blocks draws; a level is chosen again on the
		// Load Game screen.
		levelIndex = 0;
		lanternsLit = 0;
		introOver = 0;
		logY = 172;
		kiteFlying = 0;
		logDirection = 0;
		kiteSide = 0;
		contrast = 0;
		maxLives = 2;
		riseLeftBlink = 0;
		riseBlink = 0;
		bulletCount = 0;
		hazardPhase = 0;
		fallLeftBlink = 0;
		fallBlink = 0;
		idleLeftBlink = 0;
		idleBlink = 0;
		crouchBlink = 0;
		crouchLeftBlink = 0;
		standBlink = 0;
		standLeftBlink = 0;
		tickCount = 0;
		countdown = 12;
		backgroundX = 0;
		walkFrame = 1;
		walkLeftFrame = 0;
		landed = 0;
		tigerFrame = 1;
		backgroundY = 0;
		groundTileX = 0;
		groundX = 0;
		jumpPressed = 0;
		objectsX = 0;
		lanternBlink = 0;
		playerY = 173;
		facing = 0;
		landingTicks = 0;
		onPlatform1 = 0;
		onPlatform2 = 0;
		landingTicksLeft = 0;
		platformLevel = 0;
		onPlatform3 = 0;
		kiteClimbing = 0;
		lanternHit = false;
		tigerHit = false;
		kiteHit = false;
		potionHit = false;
		potionActive = false;
		tigerX = -1000;
		tigerY = 173;
		kiteX = 190;
		levelIndex = 0;
		lanternsLit = 0;
		kiteSide = 0;
		contrast = 0;
		maxLives = 2;
		riseLeftBlink = 0;
		riseBlink = 0;
		fallLeftBlink = 0;
		fallBlink = 0;
		idleLeftBlink = 0;
		idleBlink = 0;
		crouchBlink = 0;
		crouchLeftBlink = 0;
		standBlink = 0;
		standLeftBlink = 0;
		goalTaken = 0;
		goalHit = false;
		charCount = 0;
		playerPose = 0;
		jumpPhase = 0;
		slideX = 0;
		loadProgress = 0;
		// lanternLitFlags must have at least 35 entries. Only these 35 are cleared.
		for(int i = 0; i < 35; i++)
		{
			lanternLitFlags[i] = 0;
		}

		// Only these four potionFlags entries are set here, so potionFlags needs at least 30
		// entries. All other entries keep whatever values they had before.
		potionFlags[6] = 1;
		potionFlags[17] = 1;
		potionFlags[24] = 1;
		potionFlags[29] = 1;
		// The first menu label will read "Play again".
		playAgain = 1;
		// State 11 is none of 10, 15 or 16, so after a reset the timer ticks menuCanvas,
		// matching the screen shown below.
		screenState = 11;
		display.setCurrent(menuCanvas);
	}

	/**
	 * Stops every player, then starts the one given. The five stop calls come first, so an
	 * exception from any of them, such as a null player after startApp failed, leaves the
	 * requested sound unstarted; the catch only logs it.
	 */
	public final void playMusic(Player player)
	{
		try
		{
			introPlayer.stop();
			levelPlayer.stop();
			gameOverPlayer.stop();
			roarPlayer.stop();
			collectPlayer.stop();
			player.start();

		}
		catch(Exception e)
		{
			System.out.println("Cannot Stop ");
		}
	}

	/**
	 * Runs at launch and on every resume. It recreates the players that pauseApp closed, loads the
	 * images, resets to the loading screen, reads the saved record and starts a new timer.
	 */
	public final void startApp() {
		try
		{
			// Each sound is a MIDI resource from the JAR, prefetched after creation. All five are
			// created in one try, so the first failure leaves the later players null.
			introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
			introPlayer.prefetch();
			introPlayer.realize();

			collectPlayer = Manager.createPlayer(getClass().getResourceAsStream("/collect.mid"), "audio/midi");
			collectPlayer.prefetch();
			collectPlayer.realize();

			levelPlayer = Manager.createPlayer(getClass().getResourceAsStream("/level.mid"), "audio/midi");
			levelPlayer.prefetch();
			levelPlayer.realize();

			gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/temp.mid"), "audio/midi");
			gameOverPlayer.prefetch();
			gameOverPlayer.realize();

			roarPlayer = Manager.createPlayer(getClass().getResourceAsStream("/roar.mid"), "audio/midi");
			roarPlayer.prefetch();
			roarPlayer.realize();


		}
		catch(IOException ioe)
		{
			System.out.println(""+ioe);
		}
		catch(MediaException me)
		{
			System.out.println(""+me);
		}
		// Images load in a fixed order inside one try.
		try{
			Image.createImage("/loading.gif");
			// arrowImage is needed by both the menu cursor and the scroll arrows.
			arrowImage = Image.createImage("/arrow.gif");
			Image.createImage("/test.gif");
			backgroundImage = Image.createImage("/bg.gif");
			ground2Image = Image.createImage("/g2.gif");
			plantsImage = Image.createImage("/bgplnts.gif");

			standImage = Image.createImage("/stand.gif");
			runImage1 = Image.createImage("/run1.gif");    
			runImage2 = Image.createImage("/run2.gif");
			runImage3 = Image.createImage("/run3.gif");

			logImage = Image.createImage("/log.gif");

			redLanternImage1 = Image.createImage("/Lred1.gif");
			redLanternImage2 = Image.createImage("/Lred2.gif");

			sitImage = Image.createImage("/sit.gif");
			yellowLanternImage1 = Image.createImage("/Lyell1.gif");
			yellowLanternImage2 = Image.createImage("/Lyell2.gif");
			tigerImage1 = Image.createImage("/t1.gif");
			tigerImage2 = Image.createImage("/t2.gif");
			tigerImage3 = Image.createImage("/t3.gif");



			angle1kImage1 = Image.createImage("/1k_ang_1.gif");
			angle1kImage2 = Image.createImage("/1k_ang_2.gif");
			angle1kImage3 = Image.createImage("/1k_ang_3.gif");


			straight1kImage1 = Image.createImage("/1k_st_1.gif");
			straight1kImage2 = Image.createImage("/1k_st_2.gif");
			straight1kImage3 = Image.createImage("/1k_st_3.gif");

			angle2kImage1 = Image.createImage("/2k_ang_1.gif");
			angle2kImage2 = Image.createImage("/2k_ang_2.gif");
			angle2kImage3 = Image.createImage("/2k_ang_3.gif");


			straight2kImage1 = Image.createImage("/2k_st_1.gif");
			straight2kImage2 = Image.createImage("/2k_st_2.gif");
			straight2kImage3 = Image.createImage("/2k_st_3.gif");


			potionImage = Image.createImage("/mgp.gif");
			Image.createImage("/mgp_main.gif");

			// Same file as logImage, loaded as a separate Image for the level-3 logs.
			level3LogImage = Image.createImage("/log.gif");
			ground1Image = Image.createImage("/g1.gif");
			pondImage1 = Image.createImage("/pwater1.gif");
			pondImage2 = Image.createImage("/pwater2.gif");
			groundImage = Image.createImage("/ground.gif");
			introImage = Image.createImage("/intro_new.gif");

			joystickImage = Image.createImage("/joystick.png");
			barImage = Image.createImage("/scroll_up.gif");
			scrollImage1 = Image.createImage("/scroll_d1.gif");
			scrollImage2 = Image.createImage("/scroll_d2.gif");
			// The goal marker uses the mgp_main image.
			goalImage = Image.createImage("/mgp_main.gif");
			roarImage = Image.createImage("/roar.gif");



		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Unable to create loading");
		} // end of catch

		// The game always restarts at the loading screen, so a resume shows loading and the title
		// again.
		screenState = 0;
		loadingStep = 0;
		confirmPressed = 0;

		soundOff = 0;
		// The cursor starts on the first menu entry.
		menuIndex = 1;
			// Reads the stored table, in the format written by the exit and name-entry code, and
			// parses it. loadSettings keeps the defaults for anything it cannot parse.
			scoreRecord = ScoreStore.readData();
			loadSettings(scoreRecord);
		System.out.println("Start Apps : " + scoreRecord);

		// drives the screen that matches the current game state
		TimerTask task = new TimerTask() {
			public final void run() 
			{ 
				if(screenState == 10){
					gameCanvas.repaintIfShown();
				}
				else if(screenState == 15)
				{
					scoreSubmitForm.tick();
				}
				else if(screenState == 16)
				{
					hallOfFameForm.tick();	
				}
				else 
					menuCanvas.tick();
			}
		};

		timer = new Timer();
		// Ticks every 60 ms from now on, about 16 times a second: the start-up bar (20 paints)
		// fills in about 1.2 s and the level-loading bar (60 ticks) in about 3.6 s.
		timer.schedule(task, 0, 60);

		// The menu canvas shows first, and its paint runs the loading screen.
		display.setCurrent(menuCanvas);


	}


	// Stops the ticks and frees the players; startApp makes new ones when the MIDlet resumes.
	public final void pauseApp() {
		// Cancelling the timer stops every tick and repaint coming from the task.
		timer.cancel();
		introPlayer.close();
		collectPlayer.close();
		levelPlayer.close();
		gameOverPlayer.close();
		roarPlayer.close();
	}

	public final void destroyApp(boolean unconditional) {
		// Exit needs the same cleanup as a pause.
		pauseApp();
	}



	// Splits s into lines of about vf characters, preferring '#' and then ' ' as break points,
	// and appends each line's end offset to vs.
	public final void wrapText( String s, Vector vs, int vf) 
	{
		// linecnt counts lines, flag ends the loop, flag2 is 1 while a '#' search is still
		// allowed, len2 is the break index in the current remainder, len3 the previous line's end
		// offset and actsplit the width.
		int linecnt=0,flag=0,flag2=1,len2=0,len3=0,actsplit=vf;
		String s2 = null;

		System.out.println("tt"+s.length());
		// Each pass cuts one line off the front of s and appends its end offset. The offsets are
		// positions in the original text; they stay valid after '#' is replaced by ' ', because
		// the length does not change.
		while(flag==0)
		{
			if(s.length()>actsplit)
			{
				// The window holds vf + 1 characters, so a break may fall on index vf.
				len2=actsplit;
				s2=s.substring(0,len2+1);
				if(linecnt!=0)
					len3=((Integer)vs.elementAt(linecnt-1)).intValue();
				// A '#' in the window wins. The scan goes back from index vf, and if it reaches
				// index 0 without finding one, flag2 becomes 0 and the space search runs.
				while(s2.charAt(len2)!='#' && flag2!=0)
				{
					len2--;
					if(len2<=0)
					{
						len2=actsplit;
						flag2=0;
					}
				}
				// Otherwise the line breaks at the last space within the window; if there is none,
				// it is cut after vf + 1 characters.
				while(s2.charAt(len2)!=' ' && flag2==0)
				{
					len2--;
					if(len2<=0)
					{
						len2=actsplit;
						break;
					}

				}
				// The remainder starts just after the break character.
				s=s.substring(len2+1,s.length());
				// The line's end offset is the break index plus 1, plus one more after a '#' so
				// that it also skips the space that follows, which trim removes from s. Later
				// lines add the previous offset len3.
				if(linecnt==0)
				{
					if(flag2!=0)
					{	
						vs.addElement(new Integer(len2+2));
					}

					else
						vs.addElement(new Integer(len2+1));
					System.out.println(linecnt+" "+len2+" "+((Integer)vs.elementAt(linecnt)).intValue());
				}
				else
				{			
					if(flag2!=0)
						vs.addElement(new Integer(len3+len2+2));
					else
						vs.addElement(new Integer(len3+len2+1));
					System.out.println(linecnt+" "+len3+" "+len2+" "+((Integer)vs.elementAt(linecnt)).intValue());
				}
			}
			else 
			{
				// The last line's offset builds on the previous entry. A text that fits on one line
				// has neither that entry nor the appended space, so len3 is 1 to cancel the -1.
				len3=linecnt==0 ? 1 : ((Integer)vs.elementAt(linecnt-1)).intValue();
				vs.addElement(new Integer(len3+s.length()-1));
				System.out.println("In"+linecnt+" "+len3+" "+len2+" "+((Integer)vs.elementAt(linecnt)).intValue()+" "+s.length()+" "+len3);
				flag=1;
				System.out.println("In");
				vs.trimToSize();
			}
			// trim drops spaces left at the front after a break, and the appended space is why the
			// final line's offset subtracts 1. Example with vf 5 and "aaaa bbbb": the first pass
			// breaks at the space (index 4) and stores 5; s becomes "bbbb ", and the last pass
			// stores 5 + 5 - 1 = 9, giving the lines "aaaa " and "bbbb".
			s=s.trim(); 
			s=s.concat(" ");
			linecnt++;
			flag2=1;
		}
	}




	// Parses six name/score pairs delimited by @ / * ~ ^ ( ) ! # % & _ followed by the level gate value.
	final void loadSettings( String data ) 
	{
		// A null or malformed record throws, and the catch only logs it. Fields parsed before the
		// failure keep their new values; the rest keep their defaults.
		try {
			// Each field lies between two delimiters given by character code: 64 '@', 47 '/', 42
			// '*', 126 '~', 94 '^', 40 '(', 41 ')', 33 '!', 35 '#', 37 '%', 38 '&', 95 '_'.
			// indexOf finds the first occurrence, which has to be the delimiter and not part of a
			// name.
			playerNames[0] = data.substring(0, data.indexOf(64));
			playerScores[0] = Integer.parseInt(data.substring( data.indexOf(64) + 1, data.indexOf(47)));
			playerNames[1] = data.substring( data.indexOf(47) + 1, data.indexOf(42));
			playerScores[1] = Integer.parseInt(data.substring(data.indexOf(42) + 1, data.indexOf(126)));
			playerNames[2] = data.substring(data.indexOf(126) + 1, data.indexOf(94));
			playerScores[2] = Integer.parseInt(data.substring(data.indexOf(94) + 1, data.indexOf(40)));
			playerNames[3] = data.substring(data.indexOf(40) + 1, data.indexOf(41));
			playerScores[3] = Integer.parseInt(data.substring(data.indexOf(41) + 1, data.indexOf(33)));
			playerNames[4] = data.substring(data.indexOf(33) + 1, data.indexOf(35));
			playerScores[4] = Integer.parseInt(data.substring(data.indexOf(35) + 1, data.indexOf(37)));
			playerNames[5] = data.substring(data.indexOf(37) + 1, data.indexOf(38));
			playerScores[5] = Integer.parseInt(data.substring(data.indexOf(38) + 1, data.indexOf(95)));

			// The level gate is the rest of the record after '_'.
			highestLevel = Integer.parseInt(data.substring(data.indexOf(95) + 1, data.length()));
			System.out.println("Level Gate " + highestLevel );
		} catch (Exception e) {System.out.println("Here is an exception in reading Game settings"+e);}
	}


    // Bubble sort of the score table, highest first; stops early once a pass makes no swap.
    public final void sortScores()
    {
        // At most six passes over six entries; each pass carries the smallest remaining score to
        // the end of the unsorted part.
        for(int i = 0; i < playerScores.length; i++)
        {
            // swaps counts the swaps in this pass; a pass with none means the table is already
            // ordered.
            swaps = 0;
            // The strict < keeps equal scores in their order, so a new score that ties an old one
            // ends below it. Example: 50, 40, 30, 20, 10 with 35 in slot 5 becomes 50, 40, 35, 30,
            // 20, 10, and 10 moves to the unshown slot.
            for(int j = 0; j < playerScores.length - i - 1; j++)
                if(playerScores[j] < playerScores[j + 1])
                {
                    // swapScore and swapName are scratch fields used only for the swap.
                    swapScore = playerScores[j];
                    swapName = playerNames[j];
                    playerScores[j] = playerScores[j + 1];
                    playerNames[j] = playerNames[j + 1];
                    playerScores[j + 1] = swapScore;
                    playerNames[j + 1] = swapName;
                    swaps++;
                }

            if(swaps == 0)
                return;
        }

    }

    /**
     * Called after start-up loading and on New Game. It zeroes finalScore together with current
     * and subState.
     */
    public final void reset()
    {
        current = true;
        subState = 0;
        finalScore = 0;
    }

    /**
     * Sets the text-page layout and wraps the page texts; it is called once the start-up loading
     * bar completes.
     */
    public final void initLayout()
    {
        pages = pageTexts;
        titleY = 5;
        rowHeight = 14;
        // With titleY at 5 this gives 27, which textY also starts from.
        textTop = titleY + 22;
        textScroll = 0;
        platformLevel = 0;
        textX = 8;
        textY = textTop;
        lineLength = 30;
        scrollStep = 12;
        // 14 * 12 = 168 px.
        textBoxHeight = rowHeight * scrollStep;
        finalScore = 0;
        // The texts lose their '#' below, so they are wrapped once; a resumed start keeps that.
        if(!storyBreaks.isEmpty())
            return;
        // Texts 0, 1, 4 and 5 are wrapped with 30 as the width; note that text 4 fills hallOfFameBreaks and
        // text 5 fills aboutBreaks.
        wrapText(pages[0], storyBreaks, lineLength);
        wrapText(pages[1], howToPlayBreaks, lineLength);
        wrapText(pages[4], hallOfFameBreaks, lineLength);
        wrapText(pages[5], aboutBreaks, lineLength);
        // The '#' markers are removed only after all four wraps, because wrapText breaks lines on
        // them.
        for(int i = 0; i < pages.length; i++)
            pages[i] = pages[i].replace('#', ' ');

        // Debug print of each wrapped line. capacity() equals the number of offsets here only
        // because wrapText ends with trimToSize.
        for(int i = 0; i < storyBreaks.capacity(); i++)
        {
            if(i == 0)
                System.out.println(pages[0].substring(0, ((Integer)storyBreaks.elementAt(i)).intValue()));
            else
                System.out.println(pages[0].substring(((Integer)storyBreaks.elementAt(i - 1)).intValue(), ((Integer)storyBreaks.elementAt(i)).intValue()));
        }

        for(int i = 0; i < howToPlayBreaks.capacity(); i++)
        {
            if(i == 0)
                System.out.println(pages[1].substring(0, ((Integer)howToPlayBreaks.elementAt(i)).intValue()));
            else
                System.out.println(pages[1].substring(((Integer)howToPlayBreaks.elementAt(i - 1)).intValue(), ((Integer)howToPlayBreaks.elementAt(i)).intValue()));
        }

        for(int i = 0; i < aboutBreaks.capacity(); i++)
        {
            if(i == 0)
                System.out.println(pages[5].substring(0, ((Integer)aboutBreaks.elementAt(i)).intValue()));
            else
                System.out.println(pages[5].substring(((Integer)aboutBreaks.elementAt(i - 1)).intValue(), ((Integer)aboutBreaks.elementAt(i)).intValue()));
        }

    }

    /**
     * Applies a text-page scroll action: case 1 moves textY and case 2 moves textScroll. The menu
     * keys use case 2 with plus or minus scrollStep.
     */
    public final void applyAction(int action, int amount)
    {
        switch(action)
        {
        case 1:
            if(!frozen)
            {
                textY += amount;
                if(screenState != 6)
                {
                    // screenState must be at least 3 here. Rows are whole multiples of 30, e.g.
                    // digits 95 gives 3 rows of 14 = 42. With the default layout the target is 5 +
                    // 14 + 5 = 24. Only an exact hit snaps textY; a step that passes over the
                    // target does not.
                    if(textY + (digits[screenState - 3] / lineLength) * rowHeight + 10 == titleY + rowHeight + 5)
                    {
                        textY = scrollEndY - 30;
                        return;
                    }
                    break;
                }
                if(textY + (digits[2] / lineLength) * rowHeight + 10 == titleY + rowHeight + 5)
                {
                    textY = scrollEndY - 30;
                    return;
                }
            }
            break;

        case 2:
            // Example: two DOWN presses from 0 give a textScroll of 24.
            textScroll += amount;
            MenuRenderer.targetScroll = textScroll;
            MenuRenderer.shownScroll = textScroll;
            MenuRenderer.scrollChanged = true;
            break;
        }
    }

    // Draws the arrow image turned to the given angle in degrees.
    public final void drawRotated(DirectGraphics g, int x, int y, int off, int rot) {
        // Picks the arrow transform by rot: 0 uses ROTATE_90, 90 a horizontal flip, 180 ROTATE_270
        // and 270 no transform, each with a top-left anchor. Other rot values draw nothing. off/2
        // shifts the 0 case left and the 90 and 270 cases down.
        switch(rot) {
        case 0:
            g.drawImage(arrowImage, x-off/2, y, Graphics.TOP|Graphics.LEFT, DirectGraphics.ROTATE_90);
            return;
        case 90:
            g.drawImage(arrowImage, x, y+off/2, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            return;
        case 180:
            g.drawImage(arrowImage, x, y, Graphics.TOP|Graphics.LEFT, DirectGraphics.ROTATE_270);
            break;
        case 270:
            g.drawImage(arrowImage, x, y+off/2, Graphics.TOP|Graphics.LEFT, 0);
            return;
        }
    }


    /**
     * Form that downloads and shows the online top ten. The hall-of-fame keys create a new one
     * each time, the timer ticks it while screenState is 16, and it returns to the menu on Back or
     * on failure.
     */
    final class HallOfFameForm extends Form
        implements CommandListener
    {

        /**
         * pollCounter counts ticks from 1: the first tick shows the wait text and the tenth one
         * fetches.
         */
        public final void tick()
        {
            if(pollCounter == 10)
                fetchScores();
            if(pollCounter == 1)
                append("Please wait while retrieving online scores...");
            // parseScores sets the counter to 0 after a successful fetch, which stops the
            // counting.
            if(pollCounter > 0)
                pollCounter++;
        }

        /**
         * Runs on the timer thread, so ticking stops while the request blocks.
         */
        public final void fetchScores()
        {
            try
            {
                HttpConnection httpconnection = null;
                InputStream inputstream = null;
                // Room for up to 11 rows of name and score; parseScores stops filling at the
                // eleventh.
                scoreTable = null;
                scoreTable = new String[11][2];
                rawData = "";
                // The server base comes from the Score-Server application property; the query asks
                // for the top 10 of a fixed game and series.
                String query = getAppProperty("Score-Server") + "/wapsite/ShowScore.asp?game=TableTopTumble&series=40&top=10";
                httpconnection = (HttpConnection)Connector.open(query);
                inputstream = httpconnection.openInputStream();
                httpconnection.getType();
                // With a known length, exactly that many bytes are read; otherwise reading goes on
                // until the stream ends. Each byte becomes one char, with no charset decoding.
                int l = (int)httpconnection.getLength();
                httpconnection.getResponseCode();
                if(l > 0)
                {
                    int k;
                    for(int j = 0; j < l && (k = inputstream.read()) != -1; j++)
                        rawData = rawData + (char)k;

                } else
                {
                    int k;
                    while((k = inputstream.read()) != -1) 
                        rawData = rawData + (char)k;
                }
                inputstream.close();
                httpconnection.close();
                parseScores();
            }
            catch(Exception exception)
            {
                // On failure the form is emptied and the alert returns to menuCanvas. No Back
                // command is added.
                screenState = 2;
                // The alert shows for its 3000 ms timeout, and then the menu canvas appears.
                display.setCurrent(errorAlert, menuCanvas);
                while(size() > 0) 
                    delete(size() - 1);
                exception.printStackTrace();
            }
        }

        // Response is a list of name and score fields separated by "~~".
        private final void parseScores()
        {
            // Any exception in parsing ends it quietly through the outer catch, leaving the form
            // as it stands.
            try
            {
                // Removes the wait text, which is the form's first item.
                delete(0);
                int i = 0;
                int j = 0;
                scoreTable[0][0] = "";
                // Splits on "~~": each pair moves to the score column or to the next row's name.
                // Example: "Ann~~50~~Bob~~40" gives the rows [Ann, 50] and [Bob, 40].
                for(int k = 0; k < rawData.length(); k++)
                    if(rawData.charAt(k) == '~' && k + 1 < rawData.length() && rawData.charAt(k + 1) == '~')
                    {
                        if(j == 1)
                        {
                            i++;
                            j = 0;
                        } else
                        {
                            j++;
                        }
                        if(i >= scoreTable.length)
                            break;
                        scoreTable[i][j] = "";
                        // Skips the second '~' of the pair.
                        k++;
                    } else
                    {
                        scoreTable[i][j] = scoreTable[i][j] + rawData.charAt(k);
                    }

                try
                {
                    while(size() > 0) 
                        delete(size() - 1);
                    append("Top 10 score\n");
                    // Shows rows 0 to 9, numbered from 1. A row is listed if its name is not null
                    // and is either non-empty or paired with a score.
                    for(int l = 0; l < 10; l++)
                        if(scoreTable[l][0] != null && (scoreTable[l][0].length() != 0 || scoreTable[l][1] != null))
                            append((new StringBuffer()).append("").append(l + 1).append(". ").append(scoreTable[l][0]).append(" - ").append(scoreTable[l][1]).append("\n").toString());

                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                // Back appears only after a successful parse.
                addCommand(backCommand);
                pollCounter = 0;
            }
            catch(Exception exception1)
            {
                return;
            }
        }

        public final void commandAction(Command command, Displayable displayable)
        {
            if(command == backCommand)
            {
                // Back returns to the main menu and empties the form.
                screenState = 2;
                confirmPressed = 0;
                display.setCurrent(menuCanvas);
                while(size() > 0) 
                    delete(size() - 1);
                removeCommand(backCommand);
            }
        }

        private String scoreTable[][];
        private String rawData;
        private Command backCommand;
        private Alert errorAlert;
        /**
         * 0 when idle; set to 1 by the opening keys and counted up by tick.
         */
        int pollCounter;

        /**
         * Builds the commands and the error alert; no items are added until tick runs.
         */
        HallOfFameForm()
        {
            super("Hall of fame");
            backCommand = new Command("Back", Command.BACK, 1);
            errorAlert = new Alert("Connection Error");
            errorAlert.setString("Couldn't retrieve data from the server.");
            errorAlert.setType(AlertType.ERROR);
            errorAlert.setTimeout(3000);
            setCommandListener(this);
        }
    }

    /**
     * Asks for a name after a run and stores the result in the local table. When onlineEnabled is
     * set, it hands over to ScoreSubmitForm.
     */
    final class NameEntryForm extends Form
        implements CommandListener
    {

        public final void commandAction(Command command, Displayable d)
        {
            if(command == okCommand)
            {
                // An empty name is ignored, and the form stays on screen.
                if(nameField.getString().length() != 0)
                {
                    playerName = nameField.getString();
                    // The name and score go into scratch slot 5, and sortScores then moves them to
                    // their rank.
                    playerScores[5] = finalScore;
                    playerNames[5] = playerName;
                    sortScores();
                    StringBuffer stringbuffer = new StringBuffer();
                    // Same record format as the exit save, so loadSettings can read it back.
                    stringbuffer.append(playerNames[0]).append("@").append(playerScores[0]).append("/").append(playerNames[1]).append("*").append(playerScores[1]).append("~").append(playerNames[2]).append("^").append(playerScores[2]).append("(").append(playerNames[3]).append(")").append(playerScores[3]).append("!").append(playerNames[4]).append("#").append(playerScores[4]).append("%").append(playerNames[5]).append("&").append(playerScores[5]).append("_").append(highestLevel);
                    scoreRecord = stringbuffer.toString();
                    ScoreStore.save(scoreRecord);
                    System.out.println((new StringBuffer()).append("store ").append(scoreRecord).toString());
                    // The run is over: no Continue, a fresh confirm, and "Play again" as the first
                    // label.
                    gameInProgress = 0;
                    confirmPressed = 0;
                    playAgain = 1;
                    if(onlineEnabled)
                    {
                        // screenState 15 makes the timer tick the submit form.
                        screenState = 15;
                        scoreSubmitForm = new ScoreSubmitForm();
                        scoreSubmitForm.prepare(finalScore, playerName);
                        display.setCurrent(scoreSubmitForm);
                    } else
                    {
                        screenState = 2;
                        display.setCurrent(menuCanvas);
                    }
                }
            } else
            if(command == cancelCommand)
            {
                // Cancel returns to the menu without saving.
                screenState = 2;
                display.setCurrent(menuCanvas);
            }
        }

        private Command cancelCommand;
        private Command okCommand;

        NameEntryForm()
        {
            super("Enter Your Name");
            // Both OK and Cancel are added, and nameField accepts any characters.
            okCommand = new Command("OK", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            // At most 7 characters.
            nameField = new TextField("Your name:", "", 7, TextField.ANY);
            addCommand(okCommand);
            addCommand(cancelCommand);
            append(nameField);
            setCommandListener(this);
        }
    }

    /**
     * Sends the score and name to the server after the user presses OK, timed by the timer's
     * ticks. On failure it offers Try Again; on success it returns to the menu.
     */
    final class ScoreSubmitForm extends Form
        implements CommandListener
    {

        /**
         * waitTicks starts at 1 on OK or Try Again and counts up each tick. The request goes out
         * on the tick it reaches 10, about half a second later, and later counts do nothing.
         */
        public final void tick()
        {
            if(waitTicks > 0)
                waitTicks++;
            if(waitTicks == 10)
                submitScore();
        }

        public final void submitScore()
        {
            try
            {
                HttpConnection httpconnection = null;
                String s = "";
                // Spaces in the name become '_' before the name is put into the query string.
                s = (new StringBuffer()).append(getAppProperty("Score-Server")).append("/wapsite/SubmitScore.asp?game=TableTopTumble&name=").append(playerName.replace(' ', '_')).append("&score=").append(score).append("&series=40").toString();
                httpconnection = (HttpConnection)Connector.open(s);
                // Only the response code is requested; the body is not read.
                httpconnection.getResponseCode();
                httpconnection.close();
                while(size() > 0) 
                    delete(size() - 1);
                removeCommand(okCommand);
                removeCommand(retryCommand);
                screenState = 2;
                display.setCurrent(menuCanvas);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // On failure, Try Again replaces OK and attempts goes back to 0, so the next press
                // counts as the first.
                removeCommand(okCommand);
                addCommand(retryCommand);
                while(size() >= 1) 
                    delete(size() - 1);
                attempts = 0;
                append("Connection Failed\n");
            }
        }

        /**
         * attempts counts presses since the last reset. Only the first OK or Try Again arms
         * waitTicks, so repeated presses do not send twice.
         */
        public final void commandAction(Command command, Displayable displayable)
        {
            if(command == cancelCommand)
            {
                while(size() > 0) 
                    delete(size() - 1);
                removeCommand(okCommand);
                removeCommand(retryCommand);
                screenState = 2;
                display.setCurrent(menuCanvas);
                attempts = 0;
            } else
            if(command == okCommand)
            {
                attempts++;
                if(attempts == 1)
                {
                    waitTicks = 1;
                    append("Submiting your score please wait...");
                }
            } else
            if(command == retryCommand)
            {
                attempts++;
                if(attempts == 1)
                {
                    waitTicks = 1;
                    // Removes every item after the first, keeping the name and score line that
                    // prepare added.
                    for(; size() > 1; delete(size() - 1)) { }
                    append("Submiting your score please wait...");
                }
            }
        }

        /**
         * Must be called right after construction: it stores the score, resets the counters, shows
         * the name and score, and adds OK.
         */
        public final void prepare(int score, String name)
        {
            this.score = score;
            waitTicks = 0;
            attempts = 0;
            // Kept in the form's own playerName, which hides the outer field of the same name.
            playerName = new String(name);
            append((new StringBuffer()).append("Name ").append(name).append("\n").append("Score ").append(score).append("\n").toString());
            addCommand(okCommand);
        }

        private Command cancelCommand;
        private Command okCommand;
        private Command retryCommand;
        private String playerName;
        private int score;
        private int attempts;
        public int waitTicks;

        /**
         * Only Cancel is present until prepare adds OK.
         */
        ScoreSubmitForm()
        {
            super("Submit Score");
            okCommand = new Command("OK", Command.SCREEN, 1);
            retryCommand = new Command("Try Again", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            addCommand(cancelCommand);
            setCommandListener(this);
        }
    }
}
