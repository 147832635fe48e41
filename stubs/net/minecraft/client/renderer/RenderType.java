// Stand-in for Minecraft's RenderType, not the game's code: the line type alone.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType();

    public static RenderType m_110504_() {
        return LINES;
    }
}
