// Stand-in for Minecraft 1.20.1 (Text), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import com.google.gson.JsonObject;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** Text serializer: text to its JSON form. */
    final class class_2562 {
        private class_2562() {}

        public static String method_10867(class_2561 text) {
            JsonObject json = new JsonObject();
            json.addProperty("text", text.getString());
            if (text instanceof class_5250 mutable) {
                for (class_124 f : mutable.getFormatting()) {
                    if (f.isColor()) json.addProperty("color", f.getName());
                    else json.addProperty(f.getName(), true);
                }
            }
            return json.toString();
        }
    }
}
