package com.external.advertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.fragment.E0_ProfileActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {
    private final SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);

    @After
    public void noAds() {
        RewardVideoAD.adAvailable = false;
        TTAdNative.adAvailable = false;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tencentScreenSaysNoAdThenAnOfferedAdAddsACredit() {
        RewardVideoActivity activity = Robolectric.setupActivity(RewardVideoActivity.class);
        click(activity, R.id.portrait_btn);
        assertEquals(0, user.getInt("serverCount", 0));

        RewardVideoAD.adAvailable = true;
        click(activity, R.id.portrait_btn);
        assertEquals(1, user.getInt("serverCount", 0));
    }

    @Test
    public void pangleScreenSaysNoAdThenAnOfferedAdAddsACredit() {
        ToutiaoRewardVideoActivity activity = Robolectric.setupActivity(ToutiaoRewardVideoActivity.class);
        click(activity, R.id.layout_landscape);
        assertEquals(0, user.getInt("serverCount", 0));

        TTAdNative.adAvailable = true;
        click(activity, R.id.layout_landscape);
        assertEquals(1, user.getInt("serverCount", 0));
    }

    @Test
    public void vipServiceSpendsACreditAndIsRefusedWithoutOne() {
        user.edit().putInt("serverCount", 1).commit();
        ToutiaoRewardVideoActivity activity = Robolectric.setupActivity(ToutiaoRewardVideoActivity.class);
        click(activity, R.id.layout_vip);
        assertEquals(0, user.getInt("serverCount", -1));
        click(activity, R.id.layout_vip);
        assertEquals("打开激励视频广告后获取一次VIP会员服务！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.getInt("serverCount", -1));
    }

    @Test
    public void profileButtonOpensTheProfileWithTheUsersName() {
        user.edit().putString("username", "amy").commit();
        RewardVideoActivity activity = Robolectric.setupActivity(RewardVideoActivity.class);
        click(activity, R.id.img_settings);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(E0_ProfileActivity.class.getName(), next.getComponent().getClassName());
        E0_ProfileActivity profile = Robolectric.buildActivity(E0_ProfileActivity.class, next).setup().get();
        assertEquals("amy", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
    }
}
