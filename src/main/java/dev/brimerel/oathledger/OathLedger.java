/*
 * Runs a per-player hunt: a configured list of mob entries is copied into each player's persistent
 * data, and damage to non-player mobs records the players who hit them on the mob itself. When the
 * mob dies, a credit is queued for each recorded player in the server-wide KillCredits store.
 * reconcile runs at login, after such a death for online players, and every 20 ticks. It drains
 * those credits into the player's completed set, rewrites the ledger books they hold and hands out
 * flight cores owed in the pendingCore counter. Finishing every entry earns one core, which grants
 * survival flight while carried; cores leaving the inventory through death, drops or item entities
 * are counted back into pendingCore or CoreReturns.
 */
package dev.brimerel.oathledger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("oathledger")
public final class OathLedger {
    public static final String ID = "oathledger";
    /**
     * In the vanilla inventory layout indexes 0 to 8 are the hotbar, so 9 is the first
     * main-inventory slot.
     */
    static final int STARTER_BOOK_SLOT = 9;
    /**
     * DATA keys the player's ledger state inside their persistent data; CONTRIBUTORS keys the set
     * of attacking players stored on a victim mob.
     */
    private static final String DATA = "OathLedger", CONTRIBUTORS = "OathLedgerContributors";
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);

    public static final DeferredItem<Item> BOOK = ITEMS.register("oath_book", () ->
            new LedgerItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    public static final DeferredItem<Item> CORE = ITEMS.register("flight_core", () ->
            new SoulboundItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));

    /**
     * A written book whose displayed name and tooltip come from translation keys, while its pages
     * are rebuilt from the holder's ledger state by writeBook.
     */
    public static class LedgerItem extends WrittenBookItem {
        public LedgerItem(Item.Properties properties) { super(properties); }

        @Override
        public Component getName(ItemStack stack) {
            // The stack's own title is ignored, so the "Oath Ledger" title set in writeBook never
            // appears as the item name.
            return Component.translatable("item.oathledger.oath_book");
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.translatable("book.byAuthor", Component.translatable("book.oathledger.author"))
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("book.generation.0").withStyle(ChatFormatting.GRAY));
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // Server side only: state must exist before the book is written, and broadcastChanges
            // pushes the rewritten stack to the client before the payload is sent.
            if (player instanceof ServerPlayer serverPlayer) {
                initialize(serverPlayer);
                writeBook(stack, player);
                serverPlayer.containerMenu.broadcastChanges();
                PacketDistributor.sendToPlayer(serverPlayer, bookPayload(player));
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
    }

    public static class SoulboundItem extends Item {
        public SoulboundItem(Item.Properties properties) { super(properties); }

        @Override
        public boolean onDroppedByPlayer(ItemStack stack, Player player) {
            // Returning false refuses the player's drop action, so the core stays in the
            // inventory.
            return false;
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // Every server inventory tick re-stamps the holder as owner, so a core that ends up
            // with another player becomes bound to that player.
            if (!level.isClientSide && entity instanceof Player player)
                bindCore(stack, player);
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            return true;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.translatable("tooltip.oathledger.flight").withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.translatable("tooltip.oathledger.soulbound").withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Entries that equal one of these strings exactly are rendered through translation keys in
     * targetText instead of their literal name and clue fields.
     */
    private static final List<String> DEFAULT_TARGETS = List.of(
            "minecraft:elder_guardian|远古守卫者|海潮之下，棱柱囚住了旧日。让疲惫降临你的手，再去寻找它的主人。",
            "minecraft:evoker|唤魔者|深林藏着不属于村民的宅邸。循地图而来，留意举起双臂的灰衣人。",
            "minecraft:ravager|劫掠兽|饮下不祥，踏入钟声庇佑之地。号角渐密时，獠牙会撞开人群。",
            "minecraft:warden|监守者|世界深处，城市不再点灯。让尖啸一次次记住脚步，直到黑暗有了心跳。",
            "minecraft:wither|凋灵|灵魂之土托起四段躯干，三颗焦黑头颅并肩。最后一张面孔落下时，请退后。",
            "minecraft:ender_dragon|末影龙|让会飞的眼睛引路，以十二个凝视补全旧门。穿过虚空，仰望黑曜石之间的王。"
    );

    private static final ModConfigSpec SPEC;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> TARGETS;
    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // New list elements default to a zombie entry, and every element must pass validEntry
        // before the config accepts it.
        TARGETS = b.comment("Each entry: entity_id|display name|cryptic clue|optional exact custom name.",
                        "A player's target list is frozen on first join. Every player who damages an individual gets credit when it dies.",
                        "Optional custom name restricts the entry to named mobs; omitted = any individual of that type.")
                .defineList("targets", DEFAULT_TARGETS, () -> "minecraft:zombie|僵尸|夜幕之下，倾听脚步。", v -> v instanceof String s && validEntry(s));
        SPEC = b.build();
    }

    /**
     * Splitting with limit -1 keeps trailing empty fields, so "minecraft:zombie|Z|clue|" yields
     * four parts with an empty custom name, which matches any zombie. The custom-name field itself
     * has no length check.
     */
    private static boolean validEntry(String s) {
        String[] p = s.split("\\|", -1);
        // tryParse yields null for a malformed id, and the instanceof pattern fails on null, so
        // such entries are rejected.
        return p.length >= 3 && p.length <= 4 && ResourceLocation.tryParse(p[0]) instanceof ResourceLocation id
                && BuiltInRegistries.ENTITY_TYPE.containsKey(id) && !p[1].isBlank()
                && p[1].length() <= 40 && p[2].length() <= 150;
    }

    public OathLedger(IEventBus bus, ModContainer container) {
        ITEMS.register(bus);
        bus.addListener(BookPayload::register);
        // Boolean.getBoolean reads a JVM system property, so game tests are registered only when
        // oathledger.tests is set to true.
        if (Boolean.getBoolean("oathledger.tests")) bus.addListener((RegisterGameTestsEvent e) -> e.register(OathLedgerTests.class));
        container.registerConfig(ModConfig.Type.COMMON, SPEC);
        NeoForge.EVENT_BUS.addListener(this::login);
        // The join, death and drops listeners run at LOWEST priority, after listeners of higher
        // priority have acted on the same event.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::itemJoinsWorld);
        NeoForge.EVENT_BUS.addListener(this::clonePlayer);
        NeoForge.EVENT_BUS.addListener(this::tick);
        NeoForge.EVENT_BUS.addListener(this::damage);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::death);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::drops);
    }

    /**
     * Creates the sub-tag on first access; getCompound then returns the stored tag, so callers'
     * writes land in the player's data.
     */
    private static CompoundTag state(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.contains(DATA)) root.put(DATA, new CompoundTag());
        return root.getCompound(DATA);
    }

    private static ListTag targets(CompoundTag s) { return s.getList("targets", Tag.TAG_STRING); }

    /**
     * Completed targets are stored as their list index in decimal text (see key). The returned set
     * is a fresh copy, so changes must be written back as applyCredit does.
     */
    private static Set<String> completed(CompoundTag s) {
        Set<String> out = new HashSet<>();
        for (Tag t : s.getList("done", Tag.TAG_STRING)) out.add(t.getAsString());
        return out;
    }

    private static String key(int index) { return Integer.toString(index); }

    /**
     * Copies the config list once per player; later config edits do not change an initialized
     * player's targets. Both checks throw before "initialized" is set, so a failed call leaves the
     * state untouched and the next call tries again. The pending flag makes reconcile place the
     * starter book.
     */
    private static void initialize(ServerPlayer p) {
        CompoundTag s = state(p);
        if (s.getBoolean("initialized")) return;
        ListTag list = new ListTag();
        for (String entry : TARGETS.get()) {
            String entity = entry.split("\\|", -1)[0];
            if (!BuiltInRegistries.ENTITY_TYPE.containsKey(ResourceLocation.parse(entity)))
                throw new IllegalStateException("Unknown oathledger target: " + entity);
            list.add(StringTag.valueOf(entry));
        }
        if (list.isEmpty() || list.size() > 90) throw new IllegalStateException("Oath Ledger needs 1..90 targets");
        s.put("targets", list);
        s.putBoolean("initialized", true);
        s.putBoolean("starterPlacementPending", true);
    }

    // An owned core never stays in the world as an item; it is queued for its owner instead.
    private void itemJoinsWorld(EntityJoinLevelEvent e) {
        // Only server-side item entities holding a core are examined; cores without an OathOwner
        // tag stay in the world.
        if (e.getLevel().isClientSide || !(e.getEntity() instanceof ItemEntity item) || !item.getItem().is(CORE.get())) return;
        CompoundTag data = item.getItem().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (data.hasUUID("OathOwner")) {
            // The whole stack count is queued for the owner, and cancelling the join keeps the
            // entity out of the level.
            CoreReturns.get(e.getLevel().getServer()).add(data.getUUID("OathOwner"), item.getItem().getCount());
            e.setCanceled(true);
        }
    }

    private static ItemStack coreFor(Player p) {
        ItemStack s = new ItemStack(CORE.get());
        bindCore(s, p);
        return s;
    }
    /**
     * Writes the owner only when it is missing or different, so the per-tick call from
     * inventoryTick leaves an already bound stack unchanged.
     */
    private static void bindCore(ItemStack stack, Player p) {
        CompoundTag old = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!old.hasUUID("OathOwner") || !old.getUUID("OathOwner").equals(p.getUUID()))
            CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putUUID("OathOwner", p.getUUID()));
    }

    private void login(PlayerEvent.PlayerLoggedInEvent e) {
        // initialize must come first because reconcile reads the target list; refreshBooks
        // afterwards brings held books up to date.
        if (e.getEntity() instanceof ServerPlayer p) { initialize(p); reconcile(p); refreshBooks(p); }
    }

    private void clonePlayer(PlayerEvent.Clone e) {
        // Copies the ledger state from the old entity onto the new one, so progress and owed cores
        // carry over on respawn.
        e.getEntity().getPersistentData().put(DATA, state(e.getOriginal()).copy());
    }

    private void damage(LivingDamageEvent.Post e) {
        if (e.getEntity() instanceof Player || e.getEntity().level().isClientSide) return;
        // getEntity is the causing entity, so a player's projectile also counts. A hit counts if
        // it removed health or was soaked by absorption; hits reduced to nothing by other means
        // give no credit.
        if (e.getSource().getEntity() instanceof ServerPlayer player && (e.getNewDamage() > 0.0f || e.getReduction(DamageContainer.Reduction.ABSORPTION) > 0.0f)) {
            initialize(player);
            CompoundTag root = e.getEntity().getPersistentData();
            CompoundTag contributors = root.getCompound(CONTRIBUTORS);
            // Keyed by UUID text, so repeated hits from one player leave a single entry.
            contributors.putBoolean(player.getUUID().toString(), true);
            // getCompound hands back a detached empty tag when the key is absent, so the tag must
            // be put back for the first contributor to be stored.
            root.put(CONTRIBUTORS, contributors);
        }
    }

    private void death(LivingDeathEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            // A dying player's cores are turned into pendingCore and removed, so they never drop;
            // for example, two cores in slots plus one carried on the cursor add 3.
            for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                ItemStack s = p.getInventory().getItem(i);
                if (s.is(CORE.get())) {
                    state(p).putInt("pendingCore", state(p).getInt("pendingCore") + s.getCount());
                    p.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
            ItemStack cursor = p.containerMenu.getCarried();
            if (cursor.is(CORE.get())) {
                state(p).putInt("pendingCore", state(p).getInt("pendingCore") + cursor.getCount());
                p.containerMenu.setCarried(ItemStack.EMPTY);
            }
            return;
        }
        if (e.getEntity().level().isClientSide) return;
        MinecraftServer server = e.getEntity().getServer();
        if (server == null) return;
        CompoundTag root = e.getEntity().getPersistentData();
        CompoundTag contributors = root.getCompound(CONTRIBUTORS);
        // The credit holds the registry id text and the exact custom-name string, or "" for an
        // unnamed mob.
        KillCredits.Credit credit = new KillCredits.Credit(BuiltInRegistries.ENTITY_TYPE.getKey(e.getEntity().getType()).toString(),
                e.getEntity().hasCustomName() ? e.getEntity().getCustomName().getString() : "");
        for (String uuid : contributors.getAllKeys()) {
            UUID participant;
            // Keys that are not UUIDs are skipped instead of aborting the loop.
            try {
                participant = UUID.fromString(uuid);
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            // Every contributor gets a queued credit; online players apply it at once, offline
            // ones when reconcile next runs for them.
            KillCredits.get(server).add(participant, credit);
            ServerPlayer player = server.getPlayerList().getPlayer(participant);
            if (player != null) {
                initialize(player);
                reconcile(player);
                refreshBooks(player);
            }
        }
        // Clearing the contributors means a second death event for the same entity finds nobody to
        // credit.
        root.remove(CONTRIBUTORS);
    }

    /**
     * Returns true only if the credit completed at least one new entry; finished players ignore
     * credits.
     */
    private static boolean applyCredit(ServerPlayer p, KillCredits.Credit credit) {
        initialize(p);
        CompoundTag s = state(p);
        if (s.getBoolean("finished")) return false;
        ListTag list = targets(s);
        Set<String> done = completed(s);
        boolean changed = false;
        for (int i = 0; i < list.size(); i++) {
            String[] parts = list.getString(i).split("\\|", -1);
            // One credit can complete several entries. With entries "minecraft:zombie|A|c" and
            // "minecraft:zombie|B|c|Bob", a credit (zombie, "Bob") marks both, while (zombie, "")
            // marks only the first. done.add is false for an index already done, so no repeat
            // message is sent.
            if (parts[0].equals(credit.entityId()) && (parts.length < 4 || parts[3].isEmpty() || credit.customName().equals(parts[3]))
                    && done.add(key(i))) {
                changed = true;
                p.sendSystemMessage(Component.translatable("message.oathledger.defeated", targetText(list.getString(i), false))
                        .withStyle(ChatFormatting.GOLD));
            }
        }
        if (!changed) return false;
        ListTag saved = new ListTag();
        done.forEach(k -> saved.add(StringTag.valueOf(k)));
        s.put("done", saved);
        // Done keys are only indexes below the list size, so equal counts mean every entry is
        // done; the reward is one core added to pendingCore, which reconcile delivers.
        if (done.size() == list.size()) {
            s.putBoolean("finished", true);
            s.putInt("pendingCore", s.getInt("pendingCore") + 1);
            p.sendSystemMessage(Component.translatable("message.oathledger.finished").withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        return true;
    }

    private void drops(LivingDropsEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Catches cores that reach the drop list anyway and converts them into owed cores instead
        // of item entities.
        e.getDrops().removeIf(d -> {
            if (!d.getItem().is(CORE.get())) return false;
            CompoundTag s = state(p);
            s.putInt("pendingCore", s.getInt("pendingCore") + d.getItem().getCount());
            return true;
        });
    }

    private void tick(PlayerTickEvent.Post e) {
        if (e.getEntity() instanceof ServerPlayer p && p.isAlive()) {
            // At 20 ticks per second this reconciles about once a second; flight is checked every
            // tick.
            if (p.tickCount % 20 == 0) { initialize(p); reconcile(p); }
            updateFlight(p);
        }
    }
    private static boolean hasCore(Player p) {
        // The vanilla Inventory container covers the main slots, armor and offhand, so a core in
        // any of them counts.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (p.getInventory().getItem(i).is(CORE.get())) return true;
        return false;
    }
    private static void updateFlight(ServerPlayer p) {
        CompoundTag s = state(p);
        // flightGranted marks flight that came from a core. In creative or spectator mode the flag
        // is cleared and abilities are left to the game mode.
        boolean natural = p.isCreative() || p.isSpectator();
        if (natural) { s.putBoolean("flightGranted", false); return; }
        boolean core = hasCore(p);
        // Flight is granted only if not already allowed, so the flag stays false when another
        // source allows flight, and losing the core then leaves that flight alone.
        if (core && !p.getAbilities().mayfly) { p.getAbilities().mayfly = true; s.putBoolean("flightGranted", true); p.onUpdateAbilities(); }
        else if (!core && s.getBoolean("flightGranted")) { p.getAbilities().mayfly = false; p.getAbilities().flying = false; s.putBoolean("flightGranted", false); p.onUpdateAbilities(); }
        // Resetting fall distance while flying keeps flight from building up fall damage.
        if (core && p.getAbilities().flying) p.fallDistance = 0.0f;
    }

    private static void reconcile(ServerPlayer p) {
        CompoundTag s = state(p);
        boolean progressChanged = false;
        // Credits are applied before anything else so a completion's reward core is already in
        // pendingCore when delivery runs below.
        for (KillCredits.Credit credit : KillCredits.get(p.server).take(p.getUUID())) progressChanged |= applyCredit(p, credit);
        if (progressChanged) refreshBooks(p);
        s.putInt("pendingCore", s.getInt("pendingCore") + CoreReturns.get(p.server).take(p.getUUID()));
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack stack = p.getInventory().getItem(i);
            if (stack.is(CORE.get())) bindCore(stack, p);
        }
        // The book is built every pass while placement is pending; giveBook leaves the flag set
        // when it cannot place it, so placement retries on the next pass.
        if (s.getBoolean("starterPlacementPending")) {
            ItemStack book = new ItemStack(BOOK.get());
            writeBook(book, p);
            giveBook(p, book);
        }
        int pending = s.getInt("pendingCore");
        while (pending > 0 && p.getInventory().add(coreFor(p))) pending--;
        s.putInt("pendingCore", pending);
        p.getInventory().setChanged();
    }

    /**
     * Only the player's own slots and the cursor stack are rewritten; a book elsewhere is updated
     * when it is used.
     */
    private static void refreshBooks(ServerPlayer p) {
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (s.is(BOOK.get())) writeBook(s, p);
        }
        ItemStack cursor = p.containerMenu.getCarried();
        if (cursor.is(BOOK.get())) writeBook(cursor, p);
    }

    private static void giveBook(ServerPlayer p, ItemStack book) {
        CompoundTag s = state(p);
        Inventory inventory = p.getInventory();
        if (!s.getBoolean("starterPlacementPending")) return;
        ItemStack occupied = inventory.getItem(STARTER_BOOK_SLOT);
        // The occupant of slot 9 moves to a free slot first; getFreeSlot returns -1 when none
        // exists, and the book is then not placed.
        if (!occupied.isEmpty()) {
            int free = inventory.getFreeSlot();
            if (free < 0) return;
            inventory.setItem(free, occupied);
        }
        inventory.setItem(STARTER_BOOK_SLOT, book);
        s.putBoolean("starterPlacementPending", false);
    }

    static Component targetText(String entry, boolean clue) {
        String[] parts = entry.split("\\|", -1);
        if (DEFAULT_TARGETS.contains(entry)) {
            String mob = parts[0].substring(parts[0].indexOf(':') + 1);
            return Component.translatable("target.oathledger." + mob + (clue ? ".clue" : ".name"));
        }
        String text = parts[clue ? 2 : 1];
        return text.startsWith("@") ? Component.translatable(text.substring(1)) : Component.literal(text);
    }

    static void writeBook(ItemStack stack, Player p) {
        CompoundTag s = state(p);
        ListTag list = targets(s);
        Set<String> done = completed(s);
        List<Filterable<Component>> pages = new ArrayList<>();
        // The first page shows completed and total counts, followed by one page per target in list
        // order.
        pages.add(Filterable.passThrough(Component.translatable("book.oathledger.intro", done.size(), list.size())));
        for (int i = 0; i < list.size(); i++) {
            String entry = list.getString(i);
            MutableComponent text = Component.empty().append(targetText(entry, false)).append("\n\n")
                    .append(objectiveText(targetText(entry, false), targetText(entry, true)));
            // Completed targets are shown struck through and gray.
            if (done.contains(key(i))) text.withStyle(ChatFormatting.STRIKETHROUGH, ChatFormatting.GRAY);
            pages.add(Filterable.passThrough(text));
        }
        WrittenBookContent content = new WrittenBookContent(Filterable.passThrough("Oath Ledger"), "Unknown Witness", 0, pages, true);
        // Only a changed book is rewritten, so unchanged stacks keep their existing component.
        if (!content.equals(stack.get(DataComponents.WRITTEN_BOOK_CONTENT))) stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
    }

    public static Component objectiveText(Component name, Component clue) {
        return Component.translatable("book.oathledger.objective", name, clue);
    }

    /**
     * Builds the same per-index view as writeBook for the client: entity id, name, clue and
     * whether that index is done.
     */
    static BookPayload bookPayload(Player player) {
        CompoundTag s = state(player);
        ListTag list = targets(s);
        Set<String> done = completed(s);
        List<BookPayload.Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String entry = list.getString(i);
            entries.add(new BookPayload.Entry(ResourceLocation.parse(entry.split("\\|", -1)[0]),
                    targetText(entry, false), targetText(entry, true), done.contains(key(i))));
        }
        return new BookPayload(entries);
    }
}
