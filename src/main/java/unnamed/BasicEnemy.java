/*
 * Enemy with no changes of its own; it only passes the character id to Enemy.
 */
package unnamed;

public final class BasicEnemy extends Enemy {
	public BasicEnemy(int characterId) {
		super(characterId);
	}
}
