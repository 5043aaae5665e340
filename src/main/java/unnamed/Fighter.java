/*
 * Models one combatant in a side-view fighting game. It loads a body sprite and optional effect
 * sprites by charId from GameData tables, derives level-based stats and equipment bonuses, and
 * runs a per-update state machine. setState turns a state number into an animation, movement and
 * input flags, and an attackIndex. That index selects optional attack and guard overlay sprites,
 * which are positioned, animated, drawn and hit-tested together with the body. Input handlers and
 * takeDamage change the state or set movement targets; update applies the targets, advances
 * animations, regenerates HP and SP and follows pendingState when an animation finishes. The
 * overlay code reads the arrays that loadEffects fills, so loadEffects must run after
 * loadCharacter has set charId.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fighter extends ActorBase implements FontHolder, GameData, Tables
{
  /**
   * Shared helper used for image loading, text drawing, random ranges and min/max, not only for
   * random numbers.
   */
  MathUtil rng=new MathUtil();

  /**
   * facing is 0 or 1 and is added to twice an animation base, so every animation comes as a pair;
   * onRightInput sets 0 and onLeftInput sets 1.
   */
  int facing,state;
  /**
   * Next state to enter when the current animation finishes. setState loads it from stateTable; -1
   * means none, and 15 means death instead of a state change.
   */
  private int pendingState;
  int spriteOffset;
  boolean canJump;
  private boolean attackMode;
  boolean canWalk;
  private boolean canTurn,forceJump,forceGuard,canCharge;
  boolean inputEnabled;
  private boolean airJumped,jumpUsed;
  /**
   * posX and posY are world coordinates; screenX and screenY are the same plus the view offset
   * passed to moveTo.
   */
  int spawnX,spawnY,posX,posY,screenX,screenY;
  boolean needsRedraw;
  /**
   * Visible bounds in world coordinates; moveTo narrows them to the intersection with any dirty
   * overlay it repositions.
   */
  int boundLeft,boundRight,boundTop,boundBottom;
  Sprite sprite;
  private Sprite attackSprites[],guardSprites[],hitEffect;
  private Image effectImages[];
  /**
   * Each entry is int[6]: {effect index, frame, world x, world y, screen x, screen y}. Only
   * AttackerUnit creates the list.
   */
  private Vector effectList;
  private long lastEffectTime;
  /**
   * targetLeft and targetTop are the positions updateHorizontal and updateVertical move toward.
   * setTargetX and setTargetY set them relative to the current position.
   */
  int moveSpeed,jumpSpeed,targetLeft,targetTop,offsetX,offsetY,offsetZ,weight;
  boolean hitFlag;
  byte hitCount;
  int lastHitX,lastHitY,hitBoxX,hitBoxY,hitBoxW,hitBoxH,bodyTop;
  boolean gravityFlag;
  private boolean clampLeft,clampRight;
  boolean rising,movingLeft,dashing;
  /**
   * Counts consecutive updates with horizontal movement; checkIdleTimeout uses a count above 20 to
   * pick state 5 over state 0.
   */
  int idleCounter;
  boolean locked;
  int jumpPhase;
  /**
   * jumpStep indexes jumpStepTable; it restarts at jumpLapse on landing and on a second jump.
   */
  private int jumpLapse,jumpStep;
  int charId,fighterId;
  int[][] equipStats;
  int animId,attackIndex;
  int[] cooldowns;
  long lastSkillTime;
  boolean attackReady;
  // entries: {charId, target fighterId, 1 for attack sprite / -1 for guard sprite, frame}
  private Vector hitRecords=new Vector();
  Vector hitPairs=new Vector();
  boolean knockbackActive;
  private boolean knockedBack;
  private int knockbackTarget;
  boolean recoiling;
  int recoilTarget;
  boolean stunned;
  private int stunDuration;
  private long stunStart;
  boolean invincible;
  private int invincibleDuration;
  private long invincibleStart;
  boolean unhittable;
  int ownedBonus,tierBonus;
  String name="";
  int labelOffset,level,exp,expToNextLevel,hp,maxHp;
  private int baseHp;
  int sp,maxSp;
  private int baseSp;
  int attackPower,defense,hitWidth,hitHeight,strength,agility,dexterity,constitution;
  private int guardBase=5,guardMul=2,guardA=0,guardExtra=3;
  int attackRange=5,baseHpRegen=0,hpRegen=0;
  /**
   * Leftover hundredths of HP regeneration, carried between one-second ticks; spRegenRem does the
   * same for SP.
   */
  private int hpRegenRem;
  int baseSpRegen=0,spRegen=0;
  private int spRegenRem;
  int extraA,extraB,extraStrength,extraAgility,extraDexterity,extraConstitution;
  private int itemAttack,itemDefense,itemHitWidth,itemHitHeight,itemStrength,itemAgility,itemDexterity,itemConstitution;
  int itemExtra;
  private int itemHpRegen=0,itemHpRegenPct=0,itemSpRegen=0,critBonus=0;
  boolean lowHp,criticalHp;
  private long lastTickTime;
  boolean dead;
  /**
   * Counts updates while dead, capped at 100; revive requires more than 50.
   */
  private int deadTimer;
  int rank;
  /**
   * Only AttackerUnit instances accept the change; for any other fighter the call does nothing.
   */
  public final void setInputEnabled(boolean a){
    if(this instanceof AttackerUnit) inputEnabled =a;
  }
  /**
   * Builds the body sprite from the two sprite ids in charInfo, then resets state, position,
   * facing and stats inputs. charId is set first because setAnimation and the later table lookups
   * index by it. Overlay sprites are not loaded here; loadEffects does that.
   */
  public void loadCharacter(int type)
  {
    int b;
    charId=type;
    int spriteIdA=GameData.charInfo[type][1];
    int spriteIdB=GameData.charInfo[type][2];
    sprite=new Sprite("/character/c_"+spriteIdA+".sprite",
                     "/character/c_"+spriteIdB+".png");
    setState(0);
    needsRedraw=true;
    setAnimation(spriteOffset,canJump);
    moveTo(0,0);
    // Starting jumpStep for a jump. updateVertical also compares jumpStep with it to choose state
    // 4 or state 0 on landing.
    jumpLapse=5;
    jumpPhase=0;
    setFacing(0);
    idleCounter=0;

baseHp=GameData.baseHpTable[charId];
baseSp=GameData.baseSpTable[charId];
computeBodyTop();
    
    attackIndex=-1;
    animId=-1;
    attackReady=true;
    name=GameData.charNames[type];
    moveSpeed=GameData.charInfo[type][5];
    jumpSpeed=GameData.charInfo[type][6];
    weight=GameData.charInfo[type][4];
    // Only AttackerUnit gets skill cooldowns and a particle list; every use of effectList and
    // cooldowns checks the same type.
    if(this instanceof AttackerUnit)
    {
      cooldowns=new int[3];
      for(b=0;b<cooldowns.length;b++) cooldowns[b]=0;
      effectList=new Vector();
    }
  }
  /**
   * Finds the smallest sprite top offset over the first six animations (fewer if the sprite has
   * fewer), then lowers it by 15 when it is above 30. takeDamage uses half of it to place the hit
   * spark near mid body. The scan steps the sprite through animations and frames and does not
   * restore the previous ones.
   */
  private void computeBodyTop()
  {
    int a,b,c;
    bodyTop=9999;
    if((a=sprite.getAnimCount())>6) a=6;
    for(b=0;b<a;b++)
    {
      sprite.setAnim(b);
      c=sprite.getFrameCount();
      for(int d=0;d<c;d++)
      {
        sprite.setFrame(d);
        if(sprite.getTopOffset()<bodyTop) bodyTop=sprite.getTopOffset();
      }
    }
    if(bodyTop>30) bodyTop-=15;
  }
  /**
   * System.arraycopy copies only the outer array, so the row arrays stay shared with the caller.
   */
  public final void setEquipStats(int[][] a){
    equipStats=new int[a.length][];
    System.arraycopy(a,0,equipStats,0,a.length);
  }

/**
 * Each map entry encodes a sprite file in its hundreds and an animation row in the remainder, with
 * -1 for none. For example, 203 selects file f2 (or b2), and setAnimation later plays animation
 * (3<<1)+facing from it. Each array is sized to the largest file number plus one, and each file is
 * loaded once however many entries share it. Unused slots stay null, and the overlay code checks
 * for null before using them.
 */
public final void loadEffects(){
    int a,b,c;
    String f;
    // One layer image per effectRects entry, loaded only for AttackerUnit.
    if(this instanceof AttackerUnit&&(a=GameData.effectRects.length)>0){
      effectImages=new Image[a];
      for(b=0;b<effectImages.length;b++)
        effectImages[b]=rng.loadImage("/effect/l"+b+".png");
    }
    if(hitEffect==null)hitEffect=new Sprite("/effect/hitEffect.sprite","/effect/hitEffect.png");
    for(b=a=0;b<GameData.attackSpriteMap[charId].length;b++)
      if(GameData.attackSpriteMap[charId][b]!=-1&&GameData.attackSpriteMap[charId][b]/100>=a)
        a=GameData.attackSpriteMap[charId][b]/100+1;
    attackSprites=new Sprite[a];
    for(b=0;b<attackSprites.length;b++) attackSprites[b]=null;
    for(b=c=0;b<GameData.guardSpriteMap[charId].length;b++)
      if(GameData.guardSpriteMap[charId][b]!=-1&&GameData.guardSpriteMap[charId][b]/100>=c)
        c=GameData.guardSpriteMap[charId][b]/100+1;
    guardSprites=new Sprite[c];
    for(b=0;b<guardSprites.length;b++) guardSprites[b]=null;
    f="/effect/f";
    for(b=0;b<GameData.attackSpriteMap[charId].length;b++)
      if(GameData.attackSpriteMap[charId][b]!=-1&&attackSprites[GameData.attackSpriteMap[charId][b]/100]==null) attackSprites[GameData.attackSpriteMap[charId][b]/100]=new Sprite(f+GameData.attackSpriteMap[charId][b]/100+".sprite",f+GameData.attackSpriteMap[charId][b]/100+".png");
    f="/effect/b";
    for(b=0;b<GameData.guardSpriteMap[charId].length;b++)
      if(GameData.guardSpriteMap[charId][b]!=-1&&guardSprites[GameData.guardSpriteMap[charId][b]/100]==null) guardSprites[GameData.guardSpriteMap[charId][b]/100]=new Sprite(f+GameData.guardSpriteMap[charId][b]/100+".sprite",f+GameData.guardSpriteMap[charId][b]/100+".png");
  }
  
  /**
   * Loops so that one large gain can pass several levels, refilling HP and SP at each. Example: at
   * level 1 with 0 exp, gaining 300 passes the 30 threshold to reach level 2 with 270 left, then
   * the 234 threshold to reach level 3 with 36, which is below level 3's 708.
   */
  public final void gainExperience(int a){
    exp+=a;
    for(;exp>=expToNextLevel;){
      exp-=expToNextLevel;
      level++;
      applyLevel(level);
      setHp(maxHp);
      setSp(maxSp);
    }
  }
  public final void applyLevel(int a){
    level=a;
    // Cubic curve: level 1 needs 30, level 2 needs 234 and level 3 needs 708.
    expToNextLevel=12*level*level*level+63*level*level-69*level+24;
    // guardBase, guardMul and guardExtra add 5, 2 and 3 to strength, agility and constitution.
    strength=itemStrength+guardBase+extraStrength+level;
    agility=itemAgility+guardMul+extraAgility+level;
    dexterity=itemDexterity+extraDexterity+level;
    constitution=itemConstitution+guardExtra+extraConstitution+level;
    // mult, and rm below, both come from rank: 2 for ranks 1 to 9, 3 for rank 10 and 1 otherwise.
    int mult=1;
    if(rank>0&&rank<10) mult=2;
    else if(rank==10) mult=3;

    // maxHp and maxSp use the constitution and dexterity computed above, before strength and
    // constitution are raised by the per-level factors 6 and 7 just below.
    if(this instanceof AttackerUnit){
      maxHp=baseHp+constitution*10+level*GameData.hpPerLevel[charId] ;
      maxSp=baseSp+(dexterity<<1)+level*GameData.spPerLevel[charId];
      strength=itemStrength+guardBase+extraStrength+level*6;
      constitution=itemConstitution+guardExtra+extraConstitution+level*7;
    }
    else{
      int rm=1;
      if(rank>0&&rank<10) rm=2;
      else if(rank==10) rm=3;
      maxHp=(baseHp+constitution*10+level*GameData.hpPerLevel[charId])*mult ;
      maxSp=baseSp+(dexterity<<1)+level*GameData.spPerLevel[charId];
      // For non-attackers the rank factor applies twice (mult above and rm here), together with
      // tierBonus and ownedBonus. Rank 10 with no tier or owned bonus gives nine times the base
      // formula.
      maxHp*=(tierBonus+1)*((ownedBonus<<1)+1)*rm;
      maxSp*=(tierBonus+1)*(ownedBonus+1)*rm;
      strength*=tierBonus+1;
      agility*=tierBonus+1;
      dexterity*=(tierBonus+1)*rm;
      constitution*=(tierBonus+1)*rm;
    }
    // AttackerUnit adds item bonuses to stat-based values. Other fighters use only their scaled
    // stats, mostly halved.
    if(this instanceof AttackerUnit){
      attackPower=itemAttack+(strength<<1);
      defense=itemDefense+constitution+agility/10;
      hitWidth=itemHitWidth+(agility<<1)+constitution/2;
      hitHeight=itemHitHeight+agility/2;
    }
    else{
      attackPower=strength/2;
      defense=constitution/2;
      hitWidth=agility+constitution/2;
      hitHeight=agility/2;
    }

    // Unspent points: three stat points per level above 1, minus those allocated through addStats.
    // extraB does the same with five per level against getEquipBonus.
    extraA=(level-1)*3-(extraStrength+extraAgility+extraDexterity+extraConstitution);
    extraB=(level-1)*5-getEquipBonus();
    // Regen values are hundredths of a point per second, and the percentage applies on top. A base
    // of 200 plus 100 from items at 50% gives 450, which is 4.5 HP per second.
    hpRegen=baseHpRegen+itemHpRegen+(baseHpRegen+itemHpRegen)*itemHpRegenPct/100;
    spRegen=baseSpRegen+itemSpRegen+(baseSpRegen+itemSpRegen)*critBonus/100;
  }
  /**
   * Adds allocated points and recomputes every derived stat at the current level.
   */
  public final void addStats(int a,int b,int c,int d){
    extraStrength+=a;
    extraAgility+=b;
    extraDexterity+=c;
    extraConstitution+=d;
    applyLevel(level);
  }
  /**
   * Sums every cell of equipStats and subtracts 4; a null array gives 0.
   */
  public final int getEquipBonus(){
    int a,b,c;
    c=0;
    if(equipStats==null) return 0;
    for(a=0;a<equipStats.length;a++)
      for(b=0;b<equipStats[a].length;b++)
        c+=equipStats[a][b];
    return c-4;
  }
  /**
   * dmg = a.level*(1+(a.level-level)/s)+45 with integer division, where s = getLevelStep(level).
   * The result is floored at 0 and multiplied by rank when rank is positive. Example: at level 10
   * (s = 7), a level-20 target gives 20*2+45 = 85; for a level-3 target (3-10)/7 is -1, which
   * gives 45.
   */
  public final int calcDamage(Fighter a){
    int dmg=0;
    int s=getLevelStep(level);
    if(level>=a.level){
      dmg=a.level*(1+(a.level-level)/s)+45;
      if(dmg<0) dmg=0;
    }
    else{
      dmg=a.level*(1+(a.level-level)/s)+45;
      if(dmg<0) dmg=0;
    }
    if(rank>0) dmg*=rank;
    return dmg;
  }
  /**
   * Levels 0 and below, and 60 and above, fall through to 17.
   */
  public static int getLevelStep(int a)
  {
    if(a>0&&a<=7) return 5;
    if(a>=8&&a<=9) return 6;
    if(a>=10&&a<=11) return 7;
    if(a>=12&&a<=15) return 8;
    if(a>=16&&a<=19) return 9;
    if(a>=20&&a<=29) return 11;
    if(a>=30&&a<=39) return 12;
    if(a>=40&&a<=44) return 13;
    if(a>=45&&a<=49) return 14;
    if(a>=50&&a<=54) return 15;
    if(a>=55&&a<=59) return 16;
    return 17;
  }
  /**
   * Ignored once dead; reaching 0 sets dead, which blocks setHp and setSp until revive clears it.
   * lowHp (two thirds) and criticalHp (one third) are tested against the requested value, not the
   * clamped one, and this method only sets them.
   */
  public final void setHp(int a){
    if(dead) return;
    hp=a;
    if(hp>maxHp) hp=maxHp;
    if(hp<=0){
      hp=0;
      dead=true;
    }
    if(a<=(maxHp<<1)/3&&!lowHp) lowHp=true;
    if(a<=maxHp/3&&!criticalHp) criticalHp=true;
  }
  
  public final void setSp(int a){
    if(dead) return;
    sp=a;
    if(sp>maxSp) sp=maxSp;
    if(sp<=0) sp=0;
  }
  /**
   * Resets every item total, rebuilds it from the equipped rows and then reapplies the level so
   * derived stats include it. Column 0 is the item id, skipped when -1. Column 2 adds that many
   * tenths of each base stat: a base of 20 with 3 gives 20+6 = 26.
   */
  public final void applyItems(int[][] n){
    itemAttack=itemDefense=itemHitWidth=itemHitHeight=itemStrength=itemAgility=itemDexterity=itemConstitution=itemExtra=itemHpRegen=itemHpRegenPct=itemSpRegen=critBonus=0;
    for(int a=0;a<n.length;a++)
      if(n[a][0]!=-1) {
        int idx=-1;
        for(int b=0;b<Tables.itemTable.length;b++) 
          if(n[a][0]==Tables.itemTable[b][0]){idx=b;break;}

        // Every equipped id must exist in itemTable, because idx stays -1 when none matches. Only
        // type-1 entries add stats.
        if(Tables.itemTable[idx][2]==1) {
          int i=Tables.itemTable[idx][1];
          itemAttack+=Tables.itemStats[i][5]+Tables.itemStats[i][5]*n[a][2]/10;
          itemDefense+=Tables.itemStats[i][6]+Tables.itemStats[i][6]*n[a][2]/10;
          itemHitWidth+=Tables.itemStats[i][7]+Tables.itemStats[i][7]*n[a][2]/10;
          itemHitHeight+=Tables.itemStats[i][8]+Tables.itemStats[i][8]*n[a][2]/10;
          itemStrength+=Tables.itemStats[i][9]+Tables.itemStats[i][9]*n[a][2]/10;
          itemAgility+=Tables.itemStats[i][10]+Tables.itemStats[i][10]*n[a][2]/10;
          itemDexterity+=Tables.itemStats[i][11]+Tables.itemStats[i][11]*n[a][2]/10;
          itemConstitution+=Tables.itemStats[i][12]+Tables.itemStats[i][12]*n[a][2]/10;
          itemExtra+=Tables.itemStats[i][13];
          // Flat regen items are stored in hundredths to match the /100 in the one-second tick.
          itemHpRegen+=Tables.itemStats[i][14]*100;
          itemHpRegenPct+=Tables.itemStats[i][15];
          itemSpRegen+=Tables.itemStats[i][16]*100;
          critBonus+=Tables.itemStats[i][17];
          // Each applied item resets the carried regeneration fractions.
          spRegenRem=hpRegenRem=0;
        }
      }
    applyLevel(level);
  }
  /**
   * The base is level plus attackPower minus the target's defense; ranked fighters use level*rank
   * in place of level. A non-positive base becomes a roll between 0 and 30; otherwise the roll
   * stays within 10% of it, so 50 rolls between 45 and 55.
   */
  public int getAttackPower(Fighter a){
    int dmg=level+attackPower-a.defense;
if(rank>0)dmg=level*rank+attackPower-a.defense;
    if(dmg<=0) dmg=rng.randomBetween(0,30);
    else dmg=rng.randomBetween(dmg-(dmg/10),dmg+(dmg/10));
    return dmg;
  }
  public int getAttackRange(){
    return attackRange;
  }
  public int getWeight(){
    return 200;
  }
  public int getDefense(){
    return 0;
  }
  public int getResistance(){
    return 0;
  }
  /**
   * Switches the body animation and restarts any mapped attack and guard overlay at frame 0, on
   * the animation for the current facing. The checks read attackSprites.length and
   * guardSprites.length, so loadEffects must have run before any state with a mapped attackIndex
   * is shown.
   */
  public final void setAnimation(int a,boolean b)
  {
    sprite.setAnimation(a,b);
    if(attackIndex>=0&&attackIndex<GameData.attackSpriteMap[charId].length&&GameData.attackSpriteMap[charId][attackIndex]!=-1&& GameData.attackSpriteMap[charId][attackIndex]/100>=0&&GameData.attackSpriteMap[charId][attackIndex]/100<attackSprites.length&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100]!=null) 
    {
      attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].setAnimation((GameData.attackSpriteMap[charId][attackIndex]%100<<1)+facing,b);
      attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].setFrame(0);
attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].setDirty(true);
    }
    if(attackIndex>=0&&attackIndex<GameData.guardSpriteMap[charId].length&&GameData.guardSpriteMap[charId][attackIndex]!=-1&& GameData.guardSpriteMap[charId][attackIndex]/100>=0&&GameData.guardSpriteMap[charId][attackIndex]/100<guardSprites.length&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100]!=null) 
    {
      guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].setAnimation((GameData.guardSpriteMap[charId][attackIndex]%100<<1)+facing,b);
      guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].setFrame(0);
guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].setDirty(true);
    }
  }
  public void updateAi(Fighter a){}
  /**
   * Tests each attack-overlay hitbox against each of the target's body hitboxes, then the guard
   * overlay, and stops at the first hit. Each hit is recorded, and the same target cannot be hit
   * again by the same overlay kind on the same overlay frame. update clears the records when the
   * body animation changes. Invincible, unhittable and StaticEnemy targets return false.
   */
  public final boolean tryAttack(Fighter f)
  {
    if(f.invincible||f.unhittable) return false;
    if(f instanceof StaticEnemy) return false;
    int[] rec;
    boolean hit=false;
    if(attackIndex>=0&&attackIndex<GameData.attackSpriteMap[charId].length&&GameData.attackSpriteMap[charId][attackIndex]!=-1 && GameData.attackSpriteMap[charId][attackIndex]/100>=0&&GameData.attackSpriteMap[charId][attackIndex]/100<attackSprites.length&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100]!=null) 
    {
      int ii=0,jj=0;
      for(ii=0;ii<attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getHitboxCount()&&!hit;ii++) 
      {
        for(jj=0;jj<f.sprite.getHitboxCount()&&!hit;jj++) 
        {
          boolean dup=false;
          for(int k=0;k<hitRecords.size();k++) 
          {
            rec=(int[])hitRecords.elementAt(k);
            if(rec[2]==1&&charId==rec[0]&&f.fighterId==rec[1]&&rec[3]==attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getAnimIndex()) 
            {
              dup=true;
              break;
            }
          }
          if(!dup&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].hitTest(f.sprite,ii,jj)) 
          {
            hit=true;
            rec=new int[4];
            rec[0]=charId;
            rec[1]=f.fighterId;
            rec[2]=1;
            rec[3]=attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getAnimIndex();
            hitRecords.addElement(rec);
          }
        }
      }
    }
    // The loops stop once hit is set, so the guard overlay is tested only when the attack overlay
    // missed.
    if(attackIndex>=0&&attackIndex<GameData.guardSpriteMap[charId].length&&GameData.guardSpriteMap[charId][attackIndex]!=-1 && GameData.guardSpriteMap[charId][attackIndex]/100>=0&&GameData.guardSpriteMap[charId][attackIndex]/100<guardSprites.length&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100]!=null) 
    {
      for(int i=0;i<guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getHitboxCount()&&!hit;i++) 
      {
        for(int j=0;j<f.sprite.getHitboxCount()&&!hit;j++) 
        {
          boolean dup=false;
          for(int k=0;k<hitRecords.size();k++) 
          {
            rec=(int[])hitRecords.elementAt(k);
            if(rec[2]==-1&&charId==rec[0]&&f.fighterId==rec[1]&&rec[3]==guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getAnimIndex()) 
            {
              dup=true;
              break;
            }
          }
          if(!dup&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].hitTest(f.sprite,i,j)) 
          {
            hit=true;
            rec=new int[4];
            rec[0]=charId;
            rec[1]=f.fighterId;
            rec[2]=-1;
            rec[3]=guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getAnimIndex();
            hitRecords.addElement(rec);
          }
        }
      }
    }
    return hit;
  }
  /**
   * Counts records against this target across both overlay kinds; returns true while there is at
   * most one.
   */
  public final boolean getHitCount(Fighter a)
  {
    int count=0;
    int[] rec;
    for(int k=0;k<hitRecords.size();k++) 
      if(charId==(rec=(int[])hitRecords.elementAt(k))[0]&&a.fighterId ==rec[1]) count++;
    if(count<=1){return true;
    }
    else{
    return false;
    }
  }
  public boolean canBeHitBy(Fighter a){return false;}
  /**
   * Draws the guard overlay behind the body and the attack overlay in front of it.
   */
  public final void drawFighter(Graphics a)
  {
    if(attackIndex>=0&&attackIndex<GameData.guardSpriteMap[charId].length&&GameData.guardSpriteMap[charId][attackIndex]!=-1&& GameData.guardSpriteMap[charId][attackIndex]/100>=0&&GameData.guardSpriteMap[charId][attackIndex]/100<guardSprites.length&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100]!=null) guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].draw(a);
    if(sprite!=null) sprite.draw(a);
    
    if(attackIndex>=0&&attackIndex<GameData.attackSpriteMap[charId].length&&GameData.attackSpriteMap[charId][attackIndex]!=-1&& GameData.attackSpriteMap[charId][attackIndex]/100>=0&&GameData.attackSpriteMap[charId][attackIndex]/100<attackSprites.length&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100]!=null) attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].draw(a);
    if(rank>0)drawName(a);
    if(this instanceof AttackerUnit&&effectList!=null){
      for(int f=0;f<effectList.size();f++){
        int[] fx=(int[])effectList.elementAt(f);
        int effIdx=fx[0],frameIdx=fx[1];
        int px,py;
        px=fx[4];py=fx[5];
        // effectRects cells are {source x, source y, width, height}. The clip exposes that cell of
        // the layer image, and the draw offset places it at the particle's screen position. The
        // clip is left set afterwards.
        if(effectImages!=null&&effIdx<effectImages.length&&effIdx<GameData.effectRects.length&&frameIdx<GameData.effectRects[effIdx].length){
          a.setClip(px,py,GameData.effectRects[effIdx][frameIdx][2],GameData.effectRects[effIdx][frameIdx][3]);
          a.drawImage(effectImages[effIdx],px-GameData.effectRects[effIdx][frameIdx][0],py-GameData.effectRects[effIdx][frameIdx][1], Graphics.TOP |Graphics.LEFT);
        }
      }
    }
    // Non-attackers draw their hit spark only while takeDamage has left it dirty.
    if(!(this instanceof AttackerUnit)&&hitEffect!=null&&hitEffect.dirty) {
      hitEffect.draw(a);
}
  }
  /**
   * Only living Enemy instances with a positive maxHp draw the label. The clip is widened first
   * because effect drawing may have narrowed it. The text is centred on screenX and placed 40
   * pixels above the sprite's top offset.
   */
  public void drawName(Graphics a)
  {
    if(!dead&&maxHp>0) if(this instanceof Enemy) {
      a.setClip(0,0,555,555);
      rng.drawText(a,font,name+" Lv"+level,0xFFFFFF,screenX-(font.stringWidth(name+" Lv"+level)>>1),screenY-sprite.getTopOffset()-10-30,Graphics.TOP|Graphics.LEFT,labelOffset);
    }
  }
  /**
   * Only rank-0 Enemy instances come back, after more than 50 updates dead. dead is cleared before
   * setHp and setSp because both return early while dead.
   */
  public final void revive()
  {
    if(this instanceof Enemy&&rank==0)
    if(dead&&deadTimer>50) 
    {
      dead=false;
      needsRedraw=true;
      deadTimer=0;
      setTarget(spawnX,spawnY);
      setHp(maxHp);
      setSp(maxSp);
      setState(0);

    }
  }
  /**
   * Places the fighter directly and collapses both movement targets onto the new position, so no
   * leftover move is applied.
   */
  public final void setTarget(int a,int b)
  {
    posX=a;
    posY=b;
    setTargetX(0);
    setTargetY(0);
  }
  /**
   * a and b are the view offset. The screen position is world plus offset, one extra pixel down,
   * and particle screen positions are refreshed the same way. Bounds start from the body sprite
   * and shrink to the intersection with each overlay that moved this call and is dirty. They are
   * then shifted back to world coordinates.
   */
  public final void moveTo(int a,int b)
  {
    int c;
if(this instanceof AttackerUnit&&effectList!=null){
for(c=0;c<effectList.size();c++){
        int[] fx=(int[])effectList.elementAt(c);
        fx[4]=fx[2]+a;
        fx[5]=fx[3]+b;
      }
    }
    screenX=posX+a;
    screenY=posY+b+1;
    if(screenX!=sprite.x||screenY!=sprite.y) sprite.setPosition(screenX,screenY);
    boundLeft=sprite.getBoundLeft();
    boundRight=sprite.getBoundRight();
    boundTop=sprite.getBoundTop();
    boundBottom=sprite.getBoundBottom();

    if(attackIndex>=0&&attackIndex<GameData.attackSpriteMap[charId].length&&GameData.attackSpriteMap[charId][attackIndex]!=-1&& GameData.attackSpriteMap[charId][attackIndex]/100>=0&&GameData.attackSpriteMap[charId][attackIndex]/100<attackSprites.length&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100]!=null&&(screenX!=attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].x||screenY!=attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].y)) 
    {
      attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].setPosition(screenX,screenY);
      if(attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].dirty)
      {
        boundLeft=rng.max(boundLeft,attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getBoundLeft());
        boundRight=rng.min(boundRight,attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getBoundRight());
        boundTop=rng.max(boundTop,attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getBoundTop());
        boundBottom=rng.min(boundBottom,attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].getBoundBottom());
      }
    }
    if(attackIndex>=0&&attackIndex<GameData.guardSpriteMap[charId].length&&GameData.guardSpriteMap[charId][attackIndex]!=-1&& GameData.guardSpriteMap[charId][attackIndex]/100>=0&&GameData.guardSpriteMap[charId][attackIndex]/100<guardSprites.length&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100]!=null&&(screenX!=guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].x||screenY!=guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].y)) 
    {
      guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].setPosition(screenX,screenY);
      if(guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].dirty)
      {
        boundLeft=rng.max(boundLeft,guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getBoundLeft());
        boundRight=rng.min(boundRight,guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getBoundRight());
        boundTop=rng.max(boundTop,guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getBoundTop());
        boundBottom=rng.min(boundBottom,guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].getBoundBottom());
      }
    }
    boundLeft-=a;
    boundRight-=a;
    boundTop-=b;
    boundBottom-=b;
  }
  /**
   * Per-update order: dead timer, particles, hit spark, regeneration, movement, animation sync,
   * overlay updates, particle spawning, end-of-animation transitions and invincibility expiry.
   * Movement runs before the animation check, so a state set on landing changes the animation in
   * the same update.
   */
  public final void update()
  {
    long now;
    int hpg,spg,a;
    if(dead&&deadTimer<100) deadTimer++;
    
    // Particles advance one frame per 50 ms. An entry is removed on the tick after its frame
    // reaches the row length, and a-- keeps the loop from skipping the entry that shifts into its
    // slot.
    if(this instanceof AttackerUnit&&effectList!=null&&(now=System.currentTimeMillis())-lastEffectTime>=50){
      lastEffectTime=now;
      for(a=0;a<effectList.size();a++){
        int effIdx;
        int[] fx=(int[])effectList.elementAt(a);
        effIdx=fx[0];
        if(effIdx<GameData.effectRects.length)
          if(fx[1]<GameData.effectRects[effIdx].length) fx[1]++;
          else {
          
          effectList.removeElementAt(a);
          a--;
        }
      }
    }
    if(!(this instanceof AttackerUnit)&&hitEffect!=null&&hitEffect.dirty) hitEffect.update();

    // The first call only records the time. After that, each tick at least 1000 ms later adds
    // whole points and keeps the remainder: hpRegen 250 gives 2 HP with 50 kept, then 3 HP with 0
    // kept.
    if(lastTickTime==0) lastTickTime =System.currentTimeMillis();
    else if(System.currentTimeMillis()-lastTickTime >=1000)
    {
      
      lastTickTime =System.currentTimeMillis();
      hpg=(hpRegen+hpRegenRem)/100;
      hpRegenRem=(hpRegen+hpRegenRem)%100;
      setHp(hp+hpg);
      spg=(spRegen+spRegenRem)/100;
      spRegenRem=(spRegen+spRegenRem)%100;
      setSp(sp+spg);
    }

    updateHorizontal();
    updateVertical();
    // A new body animation clears the hit records, so the next move can hit the same targets
    // again.
    if(spriteOffset!=sprite.animId){
      setAnimation(spriteOffset,canJump);
      hitRecords.removeAllElements();
    }
    // Overlays take the body's visibility whenever it changes.
    if(needsRedraw!=sprite.dirty){
      sprite.setDirty(needsRedraw);
      
      if(attackIndex>=0&&attackIndex<GameData.attackSpriteMap[charId].length&&GameData.attackSpriteMap[charId][attackIndex]!=-1&& GameData.attackSpriteMap[charId][attackIndex]/100>=0&&GameData.attackSpriteMap[charId][attackIndex]/100<attackSprites.length&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100]!=null) attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].setDirty(needsRedraw);

      if(attackIndex>=0&&attackIndex<GameData.guardSpriteMap[charId].length&&GameData.guardSpriteMap[charId][attackIndex]!=-1&& GameData.guardSpriteMap[charId][attackIndex]/100>=0&&GameData.guardSpriteMap[charId][attackIndex]/100<guardSprites.length&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100]!=null) guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].setDirty(needsRedraw);
    }
    
    sprite.update();
    
    if(attackIndex>=0&&attackIndex<GameData.attackSpriteMap[charId].length&&GameData.attackSpriteMap[charId][attackIndex]!=-1&& GameData.attackSpriteMap[charId][attackIndex]/100>=0&&GameData.attackSpriteMap[charId][attackIndex]/100<attackSprites.length&&attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100]!=null) attackSprites[GameData.attackSpriteMap[charId][attackIndex]/100].update();

    // The guard overlay advances only while attackReady is set; for AttackerUnit, setState sets it
    // only when animId is 3.
    if(attackIndex>=0&&attackIndex<GameData.guardSpriteMap[charId].length&&GameData.guardSpriteMap[charId][attackIndex]!=-1&& GameData.guardSpriteMap[charId][attackIndex]/100>=0&&GameData.guardSpriteMap[charId][attackIndex]/100<guardSprites.length&&guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100]!=null&&attackReady) guardSprites[GameData.guardSpriteMap[charId][attackIndex]/100].update();
    // animTable rows read here: [0] animId, [1] trigger frame, [2] effect index, [3] and [4] spawn
    // offset, [5] and [6] spawn-area width and height, [7] particle count.
    if(this instanceof AttackerUnit){
      int[] row=null;
      for(a=0;a<GameData.animTable.length;a++){
        if(GameData.animTable[a][0]==animId) {
        row=GameData.animTable[a];break;
        }
      }

      // spawn the animation's particle burst once its trigger frame is reached
      if(row!=null&&sprite.getAnimIndex()==row[1]&&effectList!=null&&effectList.size()==0){
        int px=posX+row[3];
        // Facing 1 mirrors the area. With offset 10, width 30 and posX 100, particles spawn
        // between 100 and 130 when facing 0, or between 60 and 90 when facing 1.
        if(facing==1) px=posX-row[3]-row[5];
        int py=posY+row[4];

        // Because spawning needs an empty list, at most one burst runs at a time. Restarting the
        // 50 ms clock gives the first frame its full time.
        lastEffectTime=System.currentTimeMillis();
        for(a=0;a<row[7];a++){
          int ex=rng.randomBetween(px,px+row[5]);
          int ey=rng.randomBetween(py,py+row[6]);
          int[] fx=new int[]{row[2],0,ex,ey,ex,ey};
          effectList.addElement(fx);
        }
      }
    }

    // State 11 resolves by jumpPhase to state 2, state 3 or state 0.
    if(!sprite.playing&&sprite.finished)
    {
      switch(state)
      {
        case 11:
          if(jumpPhase==1) pendingState=2;
          else if(jumpPhase==2) pendingState=3;
          else if(jumpPhase==0) pendingState=0;
          break;
      }
    }
    // pendingState 15 ends in death instead of a state change.
    if(!sprite.playing&&sprite.finished&&pendingState!=-1)
    {
      if(pendingState!=15) setState(pendingState);
      else
      {
        hp=0;
        dead=true;
      }
    }
    now=System.currentTimeMillis();
    // When invincibility expires, needsRedraw is forced on so the body is shown again.
    if(invincible&&!dead&&now-invincibleStart >invincibleDuration)
    {
      invincible=false;
      needsRedraw=true;
    }
  }
  /**
   * Does work only while knockbackActive is set. Knockback moves half the remaining distance per
   * call, capped at 16 and at least 1: 50 away gives 16, 20 gives 10 and 1 gives 1. Recoil moves
   * up by half the remaining height, capped at the magnitude of the first jumpStepTable entry.
   */
  public final void updateKnockback()
  {
    if(!knockbackActive)
    {
      if(dead) needsRedraw=false;
      return;
    }
    long now=System.currentTimeMillis();
    if(stunned&&now-stunStart>stunDuration) stunned=false;
    if(knockedBack) 
    {
      if(knockbackTarget<posX) 
      {
        if(posX>knockbackTarget) 
        {
          int diff,step;
          if((diff=posX-knockbackTarget)/2>16) step=16;
          else 
          {
            if((step=diff/2)<=0) step=1;
          }
          setTargetX(-step);
        }
        else knockedBack=false;
      }
      else 
      {
        if(posX<knockbackTarget) 
        {
          int diff,step;
          if((diff=knockbackTarget-posX)/2>16) step=16;
          else 
          {
            if((step=diff/2)<=0) step=1;
          }
          setTargetX(step);
        }
        else knockedBack=false;
      }
    }
    if(recoiling) 
    {
      if(posY>recoilTarget) 
      {
        int step;
        if((step=(posY-recoilTarget)/2)>MathUtil.abs(jumpStepTable[0])) step=MathUtil.abs(jumpStepTable[0]);
        setTargetY(-step);
      }
      else recoiling=false;
    }
    // While dead and not in state 15, needsRedraw toggles on every call, so the body blinks.
    if(dead&&state!=15) needsRedraw=!needsRedraw;
    // The else pairs with the inner if. Once stun, knockback and recoil are over, a fighter not in
    // state 15 resets at once; one in state 15 waits for its sprite to finish.
    if(!stunned&&!knockedBack&&!recoiling) if(state!=15) resetInput();
    else if(sprite.finished) resetInput();
  }
  /**
   * Ends the hit reaction. State 14 resolves by jumpPhase to state 0, 2 or 3, and any other state
   * is re-entered so its flags are reloaded.
   */
  private void resetInput()
  {
    knockbackActive=false;
    stunned=false;
    knockedBack=false;
    hitPairs.removeAllElements();
    if(state==14) 
    {
      if(jumpPhase==0) setState(0);
      else if(jumpPhase==1) setState(2);
      else if(jumpPhase==2) setState(3);
    }
    else setState(state);

    if(dead) needsRedraw=false;
  }
  /**
   * Moves posX toward targetLeft only while gravityFlag is set. When the clamp flag on that side
   * is clear, the fighter stops at the edge of the 16-pixel cell holding the target, and any
   * knockback ends. Moving left to 37 stops at 49; moving right to 70 stops at 63. Each moving
   * update increments idleCounter, and an update without movement resets it.
   */
  public void updateHorizontal()
  {
    if(targetLeft<posX&&(gravityFlag!=false)&&(clampLeft!=false)) {posX = targetLeft;targetLeft=(posX);idleCounter++;return;}
    if(targetLeft<posX&&(gravityFlag!=false)&&(clampLeft==false)) {posX = ((targetLeft/16)<<4)+16+1 ;if(knockedBack) {knockbackTarget=posX;knockedBack=false;}targetLeft=(posX);idleCounter++;return;}
    if(targetLeft>posX&&(gravityFlag!=false)&&(clampRight != false)) {posX = targetLeft;targetLeft=(posX);idleCounter++;return;}
    if(targetLeft>posX&&(gravityFlag!=false)&&(clampRight == false)) {posX = ((targetLeft/16)<<4)-1 ;if(knockedBack) {knockbackTarget=posX;knockedBack=false;}targetLeft=(posX);idleCounter++;return;}

    // While locked, the target is accepted as is and the knockback target follows, so knockback
    // stops there.
    if(locked) {posX = targetLeft;targetLeft=(posX);knockbackTarget=posX;return;}
    idleCounter=0;
    if(knockedBack) {knockbackTarget=posX;knockedBack=false;}
  }
  /**
   * In jumpPhase 1 with rising set, posY adds jumpStepTable entries in order and moves to phase 2
   * after the last one. In phases 0 and 2 with movingLeft set, posY subtracts entries while
   * jumpStep steps back by two, floored at 0. Otherwise the fighter settles into phase 0, and
   * jumpStep and both jump flags reset.
   */
  public void updateVertical()
  {
    if(jumpPhase==1) {
      if(rising) {
        // During recoil, posY goes straight to the targetTop set by updateKnockback, and phase 2
        // begins once posY is no longer above it.
        if(recoiling){if(posY>targetTop) posY=targetTop;else jumpPhase=2;}
        else {
          posY+=jumpStepTable[jumpStep];
          jumpSpeed=MathUtil.abs(jumpStepTable[jumpStep]);
          if(jumpStep<jumpStepTable.length-1) jumpStep++;
          else {jumpPhase=2;if(state==2) setState(3);}
        }
        targetTop=(posY);return;
      }
      jumpPhase=2;
      if(recoiling){recoiling=false;recoilTarget=posY;targetTop=(posY);return;}
      if(state==2) {setState(3);return;}
    }
    else if(jumpPhase==0||jumpPhase==2) {
      if(movingLeft) {
        if(dashing&&(!recoiling)&&(state==0||state==1)){setState(3);jumpPhase=2;}
        posY -= jumpStepTable[jumpStep];jumpSpeed=MathUtil.abs(jumpStepTable[jumpStep]);if(jumpStep>0){ jumpStep-=2;if(jumpStep<0) jumpStep=0;}
        targetTop=(posY);return;
      }
      // Landing from state 3 enters state 4 when jumpStep is below jumpLapse, and state 0
      // otherwise.
      if(recoiling){recoiling=false;recoilTarget=posY;targetTop=(posY);}else if(state==3&&jumpStep<jumpLapse) setState(4);else if(state==3) setState(0);
      jumpPhase=0;jumpStep=jumpLapse;jumpUsed=false;airJumped=false;
    }
  }
  /**
   * States flagged forceJump start a jump, and state 7 cancels to state 0. In states 2 and 3 with
   * input enabled, one extra jump is allowed until landing clears airJumped.
   */
  public void onJumpInput()
  {
    if(dead) return;
    if(forceJump) {jumpPhase=1;setState(2);return;}
    if(state==7) {setState(0);return;}
    if((state==2||state==3)&&((inputEnabled)!=false)&&((airJumped)==false)) {jumpPhase=1;jumpStep=jumpLapse;setState(2);airJumped=true;return;}
  }
  public void onGuardInput()
  {
    if(dead) return;
    if(forceGuard) setState(6);
  }
  /**
   * Sets facing 1, which setFacing refuses when canTurn is false. The charge applies only when
   * facing is still 0 afterwards: it enters state 16 with an 80-pixel knockback to the left.
   */
  public void onLeftInput()
  {
    if(dead) return;
    if(facing==0) setFacing(1);
    if(canWalk) 
    {
      if(jumpPhase==0) setState(1);
      setTargetX(-moveSpeed);
    }
    if(canCharge&&facing==0)
    {
      setState(16);
      knockedBack=true;
      knockbackActive=true;
      knockbackTarget=posX-5*16;
    }
  }
  /**
   * Mirror of onLeftInput: sets facing 0, and the charge pushes 80 pixels to the right when the
   * turn was refused.
   */
  public void onRightInput()
  {
    if(dead) return;
    if(facing==1) setFacing(0);
    if(canWalk) 
    {
      if(jumpPhase==0) setState(1);
      setTargetX(moveSpeed);
    }
    if(canCharge&&facing==1)
    {
      setState(16);
      knockedBack=true;
      knockbackActive=true;
      knockbackTarget=posX+5*16;
    }
  }
  /**
   * In attackMode, grounded states 0, 1 and 5 start state 8 with a step of moveSpeed in the facing
   * direction. States 2 and 3 start state 11 once per jump, and states 6 and 7 start state 12.
   */
  public final void onAttackInput()
  {
    if(dead) return;
    if(attackMode)
    {
      if(state==0||state==1||state==5)
      {
        setState(8);
        if(facing==0) setTargetX(moveSpeed);
        else setTargetX(-moveSpeed);
      
      }
      else if(state==2||state==3)
      {
        if(!jumpUsed)
        {
          setState(11);
          jumpUsed=true;
        }
      }
      else if(state==7||state==6)
      {
        setState(12);
      }
    }
    else
    {
      // Outside attackMode, a press during state 8 or 9 past its first frame queues the next combo
      // state; update enters it when the animation finishes.
      if(state==8&&sprite.getAnimIndex()>0) pendingState=9;
      else if(state==9&&sprite.getAnimIndex()>0) pendingState=10;
    }
  }
  /**
   * Returns 1 when dead, 3 for AttackerUnit with skill level 0, 4 while on cooldown, 5 when SP is
   * short, and 0 otherwise. 0 is also returned when the skill does not start because attackMode is
   * off or jumpPhase is not 0.
   */
  public final int checkSkill(int a)
  {
    if(dead) return 1;
    // The else pairs with the inner if, so the cooldown is checked only for AttackerUnit with a
    // skill level above 0.
    if(this instanceof AttackerUnit) if(equipStats[3][0]<=0) return 3;
    else if(cooldowns[0]>0) return 4;
    
    if(attackMode)
    {
      int cost=45;
      
      // Cost is base plus per-level times skill level: a base of 10, a per-level cost of 5 and
      // level 3 give 25. Other fighters pay 45.
      if(this instanceof AttackerUnit) cost=GameData.skillTable[0][0]+equipStats[3][0]*GameData.skillTable[0][1];

      if(sp<cost) return 5;
      if(jumpPhase==0&&sp>=cost)
      {
        setState(13);
        if(this instanceof AttackerUnit)
        {
          spriteOffset=(GameData.skillTable[0][2]<<1)+facing;
          animId=GameData.skillTable[0][3];
          attackIndex=GameData.skillTable[0][4];
          cooldowns[0]=GameData.skillCooldowns[0];
        }
        sp-=cost;
        // For charId 11 and 14 the skill ends in death when its animation finishes, through
        // pendingState 15.
        if(charId==11 ||charId==14) pendingState=15;
      }
    }
    return 0;
  }
  public final void setDamageInfo(int x,int y){
    hitFlag=true;
    hitCount++ ;
    lastHitX=x;
    lastHitY=y;
  }
  public final void takeDamage(int damage,int knockDist,int recoilDist,Fighter attacker)
  {
    // hp changes directly rather than through setHp, so lowHp and criticalHp are not updated here.
    hp-=damage;
    if(hp<=0)
    {
      hp=0;
      dead=true;
      // A killing blow with zero distances still throws the fighter 60 pixels both ways.
      if(knockDist==0) knockDist=5*12;
      if(recoilDist==0) recoilDist=5*12;
    }
    if(damage>0&&!(this instanceof AttackerUnit)) if(hitEffect!=null){
        hitEffect.setAnimation(0,false);
        hitEffect.setFrame(0);
        // The spark lands within 20 pixels of screenX and within 30 pixels of mid body, using
        // bodyTop from computeBodyTop.
        hitEffect.setPosition(screenX+rng.randomBetween(-20,20),screenY-(bodyTop>>1)+rng.randomBetween(-30,30));
        hitEffect.setDirty(true);
}
    knockbackActive=true;
    boolean f=false;
    // A dead Enemy whose sprite has more than 30 animations skips knockback and goes straight to
    // state 15.
    if(this instanceof Enemy&&dead&&sprite.getAnimCount ()>(30)) { f=true;}
    if(f!= false) recoilDist=knockDist=0;
    if(rank>0) knockDist=recoilDist=0;
    if(knockDist>0) 
    {
      knockedBack=true;
      // The fighter is pushed away from the side the attacker stands on.
      if(posX<attacker.posX) knockbackTarget=posX-knockDist;
      else knockbackTarget=posX+knockDist;
    }
    if(recoilDist>0) 
    {
      recoiling=true;
      recoilTarget=posY-recoilDist;
      // Setting jumpPhase 1 hands the vertical move to updateVertical.
      jumpPhase=1;
    }
    if(this instanceof Enemy&&rank==0) 
    {
      // Stun lasts 1500 ms minus 500 per tierBonus: 1500, 1000 and 500 for tiers 0 to 2, and 0 at
      // tier 3.
      int sd=1500-tierBonus*500;
      stunned=true;
      stunDuration=sd;
      stunStart=System.currentTimeMillis();
    }

    // Ranked fighters take damage without entering hit state 14.
    if((knockedBack||stunned||recoiling)&&rank==0) setState(14);
    if(f!= false) setState(15);

    startInvincible(3000);
  }
  /**
   * The stored duration is 3000 ms. update clears the flag after it expires and forces a redraw.
   */
  public void startInvincible(int a)
  {
    invincible=true;
    invincibleDuration=3000;
    invincibleStart=System.currentTimeMillis();
  }
  /**
   * Does nothing when the current state forbids turning. Re-entering the state recomputes
   * spriteOffset with the new facing, and the frame index carries over, so turning does not
   * restart the animation.
   */
  public final void setFacing(int facing)
  {
    if(!canTurn) return;
    this.facing=facing;
    setState(state);
    int animIdx=sprite.getAnimIndex();
    setAnimation(spriteOffset,canJump);
    sprite.setFrame(animIdx);
    idleCounter=0;
  }
  public final void setTargetX(int a)
  {
    targetLeft=posX+a;
  }
  public final void setTargetY(int a)
  {
    targetTop=posY+a;
  }
  /**
   * In state 1 with jumpPhase 0, more than 20 moving updates leads to state 5; otherwise the
   * fighter returns to state 0.
   */
  public final void checkIdleTimeout()
  {
    if(dead) return;
    if(jumpPhase==0&&state==1) 
    {
      if(idleCounter>20) 
      {
        setState(5);
        return;
      }
      setState(0);
    }
  }
  public final void setClampLeft(boolean a)
  {
    clampLeft=a;
  }
  public final void setClampRight(boolean a)
  {
    clampRight=a;
  }
  public final void setLocked(boolean a)
  {
    locked=a;
  }

  /**
   * Loads every per-state property from the tables. This overwrites pendingState, so a queued
   * combo step is lost if the state changes before the animation finishes. spriteOffset example:
   * animation base 4 with facing 1 gives 9.
   */
  public final void setState(int state)
  {
    this.state=state;
    spriteOffset=(GameData.stateTable[this.state][0]<<1)+facing;
    canJump=GameData.stateFlags[this.state][0];
    attackMode=GameData.stateFlags[this.state][1];
    pendingState=GameData.stateTable[this.state][1];
    canWalk=GameData.stateFlags[this.state][2];
    canTurn=GameData.stateFlags[this.state][3];
    forceJump=GameData.stateFlags[this.state][4];
    forceGuard=GameData.stateFlags[this.state][5];
    animId=GameData.stateTable[this.state][2];
    attackIndex=GameData.stateTable[this.state][3];
    if(this instanceof AttackerUnit){
      canCharge=GameData.stateFlags[this.state][6];unhittable=GameData.stateFlags[this.state][7];}
    else canCharge=false;
    // For AttackerUnit, attackReady is true only when animId is 3. It gates guard-overlay updates
    // in update.
    if(this instanceof AttackerUnit)
    {
      attackReady=false;
      if(animId==1||animId==2) ;
      else if(animId==3) attackReady=true;
    }
  }
}
