package unnamed;

/**
 * Receives what EventBus broadcasts, and the scheduled events it fires from tick. value is -1 and
 * payload null where the sender gives none.
 */
public interface EventListener {
	public abstract void onEvent(int eventId, int value, Object payload);
}
