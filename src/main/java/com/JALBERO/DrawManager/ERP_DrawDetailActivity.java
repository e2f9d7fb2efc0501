package com.JALBERO.DrawManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.fragment.ERP_B0_IndexActivity;

/**
 * A drawing of the ERP edition: shows the drawing id it is handed in extra "drawId" (a scanned
 * code; none for a new drawing) and the object id the index reserved (ERP_B0_IndexActivity.pdmObjId).
 */
public class ERP_DrawDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erp_draw_detail);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.draw_id)).setText(getIntent().getStringExtra("drawId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The index may still be waiting for its block of object ids; the id is read each time the
        // screen shows.
        ((TextView) findViewById(R.id.obj_id)).setText(String.valueOf(ERP_B0_IndexActivity.pdmObjId));
    }
}
