// Stand-in for Minecraft's Scoreboard, not the game's code: teams by name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();

    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    public PlayerTeam m_83492_(String name) {
        return teams.computeIfAbsent(name, n -> new PlayerTeam());
    }

    /** A player is in one team at a time. */
    public boolean m_6546_(String player, PlayerTeam team) {
        teams.values().forEach(other -> other.players.remove(player));
        return team.players.add(player);
    }
}
