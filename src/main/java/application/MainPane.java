/*
 * Builds the game window. The constructor links a Game and its BoardPane to each other and makes
 * 52 cards face down on the deck spot. It adds a top bar with the play and give-up buttons and a
 * message, and a bottom bar with the score and navigation panels. It then calls G.checkSaved and
 * starts the startup spread through Game's move timer. newGame puts every card back on the deck
 * and hands over to Game.initGame. gameOver shows a win or loss message with its sound and sets
 * GAMEOVER.
 */
package application;

import java.awt.Point;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class MainPane extends BorderPane {
	Texts T = new Texts();
	Game G;
	BoardPane B;
	Stage stage;
	Point wPos = new Point(50, 50);
	Label message = new Label();
	Cursor hand = Cursor.HAND;
	Cursor nohand = Cursor.DEFAULT;
	ScorePanel scorePanel;
	NavPanel navPanel;
	Button newBtn;

	public MainPane(Stage stage) {
		this.stage = stage;
		G = new Game(this);
		B = new BoardPane(G);
		// BoardPane needs the Game in its constructor and the Game needs the BoardPane back, so
		// this link is set once both exist.
		G.B = B;
		B.setBackground(new Background(new BackgroundImage(
				new Image("file:res/backgrounds/" + G.newbgnr + ".png"), null, null, null, null)));
		G.bgnr = G.newbgnr;
		// origdeck is indexed as suit * 13 + value - 1 in cardsuit order, like fronts.
		for (int si = 0; si < 4; si++) {
			for (int value = 1; value <= 13; value++) {
				Card card = new Card(G, si, value);
				toDeck(card);
				G.origdeck.add(card);
			}
		}
		// The cards are added after the dump area and the markers, so they lie above them and get
		// the mouse first.
		B.getChildren().addAll(G.origdeck);

		newBtn = new Button("▶");
		newBtn.setTooltip(new Tooltip(T.get(0)));
		newBtn.setVisible(false);
		newBtn.setOnAction(e -> newGame());
		Button giveUpBtn = new Button("⚑");
		giveUpBtn.setTooltip(new Tooltip(T.get(5)));
		// Giving up only sets LOSS and starts goTimer, and the end of the game is left to that
		// timer; a press outside PLAYING does nothing.
		giveUpBtn.setOnAction(e -> {
			if (G.game_state == Game.PLAYING) {
				G.game_state = Game.LOSS;
				G.goTimer.play();
			}
		});
		scorePanel = new ScorePanel(G);
		navPanel = new NavPanel(G);
		navPanel.setVisible(false);
		HBox top = new HBox(10, newBtn, giveUpBtn, message);
		top.setAlignment(Pos.CENTER_LEFT);
		top.setPadding(new Insets(6));
		HBox bottom = new HBox(30, scorePanel, navPanel);
		bottom.setAlignment(Pos.CENTER_LEFT);
		bottom.setPadding(new Insets(6));
		setTop(top);
		setCenter(B);
		setBottom(bottom);
		stage.setOnCloseRequest(e -> {
			if (G.game_state == Game.PLAYING) {
				ButtonType yes = new ButtonType(T.get(17), ButtonData.YES);
				ButtonType no = new ButtonType(T.get(18), ButtonData.NO);
				ButtonType cancel = new ButtonType(T.get(19), ButtonData.CANCEL_CLOSE);
				Alert alert = new Alert(AlertType.CONFIRMATION, T.get(16), yes, no, cancel);
				alert.setTitle(T.get(14));
				alert.setHeaderText(T.get(15));
				// Closing the dialog without a choice counts as cancel, so the window stays open.
				ButtonType answer = alert.showAndWait().orElse(cancel);
				if (answer == cancel) {
					e.consume();
					return;
				}
				// Yes saves the game before exit, while no exits without saving.
				if (answer == yes)
					G.saveGame();
			}
			// The JVM must end so Game's shutdown hook writes the settings.
			Platform.exit();
		});

		G.checkSaved();
		// Startup spread: the cards move face down from the deck spot to four rows.
		for (Card card : G.origdeck) {
			// The spread has 13 cards per row, 48 px apart, and one row per suit, dumpdY apart.
			// For example, nr 27 (third suit, value 2) goes to x = 20 + 1 * 48 = 68, y = 40 + 2 *
			// 108 = 256.
			card.pto.x = B.colX + (card.nr % 13) * 48;
			card.pto.y = B.colY + (card.nr / 13) * B.dumpdY;
			G.cardsToMove.add(card);
		}
		// spreadSw stays true while the spread runs, and the tests wait for it to turn false
		// before using the pane.
		G.spreadSw = true;
		G.mCount = 20;
		G.moveTimer.play();
	}


	// Puts a card face down on the deck spot below the dumps.
	private void toDeck(Card card) {
		card.turn(false, false);
		card.moveable = false;
		card.setCursor(nohand);
		card.pcc.x = B.dumpX;
		// y is four dump rows below dumpY, which places the deck under the dump area.
		card.pcc.y = B.dumpY + 4 * B.dumpdY;
		card.relocate(card.pcc.x, card.pcc.y);
	}


	public void showMessage(String s) {
		message.setText(s);
	}


	public void newGame() {
		// Every card goes face down back to the deck spot, and the clock is zeroed, before
		// initGame runs.
		for (Card card : G.origdeck)
			toDeck(card);
		newBtn.setVisible(false);
		G.elapsedTime = 0;
		G.initGame();
	}


	public void gameOver() {
		// The message branch reads game_state, so GAMEOVER is set only after it.
		G.recordState();
		if (G.game_state == Game.WIN) {
			// newHigh adds the record text to the win message, as in "You are a winner! - new
			// record!".
			showMessage(G.newHigh ? T.get(8) + T.get(57) : T.get(8));
			G.playSound(Game.S_WIN, false);
		} else {
			showMessage(T.get(9));
			G.playSound(Game.S_LOSS, false);
		}
		G.game_state = Game.GAMEOVER;
		newBtn.setVisible(true);
	}


	/**
	 * Holds a directory and the wav file names indexed by sound type.
	 */
	class SoundPlayer {
		String dir;
		String[] types;

		SoundPlayer(String dir, String[] types) {
			this.dir = dir;
			this.types = types;
		}

		// Plays dir + types[type] + ".wav" in a new thread, volume being the master gain in dB.
		Thread play(int type, boolean wait, float volume) {
			Thread t = new Thread(() -> {
				try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(dir + types[type] + ".wav"))) {
					Clip clip = AudioSystem.getClip();
					clip.open(in);
					((FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN)).setValue(volume);
					clip.start();
					// The thread sleeps for the clip's length (microseconds / 1000 gives ms) plus
					// 100 ms, so the clip is not closed while it still plays.
					Thread.sleep(clip.getMicrosecondLength() / 1000 + 100);
					clip.close();
				} catch (Exception ex) {
					// Any failure, such as a missing file, no line or no gain control, only prints
					// a line and the game goes on.
					System.out.println("Cannot play sound " + types[type] + ": " + ex);
				}
			});
			t.start();
			// With wait the caller blocks until the sound is over; the thread is returned either
			// way.
			if (wait) {
				try {
					t.join();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			return t;
		}
	}
}
