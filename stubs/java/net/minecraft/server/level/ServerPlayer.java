// Stand-in for the host (Minecraft 1.21.1): a player on the server, with game mode and chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** The chat messages this player has been shown. */
    public final List<Component> chat = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public GameType gameMode() { return gameMode; }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        // Adventure mode also gets mayfly here; in Minecraft only creative and spectator may fly.
        getAbilities().mayfly = mode != GameType.SURVIVAL;
        getAbilities().flying &= getAbilities().mayfly;
        return true;
    }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public void sendSystemMessage(Component message) { chat.add(message); }

    /** Dies as the real player does: the death event, then the inventory dropped into the world. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            ItemStack stack = getInventory().getItem(i);
            if (!stack.isEmpty()) drops.add(new ItemEntity(level(), position().x(), position().y(), position().z(), stack));
            getInventory().setItem(i, ItemStack.EMPTY);
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, false)).isCanceled())
            drops.forEach(level()::addFreshEntity);
    }
}
