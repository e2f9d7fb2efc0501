package com.ZENVONOR.JIAMI360;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Accessibility service that presses the system installer's buttons (install, next, done) for an
 * apk the app has just handed over (see UpdateHelper.prepareInstall).
 */
public class AutoInstallService extends AccessibilityService {
	private static final String[] BUTTONS = { "安装", "下一步", "继续", "完成", "Install", "Next", "Continue", "Done" };

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		CharSequence pkg = event.getPackageName();
		long started = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getLong(UpdateHelper.PREF_INSTALL_TIME, 0);
		if (pkg == null || !pkg.toString().contains("packageinstaller")
				|| System.currentTimeMillis() - started > UpdateHelper.INSTALL_WINDOW) {
			return;
		}
		AccessibilityNodeInfo root = getRootInActiveWindow();
		if (root == null) {
			return;
		}
		for (String text : BUTTONS) {
			List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
			for (AccessibilityNodeInfo node : nodes) {
				if (node.isClickable() && node.isEnabled() && text.equalsIgnoreCase(String.valueOf(node.getText()))) {
					node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					return;
				}
			}
		}
	}

	@Override
	public void onInterrupt() {
	}
}
