import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class WuKangMonk_N60 extends MIDlet {

	Display display;
	GameCanvas gameCanvas;
	MainCanvas commandHandler;
	SettingsScreen optionsForm;
	InfoScreen infoForm;
	public Image arrowImage;
	String[] playerNames;
	int[] playerScores;
	String playerName2;
	int frameCounter2;
	Player introPlayer;
	Player collectMusic;
	Player levelMusic;
	Player clickPlayer;
	Player endingPlayer;
	byte gameState3;
	byte gameState2;
	byte fadeStep;
	int loadProgress;
	byte dirFlag;
	byte menuIndex;
	Image logIconImage;
	Image groundImage;
	Image floorImage;
	Image joystickImage;
	Image backgroundImage;
	Image g2Image;
	Image plantsImage;
	Image pauseImage;
	Image coinImage;
	Image heartImage;
	Image bossImage;
	Image splashImage;
	Image cloudImage;
	Image lredImage1;
	Image lredImage2;
	Image bulletImage;
	Image explosionImage;
	Image itemImage;
	Image numberImage;
	Image angle1kImage1;
	Image angle1kImage2;
	Image angle1kImage3;
	Image panelImage;
	Image fontImage;
	Image arrowImage2;
	Image angle2kImage1;
	Image angle2kImage2;
	Image angle2kImage3;
	Image scoreImage;
	Image bgOverlayImage;
	Image gaugeImage;
	Image scrollUpImage;
	Image loadingImage;
	Image scrollDownImage2;
	Image mgpImage;
	Image hudImage;
	Image g1Image;
	Image doorImage;
	Image keyImage;
	Image enemyImage;
	Image logoOverlayImage;

	public final void resetGame()
	{
		gridWidth = 0;
		dirX = 1;
		posY = 0;
		dirY = 0;
		jumpForce = 1;
		fallSpeed = 0;
		hitCount = 0;
		attackPower = 0;
		defense = 0;
		experience = 0;
		maxHealth = 0;
		cameraX = 0;
		cameraY = 0;
		screenHeight = 173;
		actionPoints = 0;
		menuSelection = 0;
		inputCode = 0;
		animFrame = 0;
		animFrame2 = 0;
		hitFlag = 0;
		jumpState = 0;
		attackState = 0;
		deathState = 0;
		isLoaded = false;
		gameOver2 = false;
		isJumping = false;
		isDragging = false;
		isDead = false;
		hasSound = false;
		needsRedraw = false;
		elapsedMs = -1000;
		groundY2 = 173;
		bottomY2 = 190;
		levelIndex = 0;
		coinCount = 0;
		keyCount = 0;
		floorY = 172;
		rotation = 0;
		flipMode = 0;
		brightness = 0;
		contrast = 0;
		maxLives = 2;
		enemyCount = 0;
		lives2 = 0;
		bulletCount = 0;
		ammo = 0;
		channelMask = 0;
		cursorRow = 0;
		bitDepth = 0;
		cursorCol = 0;
		reverbLevel = 0;
		bgmState = 0;
		effectId = 0;
		chainIndex = 0;
		tickCount = 0;
		countdown = 12;
		gridWidth = 0;
		dirX = 1;
		posY = 0;
		dirY = 0;
		jumpForce = 1;
		fallSpeed = 0;
		hitCount = 0;
		defense = 0;
		experience = 0;
		maxHealth = 0;
		cameraY = 0;
		screenHeight = 173;
		menuSelection = 0;
		inputCode = 0;
		animFrame = 0;
		animFrame2 = 0;
		hitFlag = 0;
		jumpState = 0;
		attackState = 0;
		deathState = 0;
		isLoaded = false;
		gameOver2 = false;
		isJumping = false;
		isDragging = false;
		isDead = false;
		elapsedMs = -1000;
		groundY2 = 173;
		bottomY2 = 190;
		levelIndex = 0;
		coinCount = 0;
		brightness = 0;
		contrast = 0;
		maxLives = 2;
		enemyCount = 0;
		lives2 = 0;
		channelMask = 0;
		cursorRow = 0;
		bitDepth = 0;
		cursorCol = 0;
		reverbLevel = 0;
		bgmState = 0;
		effectId = 0;
		chainIndex = 0;
		checksum = 0;
		isDirty = false;
		charCount = 0;
		attackPower = 0;
		levelCode = 0;
		alpha = 0;
		loadProgress = 0;
		// collisionMap must have at least 35 entries. Only these 35 are cleared.
		for(int i = 0; i < 35; i++)
		{
			collisionMap[i] = 0;
		}

		// Only these four levelFlags entries are set here, so levelFlags needs at least 30
		// entries. All other entries keep whatever values they had before.
		levelFlags[6] = 1;
		levelFlags[17] = 1;
		levelFlags[24] = 1;
		levelFlags[29] = 1;
		gameState3 = 1;
		// State 11 is none of 10, 15 or 16, so after a reset the timer ticks commandHandler,
		// matching the screen shown below.
		gameState2 = 11;
		display.setCurrent(commandHandler);
	}

	public final void playMusic(Player player)
	{
		try
		{
			// All five players are stopped so only the requested one plays. If any player failed
			// to load in startApp, its field is null, the stop throws, and nothing starts.
			introPlayer.stop();
			levelMusic.stop();
			clickPlayer.stop();
			endingPlayer.stop();
			collectMusic.stop();
			player.start();

		}
		catch(Exception e)
		{
			System.out.println("Cannot Stop ");
		}
	}

	byte inputCode;
	byte levelCode;
	int maxHealth;
	int defense;
	int actionPoints;
	int experience;
	int attackPower;
	byte bgmState;
	byte menuSelection;
	int gridWidth;
	byte animFrame;
	byte animFrame2;
	boolean hasSound;
	boolean needsRedraw;
	int elapsedMs;
	int groundY2;
	int bottomY2;
	byte rotation;
	byte flipMode;
	int brightness;
	int contrast;
	int alpha;
	byte hitFlag;
	int lives2;
	boolean isDirty;
	byte chainIndex;
	byte checksum;
	int ammo;
	byte channelMask;
	int hitCount;
	byte reverbLevel;
	byte effectId;
	byte jumpState;
	byte attackState;
	byte deathState;
	boolean isDead;
	int lives;
	int maxLives;
	int bulletCount;
	boolean isJumping;
	boolean isDragging;
	int enemyCount;
	boolean gameOver2;
	int keyCount;
	int coinCount;
	int levelIndex;
	int tickCount;
	int countdown;
	int charCount;
	int dirX;
	int posY;
	int dirY;
	int jumpForce;
	int fallSpeed;
	int cameraX;
	int cameraY;
	int floorY;
	int screenHeight;
	byte cursorCol;
	boolean isLoaded;
	byte bitDepth;
	byte cursorRow;
	byte collisionMap[];
	byte levelFlags[];


	public final void startApp() {
		try
		{
			// All players are created in one try block, so a failure leaves every player after it
			// null.
			introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
			introPlayer.prefetch();
			introPlayer.realize();

			collectMusic = Manager.createPlayer(getClass().getResourceAsStream("/collect.mid"), "audio/midi");
			collectMusic.prefetch();
			collectMusic.realize();

			levelMusic = Manager.createPlayer(getClass().getResourceAsStream("/level.mid"), "audio/midi");
			levelMusic.prefetch();
			levelMusic.realize();

			clickPlayer = Manager.createPlayer(getClass().getResourceAsStream("/temp.mid"), "audio/midi");
			clickPlayer.prefetch();
			clickPlayer.realize();

			endingPlayer = Manager.createPlayer(getClass().getResourceAsStream("/roar.mid"), "audio/midi");
			endingPlayer.prefetch();
			endingPlayer.realize();


		}
		catch(IOException ioe)
		{
			System.out.println(""+ioe);
		}
		catch(MediaException me)
		{
			System.out.println(""+me);
		}
		try{
			// One missing resource aborts the rest of this block, leaving every later image null.
			Image.createImage("/loading.gif");
			arrowImage = Image.createImage("/arrow.gif");
			Image.createImage("/test.gif");
			backgroundImage = Image.createImage("/bg.gif");
			g2Image = Image.createImage("/g2.gif");
			plantsImage = Image.createImage("/bgplnts.gif");

			pauseImage = Image.createImage("/stand.gif");
			coinImage = Image.createImage("/run1.gif");    
			heartImage = Image.createImage("/run2.gif");
			bossImage = Image.createImage("/run3.gif");

			enemyImage = Image.createImage("/log.gif");

			lredImage1 = Image.createImage("/Lred1.gif");
			lredImage2 = Image.createImage("/Lred2.gif");

			bulletImage = Image.createImage("/sit.gif");
			splashImage = Image.createImage("/Lyell1.gif");
			cloudImage = Image.createImage("/Lyell2.gif");
			explosionImage = Image.createImage("/t1.gif");
			itemImage = Image.createImage("/t2.gif");
			numberImage = Image.createImage("/t3.gif");



			angle1kImage1 = Image.createImage("/1k_ang_1.gif");
			angle1kImage2 = Image.createImage("/1k_ang_2.gif");
			angle1kImage3 = Image.createImage("/1k_ang_3.gif");


			panelImage = Image.createImage("/1k_st_1.gif");
			fontImage = Image.createImage("/1k_st_2.gif");
			arrowImage2 = Image.createImage("/1k_st_3.gif");

			angle2kImage1 = Image.createImage("/2k_ang_1.gif");
			angle2kImage2 = Image.createImage("/2k_ang_2.gif");
			angle2kImage3 = Image.createImage("/2k_ang_3.gif");


			scoreImage = Image.createImage("/2k_st_1.gif");
			bgOverlayImage = Image.createImage("/2k_st_2.gif");
			gaugeImage = Image.createImage("/2k_st_3.gif");


			mgpImage = Image.createImage("/mgp.gif");
			Image.createImage("/mgp_main.gif");

			logIconImage = Image.createImage("/log.gif");
			g1Image = Image.createImage("/g1.gif");
			doorImage = Image.createImage("/pwater1.gif");
			keyImage = Image.createImage("/pwater2.gif");
			groundImage = Image.createImage("/ground.gif");
			floorImage = Image.createImage("/intro_new.gif");

			joystickImage = Image.createImage("/joystick.png");
			scrollUpImage = Image.createImage("/scroll_up.gif");
			loadingImage = Image.createImage("/scroll_d1.gif");
			scrollDownImage2 = Image.createImage("/scroll_d2.gif");
			hudImage = Image.createImage("/mgp_main.gif");
			logoOverlayImage = Image.createImage("/roar.gif");



		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Unable to create loading");
		} // end of catch

		gameState2 = 0;
		fadeStep = 0;
		lives = 0;

		dirFlag = 0;
		menuIndex = 1;
			playerName2 = SettingsStore.readData();
			// This needs playerNames and playerScores to hold at least six entries each.
			loadSettings(playerName2);
		System.out.println("Start Apps : " + playerName2.toString());

		// drives the screen that matches the current game state
		TimerTask task = new TimerTask() {
			public final void run() 
			{ 
				if(gameState2 == 10){
					gameCanvas.tick();
				}
				else if(gameState2 == 15)
				{
					optionsForm.tick();
				}
				else if(gameState2 == 16)
				{
					infoForm.tick();	
				}
				else 
					commandHandler.tick();
			}
		};

		Timer timer;
		timer = new Timer();
		// Fires every 60 ms, about 16 ticks per second, on the timer's own thread rather than the
		// UI thread.
		timer.schedule(task, 0, 60);

		display.setCurrent(commandHandler);


	}


	public final void pauseApp() {

	}

	public final void destroyApp(boolean unconditional) {

	}



	// Splits s into lines of about vf characters, preferring '#' and then ' ' as break points,
	// and appends each line's end offset to vs.
	public final void wrapText( String s, Vector vs, int vf) 
	{
		int linecnt=0,flag=0,flag2=1,len2=0,len3=0,actsplit=vf;
		String s2 = null;

		System.out.println("tt"+s.length());
		while(flag==0)
		{
			if(s.length()>actsplit)
			{
				len2=actsplit;
				s2=s.substring(0,len2+1);
				if(linecnt!=0)
					len3=((Integer)vs.elementAt(linecnt-1)).intValue();
				// Searches back from the split point for '#'. If none is found before index 0,
				// flag2 drops to 0 and the next loop searches for a space instead.
				while(s2.charAt(len2)!='#' && flag2!=0)
				{
					len2--;
					if(len2<=0)
					{
						len2=actsplit;
						flag2=0;
					}
				}
				// If no space is found either, the line is cut hard at vf characters.
				while(s2.charAt(len2)!=' ' && flag2==0)
				{
					len2--;
					if(len2<=0)
					{
						len2=actsplit;
						break;
					}

				}
				// Offsets in vs are cumulative. For example, "ab cd ef gh ij" with vf 10 breaks at
				// the space at index 8 and records 9. The remainder "gh ij " then fits, and 9+6-1
				// = 14 is recorded.
				s=s.substring(len2+1,s.length());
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
				// The last line's offset builds on the previous entry, so this branch expects at
				// least one line already recorded.
				len3=((Integer)vs.elementAt(linecnt-1)).intValue();
				// The -1 drops the space appended at the end of every pass.
				vs.addElement(new Integer(len3+s.length()-1));
				System.out.println("In"+linecnt+" "+len3+" "+len2+" "+((Integer)vs.elementAt(linecnt)).intValue()+" "+s.length()+" "+len3);
				flag=1;
				System.out.println("In");
				vs.trimToSize();
			}
			// Trimming and re-adding a single space keeps the remainder's length predictable for
			// the final offset.
			s=s.trim(); 
			s=s.concat(" ");
			linecnt++;
			flag2=1;
		}
	}




	// Parses six name/score pairs delimited by @ / * ~ ^ ( ) ! # % & _ followed by the level gate value.
	final void loadSettings( String data ) 
	{
		// Each delimiter is found by its first occurrence (64 '@', 47 '/', 42 '*', 126 '~', 94
		// '^', 40 '(', 41 ')', 33 '!', 35 '#', 37 '%', 38 '&', 95 '_'), so names must not contain
		// any of these characters. On any exception, the entries already parsed keep their new
		// values and the rest keep their old ones.
		try {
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

			frameCounter2 = Integer.parseInt(data.substring(data.indexOf(95) + 1, data.length()));
			System.out.println("Level Gate " + frameCounter2 );
		} catch (Exception e) {System.out.println("Here is an exception in reading Game settings"+e);}
	}
}
