/*
 * Queues floating text popups above fighters as int arrays of type, value, start x, start y,
 * target x, target y and direction. Numeric popups rise straight up 50 pixels from the body top.
 * Fixed-message types centre their text on the fighter by shifting x left by half the message
 * width. Any other type drifts toward a random nearby point.
 */
package unnamed;

import java.util.Vector;

public final class TextPopupQueue implements GameData, Tables {
   Vector popups;
   MathUtil random;
   int popupTimer = 0;

   public TextPopupQueue() {
      this.popups = new Vector();
      this.random = new MathUtil();
   }

   // Negative types are fixed messages; -5, -6 and -8 are only queued once at a time
   final void addPopup(int type, int value, Fighter fighter) {
      int x = fighter.posX;
      int y = fighter.posY - fighter.bodyTop;
      // By default the target drifts up to 50 pixels sideways and 50 to 100 pixels above posY.
      int targetX = fighter.posX + this.random.randomBetween(-50, 50);
      int targetY = fighter.posY - this.random.randomBetween(50, 100);
      int direction = 1;
      boolean duplicate = false;
      // Direction comes from this random target before any branch below replaces x or targetX.
      if(targetX < x) {
         direction = -1;
      }

      // Numeric popups keep x and rise straight up; e.g. posY 200 and bodyTop 60 give y 140 and
      // targetY 90.
      if(type >= 0) {
         targetX = x;
         targetY = fighter.posY - fighter.bodyTop - 50;
      } else if(type == -2) {
         // Subtracting half the string width centres the text on posX; e.g. width 48 and posX 120
         // give x 96.
         x = fighter.posX - (FontHolder.font.stringWidth("等级提升") >> 1);
         targetX = x;
         targetY = fighter.posY - fighter.bodyTop - 100;
      } else if(type == -3) {
         // Types -3 and -4 only recentre x on a message that includes value, and keep the random
         // drift target.
         x = fighter.posX - (FontHolder.font.stringWidth("获得" + value + "经验") >> 1);
      } else if(type == -4) {
         x = fighter.posX - (FontHolder.font.stringWidth("获得" + value + "晶石") >> 1);
      } else {
         int i;
         int[] entry;
         if(type == -5) {
            for(i = 0; i < this.popups.size(); ++i) {
               if((entry = (int[])this.popups.elementAt(i))[0] == -5) {
                  duplicate = true;
                  break;
               }
            }

            // A duplicate changes nothing here, and the final check then queues nothing.
            if(!duplicate) {
               x = fighter.posX - (FontHolder.font.stringWidth("包裹已满！") >> 1);
               targetX = x;
               targetY = fighter.posY - fighter.bodyTop - 100;
            }
         } else if(type == -6) {
            for(i = 0; i < this.popups.size(); ++i) {
               if((entry = (int[])this.popups.elementAt(i))[0] == -6) {
                  duplicate = true;
                  break;
               }
            }

            if(!duplicate) {
               x = fighter.posX - (FontHolder.font.stringWidth("魔法值不足！") >> 1);
               targetX = x;
               targetY = fighter.posY - fighter.bodyTop - 100;
            }
         } else if(type == -8) {
            for(i = 0; i < this.popups.size(); ++i) {
               if((entry = (int[])this.popups.elementAt(i))[0] == -8) {
                  duplicate = true;
                  break;
               }
            }

            if(!duplicate) {
               x = fighter.posX - (FontHolder.font.stringWidth("技能冷却中！") >> 1);
               targetX = x;
               targetY = fighter.posY - fighter.bodyTop - 100;
            }
         } else if(type == -9) {
            // The value maps to a zone row whose columns 2 and 1 select the reward group and item;
            // that reward's first entry is appended to the message.
            int zone = GameScreen.findZone(value);
            int rewardGroup = Tables.zoneTable[zone][2];
            int rewardItem = Tables.zoneTable[zone][1];
            x = fighter.posX - (FontHolder.font.stringWidth("得到" + Tables.rewardTable[rewardGroup][rewardItem][0]) >> 1);
            targetX = x;
            targetY = fighter.posY - fighter.bodyTop - 100;
         }
      }

      // Every other type, including negatives without a branch, is queued with the default random
      // target.
      if(!duplicate) {
         int[] popup = new int[]{type, value, x, y, targetX, targetY, direction};
         this.popups.addElement(popup);
      }
   }
}
