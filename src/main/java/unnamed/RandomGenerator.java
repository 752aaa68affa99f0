/*
 * Linear congruential generator with a zero starting seed; next returns 0 to 32767.
 */
package unnamed;

public class RandomGenerator {
    private int seed = 0;

    public int next() {
        this.seed = this.seed * 1103515245;
        this.seed = this.seed + 12345;
        this.seed = Math.abs(this.seed);
        return this.seed / 65536 % 32768;
    }
}
