/*
 * Wires the mod into Forge when the loader constructs it. The constructor reads
 * noplayernametags.json from the config folder, registers the network channel and the task
 * manager, then subscribes this instance's handlers to the event bus. Once the server has started,
 * the world's settings are loaded into ServerState. Each later login sends that state (mode,
 * distance limit, overrides) to the player who joined.
 */
package org.galderen.noplayernametags;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.galderen.noplayernametags.config.ConfigManager;
import org.galderen.noplayernametags.network.NetworkHandler;
import org.galderen.noplayernametags.quantified.NpntTaskManager;
import org.galderen.noplayernametags.server.ServerState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("noplayernametags")
public class NoPlayerNameTagsMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("noplayernametags");

    public NoPlayerNameTagsMod() {
        // Runs first, so the config defaults are set before anything after it runs; a missing file
        // keeps the built-in defaults.
        ConfigManager.load(FMLPaths.CONFIGDIR.get().resolve("noplayernametags.json"));
        NetworkHandler.register();
        NpntTaskManager.registerWithQuantified();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        ServerState.load(event.getServer());
    }

    // A joining client gets the server's current settings.
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayer is handed to the send; any other entity is skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.sendSettingsTo(player, ServerState.getMode(), ServerState.getDistanceLimit(), ServerState.getOverrides());
        }
    }
}
