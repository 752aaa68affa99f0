/*
 * Wraps a Graphics so the drawing code uses one shared instance. wrap stores the Graphics on the
 * single static Painter and returns it, and each draw call then goes to that Graphics, with a
 * top-left anchor where the call takes one. width and height are only what setWidth and setHeight
 * last stored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter
{
	private static Painter instance = new Painter();
	
	public static Painter getInstance()
	{
		return instance;
	}
	
	public static Painter wrap(Graphics g)
	{
		// Each wrap replaces the Graphics for every holder of the instance, so a drawing pass must
		// finish before the next wrap.
		instance.setGraphics(g);
		return instance;
	}
	
	// ===============================================================
	// - CONSTANTS
	// ===============================================================
	
	// ===============================================================
	// - CONTROLLERS
	// ===============================================================
	
	// ===============================================================
	// - REFERENCES
	// ===============================================================
	
	private Graphics graphics;
	
	// ===============================================================
	// - INSTANCE VARIABLES
	// ===============================================================
	
	private int width, height;
	
	public TextFont font;
	
	// ===============================================================
	// - METHODS
	// ===============================================================
	
	public void clearScreen()
	{
		// Clears with whatever colour setColor last set. With width and height still at 0 it fills
		// nothing.
		graphics.fillRect(0, 0, width, height);
	}

	public void drawChar(char chr, int x, int y)
	{
		// TOP | LEFT makes x and y the top-left corner of the character cell.
		graphics.drawChar(chr, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawImage(Image sprite, int x, int y)
	{
		graphics.drawImage(sprite, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * An arcWidth and arcHeight equal to the box size draw a circle.
	 */
	public void drawRoundRect(int boxX, int boxY, int boxWidth, int boxHeight, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(boxX, boxY, boxWidth, boxHeight, arcWidth, arcHeight);
	}
	
	public void drawString(String str, int x, int y)
	{
		graphics.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public void fillRect(int x, int y, int w, int h)
	{
		graphics.fillRect(x, y, w, h);
	}
	
	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setClip(int x, int y, int w, int h)
	{
		graphics.setClip(x, y, w, h);
	}
	
	public void setColor(int color)
	{
		graphics.setColor(color);
	}

	// ===============================================================
	// - ACCESSORS
	// ===============================================================

	public void setGraphics(Graphics g)
	{
		graphics = g;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setFont(TextFont f) {
		font = f;
		// setGraphics has to come first, since the font is pushed into the current Graphics right
		// away.
		graphics.setFont(font.getFont());
	}

	// ===============================================================
	// - I/O
	// ===============================================================

}
