/*
 * Keeps three in-memory lists for the home screen (banners, home devices and device categories)
 * and mirrors the last successful server replies for them as one-line JSON files in the app's
 * cache directory. The constructor fills the lists from those files, so data is there before any
 * request is made. The request methods send through the base model's aq object and, on a
 * successful status, rewrite the file with saveToFile, replace a list and notify listeners through
 * OnMessageResponse. saveToFile writes to cacheDir/packageName/name.dat, which is the same path
 * the load methods read, and windowMode chooses between the two category files.
 */
package com.ZENVONOR.JIAMI360.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZENVONOR.JIAMI360.protocol.ArticleRequest;
import com.ZENVONOR.JIAMI360.protocol.ArticleResponse;
import com.ZENVONOR.JIAMI360.protocol.BannerItem;
import com.ZENVONOR.JIAMI360.protocol.CategoryGoods;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;
import com.ZENVONOR.JIAMI360.protocol.EquipmentsResponse;
import com.ZENVONOR.JIAMI360.protocol.HomeCategoryRequest;
import com.ZENVONOR.JIAMI360.protocol.HomeData;
import com.ZENVONOR.JIAMI360.protocol.HomeDataRequest;
import com.ZENVONOR.JIAMI360.protocol.HomeDataResponse;
import com.ZENVONOR.JIAMI360.protocol.RelaTreeChildrenParams;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentHomeCache extends BaseModel {

    // 1.home data
    public ArrayList<DeviceInfo> homeEquipments = new ArrayList<DeviceInfo>();  //for home
    // 2.equipment all categories
    public ArrayList<CategoryGoods> equipments = new ArrayList<CategoryGoods>();  //for category
    // 3.home banners
    public ArrayList<BannerItem> homeBanners = new ArrayList<BannerItem>();


    /**
     * Directory level under cacheDir that both the readers and saveToFile insert into every file
     * path.
     */
    String packageName;
    public String cacheDir;

    /**
     * A value of 1 selects the equipmentsWindowsData file and is sent as equipmentType; any other
     * value selects equipmentsData.
     */
    int windowMode=0;


    /**
     * Used only inside saveToFile, which replaces it on each save.
     */
    private PrintStream writer = null;

    /**
     * Both caches are read synchronously on the caller's thread while the object is built, so the
     * lists hold the last saved data as soon as construction returns.
     */
    public EquipmentHomeCache(Context context, int use_windowmode){
        super(context);

        // Must be assigned before loadEquipmentsCache runs, because that method picks its file
        // from this field.
        windowMode = use_windowmode;

        packageName = mContext.getPackageName();

        cacheDir =context.getCacheDir()+ "/JIAMI360" + "/cache";

        this.loadHomeCache();
        this.loadEquipmentsCache();
    }


    /**
     * Returns the raw first line of the home cache file without parsing it or touching the lists;
     * gives null if the file is missing or empty, or if reading fails.
     */
    public String readHomeCache() {
        String result = null;
        String fileName;
        fileName= cacheDir    +"/" + packageName + "/" +  "equipmentHomeData"  + ".dat";
        File filename = new File(fileName);
        if( filename.exists()) {
            try {
                InputStream instream = new FileInputStream(filename);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                // One line is enough because saveToFile stores JSONObject.toString(), which
                // escapes newlines inside strings and adds no line breaks of its own.
                result = buffreader.readLine();
                instream.close();
                inputreader.close();
                buffreader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return  result;
    }


    //cache 为首页数据进行的缓存
    public void loadHomeCache() {
        // Replays the saved home reply into homeBanners and homeEquipments; a missing file leaves
        // both lists unchanged.
        String fileName;

        fileName= cacheDir    +"/" + packageName+"/" +  "equipmentHomeData"  + ".dat";


        File filename = new File(fileName);
        if( filename.exists()) {
            try {
                InputStream instream = new FileInputStream(filename);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);

                String result = null;

                result = buffreader.readLine();

                // readLine gives null for an empty file, and in that case nothing is restored.
                if (result != null) {
                    restoreHomeData(result);
                }

                instream.close();

                inputreader.close();
                buffreader.close();


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses a saved home reply and applies it only when status.succeed is 1. Each list is
     * replaced only when the saved list has at least one entry, so an empty saved list keeps the
     * current contents. Any parse or access error is printed and swallowed.
     */
    public void restoreHomeData(String result) {
        if( result != null) {
            try {
                JSONObject dataJson = new JSONObject(result);
                HomeDataResponse response = new HomeDataResponse();
                response.fromJson(dataJson);
                if( response.status.succeed == 1) {
                    HomeData data = response.data;

                    if( data != null){

                        ArrayList<BannerItem> banners = data.banners;
                        if( banners != null && banners.size() > 0){
                            homeBanners.clear();
                            homeBanners.addAll(banners);
                        }


                        ArrayList<DeviceInfo> devices = data.equipments;
                        if( devices != null && devices.size() > 0){
                            homeEquipments.clear();
                            homeEquipments.addAll(devices);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Sends /home/data with no parameters and returns straight away; the lists change later,
     * inside the callback.
     */
    public void requestHomeData(){
        HomeDataRequest request =  new HomeDataRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
                try
                {
                    HomeDataResponse response = new HomeDataResponse();
                    response.fromJson(json);
                    if( json != null && response.status.succeed == 1) {

                        // The raw reply is saved before its data is checked, so a successful reply
                        // with no data block still replaces the cached copy.
                        saveToFile(json.toString(),  "equipmentHomeData");

                        HomeData data = response.data;

                        if( data != null){
                            ArrayList<BannerItem> banners = data.banners;
                            if( banners != null && banners.size() > 0){
                                homeBanners.clear();
                                homeBanners.addAll(banners);
                            }

                            ArrayList<DeviceInfo> devices = data.equipments;
                            if( devices != null && devices.size() > 0){
                                homeEquipments.clear();
                                homeEquipments.addAll(devices);
                            }else {
                                homeEquipments.clear();
                            }

                            // Listeners are told only when the reply carried a data block. Failed
                            // replies and replies with no data do not notify.
                            EquipmentHomeCache.this.OnMessageResponse(url, json, status );

                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        };
        cb.url("/home/data").type(JSONObject.class);
        aq.ajax(cb);
    }



    /**
     * Picks the category cache file by windowMode and replays it into equipments; a missing or
     * empty file changes nothing.
     */
    public void loadEquipmentsCache() {

        String fileName;
        if( windowMode == 1 ) {
            fileName = cacheDir    +"/" + packageName + "/" +  "equipmentsWindowsData"  + ".dat";
        }else
        {
            fileName= cacheDir    +"/" + packageName + "/" +  "equipmentsData"  + ".dat";
        }


        File filename = new File(fileName);
        if( filename.exists()) {
            try {
                InputStream instream = new FileInputStream(filename);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);

                String result = null;

                result = buffreader.readLine();
                if (result != null) {
                    restoreEquipments(result);
                }

                instream.close();

                inputreader.close();
                buffreader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Applies a saved category reply only when status.succeed is 1 and it holds at least one
     * category. Otherwise, or on any exception, equipments is kept as it is.
     */
    public void restoreEquipments(String result) {
        if( result != null) {
            try {
                JSONObject dataJson = new JSONObject(result);
                EquipmentsResponse response = new EquipmentsResponse();
                response.fromJson(dataJson);
                if( response.status.succeed == 1) {
                    ArrayList<CategoryGoods> categories = response.categories;
                    if( categories != null && categories.size() > 0){
                        equipments.clear();
                        equipments.addAll(categories);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the categories for one device type. The callback first passes every reply to
     * onResponse. On success it saves to the file for windows_mode and, only if the reply has
     * categories, replaces equipments and notifies listeners. On a failed status it clears
     * equipments without notifying.
     */
    public void requestEquipments(int windows_mode){

        // Stored on the field for the later cache reads; the callback chooses its cache file by
        // the mode of its own request.
        windowMode = windows_mode;


        HomeCategoryRequest request = new HomeCategoryRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
                onResponse(url, json, status );
                try {
                    EquipmentsResponse response = new EquipmentsResponse();
                    response.fromJson(json);

                    if( json != null ) {
                        if( response.status.succeed == 1 ) {
                            // The callback uses the mode captured from its own request, so a later
                            // call with another mode cannot redirect where this reply is saved.
                            if( windows_mode ==1 ){
                                saveToFile(json.toString(), "equipmentsWindowsData");
                            }else{
                                saveToFile(json.toString(), "equipmentsData");
                            }
                            ArrayList<CategoryGoods> categories = response.categories;
                            if( categories != null && categories.size() > 0){
                                equipments.clear();
                                equipments.addAll(categories);
                                EquipmentHomeCache.this.OnMessageResponse(url, json, status);

                            }
                        }else{
                            equipments.clear();
                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };



        // A user id of 0, which is also the default when nothing is stored, means no request is
        // sent; windowMode has still been changed by then.
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int userId  = sp.getInt("userid", 0);
        if( userId == 0){
            return;
        }
        request.userId = userId;
        request.equipmentType = windows_mode;

        // The stored equipment username is sent once and then reset. For example, if "abc" is
        // stored, the next request sends "abc" and the ones after it send an empty string.
        String equipmentUsername = sp.getString("equipment_username", "");
        request.equipmentUserName = equipmentUsername;

        // The write happens only when there is a value to clear, and commit saves it
        // synchronously.
        if( !equipmentUsername.equals("")){
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("equipment_username", "");
            editor.commit();
        }



        Map<String, Object>  params = new HashMap<String, Object>();

        try {
            // If serializing fails, the request is still sent, just without a json parameter.
            params.put("json", request.toJson().toString());
        }catch (JSONException e) {


        }
        cb.url("/home/equipment").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }

    /**
     * Empty hook that runs for every category reply before it is parsed, including failed ones; a
     * subclass can override it to see raw replies.
     */
    protected void onResponse(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
    }

    /**
     * The ERP edition's device groups (ERP_B0_IndexActivity): the children of tree node objId, in
     * the form of /home/equipment and kept in the same cache file. Sent, with equipment_username
     * once, only for a signed-in user.
     */
    public void requestRelaTreeChildren(int objId) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
                try {
                    EquipmentsResponse response = new EquipmentsResponse();
                    response.fromJson(json);
                    if (json != null && response.status.succeed == 1) {
                        // The file name comes from the field at the time of the reply. A
                        // requestEquipments call with another mode made before this reply arrives
                        // will therefore change which file receives it.
                        saveToFile(json.toString(), windowMode == 1 ? "equipmentsWindowsData" : "equipmentsData");
                        // Replaced on every successful reply, even an empty one, unlike
                        // requestEquipments, which keeps the old list when no categories come
                        // back.
                        equipments.clear();
                        equipments.addAll(response.categories);
                        EquipmentHomeCache.this.OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e) {
                }
            }
        };
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        RelaTreeChildrenParams request = new RelaTreeChildrenParams();
        request.userId = sp.getInt("userid", 0);
        if (request.userId == 0) {
            return;
        }
        request.objId = objId;
        // The field was last set by the constructor or by requestEquipments.
        request.equipmentType = windowMode;
        request.equipmentUserName = sp.getString("equipment_username", "");
        // Cleared on every send, whether or not a username was stored.
        sp.edit().putString("equipment_username", "").commit();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/eplm/f1030_GetRelaTreeChildren_PC_equipment").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }




    /**
     * Holds the article from the latest /article reply. It is set whenever the reply is not null,
     * without checking the status.
     */
    public String article;
    public void requestArticle(int articleId){
        ArticleRequest request = new ArticleRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json,com.androidquery.callback.AjaxStatus status) {
                // The base model's callback gets every reply first, before parsing starts.
                EquipmentHomeCache.this.callback(url, json, status);
                try {
                    ArticleResponse response = new ArticleResponse();
                    response.fromJson(json);
                    if(json != null ){
                        EquipmentHomeCache.this.article = response.article;
                        EquipmentHomeCache.this.OnMessageResponse(url, json, status);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Sends the shared session singleton with the request.
        request.session = Session.getInstance();
        request.articleId = articleId;
        Map<String, Object> params = new HashMap<String, Object>();
        try{
            params.put("json", request.toJson().toString());
        }catch (JSONException e) {

        }
        cb.url("/article").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }



    /**
     * Replaces cacheDir/packageName/filename.dat with the given text. The directory is created
     * first if needed.
     */
    public void saveToFile(String result, String filename) {

        File sdcardDir = null;

        sdcardDir = new File(cacheDir     +"/" + packageName );

        if(!sdcardDir.exists())

        {

            // mkdirs also creates any missing parent directories, such as the cache subfolders.
            sdcardDir.mkdirs();

        }

        File partFile = new File(sdcardDir + "/" + filename + ".dat");

        try {

            // Opening a FileOutputStream empties any existing file, so the old cache is lost even
            // if the write below fails partway.
            FileOutputStream out = new FileOutputStream(partFile);

            this.writer = new PrintStream(out);

            // print adds no trailing newline. PrintStream records write errors internally rather
            // than throwing them, so only errors from opening or closing the file reach the catch
            // blocks.
            this.writer.print(result);

            this.writer.close();

            out.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }
}
