package org.galderen.noplayernametags;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only: hides tags locally, independent of the server team.
 */
@Mod.EventBusSubscriber(modid = "noplayernametags", value = Dist.CLIENT)
public class NameTagHideHandler {

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Only players are affected; other entities keep their name tags untouched.
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        event.setContent(Component.m_237119_());
    }
}
