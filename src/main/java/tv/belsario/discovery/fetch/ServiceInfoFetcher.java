/*
 * Fetches a device's service description over HTTP from its serviceUrl and copies fields from the
 * JSON reply onto that same SamsungMsfDevice object. fetchServiceInfo wraps the work in a
 * FetchCommand configured with setRetries(2) and executes it. The command's action sends an
 * asynchronous GET, and its handler turns transport failures, SID mismatches and JSON errors into
 * callback.onFailure. On success the device is changed in place, refresh() is called, and the same
 * object is passed to onSuccess.
 */
package tv.belsario.discovery.fetch;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.device.discovery.SamsungMsfDevice;
import tv.belsario.utils.Async.AsyncHttp;
import tv.belsario.utils.Async.AsyncHttpResponseHandler;
import tv.belsario.utils.Async.Header;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class ServiceInfoFetcher {
    public static final String TAG = "ServiceInfoFetcher";

    /**
     * Html.fromHtml parses the markup into styled text and toString drops the styling, so tags
     * vanish and entities are decoded, e.g. "<b>Living&amp;Room</b>" becomes "Living&Room".
     */
    String stripHtml(String htmlStr) {
        Spanned spannedHtml = Html.fromHtml(htmlStr);
        String html = spannedHtml.toString();
        return html;
    }

    public void fetchServiceInfo(SamsungMsfDevice device, ICommandCallback<SamsungMsfDevice> callback) {

        // The device passed in is the object that gets filled and returned, so the caller receives
        // its own instance back, updated.
        new FetchCommand(device).setRetries(2).execute(callback);

    }

    class FetchCommand extends Command<SamsungMsfDevice> {
        /**
         * Serves as both input (serviceUrl, sid) and output: the success handler writes parsed
         * fields straight into it.
         */
        private SamsungMsfDevice request;
        private String url;

        public FetchCommand(SamsungMsfDevice request) {
            this.request = request;
            // The URL is read once at construction, so later changes to serviceUrl do not affect
            // this command.
            this.url = request.serviceUrl;
        }

        @Override
        protected void action(final ICommandCallback<SamsungMsfDevice> callback) {
            Logger.v(LOG_TAG, "Fetching service data = " + url);
            AsyncHttp.getInstance().getFast(url, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] binaryData, Throwable error) {
                    // A failure with no Throwable still produces a message, so onFailure never
                    // gets a null text.
                    String errorMsg = null;
                    if (error != null) {
                        errorMsg = error.getLocalizedMessage();
                    } else {
                        errorMsg = "Unknown error getting MSF service info";
                    }
                    Logger.v(LOG_TAG, "FAILED get to mVideoURL=" + url
                            + " with status=" + statusCode + " and error=" + errorMsg);

                    callback.onFailure(BelsarioError.newError("GENERIC_ERROR", errorMsg));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] binaryData) {
                    try {
                        // A null body ends the handler without calling either callback.
                        if (null != binaryData) {
                            String strData = new String(binaryData, "UTF-8");
                            Logger.v(LOG_TAG, "response =" + strData);
                            JSONObject serviceRespJsonObject = new JSONObject(strData);
                            // getJSONObject throws when "device" is missing; that JSONException,
                            // like a parse failure, fails the attempt.
                            JSONObject deviceJsonObject = serviceRespJsonObject.getJSONObject("device");
                            // Reject responses whose id does not match the expected SID
                            if(!(serviceRespJsonObject.optString("id").isEmpty())
                                    && !(request.sid.equalsIgnoreCase(serviceRespJsonObject.optString("id")))
                            ) {
                                // Only a non-empty top-level "id" is checked; a missing or empty
                                // id passes. The comparison ignores case, so sid "abc" accepts id
                                // "ABC".
                                Logger.w(LOG_TAG, String.format("FILTERING: Received response with wrong SID! sid=%s, id=%s", request.sid, serviceRespJsonObject.optString("id")));
                                if(callback!=null) {
                                    callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "ID mismatch"));
                                }
                                return;
                            }
                            if (serviceRespJsonObject.has("name")) {
                                String deviceFriendlyNameWithHtml = serviceRespJsonObject.getString("name");
                                // The name may contain markup, so it is run through stripHtml
                                // before it becomes friendlyName.
                                request.friendlyName = stripHtml(deviceFriendlyNameWithHtml);
                            }
                            if (serviceRespJsonObject.has("type")) {
                                request.manufacturer = serviceRespJsonObject.getString("type");
                            }
                            if (deviceJsonObject.has("modelName")) {
                                request.modelName = deviceJsonObject.getString("modelName");
                            }
                            if (deviceJsonObject.has("model")) {
                                request.modelNumber = deviceJsonObject.getString("model");
                            }

                            if (deviceJsonObject.has("id")) {
                                request.serviceId = serviceRespJsonObject.getString("id");
                            }
                            // This runs after the id branch, so a device "udn", when present,
                            // replaces whatever serviceId that branch set.
                            if (deviceJsonObject.has("udn")) {
                                request.serviceId = deviceJsonObject.getString("udn");
                            }
                            if (deviceJsonObject.has("ssid")) {
                                request.ssid = deviceJsonObject.getString("ssid");
                            }
                            if (deviceJsonObject.has("wifiMac")) {
                                // One wifiMac value fills both the general and the Wi-Fi MAC
                                // fields.
                                request.macAddress = deviceJsonObject.getString("wifiMac");
                                request.wifiMacAddress = deviceJsonObject.getString("wifiMac");
                            }
                            if (deviceJsonObject.has("ip")) {
                                request.ipAddress = deviceJsonObject.getString("ip");
                            }

                            // refresh() runs only after every field has been copied and before the
                            // caller is notified.
                            request.refresh();
                            callback.onSuccess(request);
                        }

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support; this branch only
                        // logs and calls no callback.
                        Logger.w(LOG_TAG, Log.getStackTraceString(e));
                    } catch (JSONException e) {
                        Logger.w(LOG_TAG, Log.getStackTraceString(e));
                        // Covers bad JSON, a missing "device" object, and a value that getString
                        // cannot read as a string.
                        callback.onFailure(BelsarioError.newError("GENERIC_ERROR", e.getLocalizedMessage()));
                    }
                }
            });
        }
    }
}
