// Stand-in for Minecraft 1.20.1 (PlayerInventory), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** 36 main slots (0-8 the hotbar), then 4 armour slots and the offhand. */
public class PlayerInventory {
    public static final int MAIN_SIZE = 36;
    public static final int OFF_HAND_SLOT = 40;

    private final List<class_1799> slots = new ArrayList<>();
    private int selectedSlot;

    public PlayerInventory() {
        for (int i = 0; i <= OFF_HAND_SLOT; i++) slots.add(new class_1799(class_1802.field_8162, 0));
    }

    public int method_5439() { return slots.size(); }
    public class_1799 method_5438(int slot) { return slots.get(slot); }
    public void setStack(int slot, class_1799 stack) { slots.set(slot, stack); }
    public int getSelectedSlot() { return selectedSlot; }
    public void setSelectedSlot(int slot) { selectedSlot = slot; }
    public class_1799 getMainHandStack() { return slots.get(selectedSlot); }

    public int method_18861(class_1792 item) {
        int total = 0;
        for (class_1799 s : slots) if (!s.method_7960() && s.method_31574(item)) total += s.method_7947();
        return total;
    }

    /**
     * Merges into like stacks first, then fills empty main slots; what fits is taken from the
     * given stack. False when nothing fitted.
     */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            class_1799 s = slots.get(i);
            if (!s.method_7960() && s.canStackWith(stack)) {
                int moved = Math.max(0, Math.min(stack.method_7947(), s.getItem().getMaxCount() - s.method_7947()));
                s.setCount(s.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (slots.get(i).method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.getItem().getMaxCount());
                slots.set(i, stack.copyWithCount(moved));
                stack.method_7934(moved);
            }
        }
        return stack.method_7947() < before;
    }
}
