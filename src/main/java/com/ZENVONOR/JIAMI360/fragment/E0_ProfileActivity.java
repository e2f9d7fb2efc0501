package com.ZENVONOR.JIAMI360.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * The signed-in user's profile, as sign-in stored it in the userInfo prefs: name, edition,
 * department, VIP term and the free service credits won from reward videos.
 */
public class E0_ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e0_profile);
        findViewById(R.id.profile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences user = getSharedPreferences("userInfo", MODE_PRIVATE);
        ((TextView) findViewById(R.id.profile_name)).setText(user.getString("username", ""));
        ((TextView) findViewById(R.id.profile_rank)).setText(getString(R.string.profile_rank, user.getString("rank_name", "")));
        ((TextView) findViewById(R.id.profile_brief)).setText(getString(R.string.profile_brief, user.getString("brief", "")));
        ((TextView) findViewById(R.id.profile_vip)).setText(user.getBoolean("isVip", false)
                ? getString(R.string.profile_vip, user.getString("vipDate", "")) : getString(R.string.profile_not_vip));
        ((TextView) findViewById(R.id.profile_credits)).setText(getString(R.string.profile_credits, user.getInt("serverCount", 0)));
    }
}
