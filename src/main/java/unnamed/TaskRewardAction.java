package unnamed;

// 用于查看领取任务的奖励
final class TaskRewardAction implements ActionHandler
{
    private final GameScreen    game;
    
    TaskRewardAction(final GameScreen game) {
        this.game = game;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        // handled is set before either branch, so the notice counts as handling the click as well.
        clickEvent.handled = true;
        // Column 1 of the current chapter/stage/step entry is the reward id used to index
        // Tables.rewardTable.
        final int n = this.game.taskTable[this.game.taskChapter][this.game.taskStage][this.game.taskStep][1];
        // A reward row with zero entries means the task gives no items, so a notice is shown
        // instead.
        if (Tables.rewardTable[n].length > 0) {
            // n must index a row of Tables.rewardTable; the length check above already throws
            // otherwise.
            GameScreen.showTaskReward(this.game, n);
        }
        else {
            GameScreen.showDialog(this.game, new String[] { "这个任务没有提供道具奖励", "返回" }, 2, 0);
        }
    }
}
