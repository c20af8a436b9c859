/*
 * Each test starts with an empty record store, which ScoreStore.readData reports as "". The tests
 * follow a game over through name entry to the saved string, and check that the next start loads
 * that string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Name entry after a game over, the saved table and the highest level. */
public class StoreTest {

	@Test
	public void noWithAScoreAboveTheTopFiveOpensNameEntryThatSortsAndSaves() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		Phone.gameOver(game, 30);
		// With 30 beating a table of zeros, choosing No on the submit question still leads to name
		// entry.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor("name entry", () -> Phone.current() == game.nameEntryForm);
		// OK with an empty name keeps the form open and saves nothing.
		Phone.command("OK");
		assertSame(game.nameEntryForm, Phone.current());
		assertEquals("", ScoreStore.readData());
		game.nameField.setString("Zed");
		Phone.command("OK");
		Phone.waitFor("the menu", () -> Phone.current() == game.menuCanvas && game.screenState == 2);
		// The new entry comes first and the five default names follow at 0, so the table has six
		// names; the string ends with _1, the highest level.
		assertEquals("Zed@30/Allen*0~Weaver^0(Sachs)0!Rickman #0%Enrico&0_1", ScoreStore.readData());
		assertEquals("Zed", game.playerNames[0]);
		assertEquals("Enrico", game.playerNames[5]);
	}

	@Test
	public void noWithAScoreThatBeatsNoneReturnsToTheMenu() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Phone.play(game);
		// A score of 0 beats no entry, so No goes straight back to the menu and nothing is saved.
		Phone.gameOver(game, 0);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor("the menu", () -> Phone.current() == game.menuCanvas && game.screenState == 2);
		assertEquals("", ScoreStore.readData());
	}

	@Test
	public void exitSavesTableAndLevelAndTheNextStartLoadsThem() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		assertEquals("", ScoreStore.readData());
		assertEquals("Allen", game.playerNames[0]);
		assertEquals(1, game.highestLevel);
		Phone.play(game);
		Phone.gameOver(game, 40);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor("name entry", () -> Phone.current() == game.nameEntryForm);
		game.nameField.setString("Kim");
		Phone.command("OK");
		// The second game starts from the menu that name entry returned to.
		Phone.play(game);
		game.lanternsLit = 10;
		game.distance = 1500;
		Phone.press(Phone.FIRE);
		Phone.waitFor("level 2", () -> game.levelIndex == 2);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the pause menu", () -> game.screenState == 20);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.waitFor("the main menu", () -> game.screenState == 2);
		// UP from item 1 wraps to the last item, which here saves the table and level 2 and stops
		// the timer.
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.waitFor("the save", () -> ScoreStore.readData().endsWith("_2"));
		Phone.assertNoTicks(game);
		assertEquals("Kim@40/Allen*0~Weaver^0(Sachs)0!Rickman #0%Enrico&0_2", ScoreStore.readData());

		// restart keeps the record store, so the new MIDlet must load Kim and level 2.
		WuKangMonk_N60 next = Phone.toMenu(Phone.restart());
		Phone.choose(5);
		Phone.waitFor("Top Score", () -> next.screenState == 5);
		Phone.Recorder page = new Phone.Recorder();
		next.menuCanvas.paint(page);
		assertTrue(page.strings.toString(), page.strings.toString().contains("Kim, 40, Allen, 0"));
		Phone.press(Phone.FIRE);
		Phone.waitFor("the menu", () -> next.screenState == 2);
		Phone.choose(1);
		Phone.waitFor("Load Game", () -> next.screenState == 17);
		Phone.press(Phone.DOWN);
		assertEquals(2, next.chosenLevel);
		// With level 2 open, DOWN reaches 2 and a further DOWN wraps back to 1.
		Phone.press(Phone.DOWN);
		assertEquals(1, next.chosenLevel);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.waitFor("level 2", () -> next.screenState == 10 && next.levelIndex == 2);
	}
}
