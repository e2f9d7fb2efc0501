package com.JALBERO;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import core.framework.config.MimeTypes;
import core.framework.license.ServiceState;
import core.framework.startup.Bootstrap;

import com.JALBERO.Entity.MyURLSpan;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.wxapi.FilechooserActivity;
import com.ZENVONOR.pdfui.PDFActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.velreren.service.FileMonitorService;
import com.tencent.smtt.sdk.TbsVideo;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import com.zenvinor.cipher.CRC32Cipher;
import com.zenvinor.cipher.Md5Cipher;
import com.zenvinor.encrypt.FileHeader;
import com.zenvinor.utils.DataOp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EPLMUtiles {

    // The engine: a file is kept in FileHeader's format (data blocks, headers, checkpoint); its
    // content is encrypted under a key made for the file, and that key is held in the file's DMK
    // header wrapped under the key setContext was given (the licence key). FileHeader's access
    // rules (group, owner, admin rank, shareflag) and a timed file's deadline decide what decryptFile may do.
    private static final String CONTENT_CIPHER = "AES/CTR/NoPadding";
    /**
     * One 16-byte block with no padding and no IV, so wrapping or unwrapping a 16-byte file key is
     * a single AES block operation.
     */
    private static final String KEY_CIPHER = "AES/ECB/NoPadding";
    /**
     * Length of the licence key setContext accepts and of every file key, making both AES-128
     * keys.
     */
    private static final int KEY_LENGTH = 16;
    /**
     * decryptFile compares the MD5 of the unwrapped key with the 16 bytes here; a mismatch means
     * another licence key wrapped this file.
     */
    private static final int KEY_MD5_OFFSET = 76;          // in the DT file header
    private static final int WRAPPED_KEY_OFFSET = 0x1010;  // from the DT file header: DMK file header + 16
    private static final int DEADLINE_OFFSET = 96;         // in the DT file header (free after KeyMd5): long, epoch seconds of the start of the last day, 0 = none
    /**
     * Licence key copied in by setContext; null until a call with a 16-byte key succeeds, and set
     * back to null by a bad one, which makes encryptFile and decryptFile return false.
     */
    private static byte[] contextKey = null;
    /**
     * Deadline that encryptFile stamps into each new file; verifyLicense and verifyLicenseKey set
     * it to 0, so files encrypted after either of them carry no deadline.
     */
    private static long contextDeadLine = 0;
    /**
     * Server date in epoch seconds from the "nowdate" preference; decryptFile tests deadlines
     * against the later of it and the phone clock, and 0 leaves only the clock.
     */
    private static long contextServerDate = 0;
    /**
     * Application context passed to FileHeader.EncryptFile; encryptFileWithKey and
     * decryptFileWithKey set it before they call the engine.
     */
    private static Context engineContext = null;

    /**
     * Only keyId, fileDeadLine and stampSn are kept; the other arguments are accepted but not
     * stored here. A key that is null or not 16 bytes clears contextKey and returns false, so a
     * failed call also disables a key set by an earlier call.
     */
    public static Boolean setContext(byte[] keyId, int licenseType, int groupid, int userid, int rank_level, int STR_DEPART_SUPPER_DEL_PASSWORD, int STR_RIGHT_DEL_PASSWOR_OK, int STR_SUPPER_DEL_PASSWORD, int shareflag, String child_groupid0, int priv, int netCompareTime, long fileDeadLine, boolean enableOnlineDev, int devBinded, long devSn, long stampSn)
    {
        if (keyId == null || keyId.length != KEY_LENGTH) {
            contextKey = null;
            return false;
        }
        // Cloned so later writes to the caller's array don't change the key in use.
        contextKey = keyId.clone();
        // the timed path hands the chosen date in as stampSn; fileDeadLine carries the server's date (pref "nowdate")
        contextDeadLine = stampSn;
        contextServerDate = fileDeadLine;
        return true;
    }

    /**
     * Returns the content cipher's transformation string held in CONTENT_CIPHER.
     */
    public static String getStrFromJNI()
    {
        return CONTENT_CIPHER;
    }

    /**
     * A file counts as encrypted only when its size, its checkpoint and a header magic all check
     * out; a missing file, an I/O error or a bad seek gives false rather than an exception.
     */
    public static Boolean isEncryptFile(String filePath)
    {
        // Opened read-only, and try-with-resources closes it on every return path.
        try (RandomAccessFile in = new RandomAccessFile(filePath, "r")) {
            long length = in.length();
            // Shorter than 0x4000 bytes (16 KiB) or not a whole number of alignment units means no
            // trailer can be present.
            if (length < 0x4000 || length % FileHeader.DS_LFS_LOGRECORD_ALIGNMENT != 0) {
                return false;
            }
            // The checkpoint is the last FILE_CHECK_POINT_SIZE bytes; it must begin with an
            // eight-byte ASCII marker and end with the CRC32 of all the bytes before its last 4.
            byte[] checkPoint = new byte[FileHeader.FILE_CHECK_POINT_SIZE];
            in.seek(length - checkPoint.length);
            in.readFully(checkPoint);
            if (!new String(checkPoint, 0, 8, "US-ASCII").equals("rtFsEncR")
                    || CRC32Cipher.CRC32(checkPoint, 0, checkPoint.length - 4) != DataOp.byteToInt(checkPoint, checkPoint.length - 4)) {
                return false;
            }
            byte[] magic = new byte[4];
            // The long at checkpoint offset 80, less 0x2000, points at a header that must start
            // with a four-byte ASCII magic; a value below 0x2000 makes the seek negative, which
            // throws and returns false.
            in.seek(DataOp.byteToLong(checkPoint, 80) - 0x2000);
            in.readFully(magic);
            return new String(magic, "US-ASCII").equals("SGFH");
        } catch (Exception ex) {
            return false;
        }
    }

    public static Boolean encryptFile(String filePath,byte[] key)
    {
        // Needs a successful setContext for the licence key and engineContext for FileHeader;
        // encryptFileWithKey sets the latter.
        if (contextKey == null || engineContext == null || key == null || key.length != KEY_LENGTH) {
            return false;
        }
        File temp = null;
        try {
            File file = new File(filePath);
            // Ceiling division by the block size: with block size B, a file of 2B + 1 bytes takes
            // 3 blocks and padded becomes 3B, while an empty file gives 0 blocks.
            int blocks = (int) ((file.length() + FileHeader.FILE_BLOCK_SIZE - 1) / FileHeader.FILE_BLOCK_SIZE);
            // Sizes are held as int here, so the file length must fit in an int.
            int length = (int) file.length();
            int padded = blocks * FileHeader.FILE_BLOCK_SIZE;
            // Bytes for the extent table: 3 entries per block plus 103, rounded up to a multiple
            // of 512 by adding 0x1ff and clearing the low 9 bits, so 1000 bytes becomes 1024 and
            // 1024 stays 1024.
            int extents = ((3 * blocks + 103) * FileHeader.EXTENT_ITEM_SIZE + 0x1ff) & ~0x1ff;
            // room for FileHeader's trailer: headers, extent table, its continuation copies, checkpoint
            byte[] data = new byte[padded + 0x2400 + 2 * extents + (extents / FileHeader.DS_LFS_EXTENT_CONTINUATION_RECORD_GAP + 1) * FileHeader.FILE_CHECK_POINT_SIZE + 0x3000];
            // block i is encrypted in a block-sized buffer and put at its place (blocks - 1 - i), the counter running on in block order
            Cipher cipher = contentCipher(Cipher.ENCRYPT_MODE, key);
            // One reusable block-sized buffer, which the cipher encrypts in place.
            byte[] block = new byte[FileHeader.FILE_BLOCK_SIZE];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                for (int i = 0; i < blocks; i++) {
                    // Bytes left for block i: a full block except at the end, so a file of 2.5
                    // blocks reads half a block at i = 2.
                    int read = Math.min(FileHeader.FILE_BLOCK_SIZE, length - i * FileHeader.FILE_BLOCK_SIZE);
                    in.readFully(block, 0, read);
                    // The zeroed tail makes the last block's padding defined and makes every
                    // update consume a whole block, so block i always starts at counter position i
                    // blocks, which decryptFile repeats by decrypting blocks in the same order.
                    Arrays.fill(block, read, block.length, (byte) 0);
                    // Input and output are the same array, which Cipher allows for an in-place
                    // update.
                    cipher.update(block, 0, block.length, block, 0);
                    // Blocks are stored last-first: block 0 lands at the highest data offset, just
                    // below padded.
                    System.arraycopy(block, 0, data, (blocks - 1 - i) * FileHeader.FILE_BLOCK_SIZE, block.length);
                }
            }
            FileHeader header = new FileHeader();
            // Mode 1 with the file key and the plaintext length lays out the trailer in the
            // buffer; DataFileSize is read afterwards as the number of buffer bytes that form the
            // file.
            header.EncryptFile(1, key, KEY_LENGTH, data, length, engineContext);
            // The file key is wrapped under the licence key at padded + WRAPPED_KEY_OFFSET; padded
            // is the trailer's base, the same base decryptFile computes as DataExtNum *
            // FILE_BLOCK_SIZE.
            Cipher wrap = Cipher.getInstance(KEY_CIPHER);
            wrap.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(contextKey, "AES"));
            wrap.doFinal(key, 0, KEY_LENGTH, data, padded + WRAPPED_KEY_OFFSET);
            // Deadline from setContext's stampSn, 0 for none, written into the buffer after the
            // trailer has been laid out.
            DataOp.longToByte(contextDeadLine, data, padded + DEADLINE_OFFSET);
            temp = tempFileBeside(file);
            try (OutputStream out = new FileOutputStream(temp)) {
                out.write(data, 0, header.DataFileSize);
            }
            // Returns false if the rename fails, and in that case the original file keeps its old
            // content.
            return temp.renameTo(file);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // After a successful rename nothing exists at the temp path and delete does nothing;
            // after a failure it removes the leftover temp file.
            if (temp != null) {
                temp.delete();
            }
        }
    }

    /**
     * Type 0 decrypts in place over filePath, and any other type writes to decFilePath, with type
     * 2 also selecting parsing mode 2 in FileHeader. Returns false on a missing licence key or
     * engine context, a refused trailer, a key mismatch, a passed deadline or any exception.
     */
    public static Boolean decryptFile(String filePath,int type,String decFilePath)
    {
        if (contextKey == null || engineContext == null) {
            return false;
        }
        File temp = null;
        try {
            File file = new File(filePath);
            // The whole file is read into memory, so its length must fit in an int.
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
            }
            FileHeader header = new FileHeader();
            // Parses the existing trailer with no key and applies FileHeader's access rules; false
            // here stops before any key is unwrapped.
            if (!header.EncryptFile(type == 2 ? 2 : 0, null, 0, data, data.length, engineContext)) {
                return false;
            }
            // The trailer begins right after the DataExtNum data blocks, matching padded in
            // encryptFile.
            int headerBase = header.DataExtNum * FileHeader.FILE_BLOCK_SIZE;
            Cipher unwrap = Cipher.getInstance(KEY_CIPHER);
            unwrap.init(Cipher.DECRYPT_MODE, new SecretKeySpec(contextKey, "AES"));
            // Recovers the file key by decrypting the wrapped block with the licence key.
            byte[] key = unwrap.doFinal(data, headerBase + WRAPPED_KEY_OFFSET, KEY_LENGTH);
            // The unwrapped bytes are only the file key if their MD5 matches the stored digest;
            // otherwise a different licence key wrapped this file.
            if (!Arrays.equals(Md5Cipher.getMD5Byte(key), Arrays.copyOfRange(data, headerBase + KEY_MD5_OFFSET, headerBase + KEY_MD5_OFFSET + KEY_LENGTH))) {
                return false;
            }
            // a timed file is read through its last day; it is refused once the phone's clock or the server's date is past that day
            long deadLine = DataOp.byteToLong(data, headerBase + DEADLINE_OFFSET);
            // One calendar day is added in the default time zone, so the limit is the midnight
            // after the last day even across a daylight-saving change; a deadline at 00:00 of day
            // D is readable until 23:59:59 of D and refused from 00:00 of D+1, by the phone clock
            // or by a server date of D+1.
            if (deadLine != 0) {
                Calendar dayAfter = Calendar.getInstance();
                dayAfter.setTimeInMillis(deadLine * 1000);
                dayAfter.add(Calendar.DAY_OF_MONTH, 1);
                // Because the later of the two times is used, setting the phone clock back does
                // not reopen a file once the server date is past its last day.
                if (Math.max(System.currentTimeMillis() / 1000, contextServerDate) >= dayAfter.getTimeInMillis() / 1000) {
                    return false;
                }
            }
            // each block is decrypted in a block-sized buffer and written out in block order
            Cipher cipher = contentCipher(Cipher.DECRYPT_MODE, key);
            byte[] block = new byte[FileHeader.FILE_BLOCK_SIZE];
            // The temp file is created beside the target, not beside the source.
            File target = new File(type == 0 ? filePath : decFilePath);
            temp = tempFileBeside(target);
            try (OutputStream out = new FileOutputStream(temp)) {
                for (int i = 0; i < header.DataExtNum; i++) {
                    // Entry i of the extent table holds at byte 8 the data offset of block i;
                    // decrypting in entry order keeps the CTR counter in step only when the
                    // entries list blocks in plaintext order.
                    System.arraycopy(data, (int) DataOp.byteToLong(data, header.DataExtBase + i * FileHeader.EXTENT_ITEM_SIZE + 8), block, 0, block.length);
                    cipher.update(block, 0, block.length, block, 0);
                    // The last block is cut to DataSizeMingWen, the plaintext length, which drops
                    // encryptFile's zero padding; 2.5 blocks of plaintext write half a block at i
                    // = 2.
                    out.write(block, 0, Math.min(FileHeader.FILE_BLOCK_SIZE, header.DataSizeMingWen - i * FileHeader.FILE_BLOCK_SIZE));
                }
            }
            return temp.renameTo(target);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (temp != null) {
                temp.delete();
            }
        }
    }

    // written beside the file and renamed over it, so a failed write leaves the file as it was
    private static File tempFileBeside(File file) throws IOException
    {
        // The hidden temp file sits in the same directory because renameTo generally fails across
        // file systems; createTempFile adds a random part, so two calls on the same file don't
        // collide.
        return File.createTempFile("." + file.getName() + ".", ".tmp", file.getAbsoluteFile().getParentFile());
    }

    /**
     * CTR with a fixed 16-byte IV of zeros, so a file's keystream depends only on its key, and
     * encrypting and decrypting are the same operation at the same counter position.
     */
    private static Cipher contentCipher(int mode, byte[] key) throws Exception
    {
        Cipher cipher = Cipher.getInstance(CONTENT_CIPHER);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    /**
     * Passes ServiceState.keyId to setContext with the server date from "nowdate" and a stamp of
     * 0, so files encrypted afterwards get no deadline; loadKeyId fills keyId from the
     * preferences.
     */
    public static Boolean verifyLicense(Context context, int netCompareTime)
    {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);


        // Text that fails to parse as yyyy-MM-dd makes parse throw, which leaves nowDateTime at 0.
        String strnowdate = userInfo.getString("nowdate", "0");
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long nowDateTime = 0;
        try {
            date = ff.parse(strnowdate);
            // Midnight of that date in the default time zone, as epoch seconds.
            nowDateTime = (date.getTime())/1000;
        }
        catch (Exception ex)
        {

        }
        Boolean result =  EPLMUtiles.setContext( ServiceState.keyId, ServiceState.licenseType,
                userInfo.getInt("groupid", 0),
                userInfo.getInt("userid", 0),
                userInfo.getInt("rank_level", 0),
                userInfo.getInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0),
                userInfo.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0),
                userInfo.getInt("STR_SUPPER_DEL_PASSWORD", 0),
                userInfo.getInt("shareflag", 0),
                userInfo.getString("child_groupid0", ""),
                userInfo.getInt("priv", 0),
                netCompareTime,
                nowDateTime,
                false,
                0, 0, 0);


        return result;
    }

    /**
     * Same as verifyLicense, but with ServiceState.secondaryKey, which loadSecondaryKey fills;
     * openFile uses this one.
     */
    public static Boolean verifyLicenseKey(Context context, int netCompareTime)
    {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);

        String strnowdate = userInfo.getString("nowdate", "0");
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long nowDateTime = 0;
        try {
            date = ff.parse(strnowdate);
            nowDateTime = (date.getTime())/1000;
        }
        catch (Exception ex)
        {

        }


        Boolean result =  EPLMUtiles.setContext( ServiceState.secondaryKey, ServiceState.licenseType,
                userInfo.getInt("groupid", 0),
                userInfo.getInt("userid", 0),
                userInfo.getInt("rank_level", 0),
                userInfo.getInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0),
                userInfo.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0),
                userInfo.getInt("STR_SUPPER_DEL_PASSWORD", 0),
                userInfo.getInt("shareflag", 0),
                userInfo.getString("child_groupid0", ""),
                userInfo.getInt("priv", 0),
                netCompareTime,
                nowDateTime,
                false,
                0, 0, 0);

        return result;
    }

    /**
     * Same inputs as verifyLicenseKey plus device arguments; stampSn becomes the deadline stamped
     * on files encrypted afterwards, until another verify call resets it to 0.
     */
    public  static  Boolean verifyLicenseFull(Context context, int netCompareTime,
                                              boolean enableOnlineDev, int devBinded, long devSn, long stampSn)
    {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);

        String strnowdate = userInfo.getString("nowdate", "0");
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long nowDateTime = 0;
        try {
            date = ff.parse(strnowdate);
            nowDateTime = (date.getTime())/1000;
        }
        catch (Exception ex)
        {

        }


        Boolean result =  EPLMUtiles.setContext( ServiceState.secondaryKey, ServiceState.licenseType,
                userInfo.getInt("groupid", 0),
                userInfo.getInt("userid", 0),
                userInfo.getInt("rank_level", 0),
                userInfo.getInt("STR_DEPART_SUPPER_DEL_PASSWORD", 0),
                userInfo.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0),
                userInfo.getInt("STR_SUPPER_DEL_PASSWORD", 0),
                userInfo.getInt("shareflag", 0),
                userInfo.getString("child_groupid0", ""),
                userInfo.getInt("priv", 0),
                netCompareTime,
                nowDateTime,
                enableOnlineDev, devBinded, devSn, stampSn);

        return result;
    }




    /**
     * Registered once per application context by openFile and not unregistered in this class.
     */
    private static ReceiverEncrypt  receiver = null;
    private static Context receiverContext = null;  // the app the receiver is registered with and the monitor bound to, once
    /**
     * Latest ServiceState started on a new thread by openFile; each verified open replaces it.
     */
    private static ServiceState certRunnable = null;
    /**
     * Shared by longToBytes for the big-endian conversion.
     */
    private static ByteBuffer longBuffer = ByteBuffer.allocate(8);
    /**
     * The single clipboard listener a decrypted file installs; openFile removes the previous one
     * before adding a new one, so at most one stays registered.
     */
    public static ClipboardManager.OnPrimaryClipChangedListener primaryClipListener = null;

    /**
     * Handles a path to open: after the fingerprint gate and the licence check it copies files
     * from other apps' storage into shared storage, decrypts encrypted files into the app's files
     * directory and starts a viewer chosen by category or extension. Every failure ends in a toast
     * and a return.
     */
    public static void openFile(String path, Context context)
    {
        String filePath = path;

        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        // Saved before the fingerprint check, so the path is stored even when that check takes
        // over.
        userInfoEditor.putString("recentlyOpenedPath", path);
        userInfoEditor.commit();

        // With the fingerprint lock on but not yet passed, the fingerprint screen opens and this
        // open stops here.
        if (userInfo.getBoolean("isLaContext", false) == true)
        {
            if (userInfo.getBoolean("laContext", false) == false)
            {
                Intent intent = new Intent(context, FingerprintMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }


        Boolean isVerifyOK = true;

        // The secondary key must be loaded first, because verifyLicenseKey reads
        // ServiceState.secondaryKey.
        EPLMUtiles.loadSecondaryKey(context);
        isVerifyOK = EPLMUtiles.verifyLicenseKey(context,2);



        // Binding the monitor, the cert thread and the receiver happen only with a valid licence
        // key.
        if(isVerifyOK==true) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SERVICE_ENCRYPT);
            intentFilter.addAction(SERVICE_DECRYPT);
            intentFilter.addAction(SERVICE_DEBUG);
            intentFilter.addAction(SERVICE_ADDSTART);
            intentFilter.addAction(SERVICE_START);
            intentFilter.addAction(SERVICE_STOP);
            intentFilter.addAction(SERVICE_DELETE_FILE);

            Intent monitorIntent = new Intent(context, FileMonitorService.class);
            // Tested before receiverContext is assigned below, so the first call for an
            // application context both binds and registers and later calls do neither; moving that
            // assignment above this test would skip the bind.
            if (receiverContext != context.getApplicationContext()) {
                context.getApplicationContext().bindService(monitorIntent, monitorConnection, Context.BIND_AUTO_CREATE);
            }



            // A new cert thread and Bootstrap.init run on every verified open, not just once.
            certRunnable = new ServiceState(context,"mycert.crt");
            new Thread(certRunnable).start();
            Bootstrap.init();
            intentFilter.addAction(SERVICE_LOGIN_SUCCESS);
            if (receiverContext != context.getApplicationContext()) {
                receiverContext = context.getApplicationContext();
                receiver = new ReceiverEncrypt();
                // Not exported, so only broadcasts from this app reach the receiver.
                ContextCompat.registerReceiver(receiverContext, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }

        // Decrypted copies go into this app-private directory.
        String  strDir = context.getFilesDir().getPath()+"/";

        File file;
        // On API 30 and later another app's Android/data, and any data/user/0 path, is read
        // through the document API and copied into shared storage, and the copy is opened from
        // there.
        if((Build.VERSION.SDK_INT >29&&filePath.contains("Android/data/")) || filePath.contains("data/user/0"))
        {
             String destFilePath = "/sdcard/";



            // The destination folder depends on which app's storage the path lies in.
            if(filePath.contains("Android/data/com.tencent.mobileqq"))
            {

                destFilePath = "/sdcard/Tencent/QQfile_recv/";

            }
            else if(filePath.contains("Android/data/com.tencent.mm/MicroMsg/")||filePath.contains("data/user/0"))
            {

                destFilePath = "/sdcard/Download/WeiXinFile_recv/";

            }
            else
            {
                destFilePath =  "/sdcard/";
            }


            InputStream fileInputStream;
            try {
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(destFilePath));
                if (documentFile == null ) {
                    return;
                }

                if (!documentFile.exists()) {

                } else {
                    documentFile.delete();
                }



                DocumentFile doc = StorageAccessHelper.getDocumentFile(path, context, 11);
                // The copy takes the document's name without "..bin", and filePath now points at
                // the copy.
                destFilePath = destFilePath+doc.getName().replace("..bin", "");
                filePath = destFilePath;

                fileInputStream = context.getContentResolver().openInputStream(doc.getUri());

            }catch (Exception ex)
            {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;
            }

            // fileInputStream is effectively final, so try-with-resources closes it with the
            // output; the 1 KiB loop copies until read returns 0 or -1.
            try (fileInputStream; OutputStream fileOutputStream = new FileOutputStream(destFilePath)) {

                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = fileInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
            }catch (Exception ex)
            {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if(filePath.contains("data/user/0"))
        {
            filePath = filePath.replace("/sdcard//root_path/data/user/0/", "/data/data/");
            filePath.replace("", "");
            Context weChatContext;
            try {
                weChatContext = context.createPackageContext("com.tencent.mm",
                        Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        file = new File(filePath);

        // "report.pdf..bin" becomes "report.pdf" and "photo.sagejpg" becomes "photo.jpg" inside
        // the files directory.
        String strNewFile = strDir + file.getName().replace("..bin", "").replace(".sage", ".");
        File dstFile = new File(strNewFile);

        if(EPLMUtiles.isEncryptFile(file.getAbsolutePath())) {
            // With no stored uid there is no login, so the sign-in screen opens instead.
            if (userInfo.getString("uid", "").equals("")) {
                Intent intent = new Intent(context, A0_SigninActivity.class);
                context.startActivity(intent);
                return;
            }



            // The key check runs again right before decrypting, and either failure shows a toast
            // and stops.
            if (isVerifyOK == false || EPLMUtiles.verifyLicenseKey(context,2) == false) {
                Toast.makeText(context, context.getString(2131690149)+"(无法获取手机标识)", Toast.LENGTH_SHORT).show();
                return;
            }

            // Type 2 writes the plaintext to strNewFile and leaves the encrypted file unchanged.
            if(EPLMUtiles.decryptFileWithKey(file.getAbsolutePath(),context,2,strNewFile)==false)
            {
                Toast.makeText(context, "没有权限阅读此文件", Toast.LENGTH_SHORT).show();
                return;
            }


            try {
                ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                clipboard.removePrimaryClipChangedListener(primaryClipListener);    // the one of a file opened before
                // copying anything while a decrypted file is open clears the clipboard and exits the app
                 primaryClipListener =  new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        if (clipboard.hasPrimaryClip() == true) {
                            ClipData data = clipboard.getPrimaryClip();
                            if (data.getItemCount() > 0) {
                                android.widget.Toast.makeText(context.getApplicationContext(), "", android.widget.Toast.LENGTH_SHORT).show();


                                try
                                {
                                    ClipData clipData = clipboard.getPrimaryClip();

                                    clipboard.setPrimaryClip(clipData);

                                    clipboard.setText(null);
                                }
                                catch (Exception ex)
                                {

                                }

                                if(clipboard != null && primaryClipListener != null) {
                                    clipboard.removePrimaryClipChangedListener(primaryClipListener);
                                }
                                // Ends the whole process, including any viewer of the decrypted
                                // file started from it.
                                System.exit(0);
                            }
                        }
                    }
                };


                clipboard.addPrimaryClipChangedListener(primaryClipListener);



                Intent myIntent = new Intent();

                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                myIntent.setAction(Intent.ACTION_VIEW);


                // Pictures and videos open in the web view, except .avi files when the TBS player
                // is available.
                if (getFileCategory(file.getName()).equals("Picture") || getFileCategory(file.getName()).equals("Video"))
                {
                    // FLAG_SECURE blocks screenshots and screen recording of the window; context
                    // must be an Activity here, or the cast throws and the outer catch shows its
                    // toast.
                    if (file.getName().indexOf(".avi")>=0 && TbsVideo.canUseTbsPlayer(context)) {
                        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        TbsVideo.openVideo(context, "file:///" + dstFile.getPath());
                    }
                    else
                        {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("weburl", "file:///"+dstFile.getPath());
                        intent.putExtra("webtitle", "");
                        context.startActivity(intent);
                    }
                }


                else
                    {
                    // Every viewer here receives the path of the decrypted copy, not of the
                    // encrypted file.
                    if (dstFile.getName().indexOf(".pdf") >=0)
                    {
                        try
                        {
                            Intent intent = new Intent(context, PDFActivity.class);
                            intent.putExtra("webtitle", "");
                            intent.putExtra("weburl",dstFile.getPath());
                            context.startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            String notice = ex.toString();
                            try
                            {
                                Toast.makeText(context, notice , Toast.LENGTH_SHORT).show();
                            }
                            catch(Exception dd)
                            {
                                Toast.makeText(context, "不支持的文件格式，请联系客服！", Toast.LENGTH_SHORT).show();
                            }



                        }

                    }
                    else
                    {
                        Intent intent = new Intent(context, FilechooserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("weburl", dstFile.getPath());
                        intent.putExtra("webtitle", "");
                        context.startActivity(intent);
                    }


                }

                return;
            }
            catch (Exception ex)
            {
                Toast.makeText(context, "不支持的文件格式，请联系客服！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else
        {
            // Unencrypted files open where they are, except in the empty-category case, which goes
            // through the external cache.
            try {
                Uri fileUri = null;
                fileUri = Uri.fromFile(file);


                if (getFileCategory(file.getName()).equals("Picture") )
                {
                    Intent intent = new Intent(context.getApplicationContext(), WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("weburl", "file:///"+file.getPath());
                    intent.putExtra("webtitle", "");
                    context.startActivity(intent);
                }
                else if (getFileCategory(file.getName()).equals("Video"))
                {
                    // Without the TBS player, a video is not opened at all.
                    if (TbsVideo.canUseTbsPlayer(context)) {
                        TbsVideo.openVideo(context, "file:///" + file.getPath());
                    }
                }
               else if (getFileCategory(file.getName()).equals(""))
                {

                    Intent myIntent = new Intent();

                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    myIntent.setAction(Intent.ACTION_VIEW);


                    // getExternalCacheDir returns null when external storage is unavailable, and
                    // getPath then throws into the catch below.
                    String externalCachePath = context.getExternalCacheDir().getPath();
                    File cachePath = new File(externalCachePath);


                    if (!cachePath.exists())
                    {
                        cachePath.mkdirs();
                    }



                    String strVideoPath = cachePath.getPath()+"/"+file.getName();
                    // The copy goes to an external viewer with a file Uri; if the copy fails
                    // nothing opens and the method returns below.
                    if(copyFile(file.getPath(), strVideoPath))
                    {
                        File videofile = new File(strVideoPath);
                        String type = getMimeType(videofile);
                        myIntent.setDataAndType(Uri.fromFile(videofile), type);
                        context.startActivity(myIntent);
                        return;
                    }
                }
                else if(file.getName().indexOf(".apk") >=0)
                {
                    try
                    {
                        Intent myIntent = new Intent();

                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        myIntent.setAction(android.content.Intent.ACTION_VIEW);

                        String type = getMimeType(file);

                        fileUri = Uri.fromFile(file);
                        // Above API 23 the apk goes through the app's FileProvider with a read
                        // grant; older versions copy it to public .JIAMI360 and use a file Uri,
                        // keeping the original file's Uri if that copy fails.
                        if (android.os.Build.VERSION.SDK_INT > 23) {

                            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            fileUri = FileProvider.getUriForFile(context, "com.ZENVONOR.JIAMI360.fileprovider", file);

                        } else {


                            File sdCard = Environment.getExternalStoragePublicDirectory("");
                            File dir = new File(sdCard.getPath() + "/.JIAMI360");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            File exportFile = new File(dir.getPath() + "/" + file.getName());
                            if (EPLMUtiles.exportCopy(file, exportFile) == true ) {
                                fileUri = Uri.fromFile(exportFile);
                            }
                        }

                        // type is "" when MimeTypes.MIME_TABLE has no row for the extension.
                        myIntent.setDataAndType(fileUri, type);
                        context.startActivity(myIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(file.getName().indexOf(".pdf") >=0)
                {
                    try
                    {
                        Intent intent = new Intent(context, PDFActivity.class);
                        intent.putExtra("weburl",file.getPath());
                        context.startActivity(intent);
                    }
                    catch (Exception ex)
                    {
                        String notice = ex.toString();
                        Toast.makeText(context, notice , Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Intent intent = new Intent(context, FilechooserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("weburl", file.getPath());
                    intent.putExtra("webtitle", "");
                    context.startActivity(intent);
                }
                return ;
            }
            catch (Exception ex)
            {
                Toast.makeText(context,  "不支持的文件格式，请联系客服！", Toast.LENGTH_SHORT).show();
                return ;
            }

        }



    }

    public static String getCachePath(Context context){
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Builds a path under the app's fixed files directory, in a subfolder named by
     * getFileCategory, and creates that subfolder; the file itself is not created.
     */
    public static String getAppFilePath(String name){
        String path = "/data/data/com.ZENVONOR.JIAMI360/files/"+getFileCategory(name);
        File saveOutputFile = new File(path);
        if (!saveOutputFile.exists()) {
            saveOutputFile.mkdirs();
        }
        path = path+"/"+name;
        return path;
    }

    /**
     * Same pattern for cache/pdm: the directory is created and the returned file path is not.
     */
    public static String getPdmCachePath(String name){
        String path = "/data/data/com.ZENVONOR.JIAMI360/cache/pdm/"+name;
        File saveOutputFile = new File("/data/data/com.ZENVONOR.JIAMI360/cache/pdm/");
        if (!saveOutputFile.exists()) {
            saveOutputFile.mkdirs();
        }
        return path;
    }

    /**
     * Returns the Base64 text, with DEFAULT flags and so with line breaks, of a buffer sized by
     * available() and filled by one read; an empty path or an IOException gives null.
     */
    public static String encodeFileToBase64(String path)
    {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Synchronized on the class; returns 0 when the package info can't be read.
     */
    public static synchronized int getVersionCode(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }



    /**
     * Actions the receiver is registered for in openFile; senders must use the same strings.
     */
    private static final String SERVICE_ENCRYPT   = "SearchActivity.handler.encrypt";
    private static final String SERVICE_DECRYPT   = "SearchActivity.handler.decrypt";
    private static final String SERVICE_DEBUG  = "SearchActivity.handler.debug";
    private static final String SERVICE_ADDSTART  = "SearchActivity.handler.addstart";
    private static final String SERVICE_START  = "SearchActivity.handler.start";
    private static final String SERVICE_STOP  = "SearchActivity.handler.stop";
    private static final String SERVICE_DELETE_FILE = "SearchActivity.handler.deleteFile";
    private static final String SERVICE_LOGIN_SUCCESS   = "SearchActivity.handler.login.success";






    /**
     * Handles this app's broadcasts: it encrypts files or records deletions, shows debug text, and
     * starts, stops or adds watches to the monitor. The delete, start, stop and addstart branches
     * need monitorService, which stays null until monitorConnection connects.
     */
    public static class ReceiverEncrypt extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(SERVICE_ENCRYPT) || intent.getAction().equals(SERVICE_DELETE_FILE))
            {

                String strCache = Environment.getExternalStoragePublicDirectory("")+ "/.JIAMI360/";
                String filePath = intent.getStringExtra("File");
                File dir;
                if (intent.getAction().equals(SERVICE_DELETE_FILE)) {
                    monitorService.addDeletePath(intent.getStringExtra("Name"));
                } else {


                    // The file recorded under fileInfo's "filePath" is skipped, compared by file
                    // name only, so a broadcast for it doesn't trigger encryption.
                    SharedPreferences fileInfo = context.getSharedPreferences("fileInfo", 0);
                    String oldFile = fileInfo.getString("filePath", "");

                    // lastIndexOf gives -1 for a name with no slash, and the +1 then makes
                    // substring start at 0, so the whole string counts as the name.
                    int slashIndex = oldFile.lastIndexOf("/");
                    String oldName = oldFile.substring(slashIndex + 1);

                    slashIndex = filePath.lastIndexOf("/");
                    String newName = filePath.substring(slashIndex + 1);

                    if (oldName.equals(newName)) {

                    } else {


                        strCache = Environment.getExternalStoragePublicDirectory("")+ "/.JIAMI360/";
                        dir = new File(strCache);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }

                        // encryptFileWithKey returns false for a file that already looks
                        // encrypted, so repeated broadcasts don't encrypt it twice.
                        EPLMUtiles.encryptFileWithKey(filePath, context);
                    }
                }
            }
            else if(intent.getAction().equals(SERVICE_DECRYPT))
            {

            }
            else if(intent.getAction().equals(SERVICE_DEBUG))
            {
                Toast.makeText(context, intent.getStringExtra("service"), Toast.LENGTH_SHORT).show();
            }
            else if(intent.getAction().equals(SERVICE_START))
            {
                monitorService.start();
            }
            else if(intent.getAction().equals(SERVICE_STOP))
            {
                monitorService.stop();
            }
            else if(intent.getAction().equals(SERVICE_ADDSTART))
            {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fspdir";
                File rootDir = null;
                try {
                    rootDir = new File(path);
                    if (!rootDir.exists()) {
                        rootDir.mkdir();
                    }



                } catch (Exception e) {
                    Toast.makeText(context, "" +
                            path, Toast.LENGTH_SHORT).show();
                }


                String photoDir = "";
                // Each watch is registered with this process's id.
                int myPid = android.os.Process.myPid();


                monitorService.addWatch(path, myPid);
                // On 4.2 releases each entry under /storage has its dcim folder watched; if
                // /storage lists nothing, the primary external storage's dcim is watched instead.
                if (Build.VERSION.RELEASE.startsWith("4.2")) {

                    File sdCardFile = new File("/storage");
                    File[] sdCardFiles = sdCardFile.listFiles();
                    if (sdCardFile.exists() && sdCardFiles.length != 0) {
                        for (int i = 0, len = sdCardFiles.length; i < len; i++) {
                            File file = sdCardFiles[i];
                            photoDir = file.getAbsolutePath() + "/dcim";

                            monitorService.addWatch(photoDir, myPid);
                        }
                    } else {
                        photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dcim";

                        monitorService.addWatch(photoDir, myPid);
                    }

                } else {
                    // Other releases watch /sdcard/dcim only.
                    File sdCardFile = new File("/sdcard");
                    photoDir = sdCardFile.getAbsolutePath() + "/dcim";
                    monitorService.addWatch(photoDir, myPid);
                }


                // Started only after all the watches have been added.
                monitorService.start();
            }
        }
    }


    /**
     * Bound service instance, null before the connection and after a disconnection.
     */
    private static FileMonitorService monitorService = null;
    public static ServiceConnection monitorConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Only the FileMonitorService connection is taken, matched on the end of its short
            // class name; a binder of another type throws ClassCastException, which is ignored and
            // leaves monitorService unchanged.
            if(name.getShortClassName().endsWith("FileMonitorService"))
            {
                try {
                    monitorService = ((FileMonitorService.LocalBinder)service).getService();
                }
                catch (Exception ex)
                {

                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            if(name.getShortClassName().endsWith("FileMonitorService"))
            {
                monitorService = null;
            }
        }
    };

    /**
     * Decodes the "keyid" preference, Base64 without line wrapping, into ServiceState.keyId; an
     * empty or malformed value leaves the current key as it was.
     */
    public static void loadKeyId(Context context)
    {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);
        String strKeyId = userInfo.getString("keyid", "");
        if(strKeyId.equals("")==false) {


            try {
                ServiceState.keyId = Base64.decode(strKeyId, Base64.NO_WRAP);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Same as loadKeyId, but fills ServiceState.secondaryKey.
     */
    public static void loadSecondaryKey(Context context)
    {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);
        String strSecondaryKey = userInfo.getString("", "");
        if(strSecondaryKey.equals("")==false) {


            try {
                ServiceState.secondaryKey = Base64.decode(strSecondaryKey, Base64.NO_WRAP);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Replaces dst with a copy of src through a channel transfer; false for a null argument or a
     * stream error. A failing createNewFile is only logged, since opening the output stream
     * creates the file anyway.
     */
    public static boolean exportCopy(File src, File dst) {
        if (null == src  || null == dst){
            return false;
        }
        if(dst != null && dst.exists()){
            dst.delete();
        }
        try {
            dst.createNewFile();
        } catch (IOException e1) {

            e1.printStackTrace();
        }
        // Both channels, and their streams with them, are closed when the try ends.
        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the text after the last slash, extension kept, only when the path has both a slash
     * and a dot somewhere: "/a/b.txt" gives "b.txt", "/a/b" gives null and "/a.b/c" gives "c".
     */
    public static String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1);
        } else {
            return null;
        }

    }

    // splits the id into two-digit path segments below "/project", the last one a single digit when the count of digits is odd
    public static  String  buildDigitPath(int  projectId)
    {
        String strProjectId = String.valueOf(projectId);

        String strPath = "/project";

        // 12345 gives "/project/12/34/5", and a negative id keeps its minus sign in the first
        // segment, so -12 gives "/project/-1/2".
        for(int i=0; i<strProjectId.length();i+=2)
        {
            strPath = strPath  +"/"+ strProjectId.substring(i,Math.min(i+2, strProjectId.length()));
        }


        return strPath;
    }

    /**
     * Copies in 1 KiB chunks and overwrites an existing newPath; any exception gives false and can
     * leave a partial newPath behind.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream inStream = new FileInputStream(oldPath);
             OutputStream fs = new FileOutputStream(newPath)) {
            int byteread = 0;
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Groups are tested in the order Music, Video, Picture, Zip, the group returning "", then Doc;
     * the first group with any of its substrings in the name wins, and a match may fall anywhere
     * in the name, not only at its end.
     */
    public static String getFileCategory(String fileName) {
        if (fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0) {
            return "Music";
        } else if (fileName.indexOf("") >= 0
                || fileName.indexOf(".sagemp4") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf(".avi") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0)
        {
            return "Video";
        } else if (fileName.indexOf(".jpg") >= 0
                || fileName.indexOf(".jpeg") >= 0
                || fileName.indexOf(".png") >= 0
                || fileName.indexOf(".gif") >= 0
                || fileName.indexOf(".bmp") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf(".xml") >= 0
                || fileName.indexOf(".txt") >= 0
                || fileName.indexOf(".java") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf(".html") >= 0
                || fileName.indexOf(".log") >= 0
                || fileName.indexOf(".sql") >= 0
                || fileName.indexOf("") >= 0) {
            return "Picture";
        } else if (fileName.indexOf("") >= 0
                || fileName.indexOf(".apk") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf(".zip") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0) {
            return "Zip";
        }

        else if (fileName.indexOf("") >= 0
                || fileName.indexOf(".sldasm") >= 0
                || fileName.indexOf(".SLDASM") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0
                || fileName.indexOf("") >= 0) {
            return "";
        }


        else
        {
            return "Doc";
        }
    }

    private static String getMimeType(File file) {
        String type = "";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }

        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (end == "")
            return "*/*";

        for (int i = 0; i < MimeTypes.MIME_TABLE.length; i++) {
            if (end.equals(MimeTypes.MIME_TABLE[i][0])) {
                type = MimeTypes.MIME_TABLE[i][1];
            }
        }
        return type;
    }

    /**
     * Writes x into the shared buffer in big-endian order and copies out 8 bytes, so callers never
     * hold the shared array.
     */
    public static byte[] longToBytes(long x) {

        longBuffer.putLong(0, x);
        byte[] tmp = longBuffer.array();
        byte[] result = new byte[ 8 ];
        for(int k=0;k<8;++k) {
            result[k] = tmp[k];
        }
        return result;
    }

    /**
     * 16 bytes from a random UUID, the most significant long first and then the least, each
     * big-endian; UUID.randomUUID draws from SecureRandom.
     */
    private static byte [] generateKey()
    {
        UUID uuid = UUID.randomUUID();

        long mostBits = uuid.getMostSignificantBits();
        long leastBits = uuid.getLeastSignificantBits();



        byte [] high = EPLMUtiles.longToBytes(mostBits);
        byte [] low = EPLMUtiles.longToBytes(leastBits);

        byte [] key = new byte[KEY_LENGTH];

        System.arraycopy(high,0,key,0,high.length);
        System.arraycopy(low,0,key,high.length,low.length);

        return  key;
    }


    /**
     * Encrypts the file in place under a fresh key; false for a file that already looks encrypted
     * or on any failure. A verify call must have set the licence key first.
     */
    public static Boolean encryptFileWithKey(String filePath,Context context)
    {
        try
        {
            if(EPLMUtiles.isEncryptFile(filePath)==true)
            {
                return false;
            }
            engineContext = context.getApplicationContext();
            byte [] key = generateKey();
            if(EPLMUtiles.encryptFile(filePath,key)==true)
            {
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            return false;
        }

    }

    /**
     * Sets engineContext and runs decryptFile; false if the file doesn't pass isEncryptFile or
     * anything throws.
     */
    public static Boolean decryptFileWithKey(String filePath,Context context,int type,String decFilePath)
    {
        try
        {
            if(EPLMUtiles.isEncryptFile(filePath)==false)
            {
                return false;
            }
            engineContext = context.getApplicationContext();

            if(EPLMUtiles.decryptFile(filePath,type,decFilePath)==true)
            {
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * True only when strdate1 is strictly before strdate2, both read as yyyy-MM-dd at midnight; an
     * empty strdate1 means now, so with today's date as strdate2 the answer is false once the day
     * has begun. Unparseable input gives false.
     */
    public static  boolean isDateBefore(String strdate1, String strdate2)
    {
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            if (strdate1.equals("")) {
                date1 = new Date(System.currentTimeMillis());
            } else {
                date1 = ff.parse(strdate1);
            }

            date2 = ff.parse(strdate2);
            if (date1.before(date2))
            {
                return true;
            }
        }
        catch (Exception ex)
        {

        }


        return false;
    }

    /**
     * Replaces each URLSpan with a MyURLSpan over the same range; clearSpans also drops every
     * other span from the copy, so other styling is lost. Text that isn't Spannable is left as it
     * is, and only the movement method is set.
     */
    public static void makeLinksClickable(Context context, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                Log.i("", urlSpan.getURL());
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(), context);
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
                        sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }


    /**
     * Hex digest of the string's bytes in the platform default charset, two lowercase digits per
     * byte; empty input or an unavailable algorithm returns "".
     */
    public static String md5Hex(String str)
    {

        String strResult = "";
        if(TextUtils.isEmpty(str))
        {
            return strResult;
        }
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("");
            byte[] bs = md5.digest(str.getBytes());
            StringBuilder sb = new StringBuilder(40);
            for(byte x:bs)
            {
                // A high nibble of 0 means toHexString gives a single digit, so 0x0a gives "a" and
                // is written "0a".
                if((x & 0xff)>>4 == 0)
                {
                    sb.append("0").append(Integer.toHexString(x & 0xff));
                }
                else
                {
                    sb.append(Integer.toHexString(x & 0xff));
                }
            }
            strResult = sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Cuts at the last dot: "a.tar.gz" gives "a.tar", a dot in a directory part is cut too
     * ("/x.y/z" gives "/x"), and null or a string without a dot is returned as is.
     */
    public static String removeExtension(String s) {

        if (s != null && s.length() > 0) {
            int index = s.lastIndexOf('.');
            if (index > -1 && index < s.length()) {
                return s.substring(0, index);
            }
        }
        return s;
    }

    /**
     * Decodes twice, first the bounds only and then at the chosen sample size, and finally crops
     * and scales to exactly width by height; width and height must be above zero, or the division
     * throws.
     */
    public static Bitmap createImageThumbnail(String file, int width, int height)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        bitmap =  BitmapFactory.decodeFile(file,options);
        options.inJustDecodeBounds = false;

        int h = options.outHeight;
        int w = options.outWidth;

        // The smaller ratio is used so the decoded image stays at least as large as the target on
        // both sides: 4000x3000 into 200x200 gives ratios 20 and 15, so 15, which BitmapFactory
        // rounds down to the power of two 8, and an image smaller than the target gives 0, raised
        // to 1.
        int widthRatio = w / width;
        int heightRatio = h / height;

        int sampleSize;
        if (widthRatio < heightRatio)
        {
            sampleSize = widthRatio;
        }
        else
        {
            sampleSize = heightRatio;
        }

        if (sampleSize <= 0)
        {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(file, options);
        // OPTIONS_RECYCLE_INPUT recycles the sampled bitmap once the cropped one has been made.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap,  width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


    /**
     * kind goes to ThumbnailUtils unchanged, and the frame is then cropped and scaled to width by
     * height.
     */
    public static Bitmap createVideoThumbnail(String file, int width, int height, int kind)
    {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file, kind);
        if (bitmap == null) {
            return null;    // a video it cannot read
        }
        System.out.println(""+bitmap.getWidth());
        System.out.println(""+bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);


        return bitmap;
    }


    /**
     * Maps a result code to a string resource; an unlisted code returns codedescription unchanged,
     * so the argument acts as the default.
     */
    public static String getCodeDescription(String code, Context context, String codedescription){
        Resources res = context.getResources();
        if (code.equals("14")) {
            codedescription = res.getString(R.string.code_14);
        } else if (code.equals("5")) {
            codedescription = res.getString(R.string.code_5);
        } else if (code.equals("15")) {
            codedescription = res.getString(R.string.code_15);
        } else if (code.equals("1066")) {
            codedescription = res.getString(R.string.code_1066);
        } else if (code.equals("")) {
            codedescription = res.getString(R.string.code_blank);

        } else if (code.equals("999999")) {
            codedescription = res.getString(R.string.code_999999);
        } else if (code.equals("")) {
            codedescription = res.getString(R.string.code_blank_2);
        } else if (code.equals("4")) {
            codedescription = res.getString(R.string.code_4);
        } else if (code.equals("4-1")) {
            codedescription = res.getString(R.string.code_prefix) + res.getString(R.string.code_4_1);
        } else if (code.equals("91")) {
            codedescription = res.getString(R.string.code_91);
        } else if (code.equals("91-1")) {
            codedescription = res.getString(R.string.code_prefix);
        } else if (code.equals("27")) {
            codedescription = res.getString(R.string.code_27);

        } else if (code.equals("27-1")) {
            codedescription = res.getString(R.string.code_prefix);
        } else if (code.equals("18")) {
            codedescription = res.getString(R.string.code_18);

        } else if (code.equals("18-1")) {
            codedescription = res.getString(R.string.code_prefix) + res.getString(R.string.code_18_1);

        } else if (code.equals("150")) {
            codedescription = res.getString(R.string.code_150);
        } else if (code.equals("150-1")) {
            codedescription = res.getString(R.string.code_150_1);
        } else if (code.equals("51")) {
            codedescription = res.getString(R.string.code_51);
        } else if (code.equals("51-1")) {
            codedescription = res.getString(R.string.code_51_1);
        } else if (code.equals("17-1")) {
            codedescription = res.getString(R.string.code_prefix);
        } else if (code.equals("60-1")) {
            codedescription = res.getString(R.string.code_prefix);
        }

        return codedescription;
    }


    /**
     * getRealMetrics needs API 17, hence the annotation; both metrics are taken in the current
     * orientation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasNavigationBar(WindowManager windowManager){
        boolean hasNavigationBar = false;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        int usableWidth = metrics.widthPixels;

        // the real display is larger than the usable area when a navigation bar is shown
        hasNavigationBar=(realWidth-usableWidth)>0 || (realHeight-usableHeight)>0;
        return hasNavigationBar;
    }

    /**
     * Below Lollipop this uses getDeviceId, and from Lollipop it calls getImei by reflection; any
     * exception, such as a missing permission or method, gives "".
     */
    public static String getDeviceId(Context context)
    {
        String strResult = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

                strResult = tm.getDeviceId();

            }
            else
                {
                Method method = tm.getClass().getMethod("getImei");
                strResult = (String)method.invoke(tm);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            strResult = "";
        }




        return strResult;
    }

    /**
     * Copies the file into DCIM/Camera, adds a MediaStore images row for it and asks the media
     * scanner to index it; false if a file of that name is already there, the copy fails or
     * anything throws.
     */
    public static  boolean exportToCamera(Context context, File file)
    {
        boolean isSuccess;
        try {

            String fileName = file.getName();

            String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

            File newFile = new File(newPath+"/Camera",fileName);
            if(newFile.exists())
            {
                return false;
            }

            if(EPLMUtiles.copyFile(file.getPath(),newFile.getPath())==false)
            {
                return false;
            }

            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues(5);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, newFile.getName());
            values.put(MediaStore.Images.ImageColumns.DATA, newFile.getPath());

            long timeSecond = System.currentTimeMillis() / 1000;
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeSecond);
            values.put(MediaStore.Images.ImageColumns.SIZE, newFile.length());


            // Pictures are recorded as image/jpeg and everything else as video/3gp, whatever the
            // real format.
            if (EPLMUtiles.getFileCategory(file.getName()).equals("Picture"))
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            else
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/3gp");



            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            String paths[] = {newFile.getPath()};
            MediaScannerConnection.scanFile(context, paths, null, null);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(newFile.getPath()))));
            return  true;
        }
        catch (Exception ex)
        {
            isSuccess  = false;
        }

        return  isSuccess;

    }


}
