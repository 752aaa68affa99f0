/*
 * Plays the game as GameMidlet starts it, through the Game harness. Each test enters a level with
 * Game.play and drives it with keys, taps, direct broadcasts and schedules on the game's bus, and
 * reflective field writes, ticking in 40 ms frames. The helpers read PlayScreen's private parts by
 * field name and steer the shield by setting its x. Events are checked in Game.heard, which
 * collects "id:value" for every broadcast on the game's bus and is cleared by Game.menu.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** J8-J10 and J12-J18: play, through the game as GameMidlet starts it. */
class PlayTest {
    /**
     * 28 px in fixed point. standUnder subtracts it from a target x, so the shield's x sits 28 px
     * left of the point it is centred under.
     */
    private static final int FIXED_28 = MathUtil.toFixed(28);

    private static <T> T part(PlayScreen play, String name) {
        return Game.get(play, name);
    }

    private static int phase(PlayScreen play) {
        // phase is held as a byte; these tests read 0 as play, 1 as the level banner and 2 as the
        // tally.
        return (byte) Game.get(play, "phase");
    }

    private static int shieldLevel(ShieldPlayer shield) {
        return Game.get(shield, "shieldLevel");
    }

    /** Puts the shield's centre under a fixed-point x, as a player steering there would. */
    private static void standUnder(ShieldPlayer shield, int x) {
        Game.set(shield, "x", x - FIXED_28);
    }

    private static Barrel activeBarrel(PlayScreen play) {
        // Returns the first barrel that is on screen and not yet hit, and fails the test if there
        // is none.
        for (Barrel barrel : ((BeatTrack) part(play, "spawner")).getSlots()) {
            if (barrel.isActive() && !barrel.isHit()) return barrel;
        }
        throw new AssertionError("no barrel on screen");
    }

    /** A special barrel of the given kind is hit, and the shield catches what it drops. */
    private static void catchPowerUp(PlayScreen play, int kind) {
        Barrel barrel = activeBarrel(play);
        // The barrel is made special (variant 1) of the given kind. It is marked hit by
        // broadcasting event 1 with the barrel as payload, and the shield is centred under the
        // barrel's middle so the drop falls onto it.
        Game.set(barrel, "variant", (byte) 1);
        Game.set(barrel, "colorIndex", (byte) kind);
        Game.events.broadcastWithPayload(1, barrel);
        standUnder(part(play, "shield"), barrel.getPosX() + MathUtil.toFixed(barrel.getImage().getWidth() / 2));
        // Waits up to 6000 ms for event 16 + kind, for example 18 for kind 2, which signals the
        // catch.
        for (int t = 0; t < 6000 && !Game.heard.contains((16 + kind) + ":-1"); t += 40) Game.tick(40);
        assertTrue(Game.heard.contains((16 + kind) + ":-1"), "power-up " + kind + " caught");
    }

    @Test
    void aLevelScoresBouncedShotsThenTalliesAndStartsTheNext() {
        PlayScreen play = Game.play();
        assertEquals(0, phase(play));
        ShieldPlayer shield = part(play, "shield");
        Shot[] arms = Game.get(part(play, "player"), "shots");
        // For up to two minutes of frames, the shield is moved each frame under the lowest falling
        // shot, the active one with positive deltaY and the greatest posY. This keeps shots from
        // reaching the ground until the level reaches its tally.
        for (int t = 0; t < 120000 && phase(play) == 0; t += 40) {
            Shot lowest = null;
            for (Shot shot : arms) {
                if (shot.isActive() && (int) Game.get(shot, "deltaY") > 0
                        && (lowest == null || (int) Game.get(shot, "posY") > (int) Game.get(lowest, "posY"))) {
                    lowest = shot;
                }
            }
            if (lowest != null) standUnder(shield, (int) Game.get(lowest, "posX"));
            Game.tick(40);
        }
        assertEquals(2, phase(play), "the tally");
        // A barrel hit scores 50 or 150.
        assertTrue(Game.heard.contains("8:50") || Game.heard.contains("8:150"), "a bounced shot hit a barrel");
        assertTrue(shield.getScore() >= 50);
        // 5000 ms later the tally has given way to the banner of level 2.
        Game.run(5000);
        assertEquals(1, phase(play), "the next level's banner");
        assertEquals(2, ((Cell) part(play, "state")).level);
    }

    @Test
    void shotsReachingTheGroundWearTheShieldThenCostALife() {
        PlayScreen play = Game.play();
        ShieldPlayer shield = part(play, "shield");
        Shot shot = ((Shot[]) Game.get(part(play, "player"), "shots"))[0];
        int[] levels = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each pass resets the shot, gives it speed 88, fires it from (200, 200) and updates
            // it until it explodes. The shield level then reads 1, then 0, then 2. The third
            // landing costs a life, taking the starting 5 down to 4.
            shot.reset();
            shot.setSpeed(88);
            shot.fire(MathUtil.toFixed(200), MathUtil.toFixed(200), (byte) 1);
            while (!(boolean) Game.get(shot, "exploded")) shot.update(40);
            levels[i] = shieldLevel(shield);
        }
        assertArrayEquals(new int[] { 1, 0, 2 }, levels);
        assertEquals(4, shield.getLives());
    }

    @Test
    void theShieldMovesWithArrowsDigitsAndTaps() {
        PlayScreen play = Game.play();
        ShieldPlayer shield = part(play, "shield");
        int start = shield.getX();
        // -3 and KEY_NUM6 move left and right. The shield keeps moving while the key is held and
        // frames run.
        Game.loop.canvas.keyPressed(-3);
        Game.run(400);
        Game.loop.canvas.keyReleased(-3);
        int left = shield.getX();
        assertTrue(left < start);
        Game.loop.canvas.keyPressed(Canvas.KEY_NUM6);
        Game.run(400);
        Game.loop.canvas.keyReleased(Canvas.KEY_NUM6);
        int right = shield.getX();
        assertTrue(right > left);
        // A press at x 5, left of the shield, moves it left while held. After the release, 400
        // more ms must leave x unchanged.
        Game.loop.canvas.pointerPressed(5, 200);
        Game.run(400);
        Game.loop.canvas.pointerReleased(5, 200);
        int tapped = shield.getX();
        assertTrue(tapped < right);
        Game.run(400);
        assertEquals(tapped, shield.getX(), "a release stops the move");
    }

    @Test
    void caughtPowerUpsSlowSpeedUpStickAndRepair() {
        PlayScreen play = Game.play();
        ClawSet clawSet = part(play, "player");
        Shot[] arms = Game.get(clawSet, "shots");
        Shot[] claws = Game.get(clawSet, "claws");
        ShieldPlayer shield = part(play, "shield");

        // Kind 1 is checked through arms[5]'s red flag; kind 2 through the gold flags of one shot
        // and one claw.
        catchPowerUp(play, 1);
        assertTrue((boolean) Game.get(arms[5], "red"), "slow: red shots");
        catchPowerUp(play, 2);
        assertTrue((boolean) Game.get(arms[5], "gold") && (boolean) Game.get(claws[8], "gold"), "fast: gold shots");
        catchPowerUp(play, 3);
        // With kind 3 caught, a blocked shot is fired 8 px above the shield's centre and updated
        // for 400 ms. Three claws must then be active.
        Shot shot = arms[5];
        shot.reset();
        shot.setSpeed(88);
        shot.setBlocked(true);
        shot.fire(shield.getX() + FIXED_28, shield.getY() - MathUtil.toFixed(8), (byte) 0);
        for (int i = 0; i < 10; i++) shot.update(40);
        assertTrue(claws[0].isActive() && claws[1].isActive() && claws[2].isActive(), "sticky: three claws");
        // The shield level is set to 1 first so that the repair to 2 shows.
        Game.set(shield, "shieldLevel", 1);
        catchPowerUp(play, 4);
        assertEquals(2, shieldLevel(shield), "health: shield repaired");
    }

    @Test
    void extraLivesThenGameOverLeadsToTheScoreTable() {
        PlayScreen play = Game.play();
        ShieldPlayer shield = part(play, "shield");
        int[] lives = new int[3];
        for (int i = 0; i < 3; i++) {
            // The first broadcast scores 10000 and the next two 20000 each, for totals of 10000,
            // 30000 and 50000. Each total adds a life, taking the starting 5 to 6, 7 and 8.
            Game.events.broadcastWithValue(8, i == 0 ? 10000 : 20000);
            lives[i] = shield.getLives();
        }
        assertArrayEquals(new int[] { 6, 7, 8 }, lives, "extra lives at 10000, 30000 and 50000");
        // Each event 24 costs a life, the same event a full arm sends in BossTest. 1600 ms of
        // frames run after each, for at most 60 s.
        for (int t = 0; t < 60000 && shield.getLives() > 0; t += 1600) {
            Game.events.broadcast(24);
            Game.run(1600);
        }
        // One more 1600 ms sets gameOver. After another 5000 ms the score table is open for
        // entering, with this score at the top.
        Game.run(1600);
        assertTrue((boolean) Game.get(play, "gameOver"), "游戏结束");
        Game.run(5000);
        HighScoreScreen table = (HighScoreScreen) Game.current();
        assertTrue((boolean) Game.get(table, "entering"));
        assertEquals(shield.getScore(), ((int[]) Game.get(table, "scores"))[0]);
    }

    @Test
    void aQualifyingScoreIsInsertedInOrderEditedAndSaved() {
        Game.menu();
        // Setting score 3500 on the shared Cell before switching to slot 4 ranks it into the
        // default table between 4000 and 3000, at row 2.
        Game.cell().score = 3500;
        Game.screens.switchTo(4);
        HighScoreScreen table = (HighScoreScreen) Game.current();
        assertArrayEquals(new int[] { 5000, 4000, 3500, 3000, 2000 }, (int[]) Game.get(table, "scores"));
        // Holding up for 600 ms repeats from the blank first cell to 'D'. A press on the cursor
        // cell, released 5 px past its right edge, steps once more to 'E'. Then -4 moves to the
        // next cell, where down from a blank wraps to '9', and -6 finishes.
        Game.loop.canvas.keyPressed(-1);
        Game.run(600);
        Game.loop.canvas.keyReleased(-1);
        Game.paint();
        Game.loop.canvas.pointerPressed(table.cursorX + 1, table.cursorY + 1);
        Game.loop.canvas.pointerReleased(table.cursorX + table.cursorWidth + 5, table.cursorY + 1);
        Game.run(600);
        Game.key(-4);
        Game.key(-2);
        Game.key(-6);
        assertFalse((boolean) Game.get(table, "entering"), "完成");
        // Reopening the table from the menu must show the entered name and score in row 2.
        Game.menu();
        Game.key(-2);
        Game.key(-5);
        table = (HighScoreScreen) Game.current();
        assertEquals("E9      ", new String(((byte[][]) Game.get(table, "names"))[2]),
                "held up repeats, a tap steps once, also when released beside the cell; down wraps to 9");
        assertEquals(3500, ((int[]) Game.get(table, "scores"))[2]);
    }

    @Test
    void leftSoftKeyPausesUntilResumedOrLeftForTheMenu() {
        PlayScreen play = Game.play();
        // The left soft key pauses. 3000 ms of frames then broadcast nothing, and the frame's
        // corner shows 0x790000.
        Game.key(-6);
        assertTrue((boolean) Game.get(play, "paused"));
        Game.heard.clear();
        Game.run(3000);
        assertTrue(Game.heard.isEmpty(), "nothing happens while paused");
        assertEquals(0x790000, Game.pixel(0, 0));
        // -5 resumes and a bottom-left tap pauses again. While paused, -6 leaves for the menu.
        Game.key(-5);
        assertFalse((boolean) Game.get(play, "paused"));
        Game.tap(20, 310);
        assertTrue((boolean) Game.get(play, "paused"), "the 暂停 tap area");
        Game.key(-6);
        assertTrue(Game.current() instanceof OptionsScreen, "主菜单");
    }

    @Test
    void starTogglesAndSavesTheSoundFlag() {
        PlayScreen play = Game.play();
        Cell state = part(play, "state");
        boolean before = state.soundOn;
        Game.key(Canvas.KEY_STAR);
        assertEquals(!before, state.soundOn);
        // The flag is written at once as the first byte of /settings.dat, where nonzero means on.
        assertEquals(!before, new RecordStorage().loadRecord("/settings.dat").readByte() != 0);
        Game.key(Canvas.KEY_STAR);
        assertEquals(before, state.soundOn);
    }

    @Test
    void poundPoundOneEndsTheLevelOnlyWithTheCheatOn() {
        PlayScreen play = Game.play();
        try {
            for (boolean on : new boolean[] { false, true }) {
                // Each pass types #, # and 1 and ticks once. With the flag off the phase stays 0;
                // with it on the level goes straight to the tally, phase 2. The finally block
                // clears the static flag so later tests run without it.
                Cheats.jumpEnabled = on;
                Game.key(Canvas.KEY_POUND);
                Game.key(Canvas.KEY_POUND);
                Game.key(Canvas.KEY_NUM1);
                Game.tick(40);
                assertEquals(on ? 2 : 0, phase(play));
            }
        } finally {
            Cheats.jumpEnabled = false;
        }
    }

    @Test
    void demoModeShowsTheDemoScreenAfterLevelTwo() {
        PlayScreen play = Game.play();
        for (int level = 1; level <= 2; level++) {
            assertEquals(level, ((Cell) part(play, "state")).level);
            // Event 3 scheduled with delay 0 ends the level on the next tick, and 7500 ms covers
            // the tally and banner. After level 2 the demo screen opens in place of level 3.
            Game.events.schedule(3, 0);
            Game.tick(40);
            assertEquals(2, phase(play), "the tally");
            Game.run(7500);
        }
        CreditsScreen demo = (CreditsScreen) Game.current();
        assertArrayEquals(new String[] { "Demo version", "试玩版" }, Arrays.copyOf((String[]) Game.get(demo, "lines"), 2));
        // Unlike the menu's exit in MenuTest, -6 here goes back to the menu and leaves the loop
        // started.
        Game.key(-6);
        assertTrue(Game.current() instanceof OptionsScreen, "完成");
        assertTrue(Game.loop.isStarted());
    }

    @Test
    void interruptionStopsTheLoopAndPausesPlay() {
        PlayScreen play = Game.play();
        ShieldPlayer shield = part(play, "shield");
        // startApp restarts the real timer loop. Pausing the MIDlet and hiding the canvas are each
        // checked the same way.
        Game.midlet.startApp();
        for (Runnable interrupt : new Runnable[] { Game.midlet::pauseApp, Game.loop.canvas::hideNotify }) {
            assertTrue((boolean) Game.get(Game.loop, "running"));
            // -5 clears any pause left by the previous pass. Then right (-4) is held for 300 ms of
            // real time, which must carry the shield more than 10 px.
            Game.key(-5);
            int x = shield.getX();
            Game.loop.canvas.keyPressed(-4);
            Game.sleep(300);
            assertTrue(shield.getX() - x > MathUtil.toFixed(10), "the running loop moves the held shield");
            interrupt.run();
            assertFalse((boolean) Game.get(Game.loop, "running"), "the loop stops ticking");
            assertTrue((boolean) Game.get(play, "paused"));
            // After the interruption, moveMode reads 2, the value the test takes to mean the held
            // move was released.
            assertEquals(2, (byte) Game.get(shield, "moveMode"), "the held move is released");
            // showNotify then startApp bring the loop back with play still on the pause screen.
            Game.loop.canvas.showNotify();
            Game.midlet.startApp();
            assertTrue((boolean) Game.get(play, "paused"), "back on the pause screen");
            assertTrue((boolean) Game.get(Game.loop, "running"), "coming back restarts the loop");
        }
        // The loop is stopped again so later tests tick by hand; -5 then resumes play.
        Game.stopLoop();
        Game.key(-5);
        assertFalse((boolean) Game.get(play, "paused"));
    }

    @Test
    void theRunningLoopTicksAboutOnceAFrame() {
        Game.menu();
        Vector<Object> ticks = new Vector<>();
        // A proxy Screen records each update call, and a proxy GameHost returns it for every slot.
        // The live loop, run for one second of real time, therefore ticks only the counter, and 5
        // to 50 ticks are accepted.
        Screen counter = (Screen) Proxy.newProxyInstance(Screen.class.getClassLoader(), new Class<?>[] { Screen.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("update")) ticks.add(args[0]);
                    return null;
                });
        GameHost screens = Game.get(Game.screens, "provider");
        Game.screens.setProvider((GameHost) Proxy.newProxyInstance(GameHost.class.getClassLoader(),
                new Class<?>[] { GameHost.class }, (proxy, method, args) -> counter));
        Game.screens.switchTo(0);
        Game.midlet.startApp();
        Game.sleep(1000);
        Game.stopLoop();
        // The real provider is put back so later tests see the game's screens.
        Game.screens.setProvider(screens);
        assertTrue(ticks.size() >= 5 && ticks.size() <= 50, ticks.size() + " ticks in a second");
    }

    @Test
    void powerUpsLostLivesAndExtraLivesPlayTheirClips() {
        PlayScreen play = Game.play();
        Cell state = part(play, "state");
        SoundPlayer sound = Game.context.sound;
        // players maps clip paths to their Players. sound.player is the Player last started, and
        // assertPlaying compares them by identity.
        Hashtable<?, ?> clips = Game.get(sound, "players");
        ShieldPlayer shield = part(play, "shield");
        Game.events.broadcastWithValue(8, 10000);
        assertPlaying(sound, clips.get("/extra_life.mid"));
        Game.events.broadcast(24);
        assertPlaying(sound, clips.get("/lose_life.mid"));
        catchPowerUp(play, 2);
        assertPlaying(sound, clips.get("/power-up.mid"));
        sound.stopAll();
        // Sound is off only for this extra-life broadcast, so that clip must not be started.
        state.soundOn = false;
        Game.events.broadcastWithValue(8, 20000);
        state.soundOn = true;
        assertNotEquals(Player.STARTED, ((Player) clips.get("/extra_life.mid")).getState(), "sound off");
        // A path with no resource must not throw from load or from play.
        assertDoesNotThrow(() -> {
            sound.load("/missing.amr");
            sound.play("/missing.amr");
        }, "a clip the device cannot play is left out");
    }

    private static void assertPlaying(SoundPlayer sound, Object clip) {
        assertSame(clip, sound.player);
        assertEquals(Player.STARTED, sound.player.getState());
    }
}
