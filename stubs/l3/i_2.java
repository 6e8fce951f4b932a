// Stand-in for the Play services tasks library (Task, not served here): a result that completes
// once, successfully or not, and then calls its on-complete listeners.
package l3;

import java.util.ArrayList;
import java.util.List;

public class i_2<T> {
    private final List<d_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private T result;
    private Exception exception;

    /** Adds a listener, called on completion, or right away if the task is already complete. */
    public i_2<T> c(d_2<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.a(this);
        return this;
    }

    /** Whether the task completed successfully. */
    public synchronized boolean m() {
        return complete && successful;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(T value) {
        finish(true, value, null);
    }

    public void setException(Exception error) {
        finish(false, null, error);
    }

    private void finish(boolean success, T value, Exception error) {
        List<d_2<T>> toCall;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            successful = success;
            result = value;
            exception = error;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (d_2<T> listener : toCall) {
            listener.a(this);
        }
    }
}
