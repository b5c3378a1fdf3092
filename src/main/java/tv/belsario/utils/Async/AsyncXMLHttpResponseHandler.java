package tv.belsario.utils.Async;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the response body with SAX into the given handler, on the background thread; the
 * handler may end the parse early with SAXParserSuccessInterruptionException.
 */
public abstract class AsyncXMLHttpResponseHandler<T extends DefaultHandler> implements IAsyncHttpResponseHandler {

    /**
     * Thrown by a handler that has read all it needs; the parse then counts as a success.
     */
    public static class SAXParserSuccessInterruptionException extends SAXException {
        /**
         * Fixed message, so callers must catch this type to tell it apart from real parse errors.
         */
        public SAXParserSuccessInterruptionException() {
            super("Parsing finished early");
        }
    }

    private final T handler;

    public AsyncXMLHttpResponseHandler(T handler) {
        this.handler = handler;
    }

    public abstract void onSuccess(int statusCode, Header[] headers);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable error);

    @Override
    public byte[] processResponseBody(InputStream responseBody, int contentLength) throws IOException {
        // A null stream skips parsing and leaves the handler untouched.
        if (responseBody == null) {
            return null;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness gives handlers the URI and local name of each element.
            factory.setNamespaceAware(true);
            // The same handler gets every response parsed by this object, so it keeps state from
            // earlier parses unless it clears that itself.
            factory.newSAXParser().parse(responseBody, handler);
        } catch (SAXParserSuccessInterruptionException e) {
            // The handler has what it needs
        } catch (SAXException | ParserConfigurationException e) {
            // Wrapped because IOException is the only checked type the interface allows.
            throw new IOException(e);
        }
        // Results live in the handler, so the body passed on is always null.
        return null;
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers);
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error);
    }
}
