package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The level-skip cheat flag, set from the JumpCheat attribute, and the map from device key codes
 * to the game's own key codes.
 */
public class Cheats {
    public static boolean jumpEnabled = false;

    /**
     * Returns 0 to 3 for up, down, left and right, 4 and 5 for the right and left soft keys, 6 for
     * '*', 7 for '#' and 8 to 17 for the digits 0 to 9; -1 for any other key.
     */
    public static int mapKey(int keyCode) {
        switch (keyCode) {
            case -1: return 0;
            case -2: return 1;
            case -3: return 2;
            case -4: return 3;
            case -7: return 4;
            case -6: return 5;
            case Canvas.KEY_STAR: return 6;
            case Canvas.KEY_POUND: return 7;
        }
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 8 + keyCode - Canvas.KEY_NUM0;
        }
        return -1;
    }
}
