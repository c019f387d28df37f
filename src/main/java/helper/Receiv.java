/*
 * Reacts to download-manager broadcasts: when a download completes it refreshes the library list
 * and shows a long toast, and when the user taps a download notification it opens the system list
 * of downloads.
 */
package helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import unnamed.AppUtils;
import unnamed.LibraryFragment;
import unnamed.SongDownloader;

public class Receiv extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            LibraryFragment.refresh();
            // The library is refreshed now and again one second later through a Handler on the
            // thread running onReceive, which for a receiver registered in code is the main thread
            // by default.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LibraryFragment.refresh();
                }
            }, 1000);
            AppUtils.showLongToast(context, "Yeni şarkı eklendi");
        }
        else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            long extraId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(SongDownloader.downloadId);
            Intent viewDownloadsIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // The receiver's context need not be an activity, so the list opens in a task of its own.
            viewDownloadsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloadsIntent);
        }
	}
}
