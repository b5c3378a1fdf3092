/*
 * Describes one applet extension: a type string, an order number and a nested Config holding an
 * image URL. All three default to empty or zero and are set through package-private setters, as
 * AppletConfig.fromJson does.
 */
package tv.belsario.config.api.applet;

public class AppletExtension {

    private String type;
    private int order;
    private Config config;

    AppletExtension() {
        type = "";
        order = 0;
        // Created here so getConfig returns a usable object until setConfig replaces it.
        config = new Config();
    }

    void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    void setOrder(int order) {
        this.order = order;
    }

    void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {

        private String imageUrl;

        Config() {
            imageUrl = "";
        }

        void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
