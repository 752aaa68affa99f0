/*
 * Projectile that shares one event bus with other shots, each told apart by ownerId. fire drops it
 * from a barrel position at a random downward angle, and update moves it, reflects it off the side
 * walls and retires it past the top. Hitting the floor swaps in explosion images and finishes
 * through scheduled events 21 and 22. Crossing the target's top edge while falling calls launch,
 * which sends it back up at an angle set by where it struck, unless it is blocked. Barrels are
 * tested only after such a launch. Set speed, gold, red and blocked before fire or launch.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Shot implements EventListener {
    private ImageCache imageCache;
    private Image image;
    private int posX, posY;
    /**
     * Position before the current step; computeAim interpolates the target crossing from it.
     */
    private int startX, startY;
    private RandomGenerator random;
    /**
     * baseVelY keeps the unnormalized downward speed from fire, or 3 after a blue launch, and sets
     * how steeply launch sends the shot back up.
     */
    private int velX, velY, baseVelY;
    private int speed, deltaX, deltaY;
    private EventBus listener;
    private boolean active;
    private boolean exploded;
    private ShieldPlayer target;
    private Barrel[] barrels;
    private boolean bounced;
    private boolean gold;
    private boolean red;
    private boolean blocked;
    private int areaWidth;
    private int areaHeight;
    /**
     * Events 21 and 22 carry this id, so each shot reacts only to its own explosion steps.
     */
    private byte ownerId;
    private Cell gameState;
    private SoundPlayer soundPlayer;
    /**
     * Set by every launch. It is true for gold shots, which then pass through barrels instead of
     * vanishing.
     */
    private boolean ghost;

    public Shot(ImageCache imageCache, RandomGenerator random, EventBus eventBus, ShieldPlayer target, Barrel[] barrels,
            int areaWidth, int areaHeight, byte ownerId, SoundPlayer soundPlayer, Cell gameState) {
        this.imageCache = imageCache;
        this.random = random;
        this.listener = eventBus;
        this.target = target;
        this.barrels = barrels;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.ownerId = ownerId;
        this.soundPlayer = soundPlayer;
        this.gameState = gameState;
        this.image = this.imageCache.getImage("/shot.png");
        this.posX = 0;
        this.posY = 0;
        this.startX = 0;
        this.startY = 0;
        this.deltaX = 0;
        this.deltaY = 0;
        this.active = false;
        this.exploded = false;
        this.speed = 0;
        this.bounced = false;
        this.gold = false;
        this.red = false;
        this.blocked = false;
    }

    public void update(int elapsedTime) {
        if (!this.active || this.exploded) {
            return;
        }

        // Saved before moving so updateMovement can tell whether this step crossed the target's
        // top edge.
        this.startX = this.posX;
        this.startY = this.posY;

        // Same scaling as Barrel: elapsed time divided by 1000 in toFixed units.
        int seconds = MathUtil.toFixed(elapsedTime) / 1000;
        this.posX = MathUtil.add(this.posX, (MathUtil.multiply(seconds, this.deltaX)));
        this.posY = MathUtil.add(this.posY, (MathUtil.multiply(seconds, this.deltaY)));

        // Only launch sets bounced, so barrels are checked only after a bounce off the target.
        updateMovement();

        if (this.bounced) {
            checkHits();
        }
    }

    public void draw(Painter painter) {
        if (!this.active) {
            return;
        }
        painter.drawImage(this.image, MathUtil.toInt(this.posX), MathUtil.toInt(this.posY));
    }

    public void fire(int newPosX, int newPosY, byte side) {
        this.posX = newPosX;
        this.posY = newPosY;

        // random.next is never negative, so side 0 picks an x of -3 to 0 and any other side 0 to
        // 3, while y is 4 to 6 and so always downward. For example, (-3, 4) normalizes by its
        // length of 5 to (-0.6, 0.8).
        if (side == 0) {
            this.velX = MathUtil.toFixed(this.random.next() % 4 - 3);
        } else {
            this.velX = MathUtil.toFixed(this.random.next() % 4);
        }

        this.velY = MathUtil.toFixed(this.random.next() % 3 + 4);
        this.baseVelY = this.velY;

        int length = MathUtil.sqrt(MathUtil.add(MathUtil.square(this.velX), MathUtil.square(this.velY)));

        this.velX = MathUtil.divide(this.velX, length);
        this.velY = MathUtil.divide(this.velY, length);

        // Red shots travel 15 slower than the set speed and use their own image.
        if (this.red == true) {
            this.deltaX = MathUtil.multiply(MathUtil.subtract(this.speed, MathUtil.toFixed(15)), this.velX);
            this.deltaY = MathUtil.multiply(MathUtil.subtract(this.speed, MathUtil.toFixed(15)), this.velY);
            this.image = this.imageCache.getImage("/ShotRed.png");
        } else {
            this.deltaX = MathUtil.multiply(this.speed, this.velX);
            this.deltaY = MathUtil.multiply(this.speed, this.velY);
            this.image = this.imageCache.getImage("/shot.png");
        }

        this.active = true;
        this.bounced = false;
        this.exploded = false;
    }

    private void checkHits() {
        // barrels must have at least 16 entries. The barrel's half width serves as its vertical
        // extent. The loop does not stop at a hit, so a non-ghost shot overlapping two barrels in
        // one step reports both.
        for (int i = 0; i < 16; i++) {
            if (this.barrels[i].isActive()) {
                if (this.posX > this.barrels[i].getPosX() && this.posX < MathUtil.add(this.barrels[i].getPosX(),
                        MathUtil.toFixed(this.barrels[i].getImage().getWidth()))) {
                    if (MathUtil.add(this.posY, MathUtil.toFixed(this.image.getHeight())) > this.barrels[i].getPosY()) {
                        if (this.posY < MathUtil.add(this.barrels[i].getPosY(),
                                MathUtil.toFixed(this.barrels[i].getImage().getWidth() / 2))) {
                            // Event 1 is sent only for barrels whose hit flag is not yet set, so
                            // once markHit is called a barrel is not reported again.
                            if (this.barrels[i].isHit() == false) {
                                listener.broadcastWithPayload(1, this.barrels[i]);
                                if (this.gameState.soundOn) {
                                }
                            }
                            if (!this.ghost) {
                                this.active = false;
                                this.bounced = false;
                                this.exploded = false;
                            }
                        }
                    }
                }
            }
        }
    }

    public void onEvent(int eventId, int eventValue, Object data) {
        switch (eventId) {
            // Second explosion frame, 100 units after the first, and event 22 retires the shot 100
            // units later. exploded stays true until the next fire, so update leaves the shot in
            // place while draw still shows the frames.
            case 21:
                if (eventValue == this.ownerId) {
                    this.posY = MathUtil
                            .toFixed(this.areaHeight - this.imageCache.getImage("/bullet_explode01.png").getHeight());
                    this.image = this.imageCache.getImage("/bullet_explode01.png");
                    this.listener.scheduleWithValue(22, this.ownerId, 100);
                }
                break;
            case 22:
                if (eventValue == this.ownerId) {
                    this.bounced = false;
                    this.active = false;
                }
                break;
        }
    }

    private void updateMovement() {
        // The branches exclude each other, and reaching the floor is checked first.
        if (this.posY >= MathUtil.toFixed(this.areaHeight - this.image.getHeight())) {
            if (this.gameState.soundOn) {
            }
            this.posY = MathUtil
                    .toFixed(this.areaHeight - this.imageCache.getImage("/bullet_explode00.png").getHeight());
            this.image = this.imageCache.getImage("/bullet_explode00.png");
            this.exploded = true;
            this.listener.scheduleWithValue(21, this.ownerId, 100);
            this.listener.broadcast(9);
        } else if (this.posX <= 0 && this.deltaX < 0) {
            this.deltaX = -this.deltaX;
            this.velX = -this.velX;
        } else if (this.posX >= MathUtil.toFixed(this.areaWidth - this.image.getWidth()) && this.deltaX > 0) {
            this.deltaX = -this.deltaX;
            this.velX = -this.velX;
        } else if (this.posY <= 0 && this.deltaY < 0) {
            this.active = false;
            this.bounced = false;
        }

        // deltaY > 0 is required so that a shot just launched upward is not caught again.
        if (this.startY < this.target.getY() && this.posY > this.target.getY() && this.posX > this.target.getX()
                && this.posX < MathUtil.add(this.target.getX(), MathUtil.toFixed(this.target.getImage().getWidth()))
                && this.deltaY > 0) {
            // crossed the target's top edge during this step
            int aimX = computeAim();
            if (this.gameState.soundOn) {
                if (this.blocked == false && this.gold == true) {
                }
            }
            if (this.blocked == false) {
                launch(aimX, false);
            } else {
                this.active = false;
                this.bounced = false;
                this.listener.broadcastWithValue(26, aimX);
            }
        } else if (this.posY >= MathUtil.subtract(this.target.getY(), MathUtil.toFixed(this.image.getHeight()))) {
            if (this.posY <= MathUtil.toFixed(this.areaHeight - this.image.getHeight() - 2)) {
                if (this.posX > this.target.getX()) {
                    if (this.posX < MathUtil.add(this.target.getX(), MathUtil.toFixed(this.target.getImage().getWidth()))) {
                        if (this.deltaY > 0) {
                            // inside the target's height band
                            int centerX = MathUtil.add(this.target.getX(),
                                    MathUtil.toFixed(this.target.getImage().getWidth() / 2));
                            if (this.gameState.soundOn) {
                                if (this.blocked == false && this.gold == true) {

                                }
                            }
                            if (this.blocked == false) {
                                // Low in the band, the aim is pushed outside the target's nearer
                                // edge so the shot leaves sharply sideways. With a 40-wide target,
                                // 8 past the right edge gives launch an x factor of 4.2 and 9
                                // before the left edge gives -4.35, against ±3 at the edges
                                // themselves.
                                if (this.posY > MathUtil.toFixed(
                                        this.areaHeight - this.target.getImage().getHeight() / 2 - this.image.getHeight())) {
                                    if (this.posX > centerX) {
                                        launch(MathUtil.add(this.target.getX(),
                                                MathUtil.toFixed(this.target.getImage().getWidth() + 8)), false);
                                    } else {
                                        launch(MathUtil.subtract(this.target.getX(), MathUtil.toFixed(9)), false);
                                    }
                                } else {
                                    launch(this.posX, false);
                                }
                            } else {
                                this.active = false;
                                this.bounced = false;
                                this.listener.broadcastWithValue(26, this.posX);
                            }
                        }
                    }
                }
            }
        }
    }

    // x position where the last step crossed the target's top edge
    private int computeAim() {
        // Linear interpolation: x = startX + (dx/dy)·(targetY − startY). The step crossed the edge
        // going down, so dy is not zero. Example: a start of (10,90), an end of (14,110) and an
        // edge at 100 give 10 + 0.2·10 = 12.
        int deltaXVal = MathUtil.subtract(this.startX, this.posX);
        int deltaYVal = MathUtil.subtract(this.startY, this.posY);
        int heightDiff = MathUtil.subtract(this.target.getY(), this.startY);

        return MathUtil.add(
                MathUtil.multiply(MathUtil.divide(deltaXVal, deltaYVal), heightDiff),
                this.startX);
    }

    /**
     * Without isBlue, only the image, angle and speed change: the shot stays where it met the
     * target and posX only sets the aim. With isBlue, the shot is placed on the target's top edge
     * at posX and activated.
     */
    public void launch(int posX, boolean isBlue) {
        if (isBlue) {
            this.posX = posX;
            this.posY = this.target.getY();
            this.baseVelY = MathUtil.toFixed(3);
            this.image = this.imageCache.getImage("/ShotBlue.png");
        } else {
            if (this.gold) {
                this.image = this.imageCache.getImage("/ShotGold.png");
            } else {
                this.image = this.imageCache.getImage("/shot.png");
            }
        }

        // Maps the aim across the target's width to -3 at the left edge, 0 at the centre and +3 at
        // the right edge, before normalizing together with the upward y.
        this.velX = MathUtil.subtract(
                MathUtil.multiply(
                        MathUtil.divide(
                                MathUtil.subtract(posX, this.target.getX()),
                                MathUtil.toFixed(this.target.getImage().getWidth())),
                        MathUtil.toFixed(6)),
                MathUtil.toFixed(3));

        // Negated so the shot climbs. A larger baseVelY against the same x gives a steeper climb.
        this.velY = -this.baseVelY;

        int length = MathUtil.sqrt(MathUtil.add(MathUtil.square(this.velX), MathUtil.square(this.velY)));

        this.velX = MathUtil.divide(this.velX, length);
        this.velY = MathUtil.divide(this.velY, length);

        // Gold shots add 15 to the speed and become ghosts; all others add 1280 as given.
        if (this.gold) {
            this.deltaX = MathUtil.multiply(this.velX,
                    MathUtil.add(this.speed, MathUtil.toFixed(15)));
            this.deltaY = MathUtil.multiply(this.velY,
                    MathUtil.add(this.speed, MathUtil.toFixed(15)));
            this.ghost = true;
        } else {
            this.deltaX = MathUtil.multiply(this.velX,
                    MathUtil.add(this.speed, 1280));
            this.deltaY = MathUtil.multiply(this.velY,
                    MathUtil.add(this.speed, 1280));
            this.ghost = false;
        }

        if (isBlue) {
            this.active = true;
        }

        // This flag is what lets update run barrel checks.
        this.bounced = true;
    }

    /**
     * ghost, image and ownerId are left as they are. ghost is rewritten by every launch before any
     * barrel check can read it.
     */
    public void reset() {
        this.posX = 0;
        this.posY = 0;
        this.deltaX = 0;
        this.deltaY = 0;
        this.speed = 0;
        this.velX = 0;
        this.velY = 0;
        this.active = false;
        this.exploded = false;
        this.bounced = false;
        this.gold = false;
        this.red = false;
        this.blocked = false;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Callers pass plain units, which are stored converted with toFixed.
     */
    public void setSpeed(int speed) {
        this.speed = MathUtil.toFixed(speed);
    }

    public void setGold(boolean gold) {
        this.gold = gold;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

}
