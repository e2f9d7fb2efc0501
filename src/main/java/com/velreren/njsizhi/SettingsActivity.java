package com.velreren.njsizhi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import core.security.digest.PasswordHasher;
import core.framework.license.ServiceState;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SettingsActivity extends Activity {

    private ImageView backButton;
    private EditText nameInput, passwordInput;
    private TextView toggleButton, clearButton, resetButton, infoButton, helpButton;
    private Context appContext;
    private ReceiverEncrypt encryptReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);
        appContext = getApplicationContext();
        
        getSharedPreferences("", Context.MODE_PRIVATE).edit();
        
        initViews();
        
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(SettingsActivity.ReceiverEncrypt.SETTINGS_HANDLER_LOGIN_SUCCESS);
        encryptReceiver = new ReceiverEncrypt();
        ContextCompat.registerReceiver(this, encryptReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(encryptReceiver);
    }

    public class ReceiverEncrypt extends BroadcastReceiver {
        public static final String SETTINGS_HANDLER_LOGIN_SUCCESS = "SettingsActivity.handler.login.success";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SETTINGS_HANDLER_LOGIN_SUCCESS)) {
                toggleButton.setText("");
            }
        }
    }

    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            
            if (id == R.id.tv_back) {
                SettingsActivity.this.finish();
            }
            
            if (id == R.id.tv_service_toggle) {
                // 启动/停止服务
                if (ServiceState.searchState == 7) {
                    // 已启动，直接停止
                    Intent stopIntent = new Intent("SearchActivity.handler.stop");
                    sendBroadcast(stopIntent);
                    ServiceState.searchState = 8;
                    toggleButton.setText("");
                } else if (ServiceState.searchState == 8) {
                    // 已停止，验证密码后重新启动
                    String inputPassword = passwordInput.getText().toString();
                    try {
                        byte[] hashedInput = PasswordHasher.hash(inputPassword.getBytes());
                        byte[] hashedStored = PasswordHasher.hash("".getBytes());
                        if (Arrays.equals(hashedInput, hashedStored)) {
                            // 密码验证成功，重新启动服务
                            Intent startIntent = new Intent("SearchActivity.handler.start");
                            sendBroadcast(startIntent);
                            ServiceState.searchState = 7;
                            toggleButton.setText("");
                        }
                    } catch (NoSuchAlgorithmException e) {
                        Log.e("RTSettings", "");
                    }
                } else if (ServiceState.searchState == 0) {
                    // 未启动，需要验证密码后才能启动
                    boolean passwordValid = false;
                    String inputPassword = passwordInput.getText().toString();
                    if (inputPassword.length() != 0) {
                        try {
                            byte[] hashedInput = PasswordHasher.hash(inputPassword.getBytes());
                            byte[] hashedStored = PasswordHasher.hash("".getBytes());
                            passwordValid = Arrays.equals(hashedInput, hashedStored);
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("RTSettings", "");
                            passwordValid = false;
                        }
                    } else {
                        passwordValid = false;
                    }
                    
                    if (passwordValid) {
                        // 密码验证成功
                        Intent addStartIntent = new Intent("SearchActivity.handler.addstart");
                        sendBroadcast(addStartIntent);
                        Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
                        ServiceState.searchState = 2;
                        toggleButton.setText("");
                    } else {
                        // 密码验证失败
                        Toast.makeText(appContext, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            if (id == R.id.tv_about) {
                // 显示关于信息
                Toast.makeText(SettingsActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.tv_back);
        nameInput = findViewById(R.id.et_name);
        passwordInput = findViewById(R.id.et_password);
        toggleButton = findViewById(R.id.tv_service_toggle);
        clearButton = findViewById(R.id.tv_clear_data);
        resetButton = findViewById(R.id.tv_initialize);
        infoButton = findViewById(R.id.tv_about);
        helpButton = findViewById(R.id.tv_help);

        ClickHandler handler = new ClickHandler();
        backButton.setOnClickListener(handler);
        toggleButton.setOnClickListener(handler);
        clearButton.setOnClickListener(handler);
        resetButton.setOnClickListener(handler);
        infoButton.setOnClickListener(handler);
        helpButton.setOnClickListener(handler);

        // 根据当前服务状态设置按钮文字
        if (ServiceState.searchState == 7) {
            toggleButton.setText("");
        } else {
            toggleButton.setText("");
        }
    }
}
