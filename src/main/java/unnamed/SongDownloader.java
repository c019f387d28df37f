/*
 * Hands a track's stream URL to the system DownloadManager, which saves it as an MP3 named after
 * the track title in the public Downloads directory and posts a notification when done. Only the
 * id of the latest enqueue is kept, in a static field. When external storage is not mounted,
 * nothing is enqueued and a toast is shown instead.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import ring.sltnm.R;

public class SongDownloader {
    Context context;
    String folderName;
    String clientId;
    String downloadLabel = "";

    public static boolean isDownloading = false;

    public static List<Track> songQueue = new ArrayList<Track>();

    DownloadManager downloadManager;

    /**
     * -1 until the first successful enqueue; each later download overwrites it with the new id.
     */
    public static long downloadId = -1;

    public SongDownloader(Context ctx)
    {
        context = ctx;
        folderName = context.getString(R.string.folder);
        clientId = context.getResources().getString(R.string.clientid);
        downloadLabel = context.getResources().getString(R.string.yukle);
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @SuppressLint("NewApi")
    public void download(Track track)
    {
        if (AppUtils.isSdCardMounted()) {
            try {

                // Makes sure the destination directory exists before the request points into it.
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(track.getStreamUrl()));
                // Wi-Fi and mobile data are allowed but roaming is not, and the notification stays
                // after completion. Slashes in the title become underscores so it cannot add path
                // segments: a title "A/B" is saved as "A_B.mp3".
                request.setAllowedNetworkTypes(
                        DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE
                )
                        .setAllowedOverRoaming(false)
                        .setTitle(track.getTitle())
                        .setDescription("İşlem yapmak için tıklayınız.")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, track.getTitle().replace('/', '_')+".mp3");

                request.allowScanningByMediaScanner();
                downloadId = downloadManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.getMessage());
            }

        } else {
            AppUtils.showLongToast(context, "SDCARD yok..");
        }
    }


}
