// Stand-in for Forge's SimpleChannel in an integrated game: each message is encoded, decoded and
// handled. Messages to the player at this machine reach its client; to others they are printed
// as "[net] -> NAME: Class" and dropped. Messages to the server come from the player at this machine.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public int messageCount() { return messages.size(); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = target.player();
        Minecraft mc = Minecraft.m_91087_();
        MessageBuilder<M> registered = lookup(message, NetworkDirection.PLAY_TO_CLIENT);
        if (mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player.m_20148_())) {
            System.out.println("[net] -> " + player.m_7755_().getString() + ": " + message.getClass().getSimpleName());
            return;
        }
        // Handled at once inside this call; Forge sends it over the connection and handles it
        // later on the receiving side's main thread.
        registered.deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        MessageBuilder<M> registered = lookup(message, NetworkDirection.PLAY_TO_SERVER);
        registered.deliver(message, mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_()));
    }

    @SuppressWarnings("unchecked")
    private <M> MessageBuilder<M> lookup(M message, NetworkDirection direction) {
        MessageBuilder<M> registered = (MessageBuilder<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        if (registered.direction != direction) throw new IllegalStateException(message.getClass().getSimpleName() + " may not be sent " + direction);
        return registered;
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            for (MessageBuilder<?> other : messages.values()) {
                if (other.id == id) throw new IllegalStateException("Duplicate message id " + id);
            }
            messages.put(type, this);
        }

        private void deliver(M message, ServerPlayer sender) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            // Writes the id as an int, where Forge writes its message index as a single byte.
            buf.writeInt(id);
            encoder.accept(message, buf);
            if (buf.readInt() != id) throw new IllegalStateException("Wrong message id");
            M decoded = decoder.apply(buf);
            if (buf.readableBytes() != 0) throw new IllegalStateException(type.getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            // The handler gets the context as is; Forge's consumerMainThread wraps it to enqueue
            // the work on the main thread and mark the packet handled.
            consumer.accept(decoded, () -> context);
        }
    }
}
