// Stand-in for Minecraft 1.20.1 (PlayerEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private int experience;

    public class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public PlayerInventory method_31548() { return inventory; }

    @Override
    public class_1799 method_5998(Hand hand) {
        return hand == Hand.MAIN_HAND ? inventory.getMainHandStack() : inventory.method_5438(PlayerInventory.OFF_HAND_SLOT);
    }

    public int getExperience() { return experience; }
    public void method_7255(int amount) { experience += amount; }

    /** Chat, or the action bar above the hotbar. */
    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println("[" + (actionBar ? "actionbar " : "chat ") + name + "] " + message.getString());
    }

    /** A sound that only this player hears. */
    public void method_17356(SoundEvent sound, class_3419 category, float volume, float pitch) {
        System.out.println("[sound " + name + "] " + sound.id() + " (" + category.getName() + ")");
    }
}
