/*
 * Keeps one visibility result per player UUID, with the tick it was computed and the viewer and
 * target keys it was computed for. NameTagRenderLogic reads and writes it, ClientEvents prunes it,
 * and ClientState clears it when settings change.
 */
package org.galderen.noplayernametags.client;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VisibilityCache {
    private static final ConcurrentHashMap<UUID, Entry> CACHE = new ConcurrentHashMap<>();

    private VisibilityCache() {
    }

    public static void put(UUID id, boolean visible, long tick) {
        put(id, visible, tick, Long.MIN_VALUE, Long.MIN_VALUE);
    }

    public static void put(UUID id, boolean visible, long tick, long viewerKey, long targetKey) {
        if (id == null) {
            return;
        }
        CACHE.put(id, new Entry(visible, tick, viewerKey, targetKey));
    }

    public static Entry get(UUID id) {
        if (id == null) {
            return null;
        }
        return CACHE.get(id);
    }

    public static void clear() {
        CACHE.clear();
    }

    public static void pruneOlderThan(long minTick) {
        // The comparison is strict: with minTick 880, an entry from tick 879 is removed and one
        // from tick 880 is kept.
        CACHE.entrySet().removeIf(entry -> entry.getValue().tick() < minTick);
    }

    public record Entry(boolean visible, long tick, long viewerKey, long targetKey) {
    }
}
