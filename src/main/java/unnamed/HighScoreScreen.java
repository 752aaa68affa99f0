/*
 * Shows the high score table and, when the shared candidate score qualifies, lets the player type
 * an eight-character name into the new row. show loads the table from storage, inserts the
 * candidate and sets entering. Key, pointer and update calls then edit the one name cell at (row,
 * column), and held keys repeat through two 500 ms timers. Code 5 writes the whole table back, and
 * a second code 5 switches to screen 1. paint records the cursor cell's box so that pointer
 * presses can be mapped to key codes.
 */
package unnamed;

public class HighScoreScreen implements Screen {
	private ScreenController controller;
	private ImageCache loader;
	private RecordStorage storage;

	private TextFont buttonFont;
	private TextFont font;

	private boolean dirty;

	/**
	 * Names are fixed at 8 bytes per row, each byte drawn as one character; loadScores, saveScores
	 * and every loop here assume that width.
	 */
	private byte[][] names = new byte[GameConstants.HIGH_SCORE_COUNT][8];
	private int[] scores = new int[GameConstants.HIGH_SCORE_COUNT];
	/**
	 * True while a name is being edited. It chooses plain or shadowed drawing and decides which
	 * key codes do anything.
	 */
	private boolean entering;

	/**
	 * The cell being edited: row is set by show, and column is kept within 0 to 7 by keyPressed.
	 */
	private byte row, column;
	
	//variables for repeats
	private Timer2 upRepeat;
	private Timer2 downRepeat;
	private boolean upHeld, downHeld;
	private Cell sharedState;

	/**
	 * Pixel box of the cursor cell, refreshed by each paint while entering; these defaults hold
	 * only until the first such paint.
	 */
	public int cursorX = 0;
	public int cursorY = 0;
	public int cursorWidth = 10;
	public int cursorHeight = 20;

	public HighScoreScreen(GameContext sharedData, Cell sharedState) {
		this.controller = sharedData.navigator;
		this.loader = sharedData.imageCache;
		this.storage = sharedData.storage;
		buttonFont = sharedData.smallFont;
		font = sharedData.font;
		upRepeat = new Timer2(500);
		downRepeat = new Timer2(500);
		entering = true;
		this.sharedState = sharedState;
	}

	
	public void paint(Painter g, boolean clean) {
		dirty = false;

		g.setColor(0x790000);
		g.clearScreen();
		int topColor, bottomColor;
		// While entering, text is black on the dark red background; the finished table uses light
		// gray text over a darker shadow.
		if(entering) {
			topColor = 0x000000;
			bottomColor = 0x402020;
		} else {
			topColor = 0xC8C8C8;
			bottomColor = 0x662328;
		}

		g.setFont(buttonFont);
		String strHighScore = "\u6700\u9ad8\u5206";
		g.setColor(0xFFFFFF);
		g.drawString(strHighScore, (g.getWidth()-buttonFont.textWidth(strHighScore))/2, 5);
		
		int currX, currY = GameConstants.SCORE_TOP;
		// Each name character advances x by its own width, so rows with narrow letters end sooner,
		// while each score is right-aligned against SCORE_MARGIN.
		for(int i = 0; i < GameConstants.HIGH_SCORE_COUNT; i++) {
			currX = GameConstants.SCORE_MARGIN;
			for(int j = 0; j < 8; j++) {
				if(entering) {
					g.setColor(topColor);
					g.drawChar((char)names[i][j], currX, currY);
				} else {
					ScreenManager.drawShadowedChar(g, (char)names[i][j], currX, currY, topColor, bottomColor, buttonFont);
				}
				currX += buttonFont.charWidth((char)names[i][j]);
			}
			String str = String.valueOf(scores[i]);
			if(entering) {
				g.setColor(topColor);
				g.drawString(str, g.getWidth()-GameConstants.SCORE_MARGIN-buttonFont.textWidth(str), currY);
			} else {
				ScreenManager.drawShadowedText(g, str, g.getWidth()-GameConstants.SCORE_MARGIN-buttonFont.textWidth(str), currY, topColor, bottomColor, buttonFont);
			}
			currY += buttonFont.lineHeight() + GameConstants.ROW_GAP;
		}
	
		if(entering) {
			currX = GameConstants.SCORE_MARGIN;
			// The cursor x is the summed width of the characters before column; for example,
			// column 2 after characters 7 and 9 pixels wide starts at SCORE_MARGIN plus 16.
			for(int i = 0; i < column; i++) {
				currX += buttonFont.charWidth((char)names[row][i]);
			}
			currY = GameConstants.SCORE_TOP + (buttonFont.lineHeight() + GameConstants.ROW_GAP) * row;
			g.setColor(0xFFFFFF);
			g.fillRect(currX, currY, buttonFont.charWidth((char)names[row][column]), buttonFont.lineHeight());
			// remember the cursor cell for pointer input
			cursorX = currX;			
			cursorY = currY;
			cursorWidth = buttonFont.charWidth((char)names[row][column]);
			cursorHeight = buttonFont.lineHeight(); 
			g.setColor(0x000000);
			// The character is drawn again in black so that it stays visible on the white box.
			g.drawChar((char)names[row][column], currX, currY);
		}

		if(entering) {
			ScreenManager.drawLeftSoftKey(g, "\u5b8c\u6210", buttonFont);
		} else {
			ScreenManager.drawLeftSoftKey(g, "\u8fd4\u56de", buttonFont);
		}
	}
	
	public void show() {
		loadScores(names, scores);
		// sharedState.score is the candidate score. It qualifies if it is at least the last entry,
		// which also bounds the row search, and a tie ranks above the existing equal score. For
		// example, with 5000, 4000, 3000, 2000, 1000 and a new 3000, row is 2, rows 2 and 3 move
		// down, and 1000 drops off.
		if(sharedState.score >= scores[GameConstants.HIGH_SCORE_COUNT-1]) {
			entering = true;
			column = 0;
			row = 0;
			while(sharedState.score < scores[row])
				row++;
			// Rows move down from the second-to-last up to row, so each row is copied before it is
			// overwritten and the old last entry is lost.
			for(int i = GameConstants.HIGH_SCORE_COUNT-2; i >= row; i--) {
				scores[i+1] = scores[i];
				for(int j = 0; j < 8; j++)
					names[i+1][j] = names[i][j];
			}
			// The new row's name starts as eight spaces (32), ready for editing.
			for(int j = 0; j < 8; j++)
				names[row][j] = 32;
			scores[row] = sharedState.score;
		} else {
			entering = false;
		}
		// The candidate is cleared, so the next show enters a name only if a new score has been
		// set or the last stored score is 0 or less.
		sharedState.score = 0;

		// Held flags are cleared so that a repeat from an earlier visit does not carry on.
		upHeld = false;
		downHeld = false;
		dirty = true;
	}

	public void hide() {
	}


	
	public void keyPressed(int keyCode) {
		if (entering) {
			// Code 0 steps the character forward and code 1 back, both repeating through update
			// while held. Codes 2 and 3 move the cursor within columns 0 to 7. Code 5 saves and
			// ends entry.
			switch (keyCode) {
				case 0:
					names[row][column] = nextChar(names[row][column]);
					upRepeat.reset();
					upHeld = true;
					dirty = true;
					break;
				case 1:
					names[row][column] = previousChar(names[row][column]);
					downRepeat.reset();
					downHeld = true;
					dirty = true;
					break;
				case 2:
					column--;
					if(column < 0)
						column = 0;
					dirty = true;
					break;
				case 3:
					column++;
					if(column == 8)
						column = 7;
					dirty = true;
					break;
				case 5:
					saveScores(names, scores);
					entering = false;
					dirty = true;
					break;
			}
		} else {
			switch (keyCode) {
				// Once the entry has been saved, the same code leaves for screen 1.
				case 5:
					controller.switchTo(1);
					break;
			}
		}
	}

	/**
	 * Releases only clear the held flags, and this works whether or not a name is being entered.
	 */
	public void keyReleased(int keyCode) {
		switch (keyCode) {
			case 0:
				upHeld = false;
				break;
			case 1:
				downHeld = false;
				break;
		}
	}
	public void stopRepeats() {
		upHeld = false;
		downHeld = false;
	}
	public void markDirty() {
		dirty = true;
	}

	/**
	 * Reads follow saveScores' layout: 8 name bytes and then a 4-byte int per row, which is 12
	 * bytes per row. Without a stored record, rows 0 to 4 get fixed names and scores falling from
	 * 5000 to 1000 in steps of 1000.
	 */
	private void loadScores(byte[][] highScoreNames, int[] highScores) {
		DataReader dis = storage.loadRecord("/highscores.dat");
		if(dis == null) {
			// default table when nothing is stored yet
			highScoreNames[0][0] = 86;
			highScoreNames[0][1] = 105;
			highScoreNames[0][2] = 111;
			highScoreNames[0][3] = 108;
			highScoreNames[0][4] = 101;
			highScoreNames[0][5] = 116;
			highScoreNames[0][6] = 32;
			highScoreNames[0][7] = 32;
			highScores[0] = 5000;
			highScoreNames[1][0] = 68;
			highScoreNames[1][1] = 97;
			highScoreNames[1][2] = 115;
			highScoreNames[1][3] = 104;
			highScoreNames[1][4] = 32;
			highScoreNames[1][5] = 32;
			highScoreNames[1][6] = 32;
			highScoreNames[1][7] = 32;
			highScores[1] = 4000;
			highScoreNames[2][0] = 74;
			highScoreNames[2][1] = 97;
			highScoreNames[2][2] = 99;
			highScoreNames[2][3] = 107;
			highScoreNames[2][4] = 32;
			highScoreNames[2][5] = 32;
			highScoreNames[2][6] = 32;
			highScoreNames[2][7] = 32;
			highScores[2] = 3000;
			highScoreNames[3][0] = 66;
			highScoreNames[3][1] = 111;
			highScoreNames[3][2] = 98;
			highScoreNames[3][3] = 32;
			highScoreNames[3][4] = 32;
			highScoreNames[3][5] = 32;
			highScoreNames[3][6] = 32;
			highScoreNames[3][7] = 32;
			highScores[3] = 2000;
			highScoreNames[4][0] = 72;
			highScoreNames[4][1] = 101;
			highScoreNames[4][2] = 108;
			highScoreNames[4][3] = 101;
			highScoreNames[4][4] = 110;
			highScoreNames[4][5] = 32;
			highScoreNames[4][6] = 32;
			highScoreNames[4][7] = 32;
			highScores[4] = 1000;
		} else {
			for(int i = 0; i < GameConstants.HIGH_SCORE_COUNT; i++) {
				for(int j = 0; j < 8; j++) {
					highScoreNames[i][j] = dis.readByte();
				}
				highScores[i] = dis.readInt();
			}
		}
	}

	/**
	 * Writes every row in the order that loadScores reads them and returns whether storage
	 * accepted the record.
	 */
	private boolean saveScores(byte[][] highScoreNames, int[] highScores) {
		DataWriter dos = new DataWriter();
		for(int i = 0; i < GameConstants.HIGH_SCORE_COUNT; i++) {
			for(int j = 0; j < 8; j++) {
				dos.writeByte(highScoreNames[i][j]);
			}
			dos.writeInt(highScores[i]);
		}
		return storage.saveRecord("/highscores.dat", dos);
	}

	/**
	 * Steps one place back through the same cycle that nextChar steps forward, so the two undo
	 * each other; any byte outside the cycle becomes 90.
	 */
	private byte previousChar(byte ch) {
		if((ch > 65 && ch <= 90) || (ch > 48 && ch <= 57) || (ch > 97 && ch <= 122)) {
			return (byte)(ch - 1);
		} else if(ch == 65) { //A
			return 32; //space;
		} else if(ch == 32) { //space
			return 57; //9
		} else if(ch == 48) { //0
			return 122; //z
		} else { //a and anything else
			return 90; //Z
		}
	}

	
	/**
	 * Cycles A to Z, then a to z, then 0 to 9, then space, then back to A; any byte outside that
	 * cycle becomes 65.
	 */
	private byte nextChar(byte ch) {
		if((ch >= 65 && ch < 90) || (ch >= 48 && ch < 57) || (ch >= 97 && ch < 122)) {
			return (byte)(ch + 1);
		} else if(ch == 90) { //Z
			return 97; //a;
		} else if(ch == 122) { //z
			return 48; //0
		} else if(ch == 57) { //9
			return 32; //space
		} else { //space and anything else
			return 65; //A
		}
	}
	/**
	 * A tap inside the cursor cell acts as code 0, a tap to the right as code 3 and a tap to the
	 * left as code 2. Bounds are strict, so for a cell at x 20 that is 8 wide, taps at x 20 or 28
	 * do nothing, and so do taps above or below the cell. When not entering, keyPressed ignores
	 * all three codes.
	 */
	public void pointerPressed(int x, int y){
		try {
			if(isInside(x, y, cursorX, cursorY, cursorWidth, cursorHeight))
				keyPressed(0);
			else if(x > cursorX+cursorWidth)
				keyPressed(3);
			else if(x < cursorX)
				keyPressed(2);
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	/**
	 * Any release clears upHeld, since the cell may have moved or narrowed since the press. The
	 * codes sent for releases beside the cell have no case in keyReleased.
	 */
	public void pointerReleased(int x, int y){
		try {
			keyReleased(0);
			if(isInside(x, y, cursorX, cursorY, cursorWidth, cursorHeight))
				keyReleased(0);
			else if(x > cursorX+cursorWidth)
				keyReleased(3);
			else if(x < cursorX)
				keyReleased(2);
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	/**
	 * Every side is exclusive, so a point on the box's edge counts as outside.
	 */
	public boolean isInside(int x, int y, int left, int top, int width, int height) {
		if(x > left && x < left+width && y > top && y < top+height)
			return true;
		else
			return false;
	}
	/**
	 * Each held key repeats on its own timer, which keyPressed resets so that every press starts a
	 * fresh interval. If both keys are held, both steps apply in the same update.
	 */
	public void update(int elapsed) {
		if(entering) {
			if(upHeld) {
				if(upRepeat.advance(elapsed)) {
					names[row][column] = nextChar(names[row][column]);
					dirty = true;
				}
			}
			if(downHeld) {
				if(downRepeat.advance(elapsed)) {
					names[row][column] = previousChar(names[row][column]);
					dirty = true;
				}
			}
		}
	}

}
