// Stand-in for Minecraft's Camera, not the game's code: where the view is.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position = new Vec3(0.0, 0.0, 0.0);
    public boolean initialized;

    public boolean m_90593_() {
        return initialized;
    }

    public Vec3 m_90583_() {
        return position;
    }
}
