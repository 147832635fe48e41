/*
 * Decides whether another player's name tag is drawn. The effective mode is the player's override,
 * or else the global mode. HIDE_ALL hides the tag, a positive distance limit hides players beyond
 * it, and VISUAL also requires a visibility check. That check is cached per target in
 * VisibilityCache and reused only while the tick, viewer key and target key still match, and any
 * other mode shows the tag.
 */
package org.galderen.noplayernametags.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galderen.noplayernametags.mode.NameTagMode;

public final class NameTagRenderLogic {
    /**
     * A cached result lasts at most one tick: stored at tick 100, it is reused at ticks 100 and
     * 101 and recomputed at tick 102.
     */
    private static final long VISIBILITY_CACHE_TTL_TICKS = 1L;

    private NameTagRenderLogic() {
    }

    public static boolean shouldRender(Minecraft mc, Player target) {
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null || target == null) {
            return false;
        }
        if (target == mc.f_91074_) {
            return false;
        }
        NameTagMode mode = ClientState.getOverride(target.m_20148_());
        if (mode == null) {
            mode = ClientState.getMode();
        }
        if (mode == NameTagMode.HIDE_ALL) {
            return false;
        }
        int distanceLimit = ClientState.getDistanceLimit();
        // A limit of 0 turns the distance check off; with a limit of 32, a player 32.5 blocks away
        // is hidden.
        if (distanceLimit > 0 && mc.f_91074_.m_20270_(target) > distanceLimit) {
            return false;
        }
        if (mode == NameTagMode.VISUAL) {
            Vec3 viewerPos = mc.f_91074_.m_20299_(1.0f);
            Vec3 cameraForward = mc.f_91074_.m_20252_(1.0f);
            Camera camera = mc.f_91063_ != null ? mc.f_91063_.m_109153_() : null;
            // The camera position replaces the m_20299_ position when a camera exists and its
            // m_90593_ is true, while cameraForward still comes from the player.
            if (camera != null && camera.m_90593_()) {
                viewerPos = camera.m_90583_();
            }
            long tick = mc.f_91073_.m_46467_();
            long viewerKey = VisibilityComputer.makeViewerKey(viewerPos);
            long angleKey = VisibilityComputer.makeViewerAngleKey(viewerPos, cameraForward, target);
            // Mix the view angle into the viewer key so a cached result only applies to the same view
            viewerKey ^= angleKey * 0x9E3779B97F4A7C15L;
            long targetKey = VisibilityComputer.makeTargetKey(target);
            VisibilityCache.Entry cached = VisibilityCache.get(target.m_20148_());
            boolean visible;
            if (cached != null
                    && tick - cached.tick() <= VISIBILITY_CACHE_TTL_TICKS
                    && cached.viewerKey() == viewerKey
                    && cached.targetKey() == targetKey) {
                visible = cached.visible();
            } else {
                visible = VisibilityComputer.isNameTagVisible(mc.f_91073_, viewerPos, target);
                VisibilityCache.put(target.m_20148_(), visible, tick, viewerKey, targetKey);
            }
            if (!visible) {
                return false;
            }
        }
        return true;
    }
}
