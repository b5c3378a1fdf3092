package tv.belsario.utils.Async;

/**
 * Hands out the SDK's one HTTP client.
 */
public class AsyncHttp {

    /**
     * Created once at class load; every caller shares this same client.
     */
    private static final IHttpClient INSTANCE = new HttpUrlConnectionHttpClient();

    public static IHttpClient getInstance() {
        return INSTANCE;
    }
}
