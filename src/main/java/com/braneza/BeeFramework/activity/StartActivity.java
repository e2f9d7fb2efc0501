/*
 * Runs the launch screen. On first start it shows a consent dialog; after that, handleLaunch
 * either opens a file passed in by a VIEW intent or picks a splash experience and then moves on to
 * GalleryImageActivity. The splash choice comes from the "isTencentAD" preference, which
 * handleLaunch rewrites on every launch so that the next start uses a different mode. VIP users
 * and mode 3 get a bundled video, mode 2 gets a GDT SplashAD, and any other mode gets a TTAdNative
 * splash. Every path ends in openGalleryAndFinish or jumpAfterAd, coordinated through canJump,
 * adLoaded and delayed handler messages. A single AMap location fix is stored in the same
 * "userInfo" preferences.
 */
package com.braneza.BeeFramework.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.MainThread;

import com.JALBERO.EPLMUtiles;
import com.JALBERO.StorageAccessHelper;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.GalleryImageActivity;
import com.ZENVONOR.JIAMI360.api.LogApi;
import com.ZENVONOR.JIAMI360.api.UserManager;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.external.advertise.AdSdkHelper;
import com.external.advertise.ToastHelper;
import com.external.advertise.WeakHandler;
import com.external.map.CheckPermissionsActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends CheckPermissionsActivity implements SplashADListener, WeakHandler.MessageListener {

	/**
	 * Recycled in onDestroy if it is still live.
	 */
	private Bitmap cachedBitmap;
	private LinearLayout overlayLayout;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Handshake flag between the lifecycle and ad dismissal: onPause clears it and onResume sets
	 * it. jumpAfterAd and jumpIfReady leave the screen only when it is already set; otherwise they
	 * set it, so that the next onResume completes the jump.
	 */
	public boolean canJump = false;
	private RelativeLayout rootLayout;
	private ViewGroup splashContainer;
	private TextView skipButton;
	private ImageView logoImage;
	private ImageView bottomImage;
	private TextView titleText;
	/**
	 * Set by onStop once consent is stored; the next onResume then cancels the fallback timer and
	 * goes straight to the gallery.
	 */
	private boolean returnedFromSettings;
	private SplashAD splashAd;
	/**
	 * Nothing in this class changes it, so jumpAfterAd starts GalleryImageActivity before
	 * finishing.
	 */
	private boolean shouldOpenGallery = true;
	/**
	 * When true, the GDT ad is only fetched and not shown, and onADLoaded reports its expiry;
	 * nothing in this class sets it true.
	 */
	private boolean fetchOnly = false;
	/**
	 * Minimum time the GDT splash stays up before onNoAD leaves; see onNoAD for the arithmetic.
	 */
	private int timeoutMillis =2000;
	private long fetchStartTime;
	/**
	 * Set by every TTAdNative callback; handleMsg checks it so the 3000 ms fallback acts only when
	 * no callback arrived.
	 */
	private boolean adLoaded;
	/**
	 * Main-looper handler used for onNoAD's delayed exit; onDestroy clears its pending posts.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private TextView copyrightText;
	private Context appContext;
	/**
	 * Launch mode read from the isTencentAD preference: 2 routes to the GDT splash, 3 to the video
	 * screen, and anything else to the TTAdNative splash. requestRequiredPermissions also consults
	 * it.
	 */
	private int adMode = 1;
	private TextView logoText;
	private TextView statusText;
	private FrameLayout splashFrame;
	private Button enterButton;
	/**
	 * Delivers delayed messages to handleMsg through the MessageListener this class implements;
	 * what=1 is the TTAdNative fallback timer.
	 */
	private final WeakHandler splashHandler = new WeakHandler(this);
	/**
	 * Created through AdSdkHelper in handleLaunch before loadSplashAd uses it.
	 */
	private TTAdNative adNative;

	/**
	 * Calls Context.checkSelfPermission through reflection, so the method is looked up at run
	 * time. Below M, and whenever the reflective call throws, the permission is reported as
	 * granted.
	 */
	public static boolean checkSelfPermission(Context context, String permission) {
		try {
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion < Build.VERSION_CODES.M) {
				return true;
			} else {
				Method checkMethod = Context.class.getMethod("checkSelfPermission", String.class);
				Object result = checkMethod.invoke(context, permission);
				int status = (Integer) result;
				return status == PackageManager.PERMISSION_GRANTED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * Shared exit for timeout, error and completion paths: it starts GalleryImageActivity, clears
	 * the ad frame, then finishes. splashFrame is assigned only in the TTAdNative branch, so the
	 * empty catch absorbs the exception removeAllViews throws in other modes.
	 */
	private void openGalleryAndFinish() {
		Intent galleryIntent = new Intent(this, GalleryImageActivity.class);
		startActivity(galleryIntent);
		try{splashFrame.removeAllViews();}catch(Exception ne){}
		finish();
	}
	
	/**
	 * Starts a single AMap fix with the options from createLocationOption; results arrive in
	 * locationListener, and onDestroy releases the client.
	 */
	private void startLocation() {
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = createLocationOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
		locationClient.startLocation();
	}

	/**
	 * onResume calls this only when canJump is already true, so there it leads to the gallery; the
	 * else branch arms canJump for a later call.
	 */
	private void jumpIfReady() {
		if (this.canJump) {
			openGalleryAndFinish();
		} else {
			this.canJump = true;
		}
	}
	

    /**
     * Requests a TTAdNative splash at 1080x1920 with a 3000 ms SDK timeout, the same span as the
     * what=1 fallback sent just before this call. Each callback sets adLoaded so handleMsg does
     * not navigate as well. Errors, timeouts, a missing splash view, skips and the countdown
     * ending all lead to openGalleryAndFinish.
     */
    private void loadSplashAd() {
    	final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("836395060")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d("StartActivity", message);
                adLoaded = true;
                showMessage(message);
                openGalleryAndFinish();
            }

            @MainThread
            @Override
            public void onTimeout() {
                adLoaded = true;
                openGalleryAndFinish();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("StartActivity", "开屏广告请求成功");
                adLoaded = true;
                // Cancels the pending what=1 fallback so handleMsg does not cut off an ad that has
                // arrived.
                splashHandler.removeCallbacksAndMessages(null);

                if (ad == null) {
                    return;
                }
                View adView = ad.getSplashView();
                if (adView != null) {
                    // Clears anything already in the frame before attaching the ad view.
                    splashFrame.removeAllViews();
                    splashFrame.addView(adView);
                } else {
                    openGalleryAndFinish();
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("StartActivity", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("StartActivity", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("StartActivity", "onAdSkip");
                        openGalleryAndFinish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("StartActivity", "onAdTimeOver");
                        openGalleryAndFinish();
                    }
                });
                // Download-type ads get a listener that reports progress with toasts.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Limits the downloading toast to the first progress callback; the pause
                        // and failure toasts show every time.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showMessage("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showMessage("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showMessage("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                    });
                }
            }
        }, 3000);

	}

	private void proceedWithoutAd() {
	}
	
	/**
	 * GDT counterpart to jumpIfReady, reached from onADDismissed. If the activity is resumed it
	 * leaves now. If the dismissal arrives while paused, it only sets canJump, and onResume then
	 * calls jumpIfReady to finish the move.
	 */
	private void jumpAfterAd() {
		if (this.canJump) {
			if(this.shouldOpenGallery){
				Intent galleryIntent = new Intent(this, GalleryImageActivity.class);
				startActivity(galleryIntent);
			}
			finish();
		} else {
			this.canJump = true;
		}
	}
	
	/**
	 * Builds the GDT splash layout, then fetches the ad. When both the device and targetSdk are M
	 * or later, it first asks for missing runtime permissions; otherwise it fetches directly. The
	 * custom skip view is looked up only when the intent asks for it, so skipButton may stay null,
	 * which onADTick allows for.
	 */
	private void initSplashViews() {
		setContentView(R.layout.activity_start_ad);
		
		this.rootLayout = ((RelativeLayout) findViewById(R.id.rl));
		this.splashContainer = (ViewGroup) findViewById(R.id.splash_container);
		boolean customSkip = this.getIntent().getBooleanExtra("custom_skip_btn", false);
		if (customSkip) {
			this.skipButton = ((TextView) findViewById(R.id.skip_view));
			this.skipButton.setVisibility(View.VISIBLE);
		}
		this.logoImage = ((ImageView) findViewById(R.id.app_logo));
		this.bottomImage = ((ImageView) findViewById(R.id.iv_alert));
		this.titleText = ((TextView) findViewById(R.id.app_desc));
		
		boolean bLogo = this.getIntent().getBooleanExtra("need_logo", true);
		boolean bFloatView = this.getIntent().getBooleanExtra("need_float_view", true);
		this.getIntent().getBooleanExtra("need_preload_view", true);
		// need_logo false hides the full-size image; need_float_view true, the default, hides it
		// as well inside addFloatView.
		if (!bLogo) {
			findViewById(R.id.iv_full).setVisibility(View.GONE);
		}

		if (bFloatView) {
			addFloatView();
		}
		
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)&&(this.targetSdk >= Build.VERSION_CODES.M)) {
			requestRequiredPermissions();
	    }else{
			fetchGdtSplashAd(this, this.splashContainer, this.skipButton, "1107463220", "2080482955594522", this, 0);
		}

	}

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, falling back to
     * the URI's own path when the query returns no cursor.
     */
    public String getRealPathFromURI(Activity activity, Uri contentUri){
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor == null){
            return contentUri.getPath();
        } else{
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
    }

	/**
	 * Fallback for the TTAdNative branch: message 1 is sent 3000 ms before the ad request and
	 * leaves for the gallery only if no ad callback has set adLoaded by then.
	 */
	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
			case 1:
				if (!adLoaded)
					openGalleryAndFinish();
				break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is ignored for every request code.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Request code 11 comes from StorageAccessHelper.requestUriPermission in handleLaunch; the
		// returned URI's grant is made persistent.
		case 11:
			Uri uri = data.getData();
			if (uri != null) {
				// Masks the result flags down to the read and write grant bits, which are the
				// modes takePersistableUriPermission takes.
				int takeFlags =data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				getContentResolver().takePersistableUriPermission(uri, takeFlags);
			}
		}
	}


	/**
	 * Gates everything on a consent dialog that is shown until the user accepts once. Accepting
	 * stores isFirstRunAlert=false and calls handleLaunch, declining finishes the activity, and
	 * later launches go straight to handleLaunch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		SharedPreferences spf = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		boolean isFirstRun = spf.getBoolean("isFirstRunAlert",true);
        if(isFirstRun){
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.logo);
			dialog.setTitle("用户服务协议和隐私政策概要").setMessage("欢迎您使用智块360加密！智块360加密是由Example Corp(以下简称'我们')研发和运营文档安全管理平台，我们将通过《服务协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息情况，以及您所享有的相关权利!");
			dialog.setNeutralButton("查看详细内容", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogint, int which) {
					// keep the dialog open after this button is tapped
					Field field;
					try {
						// Clears the Dialog base class's private mShowing flag, so the dismiss
						// that follows the button click finds nothing to close. If the field
						// lookup fails, the exception is swallowed and the dialog closes as usual.
						field = dialogint.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible( true );
						field.set(dialogint, false);
					} catch (Exception e) {
					}
					Intent intent = new Intent(StartActivity.this,WebViewActivity.class);
					intent.putExtra("weburl", "http://www.vendor.example/ysqzc.html");
					intent.putExtra("webtitle", getBaseContext().getResources().getString(R.string.agreement_privacy));
					startActivity(intent);
				}
			});
			dialog.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// spf is captured from onCreate; commit writes synchronously before
					// handleLaunch, so onStop later sees the stored consent.
					SharedPreferences.Editor editor = spf.edit();
					editor.putBoolean("isFirstRunAlert", false);
					editor.commit();
					handleLaunch();
				}
			});
			dialog.show();
        }else{
			handleLaunch();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending onNoAD runnables so they cannot run after destruction, then releases the
		// location client and the cached bitmap.
		mainHandler.removeCallbacksAndMessages(null);
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		if(cachedBitmap != null && cachedBitmap.isRecycled() == false){
			cachedBitmap.recycle();
		}
	}

	@Override
	public void onNoAD(AdError error) {
		Log.i("AD_DEMO",
				String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
		// Keeps the splash up for at least timeoutMillis from the fetch. With 2000 ms and a
		// failure after 500 ms, it waits 1500 ms; after 2500 ms it leaves at once.
		long alreadyDelayMills = System.currentTimeMillis() - this.fetchStartTime;
		long shouldDelayMills = alreadyDelayMills > this.timeoutMillis ? 0 : this.timeoutMillis - alreadyDelayMills;
		mainHandler.postDelayed(new Runnable() {

			public void run() {
				openGalleryAndFinish();
			}
		}, shouldDelayMills);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing canJump makes a dismissal that arrives while paused wait for onResume.
		this.canJump = false;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
		super.onRequestPermissionsResult(requestCode, permissions, result);

		// 1024 is the GDT-branch request and re-runs the fetch only when everything was granted;
		// 1000 is the request from the other modes. allGranted counts an empty result array as
		// granted.
		if ((requestCode == 1024) && allGranted(result)) {
			fetchGdtSplashAd(this, this.splashContainer, this.skipButton, "1107463220", "2080482955594522", this, 0);
		} else if((requestCode == 1000) && allGranted(result)){
			proceedWithoutAd();
		}
	}
	
	@Override
	protected void onResume() {
		// After onStop with stored consent, this cancels the fallback and leaves. A canJump set
		// while paused by jumpAfterAd completes the move. Otherwise canJump is armed for the next
		// dismissal.
		if (this.returnedFromSettings) {
			splashHandler.removeCallbacksAndMessages(null);
			openGalleryAndFinish();
		}
		super.onResume();
		if (this.canJump) {
			jumpIfReady();
		}
		this.canJump = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences spf = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		boolean isFirstRun = spf.getBoolean("isFirstRunAlert",true);
		// Only marks returnedFromSettings after consent, so stopping behind the first-run dialog
		// or the WebView it opens does not skip the splash on return.
		if(!isFirstRun){
			returnedFromSettings = true;
		}
	}

	/**
	 * Collects the missing permissions among storage write, camera, phone state and fine location.
	 * In mode 2, it fetches the GDT ad at once when none are missing; otherwise it asks with code
	 * 1024, and onRequestPermissionsResult fetches. In other modes it asks with code 1000, or
	 * calls proceedWithoutAd when nothing is missing and the mode is 3.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestRequiredPermissions() {
		List<String> permissionList = new ArrayList<String>();
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.CAMERA);
		}
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if(this.adMode == 2){
			if (permissionList.size() == 0) {
				fetchGdtSplashAd(this, this.splashContainer, this.skipButton, "1107463220", "2080482955594522", this, 0);
			} else {
				String[] permissions = new String[permissionList.size()];
				permissionList.toArray(permissions);
				requestPermissions(permissions, 1024);
			}
		}else{
			if (permissionList.size() == 0) {
				if(this.adMode == 3){
					proceedWithoutAd();
				}
			} else {
				String[] permissions = new String[permissionList.size()];
				permissionList.toArray(permissions);
				requestPermissions(permissions, 1000);
			}
		}
	}

	/**
	 * Hides the full-size image and builds a vertical, full-width LinearLayout holding an image on
	 * a translucent black background, kept in overlayLayout.
	 */
	private void addFloatView() {
		findViewById(R.id.iv_full).setVisibility(View.GONE);
		overlayLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		overlayLayout.setLayoutParams(params);
		overlayLayout.setOrientation(LinearLayout.VERTICAL);
	    ImageView imgView = new ImageView(this);
	    imgView.setImageDrawable(getResources().getDrawable(R.drawable.vip_int_icon));
	    imgView.setBackgroundColor(Color.parseColor("#50000000"));
	    overlayLayout.addView(imgView);
	}
	
	/**
	 * True unless some entry is PERMISSION_DENIED, so an empty array counts as all granted.
	 */
	private boolean allGranted(int[] result) {
		for (int r : result) {
			if (r == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 广点通
	 */
	private void fetchGdtSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
			String posId, SplashADListener adListener, int fetchDelay) {
		// Initialises the GDT manager with appContext, which handleLaunch sets before any path
		// reaches here, then records fetchStartTime for onNoAD's delay. In every call here the
		// listener is this activity.
		GDTADManager.getInstance().initWith(appContext, appId);
		this.fetchStartTime = System.currentTimeMillis();
		this.splashAd = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
		// fetchOnly loads without displaying; otherwise the SDK shows the ad in adContainer.
		if (this.fetchOnly) {
			this.splashAd.fetchAdOnly();
		} else {
			this.splashAd.fetchAndShowIn(adContainer);
		}
	}

	@Override
	public void onADDismissed() {
		Log.i("AD_DEMO", "SplashADDismissed");
		jumpAfterAd();
	}

	@Override
	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
	}

	@Override
	public void onADClicked() {
		// getExt may return null, in which case an empty click URL is logged.
		Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (this.splashAd.getExt() != null ? this.splashAd.getExt().get("clickUrl") : ""));
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
		// skipButton is set only when custom_skip_btn was requested. The countdown is rounded to
		// whole seconds: 4600 ms shows 5, and 4400 ms shows 4.
		if (this.skipButton != null) {
			this.skipButton.setText(String.format("点击跳过 %d", Math.round((float) millisUntilFinished / 1000.0F)));
		}
	}

	@Override
	public void onADExposure() {
		Log.i("AD_DEMO", "SplashADExposure");
	}

	@Override
	public void onADLoaded(long expireTimestamp) {
		Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + this.splashAd.getECPMLevel());
		// Runs only in fetch-only mode. leftTime is the seconds from elapsedRealtime to
		// expireTimestamp, split into minutes and seconds; for example, 125 s shows 2 and 5.
		if (this.fetchOnly) {
			this.enterButton.setEnabled(true);
			long leftTime = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000L;
			long min = leftTime / 60L;
			long sec = leftTime - min * 60L;
			this.statusText.setText("加载成功," + "广告将在:" + min + "分" + sec + "秒"
					+ "后过期，请在此之前展示(showAd)");
		}
	}

	private void showMessage(String msg) {
		ToastHelper.showToast(this, msg);
	}

	/**
	 * Stores the fix in userInfo when the error code is 0. Coordinates are written as empty
	 * strings when the address equals the stored one, so only a changed address records new
	 * coordinates; city and address are overwritten on every successful fix.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				if (location.getErrorCode() == 0) {
					new LogApi(appContext);
					SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);

					String latitude = Double.toString(location.getLatitude());
					String longitude = Double.toString(location.getLongitude());
					String oldAddress = pref.getString("address", "");
					String newAddress = location.getAddress();
					if (oldAddress.equals(newAddress)) {
						latitude = "";
						longitude = "";
					}

					SharedPreferences.Editor editor = pref.edit();
					editor.putString("city", location.getCity());
					editor.putString("address", location.getAddress());
					editor.putString("latitude", latitude);
					editor.putString("longitude", longitude);
					editor.commit();
				}
			}
		}
	};
	
	/**
	 * High-accuracy, network-first single fix with address lookup, a 30 s HTTP timeout and cached
	 * results allowed. setDownloadCoordinateConvertLibrary and setLocationProtocol are static
	 * setters called on the class, not on this option object.
	 */
	private AMapLocationClientOption createLocationOption() {

		AMapLocationClientOption locationOption = new AMapLocationClientOption();

		AMapLocationClientOption.setDownloadCoordinateConvertLibrary(false);

		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		locationOption.setGpsFirst(false);

		locationOption.setHttpTimeOut(30000);

		locationOption.setInterval(2000);

		locationOption.setNeedAddress(true);

		locationOption.setOnceLocation(true);

		locationOption.setOnceLocationLatest(false);

		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

		locationOption.setSensorEnable(false);

		locationOption.setWifiScan(true);

		locationOption.setLocationCacheEnable(true);

		return locationOption;
	}

	/**
	 * Stays 0 if the package lookup in handleLaunch fails, which makes both M checks false and
	 * takes the non-permission path.
	 */
	int targetSdk = 0;
	/**
	 * Runs after consent. A VIEW intent is treated as an open-file request and returns early,
	 * skipping location, ads and user loading. Otherwise it writes two preference flags, starts
	 * location, picks the splash mode and finally calls UserManager.loadUserInfo.
	 */
	private void handleLaunch() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		appContext = this;
		Intent intent = getIntent();
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
			Uri uri = intent.getData();
			// Decodes the percent-escaped path and removes every "..bin" substring before taking
			// the file name.
			String tmpPath = Uri.decode(uri.getEncodedPath()).replace("..bin","");
			String fileName = EPLMUtiles.getFileName(tmpPath);
			// For app-private storage paths, the bytes are read through the content resolver and
			// copied to a folder under /sdcard. Any failure is swallowed, and the path rewrite
			// below is tried instead.
			if((tmpPath.contains("Android/data")) || (tmpPath.contains("/data/user/0")) || (tmpPath.contains("/data/data"))){
				try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
					ByteArrayOutputStream received = new ByteArrayOutputStream();
					// The whole file is buffered in memory, 8192 bytes per read, before it is
					// written out.
					byte[] chunk = new byte[8192];
					for (int n; (n = inputStream.read(chunk)) != -1; ) {
						received.write(chunk, 0, n);
					}
					inputStream.close();
					byte[] buffer = received.toByteArray();
					String origFilePath = "/sdcard/";
					// Files from the first listed package go to a fixed receive folder under
					// /sdcard. mkdir creates one level at a time, so the parent is made before the
					// leaf.
					if(tmpPath.contains("Android/data/com.tencent.mobileqq")){
						origFilePath = "/sdcard/Tencent/QQfile_recv/";
						File file = new File(origFilePath);
						if(!file.exists()){
							file = new File("/sdcard/Tencent/");
							if(!file.exists())
								file.mkdir();
							file = new File(origFilePath);
							file.mkdir();
						}
					}else{
						// Files from the second listed package and /data/user/0 paths go to a
						// receive folder under /sdcard/Download/, again parent first; anything
						// else lands in /sdcard/ itself.
						if((tmpPath.contains("Android/data/com.tencent.mm/MicroMsg/") || (tmpPath.contains("data/user/0")))){
							origFilePath = "/sdcard/Download/WeiXinFile_recv/";
							File file = new File(origFilePath);
							if(!file.exists()){
								{
									file = new File("/sdcard/Download/");
									if(!file.exists())
										file.mkdir();
								}
								file = new File(origFilePath);
								file.mkdir();
							}
						}
					}
					String localOrigFileName = origFilePath+fileName;
					File file = new File(localOrigFileName);
					String baseDir = new File(origFilePath).getCanonicalPath();
					// Rejects names that resolve outside the target folder. If the name were ../x
					// under /sdcard/, the canonical path would not start with the base plus a
					// separator, and the IOException would fall into the empty catch and on to the
					// path rewrite.
					if (!file.getCanonicalPath().startsWith(baseDir + File.separator)) {
						throw new IOException("Invalid file name: " + fileName);
					}
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(buffer);
					}
					EPLMUtiles.openFile(localOrigFileName,this);
					return;
				} catch (Exception e) {
				}
			}
			// On platforms newer than Q, Android/data paths need StorageAccessHelper's URI
			// permission. Without it, the request goes out with code 11, which onActivityResult
			// persists, and this launch returns.
			if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)&&(tmpPath.contains("Android/data"))){
				Boolean isExternalStorageManager = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
					isExternalStorageManager = Environment.isExternalStorageManager();
					if(!isExternalStorageManager){
						Intent intentStore = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
					}
				}
				if (!StorageAccessHelper.hasUriPermission(this)) {
					StorageAccessHelper.requestUriPermission(this, 11);
					return;
				}
			}
			// Strips everything up to the first known storage prefix, using the prefix lengths 19,
			// 10, 16 and 18, then re-roots the rest at /sdcard/. For example,
			// /document/primary:Download/a.pdf becomes Download/a.pdf and then
			// /sdcard/Download/a.pdf.
			if(tmpPath.indexOf("storage/emulated/0/")>=0){
				tmpPath = tmpPath.substring(tmpPath.indexOf("storage/emulated/0/")+19);
			}
			else if (tmpPath.indexOf("/external/")>=0) {
				tmpPath = tmpPath.substring(tmpPath.indexOf("/external/")+10);
			}
			else if (tmpPath.indexOf("/external_files/")>=0) {
				tmpPath = tmpPath.substring(tmpPath.indexOf("/external_files/")+16);
			}
			else if (tmpPath.indexOf("/document/primary:")>=0) {
				tmpPath = tmpPath.substring(tmpPath.indexOf("/document/primary:")+18);
			}
			tmpPath = "/sdcard/"+tmpPath;
			EPLMUtiles.openFile(tmpPath,this);
			return;
		}
		SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
		String rankName = pref.getString("rank_name", "");
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("first", true);
		editor.putBoolean("laContext", false);
		editor.commit();
		startLocation();

		try {
			targetSdk = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// adMode defaults to 1 when the preference is absent; if EPLMUtiles.isDateBefore returns
		// true, it is forced to 3, which routes into the video branch below.
		adMode = pref.getInt("isTencentAD",1);
		boolean bTest = EPLMUtiles.isDateBefore("","2021-04-22");
		if(bTest){
			adMode = 3;
		}

		// Video branch for mode 3 or VIP users. It also advances the stored mode: VIP in mode 2
		// stores 1, other VIP modes store 2 and initialise the TTAdNative SDK, and non-VIP users,
		// who can only be in mode 3 here, store 1.
		if((adMode == 3)||(pref.getBoolean("isVip", false))){
        	SharedPreferences.Editor editor1 = pref.edit();
			if(pref.getBoolean("isVip", false)){
				if(adMode==2){
					editor1.putInt("isTencentAD", 1);
				}else{
					editor1.putInt("isTencentAD", 2);
					AdSdkHelper.init(this);
		            adNative = AdSdkHelper.getAdManager().createAdNative(getApplicationContext());
				}
			}else {
				editor1.putInt("isTencentAD", 1);
			}
			editor1.commit();
			View view = View.inflate(this, R.layout.activity_start, null);
			setContentView(view);
			copyrightText = ((TextView) findViewById(R.id.copyright));
			if (rankName.equals("")||rankName.equals("360_encrypt_personal_edition")||rankName.equals("智块360加密个人版")) {
				copyrightText.setText("Copyright©vendor.example  All Right Reserved");
			}else {
				copyrightText.setText(rankName);
			}
			VideoView videoView = (VideoView) this.findViewById(R.id.videoview);

			videoView.setVideoPath(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.start_video).toString());
			videoView.start();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
				}
			});
			// When the bundled video completes, the screen moves on to the gallery.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					openGalleryAndFinish();
					return;
				}
			});
		}else {
			// Mode 2 stores 3 for the next launch and shows the GDT splash; exceptions from the
			// view setup are swallowed.
			if(adMode == 2){
            	SharedPreferences.Editor editor1 = pref.edit();
				editor1.putInt("isTencentAD", 3);
				editor1.commit();
	            try {
					initSplashViews();
	            } catch (Exception ne){}
			}else if(adMode == 3){
            	SharedPreferences.Editor editor1 = pref.edit();
				editor1.putInt("isTencentAD", 1);
				editor1.commit();
				setContentView(R.layout.activity_start_tad);
				boolean isShowLogoTAD = true;
				Intent startIntent = getIntent();
				if (startIntent != null) {
					isShowLogoTAD = startIntent.getBooleanExtra("need_app_logo", true);
					startIntent.getBooleanExtra("exit_after_lp", false);
				}
				if (!isShowLogoTAD) {
					findViewById(R.id.iv_app_logo).setVisibility(View.GONE);
				}
				logoText = (TextView) this.findViewById(R.id.app_logo);

				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)&&(targetSdk >= Build.VERSION_CODES.M)) {
					requestRequiredPermissions();
				} else {
					proceedWithoutAd();
				}
			}else{
            	// Mode 1, or any unrecognised value, stores 2 for the next launch and builds the
            	// TTAdNative splash. It arms the 3000 ms fallback before requesting, so handleMsg
            	// can leave if no callback comes.
            	SharedPreferences.Editor editor1 = pref.edit();
				editor1.putInt("isTencentAD", 2);
				editor1.commit();

				setContentView(R.layout.activity_start_csj);
				this.splashFrame = (FrameLayout) findViewById(R.id.splash_container_limit11);
				AdSdkHelper.init(this);
	            adNative = AdSdkHelper.getAdManager().createAdNative(getApplicationContext());

				splashHandler.sendEmptyMessageDelayed(1, 3000);

	            try {
					loadSplashAd();
				} catch (Exception ne) {}

			}
		}

		// Reached by every non-VIEW launch once the splash is set up; the VIEW branch returns
		// before this.
		UserManager userManager = new UserManager(this);
		userManager.loadUserInfo(false);

	}

}
