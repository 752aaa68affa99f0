/*
 * Drives the boss-level parts on a private EventBus: the shield, the Omnibot scene, the arm board,
 * the explosion spawner and the projectile. They step in 40 ms frames in the order
 * PlayScreen.update uses, and every broadcast is recorded as "id:value". levelFive registers the
 * parts as listeners in a fixed order. Each test then broadcasts event 14 and checks the recorded
 * events and the parts' state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J11: the boss level lies behind the demo limit, so its parts are joined here as PlayScreen joins
 * them for every fifth level, on a bus of their own.
 */
class BossTest {
    private EventBus bus;
    private ShieldPlayer shield;
    private FadeScene omnibot;
    private ItemBoard arms;
    private LevelSpawner explosions;
    private Projectile projectile;
    /**
     * Each entry is "id:value", where a value of -1 means the sender gave none; "3:-1" is event 3
     * without a value.
     */
    private final Vector<String> heard = new Vector<>();

    @BeforeEach
    void levelFive() {
        // Game.start boots the MIDlet once per JVM. Only its image cache and sound player are
        // borrowed here, and the parts are wired to their own bus rather than the game's.
        Game.start();
        ImageCache images = Game.context.imageCache;
        Cell state = new Cell();
        // Every part built below that takes this Cell runs with sound off.
        state.soundOn = false;
        bus = new EventBus();
        shield = new ShieldPlayer(images, bus, 240, 320, state, Game.context.sound);
        omnibot = new FadeScene(images, bus, 240, state);
        arms = new ItemBoard(images, bus);
        explosions = new LevelSpawner(images, bus);
        // The projectile is handed the shield, the Omnibot scene and the arm board's slots, which
        // are the targets its hit checks look at.
        projectile = new Projectile(images, bus, shield, omnibot, 240, 320, new RandomGenerator(), arms.getSlots(),
                Game.context.sound, state);
        bus.addListener(shield);
        bus.addListener(omnibot);
        bus.addListener(arms);
        bus.addListener(explosions);
        bus.addListener(projectile);
        // Registered after the parts, so for each broadcast the recorder runs after every part's
        // listener.
        bus.addListener((id, value, payload) -> heard.addElement(id + ":" + value));
        // The arm tests call reset(0, 2000) again to replace this setting before they start.
        omnibot.reset(6, 2000);
        // The 4000 here is the step the arm tests time their runs by: run(4000) for the first
        // slots, then run(11 * 4000) for an arm to fill.
        arms.setGrowth(4000, (byte) 1);
    }

    /** PlayScreen.update's updates for these parts, then the bus. */
    private void run(int ms) {
        // Within a frame every part updates before the bus ticks, so an event scheduled during the
        // updates with a delay of 0 or 40 fires in that frame's tick. ms is rounded up to whole
        // frames: run(3040) is 76 frames, and anything below 40 is one.
        for (int t = 0; t < ms; t += 40) {
            shield.tick(40);
            omnibot.update(40);
            arms.update(40);
            explosions.update(40);
            projectile.update(40);
            bus.tick(40);
        }
    }

    private int count(String event) {
        int n = 0;
        for (String e : heard) if (e.equals(event)) n++;
        return n;
    }

    @Test
    void omnibotFiresAndLosesItsRingsToBouncedShotsThenTheLevelEnds() {
        // The loop steps up to two minutes of game time and stops at the first frame after which
        // "3:-1" has been heard.
        bus.broadcast(14);
        for (int t = 0; t < 120000 && !heard.contains("3:-1"); t += 40) run(40);
        assertTrue(count("5:-1") > 0, "Omnibot fires");
        // Six scores of 250 add up to the 1500 that Omnibot reports.
        assertEquals(6, count("8:250"), "two rings of three hits, 250 each");
        assertEquals(1500, omnibot.getScore());
        // indexOf finds first occurrences, so the first event 7 must come before the first event
        // 3.
        assertTrue(heard.indexOf("7:-1") < heard.indexOf("3:-1"), "the last ring sets off the explosions, then the level ends");
        assertEquals(20, count("30:-1"));
        // Three further broadcasts of event 6, followed by 3040 ms of frames, must add no second 7
        // or 3.
        for (int hit = 0; hit < 3; hit++) bus.broadcast(6);
        run(3040);
        assertEquals(1, count("7:-1"), "hits after the last ring end nothing more");
        assertEquals(1, count("3:-1"));
    }

    @Test
    void armsGrowFromBothSidesAndAFullArmCostsALife() {
        // With reset(0, ...) only the arms are watched. After 4000 ms, slots 0 and 12 are active;
        // these are the first slots of the left and right arms.
        omnibot.reset(0, 2000);
        bus.broadcast(14);
        run(4000);
        assertTrue(arms.getSlots()[0].isActive() && arms.getSlots()[12].isActive());
        int lives = shield.getLives();
        // Eleven more 4000 ms steps fill an arm, which is heard as "24:-1" and costs the shield
        // one life.
        run(11 * 4000);
        assertTrue(heard.contains("24:-1"));
        assertEquals(lives - 1, shield.getLives());
        // This run brings the arms close to full again. Broadcasting 15 with value 12 then hits
        // the right arm's first slot, so within the next 6000 ms only the left arm fills.
        run(1200 + 11 * 4000 + 200);
        bus.broadcastWithValue(15, 12);
        run(1500);
        assertFalse(arms.getSlots()[12].isActive(), "a hit on its first slot empties the right arm");
        run(4500);
        assertEquals(lives - 2, shield.getLives(), "then the left arm fills alone");
        assertTrue(arms.leftReady && arms.rightReady, "and both grow again");
    }

    @Test
    void aBouncedShotHittingAnArmRetractsItToThatSlot() {
        omnibot.reset(0, 2000);
        bus.broadcast(14);
        run(3 * 4000 + 40);
        ArmSprite slot = arms.getSlots()[1];
        // Game.set writes the projectile's private fields by reflection. They describe a launched,
        // bounced shot 2 px (toFixed(2) = 512) right of and below slot 1's position, so checkHit
        // meets the arm without waiting for a real bounce.
        Game.set(projectile, "launched", true);
        Game.set(projectile, "bounced", true);
        Game.set(projectile, "x", slot.getX() + MathUtil.toFixed(2));
        Game.set(projectile, "y", slot.getY() + MathUtil.toFixed(2));
        projectile.checkHit();
        assertTrue(heard.contains("15:1"), "event 15 names the arm's slot");
        run(300);
        assertTrue(arms.getSlots()[0].isActive() && !slot.isActive() && !arms.getSlots()[2].isActive(),
                "the arm retracts to the slot hit");
        assertTrue(arms.leftReady, "and grows again from there");
    }

    @Test
    void retractedArmsBlinkOutWhenOmnibotFalls() {
        // Two broadcasts of event 7, 600 ms apart, followed by 1600 ms, must leave neither arm's
        // first slot active.
        bus.broadcast(14);
        run(2 * 4000 + 40);
        bus.broadcast(7);
        run(600);
        bus.broadcast(7);
        run(1600);
        assertFalse(arms.getSlots()[0].isActive() || arms.getSlots()[12].isActive());
    }
}
