/*
 * Starts the JavaFX application by building a MainPane and showing it in a fixed-size stage titled
 * with Game.VERSION, placed at the pane's window position.
 */
package application;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

	@Override
	public void start(Stage stage) {
		MainPane M = new MainPane(stage);
		stage.setScene(new Scene(M));
		stage.setTitle("Yukon " + Game.VERSION);
		stage.setResizable(false);
		stage.setX(M.wPos.x);
		stage.setY(M.wPos.y);
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
