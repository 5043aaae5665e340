/*
 * Holds the game's fixed data as tables that other code indexes by world, region, character,
 * state, attack or effect number. Nothing here computes, so nothing checks the size and
 * cross-reference rules when a table is edited. Most tables are parallel: the character tables
 * have fifteen entries, stateTable and stateFlags seventeen, spawnTable and levelRanges
 * thirty-three, and worldNames, regionCounts and minLevels three. Rows within a table are not
 * always the same length, so readers must index within each row's own size. jumpStepTable lists
 * sixteen steps from -16 to -1 that sum to -136. equipBonusTable keeps one-value cells for attack
 * animIds 0 to 2, the animIds of stateTable's combo rows 8 to 10.
 */
package unnamed;

/**
 * Static level, spawn, character, state, animation and skill tables shared through interface
 * constants; every field is implicitly public, static and final, but the arrays themselves remain
 * mutable.
 */
public interface GameData {
	// arrays, indices and configuration data
	String[] worldNames = {"正面世界", "反面世界", "镜中世界"};
	/**
	 * Three entries, matching the three rows that each region of levelSpawns has.
	 */
	String[] timeNames = {"黎明", "黄昏", "午夜"};
	/**
	 * The first three groups of levelSpawns hold 4, 3 and 3 regions, matching these counts. Its
	 * fourth group, with a single region, has no entry here or in worldNames.
	 */
	int[] regionCounts = {4, 3, 3};
	/**
	 * The level needed to enter each world, parallel to worldNames and regionCounts.
	 */
	int[] minLevels = {0, 10, 20};
	/**
	 * Indexed as [group][region][row][column]. The first value of each row runs from 2 to 31 in
	 * order across the first three groups and is 32 in the fourth, so every one falls within the
	 * 33 rows that spawnTable and levelRanges each hold. The second value goes from 1 to 82. After
	 * four leading values, each row has 4 to 10 more, so readers must use each row's own length.
	 */
	int[][][][] levelSpawns = {
		{
			{
				{ 2, 1, 1, 1, 8, 1, 2, 3, 5 },
				{ 3, 3, 2, 1, 8, 1, 2, 3, 5 },
				{ 4, 5, 3, 1, 8, 1, 2, 3, 5 }
			},
			{
				{ 5, 10, 1, 1, 9, 2, 3, 5 },
				{ 6, 12, 2, 1, 9, 2, 3, 5 },
				{ 7, 14, 3, 1, 9, 2, 3, 5 }
			},
			{
				{ 8, 15, 1, 1, 10, 2, 9, 12 },
				{ 9, 17, 2, 1, 10, 2, 9, 12 },
				{ 10, 19, 3, 1, 10, 2, 9, 12 }
			},
			{
				{ 11, 21, 1, 1, 7, 9, 3, 10, 5 },
				{ 12, 23, 2, 1, 7, 9, 3, 10, 5 },
				{ 13, 25, 3, 2, 7, 9, 3, 10, 5 }
			}
		},
		{
			{
				{ 14, 30, 2, 1, 12, 9, 6, 14 },
				{ 15, 35, 3, 1, 12, 9, 6, 14 },
				{ 16, 39, 3, 2, 12, 9, 6, 14 }
			},
			{
				{ 17, 38, 2, 1, 8, 2, 6, 10, 14 },
				{ 18, 41, 3, 1, 8, 2, 6, 10, 14 },
				{ 19, 44, 3, 2, 8, 2, 6, 10, 14 }
			},
			{
				{ 20, 45, 2, 1, 7, 2, 3, 9, 5, 10, 12 },
				{ 21, 48, 3, 1, 7, 2, 3, 9, 5, 10, 12 },
				{ 22, 52, 4, 2, 7, 2, 3, 9, 5, 10, 12 }
			}
		},
		{
			{
				{ 23, 60, 3, 1, 4, 3, 9, 14, 12 },
				{ 24, 61, 3, 2, 4, 3, 9, 14, 12 },
				{ 25, 62, 4, 2, 4, 3, 9, 14, 12 }
			},
			{
				{ 26, 70, 3, 1, 6, 9, 3, 14, 5 },
				{ 27, 71, 3, 2, 6, 9, 3, 14, 5 },
				{ 28, 72, 4, 2, 6, 9, 3, 14, 5 }
			},
			{
				{ 29, 80, 3, 1, 8, 2, 5, 9, 10, 11, 12, 14 },
				{ 30, 81, 3, 3, 8, 2, 4, 5, 9, 10, 11, 12, 14 },
				{ 31, 82, 4, 3, 8, 2, 4, 5, 7, 9, 10, 11, 12, 14 }
			}
		},
		{
			{
				{ 32, 82, 4, 3, 9, 1, 2, 3, 5 },
				{ 32, 82, 4, 3, 9, 1, 2, 3, 5 },
				{ 32, 82, 4, 3, 9, 1, 2, 3, 5 }
			}
		}
	};
	/**
	 * 33 entries. Entries 0 to 4 and 32 hold five-value rows, while entries 5 to 31 hold two-value
	 * rows, so code reading past the second value must check the row length. Entries 1 to 4 each
	 * end with the row {7, 0, 0, 0, 0}. In entries 8 to 31 the first value is the same in every
	 * row of an entry.
	 */
	int[][][] spawnTable = {
		{ // 0
			{ 0, 0, 1, 3, 0 }
		},
		{ // 1
			{ 7, 1, 1, 3, 0 },
			{ 7, 2, 1, 3, 0 },
			{ 7, 0, 0, 0, 0 }
		},
		{ // 2
			{ 7, 1, 1, 3, 0 },
			{ 7, 2, 1, 3, 0 },
			{ 7, 1, 1, 3, 0 },
			{ 7, 0, 0, 0, 0 }
		},
		{ // 3
			{ 7, 1, 1, 3, 0 },
			{ 7, 1, 1, 3, 0 },
			{ 7, 3, 2, 0, 3 },
			{ 7, 3, 2, 0, 3 },
			{ 7, 1, 1, 3, 0 },
			{ 7, 0, 0, 0, 0 }
		},
		{ // 4
			{ 7, 1, 1, 3, 0 },
			{ 7, 4, 2, 0, 3 },
			{ 7, 1, 1, 3, 0 },
			{ 7, 3, 2, 0, 3 },
			{ 7, 2, 1, 3, 0 },
			{ 7, 1, 1, 3, 0 },
			{ 7, 0, 0, 0, 0 }
		},
		{ // 5
			{ 2, 0 },
			{ 2, 3 },
			{ 3, 0 },
			{ 2, 4 }
		},
		{ // 6
			{ 2, 0 },
			{ 2, 1 },
			{ 3, 0 },
			{ 2, 2 },
			{ 2, 0 },
			{ 2, 4 }
		},
		{ // 7
			{ 2, 0 },
			{ 2, 1 },
			{ 3, 0 },
			{ 2, 3 },
			{ 3, 0 },
			{ 2, 2 },
			{ 3, 0 },
			{ 3, 0 },
			{ 2, 4 }
		},
		{ // 8
			{ 10, 1 },
			{ 10, 1 },
			{ 10, 3 },
			{ 10, 1 },
			{ 10, 3 },
			{ 10, 0 }
		},
		{ // 9
			{ 10, 1 },
			{ 10, 2 },
			{ 10, 1 },
			{ 10, 3 },
			{ 10, 1 },
			{ 10, 1 },
			{ 10, 0 }
		},
		{ // 10
			{ 10, 1 },
			{ 10, 3 },
			{ 10, 2 },
			{ 10, 1 },
			{ 10, 4 },
			{ 10, 1 },
			{ 10, 0 }
		},
		{ // 11
			{ 6, 0 },
			{ 6, 1 },
			{ 6, 1 },
			{ 6, 3 },
			{ 6, 0 },
			{ 6, 4 }
		},
		{ // 12
			{ 6, 0 },
			{ 6, 3 },
			{ 6, 1 },
			{ 6, 3 },
			{ 6, 1 },
			{ 6, 0 },
			{ 6, 4 }
		},
		{ // 13
			{ 6, 0 },
			{ 6, 1 },
			{ 6, 3 },
			{ 6, 0 },
			{ 6, 2 },
			{ 6, 0 },
			{ 6, 0 },
			{ 6, 4 }
		},
		{ // 14
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 0 }
		},
		{ // 15
			{ 4, 1 },
			{ 4, 2 },
			{ 4, 2 },
			{ 4, 1 },
			{ 4, 2 },
			{ 4, 2 },
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 0 }
		},
		{ // 16
			{ 4, 3 },
			{ 4, 2 },
			{ 4, 1 },
			{ 4, 3 },
			{ 4, 2 },
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 1 },
			{ 4, 0 }
		},
		{ // 17
			{ 5, 0 },
			{ 5, 1 },
			{ 5, 1 },
			{ 5, 0 },
			{ 5, 1 },
			{ 5, 1 },
			{ 5, 4 }
		},
		{ // 18
			{ 5, 0 },
			{ 5, 1 },
			{ 5, 2 },
			{ 5, 2 },
			{ 5, 2 },
			{ 5, 4 }
		},
		{ // 19
			{ 5, 0 },
			{ 5, 1 },
			{ 5, 2 },
			{ 5, 2 },
			{ 5, 2 },
			{ 5, 2 },
			{ 5, 3 },
			{ 5, 0 },
			{ 5, 4 }
		},
		{ // 20
			{ 9, 2 },
			{ 9, 1 },
			{ 9, 4 },
			{ 9, 1 },
			{ 9, 0 }
		},
		{ // 21
			{ 9, 3 },
			{ 9, 2 },
			{ 9, 2 },
			{ 9, 1 },
			{ 9, 0 }
		},
		{ // 22
			{ 9, 4 },
			{ 9, 1 },
			{ 9, 3 },
			{ 9, 2 },
			{ 9, 3 },
			{ 9, 3 },
			{ 9, 0 }
		},
		{ // 23
			{ 8, 0 },
			{ 8, 3 },
			{ 8, 0 },
			{ 8, 3 },
			{ 8, 0 },
			{ 8, 0 },
			{ 8, 4 }
		},
		{ // 24
			{ 8, 0 },
			{ 8, 1 },
			{ 8, 0 },
			{ 8, 0 },
			{ 8, 0 },
			{ 8, 2 },
			{ 8, 0 },
			{ 8, 4 }
		},
		{ // 25
			{ 8, 0 },
			{ 8, 1 },
			{ 8, 3 },
			{ 8, 0 },
			{ 8, 2 },
			{ 8, 0 },
			{ 8, 0 },
			{ 8, 4 }
		},
		{ // 26
			{ 11, 3 },
			{ 11, 4 },
			{ 11, 1 },
			{ 11, 4 },
			{ 11, 3 },
			{ 11, 0 }
		},
		{ // 27
			{ 11, 3 },
			{ 11, 1 },
			{ 11, 2 },
			{ 11, 3 },
			{ 11, 1 },
			{ 11, 3 },
			{ 11, 0 }
		},
		{ // 28
			{ 11, 3 },
			{ 11, 1 },
			{ 11, 2 },
			{ 11, 3 },
			{ 11, 3 },
			{ 11, 4 },
			{ 11, 3 },
			{ 11, 0 }
		},
		{ // 29
			{ 7, 1 },
			{ 7, 2 },
			{ 7, 1 },
			{ 7, 0 }
		},
		{ // 30
			{ 7, 1 },
			{ 7, 1 },
			{ 7, 3 },
			{ 7, 3 },
			{ 7, 1 },
			{ 7, 0 }
		},
		{ // 31
			{ 7, 1 },
			{ 7, 2 },
			{ 7, 3 },
			{ 7, 4 },
			{ 7, 1 },
			{ 7, 0 }
		},
		{ // 32
			{ 7, 5, 0, 0, 0 }
		}
	};
	/**
	 * 33 pairs, as many rows as spawnTable. In every pair the first value is at most the second,
	 * and three pairs are a single value repeated: 100, 1 and 50.
	 */
	int[][] levelRanges = {
			{100, 100},
			{1, 1},
			{1, 10},
			{11, 20},
			{21, 30},
			{10, 14},
			{12, 17},
			{14, 21},
			{11, 20},
			{13, 24},
			{15, 27},
			{22, 30},
			{24, 33},
			{26, 36},
			{31, 39},
			{35, 44},
			{39, 48},
			{39, 45},
			{43, 51},
			{47, 58},
			{45, 60},
			{50, 67},
			{56, 75},
			{60, 81},
			{73, 92},
			{85, 103},
			{75, 89},
			{82, 99},
			{98, 113},
			{90, 100},
			{100, 120},
			{120, 150},
			{50, 50}
	};
	/**
	 * Three rows whose first value equals the row index and whose last value is 17 in each.
	 */
	int[][] thresholds = {
			{0, 29, 17},
			{1, 46, 17},
			{2, 13, 17}
	};
	/**
	 * Four one-value rows, 2, 4, 6 and 8, paired by position with the four rows of steps below.
	 */
	int[][] indexes = {
			{2},
			{4},
			{6},
			{8}
	};
	/**
	 * Values 22 to 25, one per row, in step with indexes above.
	 */
	int[][] steps = {
			{22},
			{23},
			{24},
			{25}
	};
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
	/**
	 * Fifteen names, one per charInfo row. In charInfo the first column equals the row index in
	 * all fifteen rows. Row 0 has every chance set to 0, so a "roll < chance" test can pass for it
	 * only if the roll is negative.
	 */
	String[] charNames = {"勇者", "小妖", "山贼", "石像", "幽灵", "狼人", "骷髅", "魔蝠", "树精", "火灵", "冰魔", "自爆虫", "巨人", "魔将", "爆弹怪"};
	/**
	 * Like the three tables after it, this holds fifteen values indexed by the same character
	 * number as charNames. For example, index 12 gives base HP 80, 6 HP per level, base SP 80 and
	 * 4 SP per level.
	 */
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
	/**
	 * Same 15 by 6 shape as attackSpriteMap, with columns indexed by stateTable's attackIndex
	 * column, whose values run 0 to 5. Every attackSpriteMap row is {0, 0, 0, 0, 0, 1}, read as
	 * file*100+entry: 0 is file 0 entry 0, and 1 is file 0 entry 1. Here only attackIndex 5 has a
	 * value other than -1.
	 */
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
	/**
	 * One entry, parallel to skillTable's single row. That row's animId 3 and attackIndex 5 match
	 * stateTable row 13, the skill state, which stateFlags marks unhittable along with rows 15 and
	 * 16. animTable's only row is also keyed to animId 3 and uses effect 0, whose three 8 by 8
	 * frames in effectRects step 8 pixels along x.
	 */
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
