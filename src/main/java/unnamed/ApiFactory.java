/*
 * Builds a new Retrofit SoundService on every call. The base URL comes from a named system
 * property, so setting that property sends later services elsewhere without any code change.
 */
package unnamed;

import retro.SoundService;
import retrofit.RestAdapter;

/**
 * Builds the Retrofit services. Each base URL is a system property (sltnm.store.url,
 * sltnm.track.url, sltnm.suggest.url) that defaults to the public service.
 */
public class ApiFactory {

    public static SoundService getPlayStoreApi() {
        return create("sltnm.store.url", "https://play.google.com");
    }

    public static SoundService getSoundApi() {
        return create("sltnm.track.url", "https://api.soundcloud.com");
    }

    public static SoundService getSuggestApi() {
        return create("sltnm.suggest.url", "https://suggestqueries.google.com/complete");
    }

    /**
     * The property is read each time a service is created and is never cached, so a
     * System.setProperty call affects the next service made. All three endpoints share the one
     * SoundService interface.
     */
    private static SoundService create(String setting, String defaultUrl) {
        return new RestAdapter.Builder().setEndpoint(System.getProperty(setting, defaultUrl))
                .build().create(SoundService.class);
    }
}
