/*
 * One-shot result holder built on ConditionVariable. A producer sets value or error, then calls
 * open. get returns the value or throws the error, blocking until open if neither is set yet.
 */
package app.core;

import android.os.ConditionVariable;

public class ResultFuture<T> extends ConditionVariable {
    public T value = null;
    public Throwable error = null;

    public T get() throws Throwable {
        // Fast path: a result already set is returned without blocking.
        if (value != null) {
            return value;
        }
        if (error != null) {
            throw error;
        }
        // Waits until the condition is opened. After waking, an error takes priority over any
        // value.
        block();
        if (error != null) {
            throw error;
        }
        return value;
    }

}
