/*
 * Enemy that never moves: its four direction inputs do nothing, and its updateAi attacks whenever
 * the opponent is in reach. On about one tick in ten it also tries a skill. It draws no name.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StaticEnemy extends Enemy {
	public StaticEnemy(int characterId) {
		super(characterId);
	}

	public final void onJumpInput() {}

	public final void onGuardInput() {}

	public final void onLeftInput() {}

	public final void onRightInput() {}

	/**
	 * No knockback check, wander or chase here, and no roll before attacking.
	 */
	public final void updateAi(Fighter target) {
		if (target.posX >= (this.posX - this.hitRange) && target.posX <= (this.posX + this.hitRange) &&
				(target.posY - target.bodyTop) <= this.posY && target.posY >= this.boundTop) {
			if (target.posX > this.posX && this.facing == 1) {
				this.setFacing(0);
			} else if (target.posX < this.posX && this.facing == 0) {
				this.setFacing(1);
			}
			this.onAttackInput();

			// The skill roll is separate from the attack above and comes after it; a roll below 10
			// of the 0..100 range passes.
			if (this.rng.randomBetween(0, 100) < 10) {
				if (target.posX > this.posX && this.facing == 1) {
					this.setFacing(0);
				} else if (target.posX < this.posX && this.facing == 0) {
					this.setFacing(1);
				}
				this.checkSkill(0);
			}
		}
	}

	public final void drawName(Graphics gfx) {}
}
