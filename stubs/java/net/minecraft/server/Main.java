// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a console game, a server and one client in one
// process as in single-player, that reads one command a line and prints what the players would see.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Minecraft's Main starts a dedicated server from its arguments, while this one ignores its
 * arguments and runs a server and a client together, driven by commands read from standard input.
 */
public final class Main {
    /** The mods in this game's mods folder. */
    private static final String[] MODS = {"dev.brimerel.oathledger.OathLedger", "dev.brimerel.oathledger.client.OathLedgerClient"};
    private static final Map<String, String> USAGE = new TreeMap<>(Map.ofEntries(
            Map.entry("join", "join NAME"), Map.entry("leave", "leave NAME"), Map.entry("spawn", "spawn ENTITY_ID [CUSTOM NAME]"),
            Map.entry("attack", "attack NAME MOB AMOUNT"), Map.entry("tick", "tick [COUNT]"), Map.entry("inv", "inv NAME"),
            Map.entry("move", "move NAME FROM TO"), Map.entry("give", "give NAME ITEM [COUNT]"),
            Map.entry("gamemode", "gamemode NAME survival|creative|spectator"), Map.entry("use", "use NAME SLOT (0-8, 40)"),
            Map.entry("book", "book NAME SLOT"), Map.entry("drop", "drop NAME SLOT"), Map.entry("die", "die NAME"),
            Map.entry("craft", "craft NAME ITEM..."), Map.entry("lang", "lang en_us|zh_cn|ja_jp"), Map.entry("key", "key CODE"),
            Map.entry("scroll", "scroll X Y AMOUNT"), Map.entry("click", "click X Y"), Map.entry("quit", "quit")));
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static MinecraftServer server;
    private static ServerLevel level;

    public static void main(String[] args) throws Exception {
        List<Class<?>> mods = new ArrayList<>();
        for (String mod : MODS) mods.add(Class.forName(mod));
        server = Bootstrap.boot(Path.of(""), true, mods.toArray(Class<?>[]::new));
        level = server.overworld();
        System.out.println("Oath Ledger console host. Commands: " + String.join(", ", USAGE.keySet()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            String[] words = line.strip().split("\\s+");
            if (words[0].isEmpty()) continue;
            try {
                run(words);
            } catch (IllegalStateException error) {
                System.out.println(error.getMessage());
            } catch (RuntimeException wrong) {
                System.out.println("usage: " + USAGE.getOrDefault(words[0], String.join(" | ", USAGE.values())));
            }
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.chat.forEach(message -> System.out.println("[" + name(p) + " sees] " + message.getString()));
                p.chat.clear();
            }
        }
    }

    private static void run(String[] w) {
        PlayerList players = server.getPlayerList();
        switch (w[0]) {
            case "join" -> {
                if (players.getPlayers().stream().anyMatch(p -> name(p).equals(w[1]))) throw new IllegalStateException(w[1] + " is already here");
                players.join(w[1]);
                System.out.println(w[1] + " joined");
            }
            case "leave" -> {
                players.leave(player(w[1]));
                System.out.println(w[1] + " left");
            }
            case "spawn" -> {
                Entity mob = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(w[1])).create(level);
                if (w.length > 2) mob.setCustomName(Component.literal(String.join(" ", Arrays.copyOfRange(w, 2, w.length))));
                level.addFreshEntity(mob);
                System.out.println("mob " + level.entities.indexOf(mob) + ": " + describe(mob));
            }
            case "attack" -> {
                LivingEntity mob = (LivingEntity) level.entities.get(Integer.parseInt(w[2]));
                boolean hurt = mob.hurt(level.damageSources().playerAttack(player(w[1])), Float.parseFloat(w[3]));
                System.out.println(hurt ? "mob " + w[2] + ": " + describe(mob) : "mob " + w[2] + " took no damage");
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    for (ServerPlayer p : players.getPlayers()) {
                        p.tick();
                        p.getInventory().tick();
                        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
                    }
                    // Only living mobs tick here, so dropped item entities never age or despawn as
                    // they do in Minecraft.
                    for (Entity e : level.entities) if (e instanceof LivingEntity mob && mob.isAlive()) mob.tick();
                }
            }
            case "inv" -> inventory(player(w[1]));
            case "move" -> {
                Inventory inv = player(w[1]).getInventory();
                int from = Integer.parseInt(w[2]), to = Integer.parseInt(w[3]);
                ItemStack moved = inv.getItem(from);
                inv.setItem(from, inv.getItem(to));
                inv.setItem(to, moved);
            }
            case "give" -> {
                ItemStack stack = new ItemStack(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                System.out.println(player(w[1]).getInventory().add(stack) ? "given" : "no room");
            }
            case "gamemode" -> player(w[1]).setGameMode(GameType.valueOf(w[2].toUpperCase(Locale.ROOT)));
            case "use" -> {
                ServerPlayer p = player(w[1]);
                int slot = Integer.parseInt(w[2]);
                if (slot != 40 && (slot < 0 || slot > 8)) throw new IllegalArgumentException("not a hand slot");
                if (slot != 40) p.getInventory().selected = slot;
                InteractionHand hand = slot == 40 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                p.getItemInHand(hand).getItem().use(level, p, hand);
                screen();
            }
            case "book" -> {
                WrittenBookContent book = player(w[1]).getInventory().getItem(Integer.parseInt(w[2])).get(DataComponents.WRITTEN_BOOK_CONTENT);
                System.out.println(book == null ? "not a written book" : book.title().raw() + " by " + book.author());
                for (int i = 0; book != null && i < book.pages().size(); i++)
                    System.out.println("--- page " + (i + 1) + " ---\n" + text(book.pages().get(i).raw()));
            }
            case "drop" -> {
                ServerPlayer p = player(w[1]);
                int slot = Integer.parseInt(w[2]);
                ItemStack stack = p.getInventory().getItem(slot);
                if (stack.isEmpty() || !stack.getItem().onDroppedByPlayer(stack, p)) throw new IllegalStateException("cannot drop that");
                p.getInventory().setItem(slot, ItemStack.EMPTY);
                boolean inWorld = level.addFreshEntity(new ItemEntity(level, p.position().x(), p.position().y(), p.position().z(), stack));
                System.out.println(inWorld ? "dropped into the world" : "it did not stay in the world");
            }
            case "die" -> {
                ServerPlayer p = player(w[1]);
                int before = level.entities.size();
                p.die(level.damageSources().generic());
                level.entities.subList(before, level.entities.size()).forEach(e -> System.out.println("dropped: " + describe(e)));
                players.respawn(p);
                System.out.println(w[1] + " died and respawned");
            }
            case "craft" -> craft(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
            case "lang" -> {
                Language.inject(Language.forLocale(w[1]));
                if (CLIENT.screen != null) CLIENT.screen.init(CLIENT, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
                screen();
            }
            case "key" -> {
                openScreen().keyPressed(Integer.parseInt(w[1]), 0, 0);
                screen();
            }
            case "scroll" -> {
                openScreen().mouseScrolled(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
                screen();
            }
            case "click" -> {
                openScreen().mouseClicked(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0);
                screen();
            }
            default -> throw new IllegalArgumentException(w[0]);
        }
    }

    private static String name(ServerPlayer p) { return p.getGameProfile().getName(); }

    private static ServerPlayer player(String name) {
        return server.getPlayerList().getPlayers().stream().filter(p -> name(p).equals(name)).findFirst().orElseThrow();
    }

    private static Item item(String id) { return Objects.requireNonNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))); }

    private static String text(Component text) { return text.getStyle().isStrikethrough() ? "~~" + text.getString() + "~~" : text.getString(); }

    private static String describe(Entity e) {
        if (e instanceof ItemEntity item) return item.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(item.getItem().getItem());
        String name = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + (e.hasCustomName() ? " \"" + e.getCustomName().getString() + "\"" : "");
        LivingEntity living = (LivingEntity) e;
        return name + (living.isAlive() ? ", health " + living.getHealth() : " died");
    }

    private static void inventory(ServerPlayer p) {
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            System.out.println("slot " + i + ": " + s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()) + " \""
                    + s.getHoverName().getString() + "\"" + (s.getItem().isFoil(s) ? " (glint)" : ""));
            List<Component> tooltip = new ArrayList<>();
            s.getItem().appendHoverText(s, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
            tooltip.forEach(line -> System.out.println("    " + line.getString()));
        }
        System.out.println(name(p) + ": " + p.gameMode().name().toLowerCase(Locale.ROOT) + ", may fly: " + p.getAbilities().mayfly);
    }

    /** Takes one of each named item from the player's main inventory into the grid, if the player has them all. */
    private static void craft(ServerPlayer p, String[] ids) {
        Map<Item, Long> wanted = Arrays.stream(ids).map(Main::item).collect(Collectors.groupingBy(i -> i, Collectors.counting()));
        Inventory inv = p.getInventory();
        wanted.forEach((item, count) -> {
            int held = 0;
            for (int i = 0; i < 36; i++) if (inv.getItem(i).is(item)) held += inv.getItem(i).getCount();
            if (held < count) throw new IllegalStateException(name(p) + " has too few " + BuiltInRegistries.ITEM.getKey(item));
        });
        List<ItemStack> grid = Arrays.stream(ids).map(id -> new ItemStack(item(id))).toList();
        CraftingInput input = CraftingInput.of(grid.size(), 1, grid);
        var recipe = server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level).orElseThrow(() -> new IllegalStateException("no recipe matches"));
        for (ItemStack ingredient : grid)
            for (int i = 0; i < 36; i++)
                if (inv.getItem(i).is(ingredient.getItem())) {
                    inv.getItem(i).setCount(inv.getItem(i).getCount() - 1);
                    if (inv.getItem(i).getCount() == 0) inv.setItem(i, ItemStack.EMPTY);
                    break;
                }
        ItemStack result = recipe.value().assemble(input, level.registryAccess());
        System.out.println(inv.add(result) ? "crafted " + recipe.id() : "no room for " + recipe.id());
    }

    private static Screen openScreen() {
        if (CLIENT.screen == null) throw new IllegalStateException("no screen is open");
        return CLIENT.screen;
    }

    /** Prints the open screen's text row by row, the greyed-out buttons in brackets, and the model it draws. */
    private static void screen() {
        if (CLIENT.screen == null) {
            System.out.println("(no screen open)");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        CLIENT.getEntityRenderDispatcher().rendered = null;
        CLIENT.screen.render(graphics, -1, -1, 0);
        new TreeMap<>(graphics.texts.stream().collect(Collectors.groupingBy(GuiGraphics.Text::y))).values().forEach(row ->
                System.out.println("| " + row.stream().sorted(Comparator.comparingInt(GuiGraphics.Text::x))
                        .map(t -> t.color() == Button.INACTIVE_COLOR ? "(" + t.text() + ")" : t.text()).collect(Collectors.joining("    "))));
        Entity model = CLIENT.getEntityRenderDispatcher().rendered;
        if (model != null) System.out.println("| [model: " + BuiltInRegistries.ENTITY_TYPE.getKey(model.getType()) + "]");
    }
}
