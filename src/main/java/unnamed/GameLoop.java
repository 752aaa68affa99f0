package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public class GameLoop {
    private ExitListener midlet;

    private GameContext context;
    private ImageCache resources;
    private SoundPlayer config;
    private RecordStorage saves;

    private ScreenController stateStack;

    // Fonts
    private TextFont primaryInput;
    private TextFont secondaryInput;
    private TextFont tertiaryInput;

    public EventBus eventBus;
    private RandomGenerator audio;

    public GameCanvas canvas;
    private Display display;

    // Tick scheduling
    private Timer loopTimer;
    private volatile boolean started;

    private long frameClock;
    private long lastTick;
    private volatile boolean running;

    public GameLoop(ExitListener midlet, Display display) {
        this.midlet = midlet;
        this.display = display;

        this.loopTimer = new Timer();

        this.started = false;
        this.running = false;

        context = new GameContext();

        // First we instantiate the state stack
        stateStack = new ScreenController(this);

        // Now we instantiate all managers, fonts, etc.
        primaryInput = new TextFont('\u0001');
        secondaryInput = new TextFont('\u0002');
        tertiaryInput = new TextFont('\u0003');
        config = new SoundPlayer();
        resources = new ImageCache();
        eventBus = new EventBus();
        saves = new RecordStorage();
        audio = new RandomGenerator();
        canvas = new GameCanvas(this, stateStack);

        // Painter takes the canvas size
        Painter.getInstance().setWidth(canvas.getWidth());
        Painter.getInstance().setHeight(canvas.getHeight());

        // First apply all values at least to the context object
        context.navigator = stateStack;
        context.font = primaryInput;
        context.smallFont = secondaryInput;
        context.boldFont = tertiaryInput;
        context.imageCache = resources;
        context.sound = config;
        context.events = eventBus;
        context.storage = saves;
        context.random = audio;
        context.screenWidth = Painter.getInstance().getWidth();
        context.screenHeight = Painter.getInstance().getHeight();
    }

    public synchronized void start(int initialScreen) {
        // Indicate we've started
        started = true;
        running = true;

        // Create all of the screens
        stateStack.preloadScreens(context);

        // Switch to the first screen
        stateStack.switchTo(initialScreen);

        // Display the canvas
        display.setCurrent(canvas);

        if (ScreenManager.sharedState.enabled) {
        }

        // Create timer
        frameClock = System.currentTimeMillis();
        loopTimer.schedule(new TimerTask() {
            private GameLoop loop = GameLoop.this;

            public void run() {
                while (loop.started) {
                    if (loop.running) {
                        // Represents the execution time
                        long timeMillis = System.currentTimeMillis();

                        // Shift the frame clock by the pending offset
                        loop.frameClock += loop.lastTick;
                        loop.lastTick = 0;

                        // Calculate the tick time
                        int tickTime = (int) (timeMillis - loop.frameClock);
                        if (tickTime > 0) {
                            // Let game state tick
                            loop.stateStack.keyReleased(tickTime);

                            // Tick the event manager
                            loop.eventBus.tick(tickTime);
                        }

                        // Set tick time
                        loop.frameClock = timeMillis;

                        // Force canvas repaint
                        loop.canvas.repaint();
                        loop.canvas.serviceRepaints();
                    }

                    // Wait one frame
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }, 0);
    }

    public synchronized void stop() {
        // Cancel tick timer; the task under way ends once started is false
        loopTimer.cancel();

        // Leave the current state
        stateStack.leaveCurrent();

        // Dispose all of the screens
        stateStack.releaseScreens(context);

        started = false;
    }

    public synchronized void resume() {
        if (!(running)) {
            stateStack.activate();
            frameClock= System.currentTimeMillis();
            running = true;
        }
    }

    public synchronized void pause() {
        if (running) {
            running = false;

            stateStack.stopRepeats();
            stateStack.deactivate();
        }
    }

    public synchronized void quit() {
        midlet.quit();
    }

    public boolean isStarted() {
        return started;
    }

    public void pushState(GameHost host) {
        stateStack.setProvider(host);
    }

    public void setLastTick(long lastTick) {
        this.lastTick = lastTick;
    }
}
