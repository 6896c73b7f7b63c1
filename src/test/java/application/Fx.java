package application;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

// Test helper: the JavaFX toolkit, the MainPane as Main makes it, positions laid out by hand and
// mouse drags. The tests run in target/, where the settings and saved-game files are written;
// a settings file left by the last run is removed first.
class Fx {
	static {
		clean();
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException ex) {
			// already started
		}
	}

	static void clean() {
		new File(Game.cfgFileName).delete();
		new File(Game.gameFileName).delete();
	}

	static <V> V call(Callable<V> c) throws Exception {
		FutureTask<V> task = new FutureTask<>(c);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	static void run(Runnable r) throws Exception {
		call(() -> {
			r.run();
			return null;
		});
	}

	static void await(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!call(c)) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}

	// A MainPane in a shown stage, as Main makes it, once its startup spread has ended.
	static MainPane start() throws Exception {
		MainPane M = call(() -> {
			Stage stage = new Stage();
			MainPane m = new MainPane(stage);
			stage.setScene(new Scene(m));
			stage.show();
			return m;
		});
		await(() -> !M.G.spreadSw);
		return M;
	}

	static Card card(Game G, String cval) {
		return G.origdeck.get("HSCD".indexOf(cval.charAt(0)) * 13 + Integer.parseInt(cval.substring(1)) - 1);
	}

	// Lays a game in play: each dump holds its suit up to the given value, each column the cards
	// named ("#" before a card lays it face down).
	static void lay(MainPane M, int[] dumps, String... cols) throws Exception {
		run(() -> {
			Game G = M.G;
			G.cardsLeft = 52;
			G.boardInit();
			G.moveList.clear();
			G.moveNr = -1;
			G.markNr = -1;
			for (int si = 0; si < 4; si++)
				for (int v = 0; v < dumps[si]; v++)
					G.cardToDump(G.origdeck.get(si * 13 + v));
			for (int col = 0; col < cols.length; col++) {
				for (String s : cols[col].split(" ")) {
					if (s.isEmpty())
						continue;
					Card c = card(G, s.replace("#", ""));
					c.turn(!s.startsWith("#"), false);
					c.col = col;
					G.cardToColumn(c);
				}
			}
			G.game_state = Game.PLAYING;
			G.checkAll();
			M.navPanel.setButtons();
		});
	}

	// Column as text, e.g. "#S09 C06 H05".
	static String col(MainPane M, int col) throws Exception {
		return call(() -> {
			String s = "";
			for (Card c : M.G.cols.get(col))
				s += (s.isEmpty() ? "" : " ") + (c.turned ? "" : "#") + c.cval;
			return s;
		});
	}

	// Drags the card with the mouse so the top-left of the dragged cards lands at x, y.
	static void drag(Card card, double x, double y) throws Exception {
		run(() -> {
			Point2D p = card.localToScene(10, 10);
			double dx = x - card.getLayoutX(), dy = y - card.getLayoutY();
			card.fireEvent(mouse(MouseEvent.MOUSE_PRESSED, p.getX(), p.getY()));
			card.fireEvent(mouse(MouseEvent.MOUSE_DRAGGED, p.getX() + dx, p.getY() + dy));
			card.fireEvent(mouse(MouseEvent.MOUSE_RELEASED, p.getX() + dx, p.getY() + dy));
		});
	}

	static void click(Node node) throws Exception {
		run(() -> {
			Point2D p = node.localToScene(node.getBoundsInLocal().getMinX() + 2, node.getBoundsInLocal().getMinY() + 2);
			node.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY()));
		});
	}

	static MouseEvent mouse(EventType<MouseEvent> type, double x, double y) {
		return new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1, false, false, false, false,
				true, false, false, true, false, true, null);
	}
}
