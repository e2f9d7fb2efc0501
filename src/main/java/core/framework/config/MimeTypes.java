package core.framework.config;

/**
 * File extension (lower case, with its dot) to MIME type, as openFile hands files to other apps.
 */
public class MimeTypes {
    public static final String[][] MIME_TABLE = {
            {".3gp", "video/3gpp"}, {".apk", "application/vnd.android.package-archive"},
            {".avi", "video/x-msvideo"}, {".bmp", "image/bmp"}, {".c", "text/plain"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".dwg", "image/vnd.dwg"}, {".gif", "image/gif"}, {".htm", "text/html"}, {".html", "text/html"},
            {".java", "text/plain"}, {".jpeg", "image/jpeg"}, {".jpg", "image/jpeg"}, {".log", "text/plain"},
            {".m4a", "audio/mp4a-latm"}, {".mov", "video/quicktime"}, {".mp3", "audio/mpeg"}, {".mp4", "video/mp4"},
            {".pdf", "application/pdf"}, {".png", "image/png"}, {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".psd", "image/vnd.adobe.photoshop"}, {".rar", "application/x-rar-compressed"},
            {".sql", "text/plain"}, {".txt", "text/plain"}, {".wav", "audio/x-wav"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"}, {".zip", "application/zip"},
    };
}
