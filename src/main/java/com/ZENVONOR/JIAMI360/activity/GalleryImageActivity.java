package com.ZENVONOR.JIAMI360.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.njsizhi.SearchActivity;

/**
 * The step after the splash: it leads on to the home screen and closes.
 */
public class GalleryImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SearchActivity.class));
        finish();
    }
}
