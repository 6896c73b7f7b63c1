/*
 * Walks one position through moves, undo, redo, mark, resume and reset with the navigation
 * buttons. At each step it checks the columns, dumps, score and which buttons are enabled.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UndoTest {

	@Test
	void movesUndoRedoAndReturnToMark() throws Exception {
		MainPane M = Fx.start();
		Game G = M.G;
		BoardPane B = M.B;
		NavPanel N = M.navPanel;
		Fx.lay(M, new int[] {1, 0, 0, 0}, "#S09 C06 H05", "D07", "S10", "D11", "C03 H02");
		// Right after lay moveNr is -1, so back is off.
		assertTrue(N.backBtn.isDisabled());

		// A stack that turns S09 up, a card to its dump, then a mark.
		Fx.drag(Fx.card(G, "C06"), B.mx[1], 200);
		Fx.drag(Fx.card(G, "H02"), B.dumpX, B.dumpY);
		Fx.await(() -> G.dump.get(0).size() == 2);
		// The mark is set after two moves, at moveNr 1.
		Fx.run(N.markBtn::fire);
		Fx.drag(Fx.card(G, "S10"), B.mx[3], 200);
		assertEquals("D11 S10", Fx.col(M, 3));
		// Three moves are made and none undone, so forward is off.
		assertTrue(N.forwardBtn.isDisabled());

		// Two undos take back S10 and the dump move, so H02 returns to its column and the score to
		// 1010.
		Fx.run(N.backBtn::fire);
		Fx.run(N.backBtn::fire);
		assertEquals("C03 H02", Fx.col(M, 4));
		assertEquals(1, G.dump.get(0).size());
		assertEquals("1010", M.scorePanel.score.getText());
		// The third undo restores the stack and turns S09 face down again, with C06 back at y =
		// colY + dY.
		Fx.run(N.backBtn::fire);
		assertEquals("#S09 C06 H05", Fx.col(M, 0));
		assertEquals("D07", Fx.col(M, 1));
		assertEquals(B.colY + B.dY, (int) Fx.card(G, "C06").getLayoutY());
		// Back at moveNr -1, so back is off and forward is on.
		assertTrue(N.backBtn.isDisabled());
		assertFalse(N.forwardBtn.isDisabled());

		Fx.run(N.forwardBtn::fire);
		assertEquals("S09", Fx.col(M, 0));
		assertEquals("D07 C06 H05", Fx.col(M, 1));
		// Resume redoes up to the mark: the dump move is redone, but S10 stays put.
		Fx.run(N.resumeBtn::fire);
		assertEquals("C03", Fx.col(M, 4));
		assertEquals(2, G.dump.get(0).size());
		assertEquals("S10", Fx.col(M, 2));
		Fx.run(N.lastBtn::fire);
		assertEquals("D11 S10", Fx.col(M, 3));
		// From the last move, resume goes back to the mark and undoes S10.
		Fx.run(N.resumeBtn::fire);
		assertEquals("S10", Fx.col(M, 2));
		// Reset undoes every move, back to the laid position.
		Fx.run(N.resetBtn::fire);
		assertEquals("#S09 C06 H05", Fx.col(M, 0));
		assertEquals("C03 H02", Fx.col(M, 4));

		// A new move after an undo drops the moves that could have been redone.
		Fx.drag(Fx.card(G, "S10"), B.mx[3], 200);
		assertEquals("D11 S10", Fx.col(M, 3));
		// The new move is now last in the list, so forward and last are off.
		assertTrue(N.forwardBtn.isDisabled());
		assertTrue(N.lastBtn.isDisabled());
	}
}
