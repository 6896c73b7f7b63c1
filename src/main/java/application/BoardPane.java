package application;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

public class BoardPane extends Pane {
	Game G;

	// Card images are 72 x 96.
	int dX = 82, dY = 25;
	int colX = 20, colY = 40;
	int[] mx = new int[7];
	int[] dYmod = new int[7];
	int dumpX, dumpY = colY, dumpdY = 108;
	// Index 7 stands for a drop right of column 6 and stays false.
	boolean[] droppable = new boolean[8];
	Node[] markers = new Node[7];

	public BoardPane(Game g) {
		G = g;
		setPrefSize(800, 600);
		for (int col = 0; col < 7; col++) {
			mx[col] = colX + col * dX;
			dYmod[col] = dY;
			markers[col] = new Circle(mx[col] + 36, colY - 20, 7, Color.GOLD);
			markers[col].setVisible(false);
		}
		// Drops right of dumpX - 100 go to the dumps, so that line lies right of the last column.
		dumpX = mx[6] + dX + 100;
		Rectangle dumpArea = new Rectangle(dumpX - 10, dumpY - 10, 92, 4 * dumpdY + 8);
		dumpArea.setFill(Color.rgb(0, 0, 0, 0.25));
		Tooltip.install(dumpArea, new Tooltip(G.T.get(94)));
		dumpArea.setOnMouseClicked(e -> {
			G.betweenMoves(true);
			G.M.navPanel.setButtons();
		});
		getChildren().add(dumpArea);
		getChildren().addAll(markers);
	}


	public void clearMarkers() {
		for (Node marker : markers)
			marker.setVisible(false);
	}


	// Closes up a column whose cards would reach below the board.
	public void checkColSpace(int col, boolean relocate) {
		ArrayList<Card> al = G.cols.get(col);
		int n = al.size();
		dYmod[col] = dY;
		if (n > 1 && colY + (n - 1) * dY + 96 > getPrefHeight())
			dYmod[col] = ((int) getPrefHeight() - colY - 96) / (n - 1);
		if (relocate) {
			for (int row = 0; row < n; row++) {
				Card card = al.get(row);
				card.pcc.x = mx[col];
				card.pcc.y = row * dYmod[col] + colY;
				card.relocate(card.pcc.x, card.pcc.y);
			}
		}
	}
}
