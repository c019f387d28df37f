/*
 * Delays the logging of an ad impression. schedule posts a runnable on a Handler after
 * delayMillis, and when it runs tryLog reports the impression once, through the callback and the
 * subclass's logImpression. The scheduled and logged flags allow one pending post and one log per
 * ad, and setAd clears both. If the callback is not ready, tryLog reschedules instead of logging.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public abstract class ImpressionTracker {

	private final Handler handler;
	private final long delayMillis;
	private Context context;
	protected InstallTarget ad;
	protected final ImpressionCallback callback;
	private volatile boolean scheduled;
	private volatile boolean logged;

	public ImpressionTracker(ImpressionCallback callback, long delayMillis, Context context) {
		this.context = context;
		this.callback = callback;
		this.delayMillis = delayMillis;
		// The Handler binds to the Looper of the constructing thread, so the runnable runs there.
		handler = new Handler();
	}

	private final Runnable impressionRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared first, so a tryLog that is not ready can post again through schedule.
			scheduled = false;
			tryLog();
		}
	};

	public void setAd(InstallTarget ad) {
		this.ad = ad;
		logged = false;
		scheduled = false;
	}

	protected abstract void logImpression();

	public InstallTarget getAd() {
		return ad;
	}

	public synchronized void schedule() {
		if (!logged && !scheduled && ad != null) {
			handler.postDelayed(impressionRunnable, delayMillis);
			scheduled = true;
		}
	}

	public synchronized void cancel() {
		if (scheduled) {
			handler.removeCallbacks(impressionRunnable);
			scheduled = false;
		}
	}

	public synchronized void tryLog() {
		if (ad != null && !logged) {
			if (callback != null && !callback.isReady()) {
				schedule();
				return;
			}
			
			if (callback != null) {
				callback.onImpressionLogged();
			}
			
			logImpression();
			
			logged = true;

			Log.debug(context, "Impression logged");
		}
	}

	public interface ImpressionCallback {
		public boolean isReady();
		public void onRequested();
		public void onImpressionLogged();
		public boolean isExpired();
	}
}
