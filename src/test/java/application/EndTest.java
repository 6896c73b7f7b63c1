/*
 * Tests the end of a game: a win by sending the last card to its dump and a loss by giving up,
 * both checking the message and the statistics. It also tests that "No moves!" appears only when
 * nothing can move.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

class EndTest {

	@Test
	void winAndLossChangeTheStatistics() throws Exception {
		MainPane M = Fx.start();
		Game G = M.G;
		Fx.run(() -> {
			// These starting values let the win set a new record and turn a losing streak of -2
			// into 1.
			G.highScore = 1;
			G.currStreak = -2;
			G.wlTrend = "0";
		});
		// The last card goes to its dump by a click on the dump area.
		Fx.lay(M, new int[] {13, 12, 13, 13}, "S13");
		// Child 0 of the board is the dump area, added first in BoardPane.
		Fx.click(M.B.getChildren().get(0));
		Fx.await(() -> G.game_state == Game.GAMEOVER);
		assertEquals("You are a winner! - new record!", M.message.getText());
		assertEquals(1, G.wins);
		assertEquals(1, G.currStreak);
		assertEquals(1, G.winStreak);
		assertEquals("01", G.wlTrend);
		assertEquals(1520, G.highScore);
		assertEquals(1520, G.lastScore);
		assertTrue(M.newBtn.isVisible());

		// Laying a new position keeps the statistics, so the counts below carry on from the win.
		Fx.lay(M, new int[] {0, 0, 0, 0}, "#S09 C06", "D07");
		// The give-up button is the second child of the top bar.
		Button giveUp = (Button) ((HBox) M.getTop()).getChildren().get(1);
		Fx.run(giveUp::fire);
		Fx.await(() -> G.game_state == Game.GAMEOVER);
		assertEquals("You lose this game!", M.message.getText());
		assertEquals(1, G.losses);
		assertEquals(-1, G.currStreak);
		assertEquals(1, G.lossStreak);
		// wlTrend gains one character per result, 1 for a win and 0 for a loss.
		assertEquals("010", G.wlTrend);
		assertEquals(0, G.lastScore);
		assertEquals(1520, G.highScore);
	}

	@Test
	void noMovesIsShown() throws Exception {
		MainPane M = Fx.start();
		// The only move is from the first dump; the spades dump after it has none.
		Fx.lay(M, new int[] {4, 2, 0, 0}, "C05", "H09");
		// The pause gives the move check time to show a message if it were going to.
		Thread.sleep(600);
		assertFalse(M.message.getText().equals("No moves!"));
		// H04 is the top of the hearts dump and can still move, so it shows the hand cursor.
		assertEquals(M.hand, Fx.card(M.G, "H04").getCursor());

		Fx.lay(M, new int[] {0, 0, 0, 0}, "S05", "H09");
		Fx.await(() -> M.message.getText().equals("No moves!"));
		// With no moves the game stays in PLAYING and the navigation panel stays hidden.
		assertFalse(M.navPanel.isVisible());
		assertEquals(Game.PLAYING, M.G.game_state);
	}
}
