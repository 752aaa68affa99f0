/*
 * Scrolling help page. The constructor splits the help text at '|' into lines and derives the line
 * count, page size and maximum scroll. paint redraws only on a full paint or when dirty, drawing
 * pageSize lines from scrollOffset and putting an icon beside certain absolute line indexes. Up
 * and down keys, or taps on the right-hand arrow areas, move scrollOffset within 0..maxScroll; key
 * 5 switches to screen 1. show must run before painting because it loads the arrow images and
 * icons and resets the scroll.
 */
package unnamed;

import game.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class HelpScreen implements Screen {
    /**
     * These three are static, so every HelpScreen shares them and each construction overwrites
     * them.
     */
    private static int lineCount = 0;
    private static int pageSize = 15;
    private static int maxScroll = 0;

    private ScreenController navigator;

    private ImageCache loader;
    private TextFont textFont;
    private TextFont buttonFont;

    private boolean dirty;

    private String[] helpLines = new String[lineCount];
    private int scrollOffset;
    private int scrollBarX;
    private int screenHeight;

    /**
     * These are absolute indexes into helpLines, not item ids, so adding or removing a help line
     * moves every icon off its text.
     */
    public static final int PUP_BARREL = 10;
    public static final int PUP_BARREL_ALT = 11;
    public static final int PUP_BARREL_SMALL = 17;


    public static final int PUP_STICKY = 18;
    public static final int PUP_FAST = 19;
    public static final int PUP_SLOW = 20;
    public static final int PUP_HEALTH = 21;

    

    public Image scrollUpImage;
    public Image scrollDownImage;

    public HelpScreen(GameContext context) {
        this.navigator = context.navigator;
        this.loader = context.imageCache;
        this.textFont = context.font;
        this.buttonFont = context.smallFont;
        this.scrollBarX = context.screenWidth;
        this.screenHeight = context.screenHeight;
        this.scrollOffset = 0;
        // split the help text at '|' and update the line counts
        this.helpLines = GameMidlet.split(
                "说明||帮助超人逃脱这个地区.|" +
                "按左右键(或点击超人左|右区域)左右移动超人来|" + 
                "反射攻击,没有挡住敌人|的攻击会减弱超人的护甲.|" +
                "||" + 
                "分数|50 分|150 分|" +
                "在10000,30000,|和50000分时会奖命.|" +
                "|" +
                "道具|反射攻击|会掉出一个道具.|散弹|快速弹|慢速弹|增加护甲|" + 
                "|" +
                "在游戏中,点击屏幕左下|角“暂停”到暂停页面.|" +
                "|" +
                "当您得到高分后,在编辑|名字时,点击光标(或按|上下键)更换字母,在光|标左右点击(或按左右|键)移动光标.", "|");
        lineCount = helpLines.length;
        // maxScroll is computed before pageSize is clamped. With 40 lines, maxScroll is 25 and
        // pageSize stays 15; with 10 lines, maxScroll is 0 and pageSize becomes 10, so paint never
        // reads past the array.
        maxScroll = Math.max(lineCount - pageSize, 0);
        pageSize = Math.min(lineCount, pageSize);
    }

    public void update(int elapsed) {
    }

    public void paint(Painter painter, boolean full) {
        if (full || dirty) {
            dirty = false;
            // clear screen
            painter.setColor(0x790000);
            painter.clearScreen();
            // text colour
            painter.setColor(0xffffff);
            int y = 0;
            for (int i = 0; i < pageSize; i++) {
                painter.setFont(textFont);
                // The switch is on the absolute line index, so each icon scrolls with its line and
                // disappears once that line leaves the page.
                switch(scrollOffset + i) {
                    case PUP_BARREL:
                        painter.drawImage(loader.getImage("/Barrel.png"), 3, y);
                        painter.drawString(helpLines[scrollOffset + i], 60, y);
                        break;
                    case PUP_BARREL_ALT:
                        painter.drawImage(loader.getImage("/Barrel_02.png"), 3, y);
                        painter.drawString(helpLines[scrollOffset + i], 60, y);
                        break;
                    // This row uses a smaller layout: the icon is 2 pixels lower and the text
                    // starts at x 40 instead of 60.
                    case PUP_BARREL_SMALL:
                        painter.drawImage(loader.getImage("/Barrel_02.png"), 3, y + 2);
                        painter.drawString(helpLines[scrollOffset + i], 40, y);
                        break;
                    case PUP_STICKY:
                        painter.drawImage(loader.getImage("/pup_sticky.png"), 3, y);
                        painter.drawString(helpLines[scrollOffset + i], 60, y);
                        break;

                    case PUP_FAST:
                        painter.drawImage(loader.getImage("/pup_fast.png"), 3, y);
                        painter.drawString(helpLines[scrollOffset + i], 60, y);
                        break;

                    case PUP_SLOW:
                        painter.drawImage(loader.getImage("/pup_slow.png"), 3, y);
                        painter.drawString(helpLines[scrollOffset + i], 60, y);
                        break;

                    case PUP_HEALTH:
                        painter.drawImage(loader.getImage("/pup_health.png"), 3, y);
                        painter.drawString(helpLines[scrollOffset + i], 60, y);
                        break;

                    default:
                        painter.drawString(helpLines[scrollOffset + i], 3, y);
                        break;
                }
        
                // Rows advance by the text font's line height only, so an icon taller than a line
                // overlaps the next row.
                y += textFont.lineHeight();
            }
            drawScrollBar(painter);
            ScreenManager.drawLeftSoftKey(painter, "返回", buttonFont);
            // The arrow images are pinned to the top-right and bottom-right corners of the
            // painter.
            painter.drawImage(scrollUpImage, painter.getWidth() - scrollUpImage.getWidth(), 0);
            painter.drawImage(scrollDownImage, painter.getWidth() - scrollDownImage.getWidth(), painter.getHeight() - scrollDownImage.getHeight());
        }
    }

    public void show() {
        loadImages();
        dirty = true;
        scrollOffset = 0;
    }

    public void hide() {
    }

    public void keyPressed(int key) {
        switch (key) {
            case 0:
                // Scrolling up stops at 0, but dirty is set anyway, so a press at the top still
                // forces a repaint.
                if (scrollOffset > 0)
                    scrollOffset--;
                dirty = true;
                break;
            case 1:
                // The increment is undone by clamping to maxScroll; when the text fits on one page
                // this keeps scrollOffset at 0.
                scrollOffset++;
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                dirty = true;
                break;
            case 5:
                navigator.switchTo(1);
                break;
        }
    }
    
    public void keyReleased(int key) {
    }
    
    private void drawScrollBar(Painter painter) {
        // The track is the screen height minus 2 and minus two button-font lines. The thumb length
        // is pageSize/lineCount of that track. The thumb's top moves through the remaining space
        // in proportion to scrollOffset/(maxScroll+1). For example, with height 320, line height
        // 20, 30 lines and pageSize 15: track 278, thumb 139, maxScroll 15, and at offset 15 the
        // top is 139*15/16 + 21 = 151.
        int barHeight = screenHeight - 2 - 2 * buttonFont.lineHeight();
        int thumbLength = pageSize * barHeight / lineCount; // length of thumb
        int thumbY = (screenHeight - 2 - thumbLength - 2 * buttonFont.lineHeight()) * scrollOffset / (maxScroll + 1) + 1 + buttonFont.lineHeight();
        painter.setColor(0x999999);
        // draw scrollbar
        painter.fillRect(scrollBarX - 3, thumbY, 2, thumbLength);
    }

    /**
     * The arrows are created directly, and on failure the old references are kept. The icons go
     * into the ImageCache so that paint's getImage calls find them.
     */
    private void loadImages() {
        try {
            scrollUpImage = Image.createImage("/kbu.png");
			scrollDownImage  = Image.createImage("/kbd.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        loader.loadImage("/Barrel.png");
        loader.loadImage("/Barrel_02.png");
        loader.loadImage("/pup_fast.png");
        loader.loadImage("/pup_slow.png");
        loader.loadImage("/pup_health.png");
        loader.loadImage("/pup_sticky.png");
    }

    public void stopRepeats() {

    }

    public void markDirty() {
        dirty = true;
    }

    public void pointerPressed(int x, int y) {
        try {
            // The top 50x50 area at the right edge scrolls up and the one at y 270–320 scrolls
            // down. Both reuse keyPressed, so the same clamping and repaint apply.
            if(inRect(x, y, 190, 0, 50, 50)) {
                keyPressed(0);
            }
            else if(inRect(x, y, 190, 270, 50, 50)) {
                keyPressed(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } 
    }

    public void pointerReleased(final int x, int y) {
    }

    public boolean inRect(int ex, int ey, int x, int y, int w, int h) {
		if (ex > x && ex < x + w && ey > y && ey < y + h) {
			return true;
		}
		return false;
	}
}
