/*
 * Player shield that moves along the bottom of the screen and keeps score, lives and shield
 * damage. startMove and stopMove, called from keys or from pointer sides, set moveMode; tick turns
 * that into a fixed-point speed, advances the four-frame animation and moves x. onEvent adds score
 * and extra lives (8), wears down the shield and then lives (9), repairs the shield (20), and
 * takes a life outright (24). Losing a life starts a 1500 ms blinking spell during which hits are
 * ignored. Losing the last one schedules event 10 once, 1500 ms later.
 */
package unnamed;

/**
 * Player shield sprite that handles movement, shield damage, lives and score.
 */
public class ShieldPlayer implements EventListener {
    private ImageCache loader;
    /**
     * Position is fixed point (MathUtil.toFixed); convert with MathUtil.toInt before drawing or
     * testing in pixels.
     */
    private int x;
    private int y;
    /**
     * This is a speed per second in fixed point. It is 0 when idle, a start speed on the first
     * tick of a press, and the full speed after that.
     */
    private int moveDir;
    private EventBus events;
    private boolean running;
    private int screenWidth;
    private int screenHeight;
    /**
     * True from a lost life until hitTimer expires. While it is true, events 9 and 24 do nothing
     * and the shield blinks.
     */
    private boolean losing;
    private Timer2 hitTimer;
    private Timer2 blinkTimer;
    private boolean visible;
    private int score;
    private int lives;
    private int shieldLevel; // 0 destroyed, 1 minor damage, 2 full defense
    private boolean moving;
    /**
     * 0 means left, 1 means right and 2 means not moving.
     */
    private byte moveMode;

    /**
    Shield Graphics
     */
    private javax.microedition.lcdui.Image[] shieldImages = new javax.microedition.lcdui.Image[4];

    private byte frameIndex;
    private Timer2 animTimer;

    /**
     * One flag per extra-life threshold (10000, 30000, 50000); each is cleared once its life is
     * granted.
     */
    private boolean[] extraLifePending = new boolean[3];

    private Cell state;

    private SoundPlayer sound;

    private boolean gameOverSent;
    /**
     * The direction of the previous tick; 2 means none. It is what lets tick tell a first tick
     * from a continued one.
     */
    private byte lastMoveMode;

    /**
     * The side key code (2 or 3) started by the last effective tap, so the release stops the same
     * side. It is 0 before any tap.
     */
    public int pointerSide = 0;

    public ShieldPlayer(ImageCache loader, EventBus events, int screenWidth, int screenHeight, Cell state, SoundPlayer sound) {
        this.loader = loader;
        this.events = events;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.state = state;
        this.sound = sound;
        this.hitTimer = new Timer2(1500);
        this.blinkTimer = new Timer2(100);
        this.animTimer = new Timer2(100);
        this.running = true;
        this.visible = true;
        this.losing = false;
        this.moving = false;
        this.gameOverSent = false;
        this.frameIndex = 0;
        this.moveMode = 0;
        extraLifePending[0] = true;
        extraLifePending[1] = true;
        extraLifePending[2] = true;
        this.shieldLevel = 2;
        // Images must be loaded before the position is set, since frame 0's size is used to centre
        // the shield horizontally and rest it on the bottom edge. For example, a width of 240 and
        // an image width of 40 give x 100.
        updateShieldImages();
        this.x = MathUtil.toFixed((screenWidth - shieldImages[0].getWidth()) / 2);
        this.y = MathUtil.toFixed(this.screenHeight - shieldImages[0].getHeight());
        this.moveDir = 0;
        this.score = 0;
        this.lives = 5;
        this.lastMoveMode = 2;
        this.moveMode = 2;
    }

    public void tick(int delta) {
        if (!running) return;

        // While moving, the frame changes every 100 ms, forward for right and backward for left,
        // wrapping between 3 and 0.
        if (moving && animTimer.advance(delta)) {
            animTimer.reset();
            if (moveMode == 1) {
                if (frameIndex >= 3) frameIndex = 0; else frameIndex++;
            }
            else if (moveMode == 0) {
                if (frameIndex <= 0) frameIndex = 3; else frameIndex--;
            }
        }

        // Until hitTimer expires the shield blinks every 100 ms. On expiry with lives left it
        // becomes visible and active again; with no lives left it stays in the losing state.
        if (losing) {
            if (hitTimer.advance(delta)) {
                if (lives > 0) {
                    hitTimer.reset();
                    running = true;
                    visible = true;
                    losing = false;
                }
            } else if (blinkTimer.advance(delta)) {
                blinkTimer.reset();
                visible = !visible;
            }
        }
        // The first tick after a press keeps the start speed set by startMove; from the second
        // tick in the same direction the full speed is used.
        if (moveMode == 1) { // Move Right
            if (lastMoveMode == 1) moveDir = ScreenManager.RIGHT_SPEED;
            lastMoveMode = 1;
        }
        else if(moveMode == 0) { // Move Left
            if (lastMoveMode == 0) moveDir = ScreenManager.LEFT_SPEED;
            lastMoveMode = 0;
        }
        else {
            moveDir = 0;
            lastMoveMode = 2;
        }
        // stop at left/right edges
        if ((moveDir == ScreenManager.LEFT_SPEED || moveDir == ScreenManager.LEFT_START_SPEED) && x < 0) return;
        // The check only blocks moving further into an edge, and only once x has already passed
        // it. The shield can therefore overshoot by one step, while moving back away is never
        // blocked.
        if ((moveDir == ScreenManager.RIGHT_SPEED || moveDir == ScreenManager.RIGHT_START_SPEED) && x > MathUtil.subtract(MathUtil.toFixed(screenWidth), MathUtil.toFixed(shieldImages[0].getWidth()))) return;

        // delta is in milliseconds, so this is the elapsed time in seconds as a fixed-point value,
        // which scales moveDir, a per-second speed.
        int timeFactor = MathUtil.toFixed(delta) / 1000;
        this.x = MathUtil.add(this.x, MathUtil.multiply(timeFactor, moveDir));
    }

    public void draw(Painter painter) {
        if (!visible) return;
        painter.drawImage(shieldImages[frameIndex], MathUtil.toInt(x), MathUtil.toInt(y));
    }

    public void onEvent(int type, int param, Object payload) {
        switch (type) {
            case 8 -> {
                // The else-if chain grants at most one extra life per score event. A jump from
                // 9000 to 31000 grants only the 10000 life; the 30000 life comes with the next
                // score event.
                addScore(param);
                if (extraLifePending[0] && score >= 10000) {
                    if (state.soundOn) {
                        sound.play("/extra_life.mid");
                    }
                    lives++;
                    extraLifePending[0] = false;
                }
                else if (extraLifePending[1] && score >= 30000) {
                    if (state.soundOn) {
                        sound.play("/extra_life.mid");
                    }
                    lives++;
                    extraLifePending[1] = false;
                }
                else if (extraLifePending[2] && score >= 50000) {
                    if (state.soundOn) {
                        sound.play("/extra_life.mid");
                    }
                    lives++;
                    extraLifePending[2] = false;
                }
            }
            case 9 -> {
                // Hits first lower the shield from 2 to 1 to 0, and only a hit at 0 costs a life.
                // From full, the third hit takes a life and resets the shield to 2, except on the
                // last life, which leaves it broken.
                if (!losing) {
                    if (shieldLevel > 0) {
                        shieldLevel--;
                        updateShieldImages();
                    } else {
                        if (state.soundOn) {
                            sound.play("/lose_life.mid");
                        }
                        lives--;

                        // gameOverSent latches, so event 10 is scheduled only once even if more
                        // lives are lost afterwards.
                        if (!gameOverSent && lives <= 0) {
                            gameOverSent = true;
                            losing = true;
                            events.schedule(10, 1500);
                        }
                        else {
                            losing = true;
                            shieldLevel = 2;
                            updateShieldImages();
                        }
                    }
                }
            }
            case 20 -> {
                if (shieldLevel < 2) {
                    shieldLevel++;
                    updateShieldImages();
                }
            }
            // Takes a life whatever the shield level. On the last life the shield level is left as
            // it was; otherwise it is reset to 2.
            case 24 -> {
                if (!losing) {
                    if (state.soundOn) {
                        sound.play("/lose_life.mid");
                    }
                    lives--;

                    if (!gameOverSent && lives <= 0) {
                        gameOverSent = true;
                        losing = true;
                        events.schedule(10, 1500);
                    }
                    else {
                        losing = true;
                        shieldLevel = 2;
                        updateShieldImages();
                    }
                }
            }
        }
    }

    /**
     * Levels 2, 1 and 0 pick the A, B and C image sets. Each set has four frames, matching
     * frameIndex 0..3.
     */
    private void updateShieldImages() {
        switch (shieldLevel) {
            case 0 -> {
                shieldImages[0] = loader.getImage("/ShieldC00.png");
                shieldImages[1] = loader.getImage("/ShieldC01.png");
                shieldImages[2] = loader.getImage("/ShieldC02.png");
                shieldImages[3] = loader.getImage("/ShieldC03.png");
            }
            case 1 -> {
                shieldImages[0] = loader.getImage("/ShieldB00.png");
                shieldImages[1] = loader.getImage("/ShieldB01.png");
                shieldImages[2] = loader.getImage("/ShieldB02.png");
                shieldImages[3] = loader.getImage("/ShieldB03.png");
            }
            case 2 -> {
                shieldImages[0] = loader.getImage("/ShieldA00.png");
                shieldImages[1] = loader.getImage("/ShieldA01.png");
                shieldImages[2] = loader.getImage("/ShieldA02.png");
                shieldImages[3] = loader.getImage("/ShieldA03.png");
            }
        }
    }

    /**
     * Codes 2 and 12 start left and codes 3 and 14 start right, at the start speed; other codes
     * are ignored.
     */
    public void startMove(int keyCode) {
        switch (keyCode) {
            case 2, 12 -> { moveMode = 0; moveDir = ScreenManager.LEFT_START_SPEED; moving = true; }
            case 3, 14 -> { moveMode = 1; moveDir = ScreenManager.RIGHT_START_SPEED; moving = true; }
        }
    }

    public void stopMove(int keyCode) {
        // Any of the four codes stops movement whatever direction is active, so releasing 2 while
        // moving right also stops the shield.
        switch (keyCode) {
            // Clearing lastMoveMode means the next press starts again with the start speed.
            case 2, 3, 12, 14 -> { moveDir = 0; frameIndex = 0; moving = false; moveMode = 2; lastMoveMode = 2; }
        }
    }

    public int getScore() {
        return score;
    }

    public int getLives() {
        return lives;
    }

    public void addScore(int amount) {
        this.score += amount;
    }

    /**
     * Always returns frame 0 of the current damage set, whatever frame is being drawn.
     */
    public javax.microedition.lcdui.Image getImage() {
        return shieldImages[0];
    }

    /**
     * Returns the raw fixed-point value, not pixels.
     */
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void onPointerPressed(int _x, int _y) {
        // Tap positions are compared in pixels. With x at 100, a tap at 90 moves left, one at 140
        // moves right, and one at 110 does nothing and leaves pointerSide as it was.
        if (_x < MathUtil.toInt(x)) { startMove(2); pointerSide = 2; }
        if (_x > MathUtil.toInt(x) + 28) { startMove(3); pointerSide = 3; }
    }

    public void onPointerReleased(int _x, int _y) {
        // Stops the side recorded by the last effective tap, not the side of this release point.
        stopMove(pointerSide);
    }
}
