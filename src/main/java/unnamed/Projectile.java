package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A projectile launched from the shooter's position toward a random point
 * on the shield track.
 *
 * <p>The projectile moves in a straight line, is removed at the screen
 * edges, bounces off the shield track, and after a bounce explodes when
 * colliding with the shooter or is removed when hitting a target.</p>
 */
public class Projectile implements EventListener {

    /** Image cache used to load explosion frames. */
    private ImageCache imageCache;

    /** Trail origin X position (fixed-point). */
    private int startX;

    /** Trail origin Y position (fixed-point). */
    private int startY;

    /** Current X position (fixed-point). */
    private int x;

    /** Current Y position (fixed-point). */
    private int y;

    /** Previous X position (fixed-point), used for collision detection. */
    private int prevX;

    /** Previous Y position (fixed-point), used for collision detection. */
    private int prevY;

    /** X velocity component (fixed-point). */
    private int velX;

    /** Y velocity component (fixed-point). */
    private int velY;

    /** Speed factor applied to the launch direction (fixed-point). */
    private int speed;

    /** Event bus for broadcasting hit and explosion events. */
    private EventBus events;

    /** Whether the projectile is currently in flight. */
    private boolean launched;

    /** Reference to the shield track for bounce collision detection. */
    private ShieldPlayer track;

    /** The shooter; also used as its hitbox. */
    private FadeScene cannon;

    /** Array of arm sprites used for target hit detection. */
    private ArmSprite[] targets;

    /** Maximum X boundary. */
    public int maxX;

    /** Maximum Y boundary. */
    public int floorY;

    /** Random number generator used to pick the launch target. */
    public RandomGenerator random;

    /** Whether the projectile has bounced off the track; enables hit checks. */
    private boolean bounced;

    /** Current explosion sprite image. */
    private Image explosionImage;

    /** Whether the exploding animation is active. */
    private boolean exploding;

    /** Sound player. */
    private SoundPlayer sound;

    /** Cell holding the global on/off sound setting. */
    private Cell settings;

    /**
     * Constructs a new projectile with all required game references.
     *
     * @param imageCache image loader for explosion frames
     * @param events     global event bus
     * @param track      shield track for bounce physics
     * @param cannon     the shooter and its hitbox
     * @param maxX       maximum X boundary
     * @param floorY     maximum Y boundary
     * @param random     random target generator
     * @param targets    array of arm targets
     * @param sound      sound player
     * @param settings   global sound setting cell
     */
    public Projectile(ImageCache imageCache, EventBus events, ShieldPlayer track,
                      FadeScene cannon, int maxX, int floorY,
                      RandomGenerator random, ArmSprite[] targets,
                      SoundPlayer sound, Cell settings) {
        this.imageCache = imageCache;
        this.events = events;
        this.track = track;
        this.cannon = cannon;
        this.maxX = maxX;
        this.floorY = floorY;
        this.random = random;
        this.targets = targets;
        this.sound = sound;
        this.settings = settings;
        startX = 0;
        startY = 0;
        x = 0;
        y = 0;
        prevX = 0;
        prevY = 0;
        velX = 0;
        velY = 0;
        launched = false;
        exploding = false;
        // Overwritten with 100 on every launch.
        speed = MathUtil.toFixed(35);
        bounced = false;
    }

    /**
     * Advances the projectile position, applies bounce physics,
     * and checks for collisions after a bounce.
     *
     * @param elapsedMs elapsed time in milliseconds
     */
    public void update(int elapsedMs) {
        if (!launched || exploding) {
            return;
        }
        // The position before this step is kept because the track crossing test in bounce() needs
        // both the start and the end of the frame.
        prevX = x;
        prevY = y;
        // Converts elapsed ms to fixed-point seconds, so velocities are per second: 50 ms gives
        // 0.05.
        int scaled = MathUtil.toFixed(elapsedMs) / 1000;
        x = MathUtil.add(x, MathUtil.multiply(scaled, velX));
        y = MathUtil.add(y, MathUtil.multiply(scaled, velY));
        bounce();
        // The shooter and the targets can only be hit after the projectile has bounced off the
        // track.
        if (bounced) {
            checkHit();
        }
    }

    /**
     * Renders the projectile trail line or explosion frame.
     *
     * @param painter the drawing surface
     */
    public void paint(Painter painter) {
        if (!launched) {
            return;
        }
        if (exploding) {
            painter.drawImage(explosionImage,
                MathUtil.toInt(x) - explosionImage.getWidth() / 2,
                MathUtil.toInt(y) - explosionImage.getHeight() / 2);
        } else {
            painter.setColor(0xFF0000);
            // Three 1-pixel lines side by side draw a 3-pixel-wide trail from the last launch or
            // bounce point.
            painter.drawLine(MathUtil.toInt(startX), MathUtil.toInt(startY),
                MathUtil.toInt(x), MathUtil.toInt(y));
            painter.drawLine(MathUtil.toInt(startX) + 1, MathUtil.toInt(startY),
                MathUtil.toInt(x) + 1, MathUtil.toInt(y));
            painter.drawLine(MathUtil.toInt(startX) + 2, MathUtil.toInt(startY),
                MathUtil.toInt(x) + 2, MathUtil.toInt(y));
        }
    }

    /**
     * Handles events from the EventBus for projectile control.
     *
     * <ul>
     *   <li>5 -- launch the projectile from the shooter's position</li>
     *   <li>27 -- show the second explosion frame</li>
     *   <li>28 -- deactivate the projectile</li>
     * </ul>
     *
     * @param eventId   the event identifier
     * @param intParam  integer event parameter (unused)
     * @param objParam  for event 5: the shooting FadeScene; for others: unused
     */
    public void onEvent(int eventId, int intParam, Object objParam) {
        switch (eventId) {
            case 5: {
                FadeScene source = (FadeScene) objParam;
                int launchX = MathUtil.add(source.getX(),
                    MathUtil.toFixed(source.getImage().getWidth() / 2));
                int launchY = MathUtil.add(source.getY(), 0x00000300);
                // A launch event while the projectile is in flight is ignored, and the current
                // flight continues.
                if (!launched) {
                    launch(launchX, launchY);
                }
                break;
            }

            case 27:
                // The second explosion frame appears 100 ms after the first, and event 28 ends the
                // explosion another 100 ms later.
                explosionImage = imageCache.getImage("/Arm_eplode_01.png");
                events.schedule(28, 100);
                break;

            case 28:
                // Clearing all three flags returns the projectile to idle, ready for the next
                // event 5.
                launched = false;
                bounced = false;
                exploding = false;
                break;

            default:
                break;
        }
    }

    /**
     * Launches the projectile from the given fixed-point coordinates.
     *
     * <p>The direction points at a random spot on the shield track; it is
     * normalised and then scaled by the speed factor.</p>
     *
     * @param fx fixed-point launch X
     * @param fy fixed-point launch Y
     */
    private void launch(int fx, int fy) {
        startX = fx;
        startY = fy;
        x = fx;
        y = fy;
        // random.next() % (width - 16) needs the track image to be wider than 16 pixels. At
        // exactly 16 the modulus is zero and throws ArithmeticException.
        velX = MathUtil.subtract(MathUtil.add(
            MathUtil.toFixed(random.next() % (track.getImage().getWidth() - 16)),
            track.getX() + 2048), x);
        velY = MathUtil.subtract(track.getY(), y);
        int mag = MathUtil.sqrt(MathUtil.add(
            MathUtil.square(velX), MathUtil.square(velY)));
        velX = MathUtil.divide(velX, mag);
        velY = MathUtil.divide(velY, mag);
        speed = MathUtil.toFixed(100);
        velX = MathUtil.multiply(speed, velX);
        velY = MathUtil.multiply(speed, velY);
        launched = true;
        exploding = false;
        // Cleared so hits are checked only after the next bounce.
        bounced = false;
    }

    /**
     * Checks projectile collision against the shooter and the arm targets.
     * If the shooter is hit, shows explosion frame 00, schedules event 27
     * and broadcasts event 6. If a target is hit, deactivates the
     * projectile and broadcasts event 15 with the target's slot.
     */
    public void checkHit() {
        // The shooter is tested before the targets, so it wins when both overlap. Its box is
        // shrunk by 2 on the right, 10 at the top and hitInsetBottom at the bottom.
        if (x > cannon.getX()
                && x < MathUtil.add(cannon.getX(), MathUtil.toFixed(cannon.getImage().getWidth() - 2))
                && y > MathUtil.add(cannon.getY(), MathUtil.toFixed(10))
                && y < MathUtil.add(cannon.getY(), MathUtil.toFixed(cannon.getImage().getHeight() - GameConstants.hitInsetBottom))) {
            if (settings.soundOn) {
            }
            explosionImage = imageCache.getImage("/Arm_eplode_00.png");
            // Exploding stops update() from moving the projectile while paint shows the explosion
            // frame.
            exploding = true;
            events.schedule(27, 100);
            events.broadcast(6);
            return;
        }
        // targets needs at least 24 entries. Only the first active target in array order is hit.
        for (int i = 0; i < 24; i++) {
            if (!targets[i].isActive()) {
                continue;
            }
            if (x > MathUtil.subtract(targets[i].getX(), 512)
                    && x < MathUtil.add(targets[i].getX(), MathUtil.toFixed(targets[i].getImage().getWidth()))
                    && y > targets[i].getY()
                    && y < MathUtil.add(targets[i].getY(), MathUtil.toFixed(targets[i].getImage().getHeight()))) {
                if (settings.soundOn) {
                }
                // A target hit makes the projectile idle at once, with no explosion, and reports
                // the target's slot on event 15.
                launched = false;
                exploding = false;
                bounced = false;
                events.broadcastWithValue(15, targets[i].getSlot());
                return;
            }
        }
    }

    /**
     * Removes the projectile at the screen edges and bounces it off the shield track.
     */
    private void bounce() {
        // The floor removes the projectile regardless of direction. The other edges remove it only
        // while it is still moving outward, so one that has just turned back is kept.
        if (y >= MathUtil.toFixed(floorY)) {
            launched = false;
            exploding = false;
            bounced = false;
            return;
        }
        if (x <= 0 && velX < 0) {
            launched = false;
            exploding = false;
            bounced = false;
            return;
        }
        if (x >= MathUtil.toFixed(maxX) && velX > 0) {
            launched = false;
            exploding = false;
            bounced = false;
            return;
        }
        if (y <= 0 && velY < 0) {
            launched = false;
            exploding = false;
            bounced = false;
            return;
        }
        // Bounces only when the projectile crossed the track's top edge during this frame while
        // moving down and inside the track's width.
        if (prevY < track.getY() && y > track.getY()
                && x > track.getX()
                && x < MathUtil.add(track.getX(),
                    MathUtil.toFixed(track.getImage().getWidth())) && velY > 0) {
            if (settings.soundOn) {
            }
            int d1x = MathUtil.subtract(prevX, x);
            int d1y = MathUtil.subtract(prevY, y);
            int d2x = MathUtil.subtract(track.getY(), prevY);
            int crossX = MathUtil.add(
                MathUtil.multiply(MathUtil.divide(d1x, d1y), d2x),
                prevX);
            // The trail restarts at the bounce point.
            startX = x;
            startY = y;
            velX = MathUtil.subtract(MathUtil.multiply(
                MathUtil.divide(MathUtil.subtract(crossX, track.getX()),
                    MathUtil.toFixed(track.getImage().getWidth())),
                MathUtil.toFixed(360)), MathUtil.toFixed(180));
            // Vertical speed is mirrored, so the projectile leaves upward at the same vertical
            // speed.
            velY = -velY;
            // From here on checkHit runs every frame until the projectile is removed.
            bounced = true;
        }
    }
}
