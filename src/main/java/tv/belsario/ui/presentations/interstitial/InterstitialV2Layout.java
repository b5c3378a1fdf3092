package tv.belsario.ui.presentations.interstitial;

/**
 * Second interstitial layout.
 */
public class InterstitialV2Layout implements InterstitialContract.InterstitialPresenter {
}
