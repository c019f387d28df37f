/*
 * Picks and shows banner and interstitial ads from two networks, AdMob and Facebook, keeping all
 * state in static fields that any screen can reach. init must run first, because it stores the
 * context and preferences that every other method reads, starts loading one interstitial from each
 * network, and sets useAdmob from a stored counter. Each countAd call bumps a stored counter and,
 * when the stored value is a nonzero multiple of four, shows the Facebook interstitial, which
 * falls back to the AdMob one when it has not loaded. refreshBanner fills the container with a
 * Facebook banner whose error listener swaps in an AdMob banner.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

import ring.sltnm.R;

public class AdManager {

    /**
     * Banner host assigned from outside this class; while it is null, refreshBanner and the
     * Facebook banner's error listener leave the layout alone.
     */
    public static RelativeLayout bannerContainer;
    public static Context appContext;
    public static AppPreferences prefs;
    public static InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static AdView facebookBanner;
    /**
     * Preference key for the running count that countAd reads and then stores again as count + 1.
     */
    public static String adsCountKey = "adstags";
    /**
     * Appended to today's date string in init to look up a flag for that calendar day.
     */
    public static String faceClickKey = "adstags";
    /**
     * Preference key that refreshBanner counts up; init reads its parity to set useAdmob.
     */
    public static String admobCountKey = "admobcount";
    public static String today;
    public static boolean useAdmob = true;

    public static void init(Context context) {
        appContext = context;
        prefs = new AppPreferences(context);
        interstitialAd = createInterstitial();
        facebookInterstitial = createFacebookInterstitial();
        // An even stored value, including 0 when the key is absent, gives true: stored 0, 2, 4
        // choose AdMob, while 1 and 3 do not.
        useAdmob = prefs.getInt(AdManager.admobCountKey, 0) % 2 == 0; //every other time admob will turn on.

        // Day-month-year text in the default locale and time zone, used as a prefix so the flag
        // below is kept per day.
        today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        if(!useAdmob){
            // Only checked when the parity turned AdMob off; the default false leaves it off on
            // days with no stored flag.
            if(prefs.getBooleanOrDefault(today+faceClickKey,false)){ //if user clicked facebook ad use admob ad.
                System.out.println("face tiklanmis biz admoba donelim.");
                useAdmob = true;
            }
        }
    }

    /**
     * Builds a new AdMob interstitial and starts loading it at once, so isLoaded can be true by
     * the time showInterstitial runs; callers store the result in interstitialAd.
     */
    public static InterstitialAd createInterstitial() {
        InterstitialAd admobInterstitial = new InterstitialAd(appContext);
        admobInterstitial.setAdUnitId(appContext.getString(R.string.admobIntersalId)); // Admob intersal
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            // Replacing the closed ad keeps a fresh, loading interstitial in the static field for
            // the next show.
            @Override
            public void onAdClosed() {
                // Recreate request
                interstitialAd = createInterstitial();
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        admobInterstitial.loadAd(request);
        return admobInterstitial;
    }

    /**
     * Shows the cached AdMob interstitial only once it has loaded; otherwise it replaces it with a
     * newly loading one and shows nothing this time.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        } else {
            System.out.println("admob intersal hata aldik bisi yapmioz");
            interstitialAd = createInterstitial();  //create ad
        }
    }

    /**
     * Assigns the static field itself as well as returning the ad, so a caller that also assigns
     * the result stores the same object.
     */
    public static com.facebook.ads.InterstitialAd createFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(appContext, appContext.getString(R.string.faceIntersal)); // Facebook interstaial
        facebookInterstitial.loadAd();
        return facebookInterstitial;
    }

    /**
     * When the Facebook ad has not loaded, a new load starts for next time and the AdMob
     * interstitial is tried instead, which may itself show nothing if it has not loaded either.
     */
    public static void showFacebookInterstitial() {
        if (AdManager.facebookInterstitial != null && AdManager.facebookInterstitial.isAdLoaded()) {
            AdManager.facebookInterstitial.show();
        } else {
            System.out.println("face intersal hata aldik admobu acioz");
            facebookInterstitial = createFacebookInterstitial();  //create ad
            showInterstitial(); // show admob
        }
    }

    /**
     * The count is read before it is incremented, so the first call sees 0 and shows nothing.
     * Example: stored values 4, 8 and 12 trigger the Facebook interstitial on the 5th, 9th and
     * 13th calls; every other call only increments.
     */
    public static void countAd() {
        int count = prefs.getInt(adsCountKey, 0);
        if (count != 0 && (count % 4 == 0 ))
        {
            if (count % 4 == 0) {
                showFacebookInterstitial();
            } else {
                showInterstitial();
            }
        }
        System.out.println("reklam countu:" + count);
        // Stored even when an ad was shown, so the cycle of four keeps going.
        prefs.putInt(adsCountKey, count + 1);
    }


    /**
     * The admobCountKey increment only affects useAdmob at the next init; the container is emptied
     * before the new Facebook banner is added, so it holds one banner.
     */
    public static void refreshBanner() {
        if (bannerContainer != null) {
            System.out.println(AdManager.useAdmob + "issssss" + AdManager.prefs.getInt(admobCountKey, 0));
            prefs.putInt(admobCountKey, prefs.getInt(admobCountKey, 0) + 1);
            bannerContainer.removeAllViews();
            bannerContainer.addView(AdManager.createFacebookBanner());
        }
    }

    /**
     * Smart-size AdMob banner that starts loading as soon as it is built; the caller adds the
     * returned view.
     */
    public static View createAdmobBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(appContext);
        adView.setAdUnitId(appContext.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequestSmall = new AdRequest.Builder().build();
        adView.loadAd(adRequestSmall);
        return adView;
    }

    /**
     * Stores the 320x50 Facebook banner in facebookBanner so destroy can release it, and starts
     * loading it. The fallback to AdMob happens later, inside the error listener, after this
     * method has already returned the Facebook view.
     */
    public static View createFacebookBanner(){
        facebookBanner = new AdView(appContext, appContext.getString(R.string.faceBanner),
                com.facebook.ads.AdSize.BANNER_320_50);
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                System.out.println("facebook banner hat aldi,admoba gidiyoruz.");
                if(bannerContainer!=null){
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(AdManager.createAdmobBanner());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        facebookBanner.loadAd();
        return facebookBanner;
    }

    /**
     * Releases only the Facebook interstitial and banner; the null checks cover calls made before
     * init or before any banner was created.
     */
    public static void destroy(){
        if(facebookInterstitial!=null){
            facebookInterstitial.destroy();
        }
        if(facebookBanner!=null){
            facebookBanner.destroy();
        }
    }

}
