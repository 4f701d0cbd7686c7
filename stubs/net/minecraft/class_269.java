// Stand-in for Minecraft 1.20.1 (Scoreboard), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_266, Map<String, ScoreboardPlayerScore>> scores = new LinkedHashMap<>();

    public class_266 method_1170(String name) { return objectives.get(name); }

    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType) {
        class_266 objective = new class_266(name, displayName);
        // An existing name is silently replaced, and criterion and renderType are ignored. The
        // game's Scoreboard throws when the name is taken.
        objectives.put(name, objective);
        return objective;
    }

    public ScoreboardPlayerScore method_1180(String player, class_266 objective) {
        return scores.computeIfAbsent(objective, o -> new LinkedHashMap<>())
                .computeIfAbsent(player, p -> new ScoreboardPlayerScore());
    }

    public Map<String, class_266> getObjectives() { return objectives; }
    public Map<String, ScoreboardPlayerScore> getScores(class_266 objective) { return scores.getOrDefault(objective, Map.of()); }
}
