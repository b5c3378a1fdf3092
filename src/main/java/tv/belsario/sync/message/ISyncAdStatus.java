/*
 * Read-write contract for a screen's ad state: whether an ad is present, its ID, status text,
 * duration, position and quartile, each with a getter and a setter.
 */
package tv.belsario.sync.message;

/**
 * State of the ad playing on a screen.
 */
public interface ISyncAdStatus {

    boolean hasAd();

    void setHasAd(boolean hasAd);

    String getAdID();

    void setAdID(String adID);

    String getAdStatus();

    void setAdStatus(String adStatus);

    long getAdDuration();

    void setAdDuration(long adDuration);

    long getAdPosition();

    void setAdPosition(long adPosition);

    int getAdQuartile();

    void setAdQuartile(int adQuartile);
}
