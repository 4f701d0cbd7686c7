/*
 * Gives the console tests their shared harness: boot makes a fresh HostConsole before each test,
 * and run feeds it typed lines while System.out is redirected, so whatever the game printed
 * (tagged lines such as "[chat A]" or "[actionbar A]") comes back as a string and is also kept in
 * out. The lookup helpers read players, inventories, quest state and entities from that console's
 * world. quester and giveFor set up quests, and the static helpers parse item NBT and the bundled
 * config for assertions.
 */
package com.lanvezo;

import static org.junit.jupiter.api.Assertions.*;
import com.google.gson.*;
import host.HostConsole;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;

/** Drives the mod through the host console, as the game does, and reads what the lines printed. */
abstract class ConsoleTest {
    /**
     * Parsed once when the class loads, from lanvezo.json on the test classpath; if the resource
     * is absent the reader gets null and class initialisation fails before any test runs.
     */
    static final JsonObject CFG = JsonParser.parseReader(new InputStreamReader(
            ConsoleTest.class.getResourceAsStream("/lanvezo/lanvezo.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /**
     * The trader picks one of these lines, so tests accept any of them through hasAny or an
     * anyMatch over the array.
     */
    static final String[] DONE_1 = {"That's all I need for now. Check back another time.",
            "I'm good for now. Come find me again later.", "Nothing more for now. I'll let you know."};
    static final String[] NOT_READY_1 = {"I don't need anything right now. Check back later.",
            "Nothing for you today. Maybe in a bit.", "I'm all set for the moment. Come back another time."};
    /**
     * Matched as a whole string, so count can tell how many times it was printed.
     */
    static final String HINT = "Hey there — I've got some other work, if you're interested. Shift + right-click to hear more.";

    HostConsole c;
    /**
     * Holds only the latest run call's output; tests that need several calls' output add up the
     * returned strings instead.
     */
    String out = "";

    @BeforeEach
    void boot() {
        c = new HostConsole();
    }

    /** Runs typed lines; returns (and keeps in out) what they printed. */
    String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) c.run(line);
        } finally {
            System.setOut(old);
        }
        return out = buf.toString(StandardCharsets.UTF_8);
    }

    class_3222 p(String name) { return c.player(name); }
    UUID u(String name) { return p(name).method_5667(); }
    PlayerInventory inv(String name) { return p(name).method_31548(); }
    class_1799 slot(String name, int i) { return inv(name).method_5438(i); }
    QuestPersistentState st() { return QuestPersistentState.getOrCreate(c.world()); }
    /**
     * Null when the player has no active quest, which tests assert directly.
     */
    QuestData q(String name) { return st().getActiveQuest(u(name)); }

    static String id(class_1792 item) { return class_7923.field_41178.method_10221(item).toString(); }
    static String id(class_1799 stack) { return id(stack.getItem()); }
    static String itemName(QuestData q) { return q.getRequiredItem().method_7848().getString(); }

    List<class_1297> all(String type) {
        return c.world().getEntities().stream().filter(e -> e.getType().getId().equals("minecraft:" + type)).toList();
    }

    /**
     * The final match is taken as the newest entity; with no match get(-1) throws
     * IndexOutOfBoundsException.
     */
    class_1297 last(String type) {
        List<class_1297> found = all(type);
        return found.get(found.size() - 1);
    }

    class_1297 spawn(String type, double x, double y, double z) {
        // Item entities need a stack, so they are always spawned as dirt.
        run("spawn " + type + " " + x + " " + y + " " + z + (type.equals("item") ? " minecraft:dirt" : ""));
        return last(type);
    }

    /** A wandering trader at 2 64 0, spawned by a first player, Host. */
    class_1297 trader() {
        run("join Host");
        return spawn("wandering_trader", 2, 64, 0);
    }

    class_1309 zombie(double x, double z) { return (class_1309) spawn("zombie", x, 64, z); }

    /**
     * Joins sneaking players base0, base1, ... (with done completions) who ask trader t for a quest, until one
     * is not asked for paper: the request paper itself would count toward paper (see the report).
     */
    String quester(String base, class_1297 t, int done) {
        // Each attempt joins a fresh player and sets their completion count before the click, so
        // the quest's tier follows done; rejected players keep their quests and stay joined, so
        // the returned name may end in any counter value.
        for (int i = 0; ; i++) {
            String n = base + i;
            run("join " + n, "sneak on");
            if (done > 0) st().setCompletionCount(u(n), done);
            run("interact " + t.getId());
            if (q(n).getRequiredItem() != class_1802.field_8407) return n;
        }
    }

    void giveFor(String n) {
        // The "as" line makes n the acting player, so the give lands in n's inventory and covers
        // exactly the requested count.
        run("as " + n, "give " + id(q(n).getRequiredItem()) + " " + q(n).getRequiredCount());
    }

    List<class_1799> stacks(String n) {
        List<class_1799> found = new ArrayList<>();
        // Keeps the non-empty stacks in slot order, so index 0 is the lowest occupied slot.
        for (int i = 0; i < inv(n).method_5439(); i++) if (!slot(n, i).method_7960()) found.add(slot(n, i));
        return found;
    }

    int score(String n) {
        var board = c.world().method_8428();
        // With no score entry for the name, get returns null and the call throws a
        // NullPointerException.
        return board.getScores(board.method_1170("wt_quests_done")).get(n).getScore();
    }

    static List<String> strings(JsonArray a) { return a.asList().stream().map(JsonElement::getAsString).toList(); }

    static List<JsonObject> pool(int tier) {
        return CFG.getAsJsonObject("rewards").getAsJsonArray("tier" + tier).asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    /**
     * Builds a teleport onto entity e shifted dx blocks along x; tp(tr, 7) puts the acting player
     * seven blocks east of the trader.
     */
    static String tp(class_1297 e, double dx) { return "tp " + (e.method_23317() + dx) + " " + e.method_23318() + " " + e.method_23321(); }

    static class_2487 nbt(class_1799 s) { return s.method_7948(); }

    static JsonObject text(String json) { return JsonParser.parseString(json).getAsJsonObject(); }

    static String name(class_1799 s) { return text(nbt(s).method_10562("display").method_10558("Name")).get("text").getAsString(); }

    static String color(class_1799 s) { return text(nbt(s).method_10562("display").method_10558("Name")).get("color").getAsString(); }

    /**
     * Lore is a list of string tags (NBT type 8), each a JSON text component whose text field is
     * kept.
     */
    static List<String> lore(class_1799 s) {
        return nbt(s).method_10562("display").method_10554("Lore", 8).stream()
                .map(e -> text(((class_2519) e).asString()).get("text").getAsString()).toList();
    }

    static void has(String text, String part) { assertTrue(text.contains(part), () -> "no \"" + part + "\" in:\n" + text); }

    static void hasAny(String text, String... parts) {
        assertTrue(Arrays.stream(parts).anyMatch(text::contains), () -> "none of " + Arrays.toString(parts) + " in:\n" + text);
    }

    /**
     * Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "ab ab" split
     * on "ab" gives three pieces, hence 2; Pattern.quote makes "[title " literal.
     */
    static int count(String text, String part) { return text.split(java.util.regex.Pattern.quote(part), -1).length - 1; }

    static void vel(class_1297 e, double... v) {
        class_243 m = e.method_18798();
        assertArrayEquals(v, new double[] {m.field_1352, m.field_1351, m.field_1350}, 1e-6, "velocity " + m);
    }

    static void at(class_1297 e, double... v) {
        assertArrayEquals(v, new double[] {e.method_23317(), e.method_23318(), e.method_23321()}, 1e-4, "at " + e.method_19538());
    }
}
