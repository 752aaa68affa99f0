package unnamed;

/**
 * The MIDlet side of GameLoop.quit: stops the loop and ends the application.
 */
public interface ExitListener {
	public abstract void quit();
}
