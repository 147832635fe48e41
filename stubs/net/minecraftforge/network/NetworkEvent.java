// Stand-in for Forge's NetworkEvent, not Forge's code: the context a message is handled in.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;

        public Context(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The stand-in has one thread, the game's, so queued work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** Nothing in the stand-in waits on unhandled messages. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
