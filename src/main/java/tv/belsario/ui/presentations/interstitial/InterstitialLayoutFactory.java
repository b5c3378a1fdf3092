/*
 * Builds interstitial layouts, choosing the version from the global UI settings rather than from
 * the requested name.
 */
package tv.belsario.ui.presentations.interstitial;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.UISettings;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;

public class InterstitialLayoutFactory extends BaseLayoutFactory {

    private static final String INTERSTITIAL_V1 = "interstitial_v1";

    private static final String INTERSTITIAL_V2 = "interstitial_v2";

    public InterstitialLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {

        // Only an exact match with "interstitial_v2" yields the V2 layout; a null variant, or any
        // other value including "interstitial_v1", falls back to V1, and layoutName plays no part
        // in the choice.
        if (INTERSTITIAL_V2.equals(UISettings.getInstance().getInterstitialVariant())) {
            return new InterstitialV2Layout();
        } else {
            return new InterstitialV1Layout();
        }
    }
}
