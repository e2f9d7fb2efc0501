/*
 * Handles the choice made in a per-file action dialog, where the index picks an action. Index 0
 * opens the file inside the app, routing it to a web view, the TbsVideo player, the system
 * installer, a PDF screen, a file reader or a chooser screen. Indices 1 to 3 set the hosting
 * activity's bEncrypt mode, check a license through EPLMUtiles and then hand the file to
 * openFileManage. Index 4 shares the file and index 5 opens it with an external viewer. Indices 0,
 * 4 and 5 build a content URI on API 24+ and a file URI on older devices.
 */
package com.velreren.njsizhi;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.wxapi.FilechooserActivity;
import com.ZENVONOR.pdfui.PDFActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each action reads or writes fields on the outer activity.
 */
class FileActionListener implements DialogInterface.OnClickListener {
    final FilesListActivity outer;
    final File file;
    final String path;

    FileActionListener(FilesListActivity activity, File file, String path) {
        outer = activity;
        this.file = file;
        this.path = path;
    }

    /**
     * Indices above 5 or below 0 fall through every branch and do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (item == 0) {
            try {
                String type = "";
                // The category checks run before the name checks, so a file classed as Picture,
                // Video or Music never reaches the apk or pdf branches.
                if(EPLMUtiles.getFileCategory(this.file.getName()).equals("Picture")){
                    Intent intent = new Intent(outer, WebViewActivity.class);
                    intent.putExtra("weburl", "file:///"+this.file.getPath());
                    intent.putExtra("webtitle", "360加密浏览器");
                    outer.startActivity(intent);
                }else if(EPLMUtiles.getFileCategory(this.file.getName()).equals("Video") ||
                        EPLMUtiles.getFileCategory(this.file.getName()).equals("Music")){
                    //获取X5内核赋予的播放器能力 如视频播放能力 以及是否直接可以进行视频播放
                    boolean flag = TbsVideo.canUseTbsPlayer(outer.getApplicationContext());
                    // If the player is not available, the tap does nothing and shows no message.
                    if (flag) {
                        //进行视频播放
                        TbsVideo.openVideo(outer, "file:///"+this.file.getPath());
                    }
                }else if (file.getName().indexOf(".apk") >= 0) {
                    try {
                        Intent intent = new Intent();
                        // The activity is started from the application context below, and that
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        type = outer.getMimeType(file);
                        Uri data;
                        // Build.VERSION_CODES.M is API 23, so the FileProvider path covers API 24
                        // and up. The read grant lets the receiving app open the content URI.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            data = FileProvider.getUriForFile(outer,"com.ZENVONOR.JIAMI360.fileprovider",file);
                        }else{
                            // On API 23 and below, the file is copied into a hidden folder under
                            // public external storage. If the copy reports failure, the original
                            // file's own URI is used instead.
                            File dir = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                            if (!dir.exists()){
                                dir.mkdirs();
                            }
                            File file_jiami = new File(dir.getPath() + "/" + this.file.getName());
                            if (EPLMUtiles.copyFile(file.getPath(),file_jiami.getPath())) {
                                data = Uri.fromFile(file_jiami);
                            }else{
                                data = Uri.fromFile(file);
                            }
                        }
                        intent.setDataAndType(data, type);
                        outer.appContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(outer.appContext, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
                    }
                } else if (file.getName().indexOf(".pdf") >= 0){
                    try {
                        Intent pdfIntent = new Intent(outer, PDFActivity.class);
                        pdfIntent.putExtra("weburl", this.file.getPath());
                        outer.startActivity(pdfIntent);
                    } catch (Exception e) {
                        Toast.makeText(outer.appContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else if (outer.fileSupported){
                    outer.fileSupported = false;
                    Map<String, String> templateParams = new HashMap<String, String>();
                    templateParams.put("local", "true");
                    templateParams.put("entryId", "2");
                    templateParams.put("allowAutoDestory", "true");
                    JSONObject miniTab = new JSONObject();
                    try {
                        miniTab.put("pkgName", outer.getApplication().getPackageName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    templateParams.put("menuData", miniTab.toString());
                    outer.openFileReader(outer, this.file.getAbsolutePath());
                } else {
                    Intent i = new Intent(outer, FilechooserActivity.class);
                    i.putExtra("weburl", this.file.getPath());
                    i.putExtra("webtitle", "360加密浏览器");
                    outer.startActivity(i);
                }
            } catch (Exception e) {
                Toast.makeText(outer.getApplicationContext(), "不支持的文件格式或大小，请联系客服！", Toast.LENGTH_SHORT).show();
            }
        }else if(item == 1 || item == 2 || item == 3){
            // Overwrites outer.prefs with the "userInfo" store. groupid falls back to 0 when it is
            // missing.
            outer.prefs = outer.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            int groupid = outer.prefs.getInt("groupid", 0);

            // Mode mapping: item 1 gives 1, item 2 gives -2, item 3 gives -1. loadKeyId runs
            // for all three.
            outer.bEncrypt = 1;//是否启用加密
            EPLMUtiles.loadKeyId(outer.appContext);
            if(item==3){
                outer.bEncrypt = -1;
            }else if(item==2){//私友圈可读
                outer.bEncrypt = -2;
                // For these group ids item 2 stops here, after bEncrypt and loadKeyId are
                // already set and before any verifyLicense* call.
                if(groupid==77 || groupid==66){
                    Toast.makeText(outer.appContext, "还没有密友圈，可以邀请或加入他人的密友圈！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(item==1){//手机标识可读
                // Only the device-identifier mode loads the secondary key, and it is later checked
                // with verifyLicenseKey instead of verifyLicense.
                EPLMUtiles.loadSecondaryKey(outer.appContext);
            }

            // The timed mode finishes in the date callback and returns at once. Cancelling the
            // picker does nothing.
            if(outer.bEncrypt==-1){
                Calendar c = Calendar.getInstance();
                // Today's date is preselected. DatePicker months are zero-based, so the listener
                // adds 1.
                new DatePickerDialog(outer, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Stays 0 if parsing fails, and verifyLicenseFull is still called with
                        // that 0.
                        long canseetime = 0;
                        try{
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String smonth = "";
                            // Example: month 0 with day 5 gives "01" and the string "yyyy-01-5".
                            // The unpadded day still parses, because SimpleDateFormat accepts a
                            // single digit for "dd".
                            if(month+1<10)
                                smonth="0"+String.valueOf(month+1);
                            else
                                smonth=String.valueOf(month+1);
                            Date date = sdf.parse(year+"-"+smonth+"-"+dayOfMonth);
                            // Parsed in the default time zone at midnight, then cut from
                            // milliseconds to whole seconds.
                            canseetime = date.getTime()/1000;
                        }catch(Exception e){

                        }
                        if(!EPLMUtiles.verifyLicenseFull(outer, outer.bEncrypt, true, 77, (long)1, canseetime)){
                            Toast.makeText(outer.appContext, outer.appContext.getString(R.string.GetAddressError)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // success is reset before openFileManage, in the same way as the untimed
                        // modes below.
                        outer.success = false;
                        outer.openFileManage(file, path);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                // Returns so that the shared openFileManage call below does not also run before a
                // date is picked.
                return;
            }else if(item==1){
                if(!EPLMUtiles.verifyLicenseKey(outer, outer.bEncrypt)){
                    Toast.makeText(outer.appContext, outer.appContext.getString(R.string.GetAddressError)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                // Reached by item 2 (bEncrypt -2) when groupid is neither 77 nor 66.
                if(!EPLMUtiles.verifyLicense(outer, outer.bEncrypt)){
                    Toast.makeText(outer.appContext, outer.appContext.getString(R.string.GetAddressError)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Runs only for items 1 and 2 after their license check passes.
            outer.success = false;
            outer.openFileManage(file, path);
        }else if(item==4){
            // Shares the file itself, with no change of mode and no license check.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            Uri shareUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                shareUri = FileProvider.getUriForFile(outer,"com.ZENVONOR.JIAMI360.fileprovider",file);
            }else{
                // Uses the same copy fallback as the open paths on API 23 and below, so the shared
                // URI may point at the copy.
                File dir = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                if (!dir.exists()){
                    dir.mkdirs();
                }
                File file_jiami = new File(dir.getPath() + "/" + this.file.getName());
                if (EPLMUtiles.copyFile(file.getPath(),file_jiami.getPath())) {
                    shareUri = Uri.fromFile(file_jiami);
                }else{
                    shareUri = Uri.fromFile(file);
                }
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            // The wildcard type lets any app that accepts a stream appear in the chooser, whatever
            // the file really is.
            shareIntent.setType("*/*");
            outer.startActivity(Intent.createChooser(shareIntent, "360加密非加密分享"));
        }else if(item==5){
            // Repeats the apk branch's external open for any file type, with the MIME type coming
            // from getMimeType. Unlike index 0, this branch has no outer catch, so only
            // ActivityNotFoundException is handled.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = outer.getMimeType(file);
                Uri data;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    data = FileProvider.getUriForFile(outer,"com.ZENVONOR.JIAMI360.fileprovider",file);
                }else{
                    File dir = new File(Environment.getExternalStoragePublicDirectory("") + "/.JIAMI360");
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    File file_jiami = new File(dir.getPath() + "/" + this.file.getName());
                    if (EPLMUtiles.copyFile(file.getPath(),file_jiami.getPath())) {
                        data = Uri.fromFile(file_jiami);
                    }else{
                        data = Uri.fromFile(file);
                    }
                }
                intent.setDataAndType(data, type);
                outer.appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(outer.appContext, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
