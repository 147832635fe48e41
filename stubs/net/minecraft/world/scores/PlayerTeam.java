// Stand-in for Minecraft's PlayerTeam, not the game's code: its members and name tag visibility.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    public final Set<String> players = new HashSet<>();
    public Team.Visibility nameTagVisibility = Team.Visibility.ALWAYS;

    public void m_83346_(Team.Visibility visibility) {
        nameTagVisibility = visibility;
    }
}
