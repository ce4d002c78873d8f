// Stand-in for the host (NeoForge 21.1): mods register their payloads' codecs and handlers.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /**
     * This stub ignores the version; NeoForge uses it to match client and server.
     */
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
