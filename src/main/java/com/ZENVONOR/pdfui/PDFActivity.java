package com.ZENVONOR.pdfui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;

import java.io.File;

/**
 * Shows the PDF file in extra "weburl" one page at a time (platform PdfRenderer), titled by
 * extra "webtitle".
 */
public class PDFActivity extends Activity {
    private PdfRenderer renderer;
    private int pageIndex = 0;
    private ImageView pageView;
    private TextView pageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ((TextView) findViewById(R.id.pdf_title)).setText(getIntent().getStringExtra("webtitle"));
        pageView = findViewById(R.id.pdf_page);
        pageNumber = findViewById(R.id.pdf_page_number);
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(getIntent().getStringExtra("weburl")),
                    ParcelFileDescriptor.MODE_READ_ONLY));
            showPage(0);
        } catch (Exception ex) {
            pageNumber.setText(R.string.pdf_cannot_open);
        }
        findViewById(R.id.pdf_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex - 1);
            }
        });
        findViewById(R.id.pdf_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        pageIndex = index;
        PdfRenderer.Page page = renderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        pageView.setImageBitmap(bitmap);
        pageNumber.setText((index + 1) + " / " + renderer.getPageCount());
    }

    @Override
    protected void onDestroy() {
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }
}
