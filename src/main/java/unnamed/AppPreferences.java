/*
 * Wraps SharedPreferences with getters and with setters that commit on every write, for booleans
 * and ints, in a file named after the app's package name followed by its version code. The
 * constructor sets that name in a static field, so all instances share one file, and values
 * written under one version code are not read once the version code changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppPreferences {
	String voteKey = "vote_key";
	String advertDateKey = "advert_date_max";
	
	private static String prefsName = "d";
	private SharedPreferences.Editor editor;
	private Context context;
	public AppPreferences(Context context){
		this.context = context;

        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        prefsName = pInfo.packageName+pInfo.versionCode;
	}
	
	public SharedPreferences getPrefs() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public void putBoolean(String name,boolean state){
	    editor = getPrefs().edit();
		editor.putBoolean(name, state);
		editor.commit();
	}
	
	/**
	 * Returns true when the key is absent, unlike getBooleanOrDefault, where the caller picks the
	 * default.
	 */
	public boolean getBoolean(String name){
		return getPrefs().getBoolean(name, true);
	}

    public boolean getBooleanOrDefault(String name,boolean defaultState){
        return getPrefs().getBoolean(name, defaultState);
    }
	
	/**
	 * commit writes to disk synchronously before returning, so a read right after sees the new
	 * value.
	 */
	public void putInt(String name,int state){
		editor = getPrefs().edit();
		editor.putInt(name, state);
		editor.commit();
	}
	
	public int getInt(String name,int defaultValue){
		return getPrefs().getInt(name,defaultValue);
	}
}
