package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public enum InstallStatus {

	NONE,
	INSTALLED,
	NOT_INSTALLED;
	
	/**
	 * Parses a status name case-insensitively; empty or unknown values give NONE.
	 */
	public static InstallStatus fromString(String value) {
		InstallStatus status = NONE;
		if (!TextUtils.isEmpty(value)) {
			try {
				// Locale.US keeps locale-specific case rules, such as Turkish dotted i, from
				// breaking a match on "installed".
				status = InstallStatus.valueOf(value.toUpperCase(Locale.US));
			} catch (IllegalArgumentException ignored) {
			}
		}
		return status;
	}
}
