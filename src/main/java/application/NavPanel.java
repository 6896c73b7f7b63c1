/*
 * Gives a row of six buttons over Game's move list. Each button runs one Game action, then
 * re-checks the board and enables the buttons again from moveNr, markNr and the list size.
 */
package application;

import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

public class NavPanel extends HBox {
	Game G;
	Button resetBtn, backBtn, markBtn, resumeBtn, forwardBtn, lastBtn;

	public NavPanel(Game g) {
		super(4);
		G = g;
		resetBtn = button("|◀", 58, G::undoAllMoves);
		backBtn = button("◀", 59, G::undoMove);
		// Mark stores the current move number, which the resume button returns to.
		markBtn = button("●", 60, () -> G.markNr = G.moveNr);
		resumeBtn = button("○", 61, G::returnMark);
		forwardBtn = button("▶", 62, G::redoMove);
		lastBtn = button("▶|", 63, G::redoAllMoves);
	}


	// After each button the board is checked again and the buttons are set.
	private Button button(String text, int tip, Runnable action) {
		Button btn = new Button(text);
		btn.setTooltip(new Tooltip(G.T.get(tip)));
		btn.setOnAction(e -> {
			action.run();
			G.betweenMoves(false);
			setButtons();
		});
		getChildren().add(btn);
		return btn;
	}


	public void setButtons() {
		// moveNr is the index of the last applied move, or -1 before any. For example, with 3
		// moves and moveNr 2, undo is on and redo is off.
		boolean noUndo = G.moveNr < 0;
		boolean noRedo = G.moveNr >= G.moveList.size() - 1;
		resetBtn.setDisable(noUndo);
		backBtn.setDisable(noUndo);
		forwardBtn.setDisable(noRedo);
		lastBtn.setDisable(noRedo);
		// Resume is off while no mark is set (-1) or when the mark lies beyond the list.
		resumeBtn.setDisable(G.markNr < 0 || G.markNr >= G.moveList.size());
	}
}
