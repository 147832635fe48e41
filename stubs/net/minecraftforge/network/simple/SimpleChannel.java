// Stand-in for Forge's SimpleChannel, not Forge's code: send encodes the message with its id into
// a buffer; when the target reaches the local client, the message is decoded afresh from that
// buffer and its handler runs in a client-bound context.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(id, new Message<>(id, type, encoder, decoder, handler));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        Message<?> sent = messages.values().stream()
                .filter(m -> m.type == message.getClass())
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.id);
        encode(sent, message, buf);
        // Targets other than the local client are dropped, and the handler runs at once on the
        // sending thread, where Forge sends over the connection and handles the message when it
        // arrives.
        if (target.reachesLocalClient()) {
            receive(messages.get(buf.m_130242_()), buf);
        }
    }

    private static <M> void encode(Message<M> message, Object value, FriendlyByteBuf buf) {
        message.encoder.accept(message.type.cast(value), buf);
    }

    private static <M> void receive(Message<M> message, FriendlyByteBuf buf) {
        M decoded = message.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT);
        message.handler.accept(decoded, () -> context);
    }
}
