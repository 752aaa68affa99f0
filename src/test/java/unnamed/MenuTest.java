/*
 * Steps the running game through its start screen, menu and the screens it opens. Input is device
 * key codes and taps sent through the Game harness. Checks cover screen types, private fields read
 * by reflection and pixels of the painted frame. All tests share the one MIDlet Game.start boots,
 * so each begins from Game.menu or a switchTo. The splash test is ordered first, while the splash
 * is still current, and the exit test, which stops the loop, is ordered last.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.microedition.media.Player;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** J1-J7: the start, the menu and the screens it opens. The exit test ends the MIDlet, so it runs last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {
    @Test
    @Order(1)
    void splashShowsThreeStagesThenTheMenu() {
        // Being the first test, this runs right after Game.start has booted, so the splash is the
        // current screen.
        Game.start();
        SplashScreen splash = (SplashScreen) Game.current();
        int[] backgrounds = new int[3];
        // Each 3000 ms tick moves the splash on one stage. The pixel at (0, 0) is white for the
        // first two stages and 0x771801 for the third, and one more 40 ms tick opens the menu.
        for (int stage = 0; stage < 3; stage++) {
            Game.paint();
            assertEquals(stage, splash.stage);
            backgrounds[stage] = Game.pixel(0, 0);
            Game.tick(3000);
        }
        assertArrayEquals(new int[] { 0xFFFFFF, 0xFFFFFF, 0x771801 }, backgrounds);
        Game.tick(40);
        assertTrue(Game.current() instanceof OptionsScreen);
    }

    @Test
    void aKeyOrTapSkipsTheFirstSplashStage() {
        Game.start();
        // Slot 0 holds the splash. Each switchTo puts it back at stage 0, from which a key or a
        // tap moves it to stage 1.
        SplashScreen splash = (SplashScreen) Game.layer(0);
        Game.screens.switchTo(0);
        Game.key(-2);
        assertEquals(1, splash.stage);
        Game.screens.switchTo(0);
        Game.tap(120, 160);
        assertEquals(1, splash.stage);
    }

    @Test
    void menuWrapsAndOpensPlayScoresHelpAndAbout() {
        Game.menu();
        // In these tests -1 and -2 move up and down and -5 selects; Cheats.mapKey maps -7 and -6
        // to the right and left soft keys.
        Game.key(-1);
        Game.key(-5);
        assertTrue(Game.current() instanceof AboutScreen, "up from the first row wraps to the last");
        Game.menu();
        Game.key(-2);
        Game.key(-7);
        assertTrue(Game.current() instanceof HighScoreScreen);
        OptionsScreen menu = Game.menu();
        Game.paint();
        // Taps the middle of the fourth row, menuY plus three and a half rows, using values read
        // after a paint.
        Game.tap(120, menu.menuY + menu.rowHeight * 3 + menu.rowHeight / 2);
        assertTrue(Game.current() instanceof HelpScreen);
        Game.menu();
        // There are five rows, so five downs from the first row come back to it.
        for (int i = 0; i < 5; i++) Game.key(-2);
        Game.key(-5);
        assertTrue(Game.current() instanceof PlayScreen, "down from the last row wraps to the first");
    }

    @Test
    void soundToggleFlipsTheLabelStopsSoundAndIsRestoredAtTheNextStart() {
        OptionsScreen menu = Game.menu();
        // A clip is started first so the test can see the toggle stop it.
        Game.context.sound.play("/extra_life.mid");
        Player playing = Game.context.sound.player;
        // Two downs reach the third row, whose label is labels[2].
        Game.key(-2);
        Game.key(-2);
        Game.key(-5);
        assertEquals("声音 关闭", ((String[]) Game.get(menu, "labels"))[2]);
        assertNotEquals(Player.STARTED, playing.getState());
        // Turning sound off is stored at once, as shown by a fresh start reading it back.
        assertFalse(restoredAtNextStart());
        Game.key(-5);
        assertEquals("声音 开启", ((String[]) Game.get(menu, "labels"))[2]);
        assertTrue(restoredAtNextStart());
    }

    /** The sound flag that the shared Cell of a new start reads back from /settings.dat. */
    private static boolean restoredAtNextStart() {
        // A second ScreenManager, built as at start-up, reloads the static shared Cell from
        // storage. The running Cell is put back afterwards so the live game keeps its own.
        Cell running = ScreenManager.sharedState;
        ScreenManager next = new ScreenManager();
        next.createScreens(Game.context);
        // The new manager's screen 2 is taken off the live bus so it hears no later events.
        Game.events.removeListener((EventListener) next.getScreen(2));
        boolean restored = ScreenManager.sharedState.soundOn;
        ScreenManager.sharedState = running;
        return restored;
    }

    @Test
    void helpScrollsWithKeysAndArrowTapsAndShowsIcons() {
        Game.menu();
        for (int i = 0; i < 3; i++) Game.key(-2);
        Game.key(-5);
        HelpScreen help = (HelpScreen) Game.current();
        Game.paint();
        assertEquals(0x8B4513, Game.pixel(5, 10 * Game.context.font.lineHeight() + 2), "barrel icon on line 10");
        Game.key(-2);
        // Down then a tap at the bottom right give offset 2. A tap at the top and one up bring it
        // back to 0, and the second up leaves it at 0.
        Game.tap(215, 300);
        assertEquals(2, (int) Game.get(help, "scrollOffset"));
        Game.tap(215, 20);
        Game.key(-1);
        Game.key(-1);
        assertEquals(0, (int) Game.get(help, "scrollOffset"));
        Game.key(-6);
        assertTrue(Game.current() instanceof OptionsScreen);
    }

    @Test
    void aboutShowsTheDescriptorVersion() {
        Game.menu();
        Game.key(-1);
        Game.key(-5);
        String[] lines = Game.get(Game.current(), "lines");
        // The version line comes from game.jad, the descriptor Game.start passes to the host.
        assertTrue(Arrays.asList(lines).contains("版本: 1.0.0"));
        Game.key(-6);
        assertTrue(Game.current() instanceof OptionsScreen);
    }

    @Test
    void highScoresShowTheDefaultTable() {
        Game.menu();
        Game.key(-2);
        Game.key(-5);
        HighScoreScreen table = (HighScoreScreen) Game.current();
        assertFalse((boolean) Game.get(table, "entering"));
        // Names are 8-byte rows padded with spaces.
        assertEquals("Violet  ", new String((byte[]) ((byte[][]) Game.get(table, "names"))[0]));
        assertArrayEquals(new int[] { 5000, 4000, 3000, 2000, 1000 }, (int[]) Game.get(table, "scores"));
        Game.key(-6);
        assertTrue(Game.current() instanceof OptionsScreen);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void exitAsksFirstAndInDemoModeQuitsOnlyFromTheDemoScreen() {
        OptionsScreen menu = Game.menu();
        // The left soft key opens the confirm question, and the same key answers 否. The right soft
        // key confirms, which in demo mode opens the CreditsScreen with the loop still started.
        // Only -6 on that screen stops the loop.
        Game.key(-6);
        assertTrue((boolean) Game.get(menu, "confirming"));
        Game.key(-6);
        assertFalse((boolean) Game.get(menu, "confirming"), "否 returns");
        Game.tap(20, 310);
        assertTrue((boolean) Game.get(menu, "confirming"), "bottom-left tap area");
        Game.key(-7);
        assertTrue(Game.current() instanceof CreditsScreen);
        assertTrue(Game.loop.isStarted());
        Game.key(-6);
        assertFalse(Game.loop.isStarted());
        // After 200 ms, no thread may have a frame of GameLoop or one of its nested classes on its
        // stack.
        Game.sleep(200);
        assertFalse(Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(GameLoop.class.getName()))), "the loop's thread ends");
    }
}
