/*
 * Runs the vault screen: a looping header video, two header buttons, and an arc menu whose items
 * first check sign-in and the isLaContext/laContext preferences. Past those checks, the items
 * launch the camera, video recorder, sound recorder, note editor, vault listing or a WeChat share.
 * For captures, the click handler stores the output path in capturedFilePath and starts an
 * activity for result with code 0, 1 or 2. onActivityResult reads that same field, or the returned
 * URI for audio, and copyFile moves the file into Picture, Video or Music under storageDir.
 * onCreateView must run first, because it sets context and points storageDir at the app's files
 * directory.
 */
package com.ZENVONOR.JIAMI360.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.AppConfig;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.capricorn.ArcMenu;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.velreren.njsizhi.FilesListActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import core.framework.license.ServiceState;
import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;
import fingerprint.com.fingerprintrecognition.WriteTxt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VaultFragment extends com.braneza.BeeFramework.fragment.BaseFragment
        implements BusinessResponse, OnClickListener {
    protected Context context;
    /**
     * Eleven drawables give one arc menu item each, and the click handler switches on the index.
     * The even positions 0 to 10 carry actions; every nav_line sits at an odd position and does
     * nothing after the shared sign-in and permission checks. Inserting or removing an entry
     * shifts every later case.
     */
    private static final int[] menuIconIds = new int[]{R.drawable.vault, R.drawable.nav_line,
            R.drawable.camera, R.drawable.nav_line, R.drawable.record, R.drawable.nav_line,
            R.drawable.notes, R.drawable.nav_line, R.drawable.share, R.drawable.nav_line,
            R.drawable.pn};

    private ImageView indexButton;
    private ImageView profileButton;

    /**
     * Created and registered only when the share item is clicked and AppConfig.getPushSecret
     * returns non-null; until then it stays null.
     */
    private IWXAPI wxApi = null;
    /**
     * Holds the share thumbnail decoded by the share case; it is decoded again on every share
     * click.
     */
    Bitmap thumbnail;

    /**
     * Content or file URI handed to the camera as EXTRA_OUTPUT. The catch fallbacks reuse whatever
     * value it holds at that moment.
     */
    private Uri captureUri;
    /**
     * Name of the last photo built by createImageFile: IMG_ plus a yyyyMMdd_HHmmss timestamp and
     * .jpg.
     */
    private String photoFileName;
    /**
     * Absolute path the camera or video recorder was told to write to. It is set before
     * startActivityForResult and read back in onActivityResult for request codes 0 and 1 and on
     * cancel, so both sides rely on this one field between launch and result.
     */
    private String capturedFilePath;

    /**
     * Root of the vault folders; it must end in a separator because Picture/, Video/ and Music/
     * are appended to it directly. onCreateView replaces this literal with getFilesDir() plus a
     * slash.
     */
    public String storageDir = "/data/data/com.ZENVONOR.JIAMI360/files/";

    /**
     * Rebuilt on each requestAppPermissions call, holding only those entries of
     * requiredPermissions not yet granted.
     */
    private List<String> pendingPermissions;
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Handles the three capture results. A cancel, whatever the request code, deletes the file at
     * capturedFilePath. Otherwise code 0 moves a photo into Picture/, code 1 a video into Video/
     * and code 2 a recording into Music/, each through copyFile, and a toast reports the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {//如果不保存，删除已拍摄的文件
            // A null capturedFilePath makes new File throw; the empty catch absorbs that along
            // with any delete error.
            try {
                File file = new File(capturedFilePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
            ;
        } else {
            String savePath;
            String picPathString;

            switch (requestCode) {
                case 0: //拍摄照片
                    boolean copyStatus;
                    savePath = storageDir + "Picture/";
                    final File file = new File(capturedFilePath); //原始路径
                    picPathString = EPLMUtiles.getCachePath(context) + "/" + file.getName();//缓存地址
                    final SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    // When verifyLicenseKey returns true, the photo is moved as taken. Otherwise
                    // encryptFileWithKey must succeed on the cached file before it is moved, and a
                    // failed encryption leaves the file unmoved in the external cache.
                    if (EPLMUtiles.verifyLicenseKey(getActivity(), 1)) {
                        copyStatus = copyFile(capturedFilePath, savePath);
                        if (copyStatus) {
                            Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "拍照异常！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (EPLMUtiles.encryptFileWithKey(capturedFilePath, getActivity())) {
                            copyStatus = copyFile(capturedFilePath, savePath);
                            if (copyStatus) {
                                Toast.makeText(getActivity(), "拍照加密成功,已保存到保险箱！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "拍照加密异常！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "拍照加密异常！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1: //录像
                    savePath = storageDir + "Video/";
                    // The recorder wrote straight to capturedFilePath, as set by the video launch,
                    // so that file is moved with no encryption step.
                    boolean status = copyFile(capturedFilePath, savePath);
                    if (status) {
                        Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "录像异常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: //录音
                    try {
                        // The recorder gives back a URI in the result Intent rather than a path
                        // this class chose; for a file URI its path is used as it stands.
                        Uri audioUri = data.getData();
                        String audioPath = audioUri.getPath();
                        // A content URI's path names no file: the recording is read through the
                        // resolver into the external cache under its display name, and moved on
                        // from there like a file the recorder wrote.
                        if (ContentResolver.SCHEME_CONTENT.equals(audioUri.getScheme())) {
                            try (Cursor cursor = getActivity().getContentResolver().query(audioUri,
                                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                                cursor.moveToFirst();
                                // getName keeps only the last part of the display name, so a name
                                // such as a/b/rec.amr lands as rec.amr directly in the external
                                // cache.
                                audioPath = getActivity().getExternalCacheDir().getPath() + "/" + new File(cursor.getString(0)).getName();
                            }
                            try (InputStream in = getActivity().getContentResolver().openInputStream(audioUri);
                                 FileOutputStream out = new FileOutputStream(audioPath)) {
                                // The stream is copied in 1 KB chunks until read returns a value
                                // not above zero.
                                byte[] buffer = new byte[1024];
                                int readLen;
                                while ((readLen = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, readLen);
                                }
                            }
                        }
                        // A path that resolves into the app's own data directory is refused before
                        // copyFile, because copyFile deletes its source after copying. Files
                        // outside that directory, such as the external cache copy above, go on to
                        // be moved.
                        if (isInAppDataDir(audioPath)) {
                            Toast.makeText(getActivity(), "录音异常！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Music/ is appended to storageDir, so the recording ends up as
                        // storageDir/Music/ followed by its file name.
                        boolean audioStatus = copyFile(audioPath, storageDir + "Music/");
                        if (audioStatus) {
                            Toast.makeText(getActivity(), "已保存到保险箱！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "录音异常！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any failure here, including a null result Intent or URI, is reported by
                        // the error toast.
                        Toast.makeText(getActivity(), "录音异常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The index button opens B0_IndexActivity. The profile button opens E0_ProfileActivity with a
     * slide-in-from-right transition. Other view ids fall through with no action.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index:
                Intent indexActivity = new Intent(getActivity(), B0_IndexActivity.class);
                startActivity(indexActivity);
                break;
            case R.id.profile:
                Intent profileActivity = new Intent(getActivity(), E0_ProfileActivity.class);
                startActivity(profileActivity);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
        }
    }


    /**
     * Inflates the vault layout, starts the header video, sets context and storageDir, and sends
     * the search broadcasts. It then wires the two header buttons, asks for missing permissions
     * and builds the arc menu. The click and result handlers read context and storageDir, so they
     * only work after this has run.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_vault, null);

        // Any exception in the video setup is swallowed here, so a failed playback does not stop
        // the rest of the view setup.
        try {
            // 循环播放顶部视频---------------------------

            final VideoView videoView = view.findViewById(R.id.commercial);
            // The raw resource is addressed through an android.resource URI built from the package
            // name and the resource id.
            final String videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.vault).toString();
            videoView.setVideoPath(videoUri);
            videoView.start();

            // Once the video is prepared, playback starts with looping on; the completion listener
            // below resets the path and starts it again as a second way to keep it running.
            videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                        mp.setLooping(true);
                    } catch (Exception e) {
                    }
                }
            });
            videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        videoView.setVideoPath(videoUri);
                        videoView.start();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }

        //得到上下文，存储主目录
        context = getActivity();
        // Replaces the hard-coded field default with the real files directory plus a trailing
        // slash, which copyFile's path joining needs.
        storageDir = getActivity().getFilesDir() + "/";

        //开启搜索
        if (ServiceState.searchState != 7) {
            // Unless searchState is 7, the stop broadcast is sent and the state set to 8, then
            // addstart is sent and the state set to 2. After this block the state is either 7 or
            // 2. enterVault and the menu click handler repeat the same sequence.
            Intent intentRestart = new Intent("SearchActivity.handler.stop");
            getActivity().sendBroadcast(intentRestart);
            ServiceState.searchState = 8;

            Intent intentStart = new Intent("SearchActivity.handler.addstart");
            getActivity().sendBroadcast(intentStart);
            ServiceState.searchState = 2;
        }

        //获取上方页标题按钮
        indexButton = view.findViewById(R.id.index);
        indexButton.setOnClickListener(this);
        profileButton = view.findViewById(R.id.profile);
        profileButton.setOnClickListener(this);

        // Permissions are requested before the menu is built, but the request does not block:
        // setupMenu runs whatever the user answers.
        ArcMenu arcMenu = view.findViewById(R.id.ArcMenu_conment);
        requestAppPermissions();
        setupMenu(arcMenu, menuIconIds);
        return view;
    }

    //从Menu点击进入保险箱
    private void enterVault() {
        // An empty or missing uid opens sign-in. With isLaContext true and laContext false, the
        // fingerprint screen opens. In every other case the search broadcasts are sent and
        // FilesListActivity starts with type strongbox. The two branches reaching that listing do
        // the same steps.
        SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if (userInfo.getString("uid", "").equals("")) {
            Intent intent = new Intent(getActivity(), A0_SigninActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(2130772001,
                    2130772002);
        } else {
            if (userInfo.getBoolean("isLaContext", false)) {
                if (!(userInfo.getBoolean("laContext", false))) {
                    Intent intent = new Intent(getActivity(), FingerprintMainActivity.class);
                    startActivity(intent);
                } else {
                    // A failure in the broadcasts is swallowed, so the vault listing still opens.
                    try {
                        if (ServiceState.searchState != 7) {
                            Intent intentRestart = new Intent("SearchActivity.handler.stop");
                            getActivity().sendBroadcast(intentRestart);
                            ServiceState.searchState = 8;

                            Intent intentStart = new Intent("SearchActivity.handler.addstart");
                            getActivity().sendBroadcast(intentStart);
                            ServiceState.searchState = 2;
                        }
                    } catch (Exception e) {
                    }

                    Intent intent = new Intent(getActivity(), FilesListActivity.class);
                    intent.putExtra("type", "strongbox");
                    startActivity(intent);
                }
            } else {
                try {
                    if (ServiceState.searchState != 7) {
                        Intent intentRestart = new Intent("SearchActivity.handler.stop");
                        getActivity().sendBroadcast(intentRestart);
                        ServiceState.searchState = 8;

                        Intent intentStart = new Intent("SearchActivity.handler.addstart");
                        getActivity().sendBroadcast(intentStart);
                        ServiceState.searchState = 2;
                    }
                } catch (Exception e) {
                }

                Intent intent = new Intent(getActivity(), FilesListActivity.class);
                intent.putExtra("type", "strongbox");
                startActivity(intent);
            }
        }
    }


    //创建照片文件
    private File createImageFile() {
        // Builds IMG_ plus a second-resolution timestamp and .jpg in the external cache, replacing
        // any cached file of the same name. It records the file's absolute path in
        // capturedFilePath for onActivityResult.
        photoFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        String filePath = getActivity().getExternalCacheDir().getPath();
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(filePath, photoFileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            // An IOException from createNewFile is only printed; the method still sets
            // capturedFilePath and returns the File.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        capturedFilePath = file.getAbsolutePath();
        return file;
    }

    // 权限申请
    public void requestAppPermissions() {
        //依次检查所有权限申请，将未允许的加入列表
        pendingPermissions = new ArrayList<String>();
        // Each of the three required permissions is checked, and only the ungranted ones are
        // requested together under request code 0. When all are granted, no request is made.
        for (String permission : requiredPermissions) {
            if (PermissionChecker.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(permission);
            }
        }

        //对未被允许的权限进行申请
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), pendingPermissions.toArray(new String[pendingPermissions.size()]), 0);
        }
    }

    // 初始化arcMenu
    private void setupMenu(ArcMenu arcMenu, int[] itemDrawables) {
        // One ImageView per drawable is added to the arc menu. position is copied into a final
        // local so each anonymous listener keeps its own index.
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(itemDrawables[i]);
            final int position = i;

            arcMenu.addItem(item, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //得到Arcmenu项
                    Intent intent;
                    // Every click first checks the userInfo preferences. An empty uid leads to
                    // sign-in, and isLaContext true with laContext false leads to the fingerprint
                    // screen; neither case reaches the switch.
                    SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    if (userInfo.getString("uid", "").equals("")) {
                        intent = new Intent(getActivity(), A0_SigninActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(2130772001,
                                2130772002);
                    } else if (userInfo.getBoolean("isLaContext", false)
                            && !(userInfo.getBoolean("laContext", false))) {
                        intent = new Intent(getActivity(), FingerprintMainActivity.class);
                        startActivity(intent);
                    } else {

                        try {
                            // READ_EXTERNAL_STORAGE and then READ_PHONE_STATE are checked, and a
                            // missing one is requested on its own with code 1. The search
                            // broadcasts are sent only when both are granted. A request here does
                            // not end the click: the switch below still runs.
                            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // permission is not granted, we should ask.
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            } else {
                                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                } else {
                                    if (ServiceState.searchState != 7) {
                                        Intent intentRestart = new Intent("SearchActivity.handler.stop");
                                        getActivity().sendBroadcast(intentRestart);
                                        ServiceState.searchState = 8;

                                        Intent intentStart = new Intent("SearchActivity.handler.addstart");
                                        getActivity().sendBroadcast(intentStart);
                                        ServiceState.searchState = 2;
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }

                        switch (position) {
                            case 0: //保险箱
                                // enterVault repeats the sign-in and isLaContext checks, then
                                // sends the stop/start broadcast pair before opening
                                // the vault listing.
                                enterVault();
                                break;

                            case 2://拍摄照片
                                // Photo capture needs CAMERA; without it only the permission
                                // request is made. With it, Picture is created with mkdir, which
                                // works because storageDir itself already exists.
                                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // permission is not granted, we should ask.
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.CAMERA}, 1);

                                } else {
                                    String savePath = storageDir + "Picture";
                                    File pic_dir = new File(savePath);
                                    if (!pic_dir.exists()) {
                                        pic_dir.mkdir();
                                    }

                                    try {
                                        intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        File file = createImageFile();

                                        // SDK_INT above M means Android 7.0 or later, which gets a
                                        // FileProvider content URI; older versions get a plain
                                        // file URI.
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                            captureUri = FileProvider.getUriForFile(getActivity(), "com.ZENVONOR.JIAMI360.fileprovider", file);
                                        } else {
                                            captureUri = Uri.fromFile(file);
                                        }

                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                        startActivityForResult(intent, 0);
                                    } catch (Exception e) {
                                        // The fallback sends a fresh IMAGE_CAPTURE intent with
                                        // captureUri as it stands; if that also throws, a long
                                        // toast reports that the camera could not be started.
                                        try {
                                            intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                            startActivityForResult(intent, 0);
                                        } catch (Exception ex) {
                                            Toast.makeText(getActivity(), "调用相机失败！", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                break;

                            case 4: //录像
                                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // permission is not granted, we should ask.
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.CAMERA}, 1);
                                } else {
                                    // Video capture also needs CAMERA. The output path is VID_
                                    // plus a timestamp and .mp4 in the external cache. Unlike the
                                    // photo case, the file is not created here; the recorder
                                    // writes it.
                                    intent = new Intent();
                                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                                    String tempPath = storageDir + "Video";

                                    File pic_dir = new File(tempPath);
                                    if (!pic_dir.exists()) {
                                        pic_dir.mkdir();
                                    }

                                    String filePath = getActivity().getExternalCacheDir().getPath();
                                    File dir = new File(filePath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }

                                    capturedFilePath = filePath + "/VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                                    // The version split matches the photo case: a FileProvider URI
                                    // from Android 7.0 on, a file URI before.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                        captureUri = FileProvider.getUriForFile(getActivity(), "com.ZENVONOR.JIAMI360.fileprovider", new File(capturedFilePath));
                                    } else {
                                        captureUri = Uri.fromFile(new File(capturedFilePath));
                                    }

                                    try {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                        startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        try {
                                            intent = new Intent("android.media.action.VIDEO_CAPTURE");
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                            startActivityForResult(intent, 1);
                                        } catch (Exception ex) {
                                            Toast.makeText(getActivity(), "调用相机失败！", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                                break;

                            case 6://录音
                                // The sound recorder starts without EXTRA_OUTPUT, so the
                                // recording's location comes back only in the result Intent's data
                                // URI, under request code 2. No permission check is made for this
                                // item beyond the shared ones.
                                String savePath = storageDir + "Music";
                                File music_dir = new File(savePath);
                                if (!music_dir.exists()) {
                                    music_dir.mkdir();
                                }
                                intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                                startActivityForResult(intent, 2);
                                break;

                            case 8://安全笔记
                                // The Doc folder is created before WriteTxt opens; the folder is
                                // not passed to it.
                                String docPath = storageDir + "Doc";
                                File doc_dir = new File(docPath);
                                if (!doc_dir.exists()) {
                                    doc_dir.mkdir();
                                }
                                Intent intent1 = new Intent(getActivity(), WriteTxt.class);
                                startActivity(intent1);
                                getActivity().overridePendingTransition(R.anim.docin_from_right,
                                        R.anim.docout_to_left);
                                break;

                            case 10://分享到微信
                                // getPushSecret serves as the WeChat app id. When it is null, the
                                // share item does nothing.
                                if (AppConfig.getPushSecret(context) != null) {
                                    wxApi = WXAPIFactory.createWXAPI(context, AppConfig.getPushSecret(context));
                                    wxApi.registerApp(AppConfig.getPushSecret(context));
                                } else {
                                    break;
                                }

                                Resources resources = getActivity().getBaseContext().getResources();

                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = AppConfig.getWebsiteUrl(getActivity());
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.description = "手机安全新标配，" + AppConfig.getAppName(getActivity()) + "安全加密软件，一款拍照都能自动加密的APP";
                                // The thumbnail is decoded from a drawable resource stream and
                                // scaled to 150 by 150 before conversion to bytes. If decoding
                                // returns null, the message is sent without thumbData.
                                InputStream is = getResources().openRawResource(R.drawable.bckj_small);
                                thumbnail = BitmapFactory.decodeStream(is);
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }
                                if (thumbnail != null) {
                                    Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumbnail, 150, 150, true);
                                    msg.thumbData = com.braneza.BeeFramework.Utils.WeixinUtil.bmpToByteArray(scaledThumbnail, true);
                                }

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction id is the word webpage followed by the current
                                // millisecond clock digits.
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // The scene is fixed to the timeline; both branches of the title
                                // check assign the same title.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                if (req.scene == SendMessageToWX.Req.WXSceneSession) {
                                    msg.title = AppConfig.getAppName(getActivity()) + "\b：保护手机电脑文档图片安全，透明加密共享，防止文件泄密！";
                                } else {
                                    msg.title = AppConfig.getAppName(getActivity()) + "\b：保护手机电脑文档图片安全，透明加密共享，防止文件泄密！";
                                }

                                // When WeChat is not installed, a toast says so. Otherwise sendReq
                                // is called, and any exception it throws is reported by a toast.
                                if (wxApi.isWXAppInstalled()) {
                                    if (wxApi != null) {
                                        try {
                                            wxApi.sendReq(req);
                                        } catch (Exception e) {
                                            Toast.makeText(context, "没成功调用微信客户端", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_LONG).show();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true when path resolves to the app's data directory itself or to anything inside it.
     * IOException from canonicalisation reaches the audio case, which shows its error toast.
     */
    private boolean isInAppDataDir(String path) throws IOException {
        // Both paths are canonicalised, so .. segments and symbolic links are resolved before the
        // comparison.
        String base = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The separator keeps a sibling with a longer name from matching. With base
        // /data/user/0/app, the target /data/user/0/app2/f fails while /data/user/0/app/f matches.
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond digits; otherwise the type is prefixed. Two
        // calls within the same millisecond give the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //将文件移动到指定目录
    public static boolean copyFile(String srcFileName, String destDirName) {
        // Moves a file by copying and then deleting it. The destination is destDirName with the
        // source file name appended, so destDirName must end in a separator: storageDir plus
        // Video/ with VID_x.mp4 gives storageDir/Video/VID_x.mp4. The folder is made with mkdir,
        // so its parent must already exist.
        boolean status = false;
        File desDir = new File(destDirName);
        if (!desDir.exists()) {
            desDir.mkdir();
        }
        File srcFile = new File(srcFileName);
        destDirName = destDirName + srcFile.getName();

        // The streams are closed on every way out of the try, an error in the copy included.
        try (FileInputStream fis = new FileInputStream(srcFileName);
             FileOutputStream fos = new FileOutputStream(destDirName)) {
            byte[] buffer = new byte[1024];
            int readLen = 0;

            while ((readLen = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, readLen);
            }
            fis.close();
            fos.close();
            // The source is deleted only after every byte is written and both streams are closed,
            // so an exception in the copy returns false and leaves the original in place. true is
            // set whatever delete reports.
            srcFile.delete();
            status = true;
        } catch (Exception e) {
            status = false;
        }
        return status;
    }
}
