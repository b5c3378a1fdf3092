package tv.belsario.ui.presentations.interstitial;

/**
 * First interstitial layout.
 */
public class InterstitialV1Layout implements InterstitialContract.InterstitialPresenter {
}
