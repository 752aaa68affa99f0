/*
 * Checks the building blocks the game tests rest on. These are EventBus scheduling, pausing and
 * listener order, Timer2, GameMidlet.split, MathUtil's fixed point and Cheats.mapKey. They also
 * include RecordStorage and the high score table's ranking and character cycle. Most tests build
 * their own objects. The storage and score table tests call Game.start for the running MIDlet's
 * context and shared Cell.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.Test;

import game.GameMidlet;

/** The rules the jobs rest on. */
class RulesTest {
    private final Vector<String> heard = new Vector<>();

    private EventBus recordingBus() {
        EventBus bus = new EventBus();
        bus.addListener((id, value, payload) -> heard.addElement(id + ":" + value));
        return bus;
    }

    @Test
    void scheduledEventsFireOnTheFirstTickThatReachesTheirDelayInScheduleOrder() {
        EventBus bus = recordingBus();
        bus.schedule(1, 0);
        bus.schedule(2, 40);
        bus.scheduleWithValue(3, 7, 80);
        bus.schedule(4, 40);
        bus.tick(40);
        assertEquals("[1:-1, 2:-1, 4:-1]", heard.toString());
        bus.tick(39);
        assertEquals(3, heard.size());
        bus.tick(1);
        assertEquals("3:7", heard.lastElement());
    }

    @Test
    void pauseFreezesDelaysButNotBroadcastsAndClearDropsThem() {
        EventBus bus = recordingBus();
        bus.schedule(1, 40);
        bus.pause();
        // While paused, 1000 ms of ticks fire nothing but a broadcast is still delivered. After
        // resume, the 40 ms delay still needs its full 40 ms.
        bus.tick(1000);
        bus.broadcastWithValue(8, 50);
        assertEquals("[8:50]", heard.toString());
        bus.resume();
        bus.tick(40);
        assertEquals("1:-1", heard.lastElement());
        bus.schedule(2, 0);
        // clearScheduled drops the 0-delay event before any tick reaches it.
        bus.clearScheduled();
        bus.tick(40);
        assertEquals(2, heard.size());
    }

    @Test
    void aListenerAddedTwiceHearsOnceAndMovesToTheEnd() {
        EventBus bus = new EventBus();
        EventListener first = (id, value, payload) -> heard.addElement("first");
        bus.addListener(first);
        bus.addListener((id, value, payload) -> heard.addElement("second"));
        // Adding first again leaves a single copy at the end, so it hears after second. Removing
        // it leaves second alone.
        bus.addListener(first);
        bus.broadcast(0);
        assertEquals("[second, first]", heard.toString());
        bus.removeListener(first);
        bus.broadcast(0);
        assertEquals("[second, first, second]", heard.toString());
    }

    @Test
    void timerReportsOnceReachedUntilResetAndDropsTheExcess() {
        // 60 + 60 passes 100, and advance then stays true, even with 0, until reset. The 20 ms
        // past 100 is not carried over, so 99 after the reset is still short. Cutting the duration
        // to 50 after those 99 ms makes it reached at once, and a Timer2 built with no duration is
        // reached at once too.
        Timer2 timer = new Timer2(100);
        assertFalse(timer.advance(60));
        assertTrue(timer.advance(60));
        assertTrue(timer.advance(0));
        timer.reset();
        assertFalse(timer.advance(99));
        timer.setDuration(50);
        assertTrue(timer.advance(0));
        assertTrue(new Timer2().advance(0));
    }

    @Test
    void splitKeepsEmptyTokens() {
        // Empty tokens between and after delimiters are kept, and multi-character delimiters work.
        // An absent, empty or null delimiter returns the whole string as one token.
        assertArrayEquals(new String[] { "a", "", "b", "" }, GameMidlet.split("a||b|", "|"));
        assertArrayEquals(new String[] { "a", "b" }, GameMidlet.split("a<>b", "<>"));
        assertArrayEquals(new String[] { "ab" }, GameMidlet.split("ab", "|"));
        assertArrayEquals(new String[] { "ab" }, GameMidlet.split("ab", ""));
        assertArrayEquals(new String[] { "ab" }, GameMidlet.split("ab", null));
    }

    @Test
    void fixedPointNormalisesAndInterpolatesAsShotsAndProjectilesDo() {
        assertEquals(256, MathUtil.toFixed(1));
        assertEquals(-1, MathUtil.toInt(-1));
        // The root of 9 + 16 is 5 (1280 in fixed point). -768 << 8 is -196608, and -196608 / 1280
        // is -153.6, which long division truncates to -153.
        int length = MathUtil.sqrt(MathUtil.add(MathUtil.square(MathUtil.toFixed(-3)), MathUtil.square(MathUtil.toFixed(4))));
        assertEquals(MathUtil.toFixed(5), length);
        assertEquals(-153, MathUtil.divide(MathUtil.toFixed(-3), length), "-0.6");
        // 300 px is 76800 in fixed point and its square 23040000. Shifted left by 8 that is about
        // 5.9e9, beyond int, and the long keeps the root exactly 76800.
        assertEquals(MathUtil.toFixed(300), MathUtil.sqrt(MathUtil.square(MathUtil.toFixed(300))), "screen-sized, through long");
        // (10 - 16) / (0 - 12) = 0.5, times 8 is 4, plus 10 is 14.
        int aim = MathUtil.add(MathUtil.multiply(MathUtil.divide(MathUtil.subtract(MathUtil.toFixed(10), MathUtil.toFixed(16)),
                MathUtil.subtract(0, MathUtil.toFixed(12))), MathUtil.toFixed(8)), MathUtil.toFixed(10));
        assertEquals(MathUtil.toFixed(14), aim, "the crossing of (10, 0)-(16, 12) at y 8");
        // toFixed(40) / 1000 = 10240 / 1000 = 10, the 0.04 s step. multiply(10, 25600) = 1000,
        // which is 1000 / 256, about 3.9 px.
        int step = MathUtil.toFixed(40) / 1000;
        assertEquals(1000, MathUtil.multiply(step, MathUtil.toFixed(100)), "a 40 ms step at 100 px/s is 3.9 px");
    }

    @Test
    void mapKeyGivesTheGameCodesAndMinusOneForOthers() {
        // -5 and 'a' are outside the map and give -1.
        int[] keys = { -1, -2, -3, -4, -7, -6, Canvas.KEY_STAR, Canvas.KEY_POUND, Canvas.KEY_NUM0, Canvas.KEY_NUM9, -5, 'a' };
        int[] codes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 17, -1, -1 };
        for (int i = 0; i < keys.length; i++) assertEquals(codes[i], Cheats.mapKey(keys[i]), "key " + keys[i]);
    }

    @Test
    void recordsFallBackToBundledResourcesThenNull() {
        Game.start();
        RecordStorage storage = new RecordStorage();
        // A path with no record and no bundled file gives null, while /demo.txt, never saved, is
        // read from the bundled resource. The second save replaces the first, so 2 is read back
        // and the next readInt gives 0.
        assertNull(storage.loadRecord("/nothing.dat"));
        assertEquals('D', storage.loadRecord("/demo.txt").readByte());
        DataWriter first = new DataWriter();
        first.writeInt(1);
        assertTrue(storage.saveRecord("/rules.dat", first));
        DataWriter second = new DataWriter();
        second.writeInt(2);
        storage.saveRecord("/rules.dat", second);
        DataReader saved = storage.loadRecord("/rules.dat");
        assertEquals(2, saved.readInt());
        assertEquals(0, saved.readInt(), "one record, overwritten");
    }

    @Test
    void aNewScoreRanksAboveAnEqualOneAndBelowTheTableItIsNotEntered() {
        Game.start();
        HighScoreScreen table = new HighScoreScreen(Game.context, Game.cell());
        // An equal 3000 goes above the table's own 3000, at row 2. A score of 999, below the last
        // 1000, does not open entry.
        Game.cell().score = 3000;
        table.show();
        assertArrayEquals(new int[] { 5000, 4000, 3000, 3000, 2000 }, (int[]) Game.get(table, "scores"));
        assertEquals(2, (byte) Game.get(table, "row"));
        Game.cell().score = 999;
        table.show();
        assertFalse((boolean) Game.get(table, "entering"));
    }

    @Test
    void upAndDownCycleTheSameSixtyThreeCharactersInOppositeOrders() {
        Game.start();
        HighScoreScreen table = new HighScoreScreen(Game.context, Game.cell());
        Game.cell().score = 5000;
        table.show();
        byte[] name = ((byte[][]) Game.get(table, "names"))[0];
        StringBuilder up = new StringBuilder();
        StringBuilder down = new StringBuilder();
        // A new top score starts its row with a blank first cell. 63 ups from there give A to Z, a
        // to z, 0 to 9, then the blank. Downs visit the same characters backwards, from '9' to 'A'
        // and then the blank, so inserting each at the front rebuilds them as the blank followed
        // by A to 9.
        for (int i = 0; i < 63; i++) {
            table.keyPressed(0);
            up.append((char) name[0]);
        }
        for (int i = 0; i < 63; i++) {
            table.keyPressed(1);
            down.insert(0, (char) name[0]);
        }
        String cycle = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ";
        assertEquals(cycle, up.toString());
        assertEquals(cycle.substring(62) + cycle.substring(0, 62), down.toString());
    }
}
