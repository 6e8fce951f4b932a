/*
 * Gives an executor threads that drop to background priority before the task runs, and that are
 * daemons, so they never keep the process from exiting; the atomic counter keeps names unique when
 * threads are created concurrently.
 */
package threading;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads at background priority, named "pool-worker-1", "pool-worker-2", ...
 */
public class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread because Process.setThreadPriority changes the priority
                // of the thread that calls it.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "pool-worker-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
