// Stand-in for Minecraft's Team, not the game's code: name tag visibility.
package net.minecraft.world.scores;

public abstract class Team {
    public enum Visibility { ALWAYS, NEVER }
}
