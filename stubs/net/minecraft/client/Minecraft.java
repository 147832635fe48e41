// Stand-in for Minecraft's client singleton, not the game's code: the fields the mod reads.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Minecraft {
    /**
     * Built at class load, whereas the game sets it during client startup.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public Level f_91073_;
    public LocalPlayer f_91074_;
    public GameRenderer f_91063_ = new GameRenderer();
    public Entity f_91076_;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }
}
