/*
 * Only the connection passed in gets a new socket factory and host name verifier, so the
 * process-wide defaults and all other connections keep their usual checks. Plain http connections
 * return unchanged.
 */
package tv.belsario.utils.Async;

import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import tv.belsario.utils.Logger;

/**
 * Lets one https connection accept any certificate and host name, for devices on the local
 * network with self-signed certificates.
 */
public class AsyncSSLManager {

    private static final String LOG_TAG = "AsyncSSLManager";

    public static void ignoreSSLCertificate(HttpURLConnection connection) {
        // Only HttpsURLConnection has the socket factory and verifier setters, so any other
        // connection is left as it is.
        if (!(connection instanceof HttpsURLConnection)) {
            return;
        }
        // Both check methods return without throwing, which is how a trust manager accepts a
        // chain. getAcceptedIssuers returns an empty array rather than null.
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With null key managers and a null SecureRandom, the context uses the installed
            // defaults for those, so only the trust manager is replaced.
            sslContext.init(null, new TrustManager[]{trustAll}, null);
            HttpsURLConnection https = (HttpsURLConnection) connection;
            https.setSSLSocketFactory(sslContext.getSocketFactory());
            // Returning true accepts a certificate whose name does not match the host the
            // connection was opened to.
            https.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (GeneralSecurityException e) {
            // Only getInstance or init can throw here. Both run before anything is set on the
            // connection, so on failure it keeps its default checks and the method returns
            // normally.
            Logger.w(LOG_TAG, "Could not ignore SSL certificate: " + e.getLocalizedMessage());
        }
    }
}
