package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Two-frame explosion animation effect at a fixed position.
 *
 * <p>Shows frames 00 and 01, each for 150 ms.
 * When the second frame finishes, the explosion deactivates.</p>
 */
public class Explosion {

    /** Image cache used to load explosion frames. */
    private ImageCache imageCache;

    /** Current frame image displayed during the animation. */
    private Image image;

    /** X position (fixed-point). */
    private int x;

    /** Y position (fixed-point). */
    private int y;

    /** Whether the animation is playing. */
    private boolean active;

    /** Value passed at construction; not used internally. */
    private int lifetime;

    /** Timer controlling frame switch timing. */
    private Timer2 timer;

    /** Whether the currently displayed frame is the first frame. */
    private boolean firstFrame;

    /**
     * Constructs a new Explosion.
     *
     * @param imageCache image loader used to load explosion frames
     * @param lifetime   value stored but not used internally
     */
    public Explosion(ImageCache imageCache, int lifetime) {
        this.imageCache = imageCache;
        this.lifetime = lifetime;
        timer = new Timer2(150);
        // getImage returns null for an image not loaded yet. start() fetches frame 00 again, so
        // loading it before start() is enough.
        image = this.imageCache.getImage("/Arm_eplode_00.png");
        active = false;
    }

    /**
     * Advances the animation timer and switches from frame 00 to 01.
     *
     * @param elapsedMs elapsed time in milliseconds
     */
    public void update(int elapsedMs) {
        if (!active) {
            return;
        }
        // firstFrame is true while frame 00 shows. The effect runs 150 ms of frame 00, then 150
        // ms of frame 01, 300 ms in all.
        if (firstFrame) {
            if (timer.advance(elapsedMs)) {
                // Resetting drops time past 150 ms, so a long frame does not shorten the next one.
                timer.reset();
                image = imageCache.getImage("/Arm_eplode_01.png");
                firstFrame = false;
            }
        } else {
            if (timer.advance(elapsedMs)) {
                timer.reset();
                active = false;
            }
        }
    }

    /**
     * Renders the explosion frame if active.
     *
     * @param painter the drawing surface
     */
    public void paint(Painter painter) {
        if (!active) {
            return;
        }
        painter.drawImage(image,
            MathUtil.toInt(x),
            MathUtil.toInt(y));
    }

    /**
     * Sets the explosion position and deactivates it until {@link #start()} is called.
     *
     * @param fx X position (fixed-point)
     * @param fy Y position (fixed-point)
     */
    public void setPosition(int fx, int fy) {
        x = fx;
        y = fy;
        // Moving the explosion stops it; start() must be called again to show it.
        active = false;
    }

    /**
     * Triggers the explosion animation from frame 00.
     */
    public void start() {
        firstFrame = true;
        image = imageCache.getImage("/Arm_eplode_00.png");
        // Reset so time left over from an earlier run does not shorten frame 00.
        timer.reset();
        active = true;
    }
}
