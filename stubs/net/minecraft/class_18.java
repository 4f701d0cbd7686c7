// Stand-in for Minecraft 1.20.1 (PersistentState), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** Data saved with the world. Only a state marked dirty is written when the world saves. */
public abstract class class_18 {
    private boolean dirty;

    public void method_80() { dirty = true; }
    public boolean isDirty() { return dirty; }
    void setDirty(boolean dirty) { this.dirty = dirty; }

    public abstract class_2487 method_75(class_2487 nbt);
}
