/*
 * Computes one fighter type's combat numbers (damage, range, weight, defense and resistance) and
 * tests whether an attacker's sprite touches this one. Range, weight and the damage bonus read the
 * equipment bonus table only when animId indexes GameData.equipBonusTable; otherwise the base
 * value is used. canBeHitBy stores each target/attacker character pair in hitPairs on its first
 * overlap, and later calls for a stored pair return false while that entry stays in the list.
 */
package unnamed;

public final class AttackerUnit extends Fighter {
   public AttackerUnit(int kind) {
      this.loadCharacter(0);
      this.hitWidth = 50;
      this.hitHeight = 80;
   }

   /**
    * Damage is attackPower raised by a bonus percent, minus target defense; e.g. attackPower 100,
    * bonus 20 and defense 30 give 90, then a random value between 81 and 99 scaled by
    * getLevelStep(level) / 2.
    */
   public final int getAttackPower(Fighter target) {
      int bonus = 0;
      if(this.animId >= 0 && this.animId < GameData.equipBonusTable.length) {
         bonus = this.equipStats[this.animId][0] * GameData.equipBonusTable[this.animId][0][0];
      }

      int damage;
      if((damage = this.attackPower + this.attackPower * bonus / 100 - target.defense) <= 0) {
         // Damage that is zero or below is replaced by a random value between 0 and 30.
         damage = this.rng.randomBetween(0, 30);
      } else {
         // Multiplying by the level step before halving keeps more precision in the integer
         // arithmetic.
         damage = this.rng.randomBetween(damage - damage / 10, damage + damage / 10) * Fighter.getLevelStep(this.level) / 2;
      }

      return damage;
   }

   public final int getAttackRange() {
      int range = this.attackRange + this.baseRange;
      if(this.animId >= 0 && this.animId < GameData.equipBonusTable.length) {
         range = this.attackRange + this.baseRange + this.equipStats[this.animId][1] * GameData.equipBonusTable[this.animId][1][0];
      }

      return range;
   }

   /**
    * Weight starts at 150 and grows by the column-2 equipment count times its table factor.
    */
   public final int getWeight() {
      int weight = 150;
      if(this.animId >= 0 && this.animId < GameData.equipBonusTable.length) {
         weight = 150 + this.equipStats[this.animId][2] * GameData.equipBonusTable[this.animId][2][0];
      }

      return weight;
   }

   public final int getDefense() {
      return 5;
   }

   /**
    * Only animation ids 2 and 4 grant resistance, 100 and 200 respectively; any other id gives 0.
    */
   public final int getResistance() {
      int resistance = 0;
      if(this.animId == 2) {
         resistance = 100;
      }

      if(this.animId == 4) {
         resistance = 200;
      }

      return resistance;
   }

   public final boolean canBeHitBy(Fighter attacker) {
      // Invincible or stunned fighters are never hit, and no pair is recorded for them.
      if(this.invincible) {
         return false;
      } else if(this.stunned) {
         return false;
      } else {
         boolean hit = false;

         for(int frame = 0; frame < this.sprite.getFrameCount() && !hit; ++frame) {
            for(int otherFrame = 0; otherFrame < attacker.sprite.getFrameCount() && !hit; ++otherFrame) {
               boolean recorded = false;
               int k = 0;

               int[] pair;
               // Each attacker/target pair is only registered once
               while(true) {
                  if(k < this.hitPairs.size()) {
                     // Scans hitPairs for this target with this attacker; k stops at the first
                     // match.
                     if(this.charId != (pair = (int[])this.hitPairs.elementAt(k))[0] || attacker.charId != pair[1]) {
                        ++k;
                        continue;
                     }

                     recorded = true;
                  }

                  if(!recorded) {
                     // Only an unrecorded pair is tested for overlap; the first overlapping frame
                     // pair stores it and ends both loops.
                     if(this.sprite.hitsWith(attacker.sprite, frame, otherFrame)) {
                        hit = true;
                        pair = new int[]{this.charId, attacker.charId};
                        this.hitPairs.addElement(pair);
                     }
                     break;
                  }
                  break;
               }
            }
         }

         return hit;
      }
   }
}
