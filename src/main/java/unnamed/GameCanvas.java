/*
 * Full-screen canvas that turns platform input into the key codes the ScreenController reads and
 * hands painting to it through a Painter. Key presses and releases go through Cheats.mapKey; an
 * unmapped key (-1) is sent on as 18 if it is the FIRE game action and as -1 otherwise.
 * cheatProgress carries the state of a three-key sequence across presses. hideNotify and
 * showNotify pause and resume the GameLoop. Taps in two bottom strips also act as key presses.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    private GameLoop loop;
    private ScreenController controller;
    /**
     * Starts true so that the first hideNotify pauses the loop, and so that repeated hide or show
     * notices pause or resume it only once.
     */
    private boolean shown;

    public Image titleImage = null;
    public Image leftButtonImage = null;
    public Image rightButtonImage = null;

    public int touchOffsetX = 0;
    public int touchOffsetY = 0;
    public int cheatProgress = 0;

    public GameCanvas(GameLoop loop, ScreenController controller) {
        setFullScreenMode(true);
        this.loop = loop;
        this.controller = controller;
        shown = true;
    }

    public void paint(Graphics g) {
        // Create painter instance
        Painter painter = Painter.wrap(g);
        leftButtonImage = null;

        // Paint game state
        controller.paint(painter);
    }

    public void keyPressed(int keyCode) {
        int mappedKey = Cheats.mapKey(keyCode);
        // cheat sequence: 7, 7, 9
        if ((mappedKey == 7 || cheatProgress > 0) && Cheats.jumpEnabled) {
            // Only an exact run advances the counter, and any wrong key resets it to 0. For
            // example 7, 7, 7, 9 never triggers: the third 7 resets the count to 0, and the 9 that
            // follows is ignored because it is not a 7.
            if ((cheatProgress == 0 && mappedKey == 7) ||
                    (cheatProgress == 1 && mappedKey == 7) ||
                    (cheatProgress == 2 && mappedKey == 9)) {
                cheatProgress++;
            } else {
                cheatProgress = 0;
            }
        }

        // A completed sequence schedules event 3 and returns, so the final 9 never reaches the
        // controller.
        if (cheatProgress == 3) {
            cheatProgress = 0;
            loop.eventBus.schedule(3, 0);
            return;
        }
        // Raw code -11 sends an extra press of 5 ahead of the normal forwarding below, so the
        // controller sees two presses.
        if(keyCode == -11) controller.keyPressed(5);
        if (mappedKey == -1) {
            if (getGameAction(keyCode) == Canvas.FIRE) {
                controller.keyPressed(18);
            } else {
                controller.keyPressed(-1);
            }
        } else {
            controller.keyPressed(mappedKey);
        }
    }

    public void keyReleased(int keyCode) {
        int mappedKey = Cheats.mapKey(keyCode);
        if (mappedKey == -1) {
            if (getGameAction(keyCode) == Canvas.FIRE) {
                controller.keyReleased(18);
            } else {
                controller.keyReleased(-1);
            }
        } else {
            controller.keyReleased(mappedKey);
        }
    }

    public void hideNotify() {
        if (shown) {
            shown = false;
            loop.pause();
        }
    }

    public void showNotify() {
        if (!shown) {
            shown = true;
            loop.resume();
        }
    }

    /**
     * The bounds are strict, so a point on an edge is outside; a tap at ex == x does not count.
     */
    public boolean inRect(int ex, int ey, int x, int y, int w, int h) {
		if (ex > x && ex < x + w && ey > y && ey < y + h) {
			return true;
		}
		return false;
	}

    public void pointerPressed(int x, int y) {
        controller.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        controller.pointerReleased(x, y);

        // Forwards the release first, then treats a tap in the 40x20 strip at y 300–320 as a press
        // of 5 at the left corner (x 0–40) or of 4 at x 200–240. No matching release is sent.
        if(inRect(x, y, 0, 300, 40, 20)) controller.keyPressed(5);
        else if(inRect(x, y, 200, 300, 40, 20)) controller.keyPressed(4);
    }

}
