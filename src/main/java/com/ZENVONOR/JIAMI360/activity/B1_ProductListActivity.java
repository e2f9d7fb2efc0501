package com.ZENVONOR.JIAMI360.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.ProductSearchApi;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;
import com.ZENVONOR.JIAMI360.protocol.ProductFilter;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.external.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The products of the filter in extra "filter" (a ProductFilter as JSON), page by page; a product
 * opens B2_ProductDetailActivity.
 */
public class B1_ProductListActivity extends Activity implements BusinessResponse, XListView.IXListViewListener {
    private final ProductFilter filter = new ProductFilter();
    private ProductSearchApi searchApi;
    private XListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1_product_list);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            filter.fromJson(new JSONObject(getIntent().getStringExtra("filter")));
        } catch (JSONException | NullPointerException e) {
            // no filter: all products
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = findViewById(R.id.product_list);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < searchApi.products.size()) {
                    Intent intent = new Intent(B1_ProductListActivity.this, B2_ProductDetailActivity.class);
                    intent.putExtra("good_id", searchApi.products.get(index).code);
                    startActivity(intent);
                }
            }
        });
        searchApi = new ProductSearchApi(this);
        searchApi.addResponseListener(this);
        searchApi.loadFirstPage(filter);
    }

    @Override
    protected void onDestroy() {
        searchApi.removeResponseListener(this);
        super.onDestroy();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
        JSONObject paginated = jo.optJSONObject("paginated");
        listView.setPullLoadEnable(paginated != null && paginated.optInt("more") != 0);
        adapter.clear();
        for (DeviceInfo product : searchApi.products) {
            adapter.add(product.name);
        }
    }

    @Override
    public void onRefresh(int id) {
        searchApi.loadFirstPage(filter);
    }

    @Override
    public void onLoadMore(int id) {
        searchApi.loadNextPage(filter);
    }
}
