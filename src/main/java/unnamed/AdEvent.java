/*
 * Holds a type and a time, both fixed at construction, and turns them into a JSON object with the
 * keys "type" and "time".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad event waiting in the TrackingQueue: its type and the time it happened.
 */
public class AdEvent {
    private final String type;
    private final long time;

    public AdEvent(String type, long time) {
        this.type = type;
        this.time = time;
    }

    /**
     * JSONObject.put declares a checked JSONException, so it is rethrown as an
     * IllegalStateException and callers need no try block.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("time", time);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
