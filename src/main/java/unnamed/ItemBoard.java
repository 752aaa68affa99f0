/*
 * Runs two growing arms made of 24 ArmSprite slots: slots 0–11 belong to the left arm and 12–23 to
 * the right. While an arm is ready, its timer adds one active slot per interval. When either arm
 * fills, event 24 is broadcast and both arms shrink back to empty one slot per 100 ms. A slot hit
 * until done (event 15) makes its arm shrink down to and through that slot while the slot flashes;
 * the arm then regrows. Event 14 restarts both arms and event 7 halts them.
 */
package unnamed;

public class ItemBoard implements EventListener {
	private ArmSprite[] slots;

	private EventBus events;

	public boolean leftReady, rightReady;
	private boolean leftRetracting, rightRetracting;

	/**
	 * The growth timers pace extension (2000 ms until setGrowth). The remove timers pace
	 * retraction at one slot per 100 ms. The hold timers flash the hit slot every 50 ms.
	 */
	private Timer2 leftTimer, rightTimer, removeLeftTimer, removeRightTimer;

	private Timer2 leftHoldTimer, rightHoldTimer;

	/**
	 * Each count is the index just past the arm's last active slot: leftCount runs 0..12 and
	 * rightCount runs 12..24, so 0 and 12 mean an empty arm.
	 */
	private int leftCount, rightCount;

	/**
	 * Handed to each newly activated slot; it stays 0 until setGrowth is called.
	 */
	private byte hitsPerSlot;

	private boolean leftHeld, rightHeld;

	public ItemBoard(ImageCache imageCache, EventBus events) {
		this.slots = new ArmSprite[24];
		this.events = events;

		leftReady = false;
		rightReady = false;

		leftRetracting = false;
		rightRetracting = false;

		leftHeld = false;
		rightHeld = false;

		leftTimer = new Timer2(2000);
		rightTimer = new Timer2(2000);

		removeLeftTimer = new Timer2(100);
		removeRightTimer = new Timer2(100);

		leftHoldTimer = new Timer2(50);
		rightHoldTimer = new Timer2(50);

		leftCount = 0;
		rightCount = 12;

		for (int i = 0; i < 24; i++) {
			slots[i] = new ArmSprite(imageCache, i);
		}

		initSlotPositions();
	}

	public void update(int delta) {
		if (leftReady && leftTimer.advance(delta)) {
			leftTimer.reset();

			// The old tip switches to the arm image, then the slot at leftCount is activated and
			// the count grows. For example, with leftCount 3, slot 2 becomes arm, slot 3 is
			// activated and leftCount becomes 4.
			if (leftCount > 0) {
				slots[leftCount - 1].useArmImage();
			}
			slots[leftCount++].activate(hitsPerSlot);

			// we're done filling up the left side
			if (leftCount == 12) {
				// Filling either arm stops growth on both and retracts both arms to their base
				// slots. Hold flags are cleared, so nothing flashes during this full retraction.
				leftReady = false;
				rightReady = false;

				events.broadcast(24);

				// retract both arms back to their first slot
				leftIndex = 0;
				rightIndex = 12;

				removeLeftTimer.reset();
				removeRightTimer.reset();

				leftRetracting = true;
				rightRetracting = true;

				leftHeld = false;
				rightHeld = false;
			}
		}

		if (rightReady && rightTimer.advance(delta)) {
			rightTimer.reset();

			if (rightCount > 12) {
				slots[rightCount - 1].useArmImage();
			}
			slots[rightCount++].activate(hitsPerSlot);

			// we're done filling up the right side
			if (rightCount == 24) {
				leftReady = false;
				rightReady = false;

				events.broadcast(24);

				// retract both arms back to their first slot
				leftIndex = 0;
				rightIndex = 12;

				removeLeftTimer.reset();
				removeRightTimer.reset();

				leftRetracting = true;
				rightRetracting = true;

				leftHeld = false;
				rightHeld = false;
			}
		}

		// Each remove step deactivates the top slot until the count reaches leftIndex, then growth
		// restarts from there. For example, leftCount 7 with leftIndex 3 removes slots 6, 5, 4 and
		// 3 over four steps (400 ms), leaving slot 2 as the clawed tip.
		if (leftRetracting) {
			if (leftHeld && leftHoldTimer.advance(delta)) {
				leftHoldTimer.reset();

				slots[leftIndex].toggleExplosion();
			}
			if (removeLeftTimer.advance(delta)) {
				removeLeftTimer.reset();

				// An arm already back at its slot, such as an empty one, removes nothing.
				if (leftCount > leftIndex) slots[--leftCount].deactivate();

				if (leftCount > 0) {
					slots[leftCount - 1].useClawImage();
				}

				// This check runs in the same step as the last removal, so the arm becomes ready
				// again without an extra 100 ms wait.
				if (leftCount == leftIndex) {
					leftRetracting = false;
					leftReady = true;
					leftTimer.reset();

					slots[leftIndex].useClawImage();
				}
			}
		}

		if (rightRetracting) {
			if (rightHeld && rightHoldTimer.advance(delta)) {
				rightHoldTimer.reset();
				slots[rightIndex].toggleExplosion();
			}
			if (removeRightTimer.advance(delta)) {
				removeRightTimer.reset();
				if (rightCount > rightIndex) slots[--rightCount].deactivate();

				// The bound is 12 rather than 0 so that the right arm never restyles slot 11,
				// which belongs to the left arm.
				if (rightCount > 12) {
					slots[rightCount - 1].useClawImage();
				}
				if (rightCount == rightIndex) {
					rightRetracting = false;
					rightReady = true;
					rightTimer.reset();

					slots[rightIndex].useClawImage();
				}
			}
		}
		
		// All 24 slots are updated and drawn every frame, whatever the counts, so an inactive
		// slot's behaviour rests entirely with ArmSprite.
		for (int i = 0; i < 24; i++) {
			slots[i].update(delta);
		}
	}

	public void draw(Painter painter) {
		for (int i = 0; i < 24; i++) {
			slots[i].draw(painter);
		}
	}

	/**
	 * Each index is the slot its arm shrinks back to: 0 or 12 after a full arm, or the slot that
	 * was hit through.
	 */
	private int leftIndex, rightIndex;

	public void onEvent(int type, int param, Object data) {
		switch (type) {
		// Stops both arms without changing the counts, telling every active slot to retract.
		case 7:
			leftReady = false;
			rightReady = false;

			leftRetracting = false;
			rightRetracting = false;

			for (int i = 0; i < leftCount; i++) {
				slots[i].retract();
			}

			for (int i = 12; i < rightCount; i++) {
				slots[i].retract();
			}

			break;

		// Resets both arms to empty and starts growth. The counts are reset directly, so any slot
		// still active past them is left as it is.
		case 14:
			leftCount = 0;
			rightCount = 12;

			leftTimer.reset();
			rightTimer.reset();

			for (int i = 0; i < 24; i++) {
				slots[i].useClawImage();
			}

			leftReady = true;
			rightReady = true;

			break;

		case 15:
			int subIndex = param;

			// ignore the last slot of either arm
			if (subIndex == leftCount - 1 || subIndex == rightCount - 1) {
				break;
			}

			slots[subIndex].hit();

			// The index tells which arm the broken slot belongs to. That arm stops growing and
			// retracts down to the slot, flashing it while held.
			if (slots[subIndex].isDone()) {
				if (subIndex < 12) {
					leftIndex = subIndex;

					removeLeftTimer.reset();

					leftReady = false;
					leftHeld = true;
					leftRetracting = true;
				} else {
					rightIndex = subIndex;

					removeRightTimer.reset();

					rightReady = false;
					rightHeld = true;
					rightRetracting = true;
				}
			} else {
				// A hit that does not finish the slot only switches it to the arm-down image.
				slots[subIndex].useArmDownImage();
			}
			break;
		}
	}

	public void setGrowth(int interval, byte hitsPerSlot) {
		// interval is the time between two extension steps of each arm; hitsPerSlot is what each
		// new slot takes to break.
		leftTimer.setDuration(interval);
		rightTimer.setDuration(interval);
		this.hitsPerSlot = hitsPerSlot;
	}

	/**
	 * Slot i is placed at GameConstants' slot position numbered i+1, converted to fixed point.
	 */
	private void initSlotPositions() {
		for (int i = 0; i < 24; i++) {
			switch (i) {
			case 0:	slots[i].reset(MathUtil.toFixed(GameConstants.xSlot01), MathUtil.toFixed(GameConstants.ySlot01));break; 
			case 1: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot02), MathUtil.toFixed(GameConstants.ySlot02));break; 
			case 2: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot03), MathUtil.toFixed(GameConstants.ySlot03));break; 
			case 3: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot04), MathUtil.toFixed(GameConstants.ySlot04));break; 
			case 4: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot05), MathUtil.toFixed(GameConstants.ySlot05));break; 
			case 5: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot06), MathUtil.toFixed(GameConstants.ySlot06));break; 
			case 6: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot07), MathUtil.toFixed(GameConstants.ySlot07));break; 
			case 7: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot08), MathUtil.toFixed(GameConstants.ySlot08));break; 
			case 8: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot09), MathUtil.toFixed(GameConstants.ySlot09));break; 
			case 9: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot10), MathUtil.toFixed(GameConstants.ySlot10));break; 
			case 10: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot11), MathUtil.toFixed(GameConstants.ySlot11));break; 
			case 11: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot12), MathUtil.toFixed(GameConstants.ySlot12));break; 
			case 12: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot13), MathUtil.toFixed(GameConstants.ySlot13));break; 
			case 13: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot14), MathUtil.toFixed(GameConstants.ySlot14));break; 
			case 14: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot15), MathUtil.toFixed(GameConstants.ySlot15));break; 
			case 15: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot16), MathUtil.toFixed(GameConstants.ySlot16));break; 
			case 16: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot17), MathUtil.toFixed(GameConstants.ySlot17));break; 
			case 17: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot18), MathUtil.toFixed(GameConstants.ySlot18));break; 
			case 18: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot19), MathUtil.toFixed(GameConstants.ySlot19));break; 
			case 19: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot20), MathUtil.toFixed(GameConstants.ySlot20));break; 
			case 20: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot21), MathUtil.toFixed(GameConstants.ySlot21));break; 
			case 21: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot22), MathUtil.toFixed(GameConstants.ySlot22));break; 
			case 22: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot23), MathUtil.toFixed(GameConstants.ySlot23));break; 
		    case 23: slots[i].reset(MathUtil.toFixed(GameConstants.xSlot24), MathUtil.toFixed(GameConstants.ySlot24));break;
			default: break;
			}
			}
	}

	/**
	 * Returns the board's own array, so changes made by the caller affect the board.
	 */
	public ArmSprite[] getSlots() {
		return slots;
	}
	/**
	 * After this, update and draw would dereference null, since both index every slot.
	 */
	public void clearSlots() {
		for (int i = 0; i < 24; i++) {
			slots[i] = null;
		}
	}
}
