/*
 * Gathers stateless static helpers that the screens call directly, each acting on the Context or
 * Activity it is given. They check connectivity and storage, show toasts, and start intents for
 * links, sharing, the store and feedback mail. They also register a track in the media store as a
 * system sound, delete a track after confirmation and list downloaded .mp3 files as Tracks. The
 * share text and the store fallback both build their web page from MARKET_WEB_URL, so they point
 * at the same page form.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import ring.sltnm.R;

public class AppUtils {

    /**
     * A package name is appended to this prefix to give the app's web store page. shareApp and the
     * fallback in openInMarket both use it.
     */
    static final String MARKET_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The drawer's first selection calls this before MainActivity.activity is set, so a null
     * activity is passed over.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it. Unlike openInMarket, an
     * ActivityNotFoundException is not caught here and reaches the caller.
     */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shares the app's market link as text. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The share_text string is followed directly by the web store link, with no separator. For
        // the package ring.sltnm the text ends in details?id=ring.sltnm.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + MARKET_WEB_URL + activity.getPackageName());
        // Because of the chooser, the intent actually started is the chooser, and the share intent
        // travels in its EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /** Opens the app's store page, on the web when no store app is installed. */
    public static void openInMarket(Context context, String packageName) {
        try {
            // The market: scheme needs a store app to handle it. When none is installed,
            // startActivity throws ActivityNotFoundException and the same id is opened as a web
            // page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_WEB_URL + packageName)));
        }
    }

    public static void sendFeedbackMail(Activity activity) {
        String mail = activity.getString(R.string.mail);
        // The mail address is the scheme-specific part of the mailto URI. The chooser is titled
        // with that address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, mail));
    }

    /**
     * Registers the file in the media store as a sound of the action's kind and makes it the
     * default of that kind.
     */
    public static void setAsRingtone(Activity activity, MenuAction action, Track track) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, track.getPath());
        values.put(MediaStore.MediaColumns.TITLE, track.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // The three sound actions each set exactly one of these flags to true; any other action
        // leaves all three false.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, action == MenuAction.ZILSESI);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, action == MenuAction.BILDIRIMSESI);
        values.put(MediaStore.Audio.Media.IS_ALARM, action == MenuAction.ALARMSESI);
        Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Starts as TYPE_RINGTONE, so ZILSESI, and any action not matched below, sets the
        // ringtone.
        int type = RingtoneManager.TYPE_RINGTONE;
        if (action == MenuAction.BILDIRIMSESI) type = RingtoneManager.TYPE_NOTIFICATION;
        else if (action == MenuAction.ALARMSESI) type = RingtoneManager.TYPE_ALARM;
        RingtoneManager.setActualDefaultRingtoneUri(activity, type, uri);
        showShortToast(activity, activity.getString(R.string.ayarlandi));
    }

    /** Deletes the track's file once the user says yes, and refreshes the library. */
    public static void confirmDeleteTrack(Activity activity, final Track track, BaseAdapter adapter) {
        // Nothing is deleted until the positive button is pressed. The negative button has a null
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(track.getTitle())
                .setMessage(R.string.sil_onay)
                .setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The boolean result of delete is not checked, and the library is
                        // refreshed either way.
                        new File(track.getPath()).delete();
                        // The refresh is a static call, so it needs no reference to the library
                        // fragment.
                        LibraryFragment.refresh();
                    }
                })
                .setNegativeButton(R.string.hayir, null)
                .show();
    }

    /** PopupMenu hides item icons; its helper shows them when asked. */
    public static void forceShowMenuIcons(PopupMenu popup) {
        try {
            // Reads PopupMenu's private mPopup field by reflection and calls
            // setForceShowIcon(true) on the object it holds. Any failure, such as a missing field
            // or method, is only printed, and the menu keeps its default look.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popup);
            helper.getClass().getMethod("setForceShowIcon", boolean.class).invoke(helper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The .mp3 files in the public Downloads folder, by name. */
    public static ArrayList<Track> loadTracks(Activity activity) {
        ArrayList<Track> tracks = new ArrayList<Track>();
        // listFiles returns null when the folder is missing or cannot be read; in that case the
        // list is returned empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files != null) {
            // File objects compare by path, so tracks come out in name order, for example Ayna,
            // Gece Yolu, Rüzgar.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                // Lower-casing with Locale.US keeps the match independent of the device language,
                // and names ending in .MP3 match as well.
                if (name.toLowerCase(Locale.US).endsWith(".mp3")) {
                    // Cuts the four-character extension off to make the title, so "Gece Yolu.mp3"
                    // becomes "Gece Yolu". The absolute path is kept for playing and deleting.
                    tracks.add(new Track(name.substring(0, name.length() - 4), file.getAbsolutePath()));
                }
            }
        }
        return tracks;
    }

    public static boolean isSdCardMounted() {
        // Returns true only in the MEDIA_MOUNTED state; read-only and every other state count as
        // not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getVersionCode(Context context) {
        try {
            // Falls back to 0 when the package manager cannot find this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
