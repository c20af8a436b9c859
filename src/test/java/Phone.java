import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs the MIDlet in MicroEmulator's headless phone, as the README's start does, and works its keys. */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static WuKangMonk_N60 game;

	// A new phone with an empty record store, running the MIDlet with the given JAD.
	static WuKangMonk_N60 start(String jad) {
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "176", "208", "WuKangMonk_N60", "--propertiesjad", jad});
		return game = (WuKangMonk_N60) MIDletBridge.getCurrentMIDlet();
	}

	static WuKangMonk_N60 start() {
		return start("WuKangMonk_N60.jad");
	}

	// A new MIDlet on the same phone and record store, as a new start after Exit.
	static WuKangMonk_N60 restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return game = (WuKangMonk_N60) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int key) {
		display().keyPressed(key);
		display().keyReleased(key);
		settle();
	}

	// Waits until the phone has handled every event queued so far.
	static void settle() {
		final CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(done::countDown);
		try {
			if (!done.await(10, TimeUnit.SECONDS))
				throw new AssertionError("the phone does not handle its events");
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// Presses the soft key that carries the command with this label on the current screen.
	static void command(String label) {
		Command c = find(label);
		if (c == null)
			throw new AssertionError("no command " + label + " on " + current());
		display().commandAction(c, current());
		settle();
	}

	static boolean hasCommand(String label) {
		return find(label) != null;
	}

	static Command find(String label) {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label))
				return c;
		}
		return null;
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			pause(20);
		}
	}

	// Once a tick in progress has ended, the MIDlet's timer ticks no more.
	static void assertNoTicks(WuKangMonk_N60 g) {
		pause(100);
		int ticks = g.frameCounter;
		pause(300);
		if (g.frameCounter != ticks)
			throw new AssertionError("the timer still ticks: " + ticks + " then " + g.frameCounter);
	}

	static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// From a new start to the main menu: the loading bar, the title, then FIRE.
	static WuKangMonk_N60 toMenu(WuKangMonk_N60 g) {
		waitFor("the title", () -> g.screenState == 1 && g.titlePhase == 5);
		press(FIRE);
		waitFor("the main menu", () -> g.screenState == 2);
		return g;
	}

	// Moves the main menu's cursor to the 1-based item and chooses it.
	static void choose(int item) {
		while (game.menuIndex != item)
			press(DOWN);
		press(FIRE);
	}

	// From the main menu through Load Game's first level and the loading screen into play.
	static void play(WuKangMonk_N60 g) {
		choose(1);
		waitFor("Load Game", () -> g.screenState == 17);
		press(FIRE);
		waitFor("the game", () -> g.screenState == 10 && current() == g.gameCanvas && g.introOver == 1);
	}

	// Lets the tiger catch the idle player with this score, then FIRE on GAME OVER.
	static void gameOver(WuKangMonk_N60 g, int score) {
		g.finalScore = score;
		waitFor("GAME OVER", () -> {
			if (g.screenState == 10)
				g.tigerX = 29;
			return g.screenState == 11 && current() == g.menuCanvas;
		});
		press(FIRE);
		waitFor("the submit question", () -> g.screenState == 14);
	}

	/** A Graphics that keeps the strings drawn on it. */
	static final class Recorder extends Graphics {
		final Vector strings = new Vector();

		public void drawString(String s, int x, int y, int anchor) {
			strings.addElement(s);
		}

		public void setColor(int rgb) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawRect(int x, int y, int width, int height) {
		}

		public void drawImage(Image img, int x, int y, int anchor) {
		}

		public void drawRegion(Image img, int xs, int ys, int w, int h, int transform, int x, int y, int anchor) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void setFont(Font font) {
		}

		public Font getFont() {
			return Font.getDefaultFont();
		}
	}
}
