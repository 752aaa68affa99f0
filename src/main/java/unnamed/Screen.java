/*
 * Contract that ScreenController forwards to: show and hide on switches, timed update, paint, key
 * and pointer input, stopping repeats and marking for repaint.
 */
package unnamed;

public interface Screen {
	public abstract void update(int elapsed);
	public abstract void paint(Painter g, boolean clean);
	public abstract void show();
	public abstract void hide();
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	public abstract void stopRepeats();
	public abstract void markDirty();
	public abstract void pointerPressed(int x, int y);
	public abstract void pointerReleased(int x, int y);
}
