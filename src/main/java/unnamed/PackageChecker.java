/*
 * Turns JSON package lists into sets and checks a target's install condition by asking
 * PackageManager about each package. isStatusSatisfied stops at the first installed package.
 * INSTALLED holds when at least one package is installed, and NOT_INSTALLED holds when none is.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;

public class PackageChecker {

	/**
	 * Returns null, not an empty set, for a null or empty array; duplicate names collapse into one
	 * entry.
	 */
	public static Collection toSet(JSONArray array) {
		Collection packageSet = null;
		if (array != null && array.length() != 0) {
			packageSet = new HashSet();
			for (int i = 0; i < array.length(); i++) {
				// optString gives each entry as a string, so non-string entries are kept in text
				// form.
				String packageName = array.optString(i);
				packageSet.add(packageName);
			}
		}
		return packageSet;
	}

	/**
	 * Checks the target's install status against its packages; a target without
	 * packages or with status NONE is never satisfied.
	 */
	public static boolean isStatusSatisfied(Context context, InstallTarget target) {
		boolean satisfied = false;

		final InstallStatus status = target.getStatus();
		if (status != null && status != InstallStatus.NONE) {
			final Collection packageNames = target.getPackageNames();
			if (packageNames != null && !packageNames.isEmpty()) {
				boolean isAnyPackageInstalled = false;

				for (Object packageObj : packageNames) {
					final String packageName = (String) packageObj;
					
					final boolean isInstalled = PackageChecker.isPackageInstalled(context, packageName);
					if (isInstalled) {
						isAnyPackageInstalled = true;
						// One installed package settles the result.
						break;
					}
				}

				// Any other status leaves satisfied false.
				if (status == InstallStatus.INSTALLED) {
					satisfied = isAnyPackageInstalled;
				} else if (status == InstallStatus.NOT_INSTALLED) {
					satisfied = !isAnyPackageInstalled;
				}
			}
		}

		return satisfied;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null or empty name counts as not installed without a lookup.
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager packageManager = context.getPackageManager();
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed.
				packageManager.getPackageInfo(packageName, 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException anfe) {
				installed = false;
			} catch (RuntimeException re) {
				installed = false;
			}
		}
		return installed;
	}

}
