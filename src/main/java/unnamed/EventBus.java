package unnamed;

import java.util.Vector;

/**
 * Central event dispatcher that supports synchronous broadcasts and
 * delayed scheduled events.
 *
 * <p>Listeners are notified synchronously when events are broadcast.
 * Delayed events are tracked in parallel vectors (delays, eventIds,
 * eventArgs, payloads) and fired during {@link #tick(int)}.</p>
 */
public class EventBus {

    /** Vector of registered event listeners. */
    private Vector listeners;

    /** Vector of timers for delayed events. */
    private Vector delays;

    /** Vector of event IDs corresponding to each delayed entry. */
    private Vector eventIds;

    /** Vector of integer arguments corresponding to each delayed entry (may be null). */
    private Vector eventArgs;

    /** Vector of object payloads corresponding to each delayed entry (may be null). */
    private Vector payloads;

    /** Global pause flag; when true, delayed events do not advance. */
    private boolean paused;

    /**
     * Creates a new empty EventBus.
     */
    public EventBus() {
        listeners = new Vector();
        delays = new Vector();
        eventIds = new Vector();
        eventArgs = new Vector();
        payloads = new Vector();
        paused = false;
    }

    /**
     * Advances all scheduled delayed events by the given frame time.
     * When an event's timer expires it is broadcast and removed.
     *
     * @param delta elapsed time in milliseconds
     */
    public void tick(int delta) {
        // Returns before advancing, so a pause freezes the remaining delays. Direct broadcasts
        // still go out while paused.
        if (paused) {
            return;
        }

        for (int i = 0; i < delays.size(); i++) {
            Timer2 timer = (Timer2) delays.elementAt(i);
            // A delay fires on the first tick where the total elapsed time reaches it. A 0 ms
            // delay fires on the next tick, and delays are rounded up to frame steps.
            if (timer.advance(delta)) {
                // -1 stands for no value, as in broadcast().
                int value = -1;
                Integer boxedValue = (Integer) eventArgs.elementAt(i);
                if (boxedValue != null) {
                    value = boxedValue.intValue();
                }

                // Listeners run inside this loop, so events they schedule are appended to the same
                // vectors.
                broadcastWithValuePayload(
                    ((Integer) eventIds.elementAt(i)).intValue(),
                    value,
                    payloads.elementAt(i));

                // The entry is removed at the same index in all four vectors to keep them aligned.
                delays.removeElementAt(i);
                eventIds.removeElementAt(i);
                eventArgs.removeElementAt(i);
                payloads.removeElementAt(i);
                // The next entry has moved into index i, so i is visited again.
                i--;
            }
        }
    }

    /**
     * Globally pauses all delayed event timers.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Resumes all delayed event timers.
     */
    public void resume() {
        paused = false;
    }

    /**
     * Adds a listener to receive event notifications (deduplicates).
     *
     * @param listener the event listener to add
     */
    public void addListener(EventListener listener) {
        // Removing first keeps each listener registered once. Re-adding moves it to the end of the
        // call order.
        listeners.removeElement(listener);
        listeners.addElement(listener);
    }

    /**
     * Removes a previously registered event listener.
     *
     * @param listener the event listener to remove
     */
    public void removeListener(EventListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Broadcasts an event with no arguments to all listeners.
     *
     * @param eventId the event identifier
     */
    public void broadcast(int eventId) {
        // The size is read once, so a listener added during this broadcast is first called on the
        // next one.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((EventListener) listeners.elementAt(i)).onEvent(eventId, -1, null);
        }
    }

    /**
     * Broadcasts an event with an object payload to all listeners.
     *
     * @param eventId the event identifier
     * @param payload optional object argument
     */
    public void broadcastWithPayload(int eventId, Object payload) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((EventListener) listeners.elementAt(i)).onEvent(eventId, -1, payload);
        }
    }

    /**
     * Broadcasts an event with an integer value to all listeners.
     *
     * @param eventId the event identifier
     * @param value   integer argument
     */
    public void broadcastWithValue(int eventId, int value) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((EventListener) listeners.elementAt(i)).onEvent(eventId, value, null);
        }
    }

    /**
     * Broadcasts an event with both an integer value and an object payload.
     *
     * @param eventId the event identifier
     * @param value   integer argument
     * @param payload optional object argument
     */
    public void broadcastWithValuePayload(int eventId, int value, Object payload) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((EventListener) listeners.elementAt(i)).onEvent(eventId, value, payload);
        }
    }

    /**
     * Schedules an event with no arguments to be broadcast after a delay.
     *
     * @param eventId the event identifier
     * @param milliseconds delay before broadcasting
     */
    public void schedule(int eventId, int milliseconds) {
        Timer2 timer = new Timer2(milliseconds);
        // Every schedule call appends one element to each of the four vectors, so index i is the
        // same entry in all of them.
        delays.addElement(timer);
        eventIds.addElement(new Integer(eventId));
        // Null here makes tick() pass -1 as the value.
        eventArgs.addElement(null);
        payloads.addElement(null);
    }

    /**
     * Schedules an event with an integer value to be broadcast after a delay.
     *
     * @param eventId   the event identifier
     * @param value     integer argument
     * @param milliseconds   delay before broadcasting
     */
    public void scheduleWithValue(int eventId, int value, int milliseconds) {
        Timer2 timer = new Timer2(milliseconds);
        delays.addElement(timer);
        eventIds.addElement(new Integer(eventId));
        eventArgs.addElement(new Integer(value));
        payloads.addElement(null);
    }

    /**
     * Removes all pending delayed events that have not yet fired.
     */
    public void clearScheduled() {
        while (delays.size() != 0) {
            delays.removeElement(delays.lastElement());
            eventIds.removeElement(eventIds.lastElement());
            eventArgs.removeElement(eventArgs.lastElement());
            payloads.removeElement(payloads.lastElement());
        }
    }
}
