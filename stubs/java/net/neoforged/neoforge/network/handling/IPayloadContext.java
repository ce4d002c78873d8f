// Stand-in for the host (NeoForge 21.1): where a payload was received; the mod asks nothing of it.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
