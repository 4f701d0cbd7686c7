// Stand-in for Minecraft 1.20.1 (ScoreboardPlayerScore), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class ScoreboardPlayerScore {
    private int score;

    public int getScore() { return score; }
    public void method_1128(int score) { this.score = score; }
}
