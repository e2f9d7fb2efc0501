/*
 * Loads product search results six at a time and keeps them in the public products list.
 * loadFirstPage asks for page 1 and replaces the list. loadNextPage works out the next page number
 * from the current list size and appends to it. Both post a SearchRequest as JSON to "/search" and
 * show a loading dialog through aq.progress. On a reply with succeed==1 they update products
 * before calling OnMessageResponse, so listeners read the new list.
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

public class ProductSearchApi extends BaseModel {

	public static String sortPriceDesc = "price_desc";
	public static String sortPriceAsc = "price_asc";
	public static String filterHot = "is_hot";
	
	//接口返回的产品数据
	public ArrayList<DeviceInfo> products = new ArrayList<DeviceInfo>();
	
	public ProductSearchApi(Context context)
	{
		super(context);
	}
	
	
	/**
	 * 载入第一页商品信息
	 */
	public void loadFirstPage(ProductFilter filter) 
	{
		BeeCallback responseHandler = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) 
            {
            	// Runs the inherited BaseModel callback before any parsing, whatever the reply
            	// turns out to be.
            	ProductSearchApi.this.callback(url, json, status);
                
            	try {
            		SearchResponse response = new SearchResponse();
            		response.fromJson(json);
            		
            		if(json != null)
            		{
                		if (response.status.succeed==1)
                		{
                			ArrayList<DeviceInfo> tmpProducts = response.data;
                			
                			// The list is cleared on every successful first-page reply, so an
                			// empty result leaves products empty instead of keeping old items.
                			products.clear();
                			if(tmpProducts!=null && tmpProducts.size() >0)
                			{
                				products.clear();
                				products.addAll(tmpProducts);
                			}
                			
                			// Listeners are told only when succeed is 1. A null JSON reply or a
                			// failed status leaves products unchanged and sends no notification.
                			OnMessageResponse(url, json, status);
                		}
            		}
        			
        		} catch (JSONException e1) {
        		}
            }
        };
        
        //构造request对象，封装搜索第一页商品信息的request数据
        SearchRequest searchRequest = new SearchRequest();
        
        PageInfo pageInfo = new PageInfo();
        // Pages are numbered from 1. The count of 6 must match the divisor in loadNextPage's page
        // calculation.
        pageInfo.page = 1;
        pageInfo.count = 6;
        
        searchRequest.filter = filter;
        searchRequest.pagination = pageInfo;
       
        
        Map<String, String> params = new HashMap<String, String>();
        
        try {
        	params.put("json", searchRequest.toJson().toString());
		} catch (JSONException e) {
			// On a serialization failure the request is still sent, just without the "json" field.
			e.printStackTrace();
		}
        
        //构建ajax请求头
		responseHandler.url("/search").type(JSONObject.class).params(params);
		//提交ajax请求
		com.braneza.BeeFramework.view.LoadingDialog progressView = new com.braneza.BeeFramework.view.LoadingDialog(
				mContext, mContext.getResources().getString(R.string.request_waiting));
		// Attaches the loading dialog so it is shown while the request is in flight.
		aq.progress(progressView.progressDialog);
		aq.ajax(responseHandler);
	}
	
	
	/**
	 * 载入下一页商品信息
	 */
	public void loadNextPage(ProductFilter filter) 
	{
		BeeCallback responseHandler = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) 
            {
            	ProductSearchApi.this.callback(url, json, status);
                
            	try {
            		SearchResponse response = new SearchResponse();
            		response.fromJson(json);
            		
            		if(json != null)
            		{
                		if (response.status.succeed==1)
                		{
                			ArrayList<DeviceInfo> tmpProducts = response.data;
                			
                			if(tmpProducts!=null && tmpProducts.size() >0)
                			{
                				// New items are appended without any duplicate check, so loading
                				// the same page twice repeats its items.
                				products.addAll(tmpProducts);
                			}
                			
                			OnMessageResponse(url, json, status);
                		}
            		}
        			
        		} catch (JSONException e1) {
        		}
            }
        };
        
        //构造request对象，封装搜索下一页商品信息的request数据
        SearchRequest searchRequest = new SearchRequest();
        
        PageInfo pageInfo = new PageInfo();
        // Example: 12 loaded items gives ceil(12/6)+1 = 3. 7 items gives ceil(1.17)+1 = 3. 0 items
        // gives page 1.
        pageInfo.page = (int)Math.ceil(products.size() * 1.0 / 6.0) + 1;
        pageInfo.count = 6;
        
        searchRequest.filter = filter;
        searchRequest.pagination = pageInfo;
       
        
        Map<String, String> params = new HashMap<String, String>();
        
        try {
        	params.put("json", searchRequest.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        //构建ajax请求头
		responseHandler.url("/search").type(JSONObject.class).params(params);
		//提交ajax请求
		com.braneza.BeeFramework.view.LoadingDialog progressView = new com.braneza.BeeFramework.view.LoadingDialog(
				mContext, mContext.getResources().getString(R.string.request_waiting));
		aq.progress(progressView.progressDialog);
		aq.ajax(responseHandler);
	}
	
}
