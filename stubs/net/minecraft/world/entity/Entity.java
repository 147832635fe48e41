// Stand-in for Minecraft's Entity, not the game's code: an id, a position, a size and a look
// direction, with the members the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid;
    public Vec3 position;
    public Vec3 look = new Vec3(1.0, 0.0, 0.0);
    public float height = 1.8f;
    public float width = 0.6f;

    public Entity(UUID uuid, Vec3 position) {
        this.uuid = uuid;
        this.position = position;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public float m_20206_() {
        return height;
    }

    public float m_20205_() {
        return width;
    }

    /** The eyes sit at nine tenths of the height, as a standing player's do. */
    public Vec3 m_20299_(float partialTick) {
        return position.m_82520_(0.0, height * 0.9, 0.0);
    }

    public Vec3 m_20252_(float partialTick) {
        return look;
    }

    public double m_20280_(Entity other) {
        Vec3 offset = other.position.m_82546_(position);
        return offset.m_82526_(offset);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public MinecraftServer m_20194_() {
        return null;
    }
}
