package com.ZENVONOR.JIAMI360.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.fragment.HomeFragment;
import com.ZENVONOR.JIAMI360.fragment.VaultFragment;
import com.velreren.njsizhi.SearchActivity;
import com.velreren.service.FileMonitorService;

/**
 * Host of the two home tabs, the home tab (HomeFragment) and the vault tab (VaultFragment), under a
 * two-button tab bar. While it is up it takes the file-monitor controls the tabs send, with the
 * engine's receiver, and keeps the file monitor bound.
 */
public class SAGEMainActivity extends Activity implements View.OnClickListener {
    private final HomeFragment homeFragment = new HomeFragment();
    private final VaultFragment vaultFragment = new VaultFragment();
    private Fragment currentTab;
    private EPLMUtiles.ReceiverEncrypt monitorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);   // the two tabs are made anew below, not restored on top of them
        setContentView(R.layout.sage_main);

        IntentFilter filter = new IntentFilter();
        filter.addAction(SearchActivity.ENCRYPT_ACTION);
        filter.addAction(SearchActivity.DECRYPT_ACTION);
        filter.addAction(SearchActivity.debug_send);
        filter.addAction(SearchActivity.ADDStart);
        filter.addAction(SearchActivity.START);
        filter.addAction(SearchActivity.STOP);
        filter.addAction(SearchActivity.ACTION_ENCdel);
        monitorReceiver = new EPLMUtiles.ReceiverEncrypt();
        ContextCompat.registerReceiver(this, monitorReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        bindService(new Intent(getApplicationContext(), FileMonitorService.class), EPLMUtiles.monitorConnection, Context.BIND_AUTO_CREATE);

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_vault).setOnClickListener(this);
        showTab(homeFragment);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(monitorReceiver);
        unbindService(EPLMUtiles.monitorConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId() == R.id.tab_vault ? vaultFragment : homeFragment);
    }

    private void showTab(Fragment tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTab != null) {
            transaction.hide(currentTab);
        }
        if (tab.isAdded()) {
            transaction.show(tab);
        } else {
            transaction.add(R.id.tab_content, tab);
        }
        transaction.commit();
        currentTab = tab;
    }
}
