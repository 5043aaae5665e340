package unnamed;

/**
 * Base of everything placed on the map: the reach and patrol range and the AI chances (out of
 * 10000) that the spawn code sets and the enemies read.
 */
public abstract class ActorBase
{
    /**
     * enterStage fills hitRange from GameData.charInfo column 3.
     */
    int hitRange,baseRange;
    /**
     * The patrol limits are in pixels, worked from the map scroll limits around the spawn spot
     * times 16.
     */
    int patrolLeft,patrolRight;
    /**
     * enterStage copies these from GameData.charInfo columns 7 to 10.
     */
    int wanderChance,chaseChance,attackChance,skillChance;
}
