// Stand-in for the task library's QuantifiedAPI: that library is served by no registry here, so
// this small working replacement takes its place. Registered mods' tasks run on its own workers.
package org.galderen.quantified.api;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.galderen.quantified.api.model.QuantifiedTask;

public final class QuantifiedAPI {
    private static final Set<String> REGISTERED_MODS = ConcurrentHashMap.newKeySet();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Quantified-Worker");
        t.setDaemon(true);
        return t;
    });

    private QuantifiedAPI() {
    }

    public static void register(String modId) {
        REGISTERED_MODS.add(modId);
    }

    /** The future completes with the work's result, or with its exception. */
    public static <T> CompletableFuture<T> submit(QuantifiedTask.Builder<T> task) {
        if (!REGISTERED_MODS.contains(task.modId())) {
            throw new IllegalStateException("Mod not registered: " + task.modId());
        }
        return CompletableFuture.supplyAsync(task.work(), WORKERS);
    }
}
