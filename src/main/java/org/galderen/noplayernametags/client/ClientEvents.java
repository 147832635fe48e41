/*
 * On the END phase of each client tick, keeps VisibilityCache and ClientState in step with the
 * session. With no mc, f_91073_ or f_91074_, it clears the cache and restores ClientState to the
 * config defaults. When the global mode is not VISUAL, it clears the cache. In VISUAL mode, it
 * drops entries older than 120 ticks, at most once every 40 ticks.
 */
package org.galderen.noplayernametags.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galderen.noplayernametags.mode.NameTagMode;

@Mod.EventBusSubscriber(modid = "noplayernametags", value = Dist.CLIENT)
public final class ClientEvents {
    private static final long VISIBILITY_PRUNE_INTERVAL_TICKS = 40L;
    private static final long VISIBILITY_CACHE_MAX_AGE_TICKS = 120L;

    /**
     * -1 marks that no prune has run yet, so the first VISUAL tick prunes at once.
     */
    private static long lastPruneTick = -1L;

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) {
            VisibilityCache.clear();
            ClientState.resetToConfig();
            lastPruneTick = -1L;
            return;
        }
        if (ClientState.getMode() != NameTagMode.VISUAL) {
            VisibilityCache.clear();
            return;
        }

        long tick = mc.f_91073_.m_46467_();
        if (lastPruneTick >= 0L && tick - lastPruneTick < VISIBILITY_PRUNE_INTERVAL_TICKS) {
            return;
        }
        lastPruneTick = tick;
        // Example: a prune at tick 1000 removes entries stamped before 880, and the next prune
        // waits until tick 1040.
        VisibilityCache.pruneOlderThan(tick - VISIBILITY_CACHE_MAX_AGE_TICKS);
    }
}
