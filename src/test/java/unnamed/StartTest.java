package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTestBase
{
    @Test
    public void startReachesWorldSelect() throws Exception
    {
        GameScreen g=start();
        assertEquals(GameScreen.MODE_WORLD,g.mode);
        assertTrue(g.menu.open);
        assertArrayEquals(new String[]{"选择世界","正面世界","反面世界","镜中世界","最终关卡"},g.menu.lines);
    }
}
