/*
 * Paints each text page into a Recorder to check that the lines rebuild the whole text, and calls
 * MenuRenderer.drawScrollText and wrapText directly with small worked inputs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

/** The text pages and MenuRenderer's scrolling. */
public class TextPagesTest {

	@Test
	public void eachPageDrawsItsWholeTextBrokenBetweenWords() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		// Parallel arrays: the main-menu item, the screen state it opens and the index of its text
		// in pageTexts.
		int[] items = {2, 3, 6, 7};
		int[] states = {3, 4, 6, 7};
		int[] texts = {0, 1, 4, 5};
		for (int p = 0; p < items.length; p++) {
			final int state = states[p];
			Phone.choose(items[p]);
			Phone.waitFor("page " + state, () -> game.screenState == state);
			Phone.Recorder page = new Phone.Recorder();
			game.menuCanvas.paint(page);
			assertEquals(game.menuLabels[items[p] - 1], page.strings.elementAt(0));
			// Page 6 draws two strings after its text, so they are left out of the join.
			int end = page.strings.size() - (state == 6 ? 2 : 0);
			String text = "";
			for (int i = 1; i < end; i++) {
				String line = (String) page.strings.elementAt(i);
				// Each break must fall at a space, on one side of it or the other.
				if (i > 1)
					assertTrue("breaks a word: " + text + "|" + line, text.endsWith(" ") || line.startsWith(" "));
				text += line;
			}
			assertEquals(game.pageTexts[texts[p]].trim(), text.trim());
			Phone.press(Phone.FIRE);
			Phone.waitFor("the menu", () -> game.screenState == 2);
		}
	}

	@Test
	public void scrollTextTellsWhichEndsAreInView() {
		Vector bounds = new Vector();
		for (int i = 1; i <= 5; i++)
			bounds.addElement(Integer.valueOf(2 * i));
		Phone.Recorder g = new Phone.Recorder();
		// Five lines of 10 each fill 50: a 50-high box gives 1. With a 30-high box, scroll 0 gives
		// 2, scroll 12 leaves 38 over 30 and gives 0, and scroll 20 leaves 30 and gives 8.
		assertEquals(1, MenuRenderer.drawScrollText(g, bounds, "aabbccddee", 176, 208, 5, 50, 10, 8, 27, 0, 12));
		// Recorder keeps strings from every call, so the lines are checked right after the first
		// one.
		assertEquals("[aa, bb, cc, dd, ee]", g.strings.toString());
		assertEquals(2, MenuRenderer.drawScrollText(g, bounds, "aabbccddee", 176, 208, 5, 30, 10, 8, 27, 0, 12));
		assertEquals(0, MenuRenderer.drawScrollText(g, bounds, "aabbccddee", 176, 208, 5, 30, 10, 8, 27, 12, 12));
		assertEquals(8, MenuRenderer.drawScrollText(g, bounds, "aabbccddee", 176, 208, 5, 30, 10, 8, 27, 20, 12));
	}

	@Test
	public void aTextShorterThanALineIsOneLine() {
		WuKangMonk_N60 game = Phone.start();
		Vector bounds = new Vector();
		game.wrapText("Press 5 to fire", bounds, 30);
		// Text shorter than the width gives one bound, at the text's length of 15.
		assertEquals("[15]", bounds.toString());
	}

	@Test
	public void upAndDownScrollALongPageAndStopAtItsEnds() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		String text = "";
		for (int i = 0; i < 15; i++)
			text += "the tiger runs after the monk ";
		// Fifteen repeats of the sentence give page 0 enough lines to scroll.
		game.storyBreaks = new Vector();
		game.wrapText(text, game.storyBreaks, 30);
		game.pageTexts[0] = text;
		Phone.choose(2);
		Phone.waitFor("the top of the page", () -> game.screenState == 3 && game.scrollState == 2);
		// UP at the top keeps the scroll at 0, and each DOWN adds 12.
		Phone.press(Phone.UP);
		assertEquals(0, game.textScroll);
		Phone.press(Phone.DOWN);
		assertEquals(12, game.textScroll);
		Phone.waitFor("the middle of the page", () -> game.scrollState == 0);
		Phone.press(Phone.UP);
		assertEquals(0, game.textScroll);
		Phone.waitFor("the top again", () -> game.scrollState == 2);
		// The pause lets scrollState catch up before the next test of the loop.
		while (game.scrollState != 8) {
			Phone.press(Phone.DOWN);
			Phone.pause(200);
		}
		int bottom = game.textScroll;
		Phone.press(Phone.DOWN);
		// DOWN at the bottom must not move the page further.
		assertEquals(bottom, game.textScroll);
	}
}
