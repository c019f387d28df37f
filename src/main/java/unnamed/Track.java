/*
 * Holds one song from either of two sources. Gson fills the title, user, stream URL and artwork
 * URL from the track API's JSON. The two-argument constructor builds a song from a local file,
 * with only a title and a path.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A song: read by Gson from the track API's JSON, or made from a downloaded file.
 */
public class Track {
    private String title;
    private User user;
    /**
     * Maps the snake_case key in the JSON onto this camelCase field.
     */
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("artwork_url")
    private String artworkUrl;
    /**
     * Set only by the constructor, for songs built from local files.
     */
    private String path;

    public Track(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    /** The uploader's name; a downloaded file has none. */
    public String getArtist() {
        return user != null ? user.username : "";
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public String getPath() {
        return path;
    }

    /**
     * Matches the nested user object in the JSON; only username is read.
     */
    static class User {
        String username;
    }
}
