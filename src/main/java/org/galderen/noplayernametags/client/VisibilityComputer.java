package org.galderen.noplayernametags.client;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * VISUAL mode's check: a tag is visible when a line of sight reaches any sample point on the target.
 */
public final class VisibilityComputer {
    private static final double KEY_STEPS_PER_BLOCK = 16.0;

    private VisibilityComputer() {
    }

    /**
     * Eyes, head top, body centre and feet, plus both sides of the chest as seen from the viewer.
     */
    public static List<Vec3> getVisibilitySamples(Vec3 viewerPos, Player target) {
        Vec3 feet = target.m_20182_();
        double height = target.m_20206_();
        Vec3 toTarget = feet.m_82546_(viewerPos);
        // Horizontal and across the line of sight, so the side samples sit on the outline the
        // viewer sees.
        Vec3 side = new Vec3(-toTarget.f_82481_, 0.0, toTarget.f_82479_).m_82541_().m_82490_(target.m_20205_() / 2.0);
        Vec3 chest = feet.m_82520_(0.0, height * 0.75, 0.0);
        return List.of(
            target.m_20299_(1.0f),
            feet.m_82520_(0.0, height, 0.0),
            feet.m_82520_(0.0, height * 0.5, 0.0),
            feet.m_82520_(0.0, 0.1, 0.0),
            chest.m_82549_(side),
            chest.m_82546_(side)
        );
    }

    public static boolean isLineOfSightClear(Level level, Vec3 from, Vec3 to) {
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, null));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    public static boolean isNameTagVisible(Level level, Vec3 viewerPos, Player target) {
        return getVisibilitySamples(viewerPos, target).stream()
                .anyMatch(sample -> isLineOfSightClear(level, viewerPos, sample));
    }

    public static long makeViewerKey(Vec3 viewerPos) {
        return positionKey(viewerPos);
    }

    /**
     * The angle in whole degrees between the view direction and the direction to the target.
     */
    public static long makeViewerAngleKey(Vec3 viewerPos, Vec3 cameraForward, Player target) {
        Vec3 toTarget = target.m_20299_(1.0f).m_82546_(viewerPos).m_82541_();
        double cos = Math.max(-1.0, Math.min(1.0, toTarget.m_82526_(cameraForward.m_82541_())));
        return Math.round(Math.toDegrees(Math.acos(cos)));
    }

    /**
     * Changes when the target moves or its height changes, e.g. when it crouches.
     */
    public static long makeTargetKey(Player target) {
        return positionKey(target.m_20182_()) * 31L + Float.floatToIntBits(target.m_20206_());
    }

    // Positions are rounded to 1/16 block, so render frames of one tick share a key.
    private static long positionKey(Vec3 pos) {
        long key = Math.round(pos.f_82479_ * KEY_STEPS_PER_BLOCK);
        key = key * 0x9E3779B97F4A7C15L + Math.round(pos.f_82480_ * KEY_STEPS_PER_BLOCK);
        return key * 0x9E3779B97F4A7C15L + Math.round(pos.f_82481_ * KEY_STEPS_PER_BLOCK);
    }
}
