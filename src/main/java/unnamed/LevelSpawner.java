/*
 * Plays a timed sequence of 20 Explosion effects placed on the GameConstants group 3 slots. Event
 * 7 switches it on, rewinds the sequence and schedules twenty events 30, one every 75 time units,
 * and each event 30 starts the next effect. Event 3 only stops update and draw; effects already
 * started and events already scheduled are left as they are. The constructor fills and positions
 * the pool, and reset empties it for good.
 */
package unnamed;

public class LevelSpawner implements EventListener {
    // -- constants --
    private static final int POOL_SIZE = 20;

    // -- fields --
    private Explosion[] spawns;
    private EventBus listener;
    /**
     * False by default, so nothing updates or draws before the first event 7.
     */
    private boolean active;
    /**
     * Index of the next effect to start. It keeps growing past 20 and is rewound only by event 7.
     */
    private int spawnIndex;

    public LevelSpawner(ImageCache imageCache, EventBus listener) {
        this.spawns = new Explosion[POOL_SIZE];
        this.listener = listener;

        for (int i = 0; i < POOL_SIZE; i++) {
            this.spawns[i] = new Explosion(imageCache, i);
        }

        // Positions are set once here and never change afterwards; restarting the sequence reuses
        // the same spots.
        initSpawns();
    }

    public void update(int dt) {
        if (!this.active) return;

        for (int i = 0; i < POOL_SIZE; i++) {
            this.spawns[i].update(dt);
        }
    }

    public void draw(Painter painter) {
        if (!this.active) return;

        for (int i = 0; i < POOL_SIZE; i++) {
            this.spawns[i].paint(painter);
        }
    }

    public void onEvent(int eventId, int value, Object data) {
        switch (eventId) {
            // Events 30 still pending keep arriving after this and still start effects. Those
            // effects are neither updated nor painted until the next event 7.
            case 3:
                this.active = false;
                break;

            // The delays run 0, 75, up to 1425. A second event 7 before the last one rewinds
            // spawnIndex, so the older pending events 30 also advance the new sequence and it
            // finishes sooner.
            case 7:
                this.active = true;
                this.spawnIndex = 0;
                int delay = 0;
                // schedule one spawn step every 75 ms
                for (int i = 0; i < POOL_SIZE; i++) {
                    this.listener.schedule(30, delay);
                    delay += 75;
                }
                break;

            case 30:
                // Each event 30 starts the next effect in order. Events 30 still pending from an
                // earlier event 7 find the pool used up and start nothing.
                if (this.spawnIndex < POOL_SIZE) this.spawns[this.spawnIndex].start();
                this.spawnIndex++;
                break;
        }
    }

    /**
     * Effect i goes to slot 25 + i. For example, effect 0 sits at (xSlot25, ySlot25) = (68, 185)
     * with the default bases, converted with toFixed to match the effects' units.
     */
    private void initSpawns() {
        for (int i = 0; i < POOL_SIZE; i++) {
            switch (i) {
                case 0:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot25), MathUtil.toFixed(GameConstants.ySlot25));
                    break;
                case 1:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot26), MathUtil.toFixed(GameConstants.ySlot26));
                    break;
                case 2:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot27), MathUtil.toFixed(GameConstants.ySlot27));
                    break;
                case 3:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot28), MathUtil.toFixed(GameConstants.ySlot28));
                    break;
                case 4:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot29), MathUtil.toFixed(GameConstants.ySlot29));
                    break;
                case 5:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot30), MathUtil.toFixed(GameConstants.ySlot30));
                    break;
                case 6:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot31), MathUtil.toFixed(GameConstants.ySlot31));
                    break;
                case 7:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot32), MathUtil.toFixed(GameConstants.ySlot32));
                    break;
                case 8:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot33), MathUtil.toFixed(GameConstants.ySlot33));
                    break;
                case 9:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot34), MathUtil.toFixed(GameConstants.ySlot34));
                    break;
                case 10:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot35), MathUtil.toFixed(GameConstants.ySlot35));
                    break;
                case 11:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot36), MathUtil.toFixed(GameConstants.ySlot36));
                    break;
                case 12:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot37), MathUtil.toFixed(GameConstants.ySlot37));
                    break;
                case 13:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot38), MathUtil.toFixed(GameConstants.ySlot38));
                    break;
                case 14:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot39), MathUtil.toFixed(GameConstants.ySlot39));
                    break;
                case 15:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot40), MathUtil.toFixed(GameConstants.ySlot40));
                    break;
                case 16:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot41), MathUtil.toFixed(GameConstants.ySlot41));
                    break;
                case 17:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot42), MathUtil.toFixed(GameConstants.ySlot42));
                    break;
                case 18:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot43), MathUtil.toFixed(GameConstants.ySlot43));
                    break;
                case 19:
                    spawns[i].setPosition(MathUtil.toFixed(GameConstants.xSlot44), MathUtil.toFixed(GameConstants.ySlot44));
                    break;
            }
        }
    }

    /**
     * Leaves every slot null, after which update, draw and event 30 would dereference null. This
     * must be the last call.
     */
    public void reset() {
        for (int i = 0; i < POOL_SIZE; i++) {
            spawns[i] = null;
        }
    }
}
