// Stand-in for Minecraft's Player, not the game's code: an entity with a name, whose id comes
// from that name.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private final String name;

    protected Player(String name, Vec3 position) {
        super(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), position);
        this.name = name;
    }

    public String m_6302_() {
        return name;
    }
}
