// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): starts the game for the mods as FML and the server do.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Bootstrap {
    /**
     * Fills the built-in registries, constructs each @Mod class meant for this side with its mod bus and container,
     * posts the mod bus's registration events and starts the server; with a client, the client gets its world.
     * Configs are read from gameDir/config. As FML, it loads only mods that a META-INF/neoforge.mods.toml declares.
     */
    public static MinecraftServer boot(Path gameDir, boolean client, Class<?>... mods) throws ReflectiveOperationException, IOException {
        Set<String> declared = new HashSet<>();
        for (URL url : Collections.list(Bootstrap.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> entries = new TomlParser().parse(reader).get("mods");
                entries.forEach(entry -> declared.add(entry.get("modId")));
            }
        }
        Class.forName(Items.class.getName());
        Class.forName(EntityType.class.getName());
        // One bus serves every mod here; FML gives each mod its own.
        IEventBus modBus = BusBuilder.builder().build();
        Map<String, ModContainer> containers = new HashMap<>();
        for (Class<?> mod : mods) {
            Mod info = mod.getAnnotation(Mod.class);
            if (!declared.contains(info.value())) throw new IllegalStateException("No neoforge.mods.toml declares mod " + info.value());
            if (!Arrays.asList(info.dist()).contains(client ? Dist.CLIENT : Dist.DEDICATED_SERVER)) continue;
            ModContainer container = containers.computeIfAbsent(info.value(), id -> new ModContainer(id, gameDir));
            Constructor<?> constructor = mod.getConstructors()[0];
            // Non-bus parameters all get the container; FML also supplies a Dist parameter.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus : container).toArray());
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterGameTestsEvent());
        MinecraftServer server = new MinecraftServer();
        if (client) Minecraft.getInstance().level = new Level(null, true);
        return server;
    }
}
