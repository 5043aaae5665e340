/*
 * Enemy that moves on both axes: the four direction inputs set pending x or y steps, and the
 * update methods commit them directly. Its updateAi adds a vertical destination, lastHitY,
 * alongside lastHitX, and wanders and chases on each axis separately. While hitFlag is set it
 * skips chasing and attacking, and the flag clears once both destinations are reached.
 */
package unnamed;

public final class RoamingEnemy extends Enemy {
	public RoamingEnemy(int characterId) {
		super(characterId);
	}
	
	public final void updateHorizontal() {
		// commit the target position
		this.posX = this.targetLeft;
		this.targetLeft = this.posX;
	}
	
	public final void updateVertical() {
		// commit the target position
		this.posY = this.targetTop;
		this.targetTop = this.posY;
		
		// check recoil
		if (this.recoiling && this.posY <= (this.recoilTarget + 2)) {
			// Recoil ends once posY is no more than 2 greater than recoilTarget: with recoilTarget
			// 50, posY 52 ends it and 53 does not.
			this.recoiling = false;
		}
	}
	
	/**
	 * Vertical input is gated by canWalk rather than a jump flag and steps by -jumpSpeed on y, the
	 * sign jumpStepTable uses. State 1 is set only when the enemy is not already in it, so input
	 * on every tick does not re-enter it.
	 */
	public final void onJumpInput() {
		if (this.dead) {
			return;
		}
		if (!this.canWalk) {
			return;
		}
		this.setTargetY(-this.jumpSpeed);
		if (this.state != 1) {
			this.setState(1);
		}
	}
	
	/**
	 * Steps the opposite way, +jumpSpeed on y, under the same dead and canWalk checks.
	 */
	public final void onGuardInput() {
		if (this.dead) {
			return;
		}
		if (!this.canWalk) {
			return;
		}
		this.setTargetY(this.jumpSpeed);
		if (this.state != 1) {
			this.setState(1);
		}
	}
	
	/**
	 * Turns from facing 0 to 1 before stepping -moveSpeed; onRightInput mirrors this.
	 */
	public final void onLeftInput() {
		if (this.dead) {
			return;
		}
		if (!this.canWalk) {
			return;
		}
		if (this.facing == 0) {
			this.setFacing(1);
		}
		this.setTargetX(-this.moveSpeed);
		if (this.state != 1) {
			this.setState(1);
		}
	}
	
	public final void onRightInput() {
		if (this.dead) {
			return;
		}
		if (!this.canWalk) {
			return;
		}
		if (this.facing == 1) {
			this.setFacing(0);
		}
		this.setTargetX(this.moveSpeed);
		if (this.state != 1) {
			this.setState(1);
		}
	}
	
	// ai behavior
	public final void updateAi(Fighter opp) {
		// destination doubles as the wander target and the attack roll; dy doubles as the wander
		// sign and the vertical distance.
		int destination, dx, dy;
		boolean no_input_horizontal = false;
		boolean no_input_vertical = false;
		
		// no ai while knocked back
		if (this.knockbackActive) {
			return;
		}
		
		// set horizontal input
		if (this.posX < this.lastHitX) {
			this.onRightInput();
			// The snap window here is one step on either side of lastHitX, so falling short or
			// overshooting by up to moveSpeed both count as arrival. For example, lastHitX 100
			// with moveSpeed 3 and pending 98 snaps to 98.
			if (this.targetLeft >= (this.lastHitX - this.moveSpeed) && this.targetLeft <= (this.lastHitX + this.moveSpeed)) {
				this.lastHitX = this.targetLeft;
			}
		} else if (this.posX > this.lastHitX) {
			this.onLeftInput();
			if (this.targetLeft >= (this.lastHitX - this.moveSpeed) && this.targetLeft <= (this.lastHitX + this.moveSpeed)) {
				this.lastHitX = this.targetLeft;
			}
		} else {
			// Marks arrival on x, which is used below to clear hitFlag.
			no_input_horizontal = true;
			if (this.rng.randomBetween(0, 10000) < this.wanderChance) {
				destination = -1;
				if (this.patrolRight > (this.posX + this.moveSpeed)) {
					destination = this.rng.randomBetween(this.posX, this.patrolRight);
				}
				if (this.rng.randomBetween(0, 100) < 50 && this.patrolLeft < (this.posX - this.moveSpeed)) {
					destination = this.rng.randomBetween(this.patrolLeft, this.posX);
				}
				if (destination != -1) {
					this.lastHitX = destination;
				}
			}
		}
		
		// set vertical input
		if (this.posY < this.lastHitY) {
			this.onGuardInput();
			// The vertical snap keeps Enemy's one-sided rule: only a pending y at or past the
			// destination by up to jumpSpeed counts.
			if (this.targetTop >= this.lastHitY && this.targetTop <= (this.lastHitY + this.jumpSpeed)) {
				this.lastHitY = this.targetTop;
			}
		} else if (this.posY > this.lastHitY) {
			this.onJumpInput();
			if (this.targetTop >= (this.lastHitY - this.jumpSpeed) && this.targetTop <= this.lastHitY) {
				this.lastHitY = this.targetTop;
			}
		} else {
			no_input_vertical = true;
			if (this.rng.randomBetween(0, 10000) < this.wanderChance) {
				// Moves a multiple of jumpSpeed drawn between 3 and 10, up or down with even odds,
				// and no patrol bound limits it. For example, jumpSpeed 4, roll 5 and sign -1 give
				// lastHitY = posY - 20.
				destination = this.rng.randomBetween(3, 10) * this.jumpSpeed;
				dy = -1;
				if (this.rng.randomBetween(0, 100) < 50) {
					dy = 1;
				}
				this.lastHitY = this.posY + destination * dy;
			}
		}
		
		// clear the flag once both targets are reached
		if (no_input_horizontal && no_input_vertical) {
			// hitFlag clears only on a tick where neither axis needed input.
			this.hitFlag = false;
		}
		
		// chase and attack only while the flag is clear
		if (this.hitFlag) {
			return;
		}
		
		// check chase
		dx = opp.posX;
		dx = dx - this.posX;
		dx = MathUtil.abs(dx);
		// A new x destination needs the opponent within weight on both axes. The y destination
		// below needs only the vertical test and has its own roll. With weight 80, an opponent 60
		// across and 100 down changes neither, while one 100 across and 60 down can change only
		// lastHitY.
		if (dx <= this.weight) {
			dy = opp.posY;
			dy = dy - this.posY;
			dy = MathUtil.abs(dy);
			if (dy <= this.weight) {
				if (this.rng.randomBetween(0, 10000) < this.chaseChance) {
					this.lastHitX = this.rng.randomBetween(opp.posX - this.hitRange, opp.posX + this.hitRange);
				}
			}
		}
		dy = opp.posY;
		dy = dy - this.posY;
		dy = MathUtil.abs(dy);
		if (dy <= this.weight) {
			if (this.rng.randomBetween(0, 10000) < this.chaseChance) {
				this.lastHitY = this.rng.randomBetween(opp.posY - this.hitRange, opp.posY + this.hitRange);
			}
		}
		
		// check attack
		if (opp.posX >= (this.posX - this.hitRange) && opp.posX <= (this.posX + this.hitRange) &&
				(opp.posY - opp.bodyTop) <= this.posY && opp.posY >= this.boundTop) {
			// One roll serves both skill and attack, as in Enemy.
			destination = this.rng.randomBetween(0, 10000);
			if (destination < this.skillChance) {
				if (opp.posX > this.posX && this.facing == 1) {
					this.setFacing(0);
				} else if (opp.posX < this.posX && this.facing == 0) {
					this.setFacing(1);
				}
				this.checkSkill(0);
			}
			if (destination < this.attackChance) {
				if (opp.posX > this.posX && this.facing == 1) {
					this.setFacing(0);
				} else if (opp.posX < this.posX && this.facing == 0) {
					this.setFacing(1);
				}
				this.onAttackInput();
			}
		}
	}
}
