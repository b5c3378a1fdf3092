/*
 * Sends HTTP requests with HttpURLConnection to implement IHttpClient. Each public method picks an
 * HTTP method and copies the caller's headers, adding a Content-Type where needed. It encodes the
 * body as URL-encoded pairs, JSON text or a raw XML string, then passes through a chain of execute
 * overloads that fill in default timeouts. The last overload hands a Runnable to
 * AsyncManager.runInBackground, which sets the method, headers and body in that order, reads the
 * status, headers and length, lets the handler consume the body stream, closes it and logs the
 * exchange. The outcome is then posted through AsyncManager.runOnUI to the handler's success or
 * failure callback.
 */
package tv.belsario.utils.Async;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

import tv.belsario.utils.Logger;

/**
 * Default {@link IHttpClient} implementation using {@link HttpURLConnection}
 *
 */
public class HttpUrlConnectionHttpClient implements IHttpClient {

	/**
	 * Tag for every warning and verbose line this class writes through Logger.
	 */
	private static final String LOG_TAG = "HttpUrlConnectionHttpClient";

	/**
	 * Method names passed straight to HttpURLConnection.setRequestMethod; of these, only POST and
	 * PUT also turn on the output stream in setRequestMethod.
	 */
	static final String DELETE = "DELETE";
	static final String GET = "GET";
	static final String HEAD = "HEAD";
	static final String OPTIONS = "OPTIONS";
	static final String PUT = "PUT";
	static final String POST = "POST";
	static final String TRACE = "TRACE";

	/**
	 * Timeouts in milliseconds. Every request connects within 5000, get waits 40000 for data and
	 * getFast 5000, while the write methods pass a read timeout of 0, which HttpURLConnection
	 * treats as no limit.
	 */
	static final int DEFAULT_CONNECTION_TIMEOUT = 5000;
	static final int SHORT_READ_TIMEOUT = 5000;
	static final int LONG_READ_TIMEOUT = 40000;

	@Override
	public Future<?> get(final String url, final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return get(url, null, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> get(final String url, final Map<String, String> requestHeaders,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Uses LONG_READ_TIMEOUT, so a stalled server is given up to 40 s of silence before the
		// read fails, unlike getFast.
		return execute(url, GET, requestHeaders, null, asyncHttpResponseHandler, LONG_READ_TIMEOUT);
	}

	@Override
	public Future<?> get(final String url, final Map<String, String> requestHeaders,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler, final boolean ignoreSSLCertificate) {


		// Timeouts are spelled out because this is the only get variant that reaches the
		// eight-argument execute and can pass the certificate flag.
		return execute(url, GET, requestHeaders, null, asyncHttpResponseHandler,
				LONG_READ_TIMEOUT,
				DEFAULT_CONNECTION_TIMEOUT, ignoreSSLCertificate
		);
	}

	@Override
	public Future<?> getFast(final String url, final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return getFast(url, null, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> getFast(final String url, final Map<String, String> requestHeaders,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Same request as get, but with a read timeout of 5000 ms, so a server that connects and
		// then goes quiet fails after 5 s.
		return execute(url, GET, requestHeaders, null, asyncHttpResponseHandler, SHORT_READ_TIMEOUT);
	}

	@Override
	public Future<?> put(final String url, final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return put(url, null, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> put(final String url, final Map<String, String> requestHeaders,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Sends a PUT with no body; setRequestMethod still enables output, but setRequestBody
		// writes nothing for a null body.
		return execute(url, PUT, requestHeaders, null, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> putJSON(final String url, final JSONObject requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return putJSON(url, null, requestBody, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> putJSON(final String url, final JSONObject requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler, final boolean ignoreSSLCertificate) {
		return putJSON(url, null, requestBody, asyncHttpResponseHandler, ignoreSSLCertificate);
	}

	@Override
	public Future<?> putJSON(final String url, final Map<String, String> requestHeaders,
			final JSONObject requestBody, final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Copies the caller's map so it is left unchanged; because the put comes after the copy,
		// any Content-Type the caller supplied is replaced.
		Map<String, String> lRequestHeaders = requestHeaders != null ? new HashMap<String, String>(requestHeaders)
				: new HashMap<String, String>();
		lRequestHeaders.put("Content-Type", "application/json");
		return execute(url, PUT, lRequestHeaders, encodeRequestBody(requestBody), asyncHttpResponseHandler);
	}

	@Override
	public Future<?> putJSON(final String url, final Map<String, String> requestHeaders,
			final JSONObject requestBody, final IAsyncHttpResponseHandler asyncHttpResponseHandler, final boolean ignoreSSLCertificate) {
		Map<String, String> lRequestHeaders = requestHeaders != null ? new HashMap<String, String>(requestHeaders)
				: new HashMap<String, String>();
		lRequestHeaders.put("Content-Type", "application/json");
		// A read timeout of 0 here means this request waits for data without limit.
		return execute(url, PUT, lRequestHeaders, encodeRequestBody(requestBody), asyncHttpResponseHandler,
				0,
				DEFAULT_CONNECTION_TIMEOUT,
				ignoreSSLCertificate
		);
	}

	@Override
	public Future<?> delete(final String url, final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return delete(url, null, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> delete(final String url, final Map<String, String> requestHeaders,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Goes through the five-argument execute, so DELETE also gets read timeout 0 and the
		// default connect timeout.
		return execute(url, DELETE, requestHeaders, null, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> post(final String url, final Map<String, String> requestParams,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return post(url, null, requestParams, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> post(
			final String url,
			final Map<String, String> requestHeaders,
			final Map<String, String> requestParams,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		Map<String, String> lRequestHeaders = requestHeaders != null ? new HashMap<String, String>(requestHeaders)
				: new HashMap<String, String>();
		// Accept and Content-Type are put after the copy and override same-named entries from the
		// caller.
		lRequestHeaders
				.put("Accept",
						"text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
		lRequestHeaders.put("Content-Type", "application/x-www-form-urlencoded");

		// encodeRequestBody(Map) turns {"name":"a b"} into name=a%20b; null params produce a null
		// body and nothing is written.
		return execute(url, POST, lRequestHeaders, encodeRequestBody(requestParams), asyncHttpResponseHandler);
	}

	@Override
	public Future<?> postText(
			final String url,
			final Map<String, String> requestParams,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler
	) {
		return postText(url, null, requestParams, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> postText(
			final String url,
			final Map<String, String> requestHeaders,
			final Map<String, String> requestParams,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler
	) {
		Map<String, String> lRequestHeaders =
				requestHeaders != null ? new HashMap<String, String>(requestHeaders) : new HashMap<String, String>();
		// The body still comes from the Map encoder, so it has the same name=value&... form as
		// post; only the Content-Type differs.
		lRequestHeaders.put("Content-Type", "text/plain");

		return execute(url, POST, lRequestHeaders, encodeRequestBody(requestParams), asyncHttpResponseHandler);
	}

	@Override
	public Future<?> postJSON(
			final String url,
			final JSONObject requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return postJSON(url, null, requestBody, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> postJSON(
			final String url,
			final Map<String, String> requestHeaders,
			final JSONObject requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		Map<String, String> lRequestHeaders = requestHeaders != null ? new HashMap<String, String>(requestHeaders)
				: new HashMap<String, String>();
		lRequestHeaders.put("Content-Type", "application/json");
		// JSONObject.toString() gives compact JSON text; a null object gives a null body and no
		// output is written.
		return execute(url, POST, lRequestHeaders, encodeRequestBody(requestBody), asyncHttpResponseHandler);
	}

	@Override
	public Future<?> postXML(
			final String url,
			final String requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		return postXML(url, null, requestBody, asyncHttpResponseHandler);
	}

	@Override
	public Future<?> postXML(
			final String url,
			final Map<String, String> requestHeaders,
			final String requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		Map<String, String> lRequestHeaders = requestHeaders != null ? new HashMap<String, String>(requestHeaders)
				: new HashMap<String, String>();
		lRequestHeaders.put("Content-Type", "text/xml");
		// The XML string is sent as given; setRequestBody only converts it to UTF-8 bytes.
		return execute(url, POST, lRequestHeaders, requestBody, asyncHttpResponseHandler);
	}

	private Future<?> execute(
			final String requestUrl,
			final String requestHttpMethod,
			final Map<String, String> requestHeaders,
			final String requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Read timeout 0, meaning wait for data without limit.
		return execute(requestUrl, requestHttpMethod, requestHeaders, requestBody, asyncHttpResponseHandler, 0);
	}

	private Future<?> execute(
			final String requestUrl,
			final String requestHttpMethod,
			final Map<String, String> requestHeaders,
			final String requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler,
			final int readTimeout) {
		// Fills in the 5000 ms connect timeout.
		return execute(requestUrl, requestHttpMethod, requestHeaders, requestBody, asyncHttpResponseHandler, readTimeout,
				DEFAULT_CONNECTION_TIMEOUT);
	}

	Future<?> execute(
			final String requestUrl,
			final String requestHttpMethod,
			final Map<String, String> requestHeaders,
			final String requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler,
			final int readTimeout,
			final int connectionTimeout) {
		// All callers that come through this overload run with the certificate flag set to false.
		return execute(requestUrl, requestHttpMethod, requestHeaders, requestBody, asyncHttpResponseHandler, readTimeout,
				connectionTimeout, false);
	}


	Future<?> execute(
			final String requestUrl,
			final String requestHttpMethod,
			final Map<String, String> requestHeaders,
			final String requestBody,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler,
			final int readTimeout,
			final int connectionTimeout,
			final boolean ignoreSSLCertificate) {

		// Everything in run happens on whatever thread AsyncManager runs it on, not the caller's;
		// the Future returned is the one runInBackground gives back.
		return AsyncManager.runInBackground(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpUrlConnection = null;
				URL url;
				// Response
				int responseCode = -1;
				Header[] responseHeaders = null;
				int responseLength = -1;
				byte[] responseBody = null;

				// Exception
				Throwable exception = null;

				try {

					url = new URL(requestUrl);
					// openConnection does not touch the network yet; the connection is made by
					// getOutputStream in setRequestBody or by getResponseCode.
					httpUrlConnection = (HttpURLConnection) url.openConnection();

					Boolean bIgnoreSSLCertificate = Boolean.FALSE;
					String protocol = url.getProtocol();

					if (protocol != null && protocol.equalsIgnoreCase("https")) {
						bIgnoreSSLCertificate = Boolean.TRUE;
					}

					if (bIgnoreSSLCertificate && ignoreSSLCertificate) {
						AsyncSSLManager.ignoreSSLCertificate(httpUrlConnection);
					}

					// Timeouts must be set before connecting, which is why they come before
					// setRequestBody and getResponseCode.
					httpUrlConnection.setConnectTimeout(connectionTimeout);
					httpUrlConnection.setReadTimeout(readTimeout);

					// Order matters: method and headers can only be changed before the connection
					// opens, and writing the body opens it, so the body goes last.
					setRequestMethod(httpUrlConnection, requestHttpMethod);
					setRequestHeaders(httpUrlConnection, requestHeaders);
					setRequestBody(httpUrlConnection, requestBody);

					// Sends the request if it has not gone out yet, and blocks until the status
					// line arrives or a timeout fires.
					responseCode = httpUrlConnection.getResponseCode();
					responseHeaders = getResponseHeaders(httpUrlConnection);
					// getContentLength is -1 when the server sends no length, for example with
					// chunked transfer; the handler receives that -1 as is.
					responseLength = httpUrlConnection.getContentLength();
					// Can be null, because getErrorStream returns null when an error response has
					// no body.
					InputStream responseBodyStream = getResponseBodyStream(httpUrlConnection);

					if (asyncHttpResponseHandler != null) {
						// The handler reads the stream on this background thread and returns the
						// bytes; with no handler the body is never read and responseBody stays
						// null.
						responseBody = asyncHttpResponseHandler
								.processResponseBody(responseBodyStream, responseLength);
					}
				} catch (Exception e) {
					// Any failure (bad URL, unknown method, timeout, or an exception from the
					// handler) is kept rather than thrown, so logging and the failure callback
					// still run.
					exception = e;

				} finally {
					// Runs on both the success and failure paths; it looks the stream up again
					// because the local stream variable is out of scope here.
					closeResponseBodyStream(httpUrlConnection);
				}

				// Logging happens on the background thread before the callback is posted.
				logRequest(requestUrl, requestHttpMethod, requestHeaders, requestBody, responseCode,
						responseHeaders, responseLength, responseBody, exception);
				handleResponse(responseCode, responseHeaders, responseBody, exception, asyncHttpResponseHandler);

			}

			// Gets the stream through getResponseCode again; if the connection failed earlier,
			// that lookup can throw once more, and the IOException is only logged as a warning.
			private void closeResponseBodyStream(HttpURLConnection httpUrlConnection) {
				if (httpUrlConnection != null) {
					InputStream responseBodyStream = null;
					try {
						responseBodyStream = getResponseBodyStream(httpUrlConnection);
					} catch (IOException e) {
						Logger.w(LOG_TAG, e.getLocalizedMessage());
					}

					if (responseBodyStream != null) {
						try {
							responseBodyStream.close();
						} catch (IOException e) {
							Logger.w(LOG_TAG, e.getLocalizedMessage());
						}
					}
				}
			}
		});
	}

	/**
	 * Helper methods
	 * */

	/**
	 * Set the HTTP method.
	 *
	 * @param httpUrlConnection
	 *            The {@link HttpURLConnection} to update.
	 * @param requestHttpMethod
	 *            The request method. (e.g. POST)
	 *
	 * @throws ProtocolException
	 *             If the request method is not supported.
	 */
	private void setRequestMethod(HttpURLConnection httpUrlConnection, String requestHttpMethod)
			throws ProtocolException {
		// Throws ProtocolException for a name HttpURLConnection does not accept; run catches it
		// and reports it through the failure callback.
		httpUrlConnection.setRequestMethod(requestHttpMethod);

		// getOutputStream needs doOutput set to true, and only the POST and PUT paths carry a body
		// here.
		if (POST.equals(requestHttpMethod) || PUT.equals(requestHttpMethod)) {
			httpUrlConnection.setDoOutput(true);
		}
	}

	/**
	 * Set the HTTP headers.
	 *
	 * @param httpUrlConnection
	 *            The {@link HttpURLConnection} to update.
	 * @param requestHeaders
	 *            The request headers.
	 */
	private void setRequestHeaders(HttpURLConnection httpUrlConnection, Map<String, String> requestHeaders) {
		// A null map adds no headers; setRequestProperty replaces any earlier value for the same
		// key.
		if (requestHeaders != null) {
			for (Map.Entry<String, String> pair : requestHeaders.entrySet()) {
				httpUrlConnection.setRequestProperty(pair.getKey(), pair.getValue());
			}
		}
	}

	/**
	 * Encode the request parameter into a URL-encoded string.
	 *
	 * @param requestParams
	 *            The request params to encode.
	 *
	 * @return The encoded string.
	 * @see android.net.Uri#getEncodedQuery()
	 */
	private String encodeRequestBody(Map<String, String> requestParams) {
		// A bare Uri.Builder is used only to build and escape a query string, which then serves as
		// the body.
		Uri requestBodyUri = null;

		if (requestParams != null) {
			Uri.Builder uriBuilder = new Uri.Builder();

			for (Map.Entry<String, String> pair : requestParams.entrySet()) {
				// Pairs are appended in the caller map's iteration order, so a HashMap gives no
				// fixed order in the body.
				uriBuilder.appendQueryParameter(pair.getKey(), pair.getValue());
			}

			requestBodyUri = uriBuilder.build();
		}

		// Null params give a null body, which setRequestBody skips.
		return requestBodyUri != null ? requestBodyUri.getEncodedQuery() : null;
	}

	/**
	 * Encode the JSON object into a string.
	 *
	 * @param requestBody
	 *            The JSON object to encode.
	 *
	 * @return The encoded string.
	 * @see org.json.JSONObject#toString()
	 */
	private String encodeRequestBody(JSONObject requestBody) {
		// A null JSONObject gives a null body instead of the text "null".
		return requestBody != null ? requestBody.toString() : null;
	}

	/**
	 * Set the request body for the request.
	 *
	 * @param httpUrlConnection
	 *            The {@link HttpURLConnection} to update.
	 * @param encodedRequestBody
	 *            The request body that has already been appropriately encoded
	 *            for its content type.
	 *
	 * @throws UnsupportedEncodingException
	 *             If UTF-8 encoding is not supported.
	 * @throws IOException
	 *             If an I/O error occurs.
	 */
	private void setRequestBody(HttpURLConnection httpUrlConnection, String encodedRequestBody) throws IOException {
		if (encodedRequestBody != null) {
			// Encodes as UTF-8 whatever the Content-Type, so "é" becomes two bytes on the wire.
			byte[] encodedRequestBodyAsBytes = encodedRequestBody.getBytes("UTF-8");
			OutputStream outputStream = httpUrlConnection.getOutputStream();

			outputStream.write(encodedRequestBodyAsBytes);
			outputStream.close();
		}
	}

	/**
	 * Get the response headers for the response.
	 *
	 * @param httpUrlConnection
	 *            The {@link HttpURLConnection} to query.
	 *
	 * @return An array of {@link Header} objects containing the headers.
	 */
	private Header[] getResponseHeaders(HttpURLConnection httpUrlConnection) {

		// HttpURLConnection stores the status line in this map under a null key.
		Map<String, List<String>> headerFields = httpUrlConnection.getHeaderFields();

		List<Header> copiedHeaders =
				headerFields != null ? new ArrayList<Header>() : null;

		if (headerFields != null) {
			for (Map.Entry<String, List<String>> headerField : headerFields.entrySet()) {
				// Drops null-key entries such as the status line, so every Header has a name; each
				// Header keeps all values given for that name.
				if (headerField != null && headerField.getKey() != null) {
					copiedHeaders.add(new Header(headerField.getKey(), headerField.getValue()));
				}
			}

		}

		// Returns null only when the connection gave no map; otherwise the array may be empty.
		return copiedHeaders != null ? copiedHeaders.toArray(new Header[copiedHeaders.size()]) : null;

	}

	/**
	 * Get the response body stream for the response.
	 *
	 * @param httpUrlConnection
	 *            The {@link HttpURLConnection} object to query.
	 *
	 * @return An {@link InputStream} containing the response body.
	 *
	 * @throws IOException
	 *             If an I/O error occurs.
	 */
	private InputStream getResponseBodyStream(HttpURLConnection httpUrlConnection) throws IOException {
		// The split is at 300. Codes below it, including 2xx and -1, read getInputStream, while
		// 3xx, 4xx and 5xx read getErrorStream, since getInputStream throws for error statuses.
		int responseCode = httpUrlConnection.getResponseCode();

		return responseCode < 300 ? httpUrlConnection.getInputStream() : httpUrlConnection.getErrorStream();
	}

	/**
	 * Handle the response or error and invoke the appropriate callback. This is executed
	 * on the UI thread.
	 *
	 * @param responseCode
	 *            The response code from the request.
	 * @param responseHeaders
	 *            The response headers.
	 * @param responseBody
	 *            The response body.
	 * @param exception
	 *            An exception. If null, the request was successful.
	 * @param asyncHttpResponseHandler
	 *            The callback.
	 */

	private void handleResponse(
			final int responseCode,
			final Header[] responseHeaders,
			final byte[] responseBody,
			final Throwable exception,
			final IAsyncHttpResponseHandler asyncHttpResponseHandler) {

		// The handler callback is posted through AsyncManager.runOnUI, separate from the
		// background thread that did the I/O.
		AsyncManager.runOnUI(new Runnable() {
			@Override
			public void run() {

				if (asyncHttpResponseHandler != null) {
					// Fails when any exception was caught or the status is 300 or more. For
					// example, 304 or 404 reach sendFailureMessage together with any body the
					// handler read, while 204 with no exception reaches sendSuccessMessage.
					if (exception != null || responseCode >= 300) {
						asyncHttpResponseHandler.sendFailureMessage(responseCode, responseHeaders, responseBody,
								exception);
					} else {
						asyncHttpResponseHandler.sendSuccessMessage(responseCode, responseHeaders, responseBody);
					}
				}
			}
		});
	}

	/**
	 * Log the request and response.
	 *
	 * @param requestUrl
	 *            The request URL.
	 * @param requestHttpMethod
	 *            The request method.
	 * @param requestHeaders
	 *            The request headers.
	 * @param requestBody
	 *            The request body.
	 * @param responseCode
	 *            The response code.
	 * @param responseHeaders
	 *            The response headers.
	 * @param responseLength
	 *            The response length.
	 * @param responseBody
	 *            The response body.
	 * @param exception
	 *            The exception.
	 */

	private void logRequest(
			String requestUrl,
			String requestHttpMethod,
			Map<String, String> requestHeaders,
			String requestBody,
			int responseCode,
			Header[] responseHeaders,
			int responseLength,
			byte[] responseBody,
			Throwable exception) {

		// Decodes the body as UTF-8 only for the log; a null body makes new String throw, the
		// catch ignores it, and the log shows null.
		String responseBodyStr = null;

		try {
			responseBodyStr = new String(responseBody, "UTF-8");
		} catch (Exception e) {

		}

		String exceptionString = exception != null ? exception.getMessage() : null;
		// Copied into a List so that string concatenation prints each Header instead of the
		// array's identity.
		List<Header> responseHeadersList = responseHeaders != null ? new ArrayList<Header>(Arrays.asList(responseHeaders))
				: null;

		// One verbose entry per request, with full request and response headers and bodies,
		// written after the connection's stream is closed.
		Logger.v(LOG_TAG, "-----------------------------------------\n" +
				"Request URL:      " + requestUrl + "\n" +
				"Request Method:   " + requestHttpMethod + "\n" +
				"Request Headers:  " + requestHeaders + "\n" +
				"Request Body:     " + requestBody + "\n" +
				"Response Code:    " + responseCode + "\n" +
				"Response Headers: " + responseHeadersList + "\n" +
				"Response Length:  " + responseLength + "\n" +
				"Response:         " + responseBodyStr + "\n" +
				"Exception:        " + exceptionString + "\n");

	}

}
