package org.galderen.noplayernametags;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galderen.noplayernametags.client.NameTagRenderLogic;

/**
 * Client-only: blanks the tags that the mode logic rejects, independent of the server team.
 */
@Mod.EventBusSubscriber(modid = "noplayernametags", value = Dist.CLIENT)
public class NameTagHideHandler {

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Only players are affected; other entities keep their name tags untouched.
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        // A tag that the mode, overrides and distance limit let through keeps its text.
        if (NameTagRenderLogic.shouldRender(Minecraft.m_91087_(), (Player) event.getEntity())) {
            return;
        }
        event.setContent(Component.m_237119_());
    }
}
