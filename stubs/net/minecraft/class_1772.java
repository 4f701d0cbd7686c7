// Stand-in for Minecraft 1.20.1 (EnchantedBookItem), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1772 {
    /** A book keeps its enchantments under StoredEnchantments, not Enchantments. */
    public static void method_7807(class_1799 stack, class_1889 entry) {
        stack.addEnchantmentTo("StoredEnchantments", entry.field_9093, entry.field_9094);
    }
}
