/*
 * When debug rays are enabled, draws a line from the camera to each visibility sample point on one
 * target player, once per frame after translucent blocks. The target comes from pickTarget and the
 * sample points from VisibilityComputer.getVisibilitySamples. Each line is coloured by
 * VisibilityComputer.isLineOfSightClear, so the lines show which samples have a clear line of
 * sight. All lines go into one consumer of a single render type, and that render type is handed
 * back to the buffer source after the loop.
 */
package org.galderen.noplayernametags.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "noplayernametags", value = Dist.CLIENT)
public final class DebugRayRenderHandler {
    private DebugRayRenderHandler() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (!ClientState.isDebugRaysEnabled()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }

        Camera camera = mc.f_91063_ != null ? mc.f_91063_.m_109153_() : null;
        if (camera == null || !camera.m_90593_()) {
            return;
        }

        Player target = pickTarget(mc, mc.f_91074_);
        if (target == null) {
            return;
        }

        // The camera position, not the player's, is where each ray starts, which matches the
        // viewer position NameTagRenderLogic prefers.
        Vec3 viewerPos = camera.m_90583_();
        List<Vec3> samples = VisibilityComputer.getVisibilitySamples(viewerPos, target);

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        VertexConsumer lines = buffer.m_6299_(RenderType.m_110504_());

        // Green for a clear line of sight, red for a blocked one
        for (Vec3 sample : samples) {
            boolean clear = VisibilityComputer.isLineOfSightClear(mc.f_91073_, viewerPos, sample);
            // Colours are RGBA on a 0 to 255 scale: clear is (40, 230, 40, 220) and blocked is
            // (240, 40, 40, 220). Passing viewerPos as cameraPos places the start of every line at
            // the origin.
            drawLine(poseStack, lines, viewerPos, sample, clear ? 40 : 240, clear ? 230 : 40, 40, 220, viewerPos);
        }

        buffer.m_109912_(RenderType.m_110504_());
    }

    /**
     * Returns the entity in f_91076_ when it is a Player other than self. Failing that, it returns
     * the nearest other player no more than 48 blocks away, or null when there is none.
     */
    private static Player pickTarget(Minecraft mc, LocalPlayer self) {
        Entity crosshair = mc.f_91076_;
        if (crosshair instanceof Player p && p != self) {
            return p;
        }

        Level level = mc.f_91073_;
        if (level == null) {
            return null;
        }

        // Otherwise the nearest other player within 48 blocks
        return level.m_6907_().stream()
                .filter(p -> p != self)
                .filter(p -> self.m_20270_(p) <= 48.0f)
                .min(Comparator.comparingDouble(self::m_20280_))
                .orElse(null);
    }

    /**
     * Converts both ends to offsets from cameraPos. It then writes them as two vertices that share
     * the same colour and use the unit direction from start to end as their normal.
     */
    private static void drawLine(PoseStack poseStack, VertexConsumer consumer, Vec3 from, Vec3 to, int r, int g, int b, int a, Vec3 cameraPos) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        float x1 = (float) (from.f_82479_ - cameraPos.f_82479_);
        float y1 = (float) (from.f_82480_ - cameraPos.f_82480_);
        float z1 = (float) (from.f_82481_ - cameraPos.f_82481_);
        float x2 = (float) (to.f_82479_ - cameraPos.f_82479_);
        float y2 = (float) (to.f_82480_ - cameraPos.f_82480_);
        float z2 = (float) (to.f_82481_ - cameraPos.f_82481_);

        float nx = x2 - x1;
        float ny = y2 - y1;
        float nz = z2 - z1;
        float nLen = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A zero-length line skips the normalising step to avoid dividing by zero, which leaves a
        // zero normal.
        if (nLen > 1.0e-6f) {
            nx /= nLen;
            ny /= nLen;
            nz /= nLen;
        }

        consumer.m_252986_(pose, x1, y1, z1).m_6122_(r, g, b, a).m_252939_(normal, nx, ny, nz).m_5752_();
        consumer.m_252986_(pose, x2, y2, z2).m_6122_(r, g, b, a).m_252939_(normal, nx, ny, nz).m_5752_();
    }
}
