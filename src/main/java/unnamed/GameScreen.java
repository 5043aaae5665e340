/*
 * A full-screen canvas that runs the whole game on one 50 ms loop. The mode field picks which
 * branch of tick, paint and keyPressed runs: world select, a stage, NPC talk, the list menus, the
 * skill panel or the SMS purchase screen. Two lazily made ClickEvent pop-ups (dialog above menu)
 * take keys first and pause play while open. The bag, warehouse, worn items, crystals and the
 * player live here. The static helpers near the end are what the pop-up handlers call back into,
 * and most of them act on the bag slot at selectedIndex.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//游戏画面: the screens, the stage, the menus and the statics the click handlers call
public final class GameScreen extends Canvas implements Runnable, FontHolder
{
    // screens
    static final int MODE_WORLD=1,MODE_PLAY=2,MODE_TALK=3,MODE_PURCHASE=4,MODE_MENU=7,MODE_STAGE=14,MODE_PANEL=18;
    /**
     * The index in this array is the tab value: rows() and choose() treat 1, 3 and 4 as bag lists,
     * 5 as the warehouse, 2 as the shop, 6 as tasks, 7 as the mall and 8 as help pages.
     * openGameMenu offers the tabs in this order.
     */
    static final String[] TABS={"状态","包裹","购买","出售","存入","取出","任务","商城","帮助"};
    /**
     * Indexed by an item's type column item[2]: 0 restores hp and sp when used, 1 can be worn, and
     * 2 is what enhancing consumes.
     */
    static final String[] TYPES={"药品","装备","材料"};

    /**
     * Read once in the constructor, after full-screen mode is set.
     */
    int screenWidth,screenHeight;
    MathUtil util=new MathUtil();
    String servicePhone="010-00000000";
    MusicPlayer music=new MusicPlayer();
    /**
     * Written by destroyApp on another thread and read by the loop in run, so volatile makes the
     * stop visible.
     */
    volatile boolean running=true;
    /**
     * tab is the menu tab index into TABS. LEFT and RIGHT in the menu cycle it.
     */
    int mode,tab;
    /**
     * Drawn in the bottom corners by paint, above every pop-up.
     */
    String leftSoft="",rightSoft="";

    /**
     * fighters[0] is the player in every assignment shown, and enemy i of the spawn table sits at
     * index i+1.
     */
    Fighter[] fighters;
    /**
     * refreshStats reads the fighter at this index.
     */
    int activeIndex;
    AttackerUnit player;
    /**
     * The cursor row of the open list or panel. The static handlers also read it as the bag or
     * warehouse slot to act on, and setMode resets it to 0.
     */
    int selectedIndex;
    // bag and warehouse rows {code, count, enhanceLevel}, code -1 = empty; worn[slot] likewise
    int[][] itemSlots=new int[12][3];
    int[][] storeSlots=new int[12][3];
    int[][] worn=new int[3][3];
    // the shop's goods for sale {code}
    int[][] equipSlots={{100},{101},{200},{201},{202},{203},{300}};
    /**
     * Earned per kill (level*5+10), by selling and by purchase 1. Spent on buying and enhancing.
     */
    int crystals=500;
    /**
     * Set by purchases 3 and 4. In reward, doubleExp doubles experience and doubleDrop lifts the
     * drop roll from below 30 to below 60.
     */
    boolean doubleExp,doubleDrop;
    /**
     * Both are made on first use. When both are open, the dialog is drawn over the menu and gets
     * the keys.
     */
    ClickEvent dialog,menu;

    /**
     * zone and stage select the region, and spawnX indexes GameData.spawnTable, levelRanges and
     * cleared. phase indexes GameData.timeNames for the HUD.
     */
    int zone,stage,spawnIndex,phase,spawnX,spawnY;
    boolean tutorialDone;
    /**
     * Set for a spawnX once its first-clear reward has been handed out, so later clears give none.
     */
    private boolean[] cleared=new boolean[GameData.spawnTable.length];
    // taskTable[chapter][stage][step] = {spawnX to clear, reward group}
    int[][][][] taskTable={{{{2,0},{3,3},{5,1},{8,2}}}};
    /**
     * Together these point at the current row of taskTable. clearStage moves taskStep forward.
     */
    int taskChapter,taskStage,taskStep;

    TileMap map;
    /**
     * Loaded on the first enterStage and kept for every later stage.
     */
    private Image tiles,cloud;
    /**
     * Built from map markers 1 and 2, as kinds 0 and 1. playTick treats hazards[0] as the exit and
     * damages the player on contact with any kind 1.
     */
    Hazard[] hazards;
    /**
     * Null when the stage map has no marker 3. Attacking near it starts a talk instead of a swing.
     */
    NpcSprite npc;
    private ParticleEffect weather;
    /**
     * Each entry is an int[] of {kind, value, x, y, targetX, targetY} in map coordinates. playTick
     * eases x and y toward the target and drops the entry on arrival.
     */
    TextPopupQueue popups=new TextPopupQueue();
    CounterLabel combo=new CounterLabel(0,0,0);
    /**
     * One flag per fighter index, so each enemy death pays out exactly once. The flag is cleared
     * again while that enemy is alive, so a revived enemy can pay again.
     */
    private boolean[] rewarded;
    /**
     * A bitmask with bit 1<<action set while that game action is held. keyPressed sets it and
     * keyReleased clears it.
     */
    private int held;
    /**
     * One-shot presses set by keyPressed. playTick consumes them and clears them once per tick.
     */
    private boolean jumpPressed,attackPressed,skillPressed;
    /**
     * transition counts down one per play tick from transitionTotal. paintStage draws
     * transitionBands black bands whose width shrinks with it.
     */
    private int transition,transitionTotal,transitionBands;

    SmsPurchaseMenu purchase;
    SmsSender sender=new SmsSender();
    /**
     * The mode leavePurchase returns to once the purchase screen reports it is done.
     */
    private int purchaseBack;
    TextPageLoader talk;
    /**
     * The page of talk being shown. Each FIRE or left soft key moves it forward.
     */
    int talkLine;
    PagedTextBox help;

    public GameScreen()
    {
        // Set before getWidth and getHeight so they report the full-screen size.
        setFullScreenMode(true);
        screenWidth=getWidth();
        screenHeight=getHeight();
        // addItem treats only code -1 as an empty slot, so the zero-filled new arrays must be
        // cleared before anything is added.
        clearSlots(itemSlots);
        clearSlots(storeSlots);
        clearSlots(worn);
        addItem(itemSlots,100,3,0);
        addItem(itemSlots,200,1,0);
        addItem(itemSlots,202,1,0);
        addItem(itemSlots,300,2,0);
        player=new AttackerUnit(0);
        // Four rows of {power, range, weight} for the three attacks, then a row whose column 0 is
        // the skill level. rows() and the panel helpers read them.
        player.setEquipStats(new int[][]{{1,0,0},{1,0,0},{1,0,0},{1,0,0}});
        player.level=1;
        // Worn items are applied before the fill, so setHp and setSp use the maxHp and maxSp that
        // applyItems leaves.
        player.applyItems(worn);
        player.setHp(player.maxHp);
        player.setSp(player.maxSp);
        player.setInputEnabled(true);
        player.loadEffects();
        // Only the player exists until a stage is entered.
        fighters=new Fighter[]{player};
        purchase=new SmsPurchaseMenu(this);
        music.playMusic(0);
        // The game opens on world select.
        openZoneSelect(this);
    }

    public void run()
    {
        while(running)
        {
            long start=System.currentTimeMillis();
            // tick holds the same lock as keyPressed, keyReleased and paint, so input and drawing
            // never interleave with a half-done tick.
            synchronized(this)
            {
                tick();
            }
            repaint();
            // Waits for the paint to finish so the frame time below includes drawing.
            serviceRepaints();
            // Aims for 50 ms frames. If tick and paint take 30 ms it sleeps 20 ms, and past 45 ms
            // it still sleeps 5 ms so other threads get a turn.
            long rest=50-(System.currentTimeMillis()-start);
            try
            {
                Thread.sleep(rest>5?rest:5);
            }
            catch(InterruptedException e)
            {
                // An interrupt ends the loop and the thread.
                return;
            }
        }
    }

    synchronized void tick()
    {
        // The purchase screen runs its own state machine. State 4 means it has finished, and
        // leavePurchase restores the screen it came from.
        if(mode==MODE_PURCHASE)
        {
            purchase.process();
            if(purchase.state==4) leavePurchase();
            return;
        }
        // While on world select with no pop-up open, for example after the right soft key closed
        // the zone menu, the menu is shown again.
        if(mode==MODE_WORLD&&!popupOpen()) openZoneSelect(this);
        if(mode==MODE_MENU&&tab==8) help.animate();
        // Play advances only in MODE_PLAY with no pop-up, so every menu or dialog pauses the
        // stage.
        if(mode!=MODE_PLAY||popupOpen()) return;
        if(transition>0) transition--;
        // The death dialog returns here while open. It appears again on the next tick if the
        // player is still dead after it closes.
        if(player.dead)
        {
            dialog().show(2,0,new String[]{"你已经倒下了","原地复活","返回世界选择"},
                new ActionHandler[]{new Choice(this,Choice.REVIVE,0),new Choice(this,Choice.WORLD,0)},this);
            return;
        }
        playTick();
    }

    private void playTick()
    {
        AttackerUnit p=player;
        // LEFT wins when both directions are held. With neither held, the idle timer runs.
        if(held(LEFT)) p.onLeftInput();
        else if(held(RIGHT)) p.onRightInput();
        else p.checkIdleTimeout();
        if(held(DOWN)) p.onGuardInput();
        else if(p.state==6) p.setState(0);
        if(jumpPressed)
        {
            // Jumping while touching the exit clears the stage instead. The return is needed
            // because clearStage replaces fighters, hazards and the map.
            if(hazards[0].collidesWith(p.sprite))
            {
                jumpPressed=false;
                clearStage();
                return;
            }
            p.onJumpInput();
        }
        if(attackPressed)
        {
            // An attack within 32 px of the NPC on both axes opens the talk and does not swing.
            if(npc!=null&&MathUtil.abs(npc.posX-p.posX)<32&&MathUtil.abs(npc.posY-p.posY)<32) startTalk();
            else p.onAttackInput();
        }
        if(skillPressed)
        {
            // Result 5 shows the not-enough-magic popup and 4 the cooldown popup, both drawn by
            // popupText.
            int r=p.checkSkill(0);
            if(r==5) popups.addPopup(-6,0,p);
            else if(r==4) popups.addPopup(-8,0,p);
        }
        jumpPressed=attackPressed=skillPressed=false;
        if(p.cooldowns[0]>0) p.cooldowns[0]--;

        // Each fighter's AI runs first, then knockback, then move, and revive last.
        for(int i=0;i<fighters.length;i++)
        {
            Fighter f=fighters[i];
            // Only living enemies think, and they are given the player as their target.
            if(i>0&&!f.dead) f.updateAi(p);
            // the knockback mover sets this tick's target before update moves to it
            f.updateKnockback();
            move(f);
            f.revive();
        }
        // Scrolling in all four directions before place means screen positions use this tick's
        // offsets.
        for(int d=1;d<=4;d++) map.scroll(d,p.posX,p.posY,0);
        place();
        // Per enemy, the player strikes first, then the enemy strikes back if it attacks or the
        // player counts as hit by it. The dead check is repeated for each enemy, because the
        // player may fall partway through the loop.
        for(int i=1;i<fighters.length;i++)
        {
            Fighter e=fighters[i];
            if(e.dead||p.dead) continue;
            if(p.tryAttack(e)) hit(p,e);
            if(e.tryAttack(p)||p.canBeHitBy(e)) hit(e,p);
        }
        for(int i=1;i<fighters.length;i++)
        {
            if(fighters[i].dead&&!rewarded[i])
            {
                rewarded[i]=true;
                reward(fighters[i]);
            }
            else if(!fighters[i].dead) rewarded[i]=false;
        }
        for(int i=0;i<hazards.length;i++)
        {
            hazards[i].animate();
            // Kind 1 hazards cost 10% of maxHp per tick of contact, at least 1: maxHp 250 loses 25
            // and maxHp 5 loses 1. An invincible or dead player is skipped.
            if(hazards[i].kind==1&&!p.invincible&&!p.dead&&hazards[i].collidesWith(p.sprite))
            {
                int d=MathUtil.max(1,p.maxHp/10);
                p.takeDamage(d,0,0,p);
                popups.addPopup(1,d,p);
            }
        }
        if(npc!=null) npc.sprite.update();
        weather.update();
        for(int i=0;i<popups.popups.size();i++)
        {
            int[] e=(int[])popups.popups.elementAt(i);
            e[2]=approach(e[2],e[4]);
            e[3]=approach(e[3],e[5]);
            // After removing an entry, i-- makes the element that slid into its place get checked
            // this pass.
            if(e[2]==e[4]&&e[3]==e[5]) popups.popups.removeElementAt(i--);
        }
        // The combo drops to zero once interval ms pass without a player hit.
        if(combo.count>0&&System.currentTimeMillis()-combo.lastUpdateTime>combo.interval) combo.count=0;
    }

    /**
     * Moves a quarter of the remaining gap, then snaps to b once that quarter truncates to zero.
     * From 0 toward 10 the steps are 2, 4, 5, 6, 7 and then 10.
     */
    private static int approach(int a,int b)
    {
        int d=(b-a)/4;
        return d!=0?a+d:b;
    }

    /**
     * Turns pixel coordinates into a 16-px map cell before asking the map.
     */
    private boolean free(int x,int y)
    {
        return map.isPassable(x>>4,y>>4);
    }

    /** Sets the map flags Fighter reads, updates it and keeps it out of blocked cells. */
    private void move(Fighter f)
    {
        // top is the y of the head, bodyTop pixels above the feet.
        int top=f.posY-f.bodyTop;
        // The target column must be free at both the feet and the head. The same answer is given
        // to both clamp flags.
        boolean side=free(f.targetLeft,f.posY)&&free(f.targetLeft,top);
        f.gravityFlag=true;
        f.setClampLeft(side);
        f.setClampRight(side);
        // rising gets whether the pixel above the head is free. movingLeft and dashing both get
        // whether the pixel below the feet is free.
        f.rising=free(f.posX,top-1);
        f.movingLeft=free(f.posX,f.posY+1);
        f.dashing=f.movingLeft;
        f.update();
        // RoamingEnemy positions are not snapped out of walls or copied into targetTop.
        if(f instanceof RoamingEnemy) return;
        // Feet inside a blocked cell are lifted to the last pixel of the cell above. For example,
        // posY 37 becomes 31.
        if(!free(f.posX,f.posY)) f.posY=(f.posY>>4<<4)-1;
        // A head inside a blocked cell is pushed down so the head starts the next cell. For
        // example, posY 44 with bodyTop 24 has its head at 20, and the result is 32+24=56.
        if(!free(f.posX,f.posY-f.bodyTop)) f.posY=((f.posY-f.bodyTop>>4)+1<<4)+f.bodyTop;
        f.targetTop=f.posY;
    }

    private void place()
    {
        // Turns map positions into screen positions using the map's current scroll offsets.
        for(int i=0;i<fighters.length;i++) fighters[i].moveTo(map.offsetX,map.offsetY);
        for(int i=0;i<hazards.length;i++) hazards[i].move(map.offsetX,map.offsetY);
        if(npc!=null) npc.moveTo(map.offsetX,map.offsetY);
    }

    /** One hit of a on t, knock and lift worked from reach, weight, defense and resistance. */
    void hit(Fighter a,Fighter t)
    {
        // Knock is reach*4 minus defense, never below 0: reach 10 against defense 25 gives 15.
        // Lift is (weight-resistance)/10, so 50 against 20 gives 3.
        int dmg=a.getAttackPower(t);
        int knock=MathUtil.max(0,a.getAttackRange()*4-t.getDefense());
        int lift=MathUtil.max(0,(a.getWeight()-t.getResistance())/10);
        t.takeDamage(dmg,knock,lift,a);
        // Kind 1 (drawn red) marks damage to the player, and kind 0 (white) marks damage to an
        // enemy.
        popups.addPopup(t==player?1:0,dmg,t);
        if(a==player)
        {
            t.setDamageInfo(a.posX,a.posY);
            combo.increment();
        }
    }

    /** What killing enemy e gives: experience, crystals and perhaps an item. */
    void reward(Fighter e)
    {
        AttackerUnit p=player;
        int level=p.level;
        // Experience is the player's calcDamage against the dead enemy, doubled with doubleExp.
        int exp=p.calcDamage(e)*(doubleExp?2:1);
        p.gainExperience(exp);
        popups.addPopup(-3,exp,p);
        // Comparing levels before and after gainExperience tells whether to show the level-up
        // popup.
        if(p.level>level) popups.addPopup(-2,0,p);
        // Crystals are level*5+10, so a level 4 enemy gives 30.
        int gain=e.level*5+10;
        crystals+=gain;
        popups.addPopup(-4,gain,p);
        // The item is tried only when the roll of 0..99 comes in under 30 (60 with doubleDrop). It
        // is a random itemTable row, and a full bag shows popup -5 instead.
        if(util.randomBetween(0,99)<(doubleDrop?60:30)
            &&!addItem(itemSlots,Tables.itemTable[util.randomBetween(0,Tables.itemTable.length-1)][0],1,0))
            popups.addPopup(-5,0,p);
    }

    /** The door with UP: the first clear's reward, then the next region, world or the final stage. */
    void clearStage()
    {
        // first holds spawnX only on the first clear of this stage, and -1 otherwise.
        int first=cleared[spawnX]?-1:spawnX;
        boolean full=false;
        if(first>=0)
        {
            cleared[spawnX]=true;
            int z=findZone(spawnX);
            // The reward row comes from the zoneTable row for this spawnX, using columns 2 and 1.
            // r[1] is the item code and r[2] the count, as text, and r[0] is the name popup -9
            // shows.
            String[] r=Tables.rewardTable[Tables.zoneTable[z][2]][Tables.zoneTable[z][1]];
            full=!addItem(itemSlots,Integer.parseInt(r[1]),Integer.parseInt(r[2]),0);
        }
        tutorialDone=true;
        int[][] steps=taskTable[taskChapter][taskStage];
        // The task moves on only when this stage is the current step's target and the step is not
        // the last.
        if(steps[taskStep][0]==spawnX&&taskStep<steps.length-1) taskStep++;
        // In zone 3 a clear goes back to world select instead of a next stage.
        if(zone==3)
        {
            openZoneSelect(this);
            return;
        }
        // Past the zone's region count, play moves to the next zone's first region. With
        // regionCounts[0]=3, stage 2 becomes zone 1, stage 0.
        if(++stage>=GameData.regionCounts[zone])
        {
            zone++;
            stage=0;
        }
        spawnX=GameData.levelSpawns[zone][stage][spawnIndex][0];
        // Builds the next stage, then starts a 3-band wipe of 3*2*2=12 ticks.
        setMode(MODE_STAGE,0);
        applyTransition(3,3,2);
        // the reward shows over the hero where the next stage starts
        if(first>=0) popups.addPopup(full?-5:-9,first,player);
    }

    /** Builds the stage located by zone, stage and spawnIndex on the map's markers. */
    private void enterStage()
    {
        // Zones from 1 on need purchase 0. Without it the purchase screen opens and returns to
        // world select.
        if(zone>=1&&!purchase.canPurchase(0))
        {
            openPurchase(0,MODE_WORLD);
            return;
        }
        map=new TileMap(screenWidth,screenHeight,0);
        if(tiles==null)
        {
            tiles=util.loadImage("/map/tiles.png");
            cloud=util.loadImage("/effect/cloud.png");
        }
        // Every stage loads the same map file. The markers it holds decide where things go.
        map.load("/map/0.map",tiles,false);
        // Each mark is {type, column, row}.
        int[][] marks=map.collectSpecialTiles();
        Vector spots=new Vector(),found=new Vector();
        AttackerUnit p=player;
        p.dead=false;
        p.setHp(p.maxHp);
        p.setSp(p.maxSp);
        p.setState(0);
        npc=null;
        for(int i=0;i<marks.length;i++)
        {
            // A cell becomes the center column and bottom pixel of that cell: column 3, row 5
            // gives (56, 95).
            int x=marks[i][1]*16+8,y=marks[i][2]*16+15;
            switch(marks[i][0])
            {
                case 0:
                    p.setTarget(x,y);
                    // The start marker is also where the player respawns.
                    p.spawnX=x;
                    p.spawnY=y;
                    break;
                case 1:
                // Markers 1 and 2 become hazards of kind 0 and 1.
                case 2:
                    found.addElement(new Hazard(marks[i][0]-1,x,y));
                    break;
                case 3:
                    npc=new NpcSprite();
                    npc.loadCharacter(0);
                    npc.setTarget(x,y);
                    break;
                default:
                    // Any other marker type is a spot where enemies spawn.
                    spots.addElement(marks[i]);
            }
        }
        hazards=new Hazard[found.size()];
        found.copyInto(hazards);
        int[][] spawns=GameData.spawnTable[spawnX];
        fighters=new Fighter[spawns.length+1];
        fighters[0]=p;
        for(int i=0;i<spawns.length;i++)
        {
            // Spots are reused in turn, and each reuse moves 20 px further right. With 2 spots,
            // enemy 4 takes spot 0 at +40 px.
            int[] row=spawns[i],spot=(int[])spots.elementAt(i%spots.size());
            // row[1]%4 picks the enemy class: 0 basic, 1 sentry, 2 static, 3 roaming.
            Enemy e=row[1]%4==0?new BasicEnemy(row[0]):row[1]%4==1?new SentryEnemy(row[0])
                :row[1]%4==2?new StaticEnemy(row[0]):new RoamingEnemy(row[0]);
            // Only rows with more than two columns carry tier, owned and rank bonuses.
            if(row.length>2)
            {
                e.tierBonus=row[2];
                e.ownedBonus=row[3];
                e.rank=row[4];
            }
            // The level is rolled within this stage's range before hp and sp are filled, so the
            // fill uses the levelled maxima.
            e.applyLevel(util.randomBetween(GameData.levelRanges[spawnX][0],GameData.levelRanges[spawnX][1]));
            e.setHp(e.maxHp);
            e.setSp(e.maxSp);
            int[] info=GameData.charInfo[row[0]];
            e.hitRange=info[3];
            e.wanderChance=info[7];
            e.chaseChance=info[8];
            e.attackChance=info[9];
            e.skillChance=info[10];
            // The patrol bounds are the map's scroll limits around the spot, turned from cells
            // into pixels.
            e.patrolLeft=map.findScrollLeft(spot[1],spot[2])*16;
            e.patrolRight=map.findScrollRight(spot[1],spot[2])*16;
            int x=spot[1]*16+8+i/spots.size()*20,y=spot[2]*16+15;
            e.setTarget(x,y);
            e.spawnX=e.lastHitX=x;
            e.spawnY=e.lastHitY=y;
            // fighterId equals the enemy's index in fighters.
            e.fighterId=i+1;
            e.loadEffects();
            fighters[i+1]=e;
        }
        // A new array, all false, so every enemy of this stage can pay once.
        rewarded=new boolean[fighters.length];
        weather=new ParticleEffect(zone%3,0,0,screenWidth,screenHeight,30);
        // Scrolls and places everything before play starts, so the first frame is already
        // positioned.
        for(int d=1;d<=4;d++) map.scroll(d,p.posX,p.posY,0);
        place();
        // The mode is set directly, because setMode(MODE_STAGE) only calls back into this method.
        mode=MODE_PLAY;
        setSoftKeys("菜单","");
    }

    private void startTalk()
    {
        // The talk text is loaded again on each talk and starts at page 0.
        talk=new TextPageLoader("/text/npc.txt",font,4,screenHeight-80,screenWidth-8,60,font.getHeight());
        talkLine=0;
        mode=MODE_TALK;
    }

    void openPurchase(int item,int back)
    {
        purchaseBack=back;
        // The Choice carries the item number, so a completed payment runs choose(PAID, item).
        purchase.selectItem(item,new Choice(this,Choice.PAID,item));
        mode=MODE_PURCHASE;
    }

    private void leavePurchase()
    {
        // A return to the menu goes through setMode, which rebuilds the tab and resets the cursor.
        if(purchaseBack==MODE_WORLD) openZoneSelect(this);
        else if(purchaseBack==MODE_MENU) setMode(MODE_MENU,tab);
        else
        {
            mode=MODE_PLAY;
            setSoftKeys("菜单","");
        }
    }

    /** What the screen's own handlers do. */
    void choose(int kind,int arg)
    {
        switch(kind)
        {
            case Choice.DROP:
                // Drops arg pieces from the selected bag slot. take empties the slot once the
                // count reaches 0.
                take(itemSlots[selectedIndex],arg);
                break;
            case Choice.REVIVE:
                // Reviving is paid purchase 5, after which play resumes.
                openPurchase(5,MODE_PLAY);
                break;
            case Choice.WORLD:
                openZoneSelect(this);
                break;
            case Choice.PAID:
                // arg 1 adds 100000 crystals, 2 adds twenty of item 300, 3 and 4 turn on the
                // double flags, and 5 revives in place at full hp and sp. arg 0 changes nothing
                // here, and enterStage checks it through purchase.canPurchase.
                if(arg==1) crystals+=100000;
                else if(arg==2) addItem(itemSlots,300,20,0);
                else if(arg==3) doubleExp=true;
                else if(arg==4) doubleDrop=true;
                else if(arg==5)
                {
                    player.dead=false;
                    player.setHp(player.maxHp);
                    player.setSp(player.maxSp);
                    player.setState(0);
                    player.needsRedraw=true;
                }
                break;
        }
    }

    /**
     * A handler that ignores the event and passes its fixed kind and arg back to choose on its
     * screen.
     */
    static final class Choice implements ActionHandler
    {
        static final int DROP=0,PAID=1,REVIVE=2,WORLD=3;
        private final GameScreen screen;
        private final int kind,arg;

        Choice(GameScreen screen,int kind,int arg)
        {
            this.screen=screen;
            this.kind=kind;
            this.arg=arg;
        }

        public void run(ClickEvent event,GameScreen s)
        {
            screen.choose(kind,arg);
        }
    }

    public final void setMode(int m,int arg)
    {
        // MODE_STAGE builds the stage, and enterStage picks the mode itself.
        if(m==MODE_STAGE)
        {
            enterStage();
            return;
        }
        mode=m;
        // A new screen or tab always starts at its first row.
        selectedIndex=0;
        if(m==MODE_MENU)
        {
            tab=arg;
            if(arg==8)
            {
                // The help box is rebuilt from /help.txt each time tab 8 is entered.
                help=new PagedTextBox(null,font,screenWidth-40,font.getHeight()+2,0,0);
                help.setText(util.readText("/help.txt"),screenWidth>>1,screenHeight>>1,-1);
                help.setTarget(10,24,screenWidth-20,screenHeight-56);
            }
        }
        setSoftKeys("","返回");
    }

    public final void applyTransition(int kind,int speed,int frames)
    {
        transitionBands=kind;
        // The wipe lasts speed*frames*2 ticks. (3,3,2) gives 12, and the band width falls by a
        // twelfth of the screen each tick.
        transitionTotal=transition=speed*frames*2;
    }

    public final void setSoftKeys(String left,String right)
    {
        leftSoft=left;
        rightSoft=right;
    }

    private ClickEvent dialog()
    {
        if(dialog==null) dialog=new ClickEvent();
        return dialog;
    }

    private ClickEvent menu()
    {
        if(menu==null) menu=new ClickEvent();
        return menu;
    }

    boolean popupOpen()
    {
        // True when either pop-up is showing.
        return dialog!=null&&dialog.open||menu!=null&&menu.open;
    }

    private boolean held(int action)
    {
        return (held&1<<action)!=0;
    }

    protected synchronized void keyPressed(int keyCode)
    {
        // getGameAction may throw on key codes it does not know. action then stays 0, and keyCode
        // alone decides.
        int action=0;
        try
        {
            action=getGameAction(keyCode);
        }
        catch(Exception e)
        {
        }
        // On the purchase screen, -6 is the left soft key and -7 the right one. UP and DOWN scroll
        // the text a line at a time within the page count.
        if(mode==MODE_PURCHASE)
        {
            if(keyCode==-6)
            {
                // 确定 on the intro orders the item by SMS; the billing SDK then answers whether it is paid
                if(purchase.state==0) sender.sendPurchase((byte)0);
                purchase.onConfirm();
            }
            else if(keyCode==-7) purchase.onCancel();
            else if(action==UP&&purchase.scrollOffset>0) purchase.scrollOffset--;
            else if(action==DOWN&&purchase.currentLines!=null
                &&purchase.scrollOffset+purchase.linesPerPage<purchase.currentLines.length) purchase.scrollOffset++;
            return;
        }
        // The dialog is checked before the menu because it is drawn on top.
        ClickEvent top=dialog!=null&&dialog.open?dialog:menu!=null&&menu.open?menu:null;
        if(top!=null)
        {
            top.keyPressed(keyCode,action,this);
            return;
        }
        if(mode==MODE_PLAY)
        {
            // During play the left soft key opens the game menu, and keys 1 and 3 trigger the
            // skill.
            if(keyCode==-6) openGameMenu();
            else if(keyCode==KEY_NUM1||keyCode==KEY_NUM3) skillPressed=true;
            else
            {
                if(action==UP) jumpPressed=true;
                if(action==FIRE) attackPressed=true;
                // UP and FIRE also set their held bit. Every action's bit is cleared by
                // keyReleased.
                held|=1<<action;
            }
        }
        else if(mode==MODE_TALK)
        {
            // Going past the last page returns to play.
            if((action==FIRE||keyCode==-6)&&++talkLine>=talk.pageLines.length) mode=MODE_PLAY;
        }
        else if(mode==MODE_MENU||mode==MODE_PANEL)
        {
            if(keyCode==-7)
            {
                mode=MODE_PLAY;
                setSoftKeys("菜单","");
            }
            else if(mode==MODE_MENU&&(action==LEFT||action==RIGHT)) setMode(MODE_MENU,(tab+(action==LEFT?TABS.length-1:1))%TABS.length);
            else if(mode==MODE_MENU&&tab==8&&action==UP) help.previousPage();
            else if(mode==MODE_MENU&&tab==8&&action==DOWN) help.nextPage();
            else if(action==UP&&selectedIndex>0) selectedIndex--;
            else if(action==DOWN&&selectedIndex<rows().length-1) selectedIndex++;
            else if(action==FIRE||keyCode==-6) choose();
        }
    }

    protected synchronized void keyReleased(int keyCode)
    {
        try
        {
            held&=~(1<<getGameAction(keyCode));
        }
        catch(Exception e)
        {
        }
    }

    private void openGameMenu()
    {
        // One title, nine tabs and three extra rows make 13 lines. handlers[i] serves lines[i+1],
        // so there are 12 of them.
        String[] lines=new String[TABS.length+4];
        ActionHandler[] handlers=new ActionHandler[TABS.length+3];
        lines[0]="游戏菜单";
        for(int i=0;i<TABS.length;i++)
        {
            lines[i+1]=TABS[i];
            handlers[i]=new SelectTabAction(this,i);
        }
        lines[TABS.length+1]="技能";
        lines[TABS.length+2]="旅行";
        lines[TABS.length+3]="返回";
        handlers[TABS.length]=new OpenPanelAction(this);
        handlers[TABS.length+1]=new ZoneEntryAction(this,3);
        handlers[TABS.length+2]=new CloseMenuAction(this);
        menu().show(1,0,lines,handlers,this);
    }

    /** FIRE on a row of the game menu or the skill panel. */
    private void choose()
    {
        // Panel rows 0 to 2 are the attacks and row 3 the skill, and each kind gets its own menu.
        if(mode==MODE_PANEL)
        {
            ActionHandler h=selectedIndex<3?new UpgradeMenuAction(this):new SkillMenuAction(this);
            h.run(menu(),this);
            return;
        }
        // Bag tabs 1, 3 and 4 and warehouse tab 5 act on a slot. FIRE on an empty slot does
        // nothing.
        int[] slot=tab==5?storeSlots[selectedIndex]:tab==1||tab==3||tab==4?itemSlots[selectedIndex]:null;
        if(slot!=null&&slot[0]==-1) return;
        switch(tab)
        {
            case 0:
                refreshStats(this);
                break;
            case 1:
                menu().show(1,0,new String[]{describeItem(this,itemSlots,selectedIndex),"查看","装备","使用","丢弃","强化","返回"},
                    new ActionHandler[]{new ShowItemAction(this,0),new EquipAction(this),new ItemUseCheckAction(this),
                        new DiscardItemAction(this),new EnhanceItemAction(this),new CloseInventoryAction(this)},this);
                break;
            case 2:
                // The count offered runs from 1 to what the crystals afford: 500 crystals at price
                // 120 allows 4. The floor of 1 leaves the money check to tryBuyItem.
                showDetail(this,7,1,1,MathUtil.max(1,crystals/itemOf(equipSlots[selectedIndex][0])[3]),
                    nameOf(equipSlots[selectedIndex][0]));
                break;
            case 3:
            case 4:
            case 5:
                // Mode 8 sells, 5 deposits and 6 withdraws, up to the slot's count.
                showDetail(this,tab==3?8:tab==4?5:6,1,1,slot[1],nameOf(slot[0]));
                break;
            case 6:
                menu().show(1,0,new String[]{taskText(),"查看奖励","返回"},
                    new ActionHandler[]{new TaskRewardAction(this),new NoOpMenuAction(this)},this);
                break;
            case 7:
                // Mall rows 0 to 3 are purchase items 1 to 4, and the purchase screen returns to
                // this tab.
                openPurchase(selectedIndex+1,MODE_MENU);
                break;
            case 8:
                dialog().show(2,0,new String[]{"上下键翻页，右软键返回","返回"},new ActionHandler[]{new CloseTipAction(this)},this);
                break;
        }
    }

    private String taskText()
    {
        int[] step=taskTable[taskChapter][taskStage][taskStep];
        return "任务"+(taskStep+1)+"：通关第"+step[0]+"关";
    }

    /** The rows of the open list. */
    String[] rows()
    {
        AttackerUnit p=player;
        if(mode==MODE_PANEL)
        {
            String[] r=new String[4];
            for(int i=0;i<3;i++)
                r[i]="攻击"+(i+1)+" 威力"+p.equipStats[i][0]+" 范围"+p.equipStats[i][1]+" 重量"+p.equipStats[i][2];
            // The cost is the base plus level times the step from GameData.skillTable[0].
            r[3]="技能 等级"+p.equipStats[3][0]+" 消耗"+(GameData.skillTable[0][0]+p.equipStats[3][0]*GameData.skillTable[0][1]);
            return r;
        }
        switch(tab)
        {
            case 0:
                return new String[]{"等级"+p.level+" 经验"+p.exp+"/"+p.expToNextLevel,"生命"+p.hp+"/"+p.maxHp+" 魔法"+p.sp+"/"+p.maxSp,
                    "攻击"+p.attackPower+" 防御"+p.defense,"力量"+p.strength+" 敏捷"+p.agility,"智力"+p.dexterity+" 体质"+p.constitution,
                    "剩余点数"+p.extraA};
            case 2:
                String[] goods=new String[equipSlots.length];
                for(int i=0;i<goods.length;i++)
                    goods[i]=nameOf(equipSlots[i][0])+" "+itemOf(equipSlots[i][0])[3]+"晶石";
                return goods;
            case 6:
                return new String[]{taskText()};
            case 7:
                String[] mall=new String[4];
                // Mall names come from PurchaseConfig rows 1 to 4, matching what choose buys.
                for(int i=0;i<4;i++) mall[i]=PurchaseConfig.purchaseInfo[i+1][1];
                return mall;
            case 8:
                // Help shows pages, not rows.
                return new String[0];
        }
        // Tabs 1, 3, 4 and 5 fall through to a slot list. Empty slots show a dash, and counts show
        // only above 1.
        int[][] slots=tab==5?storeSlots:itemSlots;
        String[] r=new String[slots.length];
        for(int i=0;i<slots.length;i++)
            r[i]=slots[i][0]==-1?"——":label(slots[i])+(slots[i][1]>1?" ×"+slots[i][1]:"");
        return r;
    }

    protected synchronized void paint(Graphics g)
    {
        g.setClip(0,0,screenWidth,screenHeight);
        g.setColor(0);
        g.fillRect(0,0,screenWidth,screenHeight);
        if(mode==MODE_PURCHASE) purchase.render(g);
        else if(mode==MODE_PLAY||mode==MODE_TALK) paintStage(g);
        else if(mode==MODE_MENU||mode==MODE_PANEL) paintList(g);
        else MathUtil.drawString(g,font,"选择世界",0xFFFF00,screenWidth>>1,8,Graphics.TOP|Graphics.HCENTER);
        // The menu is drawn before the dialog so the dialog stays on top.
        if(menu!=null&&menu.open) menu.paint(g,this);
        if(dialog!=null&&dialog.open) dialog.paint(g,this);
        // The clip is reset before the soft keys, which are drawn last so they show over
        // everything.
        g.setClip(0,0,screenWidth,screenHeight);
        int y=screenHeight-font.getHeight()-2;
        MathUtil.drawString(g,font,leftSoft,0xFFFFFF,2,y,Graphics.TOP|Graphics.LEFT);
        MathUtil.drawString(g,font,rightSoft,0xFFFFFF,screenWidth-2,y,Graphics.TOP|Graphics.RIGHT);
    }

    private void paintStage(Graphics g)
    {
        g.setColor(0x203050);
        g.fillRect(0,0,screenWidth,screenHeight);
        map.paint(g,0,0);
        g.setClip(0,0,screenWidth,screenHeight);
        weather.paint(g,cloud);
        // The clip is reset before each drawing, so one sprite narrowing it cannot cut off the
        // next.
        for(int i=0;i<hazards.length;i++)
        {
            g.setClip(0,0,screenWidth,screenHeight);
            hazards[i].draw(g);
        }
        if(npc!=null)
        {
            g.setClip(0,0,screenWidth,screenHeight);
            npc.drawFighter(g);
        }
        // Drawn from last to first so the player, index 0, ends up on top.
        for(int i=fighters.length-1;i>=0;i--)
        {
            g.setClip(0,0,screenWidth,screenHeight);
            fighters[i].drawFighter(g);
        }
        g.setClip(0,0,screenWidth,screenHeight);
        for(int i=0;i<popups.popups.size();i++)
        {
            int[] e=(int[])popups.popups.elementAt(i);
            // Popup positions are map coordinates plus the scroll offset. Player damage is red,
            // enemy damage white, and messages yellow.
            MathUtil.drawString(g,font,popupText(e),e[0]==1?0xFF4040:e[0]==0?0xFFFFFF:0xFFFF40,
                e[2]+map.offsetX,e[3]+map.offsetY,Graphics.BOTTOM|Graphics.LEFT);
        }
        AttackerUnit p=player;
        MathUtil.drawString(g,font,"Lv"+p.level+" HP"+p.hp+"/"+p.maxHp+" SP"+p.sp+"/"+p.maxSp,0xFFFFFF,2,2,Graphics.TOP|Graphics.LEFT);
        MathUtil.drawString(g,font,GameData.timeNames[phase]+" 晶石"+crystals,0xFFFFFF,2,4+font.getHeight(),Graphics.TOP|Graphics.LEFT);
        if(combo.count>1) MathUtil.drawString(g,font,combo.count+"连击",0xFFA000,screenWidth-2,2,Graphics.TOP|Graphics.RIGHT);
        // The bands alternate, starting from the left and then the right edge. Each is a band's
        // height tall and screenWidth*transition/transitionTotal wide.
        for(int b=0;transition>0&&b<transitionBands;b++)
        {
            int w=screenWidth*transition/transitionTotal;
            g.setColor(0);
            g.fillRect(b%2==0?0:screenWidth-w,b*screenHeight/transitionBands,w,screenHeight/transitionBands+1);
        }
        if(mode==MODE_TALK)
        {
            String[] lines=talk.pageLines[talkLine];
            // Pages marked 1 in pageInfo are drawn right-aligned in green.
            boolean right=talk.pageInfo[talkLine][1]==1;
            g.setColor(0x202060);
            g.fillRect(2,talk.y-4,screenWidth-4,talk.height+8);
            for(int i=0;i<lines.length;i++)
                MathUtil.drawString(g,font,lines[i],right?0x80FF80:0xFFFFFF,right?screenWidth-6:6,talk.y+i*(font.getHeight()+2),
                    Graphics.TOP|(right?Graphics.RIGHT:Graphics.LEFT));
        }
    }

    private String popupText(int[] e)
    {
        switch(e[0])
        {
            case -2:
                return "等级提升";
            case -3:
                return "获得"+e[1]+"经验";
            case -4:
                return "获得"+e[1]+"晶石";
            case -5:
                return "包裹已满！";
            case -6:
                return "魔法值不足！";
            case -8:
                return "技能冷却中！";
            case -9:
                // The popup's value is the spawnX that was cleared. It leads through the zone row
                // to the reward name.
                int z=findZone(e[1]);
                return "得到"+Tables.rewardTable[Tables.zoneTable[z][2]][Tables.zoneTable[z][1]][0];
        }
        // Any other kind is damage, shown as minus the value.
        return "-"+e[1];
    }

    private void paintList(Graphics g)
    {
        int h=font.getHeight()+2;
        // The panel header shows the skill points left, and the menu header shows the tab between
        // arrows with the crystals.
        String head=mode==MODE_PANEL?"技能 剩余点数"+player.extraB:"< "+TABS[tab]+" >  晶石"+crystals;
        MathUtil.drawString(g,font,head,0xFFFF00,screenWidth>>1,4,Graphics.TOP|Graphics.HCENTER);
        if(mode==MODE_MENU&&tab==8)
        {
            help.paint(g);
            g.setClip(0,0,screenWidth,screenHeight);
            if(help.pages!=null)
                MathUtil.drawString(g,font,(help.pageIndex+1)+"/"+help.pages.length,0xFFFFFF,screenWidth>>1,screenHeight-h,Graphics.TOP|Graphics.HCENTER);
            return;
        }
        String[] rows=rows();
        // The list scrolls so the cursor stays on the last visible row. With 10 rows shown and row
        // 13 selected, the list starts at 4.
        int shown=(screenHeight-3*h-8)/h,first=MathUtil.max(0,selectedIndex-shown+1);
        for(int i=first;i<rows.length&&i<first+shown;i++)
        {
            int y=8+h*(i-first+1);
            if(i==selectedIndex)
            {
                g.setColor(0x404090);
                g.fillRect(2,y,screenWidth-4,h);
            }
            g.setClip(0,0,screenWidth,screenHeight);
            MathUtil.drawString(g,font,rows[i],0xFFFFFF,6,y+1,Graphics.TOP|Graphics.LEFT);
        }
    }

    private static void clearSlots(int[][] slots)
    {
        for(int i=0;i<slots.length;i++)
        {
            slots[i][0]=-1;
            slots[i][1]=slots[i][2]=0;
        }
    }

    /** Puts count of code in slots: potions and shards stack, each piece of equipment takes a slot. */
    static boolean addItem(int[][] slots,int code,int count,int enhance)
    {
        // Only type 1 (worn items) takes one slot per piece. Every other type stacks.
        boolean stacks=itemOf(code)[2]!=1;
        int empty=0;
        for(int i=0;i<slots.length;i++)
        {
            if(stacks&&slots[i][0]==code)
            {
                // An existing stack of the same code takes the whole count, with no empty slot
                // needed.
                slots[i][1]+=count;
                return true;
            }
            if(slots[i][0]==-1) empty++;
        }
        // Nothing is changed unless it all fits: 3 worn items with 2 empty slots return false.
        if(empty<(stacks?1:count)) return false;
        // Items fill the earliest empty slots. A stack keeps its whole count in one slot, and each
        // worn item takes one slot with a count of 1.
        for(int i=0;i<slots.length&&count>0;i++)
        {
            if(slots[i][0]!=-1) continue;
            slots[i][0]=code;
            slots[i][1]=stacks?count:1;
            slots[i][2]=enhance;
            count=stacks?0:count-1;
        }
        return true;
    }

    /** Takes n from a slot, emptying it at zero. */
    static void take(int[] slot,int n)
    {
        slot[1]-=n;
        // Taking more than the slot holds also empties it: a count of 3 taken by 5 clears the
        // slot.
        if(slot[1]<=0)
        {
            slot[0]=-1;
            slot[1]=slot[2]=0;
        }
    }

    /** The row of Tables.itemTable whose code is code. */
    static int[] itemOf(int code)
    {
        return Tables.itemTable[itemIdOf(code)];
    }

    /** The item's name, "+N " before it when enhanced. */
    static String label(int[] slot)
    {
        return (slot[2]>0?"+"+slot[2]+" ":"")+nameOf(slot[0]);
    }

    static String nameOf(int code)
    {
        int[] item=itemOf(code);
        // The name comes from itemValues[type][id][0].
        return Tables.itemValues[item[2]][item[1]][0];
    }

    // ===== the statics the click handlers call =====

    /** A message lines[0] with one button lines[1]. */
    static void showDialog(GameScreen g,String[] lines,int type,int selected)
    {
        g.dialog().show(type,selected,lines,new ActionHandler[]{new CloseDialogAction(g)},g);
    }

    /** A number prompt from min to max; its confirm runs ConfirmAction(g, mode, name) with the number. */
    static void showDetail(GameScreen g,int mode,int min,int start,int max,String name)
    {
        // With nothing to choose, for example max 0, a message shows instead of the prompt.
        if(max<min)
        {
            showDialog(g,new String[]{"没有可分配的数量","返回"},2,0);
            return;
        }
        ClickEvent d=g.dialog();
        d.min=min;
        d.max=max;
        d.value=start;
        // The cancel handler depends on mode: 0 closes the bag, 1 to 4 the stat prompt, 5 and 6
        // the warehouse, and the rest the shop.
        ActionHandler close=mode==0?new CloseInventoryAction(g):mode<=4?new CloseStatusAction(g)
            :mode<=6?new CloseWarehouseAction(g):new CloseShopAction(g);
        String[] stats={"力量","敏捷","智力","体质"};
        // Modes 1 to 4 title the prompt with a stat name, and the other modes use the item name.
        d.show(3,0,new String[]{(mode>=1&&mode<=4?stats[mode-1]:name)+"：左右键选择数量","确定","取消"},
            new ActionHandler[]{new ConfirmAction(g,mode,name),close},g);
    }

    /** Yes drops count of the selected bag slot. */
    static void showConfirm(GameScreen g,int count,String text)
    {
        g.dialog().show(2,0,new String[]{text,"是","否"},
            new ActionHandler[]{new Choice(g,Choice.DROP,count),new CloseInventoryAction(g)},g);
    }

    static void showStatPrompt(GameScreen g,int a,int b,int c,int d,String text)
    {
        g.dialog().show(2,0,new String[]{text,"确定","取消"},
            new ActionHandler[]{new ApplyPointsAction(g,a,b,c,d),new CloseStatusAction(g)},g);
    }

    /** The status menu with the current totals. */
    static void refreshStats(GameScreen g)
    {
        Fighter p=g.fighters[g.activeIndex];
        g.menu().show(1,0,new String[]{"力量"+p.strength+" 敏捷"+p.agility+" 智力"+p.dexterity+" 体质"+p.constitution+"|剩余点数"+p.extraA,
                "力量","敏捷","智力","体质","返回"},
            new ActionHandler[]{new ShowDetailAction(g,0),new ShowDetailAction(g,1),new ShowDetailAction(g,2),
                new ShowDetailAction(g,3),new CloseStatusAction(g)},g);
    }

    static void showAmountPrompt(GameScreen g,int count,int price,String name)
    {
        // The total is count times price: 3 at 50 asks for 150 crystals.
        g.dialog().show(2,0,new String[]{"购买"+count+"个"+name+"，共需"+count*price+"晶石？","确定","取消"},
            new ActionHandler[]{new BuyItemAction(g,count),new CloseShopAction(g)},g);
    }

    static void showItemPrompt(GameScreen g,int count,int price,String name)
    {
        g.dialog().show(2,0,new String[]{"出售"+count+"个"+name+"，可得"+count*price+"晶石？","确定","取消"},
            new ActionHandler[]{new SellItemAction(g,count),new CloseShopAction(g)},g);
    }

    /** 2 too few crystals, 1 bag full, else buys count of the goods row sel, 0. */
    static int tryBuyItem(GameScreen g,int sel,int count)
    {
        int code=g.equipSlots[sel][0];
        int cost=itemOf(code)[3]*count;
        // Crystals are checked first and taken only after the items fit, so a full bag costs
        // nothing.
        if(cost>g.crystals) return 2;
        if(!addItem(g.itemSlots,code,count,0)) return 1;
        g.crystals-=cost;
        return 0;
    }

    /** 1 fewer than count in bag slot sel, else sells them at half price, 0. */
    static int trySellItem(GameScreen g,int sel,int count)
    {
        int[] slot=g.itemSlots[sel];
        if(slot[0]==-1||slot[1]<count) return 1;
        // Half price is rounded down per piece before multiplying: price 75 gives 37 each, so 2
        // pieces give 74.
        g.crystals+=itemOf(slot[0])[3]/2*count;
        take(slot,count);
        return 0;
    }

    /** Bag slot sel to the warehouse: 1 warehouse full, else 0. */
    static int tryDeposit(GameScreen g,int count)
    {
        // The slot comes from selectedIndex.
        return moveItems(g.itemSlots[g.selectedIndex],g.storeSlots,count);
    }

    /** Warehouse slot sel to the bag: 1 bag full, else 0. */
    static int checkBagSpace(GameScreen g,int count)
    {
        return moveItems(g.storeSlots[g.selectedIndex],g.itemSlots,count);
    }

    private static int moveItems(int[] slot,int[][] to,int count)
    {
        // The enhance level moves with the items. Adding first means nothing is taken when the
        // target is full.
        if(!addItem(to,slot[0],count,slot[2])) return 1;
        take(slot,count);
        return 0;
    }

    /** The row of Tables.itemTable whose code is code. */
    static int itemIdOf(int code)
    {
        for(int i=0;i<Tables.itemTable.length;i++)
            if(Tables.itemTable[i][0]==code) return i;
        // Returns -1 when no row has this code.
        return -1;
    }

    /** Name ("+N " when enhanced), type, price and stats of slots[sel]. */
    static String describeItem(GameScreen g,int[][] slots,int sel)
    {
        int[] slot=slots[sel];
        int[] item=itemOf(slot[0]);
        String text=label(slot)+"|"+TYPES[item[2]]+" 价格"+item[3];
        if(item[2]==0) text+="|生命+"+item[4]+" 魔法+"+item[5];
        if(item[2]==1)
        {
            int[] stats=Tables.itemStats[item[1]];
            // Attack and defense grow 10% of their base per enhance level, rounded down: base 25
            // at +3 gives 25+75/10=32.
            text+="|需要等级"+stats[0]+" 攻击+"+(stats[5]+stats[5]*slot[2]/10)+" 防御+"+(stats[6]+stats[6]*slot[2]/10);
        }
        return slot[1]>1?text+"|数量"+slot[1]:text;
    }

    static void showItem(GameScreen g,int[][] slots,int sel,int value)
    {
        showDialog(g,new String[]{describeItem(g,slots,sel),"返回"},2,0);
    }

    /** 2 not equipment, 1 level too low, else wears bag slot sel in its slot, 0. */
    static int checkEquip(GameScreen g)
    {
        int[] slot=g.itemSlots[g.selectedIndex];
        int[] item=itemOf(slot[0]);
        if(item[2]!=1) return 2;
        int[] stats=Tables.itemStats[item[1]];
        // stats[0] is the level required to wear the item, and stats[1] is the worn slot it goes
        // into.
        if(g.player.level<stats[0]) return 1;
        int[] old=g.worn[stats[1]];
        g.worn[stats[1]]=new int[]{slot[0],slot[1],slot[2]};
        // A swap: the item worn before moves into the bag slot. An empty worn row leaves the bag
        // slot empty (-1).
        System.arraycopy(old,0,slot,0,3);
        // Stats are recomputed from the new worn set.
        g.player.applyItems(g.worn);
        return 0;
    }

    /** 1 unless a potion, else restores hp and sp by its values and takes one, 0. */
    static int checkItemUsable(GameScreen g)
    {
        int[] slot=g.itemSlots[g.selectedIndex];
        int[] item=itemOf(slot[0]);
        if(item[2]!=0) return 1;
        g.player.setHp(g.player.hp+item[4]);
        g.player.setSp(g.player.sp+item[5]);
        // One potion is used up per use.
        take(slot,1);
        return 0;
    }

    /** 1 without level+1 shards or (level+1)*100 crystals, else takes them and raises the enhance level, 0. */
    static int checkEnhanceCondition(GameScreen g)
    {
        int[] slot=g.itemSlots[g.selectedIndex];
        // The next level needs that many shards and a hundred crystals each: going from +2 needs 3
        // shards and 300 crystals.
        int need=slot[2]+1;
        for(int i=0;i<g.itemSlots.length;i++)
        {
            int[] s=g.itemSlots[i];
            // The first shard stack holding enough pays, and only while the crystals also suffice.
            if(s[0]!=-1&&itemOf(s[0])[2]==2&&s[1]>=need&&g.crystals>=need*100)
            {
                take(s,need);
                g.crystals-=need*100;
                slot[2]++;
                return 0;
            }
        }
        return 1;
    }

    /** The selected skill-panel row: its level, what the next point adds, the points left. */
    static String buildTitle(GameScreen g)
    {
        int row=g.selectedIndex;
        int[] stats=g.player.equipStats[row];
        if(row==3)
            return "技能 等级"+stats[0]+"|下一级消耗"+(GameData.skillTable[0][0]+(stats[0]+1)*GameData.skillTable[0][1])
                +"魔法|剩余点数"+g.player.extraB;
        String[] names={"威力","范围","重量"};
        // The next point goes to the lowest of power, range and weight. Its gain comes from
        // equipBonusTable[row][cell][0].
        int cell=lowest(stats);
        return "攻击"+(row+1)+" 威力"+stats[0]+" 范围"+stats[1]+" 重量"+stats[2]+"|下一级"+names[cell]+"+"
            +GameData.equipBonusTable[row][cell][0]+"|剩余点数"+g.player.extraB;
    }

    private static int lowest(int[] stats)
    {
        int cell=0;
        // Ties go to the earliest column: {2,1,1} picks column 1.
        for(int i=1;i<3;i++)
            if(stats[i]<stats[cell]) cell=i;
        return cell;
    }

    /** 升级: spends one point of extraB on the selected row, or says there are none; then the panel. */
    static void showPanel(GameScreen g)
    {
        AttackerUnit p=g.player;
        int row=g.selectedIndex;
        if(p.extraB<=0)
        {
            g.dialog().show(2,0,new String[]{"没有剩余的技能点","返回"},new ActionHandler[]{new CloseSkillAction(g)},g);
            return;
        }
        // The skill row raises its level in column 0, and an attack row raises its lowest column.
        p.equipStats[row][row==3?0:lowest(p.equipStats[row])]++;
        // Recomputes the player's stats at the same level, so the raised values take effect.
        p.applyLevel(p.level);
        // Attack rows and the skill row get different handlers for continuing and going back.
        g.dialog().show(2,0,new String[]{"升级成功|"+buildTitle(g),"继续升级","返回"},row<3
            ?new ActionHandler[]{new ShowPanelAction(g),new NoOpAction(g)}
            :new ActionHandler[]{new RefreshPanelAction(g),new NoOpTrainAction(g)},g);
    }

    /** The names of reward group n. */
    static void showTaskReward(GameScreen g,int n)
    {
        String text="任务奖励：";
        // Each reward name goes on its own segment after a |.
        for(int i=0;i<Tables.rewardTable[n].length;i++) text+="|"+Tables.rewardTable[n][i][0];
        showDialog(g,new String[]{text,"返回"},2,0);
    }

    /** World select: the three worlds and the final stage. */
    static void openZoneSelect(GameScreen g)
    {
        g.mode=MODE_WORLD;
        g.setSoftKeys("","");
        // The title, each world and the final stage make the lines. There is one handler fewer
        // than lines because lines[0] is the title.
        String[] lines=new String[GameData.worldNames.length+2];
        ActionHandler[] handlers=new ActionHandler[GameData.worldNames.length+1];
        lines[0]="选择世界";
        for(int i=0;i<GameData.worldNames.length;i++)
        {
            lines[i+1]=GameData.worldNames[i];
            handlers[i]=new ZoneEntryAction(g,i);
        }
        lines[lines.length-1]="最终关卡";
        // The final stage row runs ResetStateAction, not a ZoneEntryAction.
        handlers[handlers.length-1]=new ResetStateAction(g);
        g.menu().show(1,0,lines,handlers,g);
    }

    /** The zoneTable row whose spawnX is value. */
    static int findZone(int value)
    {
        for(int i=0;i<Tables.zoneTable.length;i++)
            if(Tables.zoneTable[i][0]==value) return i;
        // When no row matches, row 0 is used.
        return 0;
    }
}
