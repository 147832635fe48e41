/*
 * Defines the mod's one network channel, registers its two packet types, and sends them to
 * players. Server code calls register once, then uses the send helpers: settings go to one player
 * or to everyone, and the debug-ray flag goes to one player. Every helper returns without sending
 * when a required argument is null.
 */
package org.galderen.noplayernametags.network;

import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.galderen.noplayernametags.mode.NameTagMode;

public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both predicates accept a remote side only when its reported protocol version equals
     * PROTOCOL_VERSION exactly, so a peer with any other string is refused on the channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("noplayernametags", "network"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );
    private static boolean registered = false;

    private NetworkHandler() {
    }

    public static void register() {
        // The flag makes repeat calls no-ops, so the same packet class is never registered twice.
        if (registered) {
            return;
        }
        registered = true;
        // Discriminators come from this counter in call order, so SyncSettingsPacket gets 0 and
        // SyncDebugRaysPacket gets 1; reordering these calls changes the ids.
        int id = 0;
        CHANNEL.registerMessage(
            id++,
            SyncSettingsPacket.class,
            SyncSettingsPacket::encode,
            SyncSettingsPacket::decode,
            SyncSettingsPacket::handle
        );
        CHANNEL.registerMessage(
            id++,
            SyncDebugRaysPacket.class,
            SyncDebugRaysPacket::encode,
            SyncDebugRaysPacket::decode,
            SyncDebugRaysPacket::handle
        );
    }

    public static void sendSettingsTo(ServerPlayer player, NameTagMode mode, int distanceLimit, Map<UUID, NameTagMode> overrides) {
        if (player == null || mode == null) {
            return;
        }
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncSettingsPacket(mode.id(), distanceLimit, overrides));
    }

    /**
     * server is only checked for null; the packet goes to every connected player.
     */
    public static void broadcastSettings(MinecraftServer server, NameTagMode mode, int distanceLimit, Map<UUID, NameTagMode> overrides) {
        if (server == null || mode == null) {
            return;
        }
        CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncSettingsPacket(mode.id(), distanceLimit, overrides));
    }

    public static void sendDebugRaysTo(ServerPlayer player, boolean enabled) {
        if (player == null) {
            return;
        }
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncDebugRaysPacket(enabled));
    }
}
