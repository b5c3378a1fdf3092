package tv.belsario.ui.core;

/**
 * UI choices the app makes for the SDK's screens.
 */
public class UISettings {

    private static final UISettings INSTANCE = new UISettings();

    /**
     * Volatile so a value set on one thread is seen by readers on others; it is null until set.
     */
    private volatile String interstitialVariant;

    public static UISettings getInstance() {
        return INSTANCE;
    }

    /**
     * "interstitial_v2" picks the second interstitial layout; anything else the first.
     */
    public void setInterstitialVariant(String interstitialVariant) {
        this.interstitialVariant = interstitialVariant;
    }

    public String getInterstitialVariant() {
        return interstitialVariant;
    }
}
