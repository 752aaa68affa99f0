package unnamed;

import game.GameMidlet;

/**
 * "About" screen that displays scrollable developer and copyright
 * information.
 *
 * <p>The about text is built in the constructor, split on "|"
 * delimiters, and displayed with a vertical scroll indicator.</p>
 */
public class AboutScreen implements Screen {

    /** Total number of lines in the about text. */
    private static int lineCount;

    /** Number of lines visible at once. */
    private static int visibleLines = 15;

    /** Maximum scroll offset (lines beyond the visible area). */
    private static int maxScroll;

    /** Screen navigation controller. */
    private ScreenController navigator;

    /** Image cache. */
    private ImageCache imageCache;

    /** Primary font for the about text and the "返回" soft key label. */
    private TextFont font;

    /** Smaller font used to size the scroll track. */
    private TextFont smallFont;

    /** When <code>true</code>, the screen is repainted. */
    private boolean dirty;

    /** The about text split into individual lines for scrolling display. */
    private String[] lines;

    /** Current vertical scroll offset in lines. */
    private int scrollOffset;

    /** Display width in pixels. */
    private int screenWidth;

    /** Display height in pixels. */
    private int screenHeight;

    /** Creates a new AboutScreen. */
    public AboutScreen(GameContext context) {
        navigator = context.navigator;
        imageCache = context.imageCache;
        font = context.font;
        smallFont = context.smallFont;
        screenWidth = context.screenWidth;
        screenHeight = context.screenHeight;
        scrollOffset = 0;

        // Split the about text on "|" into individual display lines.
        lines = GameMidlet.split("关于||开发商：|Sample Games Ltd.||(c) Sample Rights Co.|版权所有.|版本: " + GameMidlet.version + "||客服电话：|5550100|客服信箱：|help@support.example", "|");
        // lineCount, visibleLines and maxScroll are static, so all instances share them, and a
        // later instance starts from the already capped visibleLines.
        lineCount = lines.length;

        // The maximum scroll is the number of lines beyond the visible area.
        maxScroll = Math.max(lineCount - visibleLines, 0);

        // Cap visibleLines to the actual number of lines.
        visibleLines = Math.min(lineCount, visibleLines);
    }

    /** {@inheritDoc} */
    public void update(int elapsed) {
    }

    /**
     * Renders the about text screen:
     * <ol>
     *   <li>Clears the screen to the dark red background</li>
     *   <li>Draws the visible text lines, left-aligned</li>
     *   <li>Draws a vertical scroll indicator on the right side</li>
     *   <li>Draws the "返回" (Back) label over the left soft key</li>
     * </ol>
     */
    public void paint(Painter painter, boolean flush) {
        // Redraws only when asked to flush or after a change. show() and the key handler set
        // dirty.
        if(flush || dirty) {
            dirty = false;

            painter.setColor(0x790000);
            painter.clearScreen();
            painter.setColor(0xFFFFFF);
            painter.setFont(font);

            // Draw each visible line starting from the current scroll offset.
            int y = 0;
            for(int i = 0; i < visibleLines; i++) {
                // scrollOffset + i is at most maxScroll + visibleLines - 1 = lineCount - 1. With
                // 20 lines, offset 5 reads lines 5 to 19.
                painter.drawString(lines[scrollOffset + i], 1, y);
                y += font.lineHeight();
            }

            // Draw the scroll indicator showing the current position.
            drawScrollbar(painter);

            // Draw the "返回" soft key label.
            ScreenManager.drawLeftSoftKey(painter, "返回", font);
        }
    }

    /**
     * Resets the scroll offset to 0 and requests a repaint.
     */
    public void show() {
        dirty = true;
        scrollOffset = 0;
    }

    /**
     * No action needed when the about screen is hidden.
     */
    public void hide() {

    }

    /**
     * Handles key presses on the about screen.
     *
     * <ul>
     *   <li>Up: scrolls the text up by one line.</li>
     *   <li>Down: scrolls the text down by one line.</li>
     *   <li>Left soft key: returns to screen 1.</li>
     * </ul>
     *
     * @param key the key code
     */
    public void keyPressed(int key) {
        switch(key) {
            case 0: // up
                // Scroll up by one line
                if(scrollOffset > 0) {
                    scrollOffset--;
                }
                dirty = true;
                break;
            case 1: // down
                // Scroll down by one line, capped at maxScroll
                scrollOffset++;
                // Clamped after the increment, so pressing down at the end leaves the offset
                // unchanged but still repaints.
                if(scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                dirty = true;
                break;
            case 5: // left soft key
                navigator.switchTo(1);
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} */
    public void keyReleased(int key) {
    }

    /**
     * Draws the vertical scroll indicator on the right edge of the screen.
     *
     * <p>The indicator is a thin grey rectangle whose height represents the
     * proportion of visible text vs. total text, and whose y-position
     * corresponds to the current scroll offset.</p>
     */
    private void drawScrollbar(Painter painter) {
        int trackTop = smallFont.lineHeight() + 1;
        // The track leaves one small-font line plus one pixel free at both the top and the bottom.
        int trackHeight = screenHeight - 2 - 2 * smallFont.lineHeight();

        // Indicator height proportional to the ratio of visible lines to total lines.
        int barHeight = visibleLines * trackHeight / lineCount;

        // Indicator position proportional to the scroll offset within the track.
        int barY = trackTop + (trackHeight - barHeight) * scrollOffset / (maxScroll + 1);

        painter.setColor(0x999999);
        painter.fillRect(screenWidth - 3, barY, 2, barHeight);
    }

    /** No-op. */
    public void stopRepeats() {

    }

    /** No-op. */
    public void markDirty() {

    }

    /** No-op — the about screen has no pointer interaction. */
    public void pointerPressed(int x, int y) {
    }

    /** No-op — the about screen has no pointer interaction. */
    public void pointerReleased(int x, int y) {
    }
}
