/*
 * Tests saving and loading. A laid position is saved and read back by a second MainPane, files
 * holding junk are reported at start, and settings written by writeConfig come back after a
 * restart. Fx.clean after each test removes both files, so no test sees another's files.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SaveTest {

	@AfterEach
	void clean() {
		Fx.clean();
	}

	@Test
	void savedGameLoadsBack() throws Exception {
		MainPane M = Fx.start();
		Game G = M.G;
		// Two hearts and one club on the dumps leave 49 cards in play, as checked below.
		Fx.lay(M, new int[] {2, 0, 1, 0}, "#S09 C06 H05", "D07", "#D13 #H12 S11", "", "D11");
		Fx.run(() -> {
			// Set values make it visible that the loaded game number and time come from the file.
			G.gamenr = 4711;
			G.elapsedTime = 65;
			G.saveGame();
		});

		MainPane M2 = Fx.start();
		Game G2 = M2.G;
		// The second pane picks up the saved file on start, and the test waits until that game is
		// PLAYING.
		Fx.await(() -> G2.game_state == Game.PLAYING);
		for (int col = 0; col < 7; col++)
			assertEquals(Fx.col(M, col), Fx.col(M2, col));
		for (int suit = 0; suit < 4; suit++)
			assertEquals(G.dump.get(suit).size(), G2.dump.get(suit).size());
		// S11 is third in its column, so y = colY + 2 * dY = 40 + 50 = 90.
		assertEquals(M2.B.colY + 2 * M2.B.dY, Fx.card(G2, "S11").pcc.y);
		// C01 lies on its dump, so its x is dumpX.
		assertEquals(M2.B.dumpX, Fx.card(G2, "C01").pcc.x);
		assertEquals("4711", M2.scorePanel.gamenr.getText());
		assertEquals("49", M2.scorePanel.cardsLeft.getText());
		assertEquals(65, G2.elapsedTime);
		// Loading the game removes its file.
		assertFalse(new File(Game.gameFileName).exists());
	}

	@Test
	void badFilesAreReported() throws Exception {
		// Both files hold only "x", which cannot be read as either file.
		for (String name : new String[] {Game.cfgFileName, Game.gameFileName})
			try (java.io.PrintWriter out = new java.io.PrintWriter(name)) {
				out.println("x");
			}
		MainPane M = Fx.start();
		assertEquals("Cannot read saved game file!", M.message.getText());
	}

	@Test
	void settingsSurviveARestart() throws Exception {
		MainPane M = Fx.start();
		Game G = M.G;
		Fx.run(() -> {
			// Each value set here is expected back from the second pane.
			G.lang = 1;
			G.mark1sw = false;
			G.autoDump = true;
			G.soundsw = false;
			G.volume = -7.5f;
			G.bgnr = 23;
			G.lastScore = 1200;
			G.highScore = 1400;
			G.wins = 3;
			G.losses = 2;
			G.winStreak = 2;
			G.lossStreak = 1;
			G.currStreak = 1;
			G.wlTrend = "01101";
			// The stage position is written with the settings and comes back as wPos.
			M.stage.setX(120);
			M.stage.setY(80);
			G.writeConfig();
		});

		MainPane M2 = Fx.start();
		Game G2 = M2.G;
		// lang 1 shows the prompt in Swedish.
		assertEquals("Klicka på Spela-knappen för att starta ett nytt spel", M2.message.getText());
		assertEquals(false, G2.mark1sw);
		assertEquals(true, G2.autoDump);
		assertEquals(false, G2.soundsw);
		assertEquals(-7.5f, G2.volume);
		assertEquals(23, G2.bgnr);
		assertEquals("1200 1400 3 2 2 1 1 01101", G2.lastScore + " " + G2.highScore + " " + G2.wins + " "
				+ G2.losses + " " + G2.winStreak + " " + G2.lossStreak + " " + G2.currStreak + " " + G2.wlTrend);
		assertEquals(new java.awt.Point(120, 80), M2.wPos);
		assertEquals("deck_01 B12", G2.deckName + " " + G2.backName);
	}
}
