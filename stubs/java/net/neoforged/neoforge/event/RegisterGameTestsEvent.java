// Stand-in for the host (NeoForge 21.1): mods name the classes that hold their game tests.
package net.neoforged.neoforge.event;

import net.minecraft.gametest.framework.GameTestRunner;
import net.neoforged.bus.api.Event;

public class RegisterGameTestsEvent extends Event {
    public void register(Class<?> testHolder) { GameTestRunner.register(testHolder); }
}
