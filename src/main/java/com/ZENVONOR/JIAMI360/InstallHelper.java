/*
 * Installs an APK file. ensureInstallPermission checks whether the app may install packages. If
 * not, it shows a dialog whose confirm button opens the matching system settings screen.
 * installApk copies the given file into the external cache, schedules the copy for deletion, calls
 * UpdateHelper.prepareInstall and hands the copy to the system package installer.
 */
package com.ZENVONOR.JIAMI360;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JALBERO.EPLMUtiles;

import java.io.File;

public class InstallHelper {

	/**
	 * 检测安装权限
	 *
	 * @return 是否拥有安装权限
	 */
	public static boolean ensureInstallPermission(final Context context) {
		// Returns false right after showing the dialog, without waiting for the user, so a caller
		// gets true only on a later check after the setting is granted.
		if (canInstallPackages(context)) {
			return true;
		}

		new AlertDialog.Builder(context)
				.setTitle("未知来源设置")
				.setMessage("找到并勾选<未知来源>")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openInstallSettings(context);
					}
				})
				.show();
		return false;
	}

	/**
	 * 检测安装权限
	 *
	 * @return 是否拥有安装权限
	 */
	private static boolean canInstallPackages(Context context) {
		// From Android 8.0 the per-app canRequestPackageInstalls applies. Before that, the global
		// unknown-sources setting must equal 1, with 0 used when it is missing.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? context.getPackageManager().canRequestPackageInstalls()
				: Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
	}

	/**
	 * 打开安装权限设置详情
	 */
	private static void openInstallSettings(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The package: URI opens the setting for this app only.
			context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
		} else {
			context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
		}
	}


	public static void installApk(Context context, File junmApk) {
        String cacheDir = context.getExternalCacheDir().getPath();
		File downFileAll = new File(cacheDir);
		if (!downFileAll.exists()) {
			//如果目标文件所在的目录不存在，则创建父目录
			downFileAll.mkdirs();
		}
		// The file name is fixed, so each call overwrites the previous copy.
		final File encryptedApk = new File(downFileAll.getPath() + "/vendor_encrypt.apk");
		//进行磁盘文件复制
		EPLMUtiles.exportCopy(junmApk, encryptedApk);
		//复制新版本到缓存目录，用完删除
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs after UpdateHelper.INSTALL_WINDOW milliseconds on the Looper of the calling
				// thread, which must have one for new Handler() to work.
				if (encryptedApk.exists()) encryptedApk.delete();
			}
		}, UpdateHelper.INSTALL_WINDOW);
		UpdateHelper.prepareInstall(context);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri;
			//判断版本是否在7.0以上
			if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
				// The authority must match the FileProvider declared for the app. The read grant
				// lets the installer open the content URI, since file URIs cannot be shared from
				// Android 7.0 on.
				uri= FileProvider.getUriForFile(context, "com.ZENVONOR.JIAMI360.fileprovider", encryptedApk);
				//给目标应用一个临时授权
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}else {
				uri=Uri.fromFile(encryptedApk);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Throwable e) {
			// Any failure, such as a missing installer activity, is shown as a toast instead of
			// propagating.
			Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
