package com.ZENVONOR.JIAMI360;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Tells whether the user has switched on one of the app's accessibility services.
 */
public class AccessibilityHelper {

	public static boolean isServiceEnabled(Context context, Class<?> service) {
		ComponentName wanted = new ComponentName(context, service);
		String enabled = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (enabled == null) {
			return false;
		}
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
		splitter.setString(enabled);
		for (String name : splitter) {
			if (wanted.equals(ComponentName.unflattenFromString(name))) {
				return true;
			}
		}
		return false;
	}
}
