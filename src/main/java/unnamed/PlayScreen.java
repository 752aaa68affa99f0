/*
 * Runs one play session of the game: the constructor gathers shared services from GameContext and
 * preloads images, show() builds the game components and registers them on the event bus, and
 * hide() unregisters and drops them. Bus messages drive the level cycle: 2 configures the current
 * level and enters play, 3 ends it with a tally, and 4 raises the level and shows its banner,
 * which schedules 2 again. update advances components only while playing, and paint draws the play
 * field with its HUD or a full-screen pause, game-over or victory view. Game over and victory wait
 * on endTimer, then copy the score into the shared cell and switch to screen 4.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Image;

/**
 * Acts as a Screen for the update, paint, show and hide calls and as an EventListener for bus
 * messages. The constructor registers this object once, while hide() removes only the per-run
 * components, so this screen keeps receiving messages between runs.
 */
public class PlayScreen implements Screen, EventListener {
    /**
     * The demo's last level: finishing it ends in message 40 instead of 4 when
     * GameMidlet.demoEnabled is set.
     */
    private static int DEMO_LAST_LEVEL = 2;
    /**
     * showLevel has cases for levels 1 through 30, and onEvent compares against this value on
     * message 3 to end the run in victory instead of scheduling another level.
     */
    private static int LAST_LEVEL = 30;
    private ScreenController sceneManager;
    private TextFont font;
    private TextFont bodyFont;
    private TextFont titleFont;
    private ImageCache loader;
    private EventBus scheduler;
    private RandomGenerator random;
    private SoundPlayer audio;
    private BeatTrack spawner;
    private ClawSet player;
    private BarrelPool powerUps;
    private ItemBoard arms;
    private LevelSpawner explosions;
    private Projectile projectile;
    private ShieldPlayer shield;
    private FadeScene omnibot;
    /**
     * Cell shared with the components built in show(); this class reads and writes its score, row,
     * level and soundOn fields.
     */
    private Cell state;
    /**
     * 0 while playing, 1 while the level banner shows (until message 2), 2 while the tally shows
     * (until message 4 or 40); update and paint both branch on it.
     */
    private byte phase;
    private int screenWidth;
    /**
     * Width of digits.png, read in show(); the HUD score places digits this many pixels apart,
     * counted leftward from screenWidth.
     */
    private int digitWidth;
    /**
     * While set, update does nothing and paint shows only the pause view; keyPressed, stopRepeats
     * and pointer input are the only ways this class changes it.
     */
    private boolean paused;
    private boolean gameOver;
    /**
     * Set only when endTimer runs out, after which update returns immediately on every call, so
     * the switch to screen 4 happens once.
     */
    private boolean levelComplete;
    private boolean victory;
    private boolean quitRequested;
    private int screenHeight;
    /**
     * Twelve fixed values set in show() and passed unchanged to every spawner.start call.
     */
    private byte[] spawnOffsets;
    /**
     * Rewritten by showLevel for each level; a level writes only as many entries as the count it
     * passes to spawner.start, so entries past that count keep whatever an earlier level left in
     * them.
     */
    private byte[] spawnCounts;
    private Timer2 endTimer;
    private Image skyImage;
    private Image backgroundImage;
    private RecordStorage settingsStore;
    /**
     * Added to the first argument of every player.start call in showLevel; it is public and this
     * class never changes it.
     */
    public int offsetX = 0;

    /**
     * Collects services and resets the shared cell; the game components stay null until show()
     * runs, so show() must come before update, paint or any key handler that touches them.
     */
    public PlayScreen(GameContext context, Cell state) {
        this.sceneManager = context.navigator;
        this.font = context.font;
        // font and bodyFont are both the context's regular font; only titleFont uses the bold one.
        this.bodyFont = context.font;
        this.titleFont = context.boldFont;
        this.loader = context.imageCache;
        this.scheduler = context.events;
        this.audio = context.sound;
        this.random = context.random;
        this.screenWidth = context.screenWidth;
        this.screenHeight = context.screenHeight;
        // End-of-game delay, reset when game over, victory or quit begins and advanced only from
        // update.
        this.endTimer = new Timer2(5000);
        // Registered once for the lifetime of this object; show() and hide() add and remove only
        // the components.
        this.scheduler.addListener(this);
        this.settingsStore = context.storage;
        this.state = state;
        this.skyImage = this.loader.getImage("/sky.png");
        this.backgroundImage = this.loader.getImage("/background.png");
        // Starting values for the shared cell. show() sets level back to 1 again before each run.
        state.score = 0;
        state.row = 3;
        state.level = 1;
        // Preloads every image path this screen and its components look up with getImage.
        this.loadImages();
    }

    public void update(int delta) {
        // Caps a long frame so one call advances components by at most 200: a delta of 350 is
        // treated as 200.
        if (delta > 200) {
            delta = 200;
        }

        // Both flags freeze the whole screen: no component ticks and endTimer does not advance.
        if (!this.paused && !this.levelComplete) {
            if (!this.gameOver && !this.victory) {
                // shield ticks even during the phase 1 banner and the phase 2 tally. The other
                // components update only in phase 0.
                this.shield.tick(delta);
                if (this.phase == 1 || this.phase == 2) {
                    return;
                }

                // Runs only in phase 0, so spawning, movement and projectiles stop during the
                // banner and the tally while shield keeps ticking.
                this.omnibot.update(delta);
                this.arms.update(delta);
                this.explosions.update(delta);
                this.spawner.update(delta);
                this.player.update(delta);
                this.powerUps.update(delta);
                this.projectile.update(delta);
            } else if (this.endTimer.advance(delta)) {
                // Copies the shield's running score into the shared cell before leaving, so
                // state.score holds the final value once screen 4 is current.
                this.state.score = this.shield.getScore();
                // Setting this makes the next update return at the top, so this branch runs
                // exactly once.
                this.levelComplete = true;
                this.sceneManager.switchTo(4);
                return;
            }

        }
    }

    public void paint(Painter g, boolean dirty) {

        // The sky area is filled and drawn on every frame before any branch; the pause, game-over
        // and victory views then clear the whole screen over it.
        g.setColor(6325720);
        g.fillRect(0, 0, 240, 100);
        g.drawImage(this.skyImage, 0, 100);
        // Views are chosen in priority order: pause, then game over, then victory, then quit, and
        // the play field only when none of these flags is set.
        if (this.paused) {
            g.setColor(7929856);
            g.clearScreen();
            g.setColor(16777215);
            g.setFont(this.titleFont);
            String title = "\u6682\u505c\u6e38\u620f";
            // Centred on both axes: with a 240-wide screen and a 80-wide title, x = (240 - 80) / 2
            // = 80.
            ScreenManager.drawShadowedText(g, title, (g.getWidth() - this.titleFont.textWidth(title)) / 2, (g.getHeight() - this.titleFont.lineHeight()) / 2, 16777215, 6693672, this.titleFont);
            ScreenManager.drawRightSoftKey(g, "\u6062\u590d", this.bodyFont);
            ScreenManager.drawLeftSoftKey(g, "\u4e3b\u83dc\u5355", this.bodyFont);
        } else if (this.gameOver) {
            g.setColor(7929856);
            g.clearScreen();
            g.setColor(16777215);
            g.setFont(this.titleFont);
            String title = "\u6e38\u620f\u7ed3\u675f";
            ScreenManager.drawShadowedText(g, title, (g.getWidth() - this.titleFont.textWidth(title)) / 2, (g.getHeight() - this.titleFont.lineHeight()) / 2, 16777215, 6693672, this.titleFont);
        } else if (this.victory) {
            g.setColor(7929856);
            g.clearScreen();
            g.setColor(16777215);
            g.setFont(this.bodyFont);

            // Victory lines start at boxTop + 3 and each later line moves down lineHeight + 4;
            // every line is centred by its own width.
            String line = "\u606d\u559c\u4f60!";
            int x = (g.getWidth() - this.bodyFont.textWidth(line)) / 2;
            int y = GameConstants.boxTop + 3;
            g.drawString(line, x, y);
            line = "\u4f60\u5df2\u7ecf\u8131\u79bb\u4e86";
            x = (g.getWidth() - this.bodyFont.textWidth(line)) / 2;
            y += this.bodyFont.lineHeight() + 4;
            g.drawString(line, x, y);
            line = "\u90aa\u6076\u7684\u5168\u80fd\u673a\u68b0\u4eba!";
            x = (g.getWidth() - this.bodyFont.textWidth(line)) / 2;
            y += this.bodyFont.lineHeight() + 4;
            g.drawString(line, x, y);
            line = "";
            x = (g.getWidth() - this.bodyFont.textWidth(line)) / 2;
            y += this.bodyFont.lineHeight() + 4;
            g.drawString(line, x, y);
            line = "\u4f60\u771f\u662f";
            x = (g.getWidth() - this.bodyFont.textWidth(line)) / 2;
            y += this.bodyFont.lineHeight() + 4;
            g.drawString(line, x, y);
            line = "\u4e00\u4e2a\u8d85\u4eba!";
            x = (g.getWidth() - this.bodyFont.textWidth(line)) / 2;
            y += this.bodyFont.lineHeight() + 4;
            g.drawString(line, x, y);


        } else if (quitRequested) {
            // The quit path runs from paint, not update: the first frame after message 40 clears
            // the global active flag and switches to screen 6.
            GameConstants.gameActive = false;
            this.sceneManager.switchTo(6);
        } else {
            // Draw order sets layering: omnibot first, then the background strip at groundOffset +
            // 115, then game objects, then shield, with the HUD on top.
            this.omnibot.draw(g);
            g.drawImage(this.backgroundImage, 0, GameConstants.groundOffset + 115);
            // Game objects are drawn only in phase 0. During the level banner and the tally only
            // omnibot, background, shield and the HUD remain.
            if (this.phase == 0) {
                this.arms.draw(g);
                this.explosions.draw(g);
                this.projectile.paint(g);
                this.spawner.paint(g);
                this.player.draw(g);
                this.powerUps.draw(g);
            }

            this.shield.draw(g);
            g.setFont(this.bodyFont);
            g.setColor(16777215);
            // Drawn bottom-left on every play frame: its baseline row is screenHeight minus one
            // line of bodyFont.
            g.drawString("\u6682\u505c", 1, this.screenHeight - this.bodyFont.lineHeight());
            String text;
            int y;
            int x;
            if (this.phase == 1) {
                // The banner box is drawn twice: an outer fill 5 pixels wider and 3 taller than
                // the text on each side, then an inner fill one pixel smaller, leaving a one-pixel
                // frame around the text.
                text = "\u7b2c" + this.state.level + "\u5173 ";
                x = (g.getWidth() - this.bodyFont.textWidth(text)) / 2;
                y = (g.getHeight() - this.bodyFont.lineHeight()) / 2;
                g.setColor(16777215);
                g.fillRect(x - 5, y - 3, this.bodyFont.textWidth(text) + 10, this.bodyFont.lineHeight() + 6);
                g.setColor(0);
                g.fillRect(x - 4, y - 2, this.bodyFont.textWidth(text) + 8, this.bodyFont.lineHeight() + 4);
                g.setColor(16777215);
                g.setFont(this.bodyFont);
                g.drawString(text, x, y);
            }

            if (this.phase == 2) {
                g.setColor(16777215);
                // Same framing as the banner: the outer fill extends one pixel beyond the inner
                // box on every side. With screenWidth 240 and boxLeft 20 the inner box is 200 wide
                // and the outer 202.
                g.fillRect(GameConstants.boxLeft - 1, GameConstants.boxTop - 1, this.screenWidth - GameConstants.boxLeft * 2 + 2, this.screenHeight - GameConstants.boxTop * 2 + 2);
                g.setColor(0);
                g.fillRect(GameConstants.boxLeft, GameConstants.boxTop, this.screenWidth - GameConstants.boxLeft * 2, this.screenHeight - GameConstants.boxTop * 2);
                g.setColor(16777215);
                g.setFont(this.titleFont);
                text = "\u5173\u5361\u5b8c\u6210";
                x = (g.getWidth() - this.titleFont.textWidth(text)) / 2;
                y = GameConstants.boxTop + 3;
                g.drawString(text, x, y);
                y += this.titleFont.lineHeight() + 3;
                String line;
                g.setFont(this.bodyFont);
                // Each tally row starts at textLeft with a count, then its barrel image 5 pixels
                // after the count, then the multiplier text right after the image's width.
                text = "" + this.spawner.getPlainHits();
                g.drawString(text, GameConstants.textLeft, y);
                x = GameConstants.textLeft + this.bodyFont.textWidth(text) + 5;
                g.drawImage(this.loader.getImage("/Barrel.png"), x, y);
                // Each getPlainHits unit is worth 50: 3 gives " x 50 = 150".
                int bonus = 50 * this.spawner.getPlainHits();
                line = " x 50 = " + String.valueOf(bonus);
                g.drawString(line, x + this.loader.getImage("/Barrel.png").getWidth(), y);
                y += this.bodyFont.lineHeight() + 3;
                text = "" + this.spawner.getSpecialHits();
                g.drawString(text, GameConstants.textLeft - 1, y);
                x = GameConstants.textLeft + this.bodyFont.textWidth(text) + 5;
                g.drawImage(this.loader.getImage("/Barrel_02.png"), x, y);
                // Each getSpecialHits unit is worth 150: 2 gives " x 150 = 300".
                bonus = 150 * this.spawner.getSpecialHits();
                line = " x 150 = " + String.valueOf(bonus);
                g.drawString(line, x + this.loader.getImage("/Barrel_02.png").getWidth(), y);
                // The flawless and perfect rows are drawn only when their check is true, and each
                // moves y down one row only when drawn, so shown rows stack with no gaps.
                if (this.player.isFlawless()) {
                    text = "\u65e0\u9057\u6f0f\u5956\u52b1 500";
                    y += this.bodyFont.lineHeight() + 3;
                    g.drawString(text, (g.getWidth() - this.bodyFont.textWidth(text)) / 2, y);
                }

                if (this.spawner.isPerfect()) {
                    text = "\u6240\u6709\u5f39\u836f\u5956\u52b1 500";
                    y += this.bodyFont.lineHeight() + 3;
                    g.drawString(text, (g.getWidth() - this.bodyFont.textWidth(text)) / 2, y);
                }

                // Shown only on levels 10, 15 and so on, where showLevel also reset omnibot; the
                // value comes from omnibot.getScore().
                if (this.state.level % 5 == 0) {
                    text = "\u5173\u5e95\u5956\u52b1 " + this.omnibot.getScore();
                    y += this.bodyFont.lineHeight() + 3;
                    g.drawString(text, (g.getWidth() - this.bodyFont.textWidth(text)) / 2, y);
                }
            }

            // Score and lives are drawn last in the play branch, over the banner or tally.
            this.drawScore(g);

            // One icon per remaining life along the top edge: with 3 lives and a 12-pixel icon
            // they sit at x = 1, 13 and 25.
            for(int i = 0; i < this.shield.getLives(); ++i) {
                g.drawImage(this.loader.getImage("/health_icon.png"), 1 + i * this.loader.getImage("/health_icon.png").getWidth(), 1);
            }

        }

    }

    /**
     * Right-aligns the shield score by drawing each decimal digit as a sprite, with the last digit
     * at screenWidth - digitWidth; scores longer than six digits match no branch and draw nothing.
     */
    private void drawScore(Painter painter) {
        int digit3 = 0;
        int digit2 = 0;
        int digit1 = 0;
        int digit0 = 0;
        int digit5 = 0;
        // The score is turned into a string so each character can be read as one digit.
        String score = "" + this.shield.getScore();
        int digit4;
        if (score.length() == 6) {
            // Subtracting 48, the code of the character '0', turns a digit character into its
            // value 0 to 9.
            digit0 = score.charAt(0) - 48;
            digit1 = score.charAt(1) - 48;
            digit2 = score.charAt(2) - 48;
            digit3 = score.charAt(3) - 48;
            digit4 = score.charAt(4) - 48;
            digit5 = score.charAt(5) - 48;
            this.drawDigit(painter, digit0, this.screenWidth - 6 * this.digitWidth);
            this.drawDigit(painter, digit1, this.screenWidth - 5 * this.digitWidth);
            this.drawDigit(painter, digit2, this.screenWidth - 4 * this.digitWidth);
            this.drawDigit(painter, digit3, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(painter, digit4, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(painter, digit5, this.screenWidth - this.digitWidth);
        } else if (score.length() == 5) {
            digit0 = score.charAt(0) - 48;
            digit1 = score.charAt(1) - 48;
            digit2 = score.charAt(2) - 48;
            digit3 = score.charAt(3) - 48;
            digit4 = score.charAt(4) - 48;
            // For 12345 with screenWidth 240 and digitWidth 8, the five digits land at x = 200,
            // 208, 216, 224 and 232.
            this.drawDigit(painter, digit0, this.screenWidth - 5 * this.digitWidth);
            this.drawDigit(painter, digit1, this.screenWidth - 4 * this.digitWidth);
            this.drawDigit(painter, digit2, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(painter, digit3, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(painter, digit4, this.screenWidth - this.digitWidth);
        } else if (score.length() == 4) {
            digit0 = score.charAt(0) - 48;
            digit1 = score.charAt(1) - 48;
            digit2 = score.charAt(2) - 48;
            digit3 = score.charAt(3) - 48;
            this.drawDigit(painter, digit0, this.screenWidth - 4 * this.digitWidth);
            this.drawDigit(painter, digit1, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(painter, digit2, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(painter, digit3, this.screenWidth - this.digitWidth);
        } else if (score.length() == 3) {
            digit0 = score.charAt(0) - 48;
            digit1 = score.charAt(1) - 48;
            digit2 = score.charAt(2) - 48;
            this.drawDigit(painter, digit0, this.screenWidth - 3 * this.digitWidth);
            this.drawDigit(painter, digit1, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(painter, digit2, this.screenWidth - this.digitWidth);
        } else if (score.length() == 2) {
            digit0 = score.charAt(0) - 48;
            digit1 = score.charAt(1) - 48;
            this.drawDigit(painter, digit0, this.screenWidth - 2 * this.digitWidth);
            this.drawDigit(painter, digit1, this.screenWidth - this.digitWidth);
        } else if (score.length() == 1) {
            digit0 = score.charAt(0) - 48;
            this.drawDigit(painter, digit0, this.screenWidth - this.digitWidth);
        }

    }

    /**
     * Shows one digit by clipping a 7 by 9 window at (x, 1) and drawing digits.png shifted up 9
     * pixels per digit value; for digit 3 the image is drawn at y = -27, so the part of the image
     * 27 pixels lower shows through the window.
     */
    private void drawDigit(Painter painter, int digit, int x) {
        // The clip must be set before drawing so the rest of the tall image stays hidden.
        painter.setClip(x, 1, 7, 9);
        painter.drawImage(this.loader.getImage("/digits.png"), x, -9 * digit);
        painter.setClip(0, 0, 128, 128);
    }

    /**
     * Receives every message on the bus; values not listed fall to default and are ignored.
     */
    public void onEvent(int message, int arg, Object data) {
        switch(message) {
            case 2:
                // The level must be configured before phase becomes 0, because update starts
                // updating the spawners as soon as phase is 0.
                this.showLevel(this.state.level);
                this.phase = 0;
                break;
            case 3:
                // Level 30 schedules no message 4, so the level never passes LAST_LEVEL and the
                // run ends in victory.
                if (this.state.level == LAST_LEVEL) {
                    // Victory resets endTimer so update waits the full 5000 before leaving, and
                    // phase stays as it was.
                    this.endTimer.reset();
                    this.victory = true;
                    this.sceneManager.deactivate();
                } else if (GameMidlet.demoEnabled && this.state.level == DEMO_LAST_LEVEL) {
                    // In demo mode the tally is shown but message 40 follows instead of 4, so the
                    // run quits after the demo's last level.
                    this.phase = 2;
                    this.scheduler.schedule(40, 5000);
                } else {
                    this.phase = 2;
                    // The tally stays up for 5000 before message 4 starts the next level's banner.
                    this.scheduler.schedule(4, 5000);
                }
                break;
            case 4:
                // The level is bumped before phase 1, so the banner drawn in paint() shows the new
                // level number.
                ++this.state.level;
                this.phase = 1;
                // The banner lasts 2000, then message 2 runs showLevel for the new level and
                // returns to phase 0.
                this.scheduler.schedule(2, 2000);
                // Sky and background are fetched again for each level.
                this.skyImage = this.loader.getImage("/sky.png");
                this.backgroundImage = this.loader.getImage("/background.png");
                break;
            case 10:
                // Game over is entered from phase 0; update then stops the components and waits on
                // endTimer.
                this.sceneManager.deactivate();
                this.endTimer.reset();
                this.gameOver = true;
                break;
            default:
                break;
            case 40:
                // Sets only the quit flag; paint performs the actual switch on its next call.
                this.endTimer.reset();
                this.quitRequested = true;
                this.sceneManager.deactivate();
        }

    }

    /**
     * Configures spawner and player for one level, and every fifth level also omnibot and arms.
     * Across levels the first spawner argument rises by 5 every five levels (35 to 60), the third
     * and fourth alternate 1000, 1500 on odd levels and 1500, 1000 on even ones, and the sixth
     * falls by 15 per level: 1225 - 15 * (level - 1), so level 30 gives 790. Any level outside 1
     * to 30 hits default and changes nothing.
     */
    private void showLevel(int level) {
        switch(level) {
            case 1:
                // The seventh spawner argument is the number of spawnCounts entries in use: 7 for
                // levels 1 to 5, growing by one every five levels to 12 at levels 26 to 30, which
                // matches the 12-entry arrays.
                this.spawnCounts[0] = 2;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 1;
                this.spawnCounts[5] = 3;
                this.spawnCounts[6] = 1;
                this.spawner.start(35, 0, 1000, 1500, 30, 1225, 7, this.spawnOffsets, this.spawnCounts);
                // The player's second argument falls by 5 per level, 1350 - 5 * (level - 1), so
                // level 30 gives 1205; the first is 88 for levels 1 to 3, 92 for 4 to 7 and 96
                // from 8 on.
                this.player.start(88 + this.offsetX, 1350);
                break;
            case 2:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 1;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 3;
                this.spawner.start(35, 0, 1500, 1000, 30, 1210, 7, this.spawnOffsets, this.spawnCounts);
                this.player.start(88 + this.offsetX, 1345);
                break;
            case 3:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 1;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 1;
                this.spawner.start(35, 0, 1000, 1500, 30, 1195, 7, this.spawnOffsets, this.spawnCounts);
                this.player.start(88 + this.offsetX, 1340);
                break;
            case 4:
                this.spawnCounts[0] = 2;
                this.spawnCounts[1] = 1;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 1;
                this.spawner.start(35, 0, 1500, 1000, 30, 1180, 7, this.spawnOffsets, this.spawnCounts);
                this.player.start(92 + this.offsetX, 1335);
                break;
            case 5:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 3;
                this.spawner.start(35, 0, 1000, 1500, 30, 1165, 7, this.spawnOffsets, this.spawnCounts);
                this.player.start(92 + this.offsetX, 1330);
                // Every fifth level also resets omnibot and configures arms, and paint()
                // shows the omnibot score line on exactly these levels (level % 5 == 0).
                this.omnibot.reset(6, 2000);
                this.arms.setGrowth(4000, (byte)1);
                break;
            case 6:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 2;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 1;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 4;
                this.spawnCounts[7] = 1;
                this.spawner.start(40, 0, 1500, 1000, 30, 1150, 8, this.spawnOffsets, this.spawnCounts);
                this.player.start(92 + this.offsetX, 1325);
                break;
            case 7:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 1;
                this.spawner.start(40, 0, 1000, 1500, 30, 1135, 8, this.spawnOffsets, this.spawnCounts);
                this.player.start(92 + this.offsetX, 1320);
                break;
            case 8:
                this.spawnCounts[0] = 2;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 1;
                this.spawnCounts[5] = 3;
                this.spawnCounts[6] = 4;
                this.spawnCounts[7] = 1;
                this.spawner.start(40, 0, 1500, 1000, 30, 1120, 8, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1315);
                break;
            case 9:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 1;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 3;
                this.spawnCounts[7] = 1;
                this.spawner.start(40, 0, 1000, 1500, 30, 1105, 8, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1310);
                break;
            case 10:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 1;
                // Level 10 is the first to pass a nonzero second spawner argument; levels 15, 20
                // and 30 do too, with 12, 15 and 6.
                this.spawner.start(40, 6, 1500, 1000, 30, 1090, 8, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1305);
                this.omnibot.reset(6, 1850);
                this.arms.setGrowth(3250, (byte)1);
                break;
            case 11:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 1;
                this.spawnCounts[5] = 3;
                this.spawnCounts[6] = 4;
                this.spawnCounts[7] = 3;
                this.spawnCounts[8] = 2;
                // From level 11 the count is 9, so indices 0 to 8 are written here; earlier levels
                // wrote at most index 7.
                this.spawner.start(45, 0, 1000, 1500, 30, 1075, 9, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1300);
                break;
            case 12:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 2;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 2;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 3;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 1;
                this.spawner.start(45, 0, 1500, 1000, 30, 1060, 9, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1295);
                break;
            case 13:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 3;
                this.spawnCounts[7] = 2;
                this.spawnCounts[8] = 1;
                this.spawner.start(45, 0, 1000, 1500, 30, 1045, 9, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1290);
                break;
            case 14:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 3;
                this.spawnCounts[8] = 1;
                this.spawner.start(45, 0, 1500, 1000, 30, 1030, 9, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1285);
                break;
            case 15:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 1;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 3;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 2;
                this.spawner.start(45, 12, 1000, 1500, 30, 1015, 9, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1280);
                this.omnibot.reset(9, 1700);
                this.arms.setGrowth(3000, (byte)1);
                break;
            case 16:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 1;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 2;
                // Count 10 from level 16, writing indices 0 to 9.
                this.spawner.start(50, 0, 1500, 1000, 30, 1000, 10, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1275);
                break;
            case 17:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 1;
                this.spawnCounts[7] = 2;
                this.spawnCounts[8] = 1;
                this.spawnCounts[9] = 3;
                this.spawner.start(50, 0, 1000, 1500, 30, 985, 10, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1270);
                break;
            case 18:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 3;
                this.spawnCounts[8] = 4;
                this.spawnCounts[9] = 1;
                this.spawner.start(50, 0, 1500, 1000, 30, 970, 10, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1265);
                break;
            case 19:
                this.spawnCounts[0] = 2;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 1;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 3;
                this.spawnCounts[7] = 2;
                this.spawnCounts[8] = 4;
                this.spawnCounts[9] = 1;
                this.spawner.start(50, 0, 1000, 1500, 30, 955, 10, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1260);
                break;
            case 20:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 4;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 1;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 2;
                this.spawner.start(50, 15, 1500, 1000, 30, 940, 10, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1255);
                this.omnibot.reset(9, 1550);
                this.arms.setGrowth(2800, (byte)1);
                break;
            case 21:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 2;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 3;
                this.spawnCounts[8] = 4;
                this.spawnCounts[9] = 2;
                this.spawnCounts[10] = 3;
                // Count 11 from level 21, writing indices 0 to 10.
                this.spawner.start(55, 0, 1000, 1500, 30, 925, 11, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1250);
                break;
            case 22:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 4;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 3;
                this.spawnCounts[8] = 4;
                this.spawnCounts[9] = 2;
                this.spawnCounts[10] = 1;
                this.spawner.start(55, 0, 1500, 1000, 30, 910, 11, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1245);
                break;
            case 23:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 2;
                this.spawnCounts[10] = 1;
                this.spawner.start(55, 0, 1000, 1500, 30, 895, 11, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1240);
                break;
            case 24:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 3;
                this.spawnCounts[3] = 4;
                this.spawnCounts[4] = 2;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 4;
                this.spawnCounts[7] = 2;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 2;
                this.spawnCounts[10] = 3;
                this.spawner.start(55, 0, 1500, 1000, 30, 880, 11, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1235);
                break;
            case 25:
                this.spawnCounts[0] = 1;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 4;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 4;
                this.spawnCounts[7] = 2;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 4;
                this.spawnCounts[10] = 2;
                this.spawner.start(55, 0, 1000, 1500, 30, 865, 11, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1230);
                // Levels 25 and 30 pass the same omnibot values, and only these two give arms a
                // second argument of 2.
                this.omnibot.reset(12, 1200);
                this.arms.setGrowth(3500, (byte)2);
                break;
            case 26:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 1;
                this.spawnCounts[3] = 4;
                this.spawnCounts[4] = 3;
                this.spawnCounts[5] = 2;
                this.spawnCounts[6] = 1;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 2;
                this.spawnCounts[9] = 4;
                this.spawnCounts[10] = 3;
                this.spawnCounts[11] = 2;
                // Count 12 from level 26 uses every entry of spawnCounts and spawnOffsets.
                this.spawner.start(60, 0, 1500, 1000, 30, 850, 12, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1225);
                break;
            case 27:
                this.spawnCounts[0] = 2;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 4;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 2;
                this.spawnCounts[5] = 4;
                this.spawnCounts[6] = 1;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 2;
                this.spawnCounts[9] = 3;
                this.spawnCounts[10] = 4;
                this.spawnCounts[11] = 1;
                this.spawner.start(60, 0, 1000, 1500, 30, 835, 12, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1220);
                break;
            case 28:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 4;
                this.spawnCounts[4] = 2;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 1;
                this.spawnCounts[10] = 4;
                this.spawnCounts[11] = 3;
                this.spawner.start(60, 0, 1500, 1000, 30, 820, 12, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1215);
                break;
            case 29:
                this.spawnCounts[0] = 3;
                this.spawnCounts[1] = 4;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 2;
                this.spawnCounts[10] = 4;
                this.spawnCounts[11] = 1;
                this.spawner.start(60, 0, 1000, 1500, 30, 805, 12, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1210);
                break;
            case 30:
                this.spawnCounts[0] = 4;
                this.spawnCounts[1] = 3;
                this.spawnCounts[2] = 2;
                this.spawnCounts[3] = 3;
                this.spawnCounts[4] = 4;
                this.spawnCounts[5] = 1;
                this.spawnCounts[6] = 2;
                this.spawnCounts[7] = 4;
                this.spawnCounts[8] = 3;
                this.spawnCounts[9] = 4;
                this.spawnCounts[10] = 2;
                this.spawnCounts[11] = 1;
                this.spawner.start(60, 6, 1500, 1000, 30, 790, 12, this.spawnOffsets, this.spawnCounts);
                this.player.start(96 + this.offsetX, 1205);
                this.omnibot.reset(12, 1200);
                this.arms.setGrowth(3250, (byte)2);
                break;
            // No configuration happens for unlisted levels, leaving the spawner and player as the
            // last start call left them.
            default:
        }
    }

    /**
     * Starts a new run at level 1 in phase 1, with message 2 scheduled to end the banner.
     * Components are built in dependency order. shield comes first because player, powerUps and
     * projectile take it. spawner comes before player, and omnibot and arms come before projectile,
     * which takes arms.getSlots(). Each one is registered as a listener, and hide() removes
     * them all again.
     */
    public void show() {
        // Any failure while building is printed and swallowed, so later components may stay null
        // or keep the previous run's objects.
        try {
            this.sceneManager.deactivate();
            this.paused = false;
            this.gameOver = false;
            this.levelComplete = false;
            this.victory = false;
            // Every run restarts at level 1 and phase 1, while score and row in the shared cell
            // are left for other code to set.
            this.state.level = 1;
            this.quitRequested = false;
            this.phase = 1;
            // The first banner shows for 2000 before message 2 configures level 1.
            this.scheduler.schedule(2, 2000);
            this.skyImage = this.loader.getImage("/sky.png");
            this.backgroundImage = this.loader.getImage("/background.png");
            // Read here rather than in the constructor, so the HUD digit spacing follows the image
            // loaded in the cache at show time.
            this.digitWidth = this.loader.getImage("/digits.png").getWidth();
            this.shield = new ShieldPlayer(this.loader, this.scheduler, this.screenWidth, this.screenHeight, this.state, this.audio);
            this.scheduler.addListener(this.shield);
            this.omnibot = new FadeScene(this.loader, this.scheduler, this.screenWidth, this.state);
            this.scheduler.addListener(this.omnibot);
            this.arms = new ItemBoard(this.loader, this.scheduler);
            this.scheduler.addListener(this.arms);
            this.explosions = new LevelSpawner(this.loader, this.scheduler);
            this.scheduler.addListener(this.explosions);
            this.spawner = new BeatTrack(this.loader, this.random, this.scheduler, this.screenWidth, this.state);
            this.scheduler.addListener(this.spawner);
            this.player = new ClawSet(this.loader, this.random, this.scheduler, this.shield, this.spawner, this.screenWidth, this.screenHeight, this.audio, this.state);
            this.scheduler.addListener(this.player);
            this.powerUps = new BarrelPool(this.loader, this.scheduler, this.shield, this.screenHeight, this.state, this.audio);
            this.scheduler.addListener(this.powerUps);
            this.projectile = new Projectile(this.loader, this.scheduler, this.shield, this.omnibot, this.screenWidth, this.screenHeight, this.random, this.arms.getSlots(), this.audio, this.state);
            this.scheduler.addListener(this.projectile);
            // Both arrays hold 12 entries, the largest count showLevel passes.
            this.spawnOffsets = new byte[12];
            this.spawnCounts = new byte[12];
            int slot = 0;
            // Offsets run from 4 to 48 in steps of 4, one per entry.
            this.spawnOffsets[slot++] = 4;
            this.spawnOffsets[slot++] = 8;
            this.spawnOffsets[slot++] = 12;
            this.spawnOffsets[slot++] = 16;
            this.spawnOffsets[slot++] = 20;
            this.spawnOffsets[slot++] = 24;
            this.spawnOffsets[slot++] = 28;
            this.spawnOffsets[slot++] = 32;
            this.spawnOffsets[slot++] = 36;
            this.spawnOffsets[slot++] = 40;
            this.spawnOffsets[slot++] = 44;
            this.spawnOffsets[slot++] = 48;
        } catch (Throwable error) {
            error.printStackTrace();
        }

    }

    /**
     * Clears each component, unregisters it and drops it, then drops the spawn arrays; show()
     * rebuilds all of them. After this shield is null, which the pointer handlers check for.
     */
    public void hide() {
        // Each component is cleared before it is unregistered and dropped; shield, omnibot and
        // projectile are only unregistered and dropped.
        this.spawner.clearSlots();
        this.player.dispose();
        this.arms.clearSlots();
        this.powerUps.clear();
        this.explosions.reset();
        this.scheduler.removeListener(this.spawner);
        this.spawner = null;
        this.scheduler.removeListener(this.player);
        this.player = null;
        this.scheduler.removeListener(this.powerUps);
        this.powerUps = null;
        this.scheduler.removeListener(this.arms);
        this.arms = null;
        this.scheduler.removeListener(this.explosions);
        this.explosions = null;
        this.scheduler.removeListener(this.shield);
        this.shield = null;
        this.scheduler.removeListener(this.omnibot);
        this.omnibot = null;
        this.scheduler.removeListener(this.projectile);
        this.projectile = null;
        this.spawnOffsets = null;
        this.spawnCounts = null;
    }

    /**
     * While paused, 4 or 18 resumes, and 5 leaves for screen 1. The queue is cleared before
     * resuming so pending level messages do not fire later. While playing, 5 pauses the scheduler
     * so scheduled messages wait, 6 toggles sound, and any other key goes to shield. Keys are
     * ignored after game over or victory.
     */
    public void keyPressed(int key) {
        // While paused only keys 4, 18 and 5 act; all others are ignored.
        if (this.paused) {
            switch(key) {
                case 4:
                case 18:
                    this.paused = false;
                    this.scheduler.resume();
                    this.sceneManager.deactivate();
                    break;
                case 5:
                    this.state.row = 3;
                    this.state.score = 0;
                    this.scheduler.clearScheduled();
                    this.scheduler.resume();
                    // Leaving to screen 1 happens with the row and score already reset and the
                    // queue empty, so no level message fires after the switch.
                    this.sceneManager.switchTo(1);
            }
        } else if (!this.gameOver && !this.victory) {
            switch(key) {
                case 5:
                    // Pausing the scheduler holds banner and tally timers, so a resume continues
                    // the level cycle where it stopped.
                    this.scheduler.pause();
                    this.paused = true;
                    this.sceneManager.deactivate();
                    break;
                case 6:
                    // Sound on and off toggles in the shared cell; turning it off also stops any
                    // sound already playing.
                    this.state.soundOn = !this.state.soundOn;
                    if (!this.state.soundOn) {
                        this.audio.stopAll();
                    }

                    // Only the sound flag is written, as one boolean, to the settings record each
                    // time the key is pressed.
                    DataWriter writer = new DataWriter();
                    writer.writeBoolean(this.state.soundOn);
                    this.settingsStore.saveRecord("/settings.dat", writer);
                    break;
                default:
                    // Every other key is a movement key for shield; the matching release reaches
                    // stopMove through keyReleased.
                    this.shield.startMove(key);
            }

        }
    }

    /**
     * 4, 5 and 18 are handled only on press. Every other release, including 6 and releases while
     * paused, is passed to shield.
     */
    public void keyReleased(int key) {
        // Keys 4, 5 and 18 are consumed on press, so their releases must not reach shield.
        switch(key) {
            case 4:
            case 5:
            case 18:
                break;
            default:
                this.shield.stopMove(key);
        }

    }

    /**
     * Pauses exactly as key 5 does and also sends releases for keys 2 and 3 to shield, so no
     * movement stays held while paused.
     */
    public void stopRepeats() {
        this.scheduler.pause();
        this.paused = true;
        this.shield.stopMove(2);
        this.shield.stopMove(3);
        this.sceneManager.deactivate();
    }

    public void markDirty() {
    }

    /**
     * Called once from the constructor; the list covers the barrels, shields, shots, omnibot,
     * arms, power-ups, explosions, HUD icons, digits and both backdrops.
     */
    private void loadImages() {
        this.loader.loadImage("/Barrel.png");
        this.loader.loadImage("/Barrel_02.png");
        this.loader.loadImage("/ShieldA00.png");
        this.loader.loadImage("/ShieldA01.png");
        this.loader.loadImage("/ShieldA02.png");
        this.loader.loadImage("/ShieldA03.png");
        this.loader.loadImage("/ShieldB00.png");
        this.loader.loadImage("/ShieldB01.png");
        this.loader.loadImage("/ShieldB02.png");
        this.loader.loadImage("/ShieldB03.png");
        this.loader.loadImage("/ShieldC00.png");
        this.loader.loadImage("/ShieldC01.png");
        this.loader.loadImage("/ShieldC02.png");
        this.loader.loadImage("/ShieldC03.png");
        this.loader.loadImage("/shot.png");
        this.loader.loadImage("/ShotGold.png");
        this.loader.loadImage("/ShotRed.png");
        this.loader.loadImage("/ShotBlue.png");
        this.loader.loadImage("/Omnibot.png");
        this.loader.loadImage("/Arm.png");
        this.loader.loadImage("/claw.png");
        this.loader.loadImage("/health_icon.png");
        this.loader.loadImage("/digits.png");
        this.loader.loadImage("/Omnibot_fade_00.png");
        this.loader.loadImage("/Omnibot_fade_01.png");
        this.loader.loadImage("/pup_fast.png");
        this.loader.loadImage("/pup_slow.png");
        this.loader.loadImage("/pup_health.png");
        this.loader.loadImage("/pup_sticky.png");
        this.loader.loadImage("/bullet_explode00.png");
        this.loader.loadImage("/bullet_explode01.png");
        this.loader.loadImage("/Arm_eplode_00.png");
        this.loader.loadImage("/Arm_eplode_01.png");
        this.loader.loadImage("/Arm_D.png");
        this.loader.loadImage("/background.png");
        this.loader.loadImage("/sky.png");
    }

    /**
     * shield exists only between show() and hide(). Errors from the handler are printed and
     * swallowed.
     */
    public void pointerPressed(int x, int y) {
        try {
            if (this.shield != null) {
                this.shield.onPointerPressed(x, y);
            }

        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Same guard and error handling as pointerPressed, since shield is null outside a show() and
     * hide() pair.
     */
    public void pointerReleased(int x, int y) {
        try {
            if (this.shield != null) {
                this.shield.onPointerReleased(x, y);
            }

        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
