// Stand-in for Forge's DistExecutor, not Forge's code: runs code meant for one install only on
// that install. The stand-in is a client, with its integrated server in the same process.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private static final Dist RUNNING = Dist.CLIENT;

    private DistExecutor() {
    }

    public interface SafeRunnable extends Runnable, Serializable {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (dist == RUNNING) {
            toRun.get().run();
        }
    }
}
