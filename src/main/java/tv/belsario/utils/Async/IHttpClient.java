/*
 * Declares the request methods grouped by verb. Each verb has overloads that add a request header
 * map, and only get and putJSON also have an ignoreSSLCertificate flag. Every method takes an
 * IAsyncHttpResponseHandler, which by its own contract processes the body on the background thread
 * and then gets one success or failure message. The returned Future stands for that background
 * request, so a caller can wait on it or cancel it through the standard Future methods.
 */
package tv.belsario.utils.Async;

import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Asynchronous HTTP client; every call returns the future of the background request and hands the
 * result to the handler on the main thread.
 */
public interface IHttpClient {

    Future<?> get(String url, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> get(String url, Map<String, String> requestHeaders, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> get(String url, Map<String, String> requestHeaders, IAsyncHttpResponseHandler asyncHttpResponseHandler, boolean ignoreSSLCertificate);

    Future<?> getFast(String url, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> getFast(String url, Map<String, String> requestHeaders, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    /**
     * put and delete take no body parameter, only the URL and optional headers.
     */
    Future<?> put(String url, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> put(String url, Map<String, String> requestHeaders, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> putJSON(String url, JSONObject requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> putJSON(String url, JSONObject requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler, boolean ignoreSSLCertificate);

    Future<?> putJSON(String url, Map<String, String> requestHeaders, JSONObject requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> putJSON(String url, Map<String, String> requestHeaders, JSONObject requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler, boolean ignoreSSLCertificate);

    Future<?> delete(String url, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> delete(String url, Map<String, String> requestHeaders, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    /**
     * post and postText both take a String-to-String map of parameters. The interface does not say
     * how either one encodes that map, and their names are all that sets them apart.
     */
    Future<?> post(String url, Map<String, String> requestParams, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> post(String url, Map<String, String> requestHeaders, Map<String, String> requestParams, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> postText(String url, Map<String, String> requestParams, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> postText(String url, Map<String, String> requestHeaders, Map<String, String> requestParams, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    /**
     * postJSON and putJSON are the only methods with a JSONObject body, and only putJSON has the
     * certificate flag.
     */
    Future<?> postJSON(String url, JSONObject requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> postJSON(String url, Map<String, String> requestHeaders, JSONObject requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    /**
     * postXML takes its body as an already-formed String, not as a document object.
     */
    Future<?> postXML(String url, String requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler);

    Future<?> postXML(String url, Map<String, String> requestHeaders, String requestBody, IAsyncHttpResponseHandler asyncHttpResponseHandler);
}
