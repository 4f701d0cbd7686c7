// Stand-in for Minecraft 1.20.1 (ItemStack), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/**
 * Stacking and enchanting differ slightly from the game's ItemStack: stacks are compared by the
 * printed form of their NBT, and enchantment levels are stored as ints.
 */
public final class class_1799 {
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** An empty stack reads as air. */
    public class_1792 getItem() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public boolean method_31574(class_1792 other) { return getItem() == other; }
    public int method_7947() { return count; }
    public void setCount(int count) { this.count = count; }
    public void method_7934(int amount) { count -= amount; }

    public boolean method_7985() { return nbt != null; }
    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    /** The name goes into display.Name as JSON text. */
    public class_1799 method_7977(class_2561 name) {
        class_2487 display = method_7948().method_10562("display");
        display.method_10582("Name", class_2561.class_2562.method_10867(name));
        method_7948().method_10566("display", display);
        return this;
    }

    public void method_7978(class_1887 enchantment, int level) {
        addEnchantmentTo("Enchantments", enchantment, level);
    }

    void addEnchantmentTo(String listKey, class_1887 enchantment, int level) {
        class_2487 entry = new class_2487();
        entry.method_10582("id", String.valueOf(class_7923.field_41176.method_10221(enchantment)));
        // The level is stored as an int, whereas the game's ItemStack stores lvl as a short.
        entry.method_10569("lvl", level);
        class_2499 list = method_7948().method_10554(listKey, 10);
        list.add(entry);
        method_7948().method_10566(listKey, list);
    }

    public class_1799 copyWithCount(int count) {
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.copy();
        return copy;
    }

    /** Same item and same NBT, so the two may share a slot. */
    public boolean canStackWith(class_1799 other) {
        // The NBT is compared by its printed text. Two compounds with the same keys added in a
        // different order therefore don't stack here, unlike the game, where NbtCompound equality
        // ignores key order.
        return item == other.item && String.valueOf(nbt).equals(String.valueOf(other.nbt));
    }

    @Override
    public String toString() { return count + "x " + item + (nbt != null ? " " + nbt : ""); }
}
