package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class PlayTest {

	@Test
	void playDealsTheYukonLayout() throws Exception {
		MainPane M = Fx.start();
		Game G = M.G;
		Fx.run(() -> M.newBtn.fire());
		Fx.await(() -> G.game_state == Game.PLAYING);
		assertEquals(1, G.cols.get(0).size());
		assertTrue(G.cols.get(0).get(0).turned);
		for (int col = 1; col < 7; col++) {
			ArrayList<Card> al = G.cols.get(col);
			assertEquals(col + 5, al.size());
			for (int row = 0; row < al.size(); row++)
				assertEquals(row >= col, al.get(row).turned);
		}
		assertTrue(M.navPanel.isVisible());
		assertFalse(M.newBtn.isVisible());
		assertEquals("52", M.scorePanel.cardsLeft.getText());
		assertEquals(Integer.toString(G.gamenr), M.scorePanel.gamenr.getText());

		// One game number always gives one deal.
		ArrayList<Card> first = Fx.call(() -> {
			G.restart = true;
			G.shuffleDeck();
			ArrayList<Card> deck = new ArrayList<>(G.deck);
			G.shuffleDeck();
			G.restart = false;
			return deck;
		});
		assertEquals(first, G.deck);
	}

	@Test
	void dropsFollowTheRules() throws Exception {
		MainPane M = Fx.start();
		Game G = M.G;
		BoardPane B = M.B;
		Fx.lay(M, new int[] {0, 0, 0, 0}, "#S09 C06 H05", "D07", "", "S10 H02", "D11");
		assertEquals(M.hand, Fx.card(G, "C06").getCursor());
		assertEquals(M.nohand, Fx.card(G, "H05").getCursor());
		assertTrue(B.markers[0].isVisible());
		assertFalse(B.markers[1].isVisible());

		// Not one higher: the cards go back and the message shows.
		Fx.drag(Fx.card(G, "C06"), B.mx[3], 200);
		assertEquals("#S09 C06 H05", Fx.col(M, 0));
		assertEquals(B.colY + 2 * B.dY, (int) Fx.card(G, "H05").getLayoutY());
		assertEquals("Not a legal move!", M.message.getText());

		// A stack onto a red 7; the card left face down turns up.
		Fx.drag(Fx.card(G, "C06"), B.mx[1], 200);
		assertEquals("S09", Fx.col(M, 0));
		assertEquals("D07 C06 H05", Fx.col(M, 1));
		assertEquals("", M.message.getText());

		// Not onto the empty column: only a King goes there.
		Fx.drag(Fx.card(G, "S10"), B.mx[2], 200);
		assertEquals("", Fx.col(M, 2));
		assertEquals("S10 H02", Fx.col(M, 3));

		// A card to its dump by drag, then back to a column.
		Fx.lay(M, new int[] {1, 0, 0, 0}, "C03", "H02", "#D09 H13 S12");
		Fx.drag(Fx.card(G, "H02"), B.dumpX, B.dumpY);
		Fx.await(() -> G.dump.get(0).size() == 2);
		assertEquals(51 - 1, G.cardsLeft);
		assertEquals("1020", M.scorePanel.score.getText());
		Fx.drag(Fx.card(G, "H02"), B.mx[0], 200);
		assertEquals("C03 H02", Fx.col(M, 0));
		assertEquals(1, G.dump.get(0).size());
		assertEquals("1010", M.scorePanel.score.getText());

		// A King with its cards onto the empty column.
		Fx.drag(Fx.card(G, "H13"), B.mx[1], 200);
		assertEquals("H13 S12", Fx.col(M, 1));
		assertEquals("D09", Fx.col(M, 2));

		// A click on the dump area sends every card that fits.
		Fx.lay(M, new int[] {0, 0, 0, 0}, "H03 H02", "S01", "H01", "D05");
		Fx.click(B.getChildren().get(0));
		Fx.await(() -> G.dump.get(0).size() == 3 && G.dump.get(1).size() == 1);
		assertEquals("", Fx.col(M, 0));
		assertEquals("D05", Fx.col(M, 3));

		// A long column closes up so its cards stay on the board.
		String longCol = "";
		for (int v = 1; v <= 18; v++)
			longCol += String.format("#%s%02d ", v <= 13 ? "H" : "S", v <= 13 ? v : v - 13);
		Fx.lay(M, new int[] {0, 0, 0, 0}, longCol + "D07", "#S07 C06");
		Fx.drag(Fx.card(G, "C06"), B.mx[0], 200);
		assertEquals(20, G.cols.get(0).size());
		assertTrue(Fx.card(G, "C06").getLayoutY() + 96 <= B.getPrefHeight());
	}
}
