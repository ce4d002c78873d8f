// Stand-in for the host (Minecraft 1.21.1): what one game test works with and reports through.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    boolean succeeded;

    GameTestHelper(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void succeed() { succeeded = true; }
}
