package unnamed;

/**
 * Owns 6 arms and 9 claws, each registered with the event bus as a listener. dispose unregisters
 * them. Events 17, 18 and 19 switch on timed red, gold and blocked states, and a repeat event
 * restarts that timer rather than adding time.
 */
public class ClawSet implements EventListener 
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

	private EventBus controller;
	private Shot[] arms, claws;

	// ===============================================================
	// - INSTANCE VARIABLES
	// ===============================================================

	private Timer2 closeTimer, releaseTimer, lockTimer, spawnTimer;
	private boolean closing, releasing, active, locking, ready, spawning;
	
	// ===============================================================
	// - CONSTRUCTOR
	// ===============================================================

	public ClawSet(ImageCache loader, RandomGenerator random, EventBus controller, ShieldPlayer shieldPlayer, BeatTrack beatTrack, int clawX, int clawY, SoundPlayer soundPlayer, Cell state)
	{	
		arms = new Shot[6];
		claws = new Shot[9];
		this.controller = controller;
		closeTimer = new Timer2(15000);
		releaseTimer = new Timer2(15000);
		lockTimer = new Timer2(15000);
		spawnTimer = new Timer2(1000);
		
		for (int i = 0; i < 6; i++)
		{
			arms[i] = new Shot(loader, random, controller, shieldPlayer, beatTrack.getSlots(), clawX, clawY, (byte)i, soundPlayer, state);
			this.controller.addListener(arms[i]);
		}
		
		for (int i = 0; i < 9; i++)
		{
			// Ids continue from 6 so every shot gets a distinct id from 0 to 14.
			claws[i] = new Shot(loader, random, controller, shieldPlayer, beatTrack.getSlots(), clawX, clawY, (byte)(i + 6), soundPlayer, state);
			this.controller.addListener(claws[i]);
		}
	}

	// ===============================================================
	// - METHODS
	// ===============================================================

	public void update(int deltaTime)
	{
		// ready stays false until spawnTimer expires, so at most one arm fires per spawn interval.
		if (spawning)
		{
			if (spawnTimer.advance(deltaTime))
			{
				spawnTimer.reset();
				ready = true;
				spawning = false;
			}
		}
		
		if (locking)
		{
			if (lockTimer.advance(deltaTime))
			{
				lockTimer.reset();
				locking = false;
				
				for (int i = 0; i < 6; i++)
					arms[i].setBlocked(false);			
			}
		}
		
		if (closing)
		{		
			if (closeTimer.advance(deltaTime))
			{
				closeTimer.reset();
				closing = false;
				
				for (int i = 0; i < 6; i++)
					arms[i].setRed(false);
			}
		}
		
		if (releasing)
		{		
			if (releaseTimer.advance(deltaTime))
			{
				releaseTimer.reset();
				releasing = false;
				
				for (int i = 0; i < 6; i++)
					arms[i].setGold(false);
					
				for (int i = 0; i < 9; i++)
					claws[i].setGold(false);
			}
		}
		
		for (int i = 0; i < 6; i++)
			arms[i].update(deltaTime);
			
		for (int i = 0; i < 9; i++)
			claws[i].update(deltaTime);
	}

	public void draw(Painter ctx)
	{
		for (int i = 0; i < 6; i++)
			arms[i].draw(ctx);
		
		for (int i = 0; i < 9; i++)
			claws[i].draw(ctx);
	}

	// ===============================================================
	// - ACCESSORS
	// ===============================================================

	public boolean isActive()
	{
		return active;
	}
	
	// ===============================================================
	// - I/O
	// ===============================================================

	public void onEvent(int impulse, int value, Object obj)
	{
		switch (impulse)
		{
			case 0:
				
				// Fires one idle arm from the bottom-centre of the Barrel payload. For an image 20
				// wide and 30 high, x is posX+toFixed(10) and y is posY+toFixed(30). If all six
				// arms are busy, nothing fires but the spawn delay still starts.
				if (ready)
				{
					ready = false;
					
					Barrel tmpNode = (Barrel)obj;
					int xPos = MathUtil.add(tmpNode.getPosX(), MathUtil.toFixed(tmpNode.getImage().getWidth() / 2));
					int yPos = MathUtil.add(tmpNode.getPosY(), MathUtil.toFixed(tmpNode.getImage().getHeight()));			
					
					for (int i = 0; i < 6; i++)
					{
						if (!arms[i].isActive())
						{
							arms[i].fire(xPos, yPos, tmpNode.getSide());
							break;
						}
					}
					
					spawning = true;
				}
				
				break;
				
			case 3:
				
				// The 500 award is broadcast only while active, but shots are reset either way.
				if (this.active)
					controller.broadcastWithValue(8, 500);
				
				resetClaws();
				break;
				
			case 17:
				
				if (!closing)
				{
					for (int i = 0; i < 6; i++)
						arms[i].setRed(true);
					
					closeTimer.reset();
					closing = true;
				}
				else
					closeTimer.reset();
				
				
				break;
				
			case 18:
				
				if (!releasing)
				{
					for (int i = 0; i < 6; i++)
						arms[i].setGold(true);
					
					for (int i = 0; i < 9; i++)
						claws[i].setGold(true);
					
					releaseTimer.reset();
					releasing = true;
				}
				else
					releaseTimer.reset();
				
				break;
				
			case 19:
				
				if (!locking)
				{
					for (int i = 0; i < 6; i++)
						arms[i].setBlocked(true);
					
					lockTimer.reset();
					locking = true;
				}
				else
					lockTimer.reset();
				
				break;
				
			// Launches the first fully idle group of three claws at value-768, value and value+768
			// in fixed point. If no group is free, the event is dropped.
			case 26:
				
				switch (findActiveGroup())
				{
					case 0:
						
						claws[0].launch(MathUtil.subtract(value, 768), true);
						claws[1].launch(value, true);
						claws[2].launch(MathUtil.add(value, 768), true);
						
						break;
					case 1:
						
						claws[3].launch(MathUtil.subtract(value, 768), true);
						claws[4].launch(value, true);
						claws[5].launch(MathUtil.add(value, 768), true);
						
						break;
					case 2:
						
						claws[6].launch(MathUtil.subtract(value, 768), true);
						claws[7].launch(value, true);
						claws[8].launch(MathUtil.add(value, 768), true);
						
						break;
						
					default:
						break;
				}
				
				break;

			// Only clears active. Shots keep updating and drawing.
			case 9:
				this.active = false;
				break;
		}
	}
	
	private byte findActiveGroup()
	{
		// A group counts as free only when all three of its claws are inactive.
		if (!claws[0].isActive() && !claws[1].isActive() && !claws[2].isActive())
			return 0;
		
		if (!claws[3].isActive() && !claws[4].isActive() && !claws[5].isActive())
			return 1;
		
		if (!claws[6].isActive() && !claws[7].isActive() && !claws[8].isActive())
			return 2;
		
		return 3;
	}
	
	/**
	 * The first argument goes to every shot's setSpeed. spawnTimes is the delay between arm
	 * spawns.
	 */
	public void start(int startX, int spawnTimes)
	{
		closing = false;
		locking = false;
		releasing = false;
		active = true;
		ready = true;
		spawning = false;
		spawnTimer.setDuration(spawnTimes);
		spawnTimer.reset();
		
		for (int i = 0; i < 6; i++)
			arms[i].setSpeed(startX);
		
		for (int i = 0; i < 9; i++)
			claws[i].setSpeed(startX);
	}
	
	/**
	 * Clears the timed states without reverting red, gold or blocked on the shots themselves.
	 */
	private void resetClaws()
	{
		closing = false;
		releasing = false;
		locking = false;
		
		for (int i = 0; i < 6; i++)
			arms[i].reset();
		
		for (int i = 0; i < 9; i++)
			claws[i].reset();
	}
	
	/**
	 * Arrays are nulled, so update, draw or events after this throw NullPointerException.
	 */
	public void dispose()
	{
		for (int i = 0; i < 6; i++)
		{
			controller.removeListener(arms[i]);
			arms[i] = null;
		}
			
		for (int i = 0; i < 9; i++)
		{
			controller.removeListener(claws[i]);
			claws[i] = null;
		}
	}

}
