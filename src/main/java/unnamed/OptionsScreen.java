package unnamed;

import game.GameMidlet;

/**
 * Main menu screen offering start game, high scores, sound
 * toggle, help, about, and exit.
 *
 * <p>Displays five menu items in a vertical list:
 * 开始游戏 (Start Game), 高分纪录 (High Scores), 声音 开启/关闭 (Sound On/Off),
 * 帮助 (Help), and 关于 (About). A confirmation dialog appears before
 * exiting.</p>
 */
public class OptionsScreen implements Screen {

    /** Screen navigation controller. */
    private ScreenController navigator;

    /** Image cache shared across screens. */
    private ImageCache imageCache;

    /** Sound playback engine, stopped when sound is turned off. */
    private SoundPlayer sound;

    /** Default font. */
    private TextFont menuFont;

    /** Smaller font for the soft-key labels. */
    private TextFont dialogFont;

    /** Font used for the title and the menu items. */
    private TextFont titleFont;

    /** Menu option labels displayed in the list. */
    private String[] labels = new String[5];

    /** Currently highlighted menu index (0-4). */
    private byte selected;

    /** Set when the screen needs repainting. */
    private boolean dirty;

    /** Source of the global on/off sound setting. */
    private Cell settings;

    /** Whether the exit confirmation dialog is showing. */
    private boolean confirming;

    /** Persistent record storage for saving the sound preference. */
    private RecordStorage storage;

    /** Touch: left-most X of the menu items region. */
    public int menuX;
    /** Touch: top-most Y of the first menu item. */
    public int menuY;
    /** Touch: height of each menu item row. */
    public int rowHeight;
    /** Touch: width of the menu items region. */
    public int menuWidth;

    /**
     * Creates a new OptionsScreen, binding to game-level dependencies.
     *
     * @param context     the shared game context holding navigator, imageCache,
     *                    sound, fonts, and storage
     * @param settings    the global sound settings cell
     */
    public OptionsScreen(GameContext context, Cell settings) {
        navigator = context.navigator;
        imageCache = context.imageCache;
        sound = context.sound;
        menuFont = context.font;
        dialogFont = context.smallFont;
        titleFont = context.boldFont;
        this.settings = settings;
        storage = context.storage;
        confirming = false;
    }

    /** {@inheritDoc} */
    public void update(int elapsed) {
    }

    /**
     * Renders the menu screen to the Painter.
     *
     * <p>The five menu items are drawn horizontally centred, with the
     * selected item redrawn in white. When the confirmation dialog is
     * active, the screen is cleared and the "你确定吗?" (Are you sure?)
     * prompt is drawn, and the soft keys become 是 (Yes) and 否 (No).</p>
     *
     * @param painter   the rendering abstraction
     * @param clear     unused
     */
    public void paint(Painter painter, boolean clear) {
        // The whole screen is redrawn on every call.
        dirty = false;
        painter.setColor(0x790000);
        painter.clearScreen();
        painter.setColor(12687721);
        painter.setFont(titleFont);

        // Draw the title text centered horizontally at the top
        painter.setColor(0xFF);
        painter.drawString("超人总动员", (painter.getWidth() - titleFont.textWidth("超人总动员")) / 2, 10);
        painter.setColor(12687721);

        // Draw all menu item labels centered horizontally, stacked vertically
        int y = GameConstants.menuTop;
        // The touch layout is stored while painting, so indexAt uses the layout of the last paint.
        // Before the first paint rowHeight is 0 and no row can be hit.
        menuY = y;
        menuX = 0;
        menuWidth = painter.getWidth();
        rowHeight = titleFont.lineHeight() + GameConstants.lineGap;
        for (int i = 0; i < 5; i++) {
            painter.drawString(labels[i], (painter.getWidth() - titleFont.textWidth(labels[i])) / 2, y);
            y += titleFont.lineHeight() + GameConstants.lineGap;
        }

        // Redraw the selected label in white on top of the normal labels
        painter.setColor(16777215);
        // Uses the same row step as the loop above. The two must stay in sync for the highlight to
        // cover its label.
        painter.drawString(labels[selected], (painter.getWidth() - titleFont.textWidth(labels[selected])) / 2,
            GameConstants.menuTop + selected * (titleFont.lineHeight() + GameConstants.lineGap));

        // If the confirmation dialog is active, clear the screen and draw the prompt
        if (confirming) {
            // Drawn after the menu and after clearing the screen, so the dialog hides the menu
            // completely.
            painter.setColor(0x790000);
            painter.clearScreen();
            painter.setColor(16777215);
            painter.setFont(titleFont);
            painter.drawString("你确定吗?", (painter.getWidth() - titleFont.textWidth("你确定吗?")) / 2, (painter.getHeight() - titleFont.lineHeight()) / 2);
        }

        // Update soft-key labels based on the current state
        if (!confirming) {
            // Soft keys are drawn last so they show over both the menu and the dialog.
            ScreenManager.drawRightSoftKey(painter, "选择", dialogFont);
            ScreenManager.drawLeftSoftKey(painter, "退出", dialogFont);
        } else {
            ScreenManager.drawRightSoftKey(painter, "是", dialogFont);
            ScreenManager.drawLeftSoftKey(painter, "否", dialogFont);
        }
    }

    /** Builds the 5-item menu with the current sound state and resets the selection. */
    public void show() {
        try {
            labels[0] = "开始游戏";
            labels[1] = "高分纪录";
            // Label 2 is rebuilt from the current setting every time the screen is shown.
            if (settings.soundOn) {
                labels[2] = "声音 开启";
            } else {
                labels[2] = "声音 关闭";
            }
            labels[3] = "帮助";
            labels[4] = "关于";
            // Each showing starts at the first item with the dialog closed.
            selected = 0;
            confirming = false;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /** Called when the screen is hidden. */
    public void hide() {

    }

    /**
     * Handles key presses for the menu.
     *
     * <p>When the confirmation dialog is active, select (是, Yes) either
     * sets the exit flag and switches to screen 6 in demo mode, or calls
     * the navigator's quit otherwise.</p>
     *
     * <p>When no dialog is showing:</p>
     * <ul>
     *   <li>Up/down move the selection (wrapping between top and bottom items).</li>
     *   <li>Select (选择) activates the selected menu item.</li>
     * </ul>
     *
     * <p>The left soft key (退出 / 否) toggles the confirmation dialog.</p>
     *
     * @param key the key code
     */
    public void keyPressed(int key) {
        switch(key) {
            // Up and down still move the hidden selection while the dialog is showing.
            case 0: // up
                // Move selection up, wrapping from the first item back to the last
                if(selected == 0) {
                    selected = 4;
                } else {
                    selected--;
                }
                dirty = true;
                break;

            case 1: // down
                // Move selection down, wrapping from the last item back to the first
                if(selected == 4) {
                    selected = 0;
                } else {
                    selected++;
                }
                dirty = true;
                break;

            case 4:  // select
            // 18 comes from pointerReleased and takes the same path as the select key.
            case 18: // touch select
                if(confirming) {
                    // In demo mode the exit flag is set before switching to screen 6.
                    if(GameMidlet.demoEnabled) {
                        GameConstants.exitConfirmed = true;
                        showDemoScreen();
                    } else {
                        navigator.quit();
                    }
                } else {
                    // Activate the selected menu item
                    switch(selected) {
                        case 0: // 开始游戏
                            navigator.switchTo(2);
                            break;
                        case 1: // 高分纪录
                            navigator.switchTo(4);
                            break;
                        case 2: // 声音 开启/关闭 (toggle sound on/off)
                            if(settings.soundOn) {
                                labels[2] = "声音 关闭";
                                settings.soundOn = false;
                                // Turning sound off also stops whatever is playing. Turning it on
                                // starts nothing.
                                sound.stopAll();
                            } else {
                                labels[2] = "声音 开启";
                                settings.soundOn = true;
                            }

                            // Persist the sound preference to storage
                            DataWriter writer = new DataWriter();
                            writer.writeBoolean(settings.soundOn);
                            storage.saveRecord("/settings.dat", writer);
                            dirty = true;
                            break;
                        case 3: // 帮助
                            navigator.switchTo(3);
                            break;
                        case 4: // 关于
                            navigator.switchTo(5);
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 5: // left soft key
                if(confirming) {
                    // Cancel the confirmation dialog
                    confirming = false;
                } else {
                    // Open the confirmation dialog
                    confirming = true;
                }
                dirty = true;
                break;

            default:
                break;
        }
    }

    /** {@inheritDoc} */
    public void keyReleased(int key) {
    }

    /** Stops all sounds. */
    public void stopRepeats() {
        sound.stopAll();
    }

    /** Marks the screen as dirty to trigger a repaint. */
    public void markDirty() {
        dirty = true;
    }

    /**
     * Switches to screen 6.
     */
    private void showDemoScreen() {
        navigator.switchTo(6);
    }

    /** Handles pointer pressed at screen position (x, y) by selecting the menu item. */
    public void pointerPressed(int x, int y) {
        try {
            int idx = indexAt(x, y);
            if (idx != -1) selected = (byte) idx;
            // Marks dirty even when the press misses every row.
            dirty = true;
        } catch (Throwable t) { t.printStackTrace(); }
    }

    /** Handles pointer released at screen position (x, y) by activating the menu item. */
    public void pointerReleased(int x, int y) {
        int idx = indexAt(x, y);
        // Activation happens on release over a row, which may differ from the pressed one. While
        // the dialog is showing, a release over any row area counts as 是 (yes).
        if (idx != -1) { selected = (byte) idx; keyPressed(18); }
    }

    /** Returns <code>true</code> if the given point lies inside the rectangle. */
    public boolean hitTest(int px, int py, int rx, int ry, int rw, int rh) {
        // Strict comparisons leave the rectangle's edges out. With menuY 50 and rowHeight 20, y 70
        // falls in neither the first nor the second row.
        if (px > rx && px < rx + rw && py > ry && py < ry + rh) return true;
        return false;
    }

    /** Returns the menu item index (0-4) at the given point, or -1 if none. */
    public int indexAt(int px, int py) {
        for (int i = 0; i < 5; i++) {
            if (hitTest(px, py, menuX, menuY + rowHeight * i, menuWidth, rowHeight)) return i;
        }
        return -1;
    }
}
