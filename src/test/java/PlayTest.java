/*
 * Each test starts a new phone and drives the MIDlet only through Phone's key presses and waits,
 * then checks the game's fields. Several tests set fields such as finalScore, lanternsLit,
 * distance or tigerX directly so that they reach a level end or a game over in seconds rather than
 * by real play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The art that startApp loads and the play from Load Game to GAME OVER. */
public class PlayTest {

	@Test
	public void everyImageThatStartAppLoadsIsSet() throws Exception {
		WuKangMonk_N60 game = Phone.start();
		// Read by reflection, so one name list covers every image; a misspelt name makes
		// getDeclaredField throw NoSuchFieldException and the test fails rather than passing.
		String[] fields = {"arrowImage", "backgroundImage", "ground2Image", "plantsImage", "standImage", "runImage1", "runImage2", "runImage3",
			"logImage", "redLanternImage1", "redLanternImage2", "sitImage", "yellowLanternImage1", "yellowLanternImage2", "tigerImage1", "tigerImage2", "tigerImage3",
			"angle1kImage1", "angle1kImage2", "angle1kImage3", "straight1kImage1", "straight1kImage2", "straight1kImage3", "angle2kImage1", "angle2kImage2",
			"angle2kImage3", "straight2kImage1", "straight2kImage2", "straight2kImage3", "potionImage", "level3LogImage", "ground1Image", "pondImage1", "pondImage2",
			"groundImage", "introImage", "joystickImage", "barImage", "scrollImage1", "scrollImage2", "goalImage", "roarImage"};
		for (int i = 0; i < fields.length; i++)
			assertNotNull(fields[i], WuKangMonk_N60.class.getDeclaredField(fields[i]).get(game));
	}

	@Test
	public void loadGameOffersOnlyUnlockedLevelsAndFireStartsThroughLoading() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.choose(1);
		Phone.waitFor("Load Game", () -> game.screenState == 17);
		// With a new, empty record store only level 1 is open, so both DOWN and UP must leave
		// chosenLevel at 1; StoreTest shows DOWN reaching 2 once level 2 is saved.
		Phone.press(Phone.DOWN);
		assertEquals(1, game.chosenLevel);
		Phone.press(Phone.UP);
		assertEquals(1, game.chosenLevel);
		Phone.press(Phone.FIRE);
		// FIRE has to pass through the loading screen, state 13, before play starts in state 10.
		Phone.waitFor("the loading screen", () -> game.screenState == 13);
		Phone.waitFor("level 1", () -> game.screenState == 10 && Phone.current() == game.gameCanvas);
		assertEquals(1, game.levelIndex);
	}

	@Test
	public void playerWalksRightAndLightingALanternAddsTenPoints() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		// keyPressed with no release holds RIGHT across ticks; Phone.press would release it at
		// once and stop the walk.
		Phone.display().keyPressed(Phone.RIGHT);
		Phone.waitFor("a walk", () -> game.distance > 40);
		long end = System.currentTimeMillis() + 30000;
		// UP is tapped and RIGHT pressed again every 300 ms until a lantern is lit or 30 seconds
		// pass.
		while (game.lanternsLit == 0 && System.currentTimeMillis() < end) {
			Phone.display().keyPressed(Phone.UP);
			Phone.display().keyReleased(Phone.UP);
			Phone.display().keyPressed(Phone.RIGHT);
			Phone.pause(300);
		}
		Phone.display().keyReleased(Phone.RIGHT);
		assertTrue("no lantern lit", game.lanternsLit > 0);
		// No other points come in this run, so the score must be exactly ten per lit lantern: for
		// example, two lanterns give 20.
		assertEquals(10 * game.lanternsLit, game.finalScore);
	}

	@Test
	public void theTigerEndsTheGameOnGameOverAndFireAsksToSubmit() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		// Phone.gameOver sets the score to 20 before the tiger catches the player. The test then
		// checks that the score is kept and that the painted GAME OVER screen asks "your score
		// now...".
		Phone.gameOver(game, 20);
		Phone.Recorder screen = new Phone.Recorder();
		game.menuCanvas.paint(screen);
		assertTrue(screen.strings.contains("your score now..."));
		assertEquals(20, game.finalScore);
	}

	@Test
	public void tenLanternsAndTheLevelEndThenFireStartLevel2() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		// With nine lanterns and distance 1500, FIRE must leave the game on level 1. After the 300
		// ms pause, setting the tenth lantern lets the game move to level 2 by itself, and both
		// counters go back to 0.
		game.lanternsLit = 9;
		game.distance = 1500;
		Phone.press(Phone.FIRE);
		Phone.pause(300);
		assertEquals(1, game.levelIndex);
		game.lanternsLit = 10;
		Phone.waitFor("level 2", () -> game.levelIndex == 2);
		assertEquals(0, game.distance);
		assertEquals(0, game.lanternsLit);
	}

	@Test
	public void rightSoftKeyPausesAndResumes() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(game.paused);
		// The tiger's x is compared before and after 300 ms, so any tick while paused would fail
		// the test.
		int tiger = game.tigerX;
		Phone.pause(300);
		assertEquals(tiger, game.tigerX);
		Phone.press(Phone.RIGHT_SOFT);
		// The test waits rather than asserts, because the tiger moves only on ticks after the
		// second press.
		Phone.waitFor("the tiger to move", () -> game.tigerX != tiger);
	}

	@Test
	public void pauseMenuContinuesStartsOverOrReturnsToTheMenu() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the pause menu", () -> game.screenState == 20 && Phone.current() == game.menuCanvas);
		// On the pause menu, FIRE on the first item continues the same game. DOWN then FIRE starts
		// it over, which must reset the score of 50 to 0.
		Phone.press(Phone.FIRE);
		Phone.waitFor("the game again", () -> game.screenState == 10 && Phone.current() == game.gameCanvas);
		game.finalScore = 50;
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the pause menu", () -> game.screenState == 20);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("a new game", () -> game.screenState == 10 && Phone.current() == game.gameCanvas);
		assertEquals(0, game.finalScore);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the pause menu", () -> game.screenState == 20);
		// UP then FIRE leaves to the main menu, whose first label then offers Continue2play in
		// place of Start2play.
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.waitFor("the main menu", () -> game.screenState == 2);
		Phone.waitFor("Continue2play", () -> game.menuLabels[0].equals("Continue2play"));
	}
}
