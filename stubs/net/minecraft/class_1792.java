// Stand-in for Minecraft 1.20.1 (Item), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1792 {
    private final String id;
    private final int maxCount;

    public class_1792(String id, int maxCount) {
        this.id = id;
        this.maxCount = maxCount;
    }

    public int getMaxCount() { return maxCount; }

    /** The name shown to players, made from the id: minecraft:rotten_flesh is "Rotten Flesh". */
    public class_2561 method_7848() {
        StringBuilder name = new StringBuilder();
        for (String word : new class_2960(id).getPath().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    @Override
    public String toString() { return id; }
}
