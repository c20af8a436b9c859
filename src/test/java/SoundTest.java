/*
 * Checks that all five MIDI players reach at least REALIZED, and that playMusic leaves only the
 * requested player in STARTED.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import org.junit.Test;

/** The MIDI players play through the stand-in sound line. */
public class SoundTest {

	@Test
	public void playersAreRealizedAndPlayMusicStartsOnlyTheOneAsked() {
		WuKangMonk_N60 game = Phone.toMenu(Phone.start());
		Player[] players = {game.introPlayer, game.collectPlayer, game.levelPlayer, game.gameOverPlayer, game.roarPlayer};
		for (int i = 0; i < players.length; i++)
			assertTrue("player " + i, players[i] != null && players[i].getState() >= Player.REALIZED);
		// collectPlayer is one of the five players checked above.
		game.playMusic(game.collectPlayer);
		assertEquals(Player.STARTED, game.collectPlayer.getState());
		for (int i = 0; i < players.length; i++)
			if (players[i] != game.collectPlayer)
				assertTrue("player " + i, players[i].getState() != Player.STARTED);
	}
}
