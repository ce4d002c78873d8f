/*
 * Checks that a config whose targets list is empty still gives the ledger the six default bosses
 * as its pages, in a fixed order.
 */
package dev.brimerel.oathledger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmptyTargetsTest {
    @Test
    void anEmptyTargetListInTheConfigFileLeavesTheDefaultBosses(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The key is present but holds no entries; the assertion below expects this to fall back
        // to the defaults rather than leave the book empty.
        Files.writeString(gameDir.resolve("config/oathledger-common.toml"), "targets = []\n");
        ServerPlayer player = Bootstrap.boot(gameDir, false, OathLedger.class).getPlayerList().join("Alex");
        assertEquals(List.of("minecraft:elder_guardian", "minecraft:evoker", "minecraft:ravager", "minecraft:warden", "minecraft:wither",
                "minecraft:ender_dragon"), OathLedger.bookPayload(player).entries().stream().map(e -> e.entityId().toString()).toList());
    }
}
