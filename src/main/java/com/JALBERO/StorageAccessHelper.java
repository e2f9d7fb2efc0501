package com.JALBERO;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

/**
 * Access to Android/data through the storage access framework (API 30 and up): the user grants
 * the folder once (requestUriPermission, the caller takes the persistable grant in
 * onActivityResult), then a path under it is reached as a DocumentFile.
 */
public class StorageAccessHelper {
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String DATA_DIR = "Android/data";
    private static final Uri TREE_URI = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + DATA_DIR);

    public static boolean hasUriPermission(Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(TREE_URI) && permission.isReadPermission()) {
                return true;
            }
        }
        return false;
    }

    public static void requestUriPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + DATA_DIR));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The DocumentFile of a path under Android/data, or null when the path is not under it or the
     * folder is not granted yet; then an Activity is asked for the grant with requestCode.
     */
    public static DocumentFile getDocumentFile(String path, Context context, int requestCode) {
        int index = path.indexOf(DATA_DIR + "/");
        if (index < 0) {
            return null;
        }
        if (!hasUriPermission(context)) {
            if (context instanceof Activity) {
                requestUriPermission((Activity) context, requestCode);
            }
            return null;
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(TREE_URI, "primary:" + path.substring(index));
        return DocumentFile.fromSingleUri(context, uri);
    }
}
