/*
 * A home screen of tiles that route the user by the login and fingerprint flags stored in the
 * "userInfo" preferences: to sign-in, to a fingerprint check, or to FilesListActivity with a
 * "type" extra naming the list. On creation it binds FileMonitorService, starts ServiceState on
 * its own thread, and once the binding connects, broadcasts STOP and ADDStart so the monitor's
 * watch paths are rebuilt. The camera tile writes a photo into DCIM/Camera through
 * createPhotoFile. onActivityResult then moves it into the private Picture folder, encrypting it
 * first when verifyLicenseKey returns false. appContext, userPrefs, photoPath and fileMonitor are
 * shared across these paths and are set in onCreate, createPhotoFile and the service connection
 * respectively.
 */
package com.velreren.njsizhi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import core.framework.license.ServiceState;
import core.framework.startup.Bootstrap;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.AppConfig;
import com.ZENVONOR.JIAMI360.fragment.B0_IndexActivity;
import com.ZENVONOR.JIAMI360.fragment.ERP_B0_IndexActivity;
import com.baidu.mobstat.StatService;
import com.external.advertise.RewardVideoActivity;
import com.external.advertise.ToutiaoRewardVideoActivity;
import com.velreren.service.FileMonitorService;
import com.umeng.message.PushAgent;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.android.agoo.huawei.R;

public class SearchActivity extends Activity  {
	protected static final String TAG = "RTSearchActivity";
	private Uri photoUri;
	private String photoPath;
	private String photoFileName;
	/**
	 * These action strings serve both as the filter EncryptLogin registers and as the broadcasts
	 * restartMonitorIfLoggedIn sends, so a renamed value must change on both sides and in any
	 * receiver comparing against it.
	 */
	public static final String DECRYPT_ACTION = "SearchActivity.handler.decrypt";
	public static final String ENCRYPT_ACTION = "SearchActivity.handler.encrypt";
	public static final String ACTION_ENCdel = "SearchActivity.handler.deleteFile";	
	public static final String debug_send   = "SearchActivity.handler.debug";
	public static final String ADDStart   = "SearchActivity.handler.addstart";
	public static final String START = "SearchActivity.handler.start";
	public static final String STOP  = "SearchActivity.handler.stop";
	
	//登录成功广播
	public static final String LOGIN_SUCCESS  = "SearchActivity.handler.login.success";
	/**
	 * Holds the ServiceState runnable that EncryptLogin hands to a new thread; the field keeps the
	 * reference after the thread starts.
	 */
	private ServiceState encryptWorker = null;
	/**
	 * Null until the service binding connects; onServiceConnected sets it and
	 * onServiceDisconnected clears it again.
	 */
	private FileMonitorService  fileMonitor = null;
	/**
	 * Cleared whenever mHandler handles a message.
	 */
	private boolean throttled;
	
	/**
	 * Copies sFile into folderPath and then deletes the source, so on success the file is moved.
	 * The new path is folderPath and the name joined with no separator, so folderPath must end in
	 * one: "/x/Picture/" with "a.jpg" gives "/x/Picture/a.jpg", but "/x/Picture" gives
	 * "/x/Picturea.jpg". mkdir creates only the last folder level.
	 */
	public static boolean copyFileToDir(String sFile, String folderPath) {
	        File folder = new File(folderPath);
	        if (!folder.exists()) {
	            folder.mkdir();
	        }
	        File file = new File(sFile);
	        String strNewFileName = folderPath + file.getName();
	        try (InputStream inStream = new FileInputStream(sFile); //读入原文件
	             FileOutputStream fs = new FileOutputStream(strNewFileName)) {
	            int byteRead = 0;
	            byte[] buffer = new byte[1024];

	            // read returns -1 at end of stream, which ends the loop; each pass writes at most
	            // the 1024 bytes just read.
	            while ((byteRead = inStream.read(buffer)) > 0) {
	                fs.write(buffer, 0, byteRead);
	            }
	        } catch (Exception e) {
	            // Any failure to open, read or write returns false before the delete, so the
	            // source file is kept.
	            return false;

	        }
	        // Runs only after try-with-resources has closed both streams, so the copy is complete
	        // before the original goes.
	        file.delete();
	        return true;

	    }

	/**
	 * Binds the file monitor service, registers the engine's receiver for the monitor controls and
	 * starts ServiceState on its own thread, so the certificate file name is handled off the UI
	 * thread.
	 */
	public void EncryptLogin() {
        String keynonce = "mycert.crt";   //证书文件名
        IntentFilter filter = new IntentFilter();
		filter.addAction(ENCRYPT_ACTION);
		filter.addAction(DECRYPT_ACTION);
		filter.addAction(debug_send);
		filter.addAction(ADDStart);
		filter.addAction(START);
		filter.addAction(STOP);
		filter.addAction(ACTION_ENCdel);
		// Binding is asynchronous: serviceConnection hands the monitor to the engine's receiver and
		// then restarts it.
		bindService(new Intent(getApplicationContext(),FileMonitorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // keynonce is the certificate file name ServiceState is built with; run() executes on the
        // new thread, not the UI thread.
        encryptWorker = new ServiceState(getApplicationContext(), keynonce);
        Thread t = new Thread(encryptWorker);
        t.start();   //在独立线程中运行
        Bootstrap.init();

        // LOGIN_SUCCESS is added before registration, so the receiver gets all eight actions.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which covers the ones
        // restartMonitorIfLoggedIn sends with sendBroadcast.
        filter.addAction(LOGIN_SUCCESS);    
        ContextCompat.registerReceiver(this, monitorReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

	/**
	 * An EPLMUtiles.ReceiverEncrypt, not the nested ReceiverEncrypt declared further down; this
	 * instance is what EncryptLogin registers and onDestroy unregisters.
	 */
	private final EPLMUtiles.ReceiverEncrypt monitorReceiver = new EPLMUtiles.ReceiverEncrypt();

	@Override
	protected void onDestroy() {
		// Releases the receiver registration and service binding made in EncryptLogin; both calls
		// rely on EncryptLogin having run from onCreate.
		unregisterReceiver(monitorReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		File tmpfile;
		if (resultCode == RESULT_CANCELED){
			//用户操作取消
			try {
				tmpfile = new File(photoPath);
				if (tmpfile.exists()){
					tmpfile.delete();
				}
			} catch (Exception ex) {	
			}
		} else {
			//用户操作完成
			if (requestCode == 0){
				// The same private Picture folder the camera tile prepares; it is created again
				// here in case it is missing.
				String path =appContext.getFilesDir().getPath()+"/Picture";
				File folder = new File(path);
				if (!folder.exists()) {
					folder.mkdir();
				}
		    	// Reloads the login preferences into the shared field before they are used
		    	// further.
		    	userPrefs = appContext.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
		    	//TakePhoto
				if (!EPLMUtiles.verifyLicenseKey(appContext, 1)){
					//先加密照片，再存入保险箱
					if (EPLMUtiles.encryptFileWithKey(photoPath, appContext)) {
			  			tmpfile = new File(photoPath);
			  			// The destination keeps the camera file's own name, for example
			  			// Picture/IMG_yyyyMMdd_HHmmss.jpg following createPhotoFile's pattern.
			  			String content = path+"/"+tmpfile.getName();
				  		// The DCIM copy is deleted only once the copy into Picture succeeded; on a
				  		// failed copy the photo stays where the camera put it.
				  		if (EPLMUtiles.copyFile(photoPath,content)){
							Toast.makeText(appContext, "拍照加密成功,已保存到保险箱！Saved to strongbox!", Toast.LENGTH_SHORT).show();
					  		tmpfile.delete();
				  		} else {
							Toast.makeText(appContext, "拍照保存异常！Abnormal photo", Toast.LENGTH_SHORT).show();
						}	
					} else {
						Toast.makeText(appContext, "拍照加密异常！Abnormal photo", Toast.LENGTH_SHORT).show();
						// When encryption fails, the camera file is deleted rather than left
						// behind.
						new File(photoPath).delete();
					}
		  		} else {  
		  			tmpfile = new File(photoPath);
		  			String content = path+"/"+tmpfile.getName();
			  		if (EPLMUtiles.copyFile(photoPath,content)){
						Toast.makeText(appContext, "已保存到保险箱！Saved to strongbox!", Toast.LENGTH_SHORT).show();
				  		tmpfile.delete();
			  		} else {
						Toast.makeText(appContext, "拍照异常！Abnormal photo", Toast.LENGTH_SHORT).show();
					}	
		  		}
 			}
		}
	}
			
	private LinearLayout serviceLayout;
	private LinearLayout searchLayout; //综合查询
	private LinearLayout cameraLayout;//拍摄
	private LinearLayout rewardVideoLayout; //奖励视频

	private LinearLayout indexLayout;
    /**
     * Name of the preferences file holding uid, rank_name, the fingerprint flags, isTencentAD and
     * VersionCode.
     */
    public static final String LOGIN = "userInfo";	// 登录用
	/**
	 * The tile listeners read this field at click time, so whatever preferences it holds at that
	 * moment are the ones consulted.
	 */
	private SharedPreferences userPrefs;
	private LinearLayout strongBoxLayout;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);

        // Must be set before anything below runs; the tile listeners, the version dialog and
        // restartMonitorIfLoggedIn all use appContext.
        appContext = this.getApplicationContext();
    	userPrefs = appContext.getSharedPreferences(LOGIN, Context.MODE_PRIVATE); //取用户登录信息
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		serviceLayout=findViewById(R.id.serviceLayout);
		serviceLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the URL from AppConfig in whatever app handles ACTION_VIEW for it.
				String url = AppConfig.getWebsiteUrl(appContext);
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		searchLayout=findViewById(R.id.searchLayout);
		// A rank_name containing the marker string swaps the erp_tip icon; the same test in the
		// click handler below routes such accounts to ERP_B0_IndexActivity.
		if (userPrefs.getString("rank_name",  "").contains("e动秘书"))
			((ImageView) findViewById(R.id.erp_tip)).setImageResource(R.drawable.sechecklogo);		
		searchLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getString defaults to "", so a missing uid counts as logged out, just like an
				// empty one.
				if (userPrefs.getString("uid", "").equals(""))
				{	//如果未登录
					Intent it = new Intent(SearchActivity.this,A0_SigninActivity.class);
					startActivity(it);
					SearchActivity.this.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}
				else {		
					// On API 23 and above without storage permission, this tap only raises the
					// request, and the user must tap again once it is granted. Below API 23 the
					// check is skipped and the ERP screen opens directly.
					if (userPrefs.getString("rank_name", "").contains("e动秘书")) {
						//判断是否为ERP账号
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
								&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(SearchActivity.this, new String[]{
									Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, 1);
						} else {
							//获得了权限
							Intent intent = new Intent(getApplicationContext(), ERP_B0_IndexActivity.class);
							startActivity(intent);
						}
					} else {
						// Both flags default to false when absent. The fingerprint screen opens
						// only when isLaContext is true and laContext is false; every other
						// combination goes straight to the list.
						if (userPrefs.getBoolean("isLaContext", false)) {
							if (!userPrefs.getBoolean("laContext", false)) {
								Intent it = new Intent(SearchActivity.this, FingerprintMainActivity.class);
								startActivity(it);
							} else {//有指纹识别功能并通过指纹识别
								Intent it = new Intent(SearchActivity.this, FilesListActivity.class);
								it.putExtra("type", "search");
								startActivity(it);
							}
						} else {//无指纹识别功能
							Intent it = new Intent(SearchActivity.this, FilesListActivity.class);
							it.putExtra("type", "search");
							startActivity(it);
						}
					}
				}
			}
		});
		//打开相机拍照，照片存放至保险箱

		cameraLayout=findViewById(R.id.cameraLayout);
		cameraLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先动态请求权限
				if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
				} else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				} else {
					String path =appContext.getFilesDir().getPath()+"/Picture";
					File folder = new File(path);
					if (!folder.exists()) {
						folder.mkdir();
					}
					//TakePhoto
					try {
						String action = MediaStore.ACTION_IMAGE_CAPTURE;
						Intent intent = new Intent(action);
						File outfile = createPhotoFile();
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
							photoUri = FileProvider.getUriForFile(appContext,
									"com.ZENVONOR.JIAMI360.fileprovider", outfile);
						} else {
							photoUri = Uri.fromFile(outfile);
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						// The result comes back in onActivityResult with request code 0, where
						// photoPath, set by createPhotoFile, names the file to move.
						SearchActivity.this.startActivityForResult(intent, 0);
					} catch (Exception ex) {
						//再尝试一次调用系统拍照
						try {
							String action = MediaStore.ACTION_IMAGE_CAPTURE;
							Intent intent = new Intent(action);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							SearchActivity.this.startActivityForResult(intent, 0);
						} catch (Exception ex1) {
							Toast.makeText(appContext, "调用相机失败！", Toast.LENGTH_LONG).show();
						}

					}
				}
			}
		});

		//首页功能
		indexLayout = findViewById(R.id.indexLayout);
		indexLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the search tile, this one asks for storage permission before it checks
				// login, so a logged-out user is asked for the permission first.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SearchActivity.this, new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					}, 1);
				} else {
					//获得了权限
					if (userPrefs.getString("uid", "").equals("")) {
						Intent it = new Intent(SearchActivity.this, A0_SigninActivity.class);
						startActivity(it);
						SearchActivity.this.overridePendingTransition(R.anim
								.push_up_in, R.anim.push_up_out);
					} else {
						Intent intent = new Intent(getApplicationContext(), B0_IndexActivity.class);
						startActivity(intent);

					}
				}
			}
		});

		//保险柜
		strongBoxLayout = findViewById(R.id.strongBoxLayout);
		strongBoxLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same gating as the search tile, but the list opens with type "strongbox".
				if (userPrefs.getString("uid", "").equals("")) {
					Intent it = new Intent(SearchActivity.this, A0_SigninActivity.class);
					startActivity(it);
					SearchActivity.this.overridePendingTransition(R.anim
							.push_up_in, R.anim.push_up_out);
				}
				else
				{
					if (userPrefs.getBoolean("isLaContext",false))
					{
						if (!userPrefs.getBoolean("laContext",false))
						{
							Intent it = new Intent(SearchActivity.this, FingerprintMainActivity.class);
							startActivity(it);
						}
						else
						{//有指纹识别功能并通过指纹识别
							Intent intent = new Intent(getApplicationContext(), FilesListActivity.class);
							intent.putExtra("type", "strongbox");
							startActivity(intent);
						}
					}
					else
					{//无指纹识别功能
						Intent intent = new Intent(getApplicationContext(),FilesListActivity.class);
						intent.putExtra("type", "strongbox");
						startActivity(intent);
					}
				}
			}
		});

		//广告
		rewardVideoLayout=findViewById(R.id.reward_video_layout);
		rewardVideoLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// isTencentAD defaults to 1, so only a stored 3 opens RewardVideoActivity; any
				// other value opens the other reward-video activity.
				if(userPrefs.getInt("isTencentAD",1)==3){
					intent = new Intent(getApplicationContext(), RewardVideoActivity.class);
				}else {
					intent = new Intent(getApplicationContext(), ToutiaoRewardVideoActivity.class);
				}
				startActivity(intent);
			}
		});

		// Used only for the update dialog's strings below.
		Resources resource = getBaseContext().getResources();
		bindCategoryListeners();
		Intent serviceIntent = new Intent();
		// Setting the package makes the service intent explicit enough for startService, which
		// rejects fully implicit service intents from API 21 onward.
		serviceIntent.setPackage("com.ZENVONOR.JIAMI360"); //要启动服务的应用的名称
		serviceIntent.setAction("com.BeeFramework.NetworkStateService"); //要启动服务的Action
		startService(serviceIntent);
		// This local shadows the userPrefs field and reads the same file that LOGIN names.
		SharedPreferences userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String uid = userPrefs.getString("uid", "");	// 取用户登录ID

		// restartMonitorIfLoggedIn runs once EncryptLogin's binding has connected the monitor.
        EncryptLogin();
		StatService.start(this);  //百度统计
        //版本检测
		int versionCode = EPLMUtiles.getVersionCode(this);
		SharedPreferences setting = getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
		int new_version = setting.getInt("VersionCode", 0);   //取最新版本号

		if (versionCode < new_version) {
			AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).
					setTitle(resource.getString(R.string.upsdk_choice_update))
					.setIcon(R.drawable.startscreen)
					.setPositiveButton(resource.getString(R.string.upsdk_ota_notify_updatebtn),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									String url = AppConfig.getWebsiteUrl(appContext);
									Uri uri = Uri.parse(url);
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
									// Both buttons end the process; the update button first opens
									// the website, so the user cannot carry on in this version
									// from either button.
									System.exit(0);
								}
							}
					)
					.setNegativeButton(resource.getString(R.string.cancel) ,
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									System.exit(0);
								}
							}
					)
					.show();
		}
        // Called after show(), which does not block, so it runs while the dialog is still on
        // screen.
        EPLMUtiles.loadSecondaryKey(this.appContext);

    }

	/**
	 * Looks up fifteen views and gives them all one shared listener, which decides what to open
	 * from the clicked view's id. It must run after setContentView, because the ids are resolved
	 * against that layout.
	 */
	private void bindCategoryListeners() {
		topCategoryLayout = findViewById(R.id.all_category_layout);
		documentLayout = findViewById(R.id.document_layout);
		categoryIcon = findViewById(R.id.alldoc);
		allFilesLayout = findViewById(R.id.all_files_layout);
		imageLayout = findViewById(R.id.picture_layout);
		movieLayout = findViewById(R.id.movie_layout);
		soundLayout = findViewById(R.id.sound_layout);
		qqLayout = findViewById(R.id.QQ_layout);
		wechatLayout = findViewById(R.id.WeChat_layout);
		dingdingLayout = findViewById(R.id.dingding_layout);
		weworkLayout = findViewById(R.id.wework_layout);
		baiduLayout = findViewById(R.id.baidu_layout);//百度云盘
		messengerLayout = findViewById(R.id.messenger_layout);//messenger
		whatsappLayout = findViewById(R.id.whatsapp_layout);//whatsapp
		lineLayout = findViewById(R.id.line_layout);

		// The switch in CategoryClickListener covers twelve of these ids. A logged-in tap on
		// all_category_layout, document_layout or alldoc that passes the fingerprint gate
		// therefore opens no list.
		CategoryClickListener listener = new CategoryClickListener();
		topCategoryLayout.setOnClickListener(listener);
		documentLayout.setOnClickListener(listener);
		categoryIcon.setOnClickListener(listener);
		allFilesLayout.setOnClickListener(listener);
		imageLayout.setOnClickListener(listener);
		movieLayout.setOnClickListener(listener);
		soundLayout.setOnClickListener(listener);
		baiduLayout.setOnClickListener(listener);
		qqLayout.setOnClickListener(listener);
		wechatLayout.setOnClickListener(listener);
		dingdingLayout.setOnClickListener(listener);
		weworkLayout.setOnClickListener(listener);
		messengerLayout.setOnClickListener(listener);
		whatsappLayout.setOnClickListener(listener);
		lineLayout.setOnClickListener(listener);
	}

	/**
	 * Applies the same login and fingerprint gating as the search tile, then maps the clicked id
	 * to a FilesListActivity type string.
	 */
	private class CategoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String userid = userPrefs.getString("nowdate","0");
			if (userPrefs.getString("uid", "").equals(""))
			{
				Intent it = new Intent(SearchActivity.this,A0_SigninActivity.class);
				startActivity(it);
				SearchActivity.this.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			}
			else
			{
				// Missing flags default to false. Only isLaContext true with laContext false
				// diverts the tap to FingerprintMainActivity.
				if (userPrefs.getBoolean("isLaContext",false))
				{
					if (!userPrefs.getBoolean("laContext",false))
					{
						Intent it = new Intent(SearchActivity.this, FingerprintMainActivity.class);
						startActivity(it);
					}
					else
					{
						// Example mapping: picture_layout gives "img", movie_layout gives "mov"
						// and QQ_layout gives "qq"; each case starts the list with that extra.
						switch (v.getId()) {
							case R.id.all_files_layout:
								Intent intent6 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent6.putExtra("type", "all");
								startActivity(intent6);
								break;
							case R.id.picture_layout:
								Intent intent = new Intent(SearchActivity.this, FilesListActivity.class);
								intent.putExtra("type", "img");
								startActivity(intent);
								break;
							case R.id.movie_layout:
								Intent intent1 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent1.putExtra("type", "mov");
								startActivity(intent1);
								break;
							case R.id.sound_layout:
								Intent intent2 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent2.putExtra("type", "sound");
								startActivity(intent2);
								break;
							case R.id.QQ_layout:
								Intent intent3 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent3.putExtra("type", "qq");
								startActivity(intent3);
								break;
							case R.id.WeChat_layout:
								Intent intent4 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent4.putExtra("type", "wechat");
								startActivity(intent4);
								break;
							case R.id.dingding_layout:
								Intent intent5 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent5.putExtra("type", "dingding");
								startActivity(intent5);
								break;
							case R.id.wework_layout:
								Intent intent7 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent7.putExtra("type", "wework");
								startActivity(intent7);
								break;
							case R.id.baidu_layout:
								Intent intent8 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent8.putExtra("type", "baidu");
								startActivity(intent8);
								break;
							case R.id.messenger_layout:
								Intent intent9 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent9.putExtra("type", "messenger");
								startActivity(intent9);
								break;
							case R.id.whatsapp_layout:
								Intent intent10 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent10.putExtra("type", "whatsapp");
								startActivity(intent10);
								break;
							case R.id.line_layout:
								Intent intent11 = new Intent(SearchActivity.this, FilesListActivity.class);
								intent11.putExtra("type", "line");
								startActivity(intent11);
								break;
						}
					}
				}
				else
				{
					// The same id-to-type mapping as above, reached when the fingerprint feature
					// is off.
					switch (v.getId()) {
						case R.id.all_files_layout:
							Intent intent6 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent6.putExtra("type", "all");
							startActivity(intent6);
							break;
						case R.id.picture_layout:
							Intent intent = new Intent(SearchActivity.this, FilesListActivity.class);
							intent.putExtra("type", "img");
							startActivity(intent);
							break;
						case R.id.movie_layout:
							Intent intent1 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent1.putExtra("type", "mov");
							startActivity(intent1);
							break;
						case R.id.sound_layout:
							Intent intent2 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent2.putExtra("type", "sound");
							startActivity(intent2);
							break;
						case R.id.QQ_layout:
							Intent intent3 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent3.putExtra("type", "qq");
							startActivity(intent3);
							break;
						case R.id.WeChat_layout:
							Intent intent4 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent4.putExtra("type", "wechat");
							startActivity(intent4);
							break;
						case R.id.dingding_layout:
							Intent intent5 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent5.putExtra("type", "dingding");
							startActivity(intent5);
							break;
						case R.id.wework_layout:
							Intent intent7 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent7.putExtra("type", "wework");
							startActivity(intent7);
							break;
						case R.id.baidu_layout:
							Intent intent8 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent8.putExtra("type", "baidu");
							startActivity(intent8);
							break;
						case R.id.messenger_layout:
							Intent intent9 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent9.putExtra("type", "messenger");
							startActivity(intent9);
							break;
						case R.id.whatsapp_layout:
							Intent intent10 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent10.putExtra("type", "whatsapp");
							startActivity(intent10);
							break;
						case R.id.line_layout:
							Intent intent11 = new Intent(SearchActivity.this, FilesListActivity.class);
							intent11.putExtra("type", "line");
							startActivity(intent11);
							break;
					}
				}
			}
		}
	}
	/**
	 * These fields are assigned in bindCategoryListeners and hold references to the views that
	 * take the shared listener.
	 */
	private LinearLayout topCategoryLayout;
	private LinearLayout documentLayout;
	private ImageView categoryIcon;
	private LinearLayout allFilesLayout;
	private LinearLayout imageLayout;
	private LinearLayout movieLayout;
	private LinearLayout soundLayout;
	private LinearLayout qqLayout;
	private LinearLayout wechatLayout;
	private LinearLayout dingdingLayout;
	private LinearLayout weworkLayout;
	private LinearLayout baiduLayout;//百度区域
	private LinearLayout messengerLayout;//messenger区域
	private LinearLayout whatsappLayout; //whatsapp区域
	private LinearLayout lineLayout;
	/**
	 * With no stored uid, the sign-in screen opens and nothing else happens. When logged in,
	 * monitoring is stopped and its paths re-added, unless searchState is already 7.
	 */
	private  void restartMonitorIfLoggedIn(){
		// Reads the login file through appContext, so appContext must already be set; it is called
		// from onServiceConnected, after onCreate has set it.
		SharedPreferences userPrefs = appContext.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
		   String  uid = userPrefs.getString("uid", "");	// 取用户登录ID
			if  (uid.equals(""))
		    {
		    	Intent it = new Intent(appContext,A0_SigninActivity.class);
		   		startActivity(it);
				SearchActivity.this.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				return ;
		    }
			//已登录则重启文件监控
	        try{
                // Broadcast delivery is asynchronous, so receivers on the main thread run only
                // after both assignments and read searchState 2. Only other threads, such as the one
                // running ServiceState, can see the brief value 8.
                if(ServiceState.searchState!=7) {
                    sendBroadcast(new Intent(STOP)); //停止监控
                    ServiceState.searchState = 8;
                    sendBroadcast(new Intent(ADDStart));//重新添加监控路径并启动
                    ServiceState.searchState = 2;
                }
	        }catch (Exception e){
			}
	  }
	/**
	 * Dispatches the same action strings, reaching the activity's fileMonitor and userPrefs
	 * through the activity field. ACTION_ENCdel queues a path for deletion and ENCRYPT_ACTION
	 * skips a repeated file name. debug_send shows a toast and START starts the monitor.
	 * DECRYPT_ACTION does nothing, and ADDStart adds watch paths and then starts the monitor.
	 */
	public class ReceiverEncrypt extends BroadcastReceiver {
		SearchActivity activity; //external class instance
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ENCRYPT_ACTION) || intent.getAction().equals(ACTION_ENCdel)) {
				String filePath = intent.getStringExtra("File");
				if (intent.getAction().equals(ACTION_ENCdel)) {
					// The deletion path comes from the "Name" extra, whereas the encrypt branch
					// reads "File".
					activity.fileMonitor.addDeletePath(intent.getStringExtra("Name"));
					
				} else {
					// This replaces the activity's userPrefs with the "fileInfo" file, which holds
					// the last filePath.
					activity.userPrefs = context.getSharedPreferences("fileInfo", Context.MODE_PRIVATE);
                    //获取上次文件名
                    String lastPath = activity.userPrefs.getString("filePath", "");
					// Only the names after the last slash are compared. For example, "/a/x.jpg"
					// and "/b/x.jpg" both give "x.jpg", so a file is skipped when its name matches
					// the last stored filePath, whatever folder it is in.
					if (lastPath.substring(lastPath.lastIndexOf("/") + 1).equals(filePath.substring(filePath.lastIndexOf("/") + 1))){
						//文件名相同
						return;  //相同文件忽略
					}
					// getExternalStoragePublicDirectory("") resolves to the external storage root,
					// so the hidden folder sits directly under it; mkdir creates only that one
					// level.
					String tempdir = Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360/";
					File tmpfolder = new File(tempdir);
					if (!tmpfolder.exists()) {
						tmpfolder.mkdir();
					}
				}
			} else if (intent.getAction().equals(debug_send)) {
                Toast.makeText(context, intent.getStringExtra("service"), Toast.LENGTH_SHORT).show();
                return ;
			} else if (intent.getAction().equals(START)) {
                activity.fileMonitor.start();
				return;

			} else if (intent.getAction().equals(DECRYPT_ACTION )) {
				return ;
            } else if(intent.getAction().equals(ADDStart)){
                // When creating fspdir fails, the only effect is the toast; the watch on that path
                // is still added below.
                String fspPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/fspdir");
                try {
                    File fspDir = new File(fspPath);
                    if (!fspDir.exists()) {
                        fspDir.mkdir();
                    }
                } catch (Exception ex){
                    Toast.makeText(context, "查询控异常:"+fspPath, Toast.LENGTH_SHORT).show();
                }
                // Every watch is registered with this process's pid.
                int pid = android.os.Process.myPid();
                activity.fileMonitor.addWatch(fspPath,pid); //加查询控制路径
                // Only on releases whose version string starts with "4.2" is each child of
                // /storage watched at its own "dcim". For example, /storage/sdcard0 gives
                // /storage/sdcard0/dcim. When /storage is absent or empty, only the default
                // external path's dcim is watched.
                if (Build.VERSION.RELEASE.startsWith("4.2")) {
                    File storageDir = new File("/storage");
                    File[] folders = storageDir.listFiles();
                    if (!storageDir.exists() || (folders.length == 0)) {    //缺省路径文件夹
                        fspPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/dcim");
                        activity.fileMonitor.addWatch(fspPath,pid);
                    } else {
                        for (File folder : folders) {
                            fspPath = folder.getAbsolutePath() + "/dcim";
                            activity.fileMonitor.addWatch(fspPath,pid);
                        }
                    }
                } else {
                    // All other releases watch a single path, /sdcard/dcim.
                    File sdcard = new File("/sdcard");
                    fspPath = sdcard.getAbsolutePath() + "/dcim";
                    activity.fileMonitor.addWatch(fspPath,pid);
                }
                // start runs after every addWatch call, so the monitor begins with the full set of
                // paths.
                activity.fileMonitor.start();
            }
		}
    }	 

	
	/**
	 * The application context assigned at the top of onCreate; unlike the activity, it lives as
	 * long as the process.
	 */
	private Context appContext;
	/**
	 * Matches on the short class name suffix. fileMonitor is cleared on disconnect, so code using
	 * it must expect null. The engine's receiver gets the monitor too, and then it is restarted.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (className.getShortClassName().endsWith("FileMonitorService")) {
                try {
                	// If the binder is not a LocalBinder, the ClassCastException is logged and
                	// fileMonitor keeps its previous value.
                	fileMonitor = ((FileMonitorService.LocalBinder)service).getService();
                } catch (Exception e){
                	Log.e(TAG, "onServiceConnected 异常:"+e.toString());
                }
            }
            // Forwarded for every component, whether or not the short-name check above matched.
            EPLMUtiles.monitorConnection.onServiceConnected(className, service);
            // Runs on every connection, including a reconnection after the service process
            // restarts, so the watch paths are rebuilt each time.
            restartMonitorIfLoggedIn();
        }      
        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (className.getShortClassName().endsWith("FileMonitorService")) {
                fileMonitor = null;
            }
            // The shared connection in EPLMUtiles is told about every disconnect, matching the
            // forwarding in onServiceConnected.
            EPLMUtiles.monitorConnection.onServiceDisconnected(className);
        }
    };
	
	/**
	 * Creates an empty JPEG file named after the current time to the second under DCIM/Camera. It
	 * records the absolute path in photoPath for onActivityResult. Two captures within the same
	 * second share a name, and the earlier file is deleted first. mkdirs creates any missing
	 * parent folders.
	 */
	private File createPhotoFile(){
        photoFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        File saveDir = new File(savePath);
        if(!saveDir.exists()){
            saveDir.mkdirs();
        }
        File file = new File(savePath, photoFileName);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			// An IOException is only printed; photoPath is still set and the file is still
			// returned, so the camera intent is sent anyway.
			e.printStackTrace();
		}
		photoPath = file.getAbsolutePath();
		return file;
	}



	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, and clears throttled on any message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			throttled = false;
		}
	};

}
