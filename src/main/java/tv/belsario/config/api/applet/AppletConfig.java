/*
 * Holds an applet's branding, ad-tag and extension settings. Outside this package it can only be
 * built through fromJson, because the constructor and setters are package-private. fromJson starts
 * from a default instance, then overwrites each field from its JSON key, using the current value
 * as the fallback. Extension entries become AppletExtension objects in array order, each with its
 * nested Config filled from the entry's "config" object.
 */
package tv.belsario.config.api.applet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppletConfig {

    private String appletName;
    private String splashScreenURL;
    private String primaryColor;
    private String secondaryColor;
    private String tertiaryColor;
    private String adTagURL;
    private String adTagURLType;
    private String adSystemType;
    private int preRollAdCount;
    private int midRollAdCount;
    private int postRollAdCount;
    private AppletExtension[] appletExtensions;

    /**
     * No default is null, so a config read from an empty JSON object returns "" or 0 from every
     * getter and an empty, not null, extension array.
     */
    AppletConfig() {
        appletName = "";
        splashScreenURL = "";
        primaryColor = "";
        secondaryColor = "";
        tertiaryColor = "";
        adTagURL = "";
        adTagURLType = "";
        adSystemType = "";
        preRollAdCount = 0;
        midRollAdCount = 0;
        postRollAdCount = 0;
        appletExtensions = new AppletExtension[0];
    }

    public String getAppletName() {
        return appletName;
    }

    void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    public String getSplashScreenURL() {
        return splashScreenURL;
    }

    void setSplashScreenURL(String splashScreenURL) {
        this.splashScreenURL = splashScreenURL;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getTertiaryColor() {
        return tertiaryColor;
    }

    void setTertiaryColor(String tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    public String getAdTagURL() {
        return adTagURL;
    }

    void setAdTagURL(String adTagURL) {
        this.adTagURL = adTagURL;
    }

    public String getAdTagURLType() {
        return adTagURLType;
    }

    void setAdTagURLType(String adTagURLType) {
        this.adTagURLType = adTagURLType;
    }

    public String getAdSystemType() {
        return adSystemType;
    }

    void setAdSystemType(String adSystemType) {
        this.adSystemType = adSystemType;
    }

    public int getPreRollAdCount() {
        return preRollAdCount;
    }

    void setPreRollAdCount(int preRollAdCount) {
        this.preRollAdCount = preRollAdCount;
    }

    public int getMidRollAdCount() {
        return midRollAdCount;
    }

    void setMidRollAdCount(int midRollAdCount) {
        this.midRollAdCount = midRollAdCount;
    }

    public int getPostRollAdCount() {
        return postRollAdCount;
    }

    void setPostRollAdCount(int postRollAdCount) {
        this.postRollAdCount = postRollAdCount;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this config's
     * extensions.
     */
    public AppletExtension[] getAppletExtensions() {
        return appletExtensions;
    }

    void setAppletExtensions(AppletExtension[] appletExtensions) {
        this.appletExtensions = appletExtensions;
    }

    /**
     * Builds a config from JSON whose keys are named as the fields; "appletExtensions" is an array
     * of {type, order, config: {imageUrl}}. A missing key keeps the constructor's default.
     */
    public static AppletConfig fromJson(JSONObject json) {
        AppletConfig config = new AppletConfig();
        // Passing the getter as the fallback keeps each default in one place, the constructor. A
        // key holding JSON null also falls back to it, while a number or boolean is stored as its
        // text form.
        config.setAppletName(json.optString("appletName", config.getAppletName()));
        config.setSplashScreenURL(json.optString("splashScreenURL", config.getSplashScreenURL()));
        config.setPrimaryColor(json.optString("primaryColor", config.getPrimaryColor()));
        config.setSecondaryColor(json.optString("secondaryColor", config.getSecondaryColor()));
        config.setTertiaryColor(json.optString("tertiaryColor", config.getTertiaryColor()));
        config.setAdTagURL(json.optString("adTagURL", config.getAdTagURL()));
        config.setAdTagURLType(json.optString("adTagURLType", config.getAdTagURLType()));
        config.setAdSystemType(json.optString("adSystemType", config.getAdSystemType()));
        // optInt also yields the fallback when the value cannot be read as a number, so a value of
        // "three" leaves the count at 0.
        config.setPreRollAdCount(json.optInt("preRollAdCount", config.getPreRollAdCount()));
        config.setMidRollAdCount(json.optInt("midRollAdCount", config.getMidRollAdCount()));
        config.setPostRollAdCount(json.optInt("postRollAdCount", config.getPostRollAdCount()));
        // optJSONArray gives null when the key is missing or holds a non-array, and the default
        // empty array is then kept.
        JSONArray items = json.optJSONArray("appletExtensions");
        if (items != null) {
            // The array is sized to the JSON array, so every slot is filled below and the input
            // order is kept; entries are not sorted by their order value.
            AppletExtension[] extensions = new AppletExtension[items.length()];
            for (int i = 0; i < extensions.length; i++) {
                // An entry that is not an object becomes an empty one, so its slot still gets a
                // default extension. For ["x", {"type":"banner"}] the result has two extensions,
                // the first with type "" and order 0.
                JSONObject item = items.optJSONObject(i) != null ? items.optJSONObject(i) : new JSONObject();
                AppletExtension extension = new AppletExtension();
                extension.setType(item.optString("type", extension.getType()));
                extension.setOrder(item.optInt("order", extension.getOrder()));
                // Without a "config" object, the extension keeps the Config made by its own
                // constructor, whose imageUrl is "".
                JSONObject settings = item.optJSONObject("config");
                if (settings != null) {
                    // Writes into the Config instance the extension already holds rather than
                    // replacing it.
                    extension.getConfig().setImageUrl(settings.optString("imageUrl", extension.getConfig().getImageUrl()));
                }
                extensions[i] = extension;
            }
            config.setAppletExtensions(extensions);
        }
        return config;
    }
}
