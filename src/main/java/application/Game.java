/*
 * Runs a patience game in which 52 cards are dealt into seven columns and built up by suit,
 * ascending from value 1, on four dump piles. Board state lives in the `cols` and `dump` lists,
 * with per-column and per-dump caches (`lastcc`, `lastcv`, `lastdv`) that `findMove` reads. A
 * player drag flows through `createDragList`, `dropCards`, `dropInDump` or `dropInColumn`, and
 * `addMove`. After that, `betweenMoves` can sweep cards to the dumps and calls `checkAll` to mark
 * movable cards or end the game. JavaFX timelines animate dealing, restoring a saved game, dumping
 * and game over; each one reads and writes shared counters such as `mCount`, `stepCount` and
 * `cardsToMove`. `B` and the 52 entries of `origdeck` must be set before `initGame`, because
 * shuffling, loading and undo look cards up by their number.
 */
package application;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import application.MainPane.SoundPlayer;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.util.Duration;

/**
 * Holds all mutable game state and is driven from outside by calls such as `initGame`,
 * `createDragList` and `dropCards`, plus the timelines it creates itself.
 */
public class Game {
	MainPane M;
	BoardPane B;
	Texts T;
	
	static final String jv = System.getProperty("java.version");
	static final String VERSION = "1.5.2";
	static final String DATE = "Feb 2024";
	
	// game_state values
	static final int NOT_STARTED = 0;
	static final int PLAYING = 1;
	static final int LOSS = 2;
	static final int WIN = 3;
	static final int QUIT = 4;
	static final int GAMEOVER = 9;

	// card colours
	static final int BLACK = 0;
	static final int RED = 1;
	static final int WHITE = 2;
		
	/**
	 * Holds one of the state constants above; `gameoverTiming` chooses its action by this value.
	 */
	int game_state = NOT_STARTED;	
	static final String cfgFileName = "YukonFX.cfg";
	static final String gameFileName = "YukonFX.game";
	/**
	 * `cardsuit` and `cardvalue` build image file names in suit-major order, so the image of a
	 * card sits at index suit*13 + value-1 in `fronts`; `ccol` is indexed by the colour constants
	 * for test output.
	 */
	char[] cardsuit = {'H', 'S', 'C', 'D'};
	String[] cardvalue = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13"};
	char[] ccol = {'B', 'R', '-'};
	String deckName = "deck_01";
	String backName = "B12";
	ArrayList<Image> fronts = new ArrayList<>();
	Image backside;
	/**
	 * `origdeck` is indexed by card number, the value saved in game files and moves; `deck` is the
	 * shuffled dealing order.
	 */
	ArrayList<Card> origdeck = new ArrayList<>();
	ArrayList<Card> deck = new ArrayList<>();
	/**
	 * Seven column lists; index 0 is the card drawn highest on screen and the last index is the
	 * exposed card.
	 */
	ArrayList<ArrayList<Card>> cols = new ArrayList<>();
	/**
	 * Four dump lists indexed by the card's `si`, each growing from value 1 upward.
	 */
	ArrayList<ArrayList<Card>> dump = new ArrayList<>();
	ArrayList<Card> draglist = new ArrayList<>();
	
	// timers
	Timeline dealTimer;
	Timeline restartTimer;
	Timeline dumpTimer;
	Timeline eTimer;
	Timeline goTimer;
	Timeline mTimer;
	Timeline moveTimer;
		
	Random rn = new Random();
	Boolean javaShuffle = false;
	int gamenr;
	File gameFile;
	boolean restart = false;
	
	int cardnr;
	int dealcount;
	int dealcol;
	
	int bgnr = -1;
	int newbgnr = 22;
	int lang = 0;
	boolean mark1sw = true;
	boolean autoDump = false;
	int dealSw = 0;
	boolean soundsw = true;
	int cardsLeft = 0;
	/**
	 * `lastcc` and `lastcv` hold the colour and value of each column's last card (WHITE and 0 when
	 * empty), refreshed by `checkAllColumns`; `lastdv` holds the highest value sent to each dump,
	 * 0 when empty.
	 */
	int[] lastcc = new int[8];
	int[] lastcv = new int[8];
	int[] lastdv = new int[4];
	
	boolean d_clicked = false;
	boolean dragging = false;
	/**
	 * `dragCol` and `dragHeap` describe where the current drag started ('C' for column, 'D' for
	 * dump) and are set before `createDragList`; `emptyCol` is set by `checkAllColumns` for the
	 * King rule in `findMove`.
	 */
	int dragCol, dropCol;
	char dragHeap;
	boolean emptyCol;
	
	// score data
	int lastScore = 0;
	int highScore = 0;
	int wins = 0;
	int losses = 0;
	int winStreak = 0;
	int lossStreak = 0;
	int currStreak = 0;
	String wlTrend = "";
	/**
	 * Base of the score formula in `updateScore`.
	 */
	int startScore = 1000;
	int score, elapsedTime;
	boolean newHigh;
	
	// cards to dump
	char[] dumpSuit = {'H', 'S', 'C', 'D'};
	ArrayList<Card> toDump = new ArrayList<>();	// Cards to be dumped
	int stepCount = 0;							// Movement step count of card (timer)
	int stepMax = 5;							// Max steps
	Point dp = new Point(475, 15);				// Coordinates to where card is moving
	int ddistX, ddistY;							// Distance to travel from current card position to dump position
	Card dCard = null;							// Card moving to dump
	Boolean checkSw = false;					// Turn card that was under moved card in column
	
	// move cards
	int mCount;
	Point mP;
	Card mCard;
	/**
	 * Cards waiting to glide to their `pto` target positions; filled by `loadGame` and emptied by
	 * the move timers.
	 */
	ArrayList<Card> cardsToMove = new ArrayList<>();
	boolean spreadSw = false;
	
	SoundPlayer sound;
	Thread sthread;
	float volume = -15f;

	// sound types
	static final int S_TEST = 0;
	static final int S_SHUFFLE = 1;
	static final int S_DEAL = 2;
	static final int S_CARD = 3;
	static final int S_DUMP = 4;
	static final int S_ATTENTION = 5;
	static final int S_WIN = 6;
	static final int S_LOSS = 7;
	static final int S_LOSSMORE = 8;
	static final int S_LOAD = 9;
	
	/**
	 * Indexed by the S_ constants above, so the order here must match their values.
	 */
	final String[] sTypes = {
			"T", "S", "D", "C",
			"dump", "A", "W", "L0",
			"LM", "load",
	};
	
	/**
	 * `moveNr` is the index of the last applied move, -1 when none; entries after it are the redo
	 * history that `addMove` discards.
	 */
	ArrayList<Move> moveList = new ArrayList<>();
	int moveNr;
	Move lastMove;
	int markNr;
	
	Boolean testsw = false;

	// Constructor
	
	public Game(MainPane m) {
		M = m;
		T = M.T;
		
		// The hook runs on JVM exit, so settings and statistics are written without an explicit
		// quit path.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				endCleanup();
			}
		});
		
		// Each handler pauses its own timeline on entry and restarts it on exit, so a handler
		// never overlaps itself and delay changes take effect; the first deal frame waits 300 ms.
		dealTimer = new Timeline(new KeyFrame(Duration.millis(50), dealTiming));
		dealTimer.setCycleCount(Animation.INDEFINITE);
		dealTimer.setDelay(Duration.millis(300));

		restartTimer = new Timeline(new KeyFrame(Duration.millis(50), restartTiming));
		restartTimer.setCycleCount(Animation.INDEFINITE);
		restartTimer.setDelay(Duration.millis(700));

		dumpTimer = new Timeline(new KeyFrame(Duration.millis(20), dumpTiming));
		dumpTimer.setCycleCount(Animation.INDEFINITE);
		
		eTimer = new Timeline(new KeyFrame(Duration.millis(1000), elapsedTiming));
		eTimer.setCycleCount(Animation.INDEFINITE);

		mTimer = new Timeline(new KeyFrame(Duration.millis(20), moveTiming));
		mTimer.setCycleCount(Animation.INDEFINITE);

		moveTimer = new Timeline(new KeyFrame(Duration.millis(60), moveCollTiming));
		moveTimer.setCycleCount(Animation.INDEFINITE);

		goTimer = new Timeline(new KeyFrame(Duration.millis(300), gameoverTiming));
		goTimer.setCycleCount(Animation.INDEFINITE);
		
		// These lists are created once; `boardInit` only clears them.
		for (int col = 0; col < 7; col++) {
			ArrayList<Card> al = new ArrayList<>();
			cols.add(al);
			lastcc[col] = WHITE;
			lastcv[col] = 0;
		}
		for (int col = 0; col < 4; col++) {
			ArrayList<Card> al = new ArrayList<>();
			dump.add(al);
			lastdv[col] = 0;
		}
		
		// Reading the config must come before loading images, because `deckName` and `backName`
		// come from the file.
		readConfig();
		T.setLang(lang);
		
		loadCardImages();
		loadBackImage();
		sound = M.new SoundPlayer("res/sounds/", sTypes);
	}


	/**
	 * Fills `fronts` with 52 images in suit-major order; with the default deck, i=1 and j=4 give
	 * "file:res/deck_01/S05.png", a path relative to the working directory.
	 */
	public void loadCardImages() {
		fronts.clear();
		for(int i=0; i<4; i++) {
			for (int j=0; j<13; j++) {
				String filename = ("file:res/" + deckName + "/" + cardsuit[i] + cardvalue[j] + ".png");
				Image icon = new Image(filename);
				fronts.add(icon);
			}
		}
	}
	
	
	public void loadBackImage() {
		String filename = ("file:res/backs/" + backName + ".png");
		backside = new Image(filename);
	}
	
	
	/**
	 * Reads settings in the exact line order `writeConfig` uses: language, seven ';'-separated
	 * statistics (skipped if the count is not 7), sound flag, volume, background number, the line
	 * where `dealSw` is written, mark flag, auto-dump flag, deck name, back name, "x,y" window
	 * position and the win/loss trend.
	 */
	public void readConfig() {
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(cfgFileName));
		} catch(FileNotFoundException ex1) {
			System.out.println("Cannot open config file");
			// With no file, every field keeps its initial default.
			return;
		}
	
		// Try-with-resources on an existing variable closes the reader on every exit path.
		try (in) {
			
			lang = Integer.parseInt(in.readLine());
			String line = in.readLine();
			String[] wpos = line.split(";");
			if(wpos.length == 7) {
				lastScore = Integer.parseInt(wpos[0]);
				highScore = Integer.parseInt(wpos[1]);
				wins = Integer.parseInt(wpos[2]);
				losses = Integer.parseInt(wpos[3]);
				winStreak = Integer.parseInt(wpos[4]);
				lossStreak = Integer.parseInt(wpos[5]);
				currStreak = Integer.parseInt(wpos[6]);
			}
			if(Integer.parseInt(in.readLine()) == 0) soundsw = false;
			volume = Float.parseFloat(in.readLine());
			newbgnr = Integer.parseInt(in.readLine());
			line = in.readLine();
			if(Integer.parseInt(in.readLine()) == 0) mark1sw = false;
			if(Integer.parseInt(in.readLine()) == 1) autoDump = true;
			deckName = in.readLine();
			backName = in.readLine();
			line = in.readLine();
			wpos = line.split(",");
			if(wpos.length == 2) {
				M.wPos.x = Integer.parseInt(wpos[0]);
				M.wPos.y = Integer.parseInt(wpos[1]);
			}
			wlTrend = in.readLine();

		} catch(IOException | NumberFormatException ex) {
			System.out.println("Cannot read config file");
			M.showMessage("Cannot read config file!");
			ex.printStackTrace();					
			highScore = 0;
			wins = 0;
			losses = 0;
			winStreak = 0;
			lossStreak = 0;
			currStreak = 0;
		}
	}


	/**
	 * Overwrites the config file in the order `readConfig` expects, capturing the current window
	 * position first so it is saved.
	 */
	public void writeConfig() {
		File sf = new File(cfgFileName);
		M.wPos.x = (int) M.stage.getX();
		M.wPos.y = (int) M.stage.getY();

		try {
			PrintWriter out = new PrintWriter(sf);
			out.println(Integer.toString(lang));
			out.println(String.format("%d;%d;%d;%d;%d;%d;%d", lastScore,  highScore, 
					wins, losses, winStreak, lossStreak, currStreak));
			if (soundsw)
				out.println("1");
			else
				out.println("0");
			out.println(Float.toString(volume));
			out.println(Integer.toString(bgnr));
			out.println(Integer.toString(dealSw));
			if (mark1sw)
				out.println("1");
			else
				out.println("0");
			if (autoDump)
				out.println("1");
			else
				out.println("0");
			out.println(deckName);
			out.println(backName);
			out.println(M.wPos.x + "," + M.wPos.y);
			out.println(wlTrend);
			out.close();
		} catch (IOException ex) {
			M.showMessage("Cannot write saved settings file!");
			ex.printStackTrace();
		}
	}


	/**
	 * Only sets `restart`; the next `initGame` then restores the saved game instead of dealing.
	 */
	public void checkSaved() {
		gameFile = new File(gameFileName);
		if (gameFile.exists())
			restart = true;	
	}

	
	/**
	 * Restores a game written by `saveGame`: four number lines, then seven column lines
	 * "col;nr,flag;..." and four dump lines "suit;nr;...". Element 0 of each split is the column
	 * or suit label and is skipped. For example, "2;17,0;40,1" puts card 17 face down at row 0 and
	 * card 40 face up at row 1 of column 2. Cards only get a target `pto` here; `restartTiming`
	 * glides them there.
	 */
	public void loadGame() {

		M.showMessage(T.get(20));
		
		try (BufferedReader in = new BufferedReader(new FileReader(gameFile))) {
			gamenr = Integer.parseInt(in.readLine());
			score = Integer.parseInt(in.readLine());
			cardsLeft = Integer.parseInt(in.readLine());
			elapsedTime = Integer.parseInt(in.readLine());
			
			for (int col = 0; col < 7; col++) {
				ArrayList<Card> al = cols.get(col);
				String line = in.readLine();
				String[] sa = line.split(";");
				for (int i=1; i<sa.length; i++) {
					String[] sb = sa[i].split(",");
					int nr = Integer.parseInt(sb[0]);
					Card card = origdeck.get(nr);
					al.add(card);
					card.heap = 'C';
					card.col = col;
					if (sb[1].equals("1"))
						card.turn(true, false);
					int row = i - 1;
					// Target position: with row 1 the card sits one `B.dY` below `B.colY`, in the
					// column's x slot.
					card.pto.x = col * B.dX + B.colX;
					card.pto.y = row * B.dY + B.colY;
					card.toFront();
					cardsToMove.add(card);
				}
				B.checkColSpace(col, false);
			}
			
			for (int suit=0; suit<4; suit++) {
				ArrayList<Card> al = dump.get(suit);
				String line = in.readLine();
				String[] sa = line.split(";");
				for (int i=1; i<sa.length; i++) {
					int nr = Integer.parseInt(sa[i]);
					Card card = origdeck.get(nr);
					al.add(card);
					card.heap = 'D';
					// Dumps are stored bottom to top, so after the loop `lastdv` holds the top
					// card's value.
					lastdv[suit] = card.value;
					card.turn(true, false);
					card.pto.x = B.dumpX;
					card.pto.y = suit * B.dumpdY + B.dumpY;
					card.toFront();
					cardsToMove.add(card);
				}
			}
			in.close();
			// The file is deleted after a successful read, so the next start deals a new game.
			if (!gameFile.delete()) {
				System.out.println("Delete failed");
			}
		} catch(IOException | NumberFormatException ex) {
			ex.printStackTrace();
			M.showMessage(T.get(21));
		}
	}


	/**
	 * Writes the whole board in the format `loadGame` parses; columns go top to bottom, with flag
	 * 1 marking a face-up card.
	 */
	public void saveGame() {
		try {			
			File gameFile = new File(gameFileName);
			PrintWriter out = new PrintWriter(gameFile);
			out.println(gamenr);
			out.println(score);
			out.println(cardsLeft);
			out.println(elapsedTime);
			
			// Columns: "col;cardnr,1(=turned)|0;..."
			for (int col=0; col<7; col++) {
				String line = "" + col;
				ArrayList<Card> al = cols.get(col);
				for (int row = 0; row < al.size(); row++) {
					Card card = al.get(row);
					if (card.turned)
						line += ";" + card.nr + ",1";
					else
						line += ";" + card.nr + ",0";
				}
				out.println(line);
			}

			// Dumps: "suit;cardnr;..."
			for (int suit = 0; suit < 4; suit++) {
				String line = "" + suit;
				ArrayList<Card> al = dump.get(suit);
				for (int i = 0; i < al.size(); i++) {
					Card card = al.get(i);
					line += ";" + card.nr;
				}
				out.println(line);
			}
			out.close();
		} catch (IOException ex) {
 			ex.printStackTrace();
			M.showMessage("Cannot write saved game file!");
		}
	}
	

	/**
	 * Resets the counters and board, then either restores the saved game and animates it into
	 * place over 20 frames, or shuffles and starts the deal timer at card 0.
	 */
	public void initGame() {
		
		game_state = NOT_STARTED;
		cardsLeft = 52;
		score = 0;
		moveNr = -1;
		markNr = -1;
		lastMove = null;
		
		boardInit();
		if (restart) {
			// `loadGame` sets `gamenr` first; `shuffleDeck` then reuses it because `restart` is
			// still true, so the displayed number matches the saved deal.
			loadGame();
			shuffleDeck();
			mCount = 20;
			restartTimer.play();
		}
		else {
			shuffleDeck();
			M.showMessage("");
			dealcount = 0;
			dealTimer.play();
		}
	}


	/**
	 * The deal depends only on `gamenr`, which is used as the random seed, so the same number
	 * always gives the same order for a given shuffle method. The two methods give different
	 * orders for the same seed. The custom method draws a random index from the cards still left,
	 * for example `nextInt(52)`, then `nextInt(51)`, and so on.
	 */
	public void shuffleDeck() {

		deck.clear();
		moveList.clear();

		if (!restart) {	
			rn.setSeed(System.currentTimeMillis());
			// A new game number comes from a time-seeded draw in the range 0 to 99,999,998.
			gamenr = rn.nextInt(99999999);
		}
		rn.setSeed(gamenr);						// Game number is the seed
		
		if (javaShuffle) {
			cardnr = 0;
			while (cardnr < 52) {
				deck.add(origdeck.get(cardnr));
				cardnr++;
			}
			Collections.shuffle(deck, rn);		// Use java methods
		}
		else {
			ArrayList<Card> myDeck = new ArrayList<>();
			cardnr = 0;
			while (cardnr < 52) {
				myDeck.add(origdeck.get(cardnr));
				cardnr++;
			}
			while (myDeck.size() > 0) {
				int n = rn.nextInt(myDeck.size());
				deck.add(myDeck.remove(n));
			}
		}
		M.scorePanel.gamenr.setText(Integer.toString(gamenr));
	}
	
	
	/**
	 * Empties the columns and dumps and restores the empty-state caches (WHITE/0 for columns, 0
	 * for dumps), so the first card a dump accepts has value 1.
	 */
	public void boardInit() {
		for (int col = 0; col < 7; col++) {
			cols.get(col).clear();
			B.dYmod[col] = B.dY;
			lastcc[col] = WHITE;
			lastcv[col] = 0;
		}
		for (int i = 0; i < 4; i++) {
			dump.get(i).clear();
			lastdv[i] = 0;
		}
		updateScore();
		if (mark1sw)
			B.clearMarkers();
	}
	
	
	/**
	 * `c.col` must be set before the call. The y position uses the list size before the card is
	 * added, so it lands one slot below the current last card; for example, 4 cards with `dYmod`
	 * 20 give y = `colY` + 80.
	 */
	public void cardToColumn(Card c) {
		ArrayList<Card> al = cols.get(c.col);
		c.heap = 'C';
		c.pcc.x = B.mx[c.col];
		c.pcc.y = al.size() * B.dYmod[c.col] + B.colY;
		c.relocate(c.pcc.x, c.pcc.y);
		c.toFront();
		al.add(c);
	}
	
	
	public void cardFromColumn(Card c) {
	}
	
	
	/**
	 * Places the card on its suit's dump, which are stacked vertically by `si`, and locks it. It
	 * sets `lastdv` to the card's value, which matches the increment already made when the card
	 * was queued. It then lowers `cardsLeft` and rescores.
	 */
	public void cardToDump(Card c) {
		ArrayList<Card> al = dump.get(c.si);
		al.add(c);
		lastdv[c.si] = c.value;
		c.turn(true, false);
		c.moveable = false;
		c.setCursor(M.nohand);
		c.pcc.x = B.dumpX;
		c.pcc.y = c.si * B.dumpdY + B.dumpY;
		c.relocate(c.pcc.x, c.pcc.y);
		c.heap = 'D';
		c.toFront();
		cardsLeft--;
		updateScore();
	}
	
	
	/**
	 * Decrements `lastdv` rather than recomputing it, so the card passed must be the top of its
	 * dump.
	 */
	public void cardFromDump(Card c) {
		ArrayList<Card> al = dump.get(c.si);
		al.remove(c);
		lastdv[c.si]--;
		cardsLeft++;
		updateScore();
	}
	
	
	/**
	 * `dsw` forces a dump sweep even when auto-dump is off. While the dump animation runs, the
	 * check is deferred, because `dumpTiming` calls back here when its queue empties.
	 */
	public void betweenMoves(boolean dsw) {
		// Auto-dump if enabled
		// Entry check column and dump cards
		if (game_state != PLAYING)
			return;

		if (autoDump || dsw)
			sendToDump();
		
		if (dumpTimer.getStatus() != Animation.Status.RUNNING)
			checkAll();
	}
	
	
	/**
	 * Repeats full passes over the seven columns until a pass dumps nothing, since each dumped
	 * card can expose or enable another. `lastdv` is raised when a card is queued, so later
	 * columns in the same pass already see it. For example, with hearts at 3, H4 ending column 2
	 * and H5 ending column 5 both go in one pass; had H5 been in column 0, a second pass would
	 * take it. Cards leave the column at once but reach the dump later through `dumpTimer`.
	 */
	public void sendToDump() {
		// called from betweenMoves()
		int ant = 0;
		boolean found, turn = false;

		do {
			// Check for cards to dump
			found = false;
			for (int col = 0; col < 7; col++) {
				ArrayList<Card> al = cols.get(col);
				int row = al.size();
				if (row != 0) {
					Card card = al.get(row - 1);
					if (card.value == lastdv[card.si] + 1) {
						found = true;
						lastdv[card.si]++;
						toDump.add(card);
						ant++;
						al.remove(card);
						checkSw = true;
						if (al.size() > 0) {
							Card nextcard = al.get(al.size() - 1);
							if (nextcard.turned)
								turn = false;
							else {
								// A face-down card exposed by the dump is turned up, and the move
								// stores col+10 so undo can turn it back down.
								nextcard.turn(true, false);
								turn = true;
							}
						}
						// With auto-dump on, dumps made before the first recorded move are not
						// added to the history.
						if (moveNr >= 0 || !autoDump) {
							if (turn) {
								addMove('C', 'D', col+10, card.si, card.nr, 1);
								turn = false;
							} else 
								addMove('C', 'D', col, card.si, card.nr, 1);
						}
					}
				}
			}
		} while (found);
		
		if (ant > 0)
			updateScore();
		
		if (dumpTimer.getStatus() != Animation.Status.RUNNING && toDump.size() > 0)
			dumpTimer.play();		
	}
	
	
	/**
	 * A board with no cards left is a win. Otherwise, if neither a column card nor a dump card can
	 * move, `goTimer` fires with the state still PLAYING, which `gameoverTiming` reports as having
	 * no moves.
	 */
	public void checkAll() {
		// called from betweenMoves()
		if (cardsLeft == 0) {
			game_state = WIN;
			goTimer.play();
			return;
		}
		B.clearMarkers();
		// checkAllColumns runs first: checkDump reads what it fills.
		boolean colMoves = checkAllColumns();
		if (!checkDump() && !colMoves)
			goTimer.play();
	}
	

	/**
	 * Refreshes every cache in a first pass before testing any column, because `findMove` for one
	 * column reads the last card of all seven. Empty columns are skipped in the second pass.
	 */
	public boolean checkAllColumns() {
		// called from checkAll()
		Card card;
		boolean gotMoves = false;		
		emptyCol = false;
		
		for (int i=0; i<7; i++) {
			ArrayList<Card> al = cols.get(i);
			int n = al.size();
			if (n == 0) {
				emptyCol = true;
				// Column last card: col colour none, last value 0
				lastcc[i] = WHITE;
				lastcv[i] = 0;
			} else {
				card = al.get(n - 1);
				lastcc[i] = card.color;
				lastcv[i] = card.value;
			}
			if (testsw)
				System.out.println(String.format("col=%d size=%d lastcc=%c lastcv=%02d", 
						i, n, ccol[lastcc[i]], lastcv[i]));
		}
		for (int i=0; i<7; i++) {
			if (lastcv[i] != 0) {
				boolean rc = checkColumn(i);
				gotMoves = gotMoves || rc;
			}
		}
		return gotMoves;
	}
	

	/**
	 * Walks up from the column's last card through the run of face-up cards and marks each one
	 * movable or not, stopping at the first face-down card or the top. The column must be
	 * non-empty; its caller only passes columns whose `lastcv` is not 0.
	 */
	public Boolean checkColumn(int col) {
		// called from checkAllColumns()
		ArrayList<Card> al = cols.get(col);
		int row = al.size() - 1;
		Boolean rc = false;
		Card card = al.get(row);
		while (card.turned) {
			if (findMove(card, row)) {
				card.moveable = true;
				card.setCursor(M.hand);
				rc = true;
			}
			else {
				card.moveable = false;
				card.setCursor(M.nohand);
			}
			row--;
			if (row < 0)
				break;
			card = al.get(row);
		}
		if (mark1sw && rc)
			B.markers[col].setVisible(true);
		
		return rc;
	}

	
	/**
	 * Only each dump's top card is tested, with row 0; it can return to a column under the same
	 * rules as a column card.
	 */
	public Boolean checkDump() {
		boolean rc = false;
		Card c = null;

		for (int i = 0; i < 4; i++) {
			ArrayList<Card> al = dump.get(i);
			if (al.size() != 0) {
				c = al.get(al.size() - 1);
				if (findMove(c, 0)) {
					rc = true;
					c.moveable = true;
					c.setCursor(M.hand);
				} else {
					c.moveable = false;
					c.setCursor(M.nohand);
				}
			}
		}
		return rc;
	}

	
	// If a move is possible, return true
	
	public boolean findMove(Card card, int row) {
		// called from checkColumn(), checkDump()

		boolean hasMove, found;
		hasMove = false;
		
		// check for Kings (bottom of each column) or cards from a column
		
		if (card.value != 13 || card.heap != 'C' || row != 0) {
			for (int col = 0; col < 7; col++) {	
				// skip for cards from a column, column can never be target for same column 
				if (card.heap != 'C' || card.col != col) {
					found = false;
					if (emptyCol && card.value == 13) {
						// card is King and there is an empty column
						found = true;
					} else if (card.value == lastcv[col] - 1 && card.color != lastcc[col])
						found = true;
					if (found) {
						hasMove = true;
					}
				}
			}
		}

		// check for cards from a column with corresponding dump value
		if (card.heap == 'C' 
				&& card.value == lastdv[card.si] + 1
				&& card.value == lastcv[card.col]
				&& row == cols.get(card.col).size() - 1)
			hasMove = true;

		return hasMove;
	}
	
	
	/**
	 * A column drag takes the grabbed card and every card below it; a dump drag takes the single
	 * card. Start positions go into `pcs` so a failed drop can put them back. A card that is not
	 * movable, or not found in the column, leaves the list empty.
	 */
	public void createDragList(Card card) {
		draglist.clear();
		if (!card.moveable) {
			return;
		}
		
		if (dragHeap == 'C') {
			ArrayList<Card> al = cols.get(dragCol);
			int i = al.indexOf(card);
			if (i < 0) {
				return;
			}
			while (i < al.size()) {
				Card dc = al.get(i);
				dc.pcs.x = (int) dc.getLayoutX();
				dc.pcs.y = (int) dc.getLayoutY();
				draglist.add(dc);
				dc.toFront();
				i++;
			}
		} else if (dragHeap == 'D') {
			card.pcs.x = (int) card.getLayoutX();
			card.pcs.y = (int) card.getLayoutY();
			draglist.add(card);
			card.toFront();
		}
	}
	
	
	public boolean dropCards(Point p) {
		
		Boolean success = false;
		
		// With auto-dump off, a drop right of `B.dumpX` - 100 targets the dumps. Otherwise the
		// column is the first one whose midpoint is not left of the drop point. For example, with
		// `mx` = 20, 120, 220 and `dX` 100, x=260 passes midpoints 70 and 170 but not 270, giving
		// column 2.
		if (!autoDump && p.x > B.dumpX - 100) {
			success = dropInDump();
		}
		else {
			dropCol = 0;
			while (dropCol < 7 && p.x > B.mx[dropCol] + B.dX/2)
				dropCol++;
			// Whether the column accepts the cards comes from `B.droppable`, not from `findMove`.
			if (B.droppable[dropCol]) {
				success = true;
				dropInColumn();
			}
		}
		if (!success) {
			while (draglist.size() > 0) {
				Card card = draglist.remove(0);
				card.pcc.x = card.pcs.x;		// return to drag start position
				card.pcc.y = card.pcs.y;
				card.relocate(card.pcc.x, card.pcc.y);
			}
			M.showMessage(T.get(22));
		}
		// Runs after every drop, successful or not, to re-mark movable cards.
		betweenMoves(false);
		return success;
	}
		
	
	/**
	 * Accepts only a single card from a column whose value is one above its dump; for example,
	 * with the dump at 4, a 5 succeeds. The card leaves the column now and is animated by
	 * `dumpTimer`.
	 */
	public boolean dropInDump() {
		// called from dropCards()
		// returns true if card could be dropped and was dropped, else false
		
		boolean rc = false;
		if (draglist.size() > 1)
			return rc;
		
		Card c = draglist.get(0);
		if (c.heap != 'C')
			return rc;
		
		if (c.value == lastdv[c.si] + 1) {
			lastdv[c.si]++;
			toDump.add(c);
			draglist.clear();
			if (dumpTimer.getStatus() != Animation.Status.RUNNING)
				dumpTimer.play();
			int col = c.col;
			ArrayList<Card> al = cols.get(col);
			al.remove(c);
			checkSw = true;
			if (al.size() > 0) {
				Card turncard = al.get(al.size() - 1);
				if (!turncard.turned) {
					turncard.turn(true, false);
					col += 10;						// turned card as flag
				}
			}
			addMove(c.heap, 'D', col, c.si, c.nr, 1);
			rc = true;
		}
		return rc;
	}
	

	/**
	 * Takes the dragged cards out of the source column (turning up a newly exposed face-down card)
	 * or off the dump, then appends them in drag order to `dropCol`.
	 */
	public void dropInColumn() {
		// called from dropCards()
		int n = 1;
		boolean turn = false;
		
		updateScore();
		Card card = draglist.get(0);
		switch(card.heap) {
		case 'C':
			ArrayList<Card> al = cols.get(dragCol);
			for (int i = 0; i < draglist.size(); i++) {
				card = draglist.get(i);
				al.remove(card);
			}
			if (al.size() > 0) {
				Card turncard = al.get(al.size() - 1);
				if (!turncard.turned) {
					turncard.turn(true, false);
					turn = true;					
				}
			}
			B.checkColSpace(dragCol, true);
			break;			
		case 'D':
			cardFromDump(card);
			break;
		}
		
		playSound(S_CARD, false);
		
		for (int i = 0; i < draglist.size(); i++) {
			card = draglist.get(i);
			card.col = dropCol;
			cardToColumn(card);
		}
		B.checkColSpace(dropCol, true);
		// Moves are recorded from the last dragged card back to the first, with n = 1, 2, ..., so
		// `Move` links them into one group. Only the final record carries the +10 turned-card
		// flag. For example, three cards moved from column 4 to 1, exposing a face-down card, give
		// fromCol 4, 4 and 14.
		while (draglist.size() > 0) {
			card = draglist.remove(draglist.size() - 1);
			if (draglist.size() == 0 && turn)
				dragCol += 10;
			addMove(dragHeap, 'C', dragCol, dropCol, card.nr, n);
			n++;
		}
		M.showMessage("");
	}
	
	
	/**
	 * Puts every dragged card back at its drag start position, then re-checks the board.
	 */
	public void returnCards() {
		
		while (draglist.size() > 0) {
			Card card = draglist.remove(0);
			card.pcc.x = card.pcs.x;		// return to drag start position
			card.pcc.y = card.pcs.y;
			card.relocate(card.pcc.x, card.pcc.y);
		}
		M.showMessage(T.get(22));
		betweenMoves(false);
	}
	

	/**
	 * Each dumped card adds 10 points and each 5 seconds cost 1. For example, 22 cards left after
	 * 125 s give 1000 + 300 - 25 = 1275.
	 */
	public void updateScore() {
		score = startScore + (52-cardsLeft)*10 - elapsedTime/5;
		M.scorePanel.setScore();
	}
	

	/**
	 * Updates the statistics after a game ends. `currStreak` is positive for consecutive wins and
	 * negative for losses; for example, -2 followed by a win becomes 1. A first-ever high score
	 * does not set `newHigh`, because the previous high must be above 0. The trend keeps only the
	 * last 100 results.
	 */
	public void recordState() {
		if (game_state == WIN) {
			wins++;
			wlTrend += "1";		// win=1
			newHigh = false;
			if (score > highScore) {
				if (highScore > 0)
					newHigh = true;
				highScore = score;
			}
			if (currStreak >= 0)
				currStreak++;
			else
				currStreak = 1;
			if (currStreak > winStreak)
				winStreak = currStreak;
		} else {
			score = 0;
			losses++;
			wlTrend += "0";		// loss=0
			if (currStreak <= 0)
				currStreak--;
			else
				currStreak = -1;
			if (0 - currStreak > lossStreak)
				lossStreak = 0 - currStreak;
		}
		if (wlTrend.length() > 100)
			wlTrend = wlTrend.substring(1);
		lastScore = score;
	}
	
	public void playSound(int type, boolean wait) {
		// The thread returned by the player is kept in `sthread`.
		if (soundsw)
			sthread = sound.play(type, wait, volume);
	}
	
	
	/**
	 * Runs from the shutdown hook registered in the constructor.
	 */
	public void endCleanup() {
		// Called when Program is terminated
		
		writeConfig();
	}
	

	// Test functions
	
	public void testFunc1() {
		System.out.println("\nColumns:");
		for (int col=0; col<7; col++) {
			ArrayList<Card> al = cols.get(col);
			String s = "";
			for (int i=0; i<al.size(); i++)
				s += " " + al.get(i).cval;
			System.out.println(String.format("%d: %s lastcc=%d lastcv=%02d", col, s, lastcc[col], lastcv[col]));
		}
	}
	
	
	public void testFunc2() {
		String s = String.format("highScore=%d wins=%d losses=%d winStreak=%d lossStreak=%d currStreak=%d", 
				highScore, wins, losses, winStreak, lossStreak, currStreak);
		System.out.println(s);
    }

	
    // TIMERS /////////////////////////////////////////////////////////////////////////////////////
	
    EventHandler<ActionEvent> dealTiming = new EventHandler<ActionEvent>() {

    	// Called at end of initGame

    	@Override
    	public void handle(ActionEvent e) {

    		Card card;
    		ArrayList<Card> cl;

    		// Column 0 gets card 0 face up. Cards 1 to 21 go face down, row by row, each row
    		// starting one column further right, so column c gets c face-down cards. Cards 22 to
    		// 51 then go face up, cycling through columns 1 to 6, so each of those columns gets 5.
    		// The total is 1 + 21 + 30 = 52.
    		dealTimer.pause();
    		if (dealcount == 0) {
    			dealTimer.setDelay(Duration.millis(50));
    			dealcol = 0;
    			playSound(S_SHUFFLE, false);
    		}

    		card = deck.get(dealcount);
    		cl = cols.get(dealcol);

    		card.col = dealcol;
    		cardToColumn(card);
    		if (dealcount == 0) {
    			card.turn(true, true);
    			dealcol++;
    		} else if (dealcount < 22) {
    			card.turn(false, false);
    			card.moveable = false;
    			if (dealcol < 6)
    				dealcol++;
    			else if (cl.size() == 6)
    				dealcol = 1;
    			else {
    				dealcol = cl.size() + 1;
    			}
    		} else {
    			card.turn(true, true);
    			if (dealcol < 6)
    				dealcol++;
    			else
    				dealcol = 1;
    		}
    		dealcount++;
    		if (dealcount == 52) {
    			dealTimer.stop();
    			game_state = PLAYING;
    			M.navPanel.setButtons();
    			M.navPanel.setVisible(true);
    			M.scorePanel.setAll();
    			eTimer.play();
    			// The deal ends by starting the clock and marking the first movable cards.
    			checkAll();
    		} else {
    			dealTimer.play();
    		}
    		
    	}   		
    };

    
    EventHandler<ActionEvent> restartTiming = new EventHandler<ActionEvent>() {

    	// Called from initGame()
    	
    	@Override
    	public void handle(ActionEvent e) {
    		restartTimer.pause();
    		if (mCount == 20)
        		playSound(S_SHUFFLE, false);

			for (int i = 0; i < cardsToMove.size(); i++) {
				mCard = cardsToMove.get(i);
				// Each frame moves every card 1/mCount of its remaining distance. At mCount 1 the
				// step equals the whole remainder, so cards end exactly on `pto`; with 200 px to
				// go, the first of the 20 frames moves 10.
				mCard.pcc.x -= (mCard.pcc.x - mCard.pto.x) / mCount;
				mCard.pcc.y -= (mCard.pcc.y - mCard.pto.y) / mCount;
				mCard.relocate(mCard.pcc.x, mCard.pcc.y);
			}
			mCount--;

			if (mCount == 0) {
				restartTimer.stop();
				// Clearing `restart` here means a later `shuffleDeck` picks a new game number.
				restart = false;
				cardsToMove.clear();
				game_state = PLAYING;
    			M.navPanel.setButtons();
    			M.navPanel.setVisible(true);
    			M.scorePanel.setAll();
				eTimer.play();
				checkAll();
			} else {
				restartTimer.setDelay(Duration.millis(80));
				restartTimer.play();
			}
    		
    	}   		
    };

    
    EventHandler<ActionEvent> dumpTiming = new EventHandler<ActionEvent>() {
    	
    	// Moves the cards in toDump one by one to their dump
    	
    	@Override
    	public void handle(ActionEvent e) {
    		
    		// Works as a two-phase machine. When `stepCount` is 0, it lands the previous card with
    		// `cardToDump` and takes the next one from `toDump`. Otherwise it moves the current
    		// card one step. More than 5 waiting cards cut the steps from 5 to 3 to speed the
    		// sweep.
    		dumpTimer.pause();

 			if (stepCount == 0) {
				if (dCard != null)
					cardToDump(dCard);
				if (toDump.size() == 0) {
					// The timer is stopped before `betweenMoves`, so that call sees it not running
					// and performs the board check.
					dumpTimer.stop();
					dCard = null;
					if (cardsLeft == 0) {
						game_state = WIN;
						goTimer.play();
					}
					else
						betweenMoves(false);
					if (checkSw) {
						for (int col = 0; col < 7; col++) 
							B.checkColSpace(col, true);
						checkSw = false;
					}
					return;
				}
				if (toDump.size() > 5)
					stepMax = 3;
				else
					stepMax = 5;
				playSound(S_DUMP, false);
				dCard = toDump.remove(0);
				dp.x = B.dumpX;
				dp.y = dCard.si * B.dumpdY + B.dumpY;
				ddistX = dp.x - dCard.pcc.x;
				ddistY = dp.y - dCard.pcc.y;
				stepCount = stepMax;
			}

			stepCount--;
			// With `stepMax` 5 and 100 px to travel, the card is at 80, 60, 40, 20 and 0 px short
			// of the dump; it is landed on the next frame.
			dCard.relocate(dp.x - ddistX * stepCount / stepMax, 
					dp.y - ddistY * stepCount / stepMax);
    		dumpTimer.play();
    	}
    };
	

    EventHandler<ActionEvent> moveTiming = new EventHandler<ActionEvent>() {

    	@Override
    	public void handle(ActionEvent e) {
    		
			// Takes the next queued card and gives it 5 frames to reach its `pto`; on arrival it
			// is placed according to its heap.
			if (mCard == null) {
				mCard = cardsToMove.remove(0);
				mCard.turn(true, false);
				mCard.toFront();
				mCount = 5;
				mP = mCard.pto;
			}

			mCard.pcc.x -= (mCard.pcc.x - mP.x) / mCount;
			mCard.pcc.y -= (mCard.pcc.y - mP.y) / mCount;
			mCard.relocate(mCard.pcc.x, mCard.pcc.y);
			mCount--;

			if (mCount == 0) {
			switch (mCard.heap) {
			case 'C':
				cardToColumn(mCard);
				playSound(S_CARD, false);
				break;
			case 'D':
				cardToDump(mCard);
				playSound(S_CARD, false);
				// Cards that arrive on a dump here are recorded as moves from their column.
				addMove('C', 'D', mCard.col, 0, mCard.nr, 1);
				break;
			}
			mCard = null;
			if (cardsToMove.size() == 0) {
				mTimer.stop();
				betweenMoves(false);
			}
			}
    	}    		
    };

    
    /**
     * Moves all queued cards together like `restartTiming`. When done, it either finishes a spread
     * (starting a new game if `restart` is set, else showing the new-game button) or ends a won
     * game.
     */
    EventHandler<ActionEvent> moveCollTiming = new EventHandler<ActionEvent>() {

    	@Override
    	public void handle(ActionEvent e) {
    		moveTimer.pause();
    		if (mCount == 20)
    			playSound(S_SHUFFLE, false);

    		for (int i = 0; i < cardsToMove.size(); i++) {
    			mCard = cardsToMove.get(i);
    			mCard.pcc.x -= (mCard.pcc.x - mCard.pto.x) / mCount;
    			mCard.pcc.y -= (mCard.pcc.y - mCard.pto.y) / mCount;
    			mCard.relocate(mCard.pcc.x, mCard.pcc.y);
    		}
    		mCount--;

    		if (mCount == 0) {
    			moveTimer.stop();
    			cardsToMove.clear();
    			if (spreadSw) {
    				spreadSw = false;
    				if (restart)
    					M.newGame();
    				else {
    					M.newBtn.setVisible(true);
    					M.showMessage(T.get(7));
    				}
    			} else if (game_state == WIN)
    				M.gameOver();
    		} else {
    			moveTimer.setDelay(Duration.millis(80));
    			moveTimer.play();
    		}
    	}
    };

    
    EventHandler<ActionEvent> elapsedTiming = new EventHandler<ActionEvent>() {
    	@Override
    	public void handle(ActionEvent e) {
    		// Counts seconds for the score panel; the score itself changes only when `updateScore`
    		// runs.
    		elapsedTime++;
    		M.scorePanel.setTime();
    	}
    };
    
    
    EventHandler<ActionEvent> gameoverTiming = new EventHandler<ActionEvent>() {
    	@Override
    	public void handle(ActionEvent e) {
			// Fires once, 300 ms after being played, and stops the clock. PLAYING here means
			// `checkAll` found no moves left; other states not listed do nothing.
			goTimer.stop();
			eTimer.stop();
			M.navPanel.setVisible(false);
			switch(game_state) {
			case PLAYING:
				M.showMessage(T.get(97));
				break;
			case WIN:
				M.gameOver();
				break;
			case LOSS:
				M.gameOver();
				break;
			}
    	}
    };
    

// MOVES /////////////////////////////////////////////////////////////////////	

	public class Move {
		int nr;				// move number
		int cnr;			// card number
		char fromHeap;
		char toHeap;
		int fromCol;
		int toCol;
		boolean next;		// additional move follows
		boolean prev;		// additional move in front
	
		public Move(char fh, char th, int fc, int tc, int cnr, int n) {
			// `addMove` raises `moveNr` before construction, so `nr` equals the move's index in
			// `moveList`.
			nr = moveNr;
			this.cnr = cnr;
			fromHeap = fh;
			toHeap = th;
			fromCol = fc;
			toCol = tc;
			// Any n above 1 needs a `lastMove`; callers always record n = 1 first.
			if (n > 1) {
				prev = true;
				lastMove.next = true;
			} else
				prev = false;
			next = false;
		}
	}
	
	/**
	 * Appending after an undo drops the redo history first. For example, with 10 moves undone back
	 * to `moveNr` 6, the list is cut to 7 entries and the new move becomes index 7.
	 */
	public void addMove(char fh, char th, int fc, int tc, int cnr, int n) {
		// called from dropInDump, dropInColumn, sendToDump
		
		moveNr++;
		while (moveList.size() > moveNr)
			moveList.remove(moveList.size()-1);

		Move move = new Move(fh, th, fc, tc, cnr, n);
		moveList.add(move);
		if (moveList.size() == 1)
			M.navPanel.setButtons();
		lastMove = move;
	}
   	

	public void undoAllMoves() {
		while (moveNr >= 0) {
			undoMove();
		}
		lastMove = null;
		betweenMoves(false);
	}
	
	
    /**
     * Collects records backward until one without `prev`, the first of its group, and reverses
     * them in the order collected, so a stack goes back to its source in the original order. Each
     * record is taken off its destination before being put back at its source.
     */
    public void undoMove() {
    	
    	ArrayList<Move> undoList = new ArrayList<>();
    	if (moveNr < 0) {
    		return;
    	}
    	
    	Move move;
    	do {
    		move = moveList.get(moveNr);
    		undoList.add(move);
    		moveNr--;
    	} while (move.prev);

    	while (undoList.size() > 0) {
    		move = undoList.remove(0);
        	Card card;
        	if (move.cnr < 0) {
        		card = null;
        	}
        	else
        		card = origdeck.get(move.cnr);

        	switch (move.toHeap) {
    		case 'C':
    			ArrayList<Card> al = cols.get(move.toCol);
    			al.remove(card);
    			B.checkColSpace(move.toCol, true);
    			break;
    		case 'D':
    			cardFromDump(card);
    			break;
    		}

    		switch (move.fromHeap) {
    		case 'C': {
        		int fromCol = move.fromCol;
        		if (fromCol >= 10)
        			fromCol -= 10;
        		ArrayList<Card> al = cols.get(fromCol);
        		// The exposed card must be turned face down before the moved card is appended;
        		// otherwise the moved card would be the last card and get flipped.
        		if (move.fromCol >= 10 && al.size() > 0) {
        			Card c = al.get(al.size() - 1);
        			c.turn(false, false);
        			c.moveable = false;
        			c.setCursor(M.nohand);
        		}
				card.col = fromCol;
				cardToColumn(card);
				B.checkColSpace(fromCol, true);
				break; }
			case 'D':
				lastdv[card.si]++;
				cardToDump(card);
				break;
    		}
    	}
		M.navPanel.forwardBtn.setDisable(false);
		M.navPanel.resumeBtn.setDisable(true);
		// With auto-dump on, undoing a dump continues with the group before it, until a group that
		// ended in a column is undone.
		if (autoDump && move.toHeap == 'D')
			undoMove();
		updateScore();
    }

	
	public void redoAllMoves() {
		while (moveNr < moveList.size()-1)
			redoMove();
	}
	
	
    /**
     * Collects records forward along `next` and applies them from the last collected back to the
     * first, so a stack arrives in its drag order. The flagged card is turned up only after all of
     * them have moved, once it is the last card of its column.
     */
    public void redoMove() {

    	ArrayList<Move> redoList = new ArrayList<>();
    	int turnCol = -1;
		if (moveNr == moveList.size() - 1)
			return;
		
    	Move move;
    	do { 
    		moveNr++;
    		move = moveList.get(moveNr);
    		redoList.add(move);
    	} while (move.next);

    	while (redoList.size() > 0) {
    		move = redoList.remove(redoList.size() - 1);
        	Card card;
        	if (move.cnr < 0) {
        		card = null;
        	} else
        		card = origdeck.get(move.cnr);
        	
    		int col = move.fromCol;
    		
    		switch (move.fromHeap) {
    		case 'C':
    			if (col >= 10) {
    				col -= 10;
    				turnCol = col;
    			}
    			ArrayList<Card> al1 = cols.get(col);
    			al1.remove(card);
    			B.checkColSpace(col, true);
    			break;
    		case 'D':
    			cardFromDump(card);
    			break;
    		}

    		col = move.toCol;		

    		switch (move.toHeap) {
    		case 'C':
    			card.col = col;
    			cardToColumn(card);
    			card.turn(true, false);
    			B.checkColSpace(col, true);
    			break;
    		case 'D':
    			card.col = col;
    			lastdv[card.si]++;
    			cardToDump(card);
    			break;
    		}
    	}
    	if (turnCol >= 0) {
    		ArrayList<Card> al = cols.get(turnCol);
    		Card turncard = al.get(al.size() - 1);
    		turncard.turn(true, false);
    	}
    	updateScore();
    }

    
    /**
     * Undoes or redoes single groups until `moveNr` reaches the saved mark; an out-of-range mark
     * does nothing.
     */
    public void returnMark() {
    	
		if (markNr < 0 || markNr >= moveList.size())
			return;
    	if (markNr < moveNr) {
    		while (markNr < moveNr)
    			undoMove();
    		betweenMoves(false);
    	} else {
    		while (moveNr < markNr)
    			redoMove();
    	}
    }
    
    
	/**
	 * Debug listing of the move history, with each card shown as suit and value, followed by the
	 * dump sizes.
	 */
	public void listMoves() {
		Move m;
		Card c;
		String s;
		
		System.out.println(String.format("move nr=%d moves=%d", moveNr, moveList.size()));
		for (int i = 0; i < moveList.size(); i++) {
			m = moveList.get(i);
			s = "";
			if (m.cnr >= 0) {
				c = origdeck.get(m.cnr);
				s = String.format(" %c%d", c.suit, c.value);
			}
			
			System.out.println(String.format("move nr %d: %c %c %2d %d %d %b %b %s", 
					i, m.fromHeap, m.toHeap, m.fromCol, m.toCol, m.cnr, m.prev, m.next, s));
		}
		
		System.out.println(String.format("dump: H=%d S=%d C=%d D=%d", 
				dump.get(0).size(), dump.get(1).size(), dump.get(2).size(), dump.get(3).size()));
	}
    
    
// END /////////////////////////////////////////////////////////////////////

}
