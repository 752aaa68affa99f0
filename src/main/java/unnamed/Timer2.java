package unnamed;

/**
 * Simple accumulating timer.
 *
 * <p>Elapsed time is added up until it reaches the configured duration;
 * the timer then reports completion and should be reset before reuse.</p>
 */
public class Timer2 {

    /** Accumulated elapsed time. */
    private int elapsed;

    /** Target duration. */
    public int duration;

    /**
     * Creates a new timer with duration of zero.
     */
    public Timer2() {
        elapsed = 0;
        duration = 0;
    }

    /**
     * Creates a new timer with the given duration.
     *
     * @param duration target duration
     */
    public Timer2(int duration) {
        this.duration = duration;
        elapsed = 0;
    }

    /**
     * Advances the timer by the given amount of time.
     *
     * @param delta elapsed time to add
     * @return {@code true} if the accumulated time has reached or exceeded the duration
     */
    public boolean advance(int delta) {
        // Once reached, every further call returns true until reset(). A duration of 0 or less
        // makes even advance(0) return true.
        elapsed += delta;
        return elapsed >= duration;
    }

    /**
     * Resets the accumulated elapsed time to zero without changing the duration.
     */
    public void reset() {
        // Time past the duration is dropped, not carried over.
        elapsed = 0;
    }

    /**
     * Changes the target duration.
     *
     * @param duration new duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
