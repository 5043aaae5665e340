package unnamed;

/**
 * Character, state, animation and skill tables.
 */
public interface GameData2
{
	// {id, spriteFile, imageFile, hitRange, chaseDistance(weight), moveSpeed, jumpSpeed,
	//  wanderChance, chaseChance, attackChance, skillChance}; chances out of 10000
	int[][] charInfo = {
		{0, 0, 0, 24, 0, 4, 8, 0, 0, 0, 0},
		{1, 0, 1, 20, 80, 2, 4, 300, 300, 600, 0},
		{2, 0, 1, 22, 100, 2, 4, 300, 400, 700, 50},
		{3, 0, 1, 24, 100, 1, 4, 200, 400, 800, 50},
		{4, 0, 1, 24, 120, 2, 4, 300, 500, 800, 100},
		{5, 0, 1, 26, 120, 3, 4, 400, 500, 900, 100},
		{6, 0, 1, 24, 140, 2, 4, 300, 600, 900, 100},
		{7, 0, 1, 24, 120, 2, 3, 400, 500, 800, 100},
		{8, 0, 1, 28, 140, 2, 4, 300, 600, 1000, 150},
		{9, 0, 1, 28, 160, 3, 4, 400, 600, 1000, 150},
		{10, 0, 1, 30, 160, 2, 4, 300, 700, 1100, 200},
		{11, 0, 1, 20, 200, 3, 4, 500, 800, 300, 300},
		{12, 0, 1, 32, 160, 2, 4, 300, 700, 1200, 200},
		{13, 0, 1, 32, 180, 3, 4, 400, 800, 1200, 250},
		{14, 0, 1, 20, 200, 3, 4, 500, 800, 300, 300}
	};
	String[] charNames = {"勇者", "小妖", "山贼", "石像", "幽灵", "狼人", "骷髅", "魔蝠", "树精", "火灵", "冰魔", "自爆虫", "巨人", "魔将", "爆弹怪"};
	int[] baseHpTable = {100, 20, 30, 40, 30, 40, 40, 30, 50, 40, 50, 20, 80, 90, 20};
	int[] baseSpTable = {50, 50, 50, 50, 60, 60, 60, 60, 70, 70, 70, 50, 80, 90, 50};
	int[] hpPerLevel = {10, 2, 3, 4, 3, 4, 4, 3, 5, 4, 5, 2, 6, 6, 2};
	int[] spPerLevel = {5, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 2, 4, 4, 2};
	/**
	 * Per state {sprite entry, next state or -1, animId, attackIndex or -1}: 0 idle, 1 walk, 2
	 * rise, 3 fall, 4 land, 5 run, 6 guard, 7 crouch, 8-10 combo, 11 air attack, 12 guard attack,
	 * 13 skill, 14 hurt, 15 dying, 16 dash.
	 */
	int[][] stateTable = {
		{0, -1, -1, -1}, {1, -1, -1, -1}, {2, -1, -1, -1}, {2, -1, -1, -1},
		{3, 0, -1, -1}, {1, -1, -1, -1}, {3, -1, 4, -1}, {3, -1, -1, -1},
		{4, 0, 0, 0}, {5, 0, 1, 1}, {6, 0, 2, 2}, {7, 3, 0, 3},
		{5, 0, 1, 4}, {8, 0, 3, 5}, {9, -1, -1, -1}, {10, -1, -1, -1}, {1, 0, -1, -1}
	};
	// {loop, attackMode, canWalk, canTurn, canJump, canGuard, canCharge, unhittable}
	boolean[][] stateFlags = {
		{true, true, true, true, true, true, false, false},
		{true, true, true, true, true, true, false, false},
		{true, true, true, true, false, false, false, false},
		{true, true, true, true, false, false, false, false},
		{false, true, true, true, true, true, false, false},
		{true, true, true, true, true, true, false, false},
		{true, true, false, false, false, true, true, false},
		{true, true, false, true, true, true, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, true},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, true},
		{false, false, false, false, false, false, false, true}
	};
	// per character and attackIndex: effect file*100+entry, or -1
	int[][] attackSpriteMap = {
		{0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1},
		{0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1},
		{0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 0, 1}
	};
	int[][] guardSpriteMap = {
		{-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0},
		{-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0},
		{-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}, {-1, -1, -1, -1, -1, 0}
	};
	// {animId, trigger frame, effect, dx, dy, w, h, count}
	int[][] animTable = {{3, 1, 0, 8, -30, 30, 20, 6}};
	// effectRects[effect][frame] = {x, y, w, h} in /effect/l<effect>.png
	int[][][] effectRects = {{{0, 0, 8, 8}, {8, 0, 8, 8}, {16, 0, 8, 8}}};
	// {baseCost, costPerLevel, sprite entry, animId, attackIndex}
	int[][] skillTable = {{20, 5, 8, 3, 5}};
	int[] skillCooldowns = {60};
	// per attack animId, per equipStats cell (power %, range, weight), the gain per level
	int[][][] equipBonusTable = {
		{{10}, {2}, {10}},
		{{10}, {2}, {10}},
		{{15}, {3}, {20}}
	};
	// jump steps, negative, largest first
	int[] jumpStepTable = {-16, -15, -14, -13, -12, -11, -10, -9, -8, -7, -6, -5, -4, -3, -2, -1};
}
