package com.ZENVONOR.JIAMI360;

import android.content.Context;

/**
 * Marks the start of an install the app asked for, so AutoInstallService confirms the
 * installer's screens for the next minute and no others.
 */
public class UpdateHelper {
	static final String PREF_INSTALL_TIME = "autoInstallTime";
	static final long INSTALL_WINDOW = 60000L;

	public static void prepareInstall(Context context) {
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putLong(PREF_INSTALL_TIME, System.currentTimeMillis()).commit();
	}
}
