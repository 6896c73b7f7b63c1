/*
 * Checks the state after the startup spread: Play shown with its prompt, all 52 cards face down at
 * their spread targets, and the background number taken over.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void spreadEndsWithPlayAndPrompt() throws Exception {
		MainPane M = Fx.start();
		assertTrue(M.newBtn.isVisible());
		assertEquals("Click Play button to start a new game", M.message.getText());
		assertEquals(52, M.G.origdeck.size());
		for (Card c : M.G.origdeck) {
			assertFalse(c.turned);
			assertEquals(c.pto, c.pcc);
		}
		assertEquals(M.G.newbgnr, M.G.bgnr);
	}
}
