package unnamed;

/**
 * The state the screens share: the score a finished game hands to the high-score table, the level
 * in play and the sound setting.
 */
public class Cell {
    public int score;
    public int row;
    /**
     * Sounds play only while this is true.
     */
    public boolean soundOn = true;
    public int level;
}
