package unnamed;

/**
 * Registry for sound listeners, image loaders, sprites and screen layers looked up by id.
 */
public interface GameHost
{
    //---------------------------------------------------------------
    // Abstract methods
    //---------------------------------------------------------------

    void addListener(SoundPlayer listener);

    void attachLoader(ImageCache loader);

    void detachLoader(ImageCache loader);

    Screen getLayer(int id);

    void removeListener(SoundPlayer listener);

    void addSprite(GameContext sprite);

    void removeSprite(GameContext sprite);
}
