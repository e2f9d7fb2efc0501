package com.ZENVONOR.JIAMI360.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A0_SigninActivityTest extends ServerTestBase {

    private A0_SigninActivity signIn(String username, String password) throws InterruptedException {
        A0_SigninActivity activity = Robolectric.setupActivity(A0_SigninActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void goodPasswordSignsInAndCloses() throws Exception {
        assertTrue(signIn("amy", "amy-pass").isFinishing());
        assertEquals(77, app.getSharedPreferences("userInfo", 0).getInt("groupid", 0));
        assertFalse(app.getSharedPreferences("userInfo", 0).getString("uid", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        A0_SigninActivity activity = signIn("amy", "wrong");
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"));
    }
}
