package tv.belsario.utils.Async;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives an HTTP response: the body is processed on the background thread, then one of the two
 * messages is sent on the main thread.
 */
public interface IAsyncHttpResponseHandler {

    /**
     * Runs off the main thread and may block on the stream. The result becomes the body passed to
     * the send methods.
     */
    byte[] processResponseBody(InputStream responseBody, int contentLength) throws IOException;

    void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
