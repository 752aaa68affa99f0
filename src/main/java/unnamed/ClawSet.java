/*
 * Runs one shared set of shots and claws off event-bus impulses. Event 0 fires a shot from a
 * Barrel at most once per spawn interval, event 26 launches an idle trio of claws, event 3 resets
 * everything and may award a flawless bonus, and event 9 clears that bonus. update first expires
 * the timed states and the spawn delay, then updates every shot and claw, and draw paints them in
 * the same order. start must run before play to set speeds, the spawn interval and the ready flag.
 */
package unnamed;

/**
 * Owns 6 shots and 9 claws, each registered with the event bus as a listener. dispose unregisters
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
	/**
	 * Shots are built with ids 0 to 5 and claws with ids 6 to 14. The claws work in three groups
	 * of three, at indices 0-2, 3-5 and 6-8.
	 */
	private Shot[] shots, claws;

	// ===============================================================
	// - INSTANCE VARIABLES
	// ===============================================================

	private Timer2 slowTimer, fastTimer, stickyTimer, spawnTimer;
	/**
	 * ready and spawning form the fire throttle: ready allows one event 0 shot, and spawning then
	 * runs spawnTimer until ready is set again. flawless is set only by start and cleared only by
	 * event 9.
	 */
	private boolean slowOn, fastOn, flawless, stickyOn, ready, spawning;
	
	// ===============================================================
	// - CONSTRUCTOR
	// ===============================================================

	public ClawSet(ImageCache loader, RandomGenerator random, EventBus controller, ShieldPlayer shieldPlayer, BeatTrack beatTrack, int screenWidth, int screenHeight, SoundPlayer soundPlayer, Cell state)
	{	
		shots = new Shot[6];
		claws = new Shot[9];
		this.controller = controller;
		slowTimer = new Timer2(15000);
		fastTimer = new Timer2(15000);
		stickyTimer = new Timer2(15000);
		spawnTimer = new Timer2(1000);
		
		for (int i = 0; i < 6; i++)
		{
			shots[i] = new Shot(loader, random, controller, shieldPlayer, beatTrack.getSlots(), screenWidth, screenHeight, (byte)i, soundPlayer, state);
			this.controller.addListener(shots[i]);
		}
		
		for (int i = 0; i < 9; i++)
		{
			claws[i] = new Shot(loader, random, controller, shieldPlayer, beatTrack.getSlots(), screenWidth, screenHeight, (byte)(i + 6), soundPlayer, state);
			this.controller.addListener(claws[i]);
		}
	}

	// ===============================================================
	// - METHODS
	// ===============================================================

	public void update(int deltaTime)
	{
		// Expiries run before the shots update, so a shot leaves its red, gold or blocked state
		// before its own update in that same frame.
		if (spawning)
		{
			if (spawnTimer.advance(deltaTime))
			{
				spawnTimer.reset();
				ready = true;
				spawning = false;
			}
		}
		
		if (stickyOn)
		{
			if (stickyTimer.advance(deltaTime))
			{
				stickyTimer.reset();
				stickyOn = false;
				
				for (int i = 0; i < 6; i++)
					shots[i].setBlocked(false);			
			}
		}
		
		if (slowOn)
		{		
			if (slowTimer.advance(deltaTime))
			{
				slowTimer.reset();
				slowOn = false;
				
				for (int i = 0; i < 6; i++)
					shots[i].setRed(false);
			}
		}
		
		if (fastOn)
		{		
			if (fastTimer.advance(deltaTime))
			{
				fastTimer.reset();
				fastOn = false;
				
				for (int i = 0; i < 6; i++)
					shots[i].setGold(false);
					
				// Gold is the only state that also applies to claws, so only its expiry clears
				// them too.
				for (int i = 0; i < 9; i++)
					claws[i].setGold(false);
			}
		}
		
		for (int i = 0; i < 6; i++)
			shots[i].update(deltaTime);
			
		for (int i = 0; i < 9; i++)
			claws[i].update(deltaTime);
	}

	public void draw(Painter ctx)
	{
		for (int i = 0; i < 6; i++)
			shots[i].draw(ctx);
		
		for (int i = 0; i < 9; i++)
			claws[i].draw(ctx);
	}

	// ===============================================================
	// - ACCESSORS
	// ===============================================================

	public boolean isFlawless()
	{
		return flawless;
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
				// shots are busy, nothing fires but the spawn delay still starts.
				if (ready)
				{
					// An event 0 that arrives while ready is false is dropped, not queued.
					ready = false;
					
					// The payload must be a Barrel, or the cast throws ClassCastException.
					Barrel barrel = (Barrel)obj;
					int xPos = MathUtil.add(barrel.getPosX(), MathUtil.toFixed(barrel.getImage().getWidth() / 2));
					int yPos = MathUtil.add(barrel.getPosY(), MathUtil.toFixed(barrel.getImage().getHeight()));			
					
					for (int i = 0; i < 6; i++)
					{
						if (!shots[i].isActive())
						{
							shots[i].fire(xPos, yPos, barrel.getSide());
							break;
						}
					}
					
					spawning = true;
				}
				
				break;
				
			case 3:
				
				// The 500 award is broadcast only while flawless, but shots are reset either way.
				if (this.flawless)
					controller.broadcastWithValue(8, 500);
				
				resetClaws();
				break;
				
			case 17:
				
				// A timer left part-run by resetClaws does no harm, because switching a state on
				// always resets its timer first.
				if (!slowOn)
				{
					for (int i = 0; i < 6; i++)
						shots[i].setRed(true);
					
					slowTimer.reset();
					slowOn = true;
				}
				else
					slowTimer.reset();
				
				
				break;
				
			case 18:
				
				if (!fastOn)
				{
					for (int i = 0; i < 6; i++)
						shots[i].setGold(true);
					
					for (int i = 0; i < 9; i++)
						claws[i].setGold(true);
					
					fastTimer.reset();
					fastOn = true;
				}
				else
					fastTimer.reset();
				
				break;
				
			case 19:
				
				if (!stickyOn)
				{
					for (int i = 0; i < 6; i++)
						shots[i].setBlocked(true);
					
					stickyTimer.reset();
					stickyOn = true;
				}
				else
					stickyTimer.reset();
				
				break;
				
			case 26:
				
				// findFreeGroup returns the first group of three idle claws. When it returns 3,
				// every group has at least one active claw and the event launches nothing.
				switch (findFreeGroup())
				{
					case 0:
						
						// The three claws of a group go out at value, and at 768 below and above
						// it through MathUtil.subtract and add, each with true as the second
						// argument.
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

			// Only clears flawless. Shots keep updating and drawing.
			case 9:
				this.flawless = false;
				break;
		}
	}
	
	private byte findFreeGroup()
	{
		// A group with even one active claw is skipped whole, so a launch never mixes claws from
		// different groups.
		if (!claws[0].isActive() && !claws[1].isActive() && !claws[2].isActive())
			return 0;
		
		if (!claws[3].isActive() && !claws[4].isActive() && !claws[5].isActive())
			return 1;
		
		if (!claws[6].isActive() && !claws[7].isActive() && !claws[8].isActive())
			return 2;
		
		return 3;
	}
	
	/**
	 * The first argument goes to every shot's setSpeed. spawnInterval is the delay between shot
	 * spawns.
	 */
	public void start(int speed, int spawnInterval)
	{
		slowOn = false;
		stickyOn = false;
		fastOn = false;
		flawless = true;
		ready = true;
		spawning = false;
		// setDuration takes the new interval, and reset restarts the timer so an old partial count
		// does not carry over.
		spawnTimer.setDuration(spawnInterval);
		spawnTimer.reset();
		
		for (int i = 0; i < 6; i++)
			shots[i].setSpeed(speed);
		
		for (int i = 0; i < 9; i++)
			claws[i].setSpeed(speed);
	}
	
	private void resetClaws()
	{
		// Clears the state flags without resetting their timers or calling setRed, setGold or
		// setBlocked. flawless is also left as it is.
		slowOn = false;
		fastOn = false;
		stickyOn = false;
		
		for (int i = 0; i < 6; i++)
			shots[i].reset();
		
		for (int i = 0; i < 9; i++)
			claws[i].reset();
	}
	
	public void dispose()
	{
		// Listeners are removed before the entries are nulled. After this, update, draw or any
		// impulse that touches the arrays reaches null entries, so dispose has to be the last
		// call.
		for (int i = 0; i < 6; i++)
		{
			controller.removeListener(shots[i]);
			shots[i] = null;
		}
			
		for (int i = 0; i < 9; i++)
		{
			controller.removeListener(claws[i]);
			claws[i] = null;
		}
	}

}
