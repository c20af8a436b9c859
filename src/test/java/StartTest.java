import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** Start, the main menu and the sound item (issue 2). */
public class StartTest {

	@Test
	public void loadingBarFillsThenTitleThenFireOpensMenu() {
		WuKangMonk_N60 game = Phone.start();
		Phone.waitFor("the loading screen", () -> Phone.current() == game.commandHandler);
		Phone.waitFor("the bar to fill", () -> game.gameState2 == 1);
		assertEquals(0, game.fadeStep);
		Phone.toMenu(game);
		assertEquals("Start2play", game.levelNames[0]);
		assertEquals(1, game.menuIndex);
	}

	@Test
	public void menuCursorWrapsBothWays() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.Recorder menu = new Phone.Recorder();
		game.commandHandler.paint(menu);
		assertEquals(Arrays.asList(game.levelNames), menu.strings);
		Phone.press(Phone.UP);
		assertEquals(8, game.menuIndex);
		Phone.press(Phone.DOWN);
		assertEquals(1, game.menuIndex);
	}

	@Test
	public void soundItemFlipsItsLabel() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.choose(4);
		Phone.waitFor("Sound (off)", () -> game.levelNames[3].equals("Sound (off)"));
		Phone.press(Phone.FIRE);
		Phone.waitFor("Sound (on)", () -> game.levelNames[3].equals("Sound (on)"));
		assertEquals(2, game.gameState2);
	}
}
