/*
 * Boots a server with the mod's client class, kills an Elder Guardian as the player and opens the
 * ledger by using the starter book, then pages through the screen with keys, buttons and the
 * wheel. The helpers render the open screen into a new GuiGraphics and join its recorded texts
 * with newlines, so each check matches a page counter, a title or a ~~struck~~ line.
 */
package dev.brimerel.oathledger;

import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brimerel.oathledger.client.LedgerScreen;
import dev.brimerel.oathledger.client.OathLedgerClient;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LedgerScreenTest {
    private static final Minecraft CLIENT = Minecraft.getInstance();

    private static GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        // Reset before each render so the Elder Guardian check sees only what the latest frame
        // drew, not an entity left from an earlier page.
        CLIENT.getEntityRenderDispatcher().rendered = null;
        CLIENT.screen.render(graphics, 0, 0, 0);
        return graphics;
    }

    private static String shown() { return render().texts.stream().map(GuiGraphics.Text::text).collect(joining("\n")); }

    private static void click(String label) {
        // Clicks one pixel inside the label's recorded position; orElseThrow fails the test when
        // no drawn text equals the label exactly.
        GuiGraphics.Text button = render().texts.stream().filter(t -> t.text().equals(label)).findFirst().orElseThrow();
        CLIENT.screen.mouseClicked(button.x() + 1, button.y() + 1, 0);
    }

    @Test
    void usingTheLedgerOpensTheScreenThatTurnsItsPages(@TempDir Path gameDir) throws Exception {
        ServerPlayer player = Bootstrap.boot(gameDir, true, OathLedger.class, OathLedgerClient.class).getPlayerList().join("Alex");
        ServerLevel level = player.server.overworld();
        // The damage is far above the boss's health and counts as a player attack, so the test can
        // later expect this boss to be marked completed.
        EntityType.ELDER_GUARDIAN.create(level).hurt(level.damageSources().playerAttack(player), 1000);
        player.setItemInHand(InteractionHand.MAIN_HAND, player.getInventory().getItem(OathLedger.STARTER_BOOK_SLOT));
        player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(level, player, InteractionHand.MAIN_HAND);

        assertInstanceOf(LedgerScreen.class, CLIENT.screen);
        // Seven pages are the overview plus one per default boss, and the single kill counts as
        // one of the six oaths.
        assertTrue(shown().contains("1 / 7\nOverview\nOaths fulfilled: 1 / 6"), shown());
        CLIENT.screen.keyPressed(263, 0, 0);
        assertTrue(shown().contains("1 / 7"), "Turning stops at the first page");

        CLIENT.screen.keyPressed(262, 0, 0);
        String completed = shown();
        assertTrue(completed.contains("2 / 7\n~~Elder Guardian~~\n~~Defeat Elder Guardian.~~"), completed);
        assertTrue(completed.contains("~~Clue: Beneath the tides") && completed.contains("✔ Completed"), completed);
        render();
        // Page 2 draws its boss, so the dispatcher's last drawn entity must be an Elder Guardian.
        assertEquals(EntityType.ELDER_GUARDIAN, CLIENT.getEntityRenderDispatcher().rendered.getType());

        CLIENT.screen.keyPressed(267, 0, 0);
        String open = shown();
        assertTrue(open.contains("3 / 7\nEvoker\nDefeat Evoker.") && !open.contains("Completed"), open);
        click(">");
        assertTrue(shown().contains("4 / 7\nRavager"), shown());
        // A downward scroll, vertical -1, moves one page forward.
        CLIENT.screen.mouseScrolled(0, 0, 0, -1);
        assertTrue(shown().contains("5 / 7\nWarden"), shown());
        // From page 5, two presses reach page 7, and the third checks that turning stops there.
        for (int i = 0; i < 3; i++) CLIENT.screen.keyPressed(262, 0, 0);
        assertTrue(shown().contains("7 / 7\nEnder Dragon"), "Turning stops at the last page");
        click("<");
        assertTrue(shown().contains("6 / 7\nWither"), shown());

        click("Done");
        assertNull(CLIENT.screen);
    }
}
