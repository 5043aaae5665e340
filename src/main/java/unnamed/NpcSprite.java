/*
 * Loads a numbered NPC's sprite definition and image from paths built from the id, then returns
 * the fighter to a starting state at the origin with jump, idle and attack state cleared.
 */
package unnamed;

public final class NpcSprite extends Fighter
{
    public final void loadCharacter(int id)
    {
        charId = id;
        String path = new StringBuffer()
            .append("/character/npc_")
            .append(id)
            .append(".sprite")
            .toString();
        String imagePath = new StringBuffer()
            .append("/character/npc_")
            .append(id)
            .append(".png")
            .toString();
        sprite = new Sprite(path, imagePath);
        setState(0);
        needsRedraw = true;
        setAnimation(spriteOffset, canJump);
        moveTo(0, 0);
        jumpPhase = 0;
        idleCounter = 0;
        attackReady = true;
    }
}
