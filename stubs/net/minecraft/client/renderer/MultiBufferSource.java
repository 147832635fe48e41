// Stand-in for Minecraft's MultiBufferSource, not the game's code: a buffer per render type; a
// batch's vertices go to `drawn` when it ends, so a run can read what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final List<float[]> drawn = new ArrayList<>();
        private final Map<RenderType, VertexConsumer> pending = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void m_109912_(RenderType type) {
            VertexConsumer batch = pending.remove(type);
            if (batch != null) {
                drawn.addAll(batch.vertices);
            }
        }
    }
}
