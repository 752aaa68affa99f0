package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public class GameLoop {
    private ExitListener midlet;

    private GameContext context;
    private ImageCache resources;
    private SoundPlayer sound;
    private RecordStorage saves;

    private ScreenController controller;

    // Fonts
    private TextFont font;
    private TextFont smallFont;
    private TextFont boldFont;

    public EventBus eventBus;
    private RandomGenerator random;

    public GameCanvas canvas;
    private Display display;

    // Tick scheduling
    private Timer loopTimer;
    private volatile boolean started;

    private long frameClock;
    private long switchTime;
    private volatile boolean running;

    public GameLoop(ExitListener midlet, Display display) {
        this.midlet = midlet;
        this.display = display;

        this.loopTimer = new Timer();

        this.started = false;
        this.running = false;

        context = new GameContext();

        // First we instantiate the screen controller
        controller = new ScreenController(this);

        // Now we instantiate all managers, fonts, etc.
        font = new TextFont('\u0001');
        smallFont = new TextFont('\u0002');
        boldFont = new TextFont('\u0003');
        sound = new SoundPlayer();
        resources = new ImageCache();
        eventBus = new EventBus();
        saves = new RecordStorage();
        random = new RandomGenerator();
        canvas = new GameCanvas(this, controller);

        // Painter takes the canvas size
        Painter.getInstance().setWidth(canvas.getWidth());
        Painter.getInstance().setHeight(canvas.getHeight());

        // First apply all values at least to the context object
        context.navigator = controller;
        context.font = font;
        context.smallFont = smallFont;
        context.boldFont = boldFont;
        context.imageCache = resources;
        context.sound = sound;
        context.events = eventBus;
        context.storage = saves;
        context.random = random;
        context.screenWidth = Painter.getInstance().getWidth();
        context.screenHeight = Painter.getInstance().getHeight();
    }

    public synchronized void start(int initialScreen) {
        // Indicate we've started
        started = true;
        running = true;

        // Create all of the screens
        controller.preloadScreens(context);

        // Switch to the first screen
        controller.switchTo(initialScreen);

        // Display the canvas
        display.setCurrent(canvas);

        if (ScreenManager.sharedState.soundOn) {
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
                        loop.frameClock += loop.switchTime;
                        loop.switchTime = 0;

                        // Calculate the tick time
                        int tickTime = (int) (timeMillis - loop.frameClock);
                        if (tickTime > 0) {
                            // Let game state tick
                            loop.controller.update(tickTime);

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
        controller.leaveCurrent();

        // Dispose all of the screens
        controller.releaseScreens(context);

        started = false;
    }

    public synchronized void resume() {
        if (!(running)) {
            controller.activate();
            frameClock= System.currentTimeMillis();
            running = true;
        }
    }

    public synchronized void pause() {
        if (running) {
            running = false;

            controller.stopRepeats();
            controller.deactivate();
        }
    }

    public synchronized void quit() {
        midlet.quit();
    }

    public boolean isStarted() {
        return started;
    }

    public void setProvider(GameHost host) {
        controller.setProvider(host);
    }

    public void setSwitchTime(long switchTime) {
        this.switchTime = switchTime;
    }
}
