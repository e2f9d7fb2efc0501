/*
 * Runs device searches against /search_equipment in pages of 6 and keeps the results in
 * equipments. search always asks for page 1 and replaces the list, while loadMore works out the
 * next page from how many items are already held and appends to it. Both show a loading dialog
 * during the request, pass every reply to the base model's callback and notify listeners only when
 * the status succeeds.
 */
package com.ZENVONOR.JIAMI360.api;

import android.content.Context;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;
import com.ZENVONOR.JIAMI360.protocol.PageInfo;
import com.ZENVONOR.JIAMI360.protocol.ProductFilter;
import com.ZENVONOR.JIAMI360.protocol.SearchRequest;
import com.ZENVONOR.JIAMI360.protocol.SearchResponse;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentSearch extends BaseModel {
    public static String SORT_PRICE_DESC = "price_desc";
    public static String SORT_PRICE_ASC = "price_asc";

    /**
     * Accumulated search results: search resets them and loadMore extends them.
     */
    public ArrayList<DeviceInfo> equipments = new ArrayList<DeviceInfo>();

    public EquipmentSearch(Context context){
        super(context);
    }


    public void search(ProductFilter filter) {

        SearchRequest request = new SearchRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
                EquipmentSearch.this.callback(url, json, status);
                try {

                    SearchResponse response = new SearchResponse();
                    response.fromJson(json );
                    if( json != null && response.status.succeed == 1) {
                        ArrayList<DeviceInfo> devices = response.data;
                        // Cleared on any successful reply, so a search that finds nothing leaves
                        // an empty list.
                        equipments.clear();
                        if( devices != null && devices.size() > 0){
                            equipments.clear();
                            equipments.addAll(devices);
                        }


                        EquipmentSearch.this.OnMessageResponse(url, json, status);

                    }
                }catch (JSONException e1) {
                }
            }
        };

        PageInfo pageInfo = new PageInfo();
        pageInfo.page= 1;

        // The page size must stay equal to the divisor loadMore uses, or its page arithmetic skips
        // or repeats results.
        pageInfo.count = 6;


        request.filter = filter;
        request.pagination = pageInfo ;

        Map<String, Object> params = new HashMap<String, Object>();

        try {

            params.put("json", request.toJson().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/search_equipment").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.LoadingDialog dialog = new com.braneza.BeeFramework.view.LoadingDialog(mContext, mContext.getResources().getString(R.string.network_progressbar_text));
        // The dialog is attached to the aq query, which shows it while the request runs.
        aq.progress(dialog.progressDialog);
        aq.ajax(cb);

    }

    /**
     * Appends the next page on success. A failed or empty reply leaves the list untouched, and
     * listeners are still notified of a successful empty page.
     */
    public void loadMore(ProductFilter filter) {
        SearchRequest request = new SearchRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
                EquipmentSearch.this.callback(url, json, status);
                try {

                    SearchResponse response = new SearchResponse();
                    response.fromJson(json );
                    if( json != null && response.status.succeed == 1) {
                        ArrayList<DeviceInfo> devices = response.data;

                        if( devices != null && devices.size() > 0){
                            equipments.addAll(devices);
                        }

                        EquipmentSearch.this.OnMessageResponse(url, json, status);

                    }
                }catch (JSONException e1) {
                }
            }
        };

        PageInfo pageInfo = new PageInfo();
        // Next page equals ceil(held / 6) + 1. With 12 held that is 2 + 1 = 3, with 7 held
        // ceil(1.17) + 1 = 3, and with 0 held it is page 1.
        pageInfo.page = (int)( Math.ceil((equipments.size() * 1.0) / 6 ) + 1 );

        pageInfo.count = 6;


        request.filter = filter;
        request.pagination = pageInfo ;

        Map<String, Object> params = new HashMap<String, Object>();

        try {

            params.put("json", request.toJson().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/search_equipment").type(JSONObject.class).params(params);

        com.braneza.BeeFramework.view.LoadingDialog dialog = new com.braneza.BeeFramework.view.LoadingDialog(mContext, mContext.getResources().getString(R.string.network_progressbar_text));
        aq.progress(dialog.progressDialog);
        aq.ajax(cb);
    }
}
