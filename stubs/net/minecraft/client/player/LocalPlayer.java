// Stand-in for Minecraft's LocalPlayer, not the game's code: the player the local client plays.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public LocalPlayer(String name, Vec3 position) {
        super(name, position);
    }
}
