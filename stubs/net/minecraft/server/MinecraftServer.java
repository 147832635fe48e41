// Stand-in for Minecraft's server, not the game's code: its scoreboard, player list and the
// world's folder.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Path worldFolder;
    private final Scoreboard scoreboard = new Scoreboard();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public Scoreboard m_129896_() {
        return scoreboard;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.id).normalize();
    }
}
