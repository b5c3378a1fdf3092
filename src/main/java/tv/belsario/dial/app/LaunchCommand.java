/*
 * Launches a DIAL app by POSTing its params as a text body to the app's resource under the
 * device's application URL. It then turns the HTTP reply into the callback result: success only
 * for status 201, and a GENERIC_ERROR with the status for any other reply or a failed request.
 */
package tv.belsario.dial.app;

import java.util.Map;

import tv.belsario.utils.Async.AsyncHttp;
import tv.belsario.utils.Async.AsyncHttpResponseHandler;
import tv.belsario.utils.Async.Header;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;

/**
 * DIAL launch request: POST to the app's resource with the params as its text body; the server
 * answers 201 Created when it launched the app.
 */
public class LaunchCommand extends Command<Boolean> {

    private final String appName;
    private final String appUrl;
    private final Map<String, String> params;

    public LaunchCommand(String appName, String appUrl, Map<String, String> params) {
        this.appName = appName;
        this.appUrl = appUrl;
        this.params = params;
    }

    @Override
    protected void action(final ICommandCallback<Boolean> callback) {
        String url = (appUrl.endsWith("/") ? appUrl : appUrl + "/") + appName;
        AsyncHttp.getInstance().postText(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A 200 or any other 2xx reply still counts as failure here; only 201 Created is
                // taken as a launch.
                if (statusCode == 201) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "DIAL launch answered " + statusCode));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "DIAL launch failed with status " + statusCode));
            }
        });
    }
}
