/*
 * Runs ScoreServer on a free port and writes a temporary JAD whose Score-Server points there, so
 * the MIDlet's submit and Hall of Fame reach it over HTTP. The tests check what the server holds
 * and what the phone's forms show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;
import org.junit.After;
import org.junit.Test;

/** Submitting a score and the Hall of Fame against the stand-in score server. */
public class ServerTest {

	HttpServer server;

	@After
	public void stopServer() {
		// Null when a test stopped the server itself, so @After skips it.
		if (server != null)
			server.stop(0);
	}

	// A JAD like the project's, with Score-Server pointing at this machine's port.
	static String jad(int port) throws Exception {
		File f = File.createTempFile("game", ".jad");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("MIDlet-1: WuKangMonk_N60, , WuKangMonk_N60\nMIDlet-Name: WuKangMonk_N60\nMIDlet-Vendor: Lantern Games\nMIDlet-Version: 1.0\n"
			+ "Score-Server: http://localhost:" + port + "\n");
		w.close();
		return f.getPath();
	}

	String shown() throws Exception {
		// Reads the server's table directly, not through the game, so assertions see exactly what
		// the game sent.
		InputStream in = new URL("http://localhost:" + server.getAddress().getPort() + "/wapsite/ShowScore.asp?top=10").openStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

	static String form(WuKangMonk_N60 game) {
		String s = "";
		for (int i = 0; i < game.hallOfFameForm.size(); i++)
			s += ((StringItem) game.hallOfFameForm.get(i)).getText();
		return s;
	}

	// Game over, Yes, a name and OK: the Submit Score form, then its own OK.
	static void submit(WuKangMonk_N60 game, String name, int score) {
		Phone.play(game);
		Phone.gameOver(game, score);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("name entry", () -> Phone.current() == game.nameEntryForm);
		game.nameField.setString(name);
		Phone.command("OK");
		Phone.waitFor("Submit Score", () -> Phone.current() == game.scoreSubmitForm);
		// This second OK belongs to the Submit Score form and is the one that sends.
		Phone.command("OK");
	}

	@Test
	public void submittedScoreIsListedByHallOfFame() throws Exception {
		server = ScoreServer.start(0);
		WuKangMonk_N60 game = Phone.toMenu(Phone.start(jad(server.getAddress().getPort())));
		submit(game, "Ann Lee", 70);
		Phone.waitFor("the send", () -> Phone.current() == game.menuCanvas && game.screenState == 2);
		// The space in "Ann Lee" is expected to reach the server as an underscore.
		assertEquals("Ann_Lee~~70", shown());
		Phone.choose(6);
		Phone.waitFor("Hall of Fame", () -> game.screenState == 6);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the Top 10", () -> Phone.current() == game.hallOfFameForm && Phone.hasCommand("Back"));
		// The form's StringItems joined: a heading, then one numbered line per entry.
		assertEquals("Top 10 score\n1. Ann_Lee - 70\n", form(game));
		Phone.command("Back");
		Phone.waitFor("the menu", () -> Phone.current() == game.menuCanvas && game.screenState == 2);
	}

	@Test
	public void withNoServerHallOfFameAlertsAndSubmitOffersTryAgain() throws Exception {
		// Starting and at once stopping the server gives a port that nothing listens on, so every
		// connection fails.
		server = ScoreServer.start(0);
		int port = server.getAddress().getPort();
		server.stop(0);
		server = null;
		WuKangMonk_N60 game = Phone.toMenu(Phone.start(jad(port)));
		Phone.choose(6);
		Phone.waitFor("Hall of Fame", () -> game.screenState == 6);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the alert", () -> Phone.current() instanceof Alert);
		assertEquals("Connection Error", Phone.current().getTitle());
		// The alert leaves the Top 10 form empty and then returns to the menu canvas in state 2.
		assertEquals(0, game.hallOfFameForm.size());
		Phone.waitFor("the game's screen", () -> Phone.current() == game.menuCanvas);
		assertEquals(2, game.screenState);

		// A second Phone.start gives a new phone, so this part starts again from the title.
		WuKangMonk_N60 next = Phone.toMenu(Phone.start(jad(port)));
		submit(next, "Bo", 40);
		Phone.waitFor("Try Again", () -> Phone.hasCommand("Try Again"));
		assertTrue(((StringItem) next.scoreSubmitForm.get(0)).getText().startsWith("Connection Failed"));
		// The server is brought back on the same port before Try Again, so only the retry can
		// succeed.
		server = ScoreServer.start(port);
		Phone.command("Try Again");
		Phone.waitFor("the send", () -> Phone.current() == next.menuCanvas && next.screenState == 2);
		assertEquals("Bo~~40", shown());
	}
}
