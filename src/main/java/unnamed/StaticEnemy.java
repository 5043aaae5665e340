package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Never moves: all movement inputs are no-ops, and it only turns and attacks.
 */
public final class StaticEnemy extends Enemy {
	public StaticEnemy(int characterId) {
		super(characterId);
	}

	public final void onJumpInput() {}

	public final void onGuardInput() {}

	public final void onLeftInput() {}

	public final void onRightInput() {}

	public final void updateAi(Fighter fighter) {
		StaticEnemy self = this;
		Fighter target = fighter;

		if (target.posX >= (self.posX - self.hitRange) && target.posX <= (self.posX + self.hitRange) &&
				(target.posY - target.bodyTop) <= self.posY && target.posY >= self.boundTop) {
			if (target.posX > self.posX && self.facing == 1) {
				self.setFacing(0);
			} else if (target.posX < self.posX && self.facing == 0) {
				self.setFacing(1);
			}
			// Attacks every call while in range; an extra skill fires with 10% chance.
			self.onAttackInput();

			if (self.rng.randomBetween(0, 100) < 10) {
				if (target.posX > self.posX && self.facing == 1) {
					self.setFacing(0);
				} else if (target.posX < self.posX && self.facing == 0) {
					self.setFacing(1);
				}
				self.checkSkill(0);
			}
		}
	}

	public final void drawName(Graphics gfx) {}
}
