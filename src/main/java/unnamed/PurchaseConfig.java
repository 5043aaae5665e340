package unnamed;

/**
 * Each item's row index is shared across purchaseFlags, purchaseInfo and purchaseDescriptions, so
 * the three tables must stay in the same order and length.
 */
public interface PurchaseConfig
{
    // [item] [price in yuan, repeatable flag (0 = one-time purchase)]
    int[][] purchaseFlags = {
        {2, 0},  // Item 0: unlock all levels - one-time purchase
        {2, 1},  // Item 1: 100K crystals - repeatable
        {2, 1},  // Item 2: 20 soul shards - repeatable
        {2, 1},  // Item 3: double exp - repeatable
        {2, 1},  // Item 4: double drop rate - repeatable
        {2, 1},  // Item 5: revive in place - repeatable
    };

    // [item] [purchase key, intro text, success text]
    String[][] purchaseInfo = {
        {"_payOnce", "仅需2元，永久开启全部关卡，体验更多精彩！", "成功开启全部关卡，点击确定继续游戏"},
        {"_buyMoney", "仅需2元，获得10万晶石游戏币，体验游戏更多精彩！", "成功获得10万晶石，点击确定继续游戏"},
        {
            "_buyItem",
            "仅需2元，就能获得20颗精魄碎片，用于强化装备，让你拥有更强力的装备，体验更多精彩！",
            "成功获得20颗精魄碎片，点击确定继续游戏"
        },
        {
            "_buyExp",
            "仅需2元，开启双倍经验，体验更爽快的打怪和飞速的升级！",
            "成功开启双倍经验，点击确定继续游戏"
        },
        {
            "_buyDrop",
            "仅需2元，开启双倍掉宝率，获得更高级的装备，体验更多精彩！",
            "成功开启双倍掉宝率,点击确定继续游戏"
        },
        {
            "_buyLife",
            "仅需2元，原地满状态复活，体验更多游戏精彩！",
            "成功原地复活，点击确定继续游戏"
        }
    };

    // Purchase descriptions (indexed by item)
    String[][] purchaseDescriptions = {
        {"仅需2元，永久开启全部关卡，体验更多精彩！"},
        {"仅需2元，获得10万晶石游戏币，体验游戏更多精彩！"},
        {"仅需2元，就能获得20颗精魄碎片，用于强化装备，让你拥有更强力的装备，体验更多精彩！"},
        {"仅需2元，开启双倍经验，体验更爽快的打怪和飞速的升级！"},
        {"仅需2元，开启双倍掉宝率，获得更高级的装备，体验更多精彩！"},
        {"仅需2元，原地满状态复活，体验更多游戏精彩！"}
    };
}
