/*
 * Gathers app settings behind static getters, each taking a Context. Most return fixed strings,
 * while the app name and one website address come from string resources. SAGEApp.onCreate reads
 * the Umeng, push secret and MiPush values to initialize those SDKs. The Listener type and
 * registerListener carry no behavior.
 */
package com.ZENVONOR.JIAMI360;

import android.content.Context;
import android.content.res.Resources;

import com.JALBERO.EPLMUtiles;
import com.qq.e.R;

public class AppConfig {


    public interface Listener {
    }

    public static void registerListener(Listener listener) {
    }

    public static String getAppName(Context context) {
        // Reads app_name through the R class imported from com.qq.e, not the app's own R.
        return context.getResources().getString(R.string.app_name);
    }
    public static String getWebsiteUrl(Context context) {
        Resources resources = context.getResources();
        String deadLineDate = "";
        String nowData = "";
        // The fixed address is returned only when isDateBefore reports true for the two strings;
        // otherwise the website_url resource is used.
        boolean before = EPLMUtiles.isDateBefore(nowData, deadLineDate);
        if (before){
            return "http://www.vendor.example";
        }else {
            return resources.getString(R.string.website_url);
        }
    }
    public static String getBaseUrl(Context context){
        return "http://m.vendor.example";
    }

    public static String getPaymentCallbackUrl(Context context) {
        return "http://m.vendor.example/app/payment/app_callback.php?err=";
    }

    public static String getFeedbackUrl(Context context) {
        return "";
    }


    public static String getShareTitle(Context context) {
        return "";
    }
    public static String getShareText(Context context) {
        return "";
    }

    /**
     * The three placeholder key getters return the same fixed text whatever Context is passed.
     */
    public static String getPlaceholderKeyN(Context context)
    {
        return "xxx";
    }
    public static String getPlaceholderKeyO(Context context)
    {
        return "xxx";
    }
    public static String getPlaceholderKeyP(Context context)
    {
        return "xxx";
    }

    public static String getMiPushAppId(Context context){
        return "";
    }

    public static String getMiPushAppKey(Context context){
        return "";
    }

    public static String getAliasPrefix(Context context){
        return "";
    }

    public static String getChannelTag(Context context){
        return "";
    }

    public static String getUmengAppKey(Context context){
        return "";
    }

    public static String getUmengChannel(Context context){
        return "";
    }

    public static String getPushSecret(Context context){
        return "";
    }

    public static String getPushToken(Context context){
        return "";
    }

    public static String getAvatarUrl(Context context){
        return "";
    }

    public static String getSupportEmail(Context context){
        return "";
    }

}
