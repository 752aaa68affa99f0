/*
 * Shows a picture that goes through three phases driven by bus events. Event 14 stacks rings one
 * by one through scheduled event 29s. A full stack makes it active, so update broadcasts event 5
 * with itself as payload every cooldown. Each event 6 hit awards 250 points and wears down the
 * outer ring, and when no rings remain it broadcasts event 7, schedules event 3 and blinks out
 * over holdTimer. reset must run before each round.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class FadeScene implements EventListener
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

	private ImageCache imageLoader;
	private Image image;
	private EventBus controller;
	private Cell state;

	// ===============================================================
	// - INSTANCE VARIABLES
	// ===============================================================

	private int posX, posY, screenWidth, colorIndex, remaining, score, placed;
	/**
	 * colors[2] is the fresh ring colour, and index 1 then 0 follow as the outer ring takes hits.
	 * colorIndex points at the outer ring's current colour.
	 */
	private int colors[] = new int[3];
	private boolean visible, active, finishing, stackDone, stacking;
	private Timer2 fireTimer, holdTimer, blinkTimer;

	// ===============================================================
	// - CONSTRUCTOR
	// ===============================================================

	public FadeScene(ImageCache loader, EventBus ctr, int width, Cell state)
	{
		imageLoader = loader;
		controller = ctr;
		screenWidth = width;
		this.state = state;
		
		image = imageLoader.getImage("/Omnibot_fade_00.png");
		// Centring uses the width of the first picture only and is not redone when the picture
		// changes.
		posX = MathUtil.toFixed((screenWidth - image.getWidth()) / 2);
		posY = MathUtil.toFixed(GameConstants.omnibotTop);

		colors[0] = 0xff0000;
		colors[1] = 0xf7941d;
		colors[2] = 0xffff00;
		colorIndex = 2;

		fireTimer = new Timer2(2000);
		holdTimer = new Timer2(1500);
		blinkTimer = new Timer2(100);

		// Start in inactive state
		active = false;
		visible = false;
		finishing = false;
		stackDone = false;
		stacking = false;
		placed = 0;
		score = 0;
	}

	// ===============================================================
	// - METHODS
	// ===============================================================

	public int getScore()
	{
		return score;
	}

	public Image getImage()
	{
		return image;
	}

	public int getX()
	{
		return posX;
	}

	public int getY()
	{
		return posY;
	}

	public void draw(Painter ctx)
	{
		// Draw
		if (!visible)
			return;
		
		ctx.drawImage(image, MathUtil.toInt(posX), MathUtil.toInt(posY));
		if (stackDone)
		{
			// Rings are concentric: each next one sits 3 pixels up and left and is 6 pixels wider.
			// With remaining 3 they are 10, 16 and 22 wide, at offsets 44/46, 41/43 and 38/40 from
			// the picture's corner.
			int offset = 44;
			int ptx = MathUtil.toInt(posX);
			int pty = MathUtil.toInt(posY);
			
			int boxX = ptx + offset;
			int boxY = pty + 46;
			
			int boxSize = 10;
			
			for (int i = 0; i < remaining; i++)
			{
				// Only the outermost ring, the one being worn down, shows the hit colour.
				if (i == (remaining - 1))
					ctx.setColor(colors[colorIndex]);
				else
					ctx.setColor(colors[2]);
				
				ctx.drawRoundRect(boxX, boxY, boxSize, boxSize, boxSize, boxSize);
				// A second ring 1 pixel inside makes each outline 2 pixels thick.
				ctx.drawRoundRect(boxX + 1, boxY + 1, boxSize - 2, boxSize - 2, boxSize - 2, boxSize - 2);
				boxX -= 3;
				boxY -= 3;
				boxSize += 6;
			}
		}
		else if (stacking)
		{
			int offset = 44;
			int ptx = MathUtil.toInt(posX);
			int pty = MathUtil.toInt(posY);
			
			int boxX = ptx + offset;
			int boxY = pty + 46;
			
			int boxSize = 10;
			
			for (int i = 0; i < placed;i++)
			{
				ctx.setColor(colors[2]);
				ctx.drawRoundRect(boxX, boxY, boxSize, boxSize, boxSize, boxSize);
				ctx.drawRoundRect(boxX + 1, boxY + 1, boxSize - 2, boxSize - 2, boxSize - 2, boxSize - 2);
				boxX -= 3;
				boxY -= 3;
				boxSize += 6;
			}
		}
	}

	public void update(int deltaTime)
	{
		if (!active)
			return;
		
		if (finishing)
		{
			if (holdTimer.advance(deltaTime))
			{
				holdTimer.reset();
				active = false;
				visible = false;
				finishing = false;
			}
			else if (blinkTimer.advance(deltaTime))
			{
				blinkTimer.reset();
				visible = !visible;
			}
		}
		else
		{
			// Firing starts only after stacking is done, since only the last event 29 sets active.
			if (fireTimer.advance(deltaTime))
			{
				fireTimer.reset();
				controller.broadcastWithPayload(5, this);
			}
		}
	}

	public void onEvent(int impulse, int value, Object obj)
	{
		switch (impulse)
		{
			case 14:
				
				// This also starts stacking
				image = imageLoader.getImage("/Omnibot.png");
				stacking = true;
				
				int offset = 0;
				
				for (int i = 0; i < remaining; i++)
				{
					// With remaining 3, the event 29s are scheduled at 50, 650 and 1250. With
					// remaining 0 none are scheduled, so the scene never becomes active.
					controller.schedule(29, 50 + offset);
					offset += 600;
				}
				
				break;

			case 12:
				image = imageLoader.getImage("/Omnibot_fade_01.png");
				visible = true;
				break;

			case 25:
				image = imageLoader.getImage("/Omnibot_fade_00.png");
				visible = true;
				break;
				
			case 29:
				
				placed++;
				
				if (placed == remaining)
				{
					stacking = false;
					stackDone = true;
					active = true;
				}
				
				break;
			case 6:
				
				controller.broadcastWithValue(8, 250);
				score += 250;
				
				// Three hits strip one ring: colorIndex goes 2 to 1 to 0, and the third hit
				// removes the ring and sets the index back to 2, so a ring is worth 750 points.
				if (colorIndex > 0)
					colorIndex--;
				else
				{
					remaining--;
					colorIndex = 2;
					
					if (remaining == 0)
					{
						// finishing switches update from firing to blinking until holdTimer ends.
						finishing = true;
						controller.broadcast(7);						
						controller.schedule(3, 3000);
					}
				}
				
				break;
		}

	}

	// ===============================================================
	// - ACCESSORS
	// ===============================================================

	public void reset(int blocks, int cooldown)
	{
		image = imageLoader.getImage("/Omnibot_fade_01.png");
		
		// Start in inactive state
		active = false;
		// After reset the scene is visible but inactive, so it draws the picture with no rings
		// until event 14 starts stacking.
		visible = true;
		finishing = false;
		stackDone = false;
		stacking = false;
		
		placed = 0;
		
		fireTimer.setDuration(cooldown);
		fireTimer.reset();

		// Integer division drops leftovers: 10 blocks give 3 rings, and fewer than 3 give none.
		remaining = blocks / 3;
		colorIndex = 2;
		
		holdTimer.reset();
		blinkTimer.reset();
		score = 0;
	}

	// ===============================================================
	// - I/O
	// ===============================================================

}
