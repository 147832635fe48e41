// Stand-in for Forge's PacketDistributor, not Forge's code: who a message goes to. Here the only
// client is the local one.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(this, target.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {
        /** ALL reaches it, and PLAYER when it names the player the local client plays. */
        public boolean reachesLocalClient() {
            LocalPlayer self = Minecraft.m_91087_().f_91074_;
            return self != null && (distributor == ALL || ((ServerPlayer) target).m_20148_().equals(self.m_20148_()));
        }
    }
}
