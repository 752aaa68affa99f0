/*
 * Holds the one current screen and forwards the loop's update, paint, key and pointer calls to it,
 * printing any error instead of passing it on. A GameHost given through setProvider supplies
 * images, sounds and screens by index, so it must be set before preloadScreens, releaseScreens or
 * switchTo. Switches and forwarded calls are synchronized, so they cannot interleave.
 */
package unnamed;

public class ScreenController {
	public GameLoop owner;
	private GameHost provider;
	private Screen current;
	/**
	 * Set by switchTo and activate and cleared by deactivate; no method here reads it.
	 */
	public boolean active;

	public ScreenController(GameLoop owner) {
		this.owner = owner;
		this.provider = null;
		current = null;
	}

	public void preloadScreens(GameContext sharedData) {
		provider.loadImages(sharedData.imageCache);
		provider.loadSounds(sharedData.sound);
		provider.createScreens(sharedData);
	}

	/**
	 * Frees things in the reverse of preloadScreens' order: screens, then sounds, then images.
	 */
	public void releaseScreens(GameContext sharedData) {
		provider.releaseScreens(sharedData);
		provider.releaseSounds(sharedData.sound);
		provider.releaseImages(sharedData.imageCache);
	}

	/**
	 * The old screen is hidden before the new one is shown, and the time spent on that pair goes
	 * to owner.setSwitchTime. Errors are printed, and gc runs either way.
	 */
	public synchronized void switchTo(int nextScreen) {
		try {
			long currTime = System.currentTimeMillis();
			if (current != null)
				current.hide();
			// A null screen from the provider leaves current null, and forwarded calls then do
			// nothing.
			current = provider.getScreen(nextScreen);
			if (current != null)
				current.show();
			long newTime = System.currentTimeMillis();
			owner.setSwitchTime(newTime-currTime);
			active = true;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		System.gc();
	}

	/**
	 * Hides the current screen and leaves none current without showing another.
	 */
	public synchronized void leaveCurrent() {
		try {
			if (current != null)
				current.hide();
			current = null;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void update(int elapsed) {
		try {
			if (current != null)
				current.update(elapsed);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void paint(Painter g) {
		try {
			// Every forwarded paint passes clean as true, so a screen's own redraw flag never
			// holds back a paint from here.
			if (current != null)
				current.paint(g, true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void keyPressed(int keyCode) {
		try {
			if (current != null)
				current.keyPressed(keyCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void keyReleased(int keyCode) {
		try {
			if (current != null)
				current.keyReleased(keyCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void stopRepeats() {
		try {
			if (current != null)
				current.stopRepeats();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Marks the controller active and asks for a repaint only when a screen is current.
	 */
	public synchronized void activate() {
		try {
			if (current != null) {
				active = true;
				current.markDirty();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void quit() {
		owner.quit();
	}

	public void setProvider(GameHost provider) {
		this.provider = provider;
	}

	public void deactivate() {
		active = false;
	}

	public synchronized void pointerPressed(int x, int y) {
		try {
			if(current != null)
				current.pointerPressed(x, y);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public synchronized void pointerReleased(int x, int y) {
		try {
			if(current != null)
				current.pointerReleased(x, y);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
