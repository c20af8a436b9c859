import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Holds shared game state as plain fields with no initializers. Until assigned, every array,
 * Vector, Player and Image is null, every number is zero and every flag is false.
 */
public class WuKangMonk_N60 extends MIDlet {

	Display display;
	CommandHandler commandHandler;
	PlayCanvas gameCanvas;
	SettingsScreen optionsForm;
	MainScreen infoForm;
	public int gameState;
	public boolean paused;
	public boolean onlineEnabled;
	String playerName2;

	String statusText;

	String playerName;

	String[] playerNames;
	int[] playerScores;

	public int selectedIndex;

	public int highScore;

	public OptionsScreen optionsForm2;

	public TextField nameField;
	int frameCounter2;

	Player bgmPlayer;
	Player collectMusic;
	Player levelMusic;
	Player clickPlayer;
	Player endingPlayer;

	int loadProgress;

	public Image arrowImage;

	int lives;

	int frameTimer;

	int screenWidth;

	int groundY;

	int pauseCount;

	int cursorX;

	int boardSize;

	int offsetX;

	int bonusPoints;

	int combo;

	int bottomY;

	int score;

	int frameCounter;

	/**
	 * Byte fields hold only -128 to 127. Casting a larger int into one wraps, so 200 is stored as
	 * -56.
	 */
	byte dirFlag;

	byte gameState2;

	byte fadeStep;

	byte animPhase;

	byte mode;

	byte menuIndex;

	byte gameState3;

	byte rowHeight;

	byte difficulty;

	boolean frozen;

	int[] cellData;

	public String[] helpLines;

	public String[] levelNames;

	public String[] messages;

	/**
	 * Each single Vector call is synchronized, but a loop over one of these lists is not. Another
	 * thread can still change the list between steps of that loop.
	 */
	public Vector boundsA;

	public Vector boundsB;

	public Vector boundsC;

	public Vector boundsD;

	public boolean gameOver;

	public int finalScore;

	Image backgroundImage;
	Image g2Image;
	Image plantsImage;
	Image enemyImage;
	Image bulletImage;
	Image explosionImage;
	Image itemImage;
	Image numberImage;
	Image angle1kImage1;
	Image angle1kImage2;
	Image angle1kImage3;
	Image panelImage;
	Image splashImage;
	Image arrowImage2;
	Image angle2kImage1;
	Image angle2kImage2;
	Image angle2kImage3;
	Image scoreImage;
	Image bgOverlayImage;
	Image gaugeImage;
	Image pauseImage;
	Image coinImage;
	Image heartImage;
	Image bossImage;
	Image lredImage1;
	Image lredImage2;

	Image mgpImage;
	Image g1Image;
	Image doorImage;

	Image keyImage;
	Image logIconImage;
	Image groundImage;
	Image floorImage;
	Image joystickImage;
	Image backImage;
	Image loadingImage;
	Image scrollDownImage2;
	Image hudImage;
	Image logoOverlayImage;
	Image borderImage;
	Image cursorImage;

	int fontSize;
	int gridWidth;
	int dirX;
	int posY;
	int dirY;
	int jumpForce;
	int fallSpeed;
	int hitCount;
	int attackPower;
	int defense;
	int experience;
	int maxHealth;
	int cameraX;
	int cameraY;
	int screenHeight;
	int actionPoints;
	byte inputCode;
	byte animFrame;
	byte animFrame2;
	byte hitFlag;
	byte jumpState;
	byte attackState;
	byte deathState;
	byte actionState;

	boolean isLoaded;

	boolean gameOver2;

	boolean isJumping;

	boolean isDragging;

	boolean isDead;

	boolean hasSound;

	boolean needsRedraw;

	int elapsedMs;

	int groundY2;

	int deltaTime;

	int spawnCount;

	int killCount;

	int bottomY2;

	int levelIndex;

	int coinCount;

	int keyCount;

	int floorY;

	int shakeTimer;

	int charIndex;

	int charCount;

	int alpha;

	int counter;

	byte rotation;

	byte flipMode;

	int brightness;

	int contrast;

	int maxLives;

	int enemyCount;

	int lives2;

	int bulletCount;

	int ammo;

	byte channelMask;

	byte cursorRow;

	byte cursorCol;

	byte bitDepth;

	byte reverbLevel;
	byte bgmState;

	byte effectId;

	byte chainIndex;

	int[] xPositions;
	int[] yPositions;
	byte[] tileMap;

	byte[] collisionMap;

	byte levelCode;

	byte[] levelFlags;

	byte checksum;

	boolean isDirty;

	int[] frameDelays;
	int[] frameIndexes;
	int[] hitBoxes;
	int[] spriteOrder;
	int[] pathNodes;
	int[] weights;
	int retryCount;

}
