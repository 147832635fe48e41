/*
 * Carries the global name tag mode, the distance limit and the per-player mode overrides from
 * server to client. Modes travel as their id strings rather than as NameTagMode values. encode
 * writes the fields in a fixed order, decode reads them back in that order, and handle passes them
 * to the client handler on the main thread.
 */
package org.galderen.noplayernametags.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.galderen.noplayernametags.client.ClientPacketHandler;
import org.galderen.noplayernametags.mode.NameTagMode;

public class SyncSettingsPacket {
    private final String modeId;
    private final int distanceLimit;
    private final Map<UUID, String> overrides;

    public SyncSettingsPacket(String modeId, int distanceLimit, Map<UUID, NameTagMode> overrides) {
        this.modeId = modeId;
        this.distanceLimit = distanceLimit;
        // A null overrides map becomes an empty map here, so encode can always read its size.
        this.overrides = new HashMap<>();
        if (overrides != null) {
            overrides.forEach((id, mode) -> this.overrides.put(id, mode.id()));
        }
    }

    // Used by decode: keeps the already decoded mode ids as they are.
    private SyncSettingsPacket(String modeId, int distanceLimit, Map<UUID, String> overrides, boolean direct) {
        // The extra boolean is needed because Map<UUID, String> and Map<UUID, NameTagMode> erase
        // to the same type, so without it the two constructors would clash.
        this.modeId = modeId;
        this.distanceLimit = distanceLimit;
        this.overrides = overrides;
    }

    public static void encode(SyncSettingsPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.modeId);
        buf.m_130130_(msg.distanceLimit);
        // The entry count goes before the entries so decode knows how many UUID and mode id pairs
        // to read.
        buf.m_130130_(msg.overrides.size());
        for (Map.Entry<UUID, String> entry : msg.overrides.entrySet()) {
            buf.m_130077_(entry.getKey());
            buf.m_130070_(entry.getValue());
        }
    }

    public static SyncSettingsPacket decode(FriendlyByteBuf buf) {
        String modeId = buf.m_130277_();
        int distanceLimit = buf.m_130242_();
        int count = buf.m_130242_();
        Map<UUID, String> overrides = new HashMap<>();
        // The loop runs count times; a count of zero or below gives an empty map. For example, a
        // count of 2 reads two UUID and mode id pairs.
        for (int i = 0; i < count; i++) {
            UUID id = buf.m_130259_();
            String overrideMode = buf.m_130277_();
            // If the same UUID arrives twice, the later mode id replaces the earlier one.
            overrides.put(id, overrideMode);
        }
        return new SyncSettingsPacket(modeId, distanceLimit, overrides, true);
    }

    public static void handle(SyncSettingsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Only the client side acts on this packet; on any other reception side it is still
            // marked handled and ignored.
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) () ->
                    ClientPacketHandler.handleSettingsSync(msg.modeId, msg.distanceLimit, msg.overrides));
            }
        });
        context.setPacketHandled(true);
    }
}
