/*
 * Screen where users earn or buy access to a support contact. The portrait and landscape tiles
 * request a rewarded video, the VIP tile spends a stored credit, and three buttons start a payment
 * of 1, 5 or 10. onCreate initializes the SDK through AdSdkHelper, creates mTTAdNative and sets
 * the code ids that loadRewardVideo sends with each request. A verified reward increments the int
 * "serverCount" in the "userInfo" preferences and the VIP tile decrements it, so both re-read the
 * key before writing. Loading passes through two callbacks: onRewardVideoAdLoad stores the ad and
 * onRewardVideoCached shows and clears it.
 */
package com.external.advertise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.SAGEMainActivity;
import com.ZENVONOR.JIAMI360.fragment.E0_ProfileActivity;
import com.ZENVONOR.JIAMI360.protocol.ORDER_INFO;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.external.alipay.PayAlixActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

/**
 * 激励视频广告
 */
public class ToutiaoRewardVideoActivity extends Activity {
    private LinearLayout layoutPortrait;// 激励视频广告竖屏代码位
    private LinearLayout layoutLandscape;// 激励视频广告横屏代码位
    private LinearLayout layoutVip;// vip功能
	private Button payButton1, payButton5 ,payButton10;

    /**
     * Built once in onCreate from the SDK manager and used by every loadRewardVideo request.
     */
    private TTAdNative mTTAdNative;
    private String mPortraitCodeId;
    private String mLandscapeCodeId;
    /**
     * Holds the most recently loaded ad between onRewardVideoAdLoad and onRewardVideoCached; it is
     * null before any load and after the ad is shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * In-memory copy of the "serverCount" preference, reloaded from storage before every change,
     * so a stale value here is never written back.
     */
    int serverCount = 0;

    /**
     * Limits the "downloading" toast to one per download run; onIdle clears it so the next run
     * shows the toast again.
     */
    private boolean mHasShowDownloadActive = false;
    
    private TextView titleView;
    private LinearLayout backLayout;
    private LinearLayout homeLayout;
    private LinearLayout profileLayout;
    private LinearLayout rateLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_reward_video);
        layoutPortrait = (LinearLayout) findViewById(R.id.layout_portrait);
        layoutLandscape = (LinearLayout) findViewById(R.id.layout_landscape);
        layoutVip = (LinearLayout) findViewById(R.id.layout_vip);
        payButton1 = (Button) findViewById(R.id.pay_button_1);
        payButton5 = (Button) findViewById(R.id.pay_button_5);
        payButton10 = (Button) findViewById(R.id.pay_button_10);

        //初始化sdk
        AdSdkHelper.init(this);
        //step1:获取TTAdManager
        TTAdManager ttAdManager = AdSdkHelper.getAdManager();
        //step2:主动请求用户授予必要的权限
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        //初始化默认广告位id
        initCodeIds();
        // The order above matters: AdSdkHelper.init must come first, because getAdManager returns
        // null before it and createAdNative would then be called on null. The click handlers read
        // the code ids only when tapped, so they see whatever initCodeIds set.
        bindClickListeners();
        
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("免费赞赏开发者");

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        homeLayout = (LinearLayout) findViewById(R.id.home_layout);
        // The home tile is hidden, so the listener below runs only if the tile is made visible
        // again.
        homeLayout.setVisibility(View.GONE);
        homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), SAGEMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
         
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        Intent intent = new Intent(ToutiaoRewardVideoActivity.this, E0_ProfileActivity.class); 
		        startActivity(intent);		        
		        overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);

			}
		});
        
       rateLayout = (LinearLayout) findViewById(R.id.rate_layout);
       rateLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Opens this app's store page; if no app handles the market scheme, startActivity
			// throws, the catch drops the exception, and the tap does nothing.
			try{  
		           Uri uri = Uri.parse("market://details?id=com.ZENVONOR.JIAMI360");  
		           Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           startActivity(intent);
		       }catch(Exception e){  
		           // No market installed
		       }			
		}
	});
     
    }

    /**
     * The portrait tile requests with orientation 1 and the landscape tile with 2, each using its
     * own code id.
     */
    private void bindClickListeners() {
        layoutPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardVideo(mPortraitCodeId, 1);
            }
        });
        layoutLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardVideo(mLandscapeCodeId, 2);
            }
        });
        
        layoutVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Both values are read fresh from "userInfo" on every tap, since onRewardVerify
            	// may have changed the count after the last read.
            	serverCount = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("serverCount", 0);
            	// 是否付费了
            	boolean isVip = getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean("isVip", false);
            	// Either a positive credit or the isVip flag opens the support path, and the count
            	// is decremented in both cases. Example: with count 1 and isVip false, access is
            	// granted and 0 is stored, so the next tap shows the hint toast instead.
            	if (serverCount>0 || isVip){
            		SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                    editor.putInt("serverCount", --serverCount);
                    // commit writes synchronously, so the spent credit is stored before the toast
                    // and the chat launch.
                    editor.commit();
                    		        	
                	ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "技术客服微信或QQ号为：12345678");

                	// 跳转到qq
                     boolean packageAppGet = false;
                     // Scans installed package names for the chat client and stops at the first
                     // match; a null list leaves packageAppGet false.
                     List<PackageInfo> pinfo =getPackageManager().getInstalledPackages(0);
                      if(pinfo != null){
                       for(int i = 0; i < pinfo.size(); i++){
                            String pn = pinfo.get(i).packageName;
                            if(pn.equals("com.tencent.mobileqq")){
                             packageAppGet = true;
                             break;
                            }
                           }
                      }

                      // Without the chat client only the contact toast is shown; with it, a view
                      // intent opens a chat with the listed number.
                      if(packageAppGet)
                       {
                            Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345678");
                            Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);
                       								    
                       }
                      }
            	else {           	            	
            		ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "打开激励视频广告后获取一次VIP会员服务！");
                	}

            }
        });   
        
        
        
        
        // The three pay buttons differ only in order_amount. Each sets order_sn to the current
        // local time as yyyyMMddHHmmss, which is 14 digits to the second, so two taps within one
        // second get the same order_sn.
        payButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ORDER_INFO order_info = new ORDER_INFO();
				order_info.subject = "赞赏";
				order_info.order_amount = "1";
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		        order_info.order_sn = date;	
		        
				Intent intent = new Intent(ToutiaoRewardVideoActivity.this, PayAlixActivity.class);
				intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
				// All three buttons use request code 2, so the code alone does not tell which
				// amount was chosen.
				startActivityForResult(intent, 2);
			}
		});
        
        payButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ORDER_INFO order_info = new ORDER_INFO();
				order_info.subject = "赞赏";
				order_info.order_amount = "5";
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		        order_info.order_sn = date;	
		        
				Intent intent = new Intent(ToutiaoRewardVideoActivity.this, PayAlixActivity.class);
				intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
				startActivityForResult(intent, 2);
			}
		});
        
        
        
        payButton10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ORDER_INFO order_info = new ORDER_INFO();
				order_info.subject = "赞赏";
				order_info.order_amount = "10";
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		        order_info.order_sn = date;	
		        
				Intent intent = new Intent(ToutiaoRewardVideoActivity.this, PayAlixActivity.class);
				intent.putExtra(PayAlixActivity.ORDER_INFO, order_info);
				startActivityForResult(intent, 2);
			}
		});

    }

    //初始化广告id
    private void initCodeIds() {
        // With no intent, both code ids stay null and loadRewardVideo passes null to setCodeId;
        // otherwise the same fixed ids are set whatever the intent contains.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mPortraitCodeId = "YOUR_PORTRAIT_CODE_ID";
        mLandscapeCodeId = "YOUR_LANDSCAPE_CODE_ID";
    }
    /**
     * 加载广告
     * orientation 广告横竖版
     */
    private void loadRewardVideo(String codeId, int orientation) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        Random r = new Random();
        //  模版广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("免费技术服务") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setExpressViewAcceptedSize(1080, 1920)    //模版广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                .setUserID(String.valueOf(r.nextInt(100000)))//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A failed load only shows the SDK's message, and mttRewardVideoAd keeps its previous
            // value. Each request, failed or not, sends a new random user id from 0 to 99999.
            @Override
            public void onError(int code, String message) {
                ToastHelper.showToast(ToutiaoRewardVideoActivity.this, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is kept only in this field. Its listeners are attached here so that they
                // are already in place when onRewardVideoCached shows the ad.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        // Only a verified reward grants a credit. The count is re-read,
                        // pre-incremented and committed, so 0 becomes 1 and the VIP tile then
                        // opens the support path once. rewardAmount is ignored, so each
                        // verification adds exactly one.
                        if (rewardVerify) {
                    		serverCount = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("serverCount", 0);
                    		SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                            editor.putInt("serverCount", ++serverCount);
                            editor.commit();

                			ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "获得1次免费VIP功能服务，技术支持请添加微信号或QQ号：12345678");
                               		
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "rewardVideoAd has onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // This may be called for each progress update; the flag shows the toast
                        // only on the first call after a reset.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "下载中", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // The field is null here if no load callback stored an ad or if the ad was already
                // shown; in that case only the retry toast appears.
                if (null != mttRewardVideoAd) {
                    //step6:在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
                    //该方法直接展示广告
                    mttRewardVideoAd.showRewardVideoAd(ToutiaoRewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

                    // Clearing the field stops a later cached callback from showing the same ad
                    // twice. Example: two quick taps start two loads, and if both load callbacks
                    // arrive first, the second overwrites the field. The first cached call then
                    // shows that ad and clears it, and the second takes the null branch.
                    mttRewardVideoAd = null;
                } else {
                    ToastHelper.showToast(ToutiaoRewardVideoActivity.this, "请求失败，请再次尝试！");
                }
            }
        });
    }

}
