// Stand-in for Minecraft's LevelResource, not the game's code: a place in the world's folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    public final String id;

    public LevelResource(String id) {
        this.id = id;
    }
}
