/*
 * Runs a timed splash: stage 0 shows the third image on white, stage 1 the first image on white,
 * stage 2 the second on dark red, and stage 3 switches to nextScreen. Each stage lasts duration
 * milliseconds on one timer, which show creates and hide drops. The first and second images come
 * from the cache when they are there, and otherwise they are created here and freed by hide.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class SplashScreen implements Screen {
	private ScreenController controller;
	private ImageCache loader;
	private SoundPlayer sound;

	private String firstImageName;
	private String secondImageName;
	private String thirdImageName;
	private TextFont font;
	private Image firstImage;
	private Image secondImage;
	private Image thirdImage;
	private int nextScreen;

	// how long each splash stage lasts
	public int duration;
	public Timer2 repeat;

	/**
	 * True when show created the image itself rather than taking it from the cache, so hide drops
	 * only those references.
	 */
	public boolean firstImageOwned;
	public boolean secondImageOwned;
	public boolean loaded;
	public int stage = 0;
	public Cell state;
	
	public SplashScreen(GameContext sharedData, Cell sharedState, int splashDuration, String firstImageName, String secondImageName, String thirdImageName, int nextScreen) {
		this.controller = sharedData.navigator;
		this.loader = sharedData.imageCache;
		this.sound = sharedData.sound;
		this.duration = splashDuration;
		this.font = sharedData.font;
		this.firstImageName = firstImageName;
		this.secondImageName = secondImageName;
		this.thirdImageName = thirdImageName;
		this.nextScreen = nextScreen;
		this.state = sharedState;
	}

	public void update(int elapsed) {
		// Stages 0 and 1 reset the timer when they advance; stage 2 does not, since stage 3 only
		// switches.
		if(stage == 0){
			if(repeat.advance(elapsed)){
				repeat.reset();				
				stage = 1;
			}
		}else if(stage == 1){
			if(repeat.advance(elapsed)){
				repeat.reset();				
				stage = 2;
			}
		}
		else if(stage == 2){
			if(repeat.advance(elapsed))
				stage = 3;
		}else if(stage == 3){
			// Runs on the update after stage 3 is reached. The switch hides this screen, which
			// drops the timer.
			controller.switchTo(nextScreen);
		}

	}

	public void paint(Painter g, boolean clean) {
		if(stage == 0){
			g.setColor(0xFFFFFF);
			g.clearScreen();
			int x = ((g.getWidth() - thirdImage.getWidth())/2);
			int y = ((g.getHeight() - thirdImage.getHeight())/2);
			g.drawImage(thirdImage, x, y);
		}
		if(stage == 1){
			g.setColor(0xFFFFFF);
			g.clearScreen();
			int x = ((g.getWidth() - firstImage.getWidth())/2);
			int y = ((g.getHeight() - firstImage.getHeight())/2);
			g.drawImage(firstImage, x, y);
		}

		if(stage == 2){
			g.setColor(0x771801);
			g.clearScreen();
			int x = ((g.getWidth() - secondImage.getWidth())/2);
			int y = ((g.getHeight() - secondImage.getHeight())/2);
			g.drawImage(secondImage, x, y);
		}
	}

	public void show() {
		firstImage = loader.getImage(firstImageName);
		secondImage = loader.getImage(secondImageName);
		firstImageOwned = false;
		secondImageOwned = false;
		loaded = true;
		stage = 0;
		if(firstImage == null) {
			firstImageOwned = true;
			try {
				firstImage = Image.createImage(firstImageName);
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
		}
		if(secondImage == null) {
			secondImageOwned = true;
			try {
				secondImage = Image.createImage(secondImageName);
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// Created on the first show only and kept by hide, so later shows reuse it.
		if(thirdImage == null){
			try{
				thirdImage = Image.createImage(thirdImageName);
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
		}
		repeat = new Timer2(duration);
	}

	public void hide() {
		repeat = null;
		if(firstImageOwned) firstImage = null;
		if(secondImageOwned) secondImage = null;
	}

	/**
	 * Any key first moves stage 0 to stage 1 with a fresh timer. Codes 4, 5 and 18 then step once
	 * more, so from stage 0 or 1 they reach stage 2 with a reset timer.
	 */
	public void keyPressed(int keyCode) {
		if(stage == 0) {
			stage = 1;
			repeat.reset();
		}
		switch (keyCode) {
			case 18:
			case 5:
			case 4:
				if(stage == 0){
					stage = 1;
				}else if(stage == 1){
					stage = 2;
					repeat.reset();
				}
				break;
		}
	}

	public void keyReleased(int keyCode) {}
	public void stopRepeats() { sound.stopAll(); }
	public void markDirty() {}

	/**
	 * A tap skips only stage 0; the later stages run out on the timer.
	 */
	public void pointerPressed(int x, int y) {
		try {
			if(stage == 0) {
				stage = 1;
				repeat.reset();
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	public void pointerReleased(int x, int y) {
	}

}
