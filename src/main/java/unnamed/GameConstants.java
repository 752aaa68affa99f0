/*
 * Shared mutable static settings: byte tuning values, flags, layout offsets, high-score layout and
 * 44 numbered screen slots. Every slot coordinate is a fixed offset plus baseX or baseY, and the
 * sum is computed once when the class initializes.
 */
package unnamed;

public class GameConstants {
    // -- flags --
    public static boolean flag1 = false;
    public static boolean flag2 = false;

    // -- speeds --
    public static byte speed1 = 55;
    public static byte speed2 = 7;
    public static byte speed3 = 10;
    public static byte speed4 = 5;
    public static int speed5 = 155;

    // -- counts --
    public static byte count1 = 18;
    public static byte count2 = 94;
    public static byte count3 = 3;
    public static byte count4 = 45;

    // -- intervals --
    public static byte interval1 = 15;
    public static byte interval2 = 5;
    public static byte interval3 = 10;
    public static byte interval4 = 35;
    public static byte interval5 = 15;

    // -- state flags: exitConfirmed is set by the demo-mode exit confirmation --
    public static boolean exitConfirmed = false;
    public static boolean gameActive = true;

    // -- layout --
    public static int baseX = 30;
    public static int baseY = 115;
    public static int menuTop = 80;
    public static int lineGap = 12;
    public static int boxTop = 60;
    public static int boxLeft = 20;
    public static int textLeft = 30;
    public static int groundOffset = 0;
    public static int laneTop = 4;
    public static int laneGap = 4;
    public static int omnibotTop = 140;
    public static int hitInsetBottom = 10;

    // -- high-score table --
    public static int HIGH_SCORE_COUNT = 5;
    public static int SCORE_TOP = 30;
    public static int SCORE_MARGIN = 20;
    public static int ROW_GAP = 10;

    // -- slot coordinates (group 1) --
    public static int xSlot01 = 30 + baseX;
    public static int ySlot01 = 85 + baseY;
    public static int xSlot02 = 20 + baseX;
    public static int ySlot02 = 95 + baseY;
    public static int xSlot03 = 15 + baseX;
    public static int ySlot03 = 105 + baseY;
    public static int xSlot04 = 8 + baseX;
    public static int ySlot04 = 115 + baseY;
    public static int xSlot05 = 4 + baseX;
    public static int ySlot05 = 125 + baseY;
    public static int xSlot06 = 2 + baseX;
    public static int ySlot06 = 135 + baseY;
    public static int xSlot07 = 2 + baseX;
    public static int ySlot07 = 145 + baseY;
    public static int xSlot08 = 4 + baseX;
    public static int ySlot08 = 155 + baseY;
    public static int xSlot09 = 8 + baseX;
    public static int ySlot09 = 165 + baseY;
    public static int xSlot10 = 15 + baseX;
    public static int ySlot10 = 175 + baseY;
    public static int xSlot11 = 20 + baseX;
    public static int ySlot11 = 185 + baseY;
    public static int xSlot12 = 30 + baseX;
    public static int ySlot12 = 195 + baseY;

    // -- slot coordinates (group 2) --
    public static int xSlot13 = 128 + baseX;
    public static int ySlot13 = 85 + baseY;
    public static int xSlot14 = 138 + baseX;
    public static int ySlot14 = 95 + baseY;
    public static int xSlot15 = 143 + baseX;
    public static int ySlot15 = 105 + baseY;
    public static int xSlot16 = 150 + baseX;
    public static int ySlot16 = 115 + baseY;
    public static int xSlot17 = 154 + baseX;
    public static int ySlot17 = 125 + baseY;
    public static int xSlot18 = 156 + baseX;
    public static int ySlot18 = 135 + baseY;
    public static int xSlot19 = 156 + baseX;
    public static int ySlot19 = 145 + baseY;
    public static int xSlot20 = 154 + baseX;
    public static int ySlot20 = 155 + baseY;
    public static int xSlot21 = 150 + baseX;
    public static int ySlot21 = 165 + baseY;
    public static int xSlot22 = 143 + baseX;
    public static int ySlot22 = 175 + baseY;
    public static int xSlot23 = 138 + baseX;
    public static int ySlot23 = 185 + baseY;
    public static int xSlot24 = 128 + baseX;
    public static int ySlot24 = 195 + baseY;

    // -- slot coordinates (group 3) --
    public static int xSlot25 = 38 + baseX;
    public static int ySlot25 = 70 + baseY;
    public static int xSlot26 = 82 + baseX;
    public static int ySlot26 = 55 + baseY;
    public static int xSlot27 = 65 + baseX;
    public static int ySlot27 = 85 + baseY;
    public static int xSlot28 = 112 + baseX;
    public static int ySlot28 = 60 + baseY;
    public static int xSlot29 = 55 + baseX;
    public static int ySlot29 = 88 + baseY;
    public static int xSlot30 = 132 + baseX;
    public static int ySlot30 = 75 + baseY;
    public static int xSlot31 = 45 + baseX;
    public static int ySlot31 = 92 + baseY;
    public static int xSlot32 = 92 + baseX;
    public static int ySlot32 = 77 + baseY;
    public static int xSlot33 = 64 + baseX;
    public static int ySlot33 = 85 + baseY;
    public static int xSlot34 = 122 + baseX;
    public static int ySlot34 = 80 + baseY;
    public static int xSlot35 = 52 + baseX;
    public static int ySlot35 = 93 + baseY;
    public static int xSlot36 = 45 + baseX;
    public static int ySlot36 = 74 + baseY;
    public static int xSlot37 = 128 + baseX;
    public static int ySlot37 = 95 + baseY;
    public static int xSlot38 = 89 + baseX;
    public static int ySlot38 = 72 + baseY;
    public static int xSlot39 = 45 + baseX;
    public static int ySlot39 = 96 + baseY;
    public static int xSlot40 = 128 + baseX;
    public static int ySlot40 = 74 + baseY;
    public static int xSlot41 = 56 + baseX;
    public static int ySlot41 = 88 + baseY;
    public static int xSlot42 = 115 + baseX;
    public static int ySlot42 = 78 + baseY;
    public static int xSlot43 = 48 + baseX;
    public static int ySlot43 = 82 + baseY;
    public static int xSlot44 = 89 + baseX;
    public static int ySlot44 = 78 + baseY;
}
