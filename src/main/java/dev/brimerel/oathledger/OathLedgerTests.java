/*
 * GameTest suite that drives the mod through NeoForge events and checks the results in player
 * inventories, persistent data, saved mailboxes and book components. Most tests build fresh fake
 * players with `player`. They then post damage, death, login, clone or tick events directly on the
 * event bus, or hurt entities that were created but never spawned. Progress is observed through
 * `count` and the written-book pages. Page 0 of the ledger carries the progress summary, and pages
 * 1 to 6 follow the six default targets in order. Tests that replace the `targets` list or the
 * active `Language` restore nothing except the language, so each test builds its own players.
 */
package dev.brimerel.oathledger;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing turned off, each test's `template = "empty"` resolves directly in the
 * `oathledger` namespace instead of being prefixed with the class name.
 */
@PrefixGameTestTemplate(false)
public class OathLedgerTests {
    /**
     * Creates a new fake player for every call, because the profile gets a random UUID. Its
     * inventory is wiped and then a login is posted, so the starter ledger lands in slot 9 as the
     * later tests expect. Posting the login also gives the mod a chance to set up the player's
     * `OathLedger` persistent data before any test edits it.
     */
    private static ServerPlayer player(GameTestHelper h) {
        FakePlayer p = FakePlayerFactory.get(h.getLevel(), new GameProfile(UUID.randomUUID(), "OathTest"));
        // Clearing first guarantees that the only items present after login are the ones the mod
        // hands out.
        p.getInventory().clearContent();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /**
     * Sums stack sizes across every slot of the player's inventory container, which covers the
     * hotbar, the main grid, armor and offhand. A core or book anywhere on the player is therefore
     * counted, while a carried cursor stack or a stack in an outside container is not.
     */
    private static int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (p.getInventory().getItem(i).is(item)) {
                n += p.getInventory().getItem(i).getCount();
            }
        }
        return n;
    }

    /**
     * Simulates a player kill purely through events. It posts a 1.0 damage
     * `LivingDamageEvent.Post` attributed to the player, then a `LivingDeathEvent` with the same
     * source, then one tick. The mob is never added to the level and never actually hurt, so this
     * path tests the event handlers rather than real combat.
     */
    private static void defeat(GameTestHelper h, ServerPlayer p, EntityType<?> type) {
        LivingEntity mob = (LivingEntity)type.create(h.getLevel());
        var damage = new DamageContainer(
            h.getLevel().damageSources().playerAttack(p), 1.0f);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(mob, damage));
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(mob, h.getLevel().damageSources().playerAttack(p)));
        // The trailing tick lets any reward that is queued on death be delivered before the caller
        // inspects the inventory.
        tick(p);
    }

    /**
     * Pins `tickCount` to 20 before every post, so each call shows the handler the same tick
     * counter however long the fake player has existed.
     */
    private static void tick(ServerPlayer p) {
        p.tickCount = 20;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
    }

    /**
     * Builds a player whose ledger holds one zombie target. Completing that single entry finishes
     * the whole ledger and so yields a core. The `customName` argument becomes the fourth field,
     * which is the custom name the victim must carry.
     */
    private static ServerPlayer zombieTarget(GameTestHelper h, String customName) {
        ServerPlayer p = player(h);
        ListTag targets = new ListTag();
        // Entry format is `entity id|display name|clue|custom name`, split on `|`.
        targets.add(StringTag.valueOf("minecraft:zombie|Zombie|Find it.|" + customName));
        // `getCompound` returns a detached empty tag when the key is absent. This write only
        // persists because the login posted in `player` already stored the `OathLedger` compound.
        p.getPersistentData().getCompound("OathLedger").put("targets", targets);
        return p;
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void sharedDamageCredit(GameTestHelper h) {
        ServerPlayer a = zombieTarget(h, ""), b = zombieTarget(h, ""), spectator = zombieTarget(h, "");
        Zombie mob = EntityType.ZOMBIE.create(h.getLevel());
        mob.hurt(h.getLevel().damageSources().playerAttack(a), 3.0f);
        // Resetting the invulnerability frames lets the second hit register instead of being
        // swallowed by the cooldown that the first hit started.
        mob.invulnerableTime = 0;
        // The arrow is owned by `b`, so the arrow damage source names `b` as the attacker even
        // though the arrow entity deals it.
        Arrow arrow = new Arrow(h.getLevel(), b, new ItemStack(Items.ARROW), null);
        mob.hurt(h.getLevel().damageSources().arrow(arrow, b), 3.0f);
        tick(a);
        tick(b);
        // 3 + 3 = 6 damage is below a zombie's 20 health, so no death has happened yet and neither
        // player may hold a core.
        h.assertTrue(
            count(a, OathLedger.CORE.get()) == 0 && count(b, OathLedger.CORE.get()) == 0,
            "Damage alone must not complete a living target");

        // A different mob bearing the same configured label is not the living target the player attacked.
        Zombie unrelated = EntityType.ZOMBIE.create(h.getLevel());
        // A generic source carries no player, and this zombie was never attacked by `a` or `b`.
        // Its death must not be matched to their records just because it is also a zombie.
        unrelated.hurt(h.getLevel().damageSources().generic(), 1000.0f);
        tick(a);
        tick(b);
        h.assertTrue(
            count(a, OathLedger.CORE.get()) == 0 && count(b, OathLedger.CORE.get()) == 0,
            "Damage records must belong to the exact individual");

        mob.invulnerableTime = 0;
        // The lethal blow comes from `b`'s arrow. Both `a`, who only dealt earlier melee damage,
        // and `b` must be credited.
        mob.hurt(h.getLevel().damageSources().arrow(arrow, b), 1000.0f);
        tick(a);
        tick(b);
        // The spectator has the same zombie target but dealt no damage, so ticking them must leave
        // their inventory empty.
        tick(spectator);
        h.assertTrue(
            count(a, OathLedger.CORE.get()) == 1 && count(b, OathLedger.CORE.get()) == 1,
            "Melee and arrow participants must both complete, including the lethal arrow attacker");
        h.assertTrue(count(spectator, OathLedger.CORE.get()) == 0, "Bystanders must not get credit");

        // Posting a second death event for the already dead mob checks that participant records
        // are consumed on the first death.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(mob, h.getLevel().damageSources().generic()));
        tick(a);
        tick(b);
        h.assertTrue(
            count(a, OathLedger.CORE.get()) == 1 && count(b, OathLedger.CORE.get()) == 1,
            "Repeated death events must not duplicate rewards");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void rejectedDamageDoesNotCount(GameTestHelper h) {
        ServerPlayer accepted = zombieTarget(h, ""), blocked = zombieTarget(h, "");
        Zombie mob = EntityType.ZOMBIE.create(h.getLevel());
        mob.hurt(h.getLevel().damageSources().playerAttack(accepted), 4.0f);
        // No `invulnerableTime` reset precedes this hit. The 1.0 blow lands inside the frames
        // opened by the 4.0 blow and is absorbed, which is the invulnerability case in the final
        // assertion.
        mob.hurt(h.getLevel().damageSources().playerAttack(blocked), 1.0f);

        mob.invulnerableTime = 0;
        // The listener filters on this exact mob, so other entities hurt while it is registered
        // keep their normal behavior.
        Consumer<LivingIncomingDamageEvent> cancel = e -> {
            if (e.getEntity() == mob) {
                e.setCanceled(true);
            }
        };
        // The bus infers the event type from the lambda's `Consumer` type. Unregistering in
        // `finally` keeps the listener from leaking into later tests even if `hurt` throws.
        NeoForge.EVENT_BUS.addListener(cancel);
        try {
            mob.hurt(h.getLevel().damageSources().playerAttack(blocked), 8.0f);
        } finally {
            NeoForge.EVENT_BUS.unregister(cancel);
        }

        mob.invulnerableTime = 0;
        // Setting the new damage to 0 in the `Pre` phase lets the attack proceed but removes its
        // effect, so the mod must not record zero-damage contributions.
        Consumer<LivingDamageEvent.Pre> zero = e -> {
            if (e.getEntity() == mob) {
                e.setNewDamage(0.0f);
            }
        };
        NeoForge.EVENT_BUS.addListener(zero);
        try {
            mob.hurt(h.getLevel().damageSources().playerAttack(blocked), 8.0f);
        } finally {
            NeoForge.EVENT_BUS.unregister(zero);
        }

        mob.invulnerableTime = 0;
        // The killing blow has no player attacker, so `accepted` is credited only through the
        // damage record kept on the mob.
        mob.hurt(h.getLevel().damageSources().generic(), 1000.0f);
        tick(accepted);
        tick(blocked);
        h.assertTrue(count(accepted, OathLedger.CORE.get()) == 1, "Real contributor must complete");
        h.assertTrue(
            count(blocked, OathLedger.CORE.get()) == 0,
            "Invulnerability, canceled attacks and zero damage must not count");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void persistedParticipantsAndOfflineCredit(GameTestHelper h) {
        ServerPlayer participant = zombieTarget(h, "Gatekeeper"), otherName = zombieTarget(h, "Other");
        Zombie mob = EntityType.ZOMBIE.create(h.getLevel());
        mob.setCustomName(Component.literal("Gatekeeper"));
        mob.hurt(h.getLevel().damageSources().playerAttack(participant), 3.0f);
        mob.invulnerableTime = 0;
        mob.hurt(h.getLevel().damageSources().playerAttack(otherName), 3.0f);

        // The participants are written with the zombie and read back into a brand new zombie. Only
        // data stored in entity NBT can reach the reloaded copy, which is the one that dies.
        var saved = mob.saveWithoutId(new CompoundTag());
        Zombie reloaded = EntityType.ZOMBIE.create(h.getLevel());
        reloaded.load(saved);
        reloaded.invulnerableTime = 0;
        reloaded.hurt(h.getLevel().damageSources().generic(), 1000.0f);

        // `KillCredits.get` returns the server-wide store that the death handler just wrote into.
        // A serialized copy is loaded separately so the live store stays untouched for the login
        // step below.
        KillCredits mailbox = KillCredits.get(h.getLevel().getServer());
        var restored = KillCredits.load(
            mailbox.save(new CompoundTag(), h.getLevel().registryAccess()),
            h.getLevel().registryAccess());
        h.assertTrue(
            restored.take(participant.getUUID()).contains(new KillCredits.Credit("minecraft:zombie", "Gatekeeper")),
            "Participants and pending named credit must survive entity/world NBT save/load");
        // `take` empties the entry, so a second call on the same restored copy must return
        // nothing.
        h.assertTrue(restored.take(participant.getUUID()).isEmpty(), "Mailbox must drain only once");

        // These logins drain the live store, not the restored copy drained above. `otherName`
        // participated but configured the name `Other`, so the `Gatekeeper` credit does not
        // complete their target.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(participant));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(otherName));
        h.assertTrue(
            count(participant, OathLedger.CORE.get()) == 1, "Offline participant must receive completion on login");
        h.assertTrue(
            count(otherName, OathLedger.CORE.get()) == 0, "Each participant must match their own named target");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(participant));
        h.assertTrue(count(participant, OathLedger.CORE.get()) == 1, "Reconnect must not duplicate core");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void creativeBookMovement(GameTestHelper h) {
        var p = FakePlayerFactory.get(h.getLevel(), new GameProfile(UUID.randomUUID(), "CreativeDrag"));
        p.getInventory().clearContent();
        p.setGameMode(GameType.CREATIVE);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(
            p.getInventory().getItem(9).is(OathLedger.BOOK.get()),
            "Creative first join must still give the starter book");
        // A copy is kept so the same ledger can be put back later. The later `==` checks then test
        // that the mod left this exact stack object in place instead of substituting a new one.
        ItemStack carried = p.getInventory().getItem(9).copy();

        // Emulate taking the book out of the inventory by clicking/dragging it, followed by reconnect.
        // The mod must not generate a replacement.
        p.getInventory().setItem(9, ItemStack.EMPTY);
        // Ten ticks give any periodic inventory check several chances to run before the reconnect.
        for (int i = 0; i < 10; i++) {
            tick(p);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 0, "Creative drag/reconnect must not inject replacement books");

        p.getInventory().setItem(9, carried);
        tick(p);
        // Reference equality proves the slot still holds the stack the test placed, not a
        // regenerated book.
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 1 && p.getInventory().getItem(9) == carried,
            "Returning the book to the first slot must remain stable");

        // Genuine duplicates are still normalized without deleting an individually placed book.
        p.getInventory().setItem(0, carried.copy());
        // Slot 0 now holds a second copy while the player is in creative, and slot 9 must remain
        // the placed stack afterwards.
        tick(p);
        h.assertTrue(
            p.getInventory().getItem(9) == carried,
            "Creative duplicate cleanup must not erase the placed book");

        p.setGameMode(GameType.SURVIVAL);
        tick(p);
        // In survival the inventory is expected to hold two ledgers after one tick.
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 2,
            "Survival must keep multiple ordinary books");

        // A stable menu without the ledger is deliberately not repaired. This is the lost-book case.
        p.getInventory().clearContent();
        // The book sits on the menu cursor, outside every inventory slot, so `count` sees zero
        // books.
        p.containerMenu.setCarried(carried);
        tick(p);
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 0,
            "Survival cursor must prevent replacement");
        p.containerMenu.setCarried(ItemStack.EMPTY);
        tick(p);
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 0,
            "Survival must never restore missing ledger");
        // Reconnecting after the book is gone from both inventory and cursor must still produce no
        // book.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 0,
            "Reconnecting must not replace a lost ledger");

        // The ledger returns to slot 9 and the player goes back to creative before all six default
        // targets are defeated in order.
        p.getInventory().setItem(9, carried);
        p.setGameMode(GameType.CREATIVE);
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ELDER_GUARDIAN, EntityType.EVOKER, EntityType.RAVAGER,
            EntityType.WARDEN, EntityType.WITHER, EntityType.ENDER_DRAGON}) {
            defeat(h, p, type);
        }
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 1 && count(p, OathLedger.CORE.get()) == 1,
            "Creative completion must keep book and grant exactly one core");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void progressionAndIsolation(GameTestHelper h) {
        ServerPlayer a = player(h), b = player(h);
        h.assertTrue(count(a, OathLedger.BOOK.get()) == 1, "Starter book must be issued once");
        defeat(h, a, EntityType.ELDER_GUARDIAN);
        WrittenBookContent book =
            a.getInventory().getItem(9).get(DataComponents.WRITTEN_BOOK_CONTENT);
        // Page 1 belongs to the first default target, the elder guardian, so defeating it strikes
        // through exactly that page.
        h.assertTrue(
            book.pages().get(1).raw().getStyle().isStrikethrough(), "Completed entry must be struck through");
        WrittenBookContent other =
            b.getInventory().getItem(9).get(DataComponents.WRITTEN_BOOK_CONTENT);
        h.assertTrue(
            !other.pages().get(1).raw().getStyle().isStrikethrough(), "Other player's progress must stay independent");

        // A second elder guardian kill sits before the rest of the list, checking that a repeat
        // does not count as a different target.
        defeat(h, a, EntityType.ELDER_GUARDIAN);
        for (EntityType<?> type : new EntityType<?>[] {
                 EntityType.EVOKER, EntityType.RAVAGER, EntityType.WARDEN, EntityType.WITHER, EntityType.ENDER_DRAGON}) {
            defeat(h, a, type);
        }
        h.assertTrue(count(a, OathLedger.BOOK.get()) == 1, "Finished book must remain");
        ItemStack finished = a.getInventory().getItem(9);
        // Skipping page 0 leaves the six target pages, and every one must be struck through after
        // all six kills.
        h.assertTrue(
            ((WrittenBookContent)finished.get(DataComponents.WRITTEN_BOOK_CONTENT))
                .pages()
                .stream()
                .skip(1)
                .allMatch(page -> page.raw().getStyle().isStrikethrough()),
            "All completed clues must remain crossed out");
        // `use` is called on the item with the ledger in the offhand, which is how the book is
        // opened. The stack must stay non-empty afterwards.
        a.setItemInHand(InteractionHand.OFF_HAND, finished);
        ((Item)OathLedger.BOOK.get())
            .use(h.getLevel(), a, InteractionHand.OFF_HAND);
        h.assertTrue(!finished.isEmpty(), "Opening a completed ledger must not consume it");
        h.assertTrue(count(a, OathLedger.CORE.get()) == 1, "Exactly one core must be granted");
        // A seventh kill after completion plus an extra tick must not deliver another core.
        defeat(h, a, EntityType.WITHER);
        tick(a);
        h.assertTrue(count(a, OathLedger.CORE.get()) == 1, "Repeated kills must not duplicate reward");
        h.assertTrue(a.getAbilities().mayfly, "Core must enable creative flight");
        // Clearing the inventory removes the core, and the next tick must take away the flight
        // permission the core granted.
        a.getInventory().clearContent();
        tick(a);
        h.assertTrue(!a.getAbilities().mayfly, "Removing core must revoke this mod's flight");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void deathAndRespawn(GameTestHelper h) {
        ServerPlayer old = player(h);
        old.getInventory().add(new ItemStack(OathLedger.CORE.get()));
        // `onDroppedByPlayer` returning false tells the game to refuse the drop.
        h.assertTrue(
            !OathLedger.CORE.get().onDroppedByPlayer(new ItemStack(OathLedger.CORE.get()), old),
            "Core must refuse manual drop");
        // Only the death event is posted, without a drops event, so the core must already be gone
        // from the inventory at this point.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(old, h.getLevel().damageSources().generic()));
        h.assertTrue(
            count(old, OathLedger.CORE.get()) == 0, "Core must be removed before death loot is built");
        // A separate fake player stands in for the respawned entity. The clone event with
        // `wasDeath` true carries state from `old` to it.
        ServerPlayer respawn = player(h);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawn, old, true));
        tick(respawn);
        h.assertTrue(
            count(respawn, OathLedger.CORE.get()) == 1, "Core must return after clone/respawn");
        h.assertTrue(respawn.getAbilities().mayfly, "Flight must return after respawn");
        // A second tick after delivery must not hand over another core.
        tick(respawn);
        h.assertTrue(
            count(respawn, OathLedger.CORE.get()) == 1, "Pending delivery must not duplicate");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void fullInventoryAndReconnect(GameTestHelper h) {
        ServerPlayer p = player(h);
        p.getInventory().clearContent();
        // Slots 0 through 35 are the hotbar and main grid. Filling them with 36 × 64 cobblestone
        // leaves no slot the core can occupy. The starter book was removed by the `clearContent`
        // call just above.
        for (int i = 0; i < 36; i++) {
            p.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        }
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ELDER_GUARDIAN, EntityType.EVOKER, EntityType.RAVAGER,
            EntityType.WARDEN, EntityType.WITHER, EntityType.ENDER_DRAGON}) {
            defeat(h, p, type);
        }
        h.assertTrue(count(p, OathLedger.CORE.get()) == 0, "Full inventory should defer reward");
        h.assertTrue(
            p.getPersistentData().getCompound("OathLedger").getInt("pendingCore") == 1,
            "Pending reward must be persisted");
        // Freeing one hotbar slot gives the pending core exactly one place to land on login.
        p.getInventory().setItem(0, ItemStack.EMPTY);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(count(p, OathLedger.CORE.get()) == 1, "Reconnect must deliver pending reward");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(count(p, OathLedger.CORE.get()) == 1, "Reconnect must be idempotent");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void releasedCoreReturns(GameTestHelper h) {
        ServerPlayer p = player(h);
        p.getInventory().add(new ItemStack(OathLedger.CORE.get()));
        // The tick after adding the core lets the mod register this player as the core's carrier
        // before the stack is taken away.
        tick(p);
        ItemStack core = ItemStack.EMPTY;
        // The core is copied and its slot emptied, simulating a core that has left the player, for
        // example by being thrown.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (p.getInventory().getItem(i).is(OathLedger.CORE.get())) {
                core = p.getInventory().getItem(i).copy();
                p.getInventory().setItem(i, ItemStack.EMPTY);
                break;
            }
        }
        var item = new ItemEntity(h.getLevel(), 0, 10, 0, core);
        var event = new EntityJoinLevelEvent(item, h.getLevel());
        // The join event is canceled by a handler, so the item entity is never added to the level.
        NeoForge.EVENT_BUS.post(event);
        h.assertTrue(
            event.isCanceled(), "Bound core must never enter the world as a loose drop");
        // The pending return must survive an NBT round trip of the saved mailbox.
        var serialized = CoreReturns.get(h.getLevel().getServer())
                             .save(new CompoundTag(), h.getLevel().registryAccess());
        // As with `KillCredits`, the restored copy is drained here while the live store still
        // holds the return. The following tick is served from the live store.
        CoreReturns restored = CoreReturns.load(serialized, h.getLevel().registryAccess());
        h.assertTrue(
            restored.take(p.getUUID()) == 1, "Offline return mailbox must survive NBT round trip");
        tick(p);
        h.assertTrue(
            count(p, OathLedger.CORE.get()) == 1, "Released core must return to its last carrier");
        tick(p);
        h.assertTrue(count(p, OathLedger.CORE.get()) == 1, "Mailbox must deliver only once");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void namedTargetRealKill(GameTestHelper h) {
        ServerPlayer p = player(h);
        ListTag targets = new ListTag();
        // The display name field and the custom name field use the same escaped string, and the
        // zombie below is named with it.
        targets.add(StringTag.valueOf("minecraft:zombie|\u5b88\u95e8\u4eba|\u95e8\u5916\u3002|\u5b88\u95e8\u4eba"));
        p.getPersistentData().getCompound("OathLedger").put("targets", targets);
        defeat(h, p, EntityType.ZOMBIE);
        h.assertTrue(
            count(p, OathLedger.CORE.get()) == 0, "Unnamed zombie must not satisfy named target");
        Zombie zombie = EntityType.ZOMBIE.create(h.getLevel());
        zombie.setCustomName(Component.literal("\u5b88\u95e8\u4eba"));
        // Real `hurt` with a player-attack source sends the damage through the full combat path,
        // so participant recording and death handling both run as they would in play.
        zombie.hurt(h.getLevel().damageSources().playerAttack(p), 1000.0f);
        tick(p);
        h.assertTrue(
            count(p, OathLedger.CORE.get()) == 1,
            "A real lethal player attack must complete named target");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void starterBookPlacement(GameTestHelper h) {
        FakePlayer p = FakePlayerFactory.get(h.getLevel(), new GameProfile(UUID.randomUUID(), "PlacementTest"));
        p.getInventory().clearContent();
        // Slot 9 is occupied with 17 diamonds, so the mod must move this stack elsewhere to place
        // the book.
        p.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 17));
        p.getInventory().setItem(0, new ItemStack(Items.APPLE, 5));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(
            p.getInventory().getItem(9).is(OathLedger.BOOK.get()),
            "Starter book must occupy backpack top-left slot");
        h.assertTrue(p.getInventory().getItem(0).is(Items.APPLE), "Existing hotbar must be preserved");
        // The diamond total is counted across all slots rather than at a fixed index, because the
        // displaced stack may land in any free slot.
        h.assertTrue(count(p, Items.DIAMOND) == 17, "Displaced stack must be preserved exactly");

        // The player is then allowed to move the ledger anywhere. It must not move back.
        ItemStack moved = p.getInventory().getItem(9);
        p.getInventory().setItem(9, ItemStack.EMPTY);
        // Slot 20 is in the main grid. After a tick and a reconnect the book must still be there,
        // not back in slot 9.
        p.getInventory().setItem(20, moved);
        tick(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(
            p.getInventory().getItem(20).is(OathLedger.BOOK.get()),
            "Player may move the book after initial delivery");

        // A full inventory defers the starter book; placement in the fixed slot resumes once space opens.
        var full = FakePlayerFactory.get(h.getLevel(), new GameProfile(UUID.randomUUID(), "FullStartTest"));
        // `full` is a raw fake player with no prior login, so the login posted below is its first.
        full.getInventory().clearContent();
        for (int i = 0; i < 36; i++) {
            full.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(full));
        // 36 slots × 64 = 2304 cobblestone, and all of it must still be present while the book is
        // held back.
        h.assertTrue(
            count(full, Items.COBBLESTONE) == 2304 && count(full, OathLedger.BOOK.get()) == 0,
            "Full initial inventory must not lose items");
        // Freeing slot 25 removes one stack, leaving 35 × 64 = 2240 cobblestone and one empty
        // slot.
        full.getInventory().setItem(25, ItemStack.EMPTY);
        tick(full);
        h.assertTrue(
            full.getInventory().getItem(9).is(OathLedger.BOOK.get()),
            "Deferred starter book must still use the fixed slot");
        // The 2240 total shows that the cobblestone from slot 9 was moved into the freed slot
        // instead of being deleted to make room for the book.
        h.assertTrue(
            count(full, Items.COBBLESTONE) == 2240, "Deferred placement must preserve every remaining block");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void ordinaryBookDropAndStorage(GameTestHelper h) {
        ServerPlayer p = player(h);
        // `book` is the live stack from slot 9. The same object is reused for the drop, the chest
        // and the final read, so reference checks and in-place page changes can be observed on it.
        ItemStack book = p.getInventory().getItem(9);
        h.assertTrue(OathLedger.BOOK.get().onDroppedByPlayer(book, p), "Ledger must allow manual drops");
        var dropped = new ItemEntity(h.getLevel(), 0, 10, 0, book);
        var join = new EntityJoinLevelEvent(dropped, h.getLevel());
        NeoForge.EVENT_BUS.post(join);
        h.assertTrue(!join.isCanceled(), "Ledger must be allowed to exist as a world item");
        ArrayList<ItemEntity> drops = new ArrayList<>();
        drops.add(dropped);
        // The drops list is mutable, so a handler could remove the ledger entity. The assertion
        // requires it to remain.
        NeoForge.EVENT_BUS.post(
            new LivingDropsEvent(
                p, h.getLevel().damageSources().generic(), drops, true));
        h.assertTrue(drops.contains(dropped), "Death loot must keep the dropped ledger");

        p.getInventory().clearContent();
        // The `SimpleContainer` is not in the world, so the mod cannot see the book in it. Only
        // the absence from the player's inventory is visible.
        SimpleContainer chest = new SimpleContainer(27);
        chest.setItem(0, book);
        for (int i = 0; i < 5; i++) {
            tick(p);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        h.assertTrue(
            count(p, OathLedger.BOOK.get()) == 0 && chest.getItem(0) == book,
            "Stored book must not cause a replacement");

        // The already-delivered starter must not be re-issued after death/respawn.
        ServerPlayer respawn = player(h);
        // The respawned player received its own starter book in `player`. Clearing it leaves the
        // clone event as the only possible source of a new one.
        respawn.getInventory().clearContent();
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawn, p, true));
        tick(respawn);
        h.assertTrue(
            count(respawn, OathLedger.BOOK.get()) == 0, "Respawn must not reissue delivered starter book");

        // These kills are credited to `p`, whose inventory is empty, so the core has room while
        // the ledger sits outside in the chest.
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ELDER_GUARDIAN, EntityType.EVOKER, EntityType.RAVAGER,
            EntityType.WARDEN, EntityType.WITHER, EntityType.ENDER_DRAGON}) {
            defeat(h, p, type);
        }
        h.assertTrue(
            count(p, OathLedger.CORE.get()) == 1 && chest.getItem(0) == book,
            "Progress without carrying a book must award one core and preserve stored book");

        // `removeItemNoUpdate` hands back the stored stack itself. Opening it is expected to
        // rewrite `book`'s pages to match `p`'s finished progress.
        p.setItemInHand(InteractionHand.OFF_HAND, chest.removeItemNoUpdate(0));
        ((Item)OathLedger.BOOK.get())
            .use(h.getLevel(), p, InteractionHand.OFF_HAND);
        h.assertTrue(
            ((WrittenBookContent)book.get(DataComponents.WRITTEN_BOOK_CONTENT))
                .pages()
                .stream()
                .skip(1)
                .allMatch(page -> page.raw().getStyle().isStrikethrough()),
            "Stored book must refresh on opening after completion");
        // Opening a completed ledger and ticking afterwards must not count as a fresh completion.
        tick(p);
        h.assertTrue(
            count(p, OathLedger.CORE.get()) == 1, "Reading a completed book must not repeat reward");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void bookCraftingAndReaderProgress(GameTestHelper h) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("oathledger", "oath_book");
        RecipeManager manager = h.getLevel().getRecipeManager();
        h.assertTrue(manager.byKey(id).isPresent(), "Ledger recipe must be loaded from the data pack");
        ItemStack crafted = ItemStack.EMPTY;
        for (Item log : new Item[] {
                 Items.OAK_LOG, Items.SPRUCE_LOG, Items.STRIPPED_BIRCH_LOG, Items.CRIMSON_STEM}) {
            // In this 2×2 grid the log sits top-left and the book bottom-right, with the two other
            // cells empty. A match therefore depends on the ingredients, not on their positions.
            CraftingInput input =
                CraftingInput.of(2, 2, List.of(new ItemStack(log), ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.BOOK)));
            var match = manager.getRecipeFor(RecipeType.CRAFTING, input, h.getLevel());
            h.assertTrue(
                match.isPresent() && match.get().id().equals(id),
                "One book and a tagged log must craft in any arrangement");
            // `crafted` ends up holding the output from the last log in the array, and that stack
            // is the one opened below.
            crafted = match.get().value().assemble(input, h.getLevel().registryAccess());
            h.assertTrue(
                crafted.is(OathLedger.BOOK.get()) && crafted.getCount() == 1, "Recipe must output exactly one ledger");
        }

        // A normal planks item has a different tag and deliberately cannot substitute for logs.
        CraftingInput bad = CraftingInput.of(2, 1, List.of(new ItemStack(Items.BOOK), new ItemStack(Items.OAK_PLANKS)));
        // Other recipes may legally accept book plus planks, so the result is filtered to this
        // recipe's id before requiring it to be absent.
        h.assertTrue(
            manager.getRecipeFor(RecipeType.CRAFTING, bad, h.getLevel())
                .filter(r -> r.id().equals(id))
                .isEmpty(),
            "Planks must not substitute for logs");

        // Existing completion is recomputed when a crafted book is opened, and each reader remains independent.
        ServerPlayer a = player(h), b = player(h);
        // `a` completes only the first target before opening the fresh crafted book. Its page 1
        // must then be struck through.
        defeat(h, a, EntityType.ELDER_GUARDIAN);
        a.setItemInHand(InteractionHand.OFF_HAND, crafted);
        ((Item)OathLedger.BOOK.get())
            .use(h.getLevel(), a, InteractionHand.OFF_HAND);
        h.assertTrue(
            ((WrittenBookContent)crafted.get(DataComponents.WRITTEN_BOOK_CONTENT))
                .pages()
                .get(1)
                .raw()
                .getStyle()
                .isStrikethrough(),
            "Crafted book must show existing progress");

        a.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // The same stack object moves to `b`, who has no progress. Opening it must rewrite page 1
        // without strikethrough.
        b.setItemInHand(InteractionHand.OFF_HAND, crafted);
        ((Item)OathLedger.BOOK.get())
            .use(h.getLevel(), b, InteractionHand.OFF_HAND);
        h.assertTrue(
            !((WrittenBookContent)crafted.get(DataComponents.WRITTEN_BOOK_CONTENT))
                 .pages()
                 .get(1)
                 .raw()
                 .getStyle()
                 .isStrikethrough(),
            "Transferred book must show the reader's own progress");
        h.assertTrue(
            count(b, OathLedger.CORE.get()) == 0, "Transferring a book must not transfer rewards");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void playerProfilePreserved(GameTestHelper h) {
        ServerPlayer p = player(h);
        var profile = p.getGameProfile();
        UUID id = p.getUUID();
        // Placeholder texture property. The assertions only compare it by identity and equality.
        Property texture = new Property("textures", "test-skin-data", "test-signature");
        profile.getProperties().put("textures", texture);
        p.getPersistentData().putString("UnrelatedModData", "keep");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));

        // Exercise the inventory, toggling flight, progress, death and respawn paths.
        p.getInventory().add(new ItemStack(OathLedger.CORE.get()));
        tick(p);
        defeat(h, p, EntityType.ELDER_GUARDIAN);
        // The death event is posted directly on the same player, so `p` and its profile remain
        // available for the identity checks.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(p, h.getLevel().damageSources().generic()));
        h.assertTrue(
            p.getGameProfile() == profile && p.getUUID().equals(id),
            "Login, flight, progress and death must preserve player identity");
        h.assertTrue(
            profile.getProperties().get("textures").contains(texture),
            "Skin texture property must be preserved");

        ServerPlayer respawn = player(h);
        var respawnProfile = respawn.getGameProfile();
        respawnProfile.getProperties().put("textures", texture);
        respawn.getPersistentData().putString("UnrelatedModData", "keep");
        // The clone copies from `p` into `respawn`. Afterwards `respawn` must keep its own profile
        // and texture and still hold its own unrelated persistent key.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawn, p, true));
        tick(respawn);
        h.assertTrue(
            respawn.getGameProfile() == respawnProfile
                && respawnProfile.getProperties().get("textures").contains(texture),
            "Respawn clone must preserve the new player's skin profile");
        h.assertTrue(
            respawn.getPersistentData().getString("UnrelatedModData").equals("keep"),
            "Clone must not overwrite unrelated persistent data");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void bookNetworkSnapshot(GameTestHelper h) {
        ServerPlayer a = player(h), b = player(h);
        defeat(h, a, EntityType.ELDER_GUARDIAN);
        // The first entry is the elder guardian target, which `a` has just completed and `b` has
        // not.
        BookPayload payload = OathLedger.bookPayload(a);
        h.assertTrue(
            payload.entries().size() == 6 && payload.entries().getFirst().completed(),
            "Snapshot must include all six IDs and player completion");
        h.assertTrue(
            payload.entries().getFirst().entityId().toString().equals("minecraft:elder_guardian"),
            "Snapshot must use the configured entity ID for the model");
        h.assertTrue(
            !OathLedger.bookPayload(b).entries().getFirst().completed(),
            "Snapshots must not leak another player's progress");

        // A registry-aware buffer is used because the codec encodes text components, which need
        // registry access.
        RegistryFriendlyByteBuf buffer =
            new RegistryFriendlyByteBuf(Unpooled.buffer(), h.getLevel().registryAccess());
        try {
            BookPayload.CODEC.encode(buffer, payload);
            // `decode` reads from where `encode` left off, so the decoded payload must equal the
            // original, including components, ids and flags.
            BookPayload decoded = BookPayload.CODEC.decode(buffer);
            h.assertTrue(
                decoded.equals(payload), "Network round trip must preserve translation components, IDs and flags");

            // 90 entries is the largest snapshot the codec accepts; one more must be rejected.
            buffer.clear();
            // Ninety copies of one entry are enough to exercise the size limit, because only the
            // list length matters here.
            BookPayload max = new BookPayload(
                Collections.nCopies(90, payload.entries().getFirst()));
            BookPayload.CODEC.encode(buffer, max);
            h.assertTrue(
                BookPayload.CODEC.decode(buffer).entries().size() == 90,
                "Maximum config size must transmit correctly");

            buffer.clear();
            // Only the var-int length is written, with no entry bytes after it. Decoding must fail
            // with `IllegalArgumentException` from the length check; any other exception would
            // escape this catch and fail the test.
            buffer.writeVarInt(91);
            boolean rejected = false;
            try {
                BookPayload.CODEC.decode(buffer);
            } catch (IllegalArgumentException expected) {
                rejected = true;
            }
            h.assertTrue(rejected, "Malformed snapshot must be bounded");
        } finally {
            // Unpooled Netty buffers are reference counted, so releasing in `finally` frees it
            // even when an assertion throws.
            buffer.release();
        }

        // A configured custom name is kept separate from the entity ID.
        ListTag targets = new ListTag();
        // The display name and custom name fields are both `The Gatekeeper`, while the entity id
        // is a zombie. The entry must report those two values separately.
        targets.add(StringTag.valueOf("minecraft:zombie|The Gatekeeper|Beyond the gate.|The Gatekeeper"));
        b.getPersistentData().getCompound("OathLedger").put("targets", targets);
        BookPayload.Entry custom = OathLedger.bookPayload(b).entries().getFirst();
        h.assertTrue(
            custom.entityId().toString().equals("minecraft:zombie")
                && custom.name().getString().equals("The Gatekeeper"),
            "Custom names and IDs must remain distinct");
        h.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "oathledger", timeoutTicks = 40)
    public static void localeSwitching(GameTestHelper h) throws IOException {
        ServerPlayer p = player(h);
        ItemStack stack = p.getInventory().getItem(9);
        // The pages are read once, before the loop. They must hold translatable components that
        // resolve against the current language each time `getString` is called, or the later
        // checks could not change with each locale.
        List<Filterable<Component>> pages =
            stack.get(DataComponents.WRITTEN_BOOK_CONTENT).pages();
        // The active language is saved so the `finally` block can restore it for every other test.
        Language original = Language.getInstance();
        try {
            for (String locale : new String[] {"zh_cn", "en_us", "ja_jp"}) {
                // The map starts from the current language's entries and is then overlaid with the
                // locale file. Keys missing from the mod's file therefore still resolve.
                HashMap<String, String> translations = new HashMap<>(original.getLanguageData());
                try (InputStream stream = OathLedgerTests.class.getResourceAsStream("/assets/oathledger/lang/"
                                                                                    + locale + ".json")) {
                    h.assertTrue(stream != null, "Language file must exist: " + locale);
                    Language.loadFromJson(stream, translations::put);
                }
                // The anonymous `Language` answers lookups from the map. It reports left-to-right
                // text and returns unreordered character sequences, which is all the string checks
                // need.
                Language.inject(new Language() {
                    @Override
                    public String getOrDefault(String key, String fallback) {
                        return translations.getOrDefault(key, fallback);
                    }

                    @Override
                    public boolean has(String key) {
                        return translations.containsKey(key);
                    }

                    @Override
                    public boolean isDefaultRightToLeft() {
                        return false;
                    }

                    @Override
                    public FormattedCharSequence getVisualOrder(FormattedText text) {
                        return FormattedCharSequence.forward(text.getString(), Style.EMPTY);
                    }
                });
                h.assertTrue(
                    stack.getHoverName().getString().equals(translations.get("item.oathledger.oath_book")),
                    "Book title must follow language: " + locale);
                // A fresh player has completed none of the six targets, so the formatted summary
                // on page 0 must contain `0 / 6`.
                h.assertTrue(
                    pages.get(0).raw().getString().contains("0 / 6"), "Localized progress must format its arguments");
                String[] mobs = {"elder_guardian", "evoker", "ravager", "warden", "wither", "ender_dragon"};
                for (int n = 0; n < mobs.length; n++) {
                    String page = pages.get(n + 1).raw().getString();
                    String key = "target.oathledger." + mobs[n];
                    // Each target page is expected to be the localized name, a blank line, and
                    // then the objective text with the name and clue filled into the objective's
                    // format string.
                    String expected = translations.get(key + ".name") + "\n\n"
                        + String.format(translations.get("book.oathledger.objective"),
                              translations.get(key + ".name"), translations.get(key + ".clue"));
                    h.assertTrue(
                        page.equals(expected),
                        "Page must show localized name then defeat instruction and clue: " + locale + "/" + mobs[n]);
                }
                // The tooltip is built with an empty context and the normal flag. Its first line
                // must contain the translated author.
                ArrayList<Component> tip = new ArrayList<>();
                ((Item)OathLedger.BOOK.get())
                    .appendHoverText(stack, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
                h.assertTrue(
                    tip.getFirst().getString().contains(translations.get("book.oathledger.author")),
                    "Author must translate");
                MutableComponent message = Component.translatable("message.oathledger.finished");
                h.assertTrue(
                    message.getString().equals(translations.get("message.oathledger.finished")),
                    "Completion message must translate");
            }

            // A customized configuration is the complete wording, never merged into a language file.
            h.assertTrue(
                OathLedger.targetText("minecraft:zombie|My target|My clue", false)
                    .getString()
                    .equals("My target"),
                "Custom config wording must be preserved");
        } finally {
            // Restoring the saved instance keeps the injected test language from affecting later
            // tests on the same server.
            Language.inject(original);
        }
        h.succeed();
    }
}
