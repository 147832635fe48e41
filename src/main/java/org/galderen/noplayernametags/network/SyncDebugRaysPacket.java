/*
 * Carries one boolean from server to client that switches debug rays on or off. The flag is
 * written and read back as a single boolean, and the client applies it on its main thread.
 */
package org.galderen.noplayernametags.network;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.galderen.noplayernametags.client.ClientPacketHandler;

public class SyncDebugRaysPacket {
    private final boolean enabled;

    public SyncDebugRaysPacket(boolean enabled) {
        this.enabled = enabled;
    }

    public static void encode(SyncDebugRaysPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
    }

    public static SyncDebugRaysPacket decode(FriendlyByteBuf buf) {
        return new SyncDebugRaysPacket(buf.readBoolean());
    }

    public static void handle(SyncDebugRaysPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers the body to the main thread instead of the network thread that
        // received the packet.
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                // DistExecutor runs the lambda only on the client dist, so ClientPacketHandler is
                // never touched on a dedicated server.
                DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) () ->
                    ClientPacketHandler.handleDebugRaysSync(msg.enabled));
            }
        });
        context.setPacketHandled(true);
    }
}
