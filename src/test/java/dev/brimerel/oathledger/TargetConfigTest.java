/*
 * Writes a targets list that mixes valid and malformed entries into the common config, boots the
 * mod and checks that only the valid entries become ledger pages, in file order, each with its id,
 * name and clue.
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

class TargetConfigTest {
    @Test
    void validEntriesOfTheConfigFileBecomeTheLedgerPagesInOrder(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // Entries are pipe-separated; the zombie line's four fields are accepted while the
        // ravager's five are not, and each dropped line's clue states why it is rejected.
        Files.writeString(gameDir.resolve("config/oathledger-common.toml"), """
                targets = [
                    "minecraft:warden|Warden|Listen for the heartbeat.",
                    "Not An Id|Bad|Dropped: the id is invalid.",
                    "minecraft:evoker||Dropped: the name is blank.",
                    "minecraft:unicorn|Unicorn|Dropped: no entity type has the id.",
                    "minecraft:zombie|Gatekeeper|By the gate.|Gatekeeper",
                    "minecraft:ravager|Ravager|Dropped: one field too many.|x|y",
                ]
                """);
        ServerPlayer player = Bootstrap.boot(gameDir, false, OathLedger.class).getPlayerList().join("Alex");
        // Each page is flattened to "id name / clue" so the whole result compares as one ordered
        // list.
        List<String> pages = OathLedger.bookPayload(player).entries().stream()
                .map(e -> e.entityId() + " " + e.name().getString() + " / " + e.clue().getString()).toList();
        assertEquals(List.of("minecraft:warden Warden / Listen for the heartbeat.", "minecraft:zombie Gatekeeper / By the gate."), pages);
    }
}
