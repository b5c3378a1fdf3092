/*
 * Collects the answers to one asynchronous command: onSuccess and onFailure each store their
 * argument and increment calls under the object lock, and await polls through Await.until until at
 * least one answer has arrived.
 */
package tv.belsario;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/** Records every answer a callback gets. */
public class Result<T> implements ICommandCallback<T> {
    public volatile T value;
    public volatile BelsarioError error;
    public volatile int calls;

    @Override
    public synchronized void onSuccess(T obj) {
        value = obj;
        calls++;
    }

    @Override
    public synchronized void onFailure(BelsarioError e) {
        error = e;
        calls++;
    }

    public Result<T> await() {
        Await.until(() -> calls > 0);
        return this;
    }
}
