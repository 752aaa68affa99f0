package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.GameMidlet;

/**
 * Test harness: MicroEmulator's headless host starts GameMidlet once per test JVM with the shipped
 * descriptor. The MIDlet is then paused, so its loop stops ticking, and the tests tick, key and
 * paint the game themselves, the way GameLoop and the host do.
 */
final class Game {
    static GameMidlet midlet;
    static GameLoop loop;
    static ScreenController screens;
    static GameContext context;
    static EventBus events;
    static Image frame;
    /** Every event broadcast while a test runs, as "id:value". */
    static final Vector<String> heard = new Vector<>();

    static void start() {
        if (midlet != null) return;
        Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--rms", "memory",
                "--appclassloader", "system", "game.GameMidlet", "--propertiesjad", "game.jad" });
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        loop = get(midlet, "engine");
        screens = get(loop, "controller");
        context = get(loop, "context");
        events = loop.eventBus;
        frame = Image.createImage(240, 320);
        stopLoop();
        events.addListener((id, value, payload) -> heard.addElement(id + ":" + value));
    }

    /** Pauses the MIDlet, so its loop stops ticking, and lets a pass under way end. */
    static void stopLoop() {
        midlet.pauseApp();
        sleep(200);
    }

    /** One pass of GameLoop's timer task. */
    static void tick(int ms) {
        screens.update(ms);
        events.tick(ms);
        paint();
    }

    /** Ticks in 40 ms frames. */
    static void run(int ms) {
        for (int t = 0; t < ms; t += 40) tick(40);
    }

    static void paint() {
        screens.paint(Painter.wrap(frame.getGraphics()));
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** A device key pressed and released, as the host sends it to the canvas. */
    static void key(int deviceCode) {
        loop.canvas.keyPressed(deviceCode);
        loop.canvas.keyReleased(deviceCode);
    }

    static void tap(int x, int y) {
        loop.canvas.pointerPressed(x, y);
        loop.canvas.pointerReleased(x, y);
    }

    static Screen current() {
        return get(screens, "current");
    }

    static Screen layer(int slot) {
        return ((GameHost) get(screens, "provider")).getScreen(slot);
    }

    static Cell cell() {
        return ScreenManager.sharedState;
    }

    /** The main menu, with nothing left scheduled from an earlier test. */
    static OptionsScreen menu() {
        start();
        events.clearScheduled();
        events.resume();
        screens.switchTo(1);
        heard.clear();
        return (OptionsScreen) current();
    }

    /** A new game from the menu, run past the level banner. */
    static PlayScreen play() {
        menu();
        key(-5);
        run(2000);
        return (PlayScreen) current();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
