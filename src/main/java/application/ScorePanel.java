/*
 * Shows the game number, cards left, score and elapsed time as label pairs. setScore and setTime
 * copy Game's fields into the value labels when called, and setAll does both.
 */
package application;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class ScorePanel extends HBox {
	Game G;
	Label gamenr = new Label();
	Label cardsLeft = new Label();
	Label score = new Label();
	Label time = new Label();

	public ScorePanel(Game g) {
		super(6);
		G = g;
		setAlignment(Pos.CENTER_LEFT);
		getChildren().addAll(new Label(G.T.get(67)), gamenr, new Label("  " + G.T.get(64)), cardsLeft,
				new Label("  " + G.T.get(65)), score, new Label("  " + G.T.get(66)), time);
	}


	public void setScore() {
		cardsLeft.setText(Integer.toString(G.cardsLeft));
		score.setText(Integer.toString(G.score));
	}


	public void setTime() {
		// elapsedTime is shown as minutes and seconds, so 65 shows as 1:05.
		time.setText(String.format("%d:%02d", G.elapsedTime / 60, G.elapsedTime % 60));
	}


	public void setAll() {
		setScore();
		setTime();
	}
}
