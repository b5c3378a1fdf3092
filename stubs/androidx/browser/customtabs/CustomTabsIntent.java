// Stand-in for androidx.browser's CustomTabsIntent (not served by Maven Central): launches the URL
// as a VIEW intent that carries the custom tabs session extra.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {

    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

    public final Intent intent;

    private CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {
        public CustomTabsIntent build() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra(EXTRA_SESSION, (String) null);
            return new CustomTabsIntent(intent);
        }
    }
}
