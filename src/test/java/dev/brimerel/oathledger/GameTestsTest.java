/*
 * Boots a server with the mod, then wraps each registered game test in a JUnit dynamic test named
 * after its method and run against the overworld.
 */
package dev.brimerel.oathledger;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod's own game tests (OathLedgerTests) on the stand-in host, each as its own test. */
class GameTestsTest {
    @TestFactory
    Stream<DynamicTest> oathLedgerGameTests(@TempDir Path gameDir) throws Exception {
        System.setProperty("oathledger.tests", "true");
        MinecraftServer server = Bootstrap.boot(gameDir, false, OathLedger.class);
        // Each dynamic test runs only when JUnit executes it, and it fails through the
        // GameTestAssertException that GameTestRunner.run throws.
        return GameTestRunner.tests().stream()
                .map(test -> DynamicTest.dynamicTest(test.getName(), () -> GameTestRunner.run(test, server.overworld())));
    }
}
