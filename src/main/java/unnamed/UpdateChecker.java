/*
 * Queries a store endpoint through the Retrofit API from ApiFactory, either for a promoted app
 * named in resources or for this app's own package. Both calls are asynchronous and report through
 * a Callback. The promoted-app check shows a dialog on status 200, while the self-update check
 * scrapes the version text out of the returned page and posts a notification when that number is
 * greater than the installed version name. Failures in either call are only logged.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ring.sltnm.R;

public class UpdateChecker {

	/**
	 * The resource name is both the lookup key and the target that the dialog's button opens in
	 * the store.
	 */
	public static void checkPromotedApp(final Context context) {
		final String appName = context.getResources().getString(R.string.newapp);
		ApiFactory.getPlayStoreApi().getNewApp(appName, new Callback<Response>() {
			@Override
			public void success(Response result, Response response) {
				handleResponse(result, response);
			}

			// Only the status is checked; the body is not read.
			public void handleResponse(Response resp, Response resp2) {
				int status = resp.getStatus();
				if (status == 200) {
					showUpdateDialog(context, appName);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				System.out.println("ResponsePAck error" + error.toString());
			}
		});
	}

	/**
	 * Uses this app's own package name as the lookup key.
	 */
	public static void checkForUpdate(final Context context) {
		ApiFactory.getPlayStoreApi().getNewApp(context.getPackageName(), new Callback<Response>() {

			@Override
			public void success(Response result, Response response) {
				handleResponse(result, response);
			}

			public void handleResponse(Response resp, Response resp2) {
				String body = readBody(resp);
				// Example: for a body containing softwareVersion">  1.5 </div>, the text after the
				// key up to the next </div is taken and its spaces are removed, giving 1.5.
				if (body.indexOf("softwareVersion") > -1) {
					try {
						String key = "softwareVersion\">";
						int start = body.indexOf(key);
						String st = body.substring(start + key.length());
						String storeVersion = st.substring(0, st.indexOf("</div")).replace(" ", "");
						System.out.println(AppUtils.getVersionCode(context)+"softwareVersioWar :" + storeVersion);
						// The store shows the version name, so the parsed value is compared with
						// this app's version name, and only a greater value notifies. Non-numeric
						// text on either side throws and is caught below.
						if (Double.parseDouble( storeVersion.toLowerCase()) > Double.parseDouble(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)) {
							showUpdateNotification(context);
						}
					} catch (Exception e) {
						System.out.println("softwareVersioWar : parse hatasi" + e.getMessage());
					}
				} else {
					System.out.println("softwareVersioYok : " + body);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				System.out.println("ResponsePAck error" + error.toString());
			}
		});
	}

	/**
	 * Reads the whole body line by line and joins the lines without separators, so line breaks are
	 * dropped; on an I/O error it returns whatever was read up to that point.
	 */
	public static String readBody(Response resp) {
		StringBuilder builder = new StringBuilder();
		String line;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(resp.getBody().in()));
			try {
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				reader.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * The notification opens this package's store details page through a market: URI and
	 * disappears when tapped because of FLAG_AUTO_CANCEL; the fixed id 0 makes a later call
	 * replace it rather than add another.
	 */
	private static void showUpdateNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = 
				PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context.getPackageName())), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.app_icon)
				.setTicker("Yeni Güncelleme").setWhen(System.currentTimeMillis())
				.setContentTitle("İyi haber!").setContentText("Yeni güncel sürüm mevcut. Güncellemek için tıklayınız.")
				.setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(0, notification);
	}

	/**
	 * The dialog cannot be dismissed with back or an outside touch; its only button, set as the
	 * negative one, opens the promoted app's store page and then closes the dialog.
	 */
	private static void showUpdateDialog(final Context context, final String appName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.yeni_guncell));
		builder.setMessage(context.getResources().getString(R.string.yeni_guncell_aciklama)).setCancelable(false).setNegativeButton(context.getResources().getString(R.string.simdi_guncell), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				AppUtils.openInMarket(context,appName);
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
