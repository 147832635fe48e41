/*
 * Runs background jobs either through the optional Quantified task API or through a private thread
 * pool. Both paths depend on the config flag: when it is off, nothing registers with Quantified
 * and every task goes to the pool. When Quantified is missing or fails, submit logs at debug level
 * and uses the pool instead.
 */
package org.galderen.noplayernametags.quantified;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.galderen.noplayernametags.NoPlayerNameTagsMod;
import org.galderen.noplayernametags.config.ConfigManager;
import org.galderen.quantified.api.QuantifiedAPI;
import org.galderen.quantified.api.model.QuantifiedTask;

public final class NpntTaskManager {
    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);
    /**
     * The pool size is half the processor count with a floor of two: 8 processors give 4 threads,
     * and 2 processors give max(2, 1) = 2.
     */
    private static final ExecutorService FALLBACK_EXECUTOR = Executors.newFixedThreadPool(
        Math.max(2, Runtime.getRuntime().availableProcessors() / 2),
        r -> {
            Thread t = new Thread(r, "NPNT-Async");
            // Daemon threads do not keep the JVM alive at shutdown.
            t.setDaemon(true);
            return t;
        }
    );

    private NpntTaskManager() {
    }

    public static void registerWithQuantified() {
        if (!ConfigManager.USE_QUANTIFIED_TASK_HANDLER) {
            return;
        }
        // Only the first caller passes; the flag stays true even if registration then fails, so it
        // is never retried.
        if (!REGISTERED.compareAndSet(false, true)) {
            return;
        }
        try {
            QuantifiedAPI.register("noplayernametags");
            NoPlayerNameTagsMod.LOGGER.info("[NPNT] Registered with Quantified API");
        } catch (Throwable t) {
            NoPlayerNameTagsMod.LOGGER.debug("[NPNT] Quantified API not present or failed to register: {}", t.getMessage());
        }
    }

    public static <T> CompletableFuture<T> submit(String taskName, Supplier<T> supplier) {
        // A null supplier produces an already failed future instead of an exception, so callers
        // always get a future back.
        if (supplier == null) {
            CompletableFuture<T> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalArgumentException("supplier is null"));
            return failed;
        }

        if (ConfigManager.USE_QUANTIFIED_TASK_HANDLER) {
            try {
                QuantifiedTask.Builder<T> builder = QuantifiedTask.builder("noplayernametags", taskName, supplier);
                return QuantifiedAPI.submit(builder);
            } catch (Throwable t) {
                NoPlayerNameTagsMod.LOGGER.debug("[NPNT] Quantified submit failed for '{}': {}", taskName, t.getMessage());
            }
        }

        return CompletableFuture.supplyAsync(supplier, FALLBACK_EXECUTOR);
    }
}
