// Stand-in for Guava's listenablefuture artifact (com.google.guava:listenablefuture), which
// CameraX's ProcessCameraProvider.getInstance returns: the one interface, as Guava declares it.
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A {@link Future} that runs listeners on an executor once it completes. */
public interface ListenableFuture<V> extends Future<V> {

    /** Runs {@code listener} on {@code executor} when the future is done (at once if it is). */
    void addListener(Runnable listener, Executor executor);
}
