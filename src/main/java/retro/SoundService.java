package retro;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.Track;

/**
 * Retrofit asynchronous interface: each method returns void, and the result or error arrives
 * through the Callback.
 */
public interface SoundService {
	
	@GET("/store/apps/details")
    void getNewApp(@Query("id") String query, Callback<Response> response);
	
	@GET("/search?hl=tr&client=firefox&output=toolbar")
    void getSugges(@Query("q") String query, Callback<Response> reponse);

    /**
     * The int is sent as the "limit" query value, despite its parameter name.
     */
    @GET("/tracks")
    void getSounds(@Query("client_id") String query, @Query("limit") int offset, @Query("q") String channel, Callback<List<Track>> result);
	
}
