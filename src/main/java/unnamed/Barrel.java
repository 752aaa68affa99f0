/*
 * Moves a barrel across the screen from one side edge to the other. Each time its fire timer
 * expires while it is fully on screen, it broadcasts event 0 with itself as the payload, and it
 * broadcasts event 11 when it passes the far edge or finishes blinking after a hit. It stays idle
 * until spawn sets its side, speed, row and fire interval. markHit then switches update into the
 * blink path. Positions stay in MathUtil.toFixed units and are converted with toInt only for
 * drawing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Barrel {
    private ImageCache imageCache;
    private Image image;
    private int posX, posY;
    /**
     * Signed speed: negative for side 0, which enters at the right edge, and positive for side 1,
     * which enters at the left.
     */
    private int direction;
    private EventBus listener;
    private boolean active;
    private int screenWidth;
    private boolean hit;
    private Timer2 hitTimer;
    private Timer2 flipTimer;
    private boolean visible;
    private Timer2 fireTimer;
    private byte side;
    private int slot;
    private byte variant;
    private byte colorIndex;

    public Barrel(ImageCache imageCache, EventBus eventBus, int slot, int screenWidth) {
        this.imageCache = imageCache;
        this.listener = eventBus;
        this.screenWidth = screenWidth;
        this.slot = slot;
        this.image = this.imageCache.getImage("/Barrel.png");
        this.fireTimer = new Timer2(2000);
        this.hitTimer = new Timer2(500);
        this.flipTimer = new Timer2(100);
        this.active = false;
        this.visible = false;
        this.hit = false;
    }

    public void update(int elapsedTime) {
        if (!this.active) {
            return;
        }

        // a hit barrel blinks until the hit timer runs out
        if (this.hit) {
            if (this.hitTimer.advance(elapsedTime)) {
                this.hitTimer.reset();
                listener.broadcast(11);
                this.active = false;
                this.visible = false;
                this.hit = false;
            } else if (this.flipTimer.advance(elapsedTime)) {
                this.flipTimer.reset();
                this.visible = !this.visible;
            }
            return;
        }

        // The fire timer is reset only when the event is sent, never while the barrel is partly
        // off screen.
        if (this.fireTimer.advance(elapsedTime)) {
            if (this.posX > 0 && this.posX < MathUtil.toFixed(this.screenWidth - this.image.getWidth())) {
                this.listener.broadcastWithPayload(0, this);
                this.fireTimer.reset();
            }
        }

        if (this.posX < MathUtil.toFixed(0 - this.image.getWidth()) && this.side == 0) {
            this.active = false;
            this.visible = false;
            this.listener.broadcast(11);
        }

        if (this.posX > MathUtil.toFixed(this.screenWidth) && this.side == 1) {
            this.active = false;
            this.visible = false;
            this.listener.broadcast(11);
        }

        // Elapsed time is divided by 1000 in toFixed units, so direction is distance per 1000 time
        // units.
        int seconds = MathUtil.toFixed(elapsedTime) / 1000;
        this.posX = MathUtil.add(this.posX, (MathUtil.multiply(seconds, this.direction)));
    }

    public void draw(Painter painter) {
        if (!this.visible) {
            return;
        }
        painter.drawImage(this.image, MathUtil.toInt(this.posX), MathUtil.toInt(this.posY));
    }

    public void spawn(int speed, int newPosY, int fireInterval, byte side, byte variant, byte color) {
        this.colorIndex = color;
        this.variant = variant;

        if (this.variant == 0) {
            this.image = this.imageCache.getImage("/Barrel.png");
        } else {
            this.image = this.imageCache.getImage("/Barrel_02.png");
        }

        this.side = side;

        // Any side other than 0 or 1 keeps the previous direction and position, and then neither
        // edge check in update ever retires the barrel.
        if (this.side == 0) {
            this.direction = -speed;
            this.posX = MathUtil.toFixed(this.screenWidth);
        } else if (this.side == 1) {
            this.direction = speed;
            this.posX = MathUtil.toFixed(0 - this.image.getWidth());
        }

        this.posY = newPosY;
        // This replaces the constructor's 2000 default. The hit and flip timers keep their
        // constructor durations.
        this.fireTimer.setDuration(fireInterval);

        this.active = true;
        this.visible = true;
        this.hit = false;
        this.fireTimer.reset();
        this.hitTimer.reset();
        this.flipTimer.reset();
    }

    public void markHit() {
        this.hit = true;
    }

    /**
     * Unlike the exits in update, this sends no event 11.
     */
    public void deactivate() {
        this.active = false;
        this.visible = false;
        this.hit = false;
    }

    public boolean isHit() {
        return this.hit;
    }

    public boolean isActive() {
        return this.active;
    }

    public byte getVariant() {
        return this.variant;
    }

    public byte getColor() {
        return this.colorIndex;
    }

    public Image getImage() {
        return this.image;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    public byte getSide() {
        return this.side;
    }
}
