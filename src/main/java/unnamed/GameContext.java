package unnamed;

/**
 * Container holding the shared game-level dependencies.
 *
 * <p>Passed to screen constructors so they share the same navigator,
 * image cache, sound engine, fonts, event bus, RNG, and storage.</p>
 */
public class GameContext {

    /** Screen navigation controller used for showing/hiding screens. */
    public ScreenController navigator;

    /** Shared image cache for loading and retrieving game graphics. */
    public ImageCache imageCache;

    /** Sound playback engine. */
    public SoundPlayer sound;

    /** Persistent record store for game data. */
    public RecordStorage storage;

    /** Width of the game viewport in pixels. */
    public int screenWidth;

    /** Height of the game viewport in pixels. */
    public int screenHeight;

    /** Default font used across the UI. */
    public TextFont font;

    /** Small font used for soft-key labels and auxiliary text. */
    public TextFont smallFont;

    /** Bold font used for titles and emphasized text. */
    public TextFont boldFont;

    /** Central event bus for publishing and subscribing to game events. */
    public EventBus events;

    /** Random number generator. */
    public RandomGenerator random;
}
