/*
 * Registers a handler that opens a LedgerScreen for each received BookPayload, ignoring payloads
 * that arrive while no world is loaded.
 */
package dev.brimerel.oathledger.client;

import dev.brimerel.oathledger.BookPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

/** Client-only screen setup keeps dedicated servers from loading GUI classes. */
@Mod(value = "oathledger", dist = Dist.CLIENT)
public final class OathLedgerClient {
    public OathLedgerClient() {
        BookPayload.setClientHandler(book -> {
            if (Minecraft.getInstance().level != null) {
                Minecraft.getInstance().setScreen(new LedgerScreen(book));
            }
        });
    }
}
