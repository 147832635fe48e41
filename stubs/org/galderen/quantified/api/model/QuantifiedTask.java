// Stand-in for the task library's QuantifiedTask: that library is served by no registry here, so
// this small working replacement takes its place. A task is a mod, a name and its work.
package org.galderen.quantified.api.model;

import java.util.function.Supplier;

public final class QuantifiedTask {
    private QuantifiedTask() {
    }

    public static <T> Builder<T> builder(String modId, String taskName, Supplier<T> work) {
        return new Builder<>(modId, taskName, work);
    }

    public record Builder<T>(String modId, String taskName, Supplier<T> work) {
    }
}
