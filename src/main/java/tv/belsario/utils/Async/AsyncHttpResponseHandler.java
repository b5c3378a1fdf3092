/*
 * Base response handler that buffers the entire body into one byte array. It routes results to the
 * subclass's onSuccess or onFailure directly, on the thread that calls the send methods.
 */
package tv.belsario.utils.Async;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole response body and passes it to onSuccess or onFailure.
 */
public abstract class AsyncHttpResponseHandler implements IAsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    @Override
    public byte[] processResponseBody(InputStream responseBody, int contentLength) throws IOException {
        // A null stream yields a null body rather than an empty array.
        if (responseBody == null) {
            return null;
        }
        // Initial capacity is contentLength but at least 256 bytes, so an unknown length of -1
        // gives 256; the buffer grows as needed.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(contentLength, 256));
        byte[] chunk = new byte[4096];
        int read;
        // Reads in 4096-byte chunks until read returns -1, so the whole body ends up held in
        // memory.
        while ((read = responseBody.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, responseBody, error);
    }
}
