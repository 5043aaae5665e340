package unnamed;

/**
 * Moves freely in two dimensions, with targets on both axes.
 */
public final class RoamingEnemy extends Enemy {
	// roaming enemy implementation with ai
	public RoamingEnemy(int characterId) {
		super(characterId);
	}
	
	public final void updateHorizontal() {
		RoamingEnemy self = this;
		
		// commit the target position
		self.posX = self.targetLeft;
		self.targetLeft = self.posX;
	}
	
	public final void updateVertical() {
		RoamingEnemy self = this;
		
		// commit the target position
		self.posY = self.targetTop;
		self.targetTop = self.posY;
		
		// check recoil
		if (self.recoiling && self.posY <= (self.recoilTarget + 2)) {
			self.recoiling = false;
		}
	}
	
	public final void onJumpInput() {
		RoamingEnemy self = this;
		
		if (self.dead) {
			return;
		}
		if (!self.canWalk) {
			return;
		}
		self.setTargetY(-self.jumpSpeed);
		if (self.state != 1) {
			self.setState(1);
		}
	}
	
	/**
	 * Guard input moves downward by jumpSpeed; this is the vertical counterpart of jump.
	 */
	public final void onGuardInput() {
		RoamingEnemy self = this;
		
		if (self.dead) {
			return;
		}
		if (!self.canWalk) {
			return;
		}
		self.setTargetY(self.jumpSpeed);
		if (self.state != 1) {
			self.setState(1);
		}
	}
	
	public final void onLeftInput() {
		RoamingEnemy self = this;
		
		if (self.dead) {
			return;
		}
		if (!self.canWalk) {
			return;
		}
		if (self.facing == 0) {
			self.setFacing(1);
		}
		self.setTargetX(-self.moveSpeed);
		if (self.state != 1) {
			self.setState(1);
		}
	}
	
	public final void onRightInput() {
		RoamingEnemy self = this;
		
		if (self.dead) {
			return;
		}
		if (!self.canWalk) {
			return;
		}
		if (self.facing == 1) {
			self.setFacing(0);
		}
		self.setTargetX(self.moveSpeed);
		if (self.state != 1) {
			self.setState(1);
		}
	}
	
	// ai behavior
	public final void updateAi(Fighter opponent) {
		RoamingEnemy self = this;
		Fighter opp = opponent;
		
		int destination, dx, dy;
		boolean no_input_horizontal = false;
		boolean no_input_vertical = false;
		
		// no ai while knocked back
		if (self.knockbackActive) {
			return;
		}
		
		// set horizontal input
		if (self.posX < self.lastHitX) {
			self.onRightInput();
			// Unlike Enemy, the snap window spans a full step either side.
			if (self.targetLeft >= (self.lastHitX - self.moveSpeed) && self.targetLeft <= (self.lastHitX + self.moveSpeed)) {
				self.lastHitX = self.targetLeft;
			}
		} else if (self.posX > self.lastHitX) {
			self.onLeftInput();
			if (self.targetLeft >= (self.lastHitX - self.moveSpeed) && self.targetLeft <= (self.lastHitX + self.moveSpeed)) {
				self.lastHitX = self.targetLeft;
			}
		} else {
			no_input_horizontal = true;
			if (self.rng.randomBetween(0, 10000) < self.wanderChance) {
				destination = -1;
				if (self.patrolRight > (self.posX + self.moveSpeed)) {
					destination = self.rng.randomBetween(self.posX, self.patrolRight);
				}
				if (self.rng.randomBetween(0, 100) < 50 && self.patrolLeft < (self.posX - self.moveSpeed)) {
					destination = self.rng.randomBetween(self.patrolLeft, self.posX);
				}
				if (destination != -1) {
					self.lastHitX = destination;
				}
			}
		}
		
		// set vertical input
		if (self.posY < self.lastHitY) {
			self.onGuardInput();
			if (self.targetTop >= self.lastHitY && self.targetTop <= (self.lastHitY + self.jumpSpeed)) {
				self.lastHitY = self.targetTop;
			}
		} else if (self.posY > self.lastHitY) {
			self.onJumpInput();
			if (self.targetTop >= (self.lastHitY - self.jumpSpeed) && self.targetTop <= self.lastHitY) {
				self.lastHitY = self.targetTop;
			}
		} else {
			no_input_vertical = true;
			if (self.rng.randomBetween(0, 10000) < self.wanderChance) {
				// Wander vertically by 3 to 10 jump steps, up or down with equal odds.
				destination = self.rng.randomBetween(3, 10) * self.jumpSpeed;
				dy = -1;
				if (self.rng.randomBetween(0, 100) < 50) {
					dy = 1;
				}
				self.lastHitY = self.posY + destination * dy;
			}
		}
		
		// clear the flag once both targets are reached
		if (no_input_horizontal && no_input_vertical) {
			self.hitFlag = false;
		}
		
		// chase and attack only while the flag is clear
		if (self.hitFlag) {
			return;
		}
		
		// check chase
		dx = opp.posX;
		dx = dx - self.posX;
		dx = MathUtil.abs(dx);
		if (dx <= self.weight) {
			dy = opp.posY;
			dy = dy - self.posY;
			dy = MathUtil.abs(dy);
			if (dy <= self.weight) {
				if (self.rng.randomBetween(0, 10000) < self.chaseChance) {
					self.lastHitX = self.rng.randomBetween(opp.posX - self.hitRange, opp.posX + self.hitRange);
				}
			}
		}
		// The vertical chase check runs independently of the horizontal distance.
		dy = opp.posY;
		dy = dy - self.posY;
		dy = MathUtil.abs(dy);
		if (dy <= self.weight) {
			if (self.rng.randomBetween(0, 10000) < self.chaseChance) {
				self.lastHitY = self.rng.randomBetween(opp.posY - self.hitRange, opp.posY + self.hitRange);
			}
		}
		
		// check attack
		if (opp.posX >= (self.posX - self.hitRange) && opp.posX <= (self.posX + self.hitRange) &&
				(opp.posY - opp.bodyTop) <= self.posY && opp.posY >= self.boundTop) {
			// A single roll serves both the skill and the attack checks, as in Enemy.
			destination = self.rng.randomBetween(0, 10000);
			if (destination < self.skillChance) {
				if (opp.posX > self.posX && self.facing == 1) {
					self.setFacing(0);
				} else if (opp.posX < self.posX && self.facing == 0) {
					self.setFacing(1);
				}
				self.checkSkill(0);
			}
			if (destination < self.attackChance) {
				if (opp.posX > self.posX && self.facing == 1) {
					self.setFacing(0);
				} else if (opp.posX < self.posX && self.facing == 0) {
					self.setFacing(1);
				}
				self.onAttackInput();
			}
		}
	}
}
