/*
 * Builds the seven screens at fixed indices and loads or frees the shared sounds and images for
 * ScreenController. createScreens also makes the Cell shared by the splash, options, play and high
 * score screens and takes its sound flag from stored settings. The static helpers draw soft key
 * labels and shadowed text.
 */
package unnamed;

public class ScreenManager implements GameHost {
	/**
	 * Fixed-point speeds of 120 and 70, positive to the right and negative to the left.
	 */
	public static final int RIGHT_SPEED  = MathUtil.toFixed(120);
	public static final int LEFT_SPEED  = MathUtil.toFixed(-120);
	public static final int RIGHT_START_SPEED  = MathUtil.toFixed(70);
	public static final int LEFT_START_SPEED  = MathUtil.toFixed(-70);

	private Screen[] screens = new Screen[7];
	public static Cell sharedState;

	public ScreenManager() {
	}

	public void createScreens(GameContext sharedData) {
		
		sharedState = new Cell();
		// The sound flag is saved as one boolean by the menu and by play; without a record the
		// default stays.
		DataReader settings = sharedData.storage.loadRecord("/settings.dat");
		if (settings != null) sharedState.soundOn = settings.readByte() != 0;
		// The splash screen shows each stage for 3000 ms and then switches to slot 1, the options
		// screen.
		screens[0] = new SplashScreen(sharedData, sharedState, 3000, "/Splash.png", "/title.png", "/logo.png", 1);
		screens[1] = new OptionsScreen(sharedData, sharedState);
		screens[2] = new PlayScreen(sharedData, sharedState);
		screens[4] = new HighScoreScreen(sharedData, sharedState);
		screens[3] = new HelpScreen(sharedData);
		screens[5] = new AboutScreen(sharedData);
		screens[6] = new CreditsScreen(sharedData);
	}

	/**
	 * Empties every slot and drops the shared Cell; getScreen returns null until createScreens
	 * runs again.
	 */
	public void releaseScreens(GameContext sharedData) {
		for (int i=0; i < 7; i++) {
			screens[i] = null;
		}
		
		sharedState = null;
	}

	/**
	 * Index must be 0 to 6. Slots are null after releaseScreens.
	 */
	public Screen getScreen(int i) {
		return (screens[i]);
	}

	public void loadImages(ImageCache imgLoader) {
	}

	public void releaseImages(ImageCache imgLoader) {
		// Clears the whole shared ImageCache, including images the screens fetched through it.
		imgLoader.clear();
	}

	public void loadSounds(SoundPlayer soundManager) {
		soundManager.load("/power-up.mid");
		soundManager.load("/lose_life.mid");
		soundManager.load("/extra_life.mid");
	}

	public void releaseSounds(SoundPlayer soundManager) {
		soundManager.releaseAll();
	}

	/**
	 * Draws the label in white, right-aligned on the bottom line; the left soft key is drawn the
	 * same way at x 0.
	 */
	public static void drawRightSoftKey(Painter g, String text, TextFont f) {
		g.setColor(0xFFFFFF);
		g.setFont(f);
		g.drawString(text, g.getWidth() - f.textWidth(text), g.getHeight() - f.lineHeight());
	}
	public static void drawLeftSoftKey(Painter g, String text, TextFont f) {
		g.setColor(0xFFFFFF);
		g.setFont(f);
		g.drawString(text, 0, g.getHeight() - f.lineHeight());
	}
	/**
	 * The shadow is drawn first, 2 pixels right and down, so the text covers it; null text draws
	 * nothing.
	 */
	public static void drawShadowedText(Painter g, String text, int x, int y, int color, int shadowColor, TextFont f) {
		if (text == null) return;
		g.setFont(f);
		g.setColor(shadowColor);
		g.drawString(text, x + 2, y + 2);
		g.setColor(color);
		g.drawString(text, x, y);
	}

	public static void drawShadowedChar(Painter g, char ch, int x, int y, int color, int shadowColor, TextFont f) {
		g.setFont(f);
		g.setColor(shadowColor);
		g.drawChar(ch, x + 2, y + 2);
		g.setColor(color);
		g.drawChar(ch, x, y);
	}
}
