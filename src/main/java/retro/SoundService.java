/*
 * Declares three Retrofit GET endpoints whose arguments become URL query parameters; each method
 * returns nothing and delivers its result asynchronously to the given Callback, a raw Response for
 * the first two and a parsed Track list for the third.
 */
package retro;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.Track;

public interface SoundService {
	
	@GET("/store/apps/details")
    void getNewApp(@Query("id") String query, Callback<Response> response);
	
	@GET("/search?hl=tr&client=firefox&output=toolbar")
    void getSugges(@Query("q") String query, Callback<Response> response);

    @GET("/tracks")
    void getSounds(@Query("client_id") String clientId, @Query("limit") int limit, @Query("q") String query, Callback<List<Track>> result);
	
}
