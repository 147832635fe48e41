// Stand-in for Minecraft's Level, not the game's code: its players, game time and solid blocks,
// with a ray clip over the blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    private static final double CLIP_STEP = 0.05;

    public final List<Player> players = new ArrayList<>();
    public long gameTime;
    private final Set<List<Integer>> solidBlocks = new HashSet<>();

    public void setBlock(int x, int y, int z) {
        solidBlocks.add(List.of(x, y, z));
    }

    public List<? extends Player> m_6907_() {
        return players;
    }

    public long m_46467_() {
        return gameTime;
    }

    /** Walks the ray in short steps; a hit is the first solid block a step lands in. */
    public HitResult m_45547_(ClipContext context) {
        Vec3 ray = context.to.m_82546_(context.from);
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(ray.m_82526_(ray)) / CLIP_STEP));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from.m_82549_(ray.m_82490_((double) i / steps));
            List<Integer> block = List.of((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_), (int) Math.floor(point.f_82481_));
            if (solidBlocks.contains(block)) {
                return new HitResult(HitResult.Type.BLOCK);
            }
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
