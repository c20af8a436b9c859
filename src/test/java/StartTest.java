/*
 * Covers startup from the loading bar to the main menu, the menu's cursor, the sound toggle, and
 * the MIDlet's pause and resume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import javax.microedition.media.Player;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Start, the main menu and the sound item. */
public class StartTest {

	@Test
	public void loadingBarFillsThenTitleThenFireOpensMenu() {
		WuKangMonk_N60 game = Phone.start();
		Phone.waitFor("the loading screen", () -> Phone.current() == game.menuCanvas);
		Phone.waitFor("the bar to fill", () -> game.screenState == 1);
		// Once the title is shown, loadingStep is expected back at 0.
		assertEquals(0, game.loadingStep);
		Phone.toMenu(game);
		assertEquals("Start2play", game.menuLabels[0]);
		assertEquals(1, game.menuIndex);
	}

	@Test
	public void menuCursorWrapsBothWays() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.Recorder menu = new Phone.Recorder();
		game.menuCanvas.paint(menu);
		assertEquals(Arrays.asList(game.menuLabels), menu.strings);
		Phone.press(Phone.UP);
		// UP from item 1 wraps to 8, the last of the eight labels, and DOWN wraps back to 1.
		assertEquals(8, game.menuIndex);
		Phone.press(Phone.DOWN);
		assertEquals(1, game.menuIndex);
	}

	@Test
	public void soundItemFlipsItsLabel() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.choose(4);
		// Sound starts on, so the first choice flips the label to off and a second FIRE flips it
		// back, staying on the menu.
		Phone.waitFor("Sound (off)", () -> game.menuLabels[3].equals("Sound (off)"));
		Phone.press(Phone.FIRE);
		Phone.waitFor("Sound (on)", () -> game.menuLabels[3].equals("Sound (on)"));
		assertEquals(2, game.screenState);
	}

	// The window's minimize pauses the MIDlet and its restore starts it again, as a phone call does.
	@Test
	public void pauseStopsTicksAndSoundAndResumeStartsOverWithOneTimer() throws Exception {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Player intro = game.introPlayer;
		MIDletAccess access = MIDletBridge.getMIDletAccess(game);
		access.pauseApp();
		// pauseApp must close the intro player, not only stop it.
		assertEquals(Player.CLOSED, intro.getState());
		Phone.assertNoTicks(game);
		access.startApp();
		// After startApp the game goes through the title again, so toMenu is needed.
		Phone.toMenu(game);
		int ticks = game.frameCounter;
		Phone.pause(1000);
		// A second timer would roughly double the tick rate, so the test expects fewer than 25
		// ticks in a second.
		assertTrue("ticks a second: " + (game.frameCounter - ticks), game.frameCounter - ticks < 25);
		Phone.choose(3);
		Phone.waitFor("How2play", () -> game.screenState == 4);
		Phone.Recorder page = new Phone.Recorder();
		game.menuCanvas.paint(page);
		// The first drawn string is the page heading, so the text is joined from index 1.
		assertEquals(game.pageTexts[1].trim(), String.join("", page.strings.subList(1, page.strings.size())).trim());
	}
}
