package unnamed;

public class Enemy extends Fighter {
	// enemy implementation with ai
	public Enemy(int templateIndex) {
		super();
		int charIndex = templateIndex;
		
		// load the template character
		this.loadCharacter(charIndex);
	}
	
	// ai behavior
	public void updateAi(Fighter opponent) {
		Enemy self = this;
		Fighter opp = opponent;
		
		// no ai while knocked back
		if (self.knockbackActive) {
			return;
		}
		
		// set horizontal input
		if (self.posX < self.lastHitX) {
			self.onRightInput();
			// Snaps the target onto targetLeft when the next step reaches or passes it, so posX
			// can equal lastHitX and stop movement.
			if (self.targetLeft >= self.lastHitX && self.targetLeft <= (self.lastHitX + self.moveSpeed)) {
				self.lastHitX = self.targetLeft;
			}
		} else if (self.posX > self.lastHitX) {
			self.onLeftInput();
			if (self.targetLeft >= (self.lastHitX - self.moveSpeed) && self.targetLeft <= self.lastHitX) {
				self.lastHitX = self.targetLeft;
			}
		} else if (self.rng.randomBetween(0, 10000) < self.wanderChance) {
			int destination = -1;
			if (self.patrolRight > (self.posX + self.moveSpeed)) {
				destination = self.rng.randomBetween(self.posX, self.patrolRight);
			}
			// When both sides qualify, the left pick overrides the right about half the time; -1
			// means neither side had room to move.
			if (self.rng.randomBetween(0, 100) < 50 && self.patrolLeft < (self.posX - self.moveSpeed)) {
				destination = self.rng.randomBetween(self.patrolLeft, self.posX);
			}
			if (destination != -1) {
				self.lastHitX = destination;
			}
		} else {
			self.checkIdleTimeout();
		}
		
		// check chase
		int dx = opp.posX;
		dx = dx - self.posX;
		dx = MathUtil.abs(dx);
		if (dx <= self.weight && opp.posY <= self.posY && opp.posY >= (self.posY - self.bodyTop) &&
			(opp.posX - self.hitRange) >= self.patrolLeft && (opp.posX + self.hitRange) <= self.patrolRight &&
			self.rng.randomBetween(0, 10000) < self.chaseChance) {
			self.lastHitX = self.rng.randomBetween(opp.posX - self.hitRange, opp.posX + self.hitRange);
		}
		
		// check attack
		if (opp.posX >= (self.posX - self.hitRange) && opp.posX <= (self.posX + self.hitRange) &&
			(opp.posY - opp.bodyTop) <= self.posY && opp.posY >= self.boundTop) {
			int roll = self.rng.randomBetween(0, 10000);
			// One roll serves both checks, so a roll below both chances triggers the skill and the
			// attack in the same call.
			if (roll < self.skillChance) {
				if (opp.posX > self.posX && self.facing == 1) {
					self.setFacing(0);
				} else if (opp.posX < self.posX && self.facing == 0) {
					self.setFacing(1);
				}
				self.checkSkill(0);
			}
			if (roll < self.attackChance) {
				if (opp.posX > self.posX && self.facing == 1) {
					self.setFacing(0);
				} else if (opp.posX < self.posX && self.facing == 0) {
					self.setFacing(1);
				}
				self.onAttackInput();
			}
		}
	}

	/**
	 * Intentionally empty, so enemies of this class skip invincibility.
	 */
	public final void startInvincible(int frames) {
	}
}
