package unnamed;

/**
 * Builds and releases the screens with the sounds and images they use, and gives the screen in
 * each slot.
 */
public interface GameHost
{
    //---------------------------------------------------------------
    // Abstract methods
    //---------------------------------------------------------------

    void loadSounds(SoundPlayer sound);

    void releaseImages(ImageCache images);

    void loadImages(ImageCache images);

    Screen getScreen(int slot);

    void releaseSounds(SoundPlayer sound);

    void createScreens(GameContext context);

    void releaseScreens(GameContext context);
}
