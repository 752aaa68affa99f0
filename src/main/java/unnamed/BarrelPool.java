/*
 * Keeps three PowerUp objects and drops one below a barrel when event 16 arrives with that barrel
 * as payload, taking its kind from the barrel's colour. Event 3 resets all three, and update and
 * draw forward to every slot. After clear every slot is null, so no other method may be called.
 */
package unnamed;

public class BarrelPool implements EventListener {
    // -- constants --
    private static final int POOL_SIZE = 3;

    // -- fields --
    private PowerUp[] pool;
    private EventBus listener;

    public BarrelPool(ImageCache imageCache, EventBus listener,
            ShieldPlayer shieldPlayer, int fieldHeight, Cell state, SoundPlayer soundPlayer) {
        this.pool = new PowerUp[POOL_SIZE];
        this.listener = listener;

        for (int i = 0; i < POOL_SIZE; i++) {
            this.pool[i] = new PowerUp(imageCache, listener, shieldPlayer, fieldHeight, state, soundPlayer);
        }
    }

    public void update(int dt) {
        for (int i = 0; i < POOL_SIZE; i++) {
            this.pool[i].update(dt);
        }
    }

    public void draw(Painter painter) {
        for (int i = 0; i < POOL_SIZE; i++) {
            this.pool[i].paint(painter);
        }
    }

    public void onEvent(int eventId, int value, Object data) {
        switch (eventId) {
            case 3:
                resetAll();
                break;

            case 16:
                Barrel barrel = (Barrel) data;
                // The spawn point is the barrel's bottom edge at its horizontal centre, in the
                // same toFixed units as the barrel position.
                int spawnX = MathUtil.add(barrel.getPosX(),
                        MathUtil.toFixed(barrel.getImage().getWidth() / 2));
                int spawnY = MathUtil.add(barrel.getPosY(),
                        MathUtil.toFixed(barrel.getImage().getHeight()));

                // use the first free slot
                for (int i = 0; i < POOL_SIZE; i++) {
                    if (!this.pool[i].isActive()) {
                        this.pool[i].setKind(barrel.getColor());
                        this.pool[i].spawnAt(spawnX, spawnY);
                        return;
                    }
                }
                break;
        }
    }

    private void resetAll() {
        for (int i = 0; i < POOL_SIZE; i++) {
            this.pool[i].reset();
        }
    }

    public void clear() {
        for (int i = 0; i < POOL_SIZE; i++) {
            this.pool[i] = null;
        }
    }
}
