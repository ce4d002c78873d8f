// Stand-in for the host (Minecraft 1.21.1): a game test's failed assertion.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }

    GameTestAssertException(String message, Throwable cause) { super(message, cause); }
}
