package unnamed;

/**
 * Item, zone reward and reward group tables.
 */
public interface Tables
{
	// {code, subIndex, type (0 potion, 1 equipment, 2 shard), price, hp, sp}
	int[][] itemTable = {
		{100, 0, 0, 10, 50, 0},
		{101, 1, 0, 10, 0, 30},
		{200, 0, 1, 100, 0, 0},
		{201, 1, 1, 80, 0, 0},
		{202, 2, 1, 500, 0, 0},
		{203, 3, 1, 60, 0, 0},
		{300, 0, 2, 20, 0, 0}
	};
	// itemValues[type][subIndex][0] is the name
	String[][][] itemValues = {
		{{"红药水"}, {"蓝药水"}},
		{{"铁剑"}, {"皮甲"}, {"精钢剑"}, {"布靴"}},
		{{"精魄碎片"}}
	};
	// per equipment subIndex: 0 required level, 1 worn slot, 2-4 unused, 5 attack, 6 defense,
	// 7 hit width, 8 hit height, 9 strength, 10 agility, 11 dexterity, 12 constitution, 13 extra,
	// 14 hp regen, 15 hp regen %, 16 sp regen, 17 sp regen %
	int[][] itemStats = {
		{1, 0, 0, 0, 0, 10, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0},
		{1, 1, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 0},
		{10, 0, 0, 0, 0, 30, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0},
		{1, 2, 0, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 0, 0, 1, 0}
	};
	// {spawnX, rewardItem, rewardGroup}: the first clear of a stage gives the item
	int[][] zoneTable = {
		{1, 0, 0}, {2, 0, 0}, {3, 0, 1}, {4, 0, 2}, {5, 1, 0}, {6, 0, 1}, {7, 0, 2}, {8, 0, 0},
		{9, 0, 1}, {10, 0, 2}, {11, 1, 0}, {12, 0, 1}, {13, 0, 2}, {14, 0, 0}, {15, 0, 1}, {16, 0, 2},
		{17, 1, 0}, {18, 0, 1}, {19, 0, 2}, {20, 0, 0}, {21, 0, 1}, {22, 0, 2}, {23, 1, 0}, {24, 0, 1},
		{25, 0, 2}, {26, 0, 0}, {27, 0, 1}, {28, 0, 2}, {29, 1, 0}, {30, 0, 1}, {31, 0, 2}, {32, 0, 1}
	};
	// rewardTable[group][i] = {name, item code, count}
	String[][][] rewardTable = {
		{{"红药水×5", "100", "5"}, {"精魄碎片×3", "300", "3"}},
		{{"铁剑", "200", "1"}},
		{{"蓝药水×5", "101", "5"}},
		{}
	};
}
