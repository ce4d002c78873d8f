package dev.brimerel.oathledger;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Bootstrap;
import net.minecraft.server.players.PlayerList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnknownTargetTest {
    @Test
    void anEntityTypeMissingFromTheRegistryMakesTheJoinFail(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/oathledger-common.toml"), "targets = [\"minecraft:unicorn|Unicorn|Follow the rainbow.\"]\n");
        PlayerList players = Bootstrap.boot(gameDir, false, OathLedger.class).getPlayerList();
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> players.join("Alex"));
        assertTrue(error.getMessage().startsWith("Unknown oathledger target"), error.getMessage());
    }
}
