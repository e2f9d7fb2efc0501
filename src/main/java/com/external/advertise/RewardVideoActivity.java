/*
 * A screen that lets the user watch a rewarded video in landscape or portrait, spend earned VIP
 * uses, rate the app and start donation payments. Each video button builds a fresh RewardVideoAD
 * with this activity as listener and loads it. onADLoad then shows the ad at once if it has not
 * been shown and is not close to expiry. onReward adds one to the serverCount value in the
 * "userInfo" preferences and the VIP button takes one away, so both share that stored counter. The
 * donation buttons build an ORDER_INFO with a timestamp serial and hand it to PayAlixActivity.
 */
package com.external.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.SAGEMainActivity;
import com.ZENVONOR.JIAMI360.fragment.E0_ProfileActivity;
import com.ZENVONOR.JIAMI360.protocol.ORDER_INFO;
import com.external.alipay.PayAlixActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RewardVideoActivity extends Activity implements RewardVideoADListener {

  private static final String TAG = RewardVideoActivity.class.getSimpleName();

  /**
   * Set to true in onADLoad and reset to false before each new load request.
   */
  private boolean loaded;
  private boolean requested;
  private RewardVideoAD rewardVideoAD;

  private LinearLayout landscapeLayout;
  private LinearLayout portraitLayout;
  private LinearLayout vipLayout;
  /**
   * In-memory copy of the stored serverCount; each user of it re-reads or writes back the
   * preference value.
   */
  int serverCount = 0;
  private TextView titleView;
  private LinearLayout backLayout;
  private LinearLayout homeLayout;
  private LinearLayout profileLayout;
  private LinearLayout rateLayout;
  private Button donate1Button;
  private Button donate5Button;
  private Button donate10Button;
  
  
  
  @Override
  public void onADClick() {
    String url = (String) rewardVideoAD.getExts().get("clickUrl");
  }

  @Override
  public void onADClose() {
    Log.i(TAG, "onADClose");
  }

  @Override
  public void onADExpose() {
    Log.i(TAG, "onADExpose");
  }

  @Override
  public void onADLoad() {
    // Loading and showing are chained, so a video plays right after the load callback.
    loaded = true;
    showAD();
  }

  private void showAD() {
    if (rewardVideoAD != null) {
      // An ad object can be shown once. Showing again needs a new load, which each video button
      // does by creating a new object.
      if (!rewardVideoAD.hasShown()) {
        long delta = 1000;// 过期时间提前1秒
        // One second is taken off the expiry. For example, an expiry of 60000 gives 59000, so an
        // elapsedRealtime of 58500 shows the ad and 59500 shows the expired toast.
        long sdkExpiresTime= rewardVideoAD.getExpireTimestamp() - delta;
        if (SystemClock.elapsedRealtime() < sdkExpiresTime) {
          // 广告是否有效
          rewardVideoAD.showAD();
        } else {
          Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public void onADShow() {
    Log.i(TAG, "onADShow");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sage_layout_vip);
    landscapeLayout = (LinearLayout) findViewById(R.id.horizontal_btn);
    portraitLayout = (LinearLayout) findViewById(R.id.portrait_btn);
    vipLayout = (LinearLayout) findViewById(R.id.vip_btn);
    donate1Button = (Button) findViewById(R.id.donate_1);
    donate5Button = (Button) findViewById(R.id.donate_5);
    donate10Button = (Button) findViewById(R.id.donate_10);
    
    titleView = (TextView) findViewById(R.id.sage_title_textview);
    titleView.setText("免费赞赏开发者");
    backLayout = (LinearLayout) findViewById(R.id.btn_back);
    backLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();            
            
        }
    });   
    // The home control is hidden, but if it is made visible its handler opens SAGEMainActivity and
    // closes this screen.
    homeLayout = (LinearLayout) findViewById(R.id.img_home);
    homeLayout.setVisibility(View.GONE);
    homeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent homeIntent = new Intent(getApplicationContext(), SAGEMainActivity.class);
            startActivity(homeIntent);
            finish();
        }
    }); 
    
    profileLayout = (LinearLayout) findViewById(R.id.img_settings);
    profileLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent profileIntent = new Intent(RewardVideoActivity.this, E0_ProfileActivity.class);
            startActivity(profileIntent);
            // The profile screen opens with a slide-left transition, and this screen stays on the
            // back stack.
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    });   
    
    rateLayout = (LinearLayout) findViewById(R.id.rate_layout);
    rateLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {            
            // Any failure to open the store page, such as no app handling the market URI, is
            // caught and ignored.
            try {
                Uri uri = Uri.parse("market://details?id=com.ZENVONOR.JIAMI360");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    });
    
    
    
    landscapeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Switches to landscape only when the screen is currently portrait; onVideoComplete
        // switches it back later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // A new ad object replaces any earlier one, so showAD acts on the newest request.
        rewardVideoAD = new RewardVideoAD(RewardVideoActivity.this, "YOUR_APP_ID", "YOUR_LANDSCAPE_POS_ID", RewardVideoActivity.this);
        loaded = false;
        requested = false;
        rewardVideoAD.loadAD();
      }
    });
    portraitLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        rewardVideoAD = new RewardVideoAD(RewardVideoActivity.this, "YOUR_APP_ID", "YOUR_PORTRAIT_POS_ID", RewardVideoActivity.this);
        loaded = false;
        requested = false;
        rewardVideoAD.loadAD();
      }
    });
    // Spends one VIP use. It goes ahead when the stored count is positive or the isVip flag is
    // set; otherwise it asks the user to watch a video first.
    vipLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-read from preferences so that uses granted by onReward are seen.
            serverCount = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("serverCount", 0);
            if (serverCount > 0 || getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isVip", false)) {
                SharedPreferences.Editor shark = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                // The count drops even when access comes from isVip, so with isVip set a count of
                // 0 is stored as -1.
                serverCount--;
                shark.putInt("serverCount", serverCount);
                // commit writes synchronously, before the contact toast and the chat launch.
                shark.commit();
                
                ToastHelper.showToast(RewardVideoActivity.this, "技术客服微信或QQ号为：12345678");
                                
              //获取手机中所有应用的 PackageInfo对象 
                List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
                  if (pinfo != null) {
                  // Scans installed packages and opens the mqqwpa chat link only if the package it
                  // looks for is found; otherwise only the toast is shown.
                  for (int i = 0; i < pinfo.size(); i++) {
                          String pn = pinfo.get(i).packageName;
                       if (pn.equals("com.tencent.mobileqq")) {
                                Intent intent = new Intent();
                              intent.setAction(Intent.ACTION_VIEW);
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=12345678";
                              intent.setData(Uri.parse(url));
                                startActivity(intent);
                                
                                               
                                // Stops after the first match so the chat opens once.
                                break;
                          }
                      }
                }
            } else {
                ToastHelper.showToast(RewardVideoActivity.this, "打开激励视频广告后获取一次VIP会员服务！");
            }
        }
    });
    // The donation buttons differ only in order_amount, here "1"; the subject and serial are built
    // the same way in each.
    donate1Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            ORDER_INFO order = new ORDER_INFO();
            
            order.subject = "赞赏";
            order.order_amount = "1";
            
            // The pattern joins to yyyyMMddHHmmss, a 14-digit local-time serial, so two orders
            // made in the same second get the same order_sn.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy"+"MM"+"dd"+"HH"+"mm"+"ss");    
            String timeString=sdf.format(new Date(System.currentTimeMillis()));            
            order.order_sn = timeString; 
            
            Intent in = new Intent(RewardVideoActivity.this, PayAlixActivity.class);
            in.putExtra(PayAlixActivity.ORDER_INFO, order);                                                  
            // All three donation buttons use request code 2.
            startActivityForResult(in,2);
        }
    });
    donate5Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            ORDER_INFO order = new ORDER_INFO();
            
            order.subject = "赞赏";
            order.order_amount = "5";
            
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy"+"MM"+"dd"+"HH"+"mm"+"ss");    
            String timeString=sdf.format(new Date(System.currentTimeMillis()));            
            order.order_sn = timeString; 
            
            Intent in = new Intent(RewardVideoActivity.this, PayAlixActivity.class);
            in.putExtra(PayAlixActivity.ORDER_INFO, order);                                                  
            startActivityForResult(in,2);
        }
    });
    donate10Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            ORDER_INFO order = new ORDER_INFO();
            
            order.subject = "赞赏";
            order.order_amount = "10";
            
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy"+"MM"+"dd"+"HH"+"mm"+"ss");    
            String timeString=sdf.format(new Date(System.currentTimeMillis()));            
            order.order_sn = timeString; 
            
            Intent in = new Intent(RewardVideoActivity.this, PayAlixActivity.class);
            in.putExtra(PayAlixActivity.ORDER_INFO, order);                                                  
            startActivityForResult(in,2);
        }
    });
    
  }
  
  

  /**
   * Shows the SDK error code and message in a long toast; loaded and requested are left as they
   * were.
   */
  @Override
  public void onError(AdError adError) {
    Toast.makeText(this, String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
        adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
  }

  /**
   * Grants one VIP use by reading the stored count, adding one and writing it back, so 0 becomes
   * 1. The new use adds to any the VIP button has not yet spent.
   */
  @Override
  public void onReward() {
    ToastHelper.showToast(RewardVideoActivity.this, "获得1次免费VIP功能服务，技术支持请添加微信号或QQ号：12345678");
    int tempCount = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("serverCount", 0);
    SharedPreferences.Editor shark = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
    tempCount++;
    serverCount = tempCount;
    shark.putInt("serverCount", serverCount);
    shark.commit();
  }

  @Override
  public void onVideoCached() {
    Log.i(TAG, "onVideoCached");
  }

  /**
   * Restores portrait after a video that played in landscape; a portrait video leaves the
   * orientation as it is.
   */
  @Override
  public void onVideoComplete() {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 播放结束后恢复竖屏
     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
    }
  }

}
