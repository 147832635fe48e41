// Stand-in for Minecraft's ServerPlayer, not the game's code: a player on a server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name, Vec3 position) {
        super(name, position);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }
}
