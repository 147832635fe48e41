/*
 * Handles the name-tag render event and denies it for any other player whose tag
 * NameTagRenderLogic.shouldRender rejects. Non-player entities and f_91074_ itself are left alone,
 * and an allowed tag keeps the event's default result.
 */
package org.galderen.noplayernametags.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "noplayernametags", value = Dist.CLIENT)
public final class NameTagRenderHandler {
    private NameTagRenderHandler() {
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof Player)) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) {
            return;
        }
        if (entity == mc.f_91074_) {
            return;
        }
        Player player = (Player) entity;
        if (!NameTagRenderLogic.shouldRender(mc, player)) {
            // DENY suppresses the tag. When shouldRender returns true the result is never set, so
            // other handlers and the default behaviour decide.
            event.setResult(Event.Result.DENY);
        }
    }
}
