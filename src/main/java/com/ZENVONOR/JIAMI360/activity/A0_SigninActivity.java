package com.ZENVONOR.JIAMI360.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.UserApi;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONObject;

/**
 * Sign-in: user name, password and code go to UserApi.signIn; a failed sign-in shows the
 * server's error code, a successful one closes the screen.
 */
public class A0_SigninActivity extends Activity implements BusinessResponse {
    private UserApi userApi;
    private EditText username;
    private EditText password;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0_signin);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        code = findViewById(R.id.code);
        userApi = new UserApi(this);
        userApi.addResponseListener(this);
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userApi.signIn(username.getText().toString(), password.getText().toString(), code.getText().toString());
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        if (userApi.status != null && userApi.status.succeed == 1) {
            finish();
        } else if (userApi.status != null) {
            Toast.makeText(this, getString(R.string.sign_in_fail, userApi.status.errorCode), Toast.LENGTH_SHORT).show();
        }
    }
}
