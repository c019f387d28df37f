/*
 * Buffers ad events in one static list shared by all callers and hands them out as a single JSON
 * array string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TrackingQueue {

	private static List pendingEvents = new ArrayList();

	public static String drainToJson() {
		List eventsSnapshot;
		synchronized (pendingEvents) {
			if (pendingEvents.isEmpty()) {
				// An empty string, not "[]", means no events were pending.
				return "";
			}
			// Copying and clearing under the lock means events added during serialization wait for
			// the next drain and none are sent twice.
			eventsSnapshot = new ArrayList(pendingEvents);
			pendingEvents.clear();
		}
		JSONArray eventsJsonArray = new JSONArray();
		
		for (AdEvent adEvent : (List<AdEvent>) eventsSnapshot) {
			eventsJsonArray.put(adEvent.toJson());
		}
		return eventsJsonArray.toString();
	}

	public static void enqueue(AdEvent event) {
		synchronized (pendingEvents) {
			pendingEvents.add(event);
		}
	}
	
}
