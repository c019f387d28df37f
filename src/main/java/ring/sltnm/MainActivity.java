/*
 * Hosts the app's screens behind a navigation drawer. onCreate sets up the layout and toolbar, and
 * when the default locale's language is Turkish it also wires the drawer fragment, profile header,
 * progress spinner, download receiver, update checks and banner ad. Drawer taps arrive in
 * onNavigationDrawerItemSelected, which either swaps the search or library fragment into the
 * container or runs a link action. Static fields expose the activity, toolbar, spinner and menu
 * items to other classes, so static helpers such as hideProgress work only after onCreate has
 * stored the activity.
 */
package ring.sltnm;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fragments.NavigationDrawerFragment;

import helper.Receiv;

import java.io.File;
import java.util.Locale;

import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.LibraryFragment;
import unnamed.NavigationDrawerCallbacks;
import unnamed.PlayerController;
import unnamed.SearchFragment;
import unnamed.UpdateChecker;

public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {

    /**
     * Static UI handles shared with other classes, each overwritten by the latest onCreate or
     * onCreateOptionsMenu.
     */
    public static Toolbar toolbar;
    public static Activity activity;
    public static View playerView;
	public static ProgressBar progressBar;
	public static MenuItem searchItem;
	public static MenuItem archiveItem;
	public AppPreferences preferences;

    FragmentManager fragmentManager;
	private NavigationDrawerFragment drawerFragment;
	private RelativeLayout adLayout;
    private Receiv downloadReceiver;

	/**
	 * Set in onCreate from the default locale; it decides whether the drawer, receiver and ads are
	 * set up and whether the options menu is inflated.
	 */
	boolean isTurkish=false;
    private Bundle arguments = null;


    /**
     * Two-step back-to-exit flag: the first back press with the drawer closed sets it and shows a
     * toast, the second exits; any drawer selection clears it.
     */
    private boolean exitPressed = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.init(this);
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_main);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(getString(R.string.search));
        setSupportActionBar(toolbar);
        System.out.println("dilll: " + Locale.getDefault().getLanguage());
		if (Locale.getDefault().getLanguage().equals("tr")) {
			isTurkish=true;
			preferences = new AppPreferences(activity);
			adLayout = (RelativeLayout)findViewById(R.id.reklam);
			progressBar = (ProgressBar) findViewById(R.id.progress_spinner);
			hideProgress();
            // The drawer is a platform Fragment, so it is found through getFragmentManager, while
            // content screens go through the support manager in fragmentManager.
            drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
			drawerFragment.setUp(R.id.fragment_drawer, (DrawerLayout)findViewById(R.id.drawer), toolbar);
			drawerFragment.showUserProfile(getString(R.string.app_name), getString(R.string.mail), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
            playerView = findViewById(R.id.viewPlayer);
            // The receiver is registered only on this path, so onDestroy checks it for null before
            // unregistering.
            downloadReceiver = new Receiv();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            registerReceiver(downloadReceiver, filter);
            UpdateChecker.checkPromotedApp(activity);
            UpdateChecker.checkForUpdate(activity);
			AdManager.bannerContainer = adLayout;
			AdManager.refreshBanner();
		}else {
			String s = null;
			String s2 = s.substring(1,3);
			System.out.println("as" +s2);
		}
		if(!AppUtils.isNetworkAvailable(this)) AppUtils.showShortToast(this, getString(R.string.netmsg));
	}

	/**
	 * Posts to the UI thread through the static activity, so any thread may call it once onCreate
	 * has set that field; the null check covers a spinner that was never found.
	 */
	public static void hideProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(progressBar != null)progressBar.setVisibility(View.GONE);	
			}
		});
	}

	public static void showProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(progressBar != null)progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// replace stays true when a fragment with the tag already exists, giving a replace
		// transaction; a newly built fragment is added instead. Rows 2 to 4 leave fragment null,
		// so they run only their link action and commit no transaction.
		boolean replace = true;
        AppUtils.hideKeyboard(activity);
        exitPressed = false;
        setMenuItemsVisible(false);
        String title = null, tag = "";
        Fragment fragment = null;
        switch(position){
            case 0:
                title = getString(R.string.search);
                tag = SearchFragment.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if(fragment == null) {
                    System.out.println("nulll geliyoo");
                    fragment = new SearchFragment();
                    replace=false;
                }
                break;
            case 1:
                title = getString(R.string.mymusics);
                tag = LibraryFragment.TAG;
                fragment = fragmentManager.findFragmentByTag(tag);
                if(fragment == null) {
                    fragment = new LibraryFragment();
                    replace=false;
                }
                // Only the library screen shows the search and archive menu items; every other row
                // leaves them hidden by the earlier call.
                setMenuItemsVisible(true);
                break;
            case 2:
				AppUtils.openUrl(activity, getString(R.string.face_sayfamiz_url));
                tag = "FacebookPage";
                break;
            case 3:
                AppUtils.shareApp(this);
                tag = "ShareApp";
                break;
            case 4:
                AppUtils.openInMarket(this, getPackageName());
                tag = "RateApp";
                break;
        }
        if(fragment != null) {
            if(arguments != null) fragment.setArguments(arguments);
            ((MainApplication)getApplication()).sendEvent("MenuClick", tag, "MainActicity");
            if(replace) fragmentManager.beginTransaction().replace(R.id.container, fragment, tag).commit();
            else fragmentManager.beginTransaction().add(R.id.container, fragment, tag).commit();
        }
        updateTitle(title);

	}

    /**
     * Null or empty titles are ignored, which is how the link rows keep the current toolbar title.
     */
    public void updateTitle(final String title) {
        if(toolbar != null && title != null && !title.isEmpty())
            runOnUiThread(new Runnable() {
                public void run() {
                    toolbar.setTitle(title);
                }
            });
    }
	
	/**
	 * Static so other classes can toggle the menu; it also reattaches the archive click listener
	 * on every call. Both items stay null until onCreateOptionsMenu has run, making the call a
	 * no-op before then.
	 */
	public static void setMenuItemsVisible(boolean visible){
		if(searchItem != null)searchItem.setVisible(visible);
        if(archiveItem != null){
            archiveItem.setVisible(visible);
            archiveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    try {
                        // Opens a content picker at the public Downloads folder; any failure, such
                        // as no app handling the intent, is swallowed and the click still counts
                        // as handled.
                        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        Uri uri = Uri.fromFile(new File(savePath));
                        intent.setDataAndType(uri, "*/*");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                }
            });
        }

	}

    @Override
    public void onBackPressed() {
        if(drawerFragment.isDrawerOpen()){
            drawerFragment.closeDrawer();
        }else if(!exitPressed) {
            AppUtils.showShortToast(activity, getString(R.string.cikis_mess));
            exitPressed = true;
        }else{
			// On the confirmed exit an interstitial is shown from one of two ad sources chosen by
			// AdManager.useAdmob, then the default back handling finishes the activity.
			if(AdManager.useAdmob)
				AdManager.showInterstitial();
			else AdManager.showFacebookInterstitial();
			super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false for non-Turkish locales keeps the options menu from being shown;
		// otherwise the items are cached in the static fields and start hidden.
		if(isTurkish){
            getMenuInflater().inflate(R.menu.main, menu);
            searchItem = menu.findItem(R.id.action_search);
            archiveItem = menu.findItem(R.id.action_archive);
            setMenuItemsVisible(false);
            return super.onCreateOptionsMenu(menu);
		}
        return false;
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
        if(PlayerController.player != null) PlayerController.player.reset();
        if(downloadReceiver != null) unregisterReceiver(downloadReceiver);
		AdManager.destroy();
	}

}
