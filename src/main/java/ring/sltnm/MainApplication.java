/*
 * Sets up the shared image loader when the process starts and hands out analytics trackers.
 * getTracker builds at most one tracker per TrackerId and caches it, and sendScreenView and
 * sendEvent both report through the app tracker; MainActivity calls sendEvent for drawer clicks
 * that open a screen.
 */
package ring.sltnm;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class MainApplication extends Application {

	public static ImageLoader imageLoader;
    public static int initCount;
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    static {
    	initCount = 0;
    }

    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }
    
    /**
     * Synchronized so two threads cannot both miss the cache and create duplicate trackers for one
     * id; the app tracker is built from a string id, the global one from an XML config, and any
     * other id from the ecommerce config.
     */
    synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            Tracker t = null;
            if (trackerId == TrackerId.APP_TRACKER)
                t = analytics.newTracker("UA-XXXXXXXX-X");
            else if(trackerId == TrackerId.GLOBAL_TRACKER)
                t = analytics.newTracker(R.xml.global_tracker);
            else
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            t.enableAdvertisingIdCollection(true);  
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    public void sendScreenView(String screenName) {
        Tracker t = getTracker(TrackerId.APP_TRACKER);
        // Set screen name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
    
    public void sendEvent(String category, String action, String label) {
        // Get tracker.
        Tracker t = getTracker(TrackerId.APP_TRACKER);
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        t.send(hitBuilder.build());
    }
    
    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * Configures the global ImageLoader singleton with three download threads, memory and disk
     * caching by default, MD5-hashed cache file names, LIFO order so the most recently requested
     * images load first, and 5 s connect and 30 s read timeouts; the instance is stored in the
     * static field and also returned.
     */
    public static ImageLoader initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPoolSize(3)
        .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .imageDownloader(new BaseImageDownloader(context, 5000,
				30000)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}
}
