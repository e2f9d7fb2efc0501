/*
 * Runs a two-column file browser over a root folder chosen from the intent's "type" extra, and
 * sends each opened file to encryption, decryption, viewing or sharing. onCreate picks rootPath,
 * fileFilter and the fallback icon. refreshList then builds adapters over topItems and subItems,
 * which loadFiles fills from disk. Tapping a folder in one column fills the other and records
 * activeSide and activePosition, so RowNotifyDataSetChanged can reload it after a change. Tapping
 * a file goes through openFile, which sets bEncrypt and calls openFileManage; that runs
 * openEncryptFile and then openEncryptMessge, on an AsyncTask for large files.
 */
package com.velreren.njsizhi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import common.files.adapter.FileItemAdapter;
import common.files.adapter.GroupListAdapter;
import common.files.adapter.ShopListAdapter;
import common.files.config.Constants;
import common.files.parser.ShopInfoParser;
import common.files.task.ShopListRequest;
import common.files.thread.TaskExecutor;

import com.JALBERO.EPLMUtiles;
import com.JALBERO.StorageAccessHelper;
import com.ZENVONOR.JIAMI360.AccessibilityHelper;
import com.ZENVONOR.JIAMI360.AutoInstallService;
import com.ZENVONOR.JIAMI360.InstallHelper;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.ProductFilter;
import com.ZENVONOR.JIAMI360.wxapi.FilechooserActivity;
import com.ZENVONOR.pdfui.PDFActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.velreren.info.ShopInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.ValueCallback;

import core.framework.config.MimeTypes;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the browser, the activity is the QbSdk init callback (onCoreInitFinished,
 * onViewInitFinished), the ValueCallback that openFileReader hands to QbSdk.openFileReader
 * (onReceiveValue), and the editor-action listener of the search field.
 */
public class FilesListActivity extends Activity implements QbSdk.PreInitCallback, ValueCallback<String>,TextView.OnEditorActionListener {
	private ImageView toggleIcon;

	/**
	 * Entries of the left column. Each map holds "img" (a drawable id or an absolute path string),
	 * "txt" (the shown name) and "file" (the File acted on when tapped). leftAdapter reads this
	 * same list object, so refreshList swaps in a new list and loadFiles fills it in place.
	 */
	private List<Map<String, Object>> topItems;
	/**
	 * Entries of the right column, read by both rightAdapter and groupAdapter. It stays empty
	 * until a folder in the left column is tapped, because refreshList loads it from a null
	 * folder.
	 */
	private List<Map<String, Object>> subItems;
	Context appContext;

	/**
	 * Output URI handed to the camera intent: a FileProvider URI above API 23, a plain file URI
	 * otherwise.
	 */
	private Uri cameraUri;
	/**
	 * File name of the last capture, set by createCaptureFile as IMG_ plus a timestamp and .jpg.
	 */
	private String photoName;
	/**
	 * Folder listed in the left column by refreshList; it is rootPath, or the parent of the last
	 * opened file in search mode.
	 */
	private File currentDir;
	private TextView searchView;
	private ImageView searchButton;

	/**
	 * Text typed in the search field. Entries match when their name contains it anywhere, and the
	 * match is case-sensitive.
	 */
	private String searchKeyword;
	/**
	 * Value of the intent's "type" extra. onEditorAction sets it to "search" for one refresh and
	 * then to "all", and loadFiles changes its behaviour on "search" and "strongbox".
	 */
	String fileType;
	/**
	 * Sort order used by loadFiles: 0 by name, 1 newest first, 2 largest first. Any other value
	 * leaves the folder order as listFiles returns it. It is stored under "compare" in "fileInfo".
	 */
	private int sortMode = 1;

	/**
	 * Column that holds the opened folder: 1 for the left list, 2 for the right list.
	 */
	private int activeSide = 1;
	/**
	 * Row of the opened folder within the activeSide column. It is -1 after refreshList, which
	 * means no folder is open.
	 */
	private int activePosition = -1;

	private ShopInfoParser parser = new ShopInfoParser();
	private List<ShopInfo> shopList = new ArrayList<ShopInfo>();
	private ShopListAdapter mainAdapter = null;
	private GroupListAdapter toggleAdapter = null;
	private GroupListAdapter panelAdapter = null;
	private FileItemAdapter rightAdapter = null;
	private FileItemAdapter leftAdapter = null;
	/**
	 * Row of the last long-pressed file. The same field serves both columns, and the menu and
	 * confirm dialogs read it only when they are answered.
	 */
	private int selectedPos = -1;
	private GroupListAdapter quickAdapter = null;
	private FileItemAdapter groupAdapter = null;
	// 加载更多按钮
	private Button loadMoreButton = null;
	// 开始id
	private int pageStart = 1;
	/**
	 * With pageStart, the inclusive window of shop entries the next load-more request asks for.
	 * Both move by 5 after each full page.
	 */
	private int pageEnd = 5;
	private String requestUrl = null;
	// 是否可以加载更多
	private boolean canLoadMore = true;
	// 是否可以进行下次请求(上次请求完成)
	private boolean notLoading = true;

	/**
	 * The four flags record which overlay is open. onKeyDown closes them one per back press.
	 */
	private boolean toggleShown = false;
	private boolean panelShown = false;
	private boolean sideShown = false;
	private boolean bottomShown = false;
	
	private ImageView backButton;
	private ImageView sortButton;
	private ImageView cameraButton;
	
	SharedPreferences prefs; 
    private SharedPreferences.Editor prefsEditor;
    
    /**
     * Absolute path of the placeholder made for the camera. onActivityResult encrypts it after a
     * capture and deletes it after a cancel.
     */
    private String capturePath;
    
    private TextView titleView;
    
    /**
     * Either the literal "all" or one of the Constants type strings. loadFiles tests it with ==
     * against "all", which holds only because both sides are the same interned literal, so a value
     * built at run time would never count as "all".
     */
    private String fileFilter = "all";
    /**
     * Icon used for files that match a typed filter and need no thumbnail.
     */
    private int defaultIcon = R.drawable.icon_files;
    /**
     * Root folder for the chosen type, and the starting folder of a search. It defaults to /sdcard
     * for "doc" and for unknown types.
     */
    private String rootPath = "/sdcard";
    /**
     * Cache path that a file is decrypted to in view mode. openFile sets it and openEncryptMessge
     * opens it.
     */
    private File openedFile;
    /**
     * Path last passed to openFileReader. The delayed delete reads this field when it runs.
     */
    private String readingPath;
    
    private ListView toggleList;
	private LinearLayout sidePanel;
	private ListView leftList;
	private ListView rightList;
	private LinearLayout bottomPanel;
	private ListView groupList;
	private ListView quickList;
	private ListView panelList;
	private ListView mainList;
	//加密解密复制
	public String jiami_dirPath = Environment.getExternalStoragePublicDirectory("") + "/360jiami/";
	private ClipboardManager clipboard;		
	private ClipboardManager.OnPrimaryClipChangedListener clipListener;
	
	private Resources resources;
	/**
	 * Set to true by the checkFileSupport callback when QbSdk can open a path. openEncryptMessge
	 * resets it to false after reading it.
	 */
	boolean fileSupported = false;
	
	/**
	 * Outcome of the last openEncryptFile run. Modes 0 and 1 only ever set it to true, so openFile
	 * clears it before each run.
	 */
	public boolean success=false;
	/**
	 * Mode read by openEncryptFile and openEncryptMessge: 0 decrypts, 1, -1 and -2 encrypt with
	 * different toasts, and 2 decrypts a copy for viewing. The start value -3 matches none of
	 * these, so it falls to the generic failure toast.
	 */
	public int bEncrypt=-3;
	
	public ProgressDialog pDialog;
	/**
	 * Title passed as "webtitle" to the viewer, PDF and chooser activities.
	 */
	public String previewTitle="360加密预览";// 预览页面标题

	// 处理加载更多请求的返回结果
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == 404) {
				Toast.makeText(FilesListActivity.this, "找不到地址", Toast.LENGTH_SHORT).show();
				notLoading = true;
			} else if (what == 100) {
				Toast.makeText(FilesListActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				notLoading = true;
			} else if (what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					List<ShopInfo> list = parser.parseShopList(result);
					if (list != null) {
						// A full page of 5 means more may follow. The window advances by 5, so
						// start=1,end=5 becomes start=6,end=10 for the next tap. A shorter page
						// hides the button for good, until refreshList adds a new footer.
						if (list.size() == 5) {
							loadMoreButton.setVisibility(View.VISIBLE);
							pageStart = pageStart + 5;
							pageEnd = pageEnd + 5;
						} else {
							loadMoreButton.setVisibility(View.GONE);
						}
						// New entries are appended, so earlier pages stay in the list.
						for (ShopInfo info : list) {
							shopList.add(info);
						}
						mainAdapter.notifyDataSetChanged();
						notLoading = true;
						mainAdapter.notifyDataSetChanged();
					}
				}
				mainAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Reloads the column fed by the last opened folder. activeSide 1 means a folder in the left
	 * list fills the right list, and 2 the reverse. activePosition must still index that folder in
	 * its adapter, so removing an entry above it from that column moves it up by one.
	 */
	public void RowNotifyDataSetChanged(){
		if (activePosition < 0) {
			// No folder was opened since the listing was built: the listing itself is reloaded.
			if (leftAdapter != null) {
				loadFiles(topItems, currentDir);
				leftAdapter.notifyDataSetChanged();
			}
		} else if (activeSide == 1) {
			// The folder is read back from the adapter's items, so the row at activePosition must
			// still be that folder. The long-press handlers keep this true when they remove a row
			// above it.
			File file = (File) leftAdapter.items.get(activePosition).get("file");
			// Outside search, loadFiles clears subItems and refills it. The left highlight is then
			// set again on the opened folder.
			loadFiles(subItems, file);
			rightAdapter.notifyDataSetChanged();
			leftAdapter.setSelectedPosition(activePosition);
			leftAdapter.notifyDataSetChanged();
		} else {
			File file = (File) rightAdapter.items.get(activePosition).get("file");
			loadFiles(topItems, file);
			leftAdapter.notifyDataSetChanged();
			rightAdapter.setSelectedPosition(activePosition);
			rightAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result (request 0) may come with no Intent, because a capture with EXTRA_OUTPUT
		// writes to the file instead. Every other request needs data to continue.
		if(data == null && requestCode != 0){
			return ;
		}
		// Request 11 comes from the StorageAccessHelper calls in loadFiles. Persisting the grant
		// keeps access to the chosen folder across restarts, and only the read and write bits of
		// the returned flags are passed on. With no URI, control goes on to the checks below.
		if (requestCode == 11){
    		Uri uri = data.getData();
            if (uri != null){
                getContentResolver().takePersistableUriPermission(uri,
                        data.getFlags() & (
                                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                return;
            }
    	}
		
		// A cancelled result removes the empty placeholder that createCaptureFile
		// made, which assumes capturePath was set by an earlier capture.
		if (resultCode == RESULT_CANCELED){
			File tempFile = new File(capturePath);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			
		}else{
		    switch (requestCode) {
		        case 0:  //camera
		        	String capturedFilePath = EPLMUtiles.getCachePath(getApplicationContext()) + "/" + photoName;
		        	prefs = appContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		        	// Encrypting the photo needs verifyLicenseKey to pass for the current
		        	// bEncrypt. If it fails, the capture stays on disk as written, unencrypted,
		        	// and the list is not refreshed.
		        	if(!EPLMUtiles.verifyLicenseKey(this, bEncrypt)){
						Toast.makeText(appContext, appContext.getString(R.string.verify_lincese_fail)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
						return ;
					}
		        	// The camera has filled the placeholder at capturePath, and it is encrypted
		        	// there. refreshList runs whether encryption succeeded or not, so the new
		        	// photo shows up in either case.
		        	if(EPLMUtiles.encryptFileWithKey(capturePath,appContext)){
		        		Toast.makeText(getApplicationContext(), "拍照加密成功:" + capturePath, Toast.LENGTH_SHORT).show();
		        	}
		        	this.refreshList();

		        	// The scanner broadcast asks the media store to re-read the file at
		        	// capturePath, so galleries see the new state of the file.
		        	Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		            intentBc.setData(Uri.fromFile(new File(capturePath)));
		            appContext.sendBroadcast(intentBc);
		            
		            break; 
		        // Request 1 expects a "filter" extra holding JSON, which is parsed into a
		        // ProductFilter before a toast is shown. Malformed JSON only prints a stack trace.
		        case 1:
			        if(data!=null){
			    		String result = data.getStringExtra("filter");
			        	if(result != null) {
			    			try {
								JSONObject jsonData = new JSONObject(result);
								ProductFilter filter = new ProductFilter();
								filter.fromJson(jsonData);
								SharedPreferences prefs = appContext.getSharedPreferences("userInfo",MODE_PRIVATE);
								Toast.makeText(getApplicationContext(), "没有权限授权此文件！", Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
			        	}
			        }
			        break;
		        default:
		            break;
		    }
		}
	}

	@Override
	public void onCoreInitFinished() {
		Log.d("test", "onCoreInitFinished");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.files_list);
		
		final Intent intent = getIntent();
		appContext = this.getApplicationContext();

		// The storage request uses code 105. QbSdk.initX5Environment reports back through
		// onCoreInitFinished and onViewInitFinished. Any exception here is swallowed, so the
		// browser still opens without them.
		try {
			String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};         
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//申请存储权限
				requestPermissions(mPermissionList, 105);
            }
			QbSdk.initX5Environment(this,this);
			
		} catch (Exception e) {

		}
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Both key sources are loaded at start. openFile loads again whichever one the chosen menu
		// item checks.
		EPLMUtiles.loadSecondaryKey(appContext);
		EPLMUtiles.loadKeyId(appContext);
		// The cache folder must exist, because decrypted copies and camera names are based on it.
		File filepath = new File(EPLMUtiles.getCachePath(getApplicationContext()));
		if (!filepath.exists()) {
			filepath.mkdir();
		}
		
		// Every later branch calls fileType.equals, some of them outside any try, so the caller
		// must supply the "type" extra.
		fileType = intent.getStringExtra("type");

		titleView = findViewById(R.id.nav_title);
		backButton = findViewById(R.id.nav_btn_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resources = getResources();
		titleView.setText(fileType + resources.getString(R.string.title_files));

		// The right nav button starts as the sort menu. The "img" branch below looks up the same
		// view id for the camera, which replaces this icon and click listener for image browsing.
		sortButton = findViewById(R.id.nav_right_btn);
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setImageResource(R.drawable.drawer_setting);
		sortButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped index becomes sortMode: 0 name, 1 time, 2 size. Choosing 3 leaves
				// folder order as listed, because loadFiles sorts only for 0, 1 and 2.
				final String[] itemMenuData = { "名称排序", "时间排序" ,"大小排序","默认排序"};

				new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setItems(itemMenuData, new DialogInterface.OnClickListener() {				
				    @Override   
				    public void onClick(DialogInterface dialog, int which) {
				    	sortMode = which;
				    	
				    	// The choice is saved under "compare" in "fileInfo", which is read back a
				    	// few lines below with default 1, and the open column is reloaded in the
				    	// new order at once.
				    	prefs = getSharedPreferences("fileInfo", MODE_PRIVATE);
				        prefsEditor = prefs.edit();
				        prefsEditor.putInt("compare", which);
				        prefsEditor.commit();
				        RowNotifyDataSetChanged();
				    }   
				}).show();  
				   
			}
		});
		
		prefs = getSharedPreferences("fileInfo", MODE_PRIVATE);
		// A first launch with nothing stored sorts newest first.
		sortMode = prefs.getInt("compare", 1);
		
		// Each type sets the root folder, the extension filter and the fallback icon. A type not
		// listed keeps the field defaults: everything under /sdcard with the files icon.
		try {
			if (fileType.equals("doc")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;

			} else if (fileType.equals("img")) {

				// Images, videos and sounds all start in the public DCIM folder and differ only in
				// their filter and icon.
				fileFilter = Constants.imageTypes;
				defaultIcon = R.drawable.icon_pictures;
				rootPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getAbsolutePath();

				cameraButton = this
						.findViewById(R.id.nav_right_btn);
				cameraButton.setImageResource(R.drawable.icon_camera);
				cameraButton.setVisibility(View.VISIBLE);
				cameraButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// camera
						if (PermissionChecker.checkSelfPermission(appContext,
								Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(
									FilesListActivity.this,
									new String[] { Manifest.permission.CAMERA },
									1);
						} else {
							try {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// createCaptureFile makes an empty file and sets capturePath.
								// onActivityResult later encrypts that file, or deletes it after a
								// cancel.
								File captureFile = createCaptureFile();
								// From API 24, handing a file URI to another app throws, so above
								// API 23 the FileProvider authority is used instead.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
									cameraUri = FileProvider
											.getUriForFile(
													FilesListActivity.this,
													"com.ZENVONOR.JIAMI360.fileprovider",
													captureFile);
								} else {
									cameraUri = Uri.fromFile(captureFile);
								}
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										cameraUri);
								startActivityForResult(intent, 0);
							} catch (Exception e) {
								// The second attempt sends whatever cameraUri currently holds. If
								// that also throws, a toast reports that the camera could not be
								// opened.
								try {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											cameraUri);
									startActivityForResult(intent, 0);
								} catch (Exception e2) {
									Toast.makeText(FilesListActivity.this,
											"调用相机失败！", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});
			} else if (fileType.equals("mov")) {

				fileFilter = Constants.movTypes;
				defaultIcon = R.drawable.icon_videos;
				rootPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getAbsolutePath();

			} else if (fileType.equals("sound")) {

				fileFilter = Constants.soundTypes;
				defaultIcon = R.drawable.icon_sound;
				rootPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getAbsolutePath();

			} else if (fileType.equals("wework")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				rootPath = "/sdcard/Tencent/WeixinWork";

			} else if (fileType.equals("baidu")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				rootPath = "/sdcard/BaiduNetdisk";//百度云

			} else if (fileType.equals("wechat")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				File androidWexinFile = new File("/sdcard/Android/data/com.tencent.mm/MicroMsg/Download");
				File tencentWexinFile = new File("/sdcard/Tencent/MicroMsg/Download");
				// Three layouts are tried in turn: the app-private data folder, the older public
				// folder, and finally /sdcard/Download.
				if(androidWexinFile.exists()){
					File weixinfile = new File("/sdcard/Android/data/com.tencent.mm/MicroMsg/Weixin");
					if (!weixinfile.exists()) {
						weixinfile.mkdir();
					}
					// Above API 29 the private folder is not listed through File, so the root
					// moves to /sdcard/Download. The three subfolders are created so that the name
					// whitelist in loadFiles has entries to show, and opening "other" goes through
					// the storage helper.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
						rootPath = "/sdcard/Download";
						File downloadfile = new File("/sdcard/Download/download");
						if (!downloadfile.exists()) {
							downloadfile.mkdirs();
						}
						File weixinrecvfile = new File("/sdcard/Download/WeiXinFile_recv");
						if (!weixinrecvfile.exists()) {
							weixinrecvfile.mkdirs();
						}
						File otherfile = new File("/sdcard/Download/other");
						if (!otherfile.exists()) {
							otherfile.mkdirs();
						}
					} else {
						rootPath = "/sdcard/Android/data/com.tencent.mm/MicroMsg";
					}
				}else{
					// Without either known folder, a Download/download folder is created and
					// listed from /sdcard/Download.
					if(tencentWexinFile.exists()){
						rootPath = "/sdcard/Tencent/MicroMsg";
					}else{
						File downloadfile = new File("/sdcard/Download/download");
						if (!downloadfile.exists()) {
							downloadfile.mkdir();
						}
						rootPath = "/sdcard/Download";//微信
					}
				}
				
			} else if (fileType.equals("qq")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				// Above API 29 the root is /sdcard/Tencent, with QQfile_recv and other created in
				// it; opening "other" goes through StorageAccessHelper. Older versions list the
				// private data folder directly.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
					rootPath = "/sdcard/Tencent";
					File qqRecvFile = new File("/sdcard/Tencent/QQfile_recv");
					if (!qqRecvFile.exists()) {
						qqRecvFile.mkdirs();
					}
					File otherfile = new File("/sdcard/Tencent/other");
					if (!otherfile.exists()) {
						otherfile.mkdirs();
					}
				} else {
					rootPath = "/sdcard/Android/data/com.tencent.mobileqq/Tencent";//QQ
				}

			} else if (fileType.equals("dingding")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				rootPath = "/sdcard/DingTalk";//钉钉

			} else if (fileType.equals("messenger")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				rootPath = "/sdcard/Pictures/Messenger";//messenger

			} else if (fileType.equals("whatsapp")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				rootPath = "/sdcard/WhatsApp/Media";//whatsapp

			} else if (fileType.equals("line")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				rootPath = "/sdcard/Pictures/LINE";

			} else if (fileType.equals("strongbox")) {

				fileFilter = "all";
				defaultIcon = R.drawable.icon_folder;
				// The vault is the app's internal files folder, where the move-to-vault actions
				// copy files into category subfolders.
				rootPath = getFilesDir().getPath();
				titleView.setText(resources.getString(R.string.my_vault));

			} else if (fileType.equals("search")) {

				searchView = this.findViewById(R.id.nav_search_view);
				searchView.setVisibility(View.VISIBLE);
				searchView.setOnEditorActionListener(this);
				searchButton = this
						.findViewById(R.id.nav_search_btn);
				searchButton.setVisibility(View.VISIBLE);
				// The keyboard is shown 998 ms later, from a Timer thread, so the search field has
				// been laid out and can take input. The timer then ends its thread.
				final Timer timer = new Timer();
					   timer.schedule(new TimerTask() {
					   public void run() {
					    InputMethodManager inputManager=(InputMethodManager)searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					    inputManager.showSoftInput(searchView,0);
					    timer.cancel();
					   } 
					 }, 998); 

			}
		} catch (Exception ex) {
			Log.e("FilesListActivity", "文件类型失败");
		}
		
		// Search mode opens on the folder of the path stored as "recentlyOpenedPath" in
		// "userInfo". With nothing stored, refreshList is not called, so no adapters exist until a
		// search is submitted; RowNotifyDataSetChanged checks leftAdapter for null for this case.
		if (fileType.equals("search")){
			SharedPreferences sp = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			String recent=sp.getString("recentlyOpenedPath", "");
			
			if(!recent.equals(""))
			{
			String recentDir=new File(recent).getParent();
			
			   currentDir = new File(recentDir);
			   refreshList();
			}
		}
		else {
			currentDir = new File(rootPath);
			refreshList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener set in openEncryptMessge would otherwise stay registered with the system
		// clipboard after the activity is gone.
		if (clipboard != null && clipListener != null) {
			clipboard.removePrimaryClipChangedListener(clipListener);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// fileType is "search" only for this refresh. loadFiles then adds to topItems without
		// clearing and descends into subfolders, and afterwards fileType becomes "all", so later
		// folder taps list normally. The search always starts at rootPath, not at the folder on
		// screen. Returning false lets the editor's default action run as well.
		fileType = "search";
		searchKeyword= searchView.getText().toString();
		currentDir = new File(rootPath);
		refreshList();
		fileType = "all";
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Each back press closes only the first open overlay, in the order toggle list, panel,
			// side panel, bottom panel. With none open, the activity finishes.
			if (toggleShown) {
				toggleIcon.setImageResource(R.drawable.select_bottom);
				toggleList.setVisibility(View.GONE);
				toggleShown = false;
			} else if (panelShown) {
				Drawable d = this.getResources().getDrawable(
						R.drawable.select_right);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				panelList.setVisibility(View.GONE);
				panelShown = false;
			} else if (sideShown) {
				Drawable d = this.getResources().getDrawable(
						R.drawable.select_right);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				sidePanel.setVisibility(View.GONE);
				sideShown = false;
			} else if (bottomShown) {
				Drawable d = this.getResources().getDrawable(
						R.drawable.select_right);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				bottomPanel.setVisibility(View.GONE);
				bottomShown = false;
			} else {
				finish();
			}

			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			break;
		}

		// The key is reported as not consumed, even when it was handled above.
		return false;
	}

	@Override
	public void onViewInitFinished(boolean isX5Core) { 
		Log.d("test","onViewInitFinished,isX5Core =" + isX5Core);
	}

	/**
	 * Does the disk work for the mode in bEncrypt, with args[0] as the source path and args[1] as
	 * the cache path for a decrypted copy, and records the result in success. It can run on an
	 * AsyncTask worker thread, so it only writes fields and files and never touches views;
	 * openEncryptMessge reports the result afterwards.
	 */
	public void openEncryptFile(String[] args) {
		SharedPreferences prefs= getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		if(bEncrypt==0){//解密
			if(EPLMUtiles.decryptFileWithKey(args[0], appContext,bEncrypt,args[1])){
				success=true;
				// After decryption, a photo or mp4 whose path contains DCIM or Weixin is also
				// copied into the vault under its category folder. Both tests are substring checks
				// on the full path.
				if((args[0].indexOf(".jpg")>=0 || args[0].indexOf(".png")>=0 || args[0].indexOf(".gif")>=0 || args[0].indexOf(".jpeg")>=0 || args[0].indexOf(".bmp")>=0 || args[0].indexOf(".mp4")>=0) && (args[0].indexOf("DCIM")>=0 || args[0].indexOf("Weixin")>=0)){
	        		String type = EPLMUtiles.getFileCategory(args[0]);
	        		String path = appContext.getFilesDir().getPath()+"/"+ type;
	        		File file = new File(path);
	        		if(!file.exists()){
	        			file.mkdirs();
	        		}
	        		File sourceFile = new File(args[0]);
	        		File fileTarget = new File(path+"/"+sourceFile.getName());
	            	// A name already in the vault gets a yyyyMMddHHmmss prefix, so a.jpg is copied
	            	// as fourteen digits followed by a.jpg. The copy runs even when nothing
	            	// clashes.
	            	if (fileTarget.exists()) {
	            		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		        		String date = df.format(new Date(System.currentTimeMillis()));
	            		fileTarget = new File(path+"/"+date+sourceFile.getName());
	            	}
	        		EPLMUtiles.copyFile(args[0], fileTarget.getPath());//不管如何都复制
	        	}
				// Files shared as .sagejpg or .sagemp4 are renamed after decryption by deleting
				// "sage" from the name, so a.sagejpg becomes a.jpg. If that name is taken, the
				// same timestamp prefix is added to the new name.
				if(args[0].indexOf(".sagejpg")>=0 || args[0].indexOf(".sagemp4")>=0){
					File sourceFile = new File(args[0]);
					File targetFile = new File(sourceFile.getParent()+"/"+sourceFile.getName().replace("sage", ""));
					if (targetFile.exists()) {
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		        		String date = df.format(new Date(System.currentTimeMillis()));
		        		targetFile = new File(sourceFile.getParent()+"/"+date+sourceFile.getName().replace("sage", ""));
	    			} 
					sourceFile.renameTo(targetFile);
				}
			}
		}else if(bEncrypt==1 || bEncrypt==-1 || bEncrypt==-2){//加密
			// Modes 1, -1 and -2 all encrypt args[0]; they differ only in the toast that
			// openEncryptMessge shows. The same vault copy rule applies after encryption.
			if(EPLMUtiles.encryptFileWithKey(args[0], appContext)){
				success=true;
				if((args[0].indexOf(".jpg")>=0 || args[0].indexOf(".png")>=0 || args[0].indexOf(".gif")>=0 || args[0].indexOf(".jpeg")>=0 || args[0].indexOf(".bmp")>=0 || args[0].indexOf(".mp4")>=0) && (args[0].indexOf("DCIM")>=0 || args[0].indexOf("Weixin")>=0)){
	        		String type = EPLMUtiles.getFileCategory(args[0]);
	        		String path = appContext.getFilesDir().getPath()+"/"+ type;
	        		File file = new File(path);
	        		if(!file.exists()){
	        			file.mkdirs();
	        		}
	        		File sourceFile = new File(args[0]);
	        		File fileTarget = new File(path+"/"+sourceFile.getName());
	            	if (fileTarget.exists()) {
	            		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		        		String date = df.format(new Date(System.currentTimeMillis()));
	            		fileTarget = new File(path+"/"+date+sourceFile.getName());
	            	}
	        		EPLMUtiles.copyFile(args[0], fileTarget.getPath());//不管如何都复制
	        	}
			}
		}else if(bEncrypt == 2){
			// Mode 2 decrypts for viewing, and is the only mode that also sets success to false.
			// An earlier true can never make a failed view look successful.
			if(EPLMUtiles.decryptFileWithKey(args[0], appContext,bEncrypt,args[1])){
				success = true;
			}else{
				success = false;
			}
		}
	}
	/**
	 * Runs on the UI thread after openEncryptFile and turns bEncrypt and success into a result.
	 * Modes 0, 1, -1 and -2 show a toast and reload the open column. Mode 2 opens the decrypted
	 * copy at openedFile. A failure, or the start value -3, lands in the last else.
	 */
	public void openEncryptMessge(){
		if(bEncrypt==0 && success){
			Toast.makeText(getApplicationContext(), resources.getString(R.string.decrypt_success), Toast.LENGTH_SHORT).show();
			RowNotifyDataSetChanged();
		}else if((bEncrypt==1||bEncrypt==-1|| bEncrypt==-2) && success){
			if(bEncrypt==-1){
				Toast.makeText(getApplicationContext(), "共享加密成功！Share Encrypt Success!", Toast.LENGTH_SHORT).show();
			}else if(bEncrypt==-2){
				Toast.makeText(getApplicationContext(), "密友圈加密成功！Close Friend Circle Encrypt Success!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), resources.getString(R.string.encrypt_success), Toast.LENGTH_SHORT).show();
			}
			RowNotifyDataSetChanged();
		}else if ( bEncrypt == 2 && success){
			// The support check is started again for the decrypted copy, and its callback sets
			// fileSupported.
			checkFileSupport(openedFile.getAbsolutePath());
			try {
				// Pictures, videos and music, as getFileCategory groups them, go to a player or to
				// WebViewActivity by file URL. Other files are tested for .apk and .pdf before the
				// generic reader is used. Any exception in this block is swallowed.
				if( EPLMUtiles.getFileCategory(openedFile.getName()).equals("Picture") 
						|| EPLMUtiles.getFileCategory(openedFile.getName()).equals("Video")
						|| EPLMUtiles.getFileCategory(openedFile.getName()).equals("Music")) {
					// .avi goes to TbsVideo when its player can be used. FLAG_SECURE is set on
					// this window first, which keeps it out of screenshots and screen recording.
					if( openedFile.getName().indexOf(".avi")>=0 && TbsVideo.canUseTbsPlayer(getApplicationContext())){//使用腾讯插件播放视频
						 try {
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
							
						} catch (Exception e) {
						}
			            TbsVideo.openVideo(getApplicationContext(),"file:///"+ openedFile.getPath());
					}else {
						Intent i = new Intent(this,WebViewActivity.class);//使用webviewactivity查看图片或播放音视频
		            	
		            	i.putExtra("weburl", "file:///" + openedFile.getPath());
		            	i.putExtra("webtitle", previewTitle);
		        		this.startActivity(i);
					}
				}else{//其他文件

					// The read permission request is only sent, and its answer is not awaited. The
					// APK is installed only when ensureInstallPermission returns true and
					// AutoInstallService is enabled as an accessibility service.
					if(openedFile.getName().indexOf(".apk") >= 0){
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			        		//申请读取权限
			        		   this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
			                }
						if (InstallHelper.ensureInstallPermission(this)) {
							if (AccessibilityHelper.isServiceEnabled(this, AutoInstallService.class)) {
										InstallHelper.installApk(this, openedFile);
									}
				        }  
					}else if(openedFile.getName().indexOf(".pdf") >= 0){
						try {
							Intent pdfIntent = new Intent(this,PDFActivity.class);
			            	pdfIntent.putExtra("webtitle", previewTitle);
			            	pdfIntent.putExtra("weburl", openedFile.getPath());
			            	startActivity(pdfIntent);
						} catch (Exception e) {
							Toast.makeText(appContext,e.toString() , Toast.LENGTH_SHORT).show();						
						}
						
					}else{
						
						// The clipboard service is kept in a field, because both the listener and
						// onDestroy use it.
						clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						
						// While a decrypted file is open in the reader, any clipboard change that
						// holds at least one item shows a warning, overwrites the clip,
						// unregisters this listener and ends the whole process with System.exit.
						// The listener of an earlier file is unregistered first, and onDestroy
						// also unregisters it if the activity closes first.
						if (clipListener != null) {
							clipboard.removePrimaryClipChangedListener(clipListener);
						}
						clipListener = new OnPrimaryClipChangedListener() {
							public void onPrimaryClipChanged() {
								if (clipboard.hasPrimaryClip()
										&& clipboard.getPrimaryClip()
												.getItemCount() > 0) {
									Toast.makeText(getApplicationContext(),
											"加密文件禁止复制！", Toast.LENGTH_SHORT).show();
									try {
										clipboard.setPrimaryClip(clipboard.getPrimaryClip());
										clipboard.setText(null);
									} catch (Exception e) {
									}
									if (clipboard != null && clipListener != null) {
										clipboard.removePrimaryClipChangedListener(clipListener);
									}
									System.exit(0);
								}
							}
						};
				
						clipboard.addPrimaryClipChangedListener(clipListener);
						
						// fileSupported is cleared as soon as it is read, so one positive answer
						// opens the reader only once. Without a positive answer the file goes to
						// FilechooserActivity.
						if (fileSupported) {
							fileSupported = false;
							
							HashMap<String, String> params = new HashMap<String, String>();
				            params.put("local", "true");
				            params.put("entryId", "2");
				            params.put("allowAutoDestory","true");
				            JSONObject jsonMenuSetData = new JSONObject();
				            try {
								jsonMenuSetData.put("pkgName",this.getApplication().getPackageName());
							} catch (JSONException e) {
								e.printStackTrace();
							}
				            params.put("menuData",jsonMenuSetData.toString());
				            
				            try {
				            	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
							} catch (Exception e) {
							}
							// openFileReader deletes the opened copy five seconds later when its
							// path lies under the app cache folder.
							openFileReader(this, openedFile.getAbsolutePath());
							} else {
								Intent i = new Intent(this,FilechooserActivity.class);
					        	i.putExtra("weburl", openedFile.getPath());
					        	i.putExtra("webtitle", previewTitle);
					    		this.startActivity(i);
							}
					}
				}

			} catch (Exception e) {
			}
		}else{
			// Failure toasts are chosen by mode: decrypt, view, or encrypt for all remaining
			// modes.
			if(bEncrypt == 0){
				Toast.makeText(getApplicationContext(), resources.getString(R.string.decrypt_fail), Toast.LENGTH_SHORT).show();
			}else if(bEncrypt == 2){
				Toast.makeText(getApplicationContext(), resources.getString(R.string.file_view_fail), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "不支持的文件格式或大小，请联系客服！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * Runs openEncryptFile on a pool thread for large files and reports back on the UI thread.
	 * openFileManage creates pDialog after starting the task, but onPostExecute is posted to the
	 * main thread, and that thread is still inside openFileManage, so the dialog already exists
	 * when it is dismissed.
	 */
	private class EncryptTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... strings) {
			openEncryptFile(strings);
		      return null;
		}
		@Override
		protected void onCancelled() {
		}
		
		@Override
		protected void onPostExecute(String result) {//线程结束后显示结果
		    openEncryptMessge();
		    pDialog.dismiss();
		}
		
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

    
	/**
	 * Chooses by size. Above 2,000,000,000 bytes the file is refused. Above 20,000,000 bytes it
	 * runs in EncryptTask behind a modal spinner. Smaller files are processed and reported inline
	 * on the UI thread. A 50,000,000-byte video takes the task, and a 5,000,000-byte document runs
	 * inline. bEncrypt, success and openedFile must be set before the call.
	 */
	public void openFileManage(File file,String decryptedPath) {
		// args[0] is the source and args[1] is the cache path that mode 2 decrypts into.
		String[] args = new String[]{file.getAbsolutePath(),decryptedPath};
		if(file.length()>2000000000){//超过2G不处理
			Toast.makeText(getApplicationContext(), "文件大小超过2G！", Toast.LENGTH_SHORT).show();
			return ;
		}else if(file.length()>20000000){//开启多线加密，使用openEncryptFile
			// Each call builds a new pool with 15 core threads and an unbounded queue, so the
			// maximum of 200 is never reached. The pool is shut down once the task is handed to
			// it, so its thread ends when the task is done. The task object is used once, as an
			// AsyncTask requires.
			ThreadPoolExecutor exec = new ThreadPoolExecutor(15, 200, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			EncryptTask encryptTask = new EncryptTask();
			encryptTask.executeOnExecutor(exec,args);
			exec.shutdown();
			// The spinner ignores both back and outside taps, so only onPostExecute closes it.
			pDialog=new ProgressDialog(this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);//设置进度条是否可以按退回键取消
			pDialog.setCanceledOnTouchOutside(false);//点击屏幕时是否取消进度条
			pDialog.setIcon(R.drawable.icon_lock_wu);
			pDialog.setTitle(resources.getString(R.string.alert_warning_title));
			pDialog.setMessage(resources.getString(R.string.file_open_or_close));
			pDialog.show();		
		}else{
			openEncryptFile(args);
			openEncryptMessge();
		}
	}
	
    /**
     * Opens filePath in the QbSdk file reader, with this activity as its value callback. When the
     * path contains the app cache folder, a delete is scheduled five seconds later. That Runnable
     * reads readingPath only when it runs, so a second call within the five seconds changes which
     * file it deletes.
     */
    public void openFileReader(Context context, String filePath) {
    	readingPath = filePath;
		HashMap<String, String> params = new HashMap<String, String>();
    	params.put("local", "true");
        JSONObject jsonMenuSetData = new JSONObject();
        try {
			jsonMenuSetData.put("pkgName", context.getApplicationContext().getPackageName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        
        params.put("menuData", jsonMenuSetData.toString());
        
        QbSdk.getMiniQBVersion(context);
    	QbSdk.openFileReader(context, filePath, params, this);
        try {
            // 缓存目录下的临时文件延时删除
            if (readingPath.indexOf(getCacheDir().getPath()) >= 0) {
                 // new Handler() binds to the calling thread's looper, so this method has to be
                 // called from the main thread, as openEncryptMessge does.
                 new Handler().postDelayed(new Runnable() {
                     public void run() {
                         File file = new File(readingPath);
                         if (file.exists()) {
                        	 file.delete();
                         }
                     }
                 }, 5000L);
            }
        } catch (Exception e) {

        }

	}
    
    /**
     * Value callback of QbSdk.openFileReader; the value is only logged.
     */
    @Override
    public void onReceiveValue(String val){
		Log.d("test","onReceiveValue,val =" + val);	
	}
    
    /**
     * Answers to the storage (105), camera (1) and read-permission requests arrive here and are
     * not acted on, so the user starts the blocked action again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	}

    /**
     * Rebuilds the whole browser for currentDir: new topItems and subItems, new adapters and
     * listeners for every list, a load-more footer and the long-press menus. activePosition goes
     * back to -1, so any open subfolder is forgotten. Renames call this, which is why both columns
     * return to the root listing after one.
     */
    private void refreshList() {  
    	
    	toggleList = findViewById(R.id.toggle_list);
    	sidePanel = findViewById(R.id.side_panel);
    	leftList = findViewById(R.id.left_list);
    	rightList = findViewById(R.id.right_list);
    	bottomPanel = findViewById(R.id.bottom_panel);
    	groupList = findViewById(R.id.group_list);
    	quickList = findViewById(R.id.quick_list);
    	panelList = findViewById(R.id.panel_list);
    	mainList = findViewById(R.id.main_list);
    	ToolbarClick toolbarClick = new ToolbarClick();
    	
    	toggleIcon = findViewById(R.id.toggle_icon);
    	activePosition = -1;
    	topItems = new ArrayList<Map<String, Object>>();
    	loadFiles(topItems, currentDir);
		subItems = new ArrayList<Map<String, Object>>();
		// A null folder clears the list (outside search) and returns, so the right column starts
		// empty.
		loadFiles(subItems, null);
		leftAdapter = new FileItemAdapter(this, topItems, R.layout.files_item_list, true);
		leftAdapter.setSelectedPosition(0);
		leftAdapter.directory=currentDir;
		groupAdapter =  new FileItemAdapter(this, subItems, R.layout.files_item_list, false);
		groupAdapter.setSelectedPosition(0);
		toggleAdapter = new GroupListAdapter(this, Constants.categories,
				R.layout.list_item_group);
		panelAdapter = new GroupListAdapter(this, Constants.schemaText,
				R.layout.list_item_group);
		
		toggleList.setAdapter(toggleAdapter);
		leftList.setAdapter(leftAdapter);
		// rightAdapter and groupAdapter read the same subItems list, so filling it once updates
		// both.
		rightAdapter = new FileItemAdapter(this, subItems, R.layout.files_item_list, true);
		rightList.setAdapter(rightAdapter);
		rightAdapter.notifyDataSetChanged();
		groupList.setAdapter(groupAdapter);
		setQuickList(null, null);
		panelList.setAdapter(panelAdapter);
    	ToggleItemClick toggleItemClick = new ToggleItemClick();
    	LeftItemClick leftItemClick = new LeftItemClick();
    	RightItemClick rightItemClick = new RightItemClick();
    	GroupItemClick groupItemClick = new GroupItemClick();
    	QuickItemClick quickItemClick = new QuickItemClick();
    	PanelItemClick panelItemClick = new PanelItemClick();
		toggleList.setOnItemClickListener(toggleItemClick);
		leftList.setOnItemClickListener(leftItemClick);
		rightList.setOnItemClickListener(rightItemClick);
		groupList.setOnItemClickListener(groupItemClick);
		quickList.setOnItemClickListener(quickItemClick);
		panelList.setOnItemClickListener(panelItemClick);
    	// The main list shows shopList, which the load-more footer grows one page at a time
    	// through messageHandler.
    	mainAdapter = new ShopListAdapter(shopList, this);
    	// 实例化加载更多按钮
    	loadMoreButton = new Button(this);
    	loadMoreButton.setText("点击加载更多");
    	loadMoreButton.setOnClickListener(new OnClickListener() {

    		// The query uses the current window, for example start=1&end=5 on the first tap, and
    		// TaskExecutor runs ShopListRequest with messageHandler as its reply target.
    		// notLoading stays false until a reply arrives, and taps in the meantime only show a
    		// wait toast.
    		@Override
    		public void onClick(View v) {
    			// 判断是否可以加载更多
    			if (canLoadMore && notLoading) {
    				// 更新请求参数
    				requestUrl = Constants.queryShopListUrl 
    						+ "start=" + pageStart + "&end" 
    						+ "=" + pageEnd;
    				// 加载
    				TaskExecutor.execute(new ShopListRequest(messageHandler, requestUrl));  
    				// 设置正在加载状态为true
    				notLoading = false;
    			} else if (!notLoading) {
    					Toast.makeText(FilesListActivity.this, "请稍候...", Toast.LENGTH_LONG).show();
    			}
    		}
    	});
    	// The footer is added before setAdapter and starts hidden. messageHandler shows it after a
    	// full page.
    	mainList.addFooterView(loadMoreButton, null, false);
    	loadMoreButton.setVisibility(View.GONE);
    	mainList.setAdapter(mainAdapter);
    	
    	mainList.setOnItemClickListener(new EmptyItemClick());
    		// Offers move to vault, rename and delete, but only for files; a long press on a
    		// folder consumes the event and shows no menu. Returning true stops the tap listener
    		// from also firing.
    		leftList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
    			 
    			 @Override
    			 public boolean onItemLongClick(AdapterView<?> adapter, View view,
    	                    int position, long id) { 

                     selectedPos = position;
                     final String[] itemLongClickMenuData = {resources.getString(R.string.vault_move),resources.getString(R.string.rename),resources.getString(R.string.delete)};                        
                     if ( ((File) leftAdapter.items.get(selectedPos)
                         .get("file")).isFile()){
                    	 
                     new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setItems(itemLongClickMenuData, new DialogInterface.OnClickListener() {				
     						@Override   
     						public void onClick(DialogInterface dialog, int which) {
     							if (which == 0){
     								// The positive button is labelled cancel and does nothing. The
     								// negative button, labelled OK, performs the move.
     								new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.move_to_vault)).setMessage(resources.getString(R.string.vault_move)).setPositiveButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
     								@Override   
     								public void onClick(DialogInterface dialog, int which) {
     								}
     								}).setNegativeButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
     									@Override   
     									public void onClick(DialogInterface dialog, int which) {
     										// A move copies the file into the vault folder for its
     										// category and deletes the source only after the copy
     										// succeeds. If a file of that name is already there, a
     										// toast stops the move before anything is copied.
     										File file = (File) leftAdapter.items.get(selectedPos).get("file");
     										if(file.isFile()){
     											String type = EPLMUtiles.getFileCategory(file.getName());
            					        		String path = getFilesDir().getPath()+"/"+ type;
            					        		File f = new File(path);
            					        		if(!f.exists()){
            					        			f.mkdirs();
            					        		}
            					        		path = path+"/"+file.getName();
            					        		File fileTarget = new File(path);
            					            	if (fileTarget.exists()) {
            					            		Toast.makeText(getBaseContext(),file.getName()+ resources.getString(R.string.file_exist), Toast.LENGTH_SHORT).show();
            					            	}else
            					            	{
            					            		if(EPLMUtiles.copyFile(file.getAbsolutePath(), fileTarget.getAbsolutePath())){
            					            			if(file.delete()){
            					            				Toast.makeText(getBaseContext(),resources.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
            					            				// The row is removed in place. When it sat above the
            					            				// opened folder in this column, activePosition drops
            					            				// by one, so RowNotifyDataSetChanged still finds
            					            				// that folder.
            					            				leftAdapter.items.remove(selectedPos);
            					            				if (activeSide == 1 && selectedPos < activePosition) {
            					            					activePosition--;
            					            				}
         					                                leftAdapter.notifyDataSetChanged();
            					            			}
            					            		}
            					            	}
     										}
     									}
     								}).show();
     							}else   if (which == 1) {
     								// The field starts with the current name. An empty name, or
     								// one that already exists in the same folder, is refused with
     								// a toast.
     								final EditText editText = new EditText(FilesListActivity.this);
                                    editText.setText(((File) leftAdapter.items.get(selectedPos).get("file")).getName());
     								new AlertDialog.Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.rename)).setIcon(
                                                           android.R.drawable.ic_dialog_info).setView(
                                                           editText).setPositiveButton(resources.getString(R.string.ok),
                                                           new DialogInterface.OnClickListener() {
                                                              public void onClick(DialogInterface dialog,
                                                                     int whichButton) {
                                                                  String name = editText.getText().toString();
                                                                  if (name.equals("")) {
                                                                     Toast.makeText(getApplicationContext(),
                                                                         "名称不能为空！" + name, Toast.LENGTH_LONG).show();
                                                                  } else {
	                                                                  File file = (File) leftAdapter.items.get(selectedPos).get("file");
	                     									          if(file.isFile()){
	                     										          File fileTarget = new File(file.getParent() + "/" + name);
	                         					            	          if (fileTarget.exists()) {
	                         					            		          Toast.makeText(getApplicationContext(), "重名,请重新输入！", Toast.LENGTH_LONG).show();
	                         					            	          }
	                     										          else{
	                     											          // refreshList rebuilds both columns from currentDir
	                     											          // after the rename.
	                     											          file.renameTo(fileTarget);
	                     											          refreshList();
	                     										          }
	                     									          }
                                                                  }
                                                              }
                										}
     									).setNegativeButton(resources.getString(R.string.cancel), null).show();
                                 
                                 
     							}else   if (which == 2) {
     								// Delete is also confirmed on the negative button. Only a file
     								// that delete() really removed is taken out of the list.
     								new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.alert_warning_title)).setMessage(resources.getString(R.string.confirm_delete)).setPositiveButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) 
     								{ }
     								}).setNegativeButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
     									public void onClick(DialogInterface dialog, int which) {
     										File file = (File) leftAdapter.items.get(selectedPos).get("file");
     										if( file.isFile() ){
     											if(file.delete()){
     												leftAdapter.items.remove(selectedPos);
     												if (activeSide == 1 && selectedPos < activePosition) {
     													activePosition--;
     												}
													leftAdapter.notifyDataSetChanged();
     											}
     										}
     									} }).show();
     							}
     							
     						}   
     					   }).show();
     				
                     }
    			 return true;
                }
   		 });
    		
    		// Same menu as in the left column, acting on rightAdapter. activePosition is adjusted
    		// only when this column holds the opened folder, which is activeSide 2.
    		rightList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
       			 
       			 @Override
       			 public boolean onItemLongClick(AdapterView<?> adapter, View view,
       	                    int position, long id) { 

                        selectedPos = position;
                        
                        final String[] itemLongClickMenuData = {resources.getString(R.string.vault_move),resources.getString(R.string.rename),resources.getString(R.string.delete)};                        
                        if ( ((File) rightAdapter.items.get(selectedPos)
                            .get("file")).isFile()){
                       	 
                        new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setItems(itemLongClickMenuData, new DialogInterface.OnClickListener() {				
        						@Override   
        						public void onClick(DialogInterface dialog, int which) {
        							if (which == 0){
        								new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.alert_warning_title)).setMessage(resources.getString(R.string.vault_move)).setPositiveButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
        								@Override   
        								public void onClick(DialogInterface dialog, int which) {
        								}
        								}).setNegativeButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
        									@Override   
        									public void onClick(DialogInterface dialog, int which) {
        										File file = (File) rightAdapter.items.get(selectedPos).get("file");
        										if(file.isFile()){
        											String type = EPLMUtiles.getFileCategory(file.getName());
               					        		String path = getFilesDir().getPath()+"/"+ type;
               					        		File f = new File(path);
               					        		if(!f.exists()){
               					        			f.mkdirs();
               					        		}
               					        		path = path+"/"+file.getName();
               					        		File fileTarget = new File(path);
               					            	if (fileTarget.exists()) {
               					            		Toast.makeText(getBaseContext(), file.getName()+resources.getString(R.string.file_exist), Toast.LENGTH_SHORT).show();
               					            	}else
               					            	{
               					            		if(EPLMUtiles.copyFile(file.getAbsolutePath(), fileTarget.getAbsolutePath())){
            					            			if(file.delete()){
            					            				Toast.makeText(getBaseContext(),resources.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
            					            				rightAdapter.items.remove(selectedPos);
            					            				if (activeSide == 2 && selectedPos < activePosition) {
            					            					activePosition--;
            					            				}
         					                                rightAdapter.notifyDataSetChanged();
            					            			}
            					            		}
               					            	}
        										}
        									}
        								}).show();
        							}else   if (which == 1) {
        								
        								final EditText editText = new EditText(FilesListActivity.this);
                                        editText.setText(((File) rightAdapter.items.get(selectedPos).get("file")).getName());
        								new AlertDialog.Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.rename)).setIcon(
                                                               android.R.drawable.ic_dialog_info).setView(
                                                               editText).setPositiveButton(resources.getString(R.string.ok),
                                                               new DialogInterface.OnClickListener() {
                                                                  public void onClick(DialogInterface dialog,
                                                                         int whichButton) {
                                                                      String name = editText.getText().toString();
                                                                      if (name.equals("")) {
                                                                         Toast.makeText(getApplicationContext(),
                                                                             "名称不能为空！" + name, Toast.LENGTH_LONG).show();
                                                                      } else {
                                                                    	  File file = (File) rightAdapter.items.get(selectedPos).get("file");
                         									              if(file.isFile()){
                         										              File fileTarget = new File(file.getParent() + "/" + name);
                             					            	              if (fileTarget.exists()) {
                             					            		              Toast.makeText(getApplicationContext(), "重名,请重新输入！", Toast.LENGTH_LONG).show();
                             					            	              }
                         										              else{
                         											              file.renameTo(fileTarget);
                         											              refreshList();
                         										              }
                         									              }
                                                                      }
                                                                  }
                    										}
        									).setNegativeButton("取消", null).show();
                                     
                                     
        							}else   if (which == 2) {
        								new Builder(FilesListActivity.this,AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.alert_warning_title)).setMessage(resources.getString(R.string.confirm_delete)).setPositiveButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
   									public void onClick(DialogInterface dialog, int whichButton)
        								{ }
        								}).setNegativeButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
        									public void onClick(DialogInterface dialog, int which) {
        										File file = (File) rightAdapter.items.get(selectedPos).get("file");
        										if( file.isFile() ){
        											if(file.delete()){
        												rightAdapter.items.remove(selectedPos);
        												if (activeSide == 2 && selectedPos < activePosition) {
        													activePosition--;
        												}
   													rightAdapter.notifyDataSetChanged();
        											}
        										}
        									} }).show();
        							}
        							
        						}   
        					   }).show();
        				
                        }
       			 return true;
                   }
      		 });

		// The side panel that holds both columns is shown after every rebuild.
		leftAdapter.notifyDataSetChanged();
		Drawable d = this.getResources().getDrawable(
				R.drawable.select_right);
		sidePanel.setVisibility(View.VISIBLE);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
	}
    
    /**
     * Reserves the camera output as IMG_ plus a yyyyMMdd_HHmmss stamp and .jpg, in
     * rootPath/Camera, which for the img type is DCIM/Camera. An existing file of that name is
     * replaced by a new empty one. If creation fails, only the stack trace is printed; the path is
     * still stored in capturePath and returned.
     */
    private  File createCaptureFile() {
    	Date date = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		this.photoName = "IMG_" + sdf.format(date) + ".jpg";
		
		File dirs = new File(this.rootPath+"/Camera");
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		
		File tmp = new File(rootPath+"/Camera", this.photoName);
		try {
			if (tmp.exists()) {
				tmp.delete();
			}
			tmp.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		capturePath=tmp.getAbsolutePath();
		return tmp;
	}

	/**
	 * 加载目录下的文件到列表
	 * 
	 * @param files 列表数据
	 * @param dir 目录
	 */
	private void loadFiles(List<Map<String, Object>> files, File dir) {

		// Outside search, the list is cleared first. In search mode the results build up, so the
		// recursive calls below add to what is already there.
		if( !fileType.equals("search")){
			files.clear();
		}
		if (dir == null) {
			return;
		}
		// 系统版本高于29且目录位于Android/data、下载另存目录或QQ另存目录时，需通过授权目录访问
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && (dir.getAbsolutePath().contains("Android/data") || dir.getAbsolutePath().contains("Download/other") || dir.getAbsolutePath().contains("Tencent/other")))
		{
			// Above API 29 these folders are opened through the storage helper with request code
			// 11 instead of File.listFiles, and without a stored grant the user is asked for one.
			// Either way the method returns here, so the list stays cleared. For Download/other
			// and Tencent/other the helper is given a fixed folder under Android/data, not dir
			// itself.
			if(StorageAccessHelper.hasUriPermission(this))
			{
				if(dir.getAbsolutePath().contains("Android/data"))
				{
					StorageAccessHelper.getDocumentFile(dir.getAbsolutePath(),this,11);
				}else if(dir.getAbsolutePath().contains("Download/other"))
				{
					StorageAccessHelper.getDocumentFile("/sdcard/Android/data/com.tencent.mm/MicroMsg/Download", this,11);
				}else if(dir.getAbsolutePath().contains("Tencent/other"))
				{
					StorageAccessHelper.getDocumentFile("/sdcard/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", this,11);
				}
			}else
			{
				StorageAccessHelper.requestUriPermission(this,11);
			}

			return;
		}
		
		// listFiles returns null for an unreadable path and an empty array for an empty folder.
		// Both end here, with a toast outside search.
		File[] filelist = dir.listFiles();
		if (filelist == null || filelist.length == 0) {
			if( !fileType.equals("search")){
				Toast.makeText(this, "没有发现文件！No files found!", Toast.LENGTH_SHORT).show();
			};
			return;
		}
		
		// Mode 0 puts folders before files, then orders by name with String.compareTo, which is
		// case-sensitive, so "B" comes before "a". Sorting Arrays.asList sorts filelist itself,
		// because that list is a view of the array.
		if (sortMode == 0) {	
			Collections.sort(Arrays.asList(filelist), new Comparator<File>()  {
		
				@Override
				public int compare(File file1, File file2) {
					if(file1.isDirectory()&&file2.isFile()){
						return -1;
					}else if (file1.isFile()&&file2.isDirectory()){
						return 1;
					}else{
						return file1.getName().compareTo(file2.getName());
					}
							
					
				}
			});
		} else if (sortMode == 1) {
			// Mode 1 is newest first. The long difference is reduced to its sign rather than cast
			// to int, which could overflow. For times 2000 and 1000 it returns -1, putting the
			// 2000 file first.
			Arrays.sort(filelist, new Comparator<File>()  {
	
				@Override
				public int compare(File file1, File file2) {
					long timeDiff = file1.lastModified() - file2.lastModified();
					if (timeDiff > 0) {
						return -1;
					} else if (timeDiff == 0) {
						return 0;
					} else {
						return 1;
					}
				}
	
				public boolean equals(Object obj) {
					
					
					return true;
				}
			});
		} else if (sortMode == 2) {
			// Mode 2 is largest first, compared the same way by length. length() is unspecified
			// for folders, so where folders land among files is not defined.
			Collections.sort(Arrays.asList(filelist), new Comparator<File>()  {
				@Override
				public int compare(File file1, File file2) {
					long sizeDiff = file1.length() - file2.length();
					if (sizeDiff > 0) {
						return -1;
					} else if (sizeDiff == 0) {
						return 0;
					} else {
						return 1;
					}
				}
				public boolean equals(Object obj) {
					return true;
				}
			});
		} 
		
		// i is declared outside the loop so the catch block can name the entry that failed.
		int i = 0;
		try {
			int bEncrypt = 0;
			SharedPreferences prefs= appContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
			// This local bEncrypt hides the field and holds the "STR_SHOW_ADD_PASSWORD_LOG"
			// setting. Only when it is above zero is each file checked with isEncryptFile to pick
			// a locked icon, and a check that throws marks the file as encrypted.
			bEncrypt = prefs.getInt("STR_SHOW_ADD_PASSWORD_LOG", 0);
			for (i = 0; i < filelist.length; i++) {
				Map<String, Object> fileMap = new HashMap<String, Object>();
				File file = filelist[i];
				String fileName = file.getName();
				
				String filePath = dir.getAbsolutePath();
				// In these root folders, only entries whose names contain one of the listed words
				// are shown, for example a folder named QQfile_recv; all others are skipped. The
				// test is a substring match, so a name such as "others" also passes the "other"
				// check.
				if(filePath.equals("/sdcard/Tencent/MicroMsg") || filePath.equals("/sdcard/Download") || filePath.equals("/sdcard/Tencent")){
					if(fileName.indexOf("Download") >= 0 || fileName.indexOf("WeiXin") >= 0 || fileName.indexOf("download") >= 0 || fileName.indexOf("weixin") >= 0 
							|| fileName.indexOf("QQ_Images") >= 0 || fileName.indexOf("QQfile_recv") >= 0 || fileName.indexOf("WeiXinFile_recv") >= 0 || fileName.indexOf("other") >= 0){
					}else{
						continue;
					}
				}else if(filePath.equals("/sdcard/Android/data/com.tencent.mm/MicroMsg")){
					if(fileName.indexOf("Download") >= 0 || fileName.indexOf("Weixin") >= 0 || fileName.indexOf("wxacache") >= 0 ){

					}else{
						continue;
					}
				}else if(filePath.equals("/sdcard/Tencent/WeixinWork")){
					if(fileName.indexOf("filecache") >= 0 || fileName.indexOf("imagecache") >= 0){
					}else{
						continue;
					}
				}else if(filePath.equals("/sdcard/Android/data/com.tencent.mobileqq/Tencent")){
					if(fileName.indexOf("QQfile_recv") >= 0|| fileName.indexOf("MobileQQ") >= 0){
					}else{
						continue;
					}
				}
				// 去掉隐藏文件
				if (!fileName.substring(0, 1).equals(".")) {
					String dirPath = dir.getPath();
					// 保险箱根目录下只列出分类文件夹
					if (!fileType.equals("strongbox") || !dirPath.equals(getFilesDir().getPath())
							|| !file.isFile() && (fileName.equals("Music") || fileName.equals("Video") || fileName.equals("Picture") || fileName.equals("Cad") || fileName.equals("Doc") || fileName.equals("Zip"))) {
						boolean mapContains = false;
						if (file.isFile()) {
							
							// A file that does not contain the keyword is skipped only in search
							// mode, and only once a keyword has been typed.
							if (fileType.equals("search")&& searchKeyword!=null && fileName.indexOf(searchKeyword)<0) {
								continue;
							}else{
								// The extension runs from the last dot and keeps it, so
								// report.final.pdf gives ".pdf". A name with no dot gets no icon
								// here and is judged by the check after this branch.
								int position = fileName.lastIndexOf(".");
								if (position == -1) {
									mapContains = false;
								} else {
									String extension = fileName.substring(position);
									if (extension == null) {
										mapContains = false;
									} else {
										mapContains = true;
										boolean isEncryptFile = false;
										if(bEncrypt>0){
											try{
												isEncryptFile = EPLMUtiles.isEncryptFile(file.getAbsolutePath());
												
											}catch(Exception ex1){
												isEncryptFile = true;
											}
									
										}
										// With the "all" filter, the icon depends on the
										// extension's group. Documents get a per-extension icon,
										// images and videos store their own path as "img", and
										// sounds and everything else get a fixed icon. Each has a
										// locked variant for encrypted files.
										if(fileFilter=="all"){
											if(Constants.docTypes.contains(extension)){
												if(extension.equals(".doc")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_docen);}else{
													fileMap.put("img", R.drawable.icon_doc);}
												}else if(extension.equals(".docx")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_docxen);}else{
													fileMap.put("img", R.drawable.icon_docx);}
												}else if(extension.equals(".xls")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_xlsen);}else{
													fileMap.put("img", R.drawable.icon_xls);}
												}else if(extension.equals(".xlsx")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_xlsxen);}else{
													fileMap.put("img", R.drawable.icon_xlsx);}
												}else if(extension.equals(".ppt")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_ppten);}else{
													fileMap.put("img", R.drawable.icon_ppt);}
												}else if(extension.equals(".pptx")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_pptxen);}else{
													fileMap.put("img", R.drawable.icon_pptx);}
												}else if(extension.equals(".pdf")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_pdfen);}else{
													fileMap.put("img", R.drawable.icon_pdf);}
												}else if(extension.equals(".dwg")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_dwgen);}else{
													fileMap.put("img", R.drawable.icon_dwg);}
												}else if(extension.equals(".zip")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_zipen);}else{
													fileMap.put("img", R.drawable.icon_zip);}
												}else if(extension.equals(".rar")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_raren);}else{
													fileMap.put("img", R.drawable.icon_rar);}
												}else if(extension.equals(".psd")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_photoshopen);}else{
													fileMap.put("img", R.drawable.icon_photoshop);}
												}else if(extension.equals(".sldasm")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_solidworks_assemblyen);}else{
													fileMap.put("img", R.drawable.icon_solidworks_assembly);}
													
												}else if(extension.equals(".slddrw")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_solidworks_drawingen);}else{
													fileMap.put("img", R.drawable.icon_solidworks_drawing);}
												}else if(extension.equals(".sldprt")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_solidworks_partsen);}else{
													fileMap.put("img", R.drawable.icon_solidworks_parts);}
												}else if(extension.equals(".sagejpg")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_pictures_en);}else{
													fileMap.put("img", R.drawable.icon_sagejpg);}
												}else if(extension.equals(".sagemp4")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_videos_en);}else{
													fileMap.put("img", R.drawable.icon_videos);}
												}else if(extension.equals(".apk")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_android_en);}else{
													fileMap.put("img", R.drawable.icon_android);}
												}else if(extension.equals(".txt")){
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_txten);}else{
													fileMap.put("img", R.drawable.icon_txt);}
												}else{
													if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_docs_en);}else{
													fileMap.put("img", Constants.icons[1]);}
												}
											} else if (Constants.imageTypes.contains(extension)) {
												if(isEncryptFile)
												{fileMap.put("img", R.drawable.icon_download_en);}else{
													try {
														// 获得源图片
														fileMap.put("img", file.getAbsolutePath());
													}catch (Exception ex) {
														fileMap.put("img", Constants.icons[2]);
													}
												}											
											} else if (Constants.movTypes.contains(extension)) {
												if(isEncryptFile)
												{fileMap.put("img", R.drawable.icon_videos_en);}else{try {
													// 获得视频源文件
													fileMap.put("img", file.getAbsolutePath());
												}catch (Exception ex) {
													fileMap.put("img", Constants.icons[3]);
												}
												 	}
											} else if (Constants.soundTypes.contains(extension)) {
												if(isEncryptFile)
												{fileMap.put("img", R.drawable.icon_music_en);}	else{
													fileMap.put("img", Constants.icons[4]);	
												}
												
												 	
											} else {
												if(isEncryptFile)
													{fileMap.put("img", R.drawable.icon_default_en);}
												else{
													fileMap.put("img", Constants.icons[5]);	
												}
												 	
											}
										}else{
											// With a typed filter, a file is dropped when its
											// extension is not found in the filter string.
											// contains is a substring test on that string.
											if (!fileFilter.contains(extension)) {
												mapContains = false;
											}else{
												// Encrypted matches get the locked icon for the
												// filter's group. Unencrypted images and videos
												// store their own path, and everything else uses
												// defaultIcon.
												if(isEncryptFile){
													if(fileFilter.equals(Constants.docTypes)){
														fileMap.put("img", R.drawable.icon_docs_en);
													}else if(fileFilter.equals(Constants.imageTypes)){
														fileMap.put("img", R.drawable.icon_download_en);
													}else if(fileFilter.equals(Constants.movTypes)){
														fileMap.put("img", R.drawable.icon_videos_en);
													}else if(fileFilter.equals(Constants.soundTypes)){
														fileMap.put("img", R.drawable.icon_music_en);
													}else{
														fileMap.put("img", R.drawable.icon_default_en);
													}
												}else{
													if(fileFilter.equals(Constants.imageTypes)){
														
														try {
															// 获得源图片
															fileMap.put("img", file.getAbsolutePath());
														}catch (Exception ex) {
															fileMap.put("img", defaultIcon);
														}
													}else if(fileFilter.equals(Constants.movTypes)){
														try {
														// 获得视频源文件
														fileMap.put("img", file.getAbsolutePath());
														}catch (Exception ex){
															fileMap.put("img", defaultIcon);
														}
													}else{
														fileMap.put("img", defaultIcon);
													}
												}
											}
										}
									}
								}
							}
							
						} else {
							// Outside search, folders are always listed. In search, a folder is
							// listed only when its name contains the keyword, and a non-empty
							// folder is searched recursively, with its matches added to topItems.
							if (filelist[i].isDirectory()) {
								if (fileType.equals("search") && searchKeyword!=null) {
									if (fileName.indexOf(searchKeyword)>=0) {
										mapContains = true;
										fileMap.put("img", Constants.icons[0]);
									}  
									// 递归搜索非空子目录
									if(file != null){
										File[] subfilelist = file.listFiles();
										if (subfilelist != null
												&& subfilelist.length > 0) {
											loadFiles(topItems, file);
										} 
									}
								}else{
									mapContains = true;
									fileMap.put("img", Constants.icons[0]);
								}
								
							}
						}
						// An entry with no icon is kept only when its path is relative and it is
						// not hidden. Children of an absolute dir are absolute, so such entries
						// are usually dropped.
						if (!mapContains) {
							if (!filelist[i].isAbsolute() && !filelist[i].isHidden()) {
								fileMap.put("img", Constants.icons[4]);
								mapContains = true;
							}
						}
						// 不支持格式不添加
						if (mapContains) {
							String fileAbsPath = filelist[i].getAbsolutePath();
							
							// A few known folders are shown under another label and open another
							// folder. For example, the private MobileQQ folder is shown as
							// QQ_Images and opens /sdcard/Tencent/QQ_Images.
							if(fileAbsPath.equals("/sdcard/Android/data/com.tencent.mobileqq/Tencent/MobileQQ")){
								fileMap.put("txt", "QQ_Images");
								fileMap.put("file", new File("/sdcard/Tencent/QQ_Images"));
								files.add(fileMap);
							}else if(fileAbsPath.equals("/sdcard/Android/data/com.tencent.mm/MicroMsg/Weixin")){
								fileMap.put("txt", "微信保存文件");
								fileMap.put("file", new File("/sdcard/Download/WeiXin"));
								files.add(fileMap);
							}else if(fileAbsPath.equals("/sdcard/Android/data/com.tencent.mm/MicroMsg/wxacache") || fileAbsPath.equals("/sdcard/Download/download")){
							
								fileMap.put("txt", "微信图片");
								fileMap.put("file", new File("/sdcard/Pictures/Weixin"));
								files.add(fileMap);
							}else if(fileAbsPath.equals("/sdcard/Tencent/WeixinWork/imagecache")){
								fileMap.put("txt", "企业微信图片");
								fileMap.put("file", new File("/sdcard/DCIM/WeixinWork"));
								files.add(fileMap);
							}else{
								fileMap.put("txt", filelist[i].getName());
								fileMap.put("file", filelist[i]);
								files.add(fileMap);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// An exception stops the rest of the listing. Entries added before it stay in the
			// list.
			ex.printStackTrace();
			Log.e("FilesListActivity",
					"文件检索失败:[" + filelist[i].getName() + "]" + ex.toString());
		}
	}

    /**
     * Handles a tapped file. It records the path, makes sure the cache subfolders and the share
     * folder exist, and builds decryptedPath from the cache folder and the file name with "sage"
     * removed, so photo.sagejpg is viewed as photo.jpg. Encrypted files get a five-item menu that
     * sets bEncrypt and calls openFileManage; other files get the FileActionListener menu.
     */
    private void openFile(final File file)
    {  
    	prefs= appContext.getSharedPreferences("fileInfo",Context.MODE_PRIVATE);
    	//保存最近打开的文件路径
        prefsEditor = prefs.edit();  
        prefsEditor.putString("filePath", file.getAbsolutePath());      
        prefsEditor.commit();
        File filepath = new File(EPLMUtiles.getCachePath(appContext));
        if (!filepath.exists()) {
        	filepath.mkdir();
		}
        filepath = new File(EPLMUtiles.getCachePath(appContext) + "/image/");
        if (!filepath.exists()) {
        	filepath.mkdir();
		}
        filepath = new File(EPLMUtiles.getCachePath(appContext) + "/html/");
        if (!filepath.exists()) {
        	filepath.mkdir();
		}
        filepath = new File(jiami_dirPath);
        if (!filepath.exists()) {
        	filepath.mkdir();
		}
        String filename = file.getName();//文件名
        String fileExt = filename.substring(filename.lastIndexOf(".") + 1);//得到文件后缀名
        if(filename.indexOf(".sagejpg")>=0 || filename.indexOf(".sagemp4")>=0){
        	filename = filename.replace("sage", "");
		}
        final String decryptedPath = EPLMUtiles.getCachePath(appContext) + "/" + filename;
		// openedFile is set before the menu appears, so in view mode openEncryptMessge opens this
		// decrypted copy.
		openedFile = new File(decryptedPath);
        if(EPLMUtiles.isEncryptFile(file.getAbsolutePath())){
        	//这是弹出的对话框
        	final String[] itemMenuData = {resources.getString(R.string.decrypt_read), resources.getString(R.string.decrypt), "个人加密阅读","个人解密",resources.getString(R.string.share_decrypt)};
        	new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).setItems(itemMenuData, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Items 0 and 2 view (mode 2), and items 1 and 3 decrypt (mode 0). Items 0 and
					// 1 load the secondary key and check verifyLicenseKey; items 2 and 3 load the
					// key id and check verifyLicense. A failed check stops with a toast before any
					// file work, and success is cleared before each run.
					if(which == 0 || which == 2){
						bEncrypt =2;
						if(which == 2){	
							EPLMUtiles.loadKeyId(appContext);
							if(!EPLMUtiles.verifyLicense(FilesListActivity.this, bEncrypt)){
								Toast.makeText(appContext, appContext.getString(R.string.verify_lincese_fail)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
								return ;
							}
						}else{
							EPLMUtiles.loadSecondaryKey(appContext);
							if(!EPLMUtiles.verifyLicenseKey(FilesListActivity.this, bEncrypt)){
								Toast.makeText(appContext, appContext.getString(R.string.verify_lincese_fail)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
								return ;
							}
						}
						success=false;
						openFileManage(file, decryptedPath);
					}else if(which == 1 || which == 3){
						bEncrypt = 0;
						prefs= getSharedPreferences("userInfo",Context.MODE_PRIVATE);
						if(which == 3){
							EPLMUtiles.loadKeyId(appContext);
							if(!EPLMUtiles.verifyLicense(FilesListActivity.this, bEncrypt)){
								Toast.makeText(appContext, appContext.getString(R.string.verify_lincese_fail)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
								return ;
							}
						}else{
							EPLMUtiles.loadSecondaryKey(appContext);
							if(!EPLMUtiles.verifyLicenseKey(FilesListActivity.this, bEncrypt)){
								Toast.makeText(appContext, appContext.getString(R.string.verify_lincese_fail)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
								return ;
							}
						}
						success=false;
						openFileManage(file, decryptedPath);
					}else if(which == 4){					
						Intent share = new Intent(android.content.Intent.ACTION_SEND);
						Uri shareUri = null;
						// Media is shared as a copy whose extension is replaced, so photo.jpg goes
						// out as photo.sagejpg and an mp4 gets .sagemp4.
						if(file.getName().indexOf(".jpg")>=0 || file.getName().indexOf(".png")>=0 || file.getName().indexOf(".bmp")>=0 || file.getName().indexOf(".gif")>=0 || file.getName().indexOf(".mp4")>=0){
							// 复制为sage后缀的文件再分享
							String ext = ".sagejpg";
							if(file.getName().indexOf(".mp4")>=0){
								ext = ".sagemp4";
							}

							// The copy is named after the file without its extension, inside
							// jiami_dirPath, for example jiami_dirPath/photo.sagejpg.
							String path = jiami_dirPath + EPLMUtiles.removeExtension(file.getName()) + ext;
							File destFile = new File(path);
							EPLMUtiles.copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
								shareUri = FileProvider.getUriForFile(getApplicationContext(), "com.ZENVONOR.JIAMI360.fileprovider", destFile);
								
							}else{
								shareUri = Uri.fromFile(destFile);
							}
							
						}else{
							// Other files are shared as they are through FileProvider above API
							// 23. Older versions export a copy to the hidden .JIAMI360 folder and
							// fall back to the original file if the export fails.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
								
								shareUri = FileProvider.getUriForFile(getApplicationContext(), "com.ZENVONOR.JIAMI360.fileprovider", file);
								
							}else{
								
								File shareDir = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
	
								if(!shareDir.exists()){
									shareDir.mkdirs();
								}
								File destFile = new File(shareDir.getPath() + "/" + file.getName());
							if (EPLMUtiles.exportCopy(file, destFile)) {
									shareUri = Uri.fromFile(destFile);
							}else{								
								shareUri = Uri.fromFile(file);
							}
							}
						}
						share.putExtra(Intent.EXTRA_STREAM, shareUri);
						share.setType("*/*");//此处可发送多种文件
						startActivity(Intent.createChooser(share, "360加密安全分享"));						
					}
				}
			}).show();
		}else{
			// The QbSdk support check starts now, so fileSupported may already be set when an
			// action from the menu opens the file.
			checkFileSupport(file.getAbsolutePath());
			//这是弹出的对话框
			final String[] itemMenuData = {resources.getString(R.string.view), resources.getString(R.string.copy), resources.getString(R.string.encrypt), resources.getString(R.string.encrypt_read), resources.getString(R.string.read_share_encrypt), resources.getString(R.string.share_encrypt)};
			new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).setItems(itemMenuData, new FileActionListener( this, file, decryptedPath)).show();
		}
    }
	

	
	/**
	 * In strongbox mode a file is not opened: it goes back to the caller with result code 9 and
	 * the extras filename and localFilename. A folder fills the left column, and activeSide 2
	 * makes RowNotifyDataSetChanged reload the left list from it.
	 */
	private class RightItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			File file = (File) rightAdapter.items.get(position).get("file");
			if(file.isFile()){	
				
			
				if(fileType.equals("strongbox")){
					Intent intent = new Intent();				
					intent.putExtra("filename", file.getName());
			    	intent.putExtra("localFilename", file.getPath());
			    	setResult(9 , intent);
					finish();
				}else{
					openFile(file);
				}
			}else{			
				
				activeSide = 2;
				activePosition = position;
				loadFiles(topItems, file);
				leftAdapter.notifyDataSetChanged();
				rightAdapter.setSelectedPosition(position);
				rightAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A file opens through openFile. A folder fills the right column and is remembered as
	 * activeSide 1 at this row.
	 */
	private class LeftItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			File file = (File) leftAdapter.items.get(position).get("file");
			if(file.isFile()){
				openFile(file);
			}else{
				activeSide = 1;
				activePosition = position;
				loadFiles(subItems, file);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Fills the quick list with the extension group Constants.files[position] and the entries of
	 * currentDir, then highlights the tapped row.
	 */
	private class GroupItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			setQuickList(Constants.files[position], currentDir.listFiles());
			groupAdapter.setSelectedPosition(position);
			groupAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Records the choice, clears the group highlight and closes the bottom panel.
	 */
	private class QuickItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			quickAdapter.setSelectedPosition(position);
			
			Drawable d = FilesListActivity.this.getResources().getDrawable(
					R.drawable.select_right);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			
			groupAdapter.clearSelection();
			bottomPanel.setVisibility(View.GONE);
			bottomShown = false;
		}
	}
	/**
	 * Records the choice and closes the panel list.
	 */
	private class PanelItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			panelAdapter.setSelectedPosition(position);
			
			Drawable d = FilesListActivity.this.getResources().getDrawable(
					R.drawable.select_right);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			
			panelList.setVisibility(View.GONE);
			panelShown = false;
		}
	}
	
	/**
	 * Records the chosen category and closes the toggle list.
	 */
	private class ToggleItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			toggleAdapter.setSelectedPosition(position);
			toggleIcon.setImageResource(R.drawable.select_bottom);
			toggleList.setVisibility(View.GONE);
			toggleShown = false;
		}
	}

	/**
	 * Rows of the shop list do nothing when tapped.
	 */
	private class EmptyItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	}
	
	/**
	 * Back finishes the activity. The toggle title opens or closes the category list, and any
	 * other id closes it.
	 */
	private class ToolbarClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				finish();
			} 
			if (id == R.id.toggle_title) {
				if (!toggleShown) {	
					toggleIcon.setImageResource(R.drawable.select_top);
					toggleList.setVisibility(View.VISIBLE);
					toggleAdapter.notifyDataSetChanged();
					toggleShown = true;
				} else {
					toggleIcon.setImageResource(R.drawable.select_bottom);
					toggleList.setVisibility(View.GONE);
					toggleShown = false;
				}
			}else{
				toggleIcon.setImageResource(R.drawable.select_bottom);
				toggleList.setVisibility(View.GONE);
				toggleShown = false;
			}
		}
	}
	/**
	 * Makes a new quick-list adapter on every call. refreshList passes nulls, and GroupItemClick
	 * passes an extension group and a folder listing.
	 */
	private void setQuickList(String[] exts, File[] list) {

		quickAdapter = new GroupListAdapter(this, exts, list,
				R.layout.list_item_group);
		quickList.setAdapter(quickAdapter);
		quickAdapter.notifyDataSetChanged();
	}

	String getMimeType(File f) {
		
		String fName = f.getName();
		int typeIdx = fName.lastIndexOf(".");
		if (typeIdx < 0) {
			return "*/*";
		}
		
        /* 获取扩展名 */
        String end=fName.substring(typeIdx,fName.length()).toLowerCase();
        if(end==""){
        	return "*/*";
        }
        /* 获取mime类型 */
        String type = "*/*";                 
        for(int i=0;i<MimeTypes.MIME_TABLE.length;i++){
            if(end.equals(MimeTypes.MIME_TABLE[i][0])){
            	type = MimeTypes.MIME_TABLE[i][1];
            }
        }
        
        return type;
	}
	
	/**
	 * Asks QbSdk.canOpenFile and gets the answer in a callback. The callback only ever sets
	 * fileSupported to true; openEncryptMessge resets it after reading. An unsupported file is
	 * only logged.
	 */
	private void checkFileSupport(final String path) {
		QbSdk.canOpenFile(this, path, new ValueCallback<Boolean>() {

			@Override
			public void onReceiveValue(Boolean val) {
				if (val) {
					fileSupported = true;
				}else{
					Log.d("test", "unsupported file" + ":" + path);
				}
			}
		});

	}
	
}
