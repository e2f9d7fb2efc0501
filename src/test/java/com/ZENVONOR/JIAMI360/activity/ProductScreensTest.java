package com.ZENVONOR.JIAMI360.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductScreensTest extends ServerTestBase {

    @Test
    public void categoryListOpensTheProductTheServerHolds() throws Exception {
        Intent filter = new Intent(app, B1_ProductListActivity.class).putExtra("filter", "{\"category_id\":\"1\"}");
        B1_ProductListActivity list = Robolectric.buildActivity(B1_ProductListActivity.class, filter).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.product_list);
        waitUntil(() -> view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount() == 2);
        assertEquals("PC-Office", view.getItemAtPosition(view.getHeaderViewsCount()));

        view.performItemClick(null, view.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("good_id"));
        B2_ProductDetailActivity detail = Robolectric.buildActivity(B2_ProductDetailActivity.class, opened).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.goods_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("PC-Office", name.getText().toString());
    }
}
