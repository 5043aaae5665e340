package unnamed;

public final class SentryEnemy extends Enemy {
	public SentryEnemy(int templateIndex) {
		super(templateIndex);
	}
	
	/**
	 * Intentionally empty, so this enemy never jumps.
	 */
	public final void onJumpInput() {
		// no jumping for sentry enemies
	}
}
