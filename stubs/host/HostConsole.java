// The host console: it plays the part of the game and Fabric Loader here, so that a person can drive the
// mod by typed lines. It is part of the stand-in in stubs/ and is not shipped in the jar.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Random;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.CommandRegistryAccess;
import net.minecraft.EntityHitResult;
import net.minecraft.Hand;
import net.minecraft.MinecraftServer;
import net.minecraft.PlayerInventory;
import net.minecraft.RegistrationEnvironment;
import net.minecraft.ServerCommandSource;
import net.minecraft.TradeOfferFactory;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3852;
import net.minecraft.class_7923;

public final class HostConsole {
    private static final class_1299<class_1309> ZOMBIE = new class_1299<>("minecraft:zombie", 0.6f, 1.95f,
            world -> new class_1309(HostConsole.ZOMBIE, world));
    private static final Map<String, class_2680> BLOCKS = Map.of(
            "air", class_2680.AIR,
            "stone", new class_2680("minecraft:stone", 1.5f),
            "dirt", new class_2680("minecraft:dirt", 0.5f, class_3481.field_33716, class_3481.field_29822),
            "sand", new class_2680("minecraft:sand", 0.5f, class_3481.field_33716, class_3481.field_15466),
            "gravel", new class_2680("minecraft:gravel", 0.6f, class_3481.field_33716),
            "bedrock", new class_2680("minecraft:bedrock", -1f));
    private static final String USAGE = "verbs: join <name> [op-level] | as <name> | tp <x> <y> <z> [<yaw> <pitch>]"
            + " | sneak on|off | give <item-id> [count] | hold <slot 0-35> | inv"
            + " | spawn wandering_trader|villager|zombie|item <x> <y> <z> [item-id] | entities"
            + " | setblock <x> <y> <z> air|stone|dirt|sand|gravel|bedrock | interact <n> | attack <n> | use"
            + " | break <x> <y> <z> | tick [n] | sleep <seconds> | trades <profession> <level>"
            + " | buy <profession> <level> <i> | score | restart | /<command>";
    private static boolean modLoaded;

    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<ServerCommandSource> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private class_3222 actor;

    /** Loads the mod (once per run), then starts a server with one overworld at time 0. */
    public HostConsole() {
        loadMod();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandRegistryAccess(), RegistrationEnvironment.ALL);
    }

    /** As Fabric does: each main entrypoint of fabric.mod.json, then each client entrypoint. */
    private static synchronized void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        try (var in = new InputStreamReader(HostConsole.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
            // Fabric Loader also accepts entrypoint objects with an adapter and member references,
            // tolerates a missing main or client list, and runs client entrypoints only on a
            // client; here every entry must be a plain class name, both lists must exist, and both
            // lists run.
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod from fabric.mod.json", e);
        }
    }

    public MinecraftServer server() { return server; }
    public class_3218 world() { return server.method_30002(); }
    public class_3222 player(String name) { return players.get(name); }

    public static void main(String[] args) throws Exception {
        HostConsole console = new HostConsole();
        System.out.println("[host] LanveZo loaded. Type a verb; a line it cannot read lists them.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !line.startsWith("#")) System.out.println("> " + line.trim());
            console.run(line);
        }
    }

    /** Runs one typed line. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (line.isBlank() || line.trim().startsWith("#")) return;
        try {
            if (a[0].startsWith("/")) {
                command(line.trim().substring(1));
            } else if (!a[0].equals("join") && actor == null) {
                System.out.println("No player yet: join <name> first.");
            } else {
                verb(a);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NoSuchElementException e) {
            System.out.println("Can't read that line. " + USAGE);
        } catch (RuntimeException e) {
            System.out.println("[host] the game stopped that action with an error: " + e);
        }
    }

    private void verb(String[] a) {
        class_3218 world = world();
        switch (a[0]) {
            case "join" -> {
                // A player who joins without a level gets operator level 4, where a real server
                // gives level 0 to anyone not opped.
                class_3222 p = new class_3222(world, a[1], a.length > 2 ? Integer.parseInt(a[2]) : 4);
                p.method_5808(0, 64, 0, 0, 0);
                world.method_8649(p);
                players.put(a[1], p);
                actor = p;
                System.out.println(a[1] + " joined as entity " + p.getId());
            }
            case "as" -> actor = Optional.ofNullable(players.get(a[1])).orElseThrow();
            case "tp" -> actor.method_5808(d(a[1]), d(a[2]), d(a[3]),
                    a.length > 5 ? (float) d(a[4]) : actor.getYaw(), a.length > 5 ? (float) d(a[5]) : actor.getPitch());
            case "sneak" -> actor.setSneaking(a[1].equals("on"));
            case "give" -> actor.method_31548().method_7394(new class_1799(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "hold" -> hold(Integer.parseInt(a[1]));
            case "inv" -> {
                for (int i = 0; i < actor.method_31548().method_5439(); i++) {
                    class_1799 s = actor.method_31548().method_5438(i);
                    if (!s.method_7960()) System.out.println("slot " + i + ": " + s.method_7947() + " " + s.getItem()
                            + " \"" + name(s) + "\"" + (s.method_7985() ? " " + s.method_7969() : ""));
                }
                System.out.println("XP " + actor.getExperience() + ", holding slot " + actor.method_31548().getSelectedSlot());
            }
            case "spawn" -> {
                class_1297 e = switch (a[1]) {
                    case "wandering_trader" -> class_1299.field_17713.method_5883(world);
                    case "villager" -> class_1299.field_6077.method_5883(world);
                    case "zombie" -> ZOMBIE.method_5883(world);
                    case "item" -> new class_1542(world, 0, 0, 0, new class_1799(item(a[5])));
                    default -> throw new IllegalArgumentException(a[1]);
                };
                e.method_5808(d(a[2]), d(a[3]), d(a[4]), 0, 0);
                world.method_8649(e);
                System.out.println("spawned " + e.getType().getId() + " as entity " + e.getId());
            }
            case "entities" -> {
                for (class_1297 e : world.getEntities()) {
                    System.out.println(e.getId() + " " + e.getType().getId() + " \"" + e.method_5477().getString() + "\" at "
                            + e.method_19538() + " velocity " + e.method_18798()
                            + (e instanceof class_1309 l ? " health " + l.getHealth() + " effects " + l.getStatusEffects() : "")
                            + (e instanceof class_1542 i ? " " + i.getStack() : "")
                            + " tags " + e.method_5752());
                }
            }
            case "setblock" -> world.setBlockState(pos(a), Optional.ofNullable(BLOCKS.get(a[4])).orElseThrow());
            case "interact" -> {
                class_1297 e = entity(a[1]);
                // In the game, a PASS result lets the vanilla interaction go on, such as opening a
                // villager's trade screen; here only the callbacks run and their result is
                // printed.
                System.out.println("result: " + UseEntityCallback.EVENT.invoker()
                        .interact(actor, world, Hand.MAIN_HAND, e, new EntityHitResult(e)));
            }
            case "attack" -> {
                class_1297 e = entity(a[1]);
                // Likewise, a PASS here deals no vanilla attack damage.
                System.out.println("result: " + AttackEntityCallback.EVENT.invoker()
                        .interact(actor, world, Hand.MAIN_HAND, e, new EntityHitResult(e)));
            }
            case "use" -> {
                class_1271<class_1799> r = UseItemCallback.EVENT.invoker().interact(actor, world, Hand.MAIN_HAND);
                actor.method_31548().setStack(actor.method_31548().getSelectedSlot(), r.getValue());
                System.out.println("result: " + r.getResult());
            }
            case "break" -> {
                class_2338 pos = pos(a);
                class_2680 state = world.method_8320(pos);
                if (state.method_26214(world, pos) < 0) {
                    System.out.println("That block can't be broken.");
                } else if (!world.method_8651(pos, true, actor)) {
                    System.out.println("There is no block to break there.");
                } else {
                    // The game fires PlayerBlockBreakEvents.BEFORE first, which can cancel the
                    // break; here the block is removed without it, and only AFTER runs, always
                    // with a null block entity.
                    PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, actor, pos, state, null);
                }
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) server.tick();
                System.out.println("time " + world.method_8510());
            }
            case "sleep" -> {
                try {
                    Thread.sleep((long) (d(a[1]) * 1000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "trades" -> {
                List<TradeOfferFactory> factories = TradeOfferHelper.factories(new class_3852(a[1]), Integer.parseInt(a[2]));
                for (int i = 0; i < factories.size(); i++) {
                    class_1914 o = offer(factories.get(i));
                    System.out.println(i + ": " + o.buyItem().method_7947() + " " + o.buyItem().getItem() + " for "
                            + o.sellItem().method_7947() + " " + o.sellItem().getItem() + " \"" + name(o.sellItem())
                            + "\", " + o.maxUses() + " uses, " + o.merchantExperience() + " XP, price multiplier "
                            + o.priceMultiplier());
                }
                if (factories.isEmpty()) System.out.println("No offers were registered for that profession and level.");
            }
            case "buy" -> buy(offer(TradeOfferHelper.factories(new class_3852(a[1]), Integer.parseInt(a[2]))
                    .get(Integer.parseInt(a[3]))));
            case "score" -> world.method_8428().getObjectives().forEach((name, objective) -> {
                System.out.println(name + " (" + objective.displayName().getString() + ")");
                world.method_8428().getScores(objective).forEach((player, score) ->
                        System.out.println("  " + player + ": " + score.getScore()));
            });
            case "restart" -> {
                world.method_17983().restart();
                System.out.println("[host] the world was saved and its data read back");
            }
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    /** A hotbar slot is selected; a slot of the main inventory is swapped into the hand. */
    private void hold(int slot) {
        PlayerInventory inventory = actor.method_31548();
        if (slot < 0 || slot >= PlayerInventory.MAIN_SIZE) throw new IllegalArgumentException("slot " + slot);
        // The game selects only hotbar slots 0 to 8; here a main-inventory slot is instead swapped
        // with the stack in the hand.
        if (slot < 9) {
            inventory.setSelectedSlot(slot);
            return;
        }
        class_1799 hand = inventory.getMainHandStack();
        inventory.setStack(inventory.getSelectedSlot(), inventory.method_5438(slot));
        inventory.setStack(slot, hand);
        System.out.println("slot " + slot + " swapped into the hand");
    }

    private void command(String input) {
        int level = actor == null ? 4 : actor.getPermissionLevel();
        try {
            dispatcher.execute(input, new ServerCommandSource(actor, world(), level));
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    private class_1914 offer(TradeOfferFactory factory) {
        return factory.create(class_1299.field_6077.method_5883(world()), new Random());
    }

    /** Takes the price from the inventory, across stacks, and gives the item bought. */
    private void buy(class_1914 offer) {
        // Unlike a real villager trade, this takes only the first price item at its base count; it
        // ignores any second price item and price adjustments, and leaves the offer's use count
        // and experience unchanged.
        class_1792 price = offer.buyItem().getItem();
        int toTake = offer.buyItem().method_7947();
        if (actor.method_31548().method_18861(price) < toTake) {
            System.out.println("You need " + toTake + " " + price + ".");
            return;
        }
        for (int i = 0; i < actor.method_31548().method_5439() && toTake > 0; i++) {
            class_1799 s = actor.method_31548().method_5438(i);
            if (s.method_31574(price)) {
                int taken = Math.min(toTake, s.method_7947());
                s.method_7934(taken);
                toTake -= taken;
            }
        }
        actor.method_31548().method_7394(offer.sellItem());
        System.out.println("bought " + name(offer.sellItem()));
    }

    private static String name(class_1799 stack) {
        if (stack.method_7985() && stack.method_7969().method_10562("display").method_10545("Name")) {
            return JsonParser.parseString(stack.method_7969().method_10562("display").method_10558("Name"))
                    .getAsJsonObject().get("text").getAsString();
        }
        return stack.getItem().method_7848().getString();
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == class_1802.field_8162) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private class_1297 entity(String number) {
        int id = Integer.parseInt(number);
        return world().getEntities().stream().filter(e -> e.getId() == id).findFirst().orElseThrow();
    }

    private static class_2338 pos(String[] a) {
        return new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
