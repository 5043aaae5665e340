/*
 * Drives a computer-controlled fighter that loads its stats from a character template and picks
 * its moves each tick from random rolls. updateAi walks toward the stored destination lastHitX. It
 * may then pick a new wander or chase destination inside the patrol bounds. Last, it may turn
 * toward the opponent and use a skill or attack when the opponent is close enough. Subclasses
 * override the input methods or updateAi itself to move differently.
 */
package unnamed;

public class Enemy extends Fighter {
	public Enemy(int templateIndex) {
		super();
		// load the template character
		this.loadCharacter(templateIndex);
	}
	
	// ai behavior
	public void updateAi(Fighter opp) {
		// no ai while knocked back
		if (this.knockbackActive) {
			return;
		}
		
		// set horizontal input
		if (this.posX < this.lastHitX) {
			this.onRightInput();
			// If the pending x has reached the destination without passing it by more than one
			// step, the destination moves onto the pending x, so the comparisons above find them
			// equal and walking stops. For example, lastHitX 100 with moveSpeed 2 and pending 101
			// snaps to 101.
			if (this.targetLeft >= this.lastHitX && this.targetLeft <= (this.lastHitX + this.moveSpeed)) {
				this.lastHitX = this.targetLeft;
			}
		} else if (this.posX > this.lastHitX) {
			this.onLeftInput();
			if (this.targetLeft >= (this.lastHitX - this.moveSpeed) && this.targetLeft <= this.lastHitX) {
				this.lastHitX = this.targetLeft;
			}
		} else if (this.rng.randomBetween(0, 10000) < this.wanderChance) {
			// -1 marks that no destination was found. A right-hand target is tried first when
			// patrolRight lies more than one step ahead. A coin flip may then replace it with a
			// left-hand one, so with room on both sides each side wins about half the time.
			int destination = -1;
			if (this.patrolRight > (this.posX + this.moveSpeed)) {
				destination = this.rng.randomBetween(this.posX, this.patrolRight);
			}
			if (this.rng.randomBetween(0, 100) < 50 && this.patrolLeft < (this.posX - this.moveSpeed)) {
				destination = this.rng.randomBetween(this.patrolLeft, this.posX);
			}
			if (destination != -1) {
				this.lastHitX = destination;
			}
		} else {
			this.checkIdleTimeout();
		}
		
		// check chase
		int dx = opp.posX;
		dx = dx - this.posX;
		dx = MathUtil.abs(dx);
		// Chases only when the opponent is within weight horizontally, lies between posY - bodyTop
		// and posY vertically, and stands far enough inside the patrol bounds that its whole
		// ±hitRange window fits. A destination drawn from that window therefore stays inside the
		// bounds.
		if (dx <= this.weight && opp.posY <= this.posY && opp.posY >= (this.posY - this.bodyTop) &&
			(opp.posX - this.hitRange) >= this.patrolLeft && (opp.posX + this.hitRange) <= this.patrolRight &&
			this.rng.randomBetween(0, 10000) < this.chaseChance) {
			this.lastHitX = this.rng.randomBetween(opp.posX - this.hitRange, opp.posX + this.hitRange);
		}
		
		// check attack
		if (opp.posX >= (this.posX - this.hitRange) && opp.posX <= (this.posX + this.hitRange) &&
			(opp.posY - opp.bodyTop) <= this.posY && opp.posY >= this.boundTop) {
			// One roll serves both tests. With skillChance 100 and attackChance 800, a roll of 50
			// tries the skill and then attacks, while a roll of 500 only attacks.
			int roll = this.rng.randomBetween(0, 10000);
			if (roll < this.skillChance) {
				// Turns to face the opponent first: 0 when it is to the right, 1 when to the left;
				// an equal x keeps the current facing.
				if (opp.posX > this.posX && this.facing == 1) {
					this.setFacing(0);
				} else if (opp.posX < this.posX && this.facing == 0) {
					this.setFacing(1);
				}
				this.checkSkill(0);
			}
			if (roll < this.attackChance) {
				if (opp.posX > this.posX && this.facing == 1) {
					this.setFacing(0);
				} else if (opp.posX < this.posX && this.facing == 0) {
					this.setFacing(1);
				}
				this.onAttackInput();
			}
		}
	}

	/**
	 * Ignores the frame count and leaves the enemy's state unchanged.
	 */
	public final void startInvincible(int frames) {
	}
}
