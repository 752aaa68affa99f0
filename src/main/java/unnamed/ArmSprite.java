/*
 * Holds one claw or arm picture at a fixed position and drives its show-hide cycle. activate makes
 * it visible and sets a hit limit, retract starts the timed blink-out that update runs, and draw
 * paints it only while visible. hit and isDone count hits against that limit. The use...Image
 * methods and toggleExplosion swap which loaded picture draw uses.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Claw or arm sprite. While active and retracting, it blinks every blinkTimer period until
 * retractTimer expires, then it deactivates and hides.
 */
public class ArmSprite
{
	// ===============================================================
	// - CONSTANTS
	// ===============================================================

	// ===============================================================
	// - CONTROLLERS
	// ===============================================================

	// ===============================================================
	// - REFERENCES
	// ===============================================================

	private ImageCache loader;
	private Image image;

	// ===============================================================
	// - INSTANCE VARIABLES
	// ===============================================================

	private Timer2 retractTimer;
	private Timer2 blinkTimer;
	private int x, y, slot;
	/**
	 * explodeFrame picks which explosion picture toggleExplosion loads next. limit stays 0 until
	 * the first activate, so isDone returns true before then.
	 */
	private byte explodeFrame, counter, limit;
	private boolean active, visible, retracting;
	
	// ===============================================================
	// - CONSTRUCTOR
	// ===============================================================

	public ArmSprite(ImageCache loader, int slot)
	{
		this.loader = loader;
		this.slot = slot;
		image = this.loader.getImage("/claw.png");

		// Start in inactive state
		x = 0;
		y = 0;
		active = false;
		retracting = false;
		visible = false;
		retractTimer = new Timer2(1500);
		blinkTimer = new Timer2(100);
		explodeFrame = 0;
		
		counter = 0;
	}

	// ===============================================================
	// - METHODS
	// ===============================================================
	
	public void update(int deltaTime)
	{
		if (!active)
			return;
		
		if (retracting)
		{
			// The retract expiry is checked before the blink, so on the frame it runs out the
			// sprite ends hidden whatever blink phase it was in.
			if (retractTimer.advance(deltaTime))
			{
				retractTimer.reset();
				active = false;
				visible = false;
				retracting = false;
			}
			else if (blinkTimer.advance(deltaTime))
			{
				blinkTimer.reset();
				visible = !visible;
			}
		}
	}
	
	public void draw(Painter ctx)
	{
		// Draw
		if (!visible)
			return;
		
		// x and y go through MathUtil.toInt, so reset must be given positions in the units that
		// toInt converts from.
		ctx.drawImage(image, MathUtil.toInt(x), MathUtil.toInt(y));
	}

	// ===============================================================
	// - ACCESSORS
	// ===============================================================

	public void reset(int startX, int startY)
	{
		// Moves the sprite and clears its flags and hit count, but leaves the timers and limit
		// untouched.
		x = startX;
		y = startY;
		active = false;
		retracting = false;
		visible = false;
		counter = 0;
	}
	
	public void deactivate()
	{
		// retracting is left set here. update ignores it while inactive, and the next activate
		// clears it.
		active = false;
		visible = false;
	}
	
	public void retract()
	{
		// This has an effect only while active, and calling it again does not restart the retract
		// timer.
		retracting = true;
	}
	
	public void activate(byte limit)
	{
		counter = 0;
		this.limit = limit;
		active = true;
		visible = true;
		retracting = false;
		retractTimer.reset();
		blinkTimer.reset();
	}
	
	public void hit()
	{
		counter++;
	}
	
	public boolean isDone()
	{
		// With limit 3, three hit calls after activate make this true.
		if (counter >= limit)
			return true;
		
		return false;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void useArmImage()
	{
		image = loader.getImage("/Arm.png");
	}
	
	public void useArmDownImage()
	{
		image = loader.getImage("/Arm_D.png");
	}
	
	public void useClawImage()
	{
		image = loader.getImage("/claw.png");
	}
	
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public Image getImage()
	{
		return image;
	}

	public int getSlot()
	{
		return slot;
	}
	
	public void toggleExplosion()
	{
		// Each call flips between the two explosion pictures, starting from _00 after
		// construction.
		if (explodeFrame == 0)
		{
			image = loader.getImage("/Arm_eplode_00.png");
			explodeFrame = 1;
		}
		else
		{
			image = loader.getImage("/Arm_eplode_01.png");
			explodeFrame = 0;
		}
	}
	
	// ===============================================================
	// - I/O
	// ===============================================================

}
