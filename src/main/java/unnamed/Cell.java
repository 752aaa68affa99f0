package unnamed;

public class Cell {
    public int column;
    public int row;
    /**
     * ShieldPlayer plays its sounds only while this is true.
     */
    public boolean enabled = true;
    public int index;
}
