package unnamed;

/**
 * Spawns barrels into a pool of 16 {@link Barrel} slots in two passes.
 *
 * <p>The first pass spawns barrels on a four-lane pattern and marks the
 * spawns listed in the scripted arrays. The optional second pass spawns
 * plain barrels on a two-lane pattern. The track also counts hits and
 * misses and decides when a pass is over.</p>
 */
public class BeatTrack implements EventListener {

    /** Number of barrel slots. */
    private static final int MAX_SLOTS = 16;

    /** Pooled barrel slots. */
    private Barrel[] slots = new Barrel[MAX_SLOTS];

    /** Event bus for propagating barrel hit and beat events. */
    private EventBus events;

    /** Shared state whose level selects level-specific behaviour. */
    private Cell state;

    /** Timer controlling delay between automatic barrel spawns. */
    private Timer2 pauseTimer;

    /** Whether the track is currently running. */
    private boolean running;

    /** Number of barrels to spawn in the first pass. */
    private int targetCount;

    /** Expected number of correct barrel hits for this sequence. */
    private int expectedHits;

    /** Number of barrels to spawn in the second pass. */
    private int limit;

    /** Whether the second pass is active. */
    private boolean secondPass;

    /** Number of barrels spawned so far in the current pass. */
    private int spawned;

    /** Index into the scripted spawn and variant arrays. */
    private int scriptIndex;

    /** Number of special (variant 1) barrels hit in the current sequence. */
    private int specialHits;

    /** Number of plain barrels hit in the current sequence. */
    private int plainHits;

    /** Random number generator for lane assignment. */
    private RandomGenerator random;

    /** Fire interval of barrels spawned in the first and third lanes. */
    private int leftFireInterval;

    /** Fire interval of barrels spawned in the second and fourth lanes. */
    private int rightFireInterval;

    /** Speed of each spawned barrel. */
    private int speed;

    /** Number of beat events received in the current pass. */
    private int beatCount;

    /**
     * 1-based spawn numbers on which a scripted barrel appears.
     */
    private byte[] beatTicks;

    /** Power-up kind of each scripted spawn. */
    private byte[] beatValues;

    /** Lane used for the previous spawn (1-4, 0 for none yet). */
    private byte lastSide;

    /** True when the hit count reached the expected number of hits. */
    private boolean perfect;

    /**
     * Creates a new BeatTrack and initialises all barrel slots.
     *
     * @param imageCache  the image loader
     * @param random      the random number generator
     * @param events      the global event bus
     * @param screenWidth value passed to each barrel
     * @param state       the shared state cell
     */
    public BeatTrack(ImageCache imageCache, RandomGenerator random,
                     EventBus events, int screenWidth, Cell state) {
        this.events = events;
        this.state = state;
        this.random = random;
        // Uses a 2000 ms spawn interval until start() sets the real one.
        pauseTimer = new Timer2(2000);
        running = false;
        spawned = 0;
        beatCount = 0;
        scriptIndex = 0;
        specialHits = 0;
        plainHits = 0;
        secondPass = false;
        perfect = false;
        lastSide = 0;

        // Each barrel gets its slot index. All 16 are created once here and reused by every pass.
        for (int i = 0; i < MAX_SLOTS; i++) {
            slots[i] = new Barrel(imageCache, events, i, screenWidth);
        }
    }

    /**
     * Advances all barrels and handles automatic spawning.
     *
     * @param delta elapsed time in milliseconds
     */
    public void update(int delta) {
        if (!running) {
            return;
        }

        // Second pass: spawn on a two-lane pattern
        if (secondPass && spawned < limit) {
            if (pauseTimer.advance(delta)) {
                // The timer is reset before a free slot is searched. When all 16 slots are active,
                // the spawn is skipped, spawned is not incremented and the next try waits a full
                // interval.
                pauseTimer.reset();
                int laneY;
                int side;
                int fireInterval;
                for (int i = 0; i < MAX_SLOTS; i++) {
                    if (!slots[i].isActive()) {
                        // The two-lane pattern alternates strictly: after lane 1 both cases give
                        // lane 2, and after lane 2 both give lane 1. Only the first spawn of the
                        // pass, with lastSide 0, is random.
                        int r = random.next() % 2;
                        switch (r) {
                            case 0:
                                if (lastSide != 0x01) {
                                    laneY = GameConstants.laneTop;
                                    side = 0;
                                    fireInterval = leftFireInterval;
                                    lastSide = 0x01;
                                } else {
                                    // Lane 2 sits one barrel height plus laneGap below laneTop,
                                    // the same position the four-lane pattern uses.
                                    laneY = GameConstants.laneTop + slots[i].getImage().getHeight()
                                            + GameConstants.laneGap;
                                    side = 0x01;
                                    fireInterval = rightFireInterval;
                                    lastSide = 0x02;
                                }
                                break;
                            case 1:
                                if (lastSide != 0x02) {
                                    laneY = GameConstants.laneTop + slots[i].getImage().getHeight()
                                            + GameConstants.laneGap;
                                    side = 0x01;
                                    fireInterval = rightFireInterval;
                                    lastSide = 0x02;
                                } else {
                                    laneY = GameConstants.laneTop;
                                    side = 0;
                                    fireInterval = leftFireInterval;
                                    lastSide = 0x01;
                                }
                                break;
                            default:
                                laneY = 0;
                                side = 0;
                                fireInterval = 0;
                                break;
                        }
                        // Second-pass barrels always get type 0 and variant value 0, so none of
                        // them is scripted.
                        slots[i].spawn(MathUtil.toFixed(speed),
                                MathUtil.toFixed(laneY),
                                fireInterval,
                                (byte) side,
                                (byte) 0,
                                (byte) 0);
                        spawned++;
                        break;
                    }
                }
            }
        }

        // First pass: normal spawning
        if (!secondPass && spawned < targetCount) {
            if (pauseTimer.advance(delta)) {
                pauseTimer.reset();
                spawnNext();
            }
        }

        // Barrels keep moving after spawning stops, until the pass ends and resetSlots deactivates
        // them.
        for (int i = 0; i < MAX_SLOTS; i++) {
            slots[i].update(delta);
        }
    }

    /**
     * Renders all barrels onto the paint surface.
     *
     * @param painter the drawing surface
     */
    public void paint(Painter painter) {
        if (!running) {
            return;
        }
        for (int i = 0; i < MAX_SLOTS; i++) {
            slots[i].draw(painter);
        }
    }

    /**
     * Global event handler for barrel hits and beats.
     *
     * @param eventId the event identifier
     * @param value   event-specific integer argument
     * @param payload optional event-specific object argument
     */
    public void onEvent(int eventId, int value, Object payload) {
        switch (eventId) {
            case 1: {
                // Event 1 must carry the hit Barrel as its payload.
                Barrel hit = (Barrel) payload;
                // Variant 1 counts as a special hit, sends 150 on event 8 and forwards the barrel on event
                // 16. Any other variant counts as a plain hit and sends 50.
                if (hit.getVariant() == 1) {
                    specialHits++;
                    events.broadcastWithValue(8, 150);
                    events.broadcastWithPayload(16, hit);
                } else {
                    plainHits++;
                    events.broadcastWithValue(8, 50);
                }
                // Listeners of events 8 and 16 run synchronously and see the barrel before it is
                // marked hit.
                hit.markHit();
                break;
            }

            case 3: {
                // Event 3 clears the barrels only on levels that are multiples of 5.
                if (state.level % 5 == 0) {
                    resetSlots();
                }
                break;
            }

            case 11: {
                // beatCount is driven by event 11, independent of how many barrels were actually
                // spawned.
                beatCount++;
                if (!secondPass) {
                    // Integer half: a targetCount of 9 triggers on beat 4. A targetCount of 1
                    // gives 0, which beatCount never equals after its increment, so nothing is
                    // sent.
                    if (beatCount == targetCount / 2) {
                        switch (state.level % 5) {
                            case 2:
                                events.broadcast(25);
                                break;
                            case 3:
                                events.broadcast(12);
                                break;
                        }
                    }
                    if (beatCount == targetCount) {
                        // Compared only at the end of the first pass. specialHits is not reset for
                        // the second pass, so it keeps counting across both passes.
                        if (specialHits == expectedHits) {
                            events.broadcastWithValue(8, 500);
                            perfect = true;
                        }

                        // Only levels that are multiples of 5 can have a second pass, and only
                        // when limit > 0.
                        if (state.level % 5 == 0) {
                            events.broadcast(14);
                            resetSlots();
                            if (limit > 0) {
                                // The counters and lastSide are cleared so the second pass starts
                                // at spawn 1 and beat 1 with a random first lane. specialHits and
                                // plainHits carry over.
                                spawned = 0;
                                pauseTimer.reset();
                                beatCount = 0;
                                lastSide = 0;
                                secondPass = true;
                            } else {
                                running = false;
                            }
                        } else {
                            // Other levels end the track now and queue event 3 for 3000 ms later.
                            events.schedule(3, 3000);
                            resetSlots();
                            running = false;
                        }
                    }
                } else {
                    // The second pass ends after limit beats, whether or not limit barrels were
                    // spawned.
                    if (beatCount == limit) {
                        secondPass = false;
                        resetSlots();
                        running = false;
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /** Deactivates every barrel slot. */
    public void resetSlots() {
        for (int i = 0; i < MAX_SLOTS; i++) {
            slots[i].deactivate();
        }
    }

    /**
     * Starts a new sequence with the given parameters.
     *
     * @param target    barrels to spawn in the first pass
     * @param max       barrels to spawn in the second pass (0 to skip)
     * @param leftFireInterval  fire interval for the first and third lanes
     * @param rightFireInterval fire interval for the second and fourth lanes
     * @param speed     speed of spawned barrels
     * @param interval  spawn interval in milliseconds
     * @param expected  number of correct hits expected
     * @param ticks     array of 1-based spawn numbers for scripted barrels
     * @param values    array of power-up kinds for scripted spawns
     */
    public void start(int target, int max, int leftFireInterval, int rightFireInterval, int speed,
                      int interval, int expected, byte[] ticks, byte[] values) {
        this.targetCount = target;
        this.limit = max;
        spawned = 0;
        beatCount = 0;
        this.leftFireInterval = leftFireInterval;
        this.rightFireInterval = rightFireInterval;
        this.speed = speed;
        pauseTimer.setDuration(interval);
        pauseTimer.reset();
        this.expectedHits = expected;
        // The arrays are stored as given. They need at least expected entries, because spawnNext
        // reads them at scriptIndex while it is below expectedHits.
        this.beatTicks = ticks;
        this.beatValues = values;
        scriptIndex = 0;
        specialHits = 0;
        plainHits = 0;
        lastSide = 0;
        secondPass = false;
        perfect = false;
        running = true;
        // Every field spawnNext reads is set above. The first barrel spawns at once, so spawned
        // starts at 1 and the timer measures the gap to the second barrel.
        spawnNext();
    }

    /**
     * Returns the number of plain barrels hit during the last sequence.
     *
     * @return plain hits
     */
    public int getPlainHits() {
        return plainHits;
    }

    /**
     * Returns the number of special barrels hit during the last sequence.
     *
     * @return special hits
     */
    public int getSpecialHits() {
        return specialHits;
    }

    /**
     * Returns whether the hit count reached the expected number of hits
     * in the last first pass.
     *
     * @return true for perfect completion
     */
    public boolean isPerfect() {
        // Only start() clears this flag and only the end of a first pass sets it.
        return perfect;
    }

    /**
     * Spawns the next barrel in the first pass.
     * Uses the scripted variant when the next spawn number matches the current scripted entry.
     */
    private void spawnNext() {
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (slots[i].isActive()) {
                continue;
            }

            int laneY;
            int side;
            int fireInterval;
            // r picks lane r + 1. If that equals the previous lane, the next lane is used instead
            // (4 wraps to 1), so no lane is used twice in a row.
            int r = random.next() % 4;
            switch (r) {
                case 0:
                    if (lastSide != 0x01) {
                        laneY = GameConstants.laneTop;
                        side = 0;
                        // Odd lanes use side 0 and leftFireInterval; even lanes use side 1 and
                        // rightFireInterval.
                        fireInterval = leftFireInterval;
                        lastSide = 0x01;
                    } else {
                        // Lane k (1-4) sits (k - 1) * (image height + laneGap) below laneTop. With
                        // height 20 and gap 4, lane 3 is 48 below.
                        laneY = GameConstants.laneTop + slots[i].getImage().getHeight()
                                + GameConstants.laneGap;
                        side = 0x01;
                        fireInterval = rightFireInterval;
                        lastSide = 0x02;
                    }
                    break;
                case 1:
                    if (lastSide != 0x02) {
                        laneY = GameConstants.laneTop + slots[i].getImage().getHeight()
                                + GameConstants.laneGap;
                        side = 0x01;
                        fireInterval = rightFireInterval;
                        lastSide = 0x02;
                    } else {
                        laneY = GameConstants.laneTop
                                + 2 * (slots[i].getImage().getHeight() + GameConstants.laneGap);
                        side = 0;
                        fireInterval = leftFireInterval;
                        lastSide = 0x03;
                    }
                    break;
                case 2:
                    if (lastSide != 0x03) {
                        laneY = GameConstants.laneTop
                                + 2 * (slots[i].getImage().getHeight() + GameConstants.laneGap);
                        side = 0;
                        fireInterval = leftFireInterval;
                        lastSide = 0x03;
                    } else {
                        laneY = GameConstants.laneTop
                                + 3 * (slots[i].getImage().getHeight() + GameConstants.laneGap);
                        side = 0x01;
                        fireInterval = rightFireInterval;
                        lastSide = 0x04;
                    }
                    break;
                case 3:
                    if (lastSide != 0x04) {
                        laneY = GameConstants.laneTop
                                + 3 * (slots[i].getImage().getHeight() + GameConstants.laneGap);
                        side = 0x01;
                        fireInterval = rightFireInterval;
                        lastSide = 0x04;
                    } else {
                        laneY = GameConstants.laneTop;
                        side = 0;
                        fireInterval = leftFireInterval;
                        lastSide = 0x01;
                    }
                    break;
                default:
                    laneY = 0;
                    side = 0;
                    fireInterval = 0;
                    break;
            }

            // Check if this is a scripted barrel
            int type = 0;
            byte props = 0;
            // spawned + 1 is the 1-based number of this spawn. Only the current entry is compared,
            // so ticks must ascend. With ticks {2, 5} the second and fifth spawns are scripted,
            // but an entry at or below an already passed number blocks every later entry.
            if (scriptIndex < expectedHits && spawned + 1 == beatTicks[scriptIndex]) {
                type = 1;
                props = beatValues[scriptIndex];
                scriptIndex++;
            }

            slots[i].spawn(MathUtil.toFixed(speed),
                    MathUtil.toFixed(laneY),
                    fireInterval,
                    (byte) side,
                    (byte) type,
                    props);
            // Counted only when a free slot was found. With all slots active nothing spawns and
            // the script position stays put.
            spawned++;
            break;
        }
    }

    public Barrel[] getSlots() {
        // Returns the pool array itself, so changes made by the caller affect the track.
        return slots;
    }

    public void clearSlots() {
        // After this, update, paint and resetSlots would dereference null slots, so the track
        // cannot be used again.
        for (int i = 0; i < MAX_SLOTS; i++) {
            slots[i] = null;
        }
    }
}
