package application;

import java.awt.Point;
import java.util.ArrayList;

import javafx.scene.image.ImageView;

public class Card extends ImageView {
	Game G;
	int nr, value, si, color;
	char suit, heap = 'C';
	int col;
	String cval;
	boolean turned, moveable;
	Point pcc = new Point();		// current position
	Point pcs = new Point();		// drag start position
	Point pto = new Point();		// target position
	double pressX, pressY;

	public Card(Game g, int si, int value) {
		G = g;
		this.si = si;
		this.value = value;
		nr = si * 13 + value - 1;
		suit = G.cardsuit[si];
		color = (suit == 'H' || suit == 'D') ? Game.RED : Game.BLACK;
		cval = suit + G.cardvalue[value - 1];
		turn(false, false);

		setOnMousePressed(e -> {
			if (G.game_state != Game.PLAYING)
				return;
			pressX = e.getSceneX();
			pressY = e.getSceneY();
			G.dragHeap = heap;
			G.dragCol = col;
			G.createDragList(this);
			// A column takes the dragged cards on a bottom card one higher and of the other colour,
			// or empty, on a King; never the column they come from.
			for (int c = 0; c < 7; c++) {
				ArrayList<Card> al = G.cols.get(c);
				if (heap == 'C' && c == col)
					G.B.droppable[c] = false;
				else if (al.isEmpty())
					G.B.droppable[c] = value == 13;
				else {
					Card last = al.get(al.size() - 1);
					G.B.droppable[c] = last.value == value + 1 && last.color != color;
				}
			}
		});
		setOnMouseDragged(e -> {
			if (G.game_state != Game.PLAYING || G.draglist.isEmpty())
				return;
			G.dragging = true;
			for (Card card : G.draglist) {
				card.pcc.x = card.pcs.x + (int) (e.getSceneX() - pressX);
				card.pcc.y = card.pcs.y + (int) (e.getSceneY() - pressY);
				card.relocate(card.pcc.x, card.pcc.y);
			}
		});
		setOnMouseReleased(e -> {
			if (!G.dragging)
				return;
			G.dragging = false;
			Card first = G.draglist.get(0);
			G.dropCards(new Point(first.pcc.x, first.pcc.y));
			G.M.navPanel.setButtons();
		});
	}


	// Shows the face when up, else the back. The second argument is not used.
	public void turn(boolean up, boolean second) {
		turned = up;
		setImage(up ? G.fronts.get(nr) : G.backside);
	}
}
