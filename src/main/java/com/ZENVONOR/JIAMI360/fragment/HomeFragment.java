/*
 * Builds the home screen: a pull-to-refresh list whose header holds four feature buttons and a
 * banner carousel, under a title bar with a video button. onCreateView creates the home data cache
 * once, loads its cached copy, requests fresh data, registers this fragment as a response listener
 * on it and on a cart manager, then fills the list from the cache through refreshData. When a
 * response for /home/data or /home/category arrives, OnMessageResponse ends the refresh indicator,
 * attaches the shared adapter and rebuilds the banner pages. The user id read from the "userInfo"
 * preferences, first in onCreateView and again in onResume, decides whether a header button opens
 * sign-in or its target screen.
 */
package com.ZENVONOR.JIAMI360.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ZENVONOR.JIAMI360.AppConfig;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.SAGEApp;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.activity.B1_ProductListActivity;
import com.ZENVONOR.JIAMI360.activity.B2_ProductDetailActivity;
import com.ZENVONOR.JIAMI360.adapter.BannerPagerAdapter;
import com.ZENVONOR.JIAMI360.adapter.HomeListAdapter2;
import com.ZENVONOR.JIAMI360.api.AppConfigLoader;
import com.ZENVONOR.JIAMI360.api.CartManager;
import com.ZENVONOR.JIAMI360.api.EquipmentHomeCache;
import com.ZENVONOR.JIAMI360.api.UserApi;
import com.ZENVONOR.JIAMI360.jm.PolicyapplyActivity;
import com.ZENVONOR.JIAMI360.protocol.BannerItem;
import com.ZENVONOR.JIAMI360.protocol.ProductFilter;
import com.external.advertise.RewardVideoActivity;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.velreren.njsizhi.FilesListActivity;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for server responses, for the list's pull-to-refresh and load-more, for the
 * four header buttons, and for AppConfig once onResume registers it.
 */
public class HomeFragment extends com.braneza.BeeFramework.fragment.BaseFragment implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener, AppConfig.Listener {
    /**
     * Inflated in onCreateView, added as the list header and also handed to listView.banner.
     */
    FrameLayout headerView;
    private ViewPager bannerPager;
    private com.external.viewpagerindicator.CirclePageIndicator pageIndicator;
    private MyListView listView;
    private HomeListAdapter2 adapter;
    /**
     * The same list object is given to BannerPagerAdapter, and buildBannerViews clears and refills
     * it in place.
     */
    private ArrayList<View> bannerViews;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Shared singleton; onCreateView initializes it before buildBannerViews can ask it to display
     * any banner image.
     */
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * Set to the banner pager while the user drags it and set back to null when the drag ends; it
     * is only written in this class.
     */
    private View scrollingView;

    /**
     * An empty string means no signed-in user; onClick compares against "" and relies on
     * getString's "" default to keep this non-null.
     */
    private String userId;
    /**
     * Created once per fragment instance and kept across view recreation; its homeBanners list
     * feeds buildBannerViews.
     */
    private EquipmentHomeCache homeDataManager;

    /**
     * Guards AppConfig.registerListener so onResume registers only while this is false; onStop
     * clears it when the app process is no longer in the foreground.
     */
    public boolean eventRegistered = false;

    private ImageView hiddenImage;
    private TextView titleView;
    private ImageView videoButton;

    private TextView messageView;

    /**
     * The "userInfo" preferences, read here for the keys "uid", "imageType" and "netType".
     */
    private SharedPreferences userPrefs;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, com.androidquery.callback.AjaxStatus status) {
        //如果是首页数据
        if (url.endsWith("/home/data")) {
            // Ends the indicator that a pull-down started in onRefresh; both branches do the same
            // work, and responses for any other URL, such as from the cart manager, are ignored.
            listView.stopRefresh();
            listView.setRefreshTime();

            // The adapter is built on the first response and reused afterwards; setAdapter
            // re-attaches it so the list reads the updated cache.
            if (adapter == null) {
                adapter = new HomeListAdapter2(getActivity(), homeDataManager);
            }
            listView.setAdapter(adapter);
            // Banners are rebuilt because the response may have replaced homeBanners.
            buildBannerViews();

        } else if (url.endsWith("/home/category")) {
            listView.stopRefresh();
            listView.setRefreshTime();

            if (adapter == null) {
                adapter = new HomeListAdapter2(getActivity(), homeDataManager);
            }
            listView.setAdapter(adapter);

            buildBannerViews();
        }
    }

    /**
     * Returns the shorter display side in pixels, so the banner keeps one size in portrait and
     * landscape; for a 1080x1920 display it returns 1080. Needs the fragment to be attached, since
     * it calls getActivity.
     */
    public int getScreenMinSide() {
        int width = 0;
        int height = 0;
        WindowManager wm = getActivity().getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    public void refreshData() {
        // Fills the list only when a cached copy exists; with no cache the list stays empty until
        // OnMessageResponse handles the first reply.
        if (homeDataManager.readHomeCache() != null) {
            if (adapter == null) {
                adapter = new HomeListAdapter2(getActivity(), homeDataManager);
            }
            listView.setAdapter(adapter);

            buildBannerViews();
        }
    }

    //检测app是否在前台运行
    public boolean isAppInForeground(){
        // Looks for a running process whose name equals this package and whose importance is
        // IMPORTANCE_FOREGROUND; a null process list or no match returns false.
        android.app.ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getActivity().getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null){
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /*
    用于跳转前的登录检查
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // All four buttons follow one pattern: with an empty userId they open sign-in with the x
        // animations, otherwise they start their target with request code 2. Three open
        // PolicyapplyActivity with the flag audit, finished or operation_log, and btn_more opens
        // FilesListActivity with type strongbox.
        switch (v.getId()) {

            case R.id.btn_accreditation: {
                //行使授权点击事件
                if (userId.equals("")) {
                    startActivity(new Intent(getActivity(), A0_SigninActivity.class));
                    getActivity().overridePendingTransition(R.anim.shared_anim_x_in, R.anim.shared_anim_x_out);
                } else {
                    intent = new Intent(getActivity(), PolicyapplyActivity.class);
                    intent.putExtra("flag", "audit");
                    startActivityForResult(intent, 2);
                    getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);
                }
                break;
            }
            case R.id.btn_jmhf: {
                if (userId.equals("")) {
                    startActivity(new Intent(getActivity(), A0_SigninActivity.class));
                    getActivity().overridePendingTransition(R.anim.shared_anim_x_in, R.anim.shared_anim_x_out);
                } else {
                    intent = new Intent(getActivity(), PolicyapplyActivity.class);
                    intent.putExtra("flag", "finished");
                    startActivityForResult(intent, 2);
                    getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);
                }
                break;
            }
            case R.id.btn_more:{
                if (userId.equals("")) {
                    startActivity(new Intent(getActivity(), A0_SigninActivity.class));
                    getActivity().overridePendingTransition(R.anim.shared_anim_x_in, R.anim.shared_anim_x_out);
                } else {
                    Intent intent_more = new Intent(getActivity(), FilesListActivity.class);
                    intent_more.putExtra("type", "strongbox");
                    startActivityForResult(intent_more, 2);
                    getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);
                }
                break;
            }
            case R.id.btn_operation_log: {
                if (userId.equals("")) {
                    startActivity(new Intent(getActivity(), A0_SigninActivity.class));
                    getActivity().overridePendingTransition(R.anim.shared_anim_x_in, R.anim.shared_anim_x_out);
                } else {
                    intent = new Intent(getActivity(), PolicyapplyActivity.class);
                    intent.putExtra("flag", "operation_log");
                    startActivityForResult(intent, 2);
                    getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);
                }
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialized on each view creation; this must run before refreshData further down can
        // call displayImage through buildBannerViews.
        imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getActivity()));
        View view = inflater.inflate(R.layout.home_view2, null);

        hiddenImage = view.findViewById(R.id.btn_left);
        // The left title-bar button is hidden, and the right one is turned into the video button
        // below.
        hiddenImage.setVisibility(View.GONE);

        titleView = view.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.app_name));


        videoButton = view.findViewById(R.id.btn_right);
        videoButton.setVisibility(View.VISIBLE);
        videoButton.setImageResource(R.drawable.video);

        videoButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               // Unlike the header buttons, this one skips the
                                               // sign-in check and always opens RewardVideoActivity
                                               // with request code 2.
                                               Intent intent = new Intent(getActivity(), RewardVideoActivity.class);
                                               intent.putExtra("flag", "finished");
                                               startActivityForResult(intent, 2);
                                           }
                                       }
        );
        messageView = view.findViewById(R.id.noticecount);


        // Runs only on the first view creation; loadHomeCache has to run before refreshData calls
        // readHomeCache.
        if (homeDataManager == null) {
            homeDataManager = new EquipmentHomeCache(getActivity(), 0);
            homeDataManager.loadHomeCache();
            homeDataManager.requestHomeData();
        }

        // Loads the config here only when none exists yet, while onResume loads it again on every
        // resume.
        if (AppConfigLoader.getConfig() == null) {
            AppConfigLoader appConfigLoader = new AppConfigLoader(getActivity());
            appConfigLoader.load();
        }

        // Added on every view creation and removed in onDestroy.
        homeDataManager.addResponseListener(this);

        headerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_header, null);

        headerView.findViewById(R.id.btn_accreditation).setOnClickListener(this);
        headerView.findViewById(R.id.btn_jmhf).setOnClickListener(this);
        headerView.findViewById(R.id.btn_more).setOnClickListener(this);
        headerView.findViewById(R.id.btn_operation_log).setOnClickListener(this);
        bannerPager = headerView.findViewById(R.id.banner_pager);
        ViewGroup.LayoutParams para = bannerPager.getLayoutParams();
        para.width = getScreenMinSide();
        // Height is a fifth of the width plus width*130/484; for a width of 1080 that is 216 +
        // (int)290.08 = 506 pixels.
        para.height = (para.width / 5 + (int) (para.width * 1.0 / 484.0 * 130.0));
        bannerPager.setLayoutParams(para);
        bannerViews = new ArrayList<View>();
        // The adapter holds bannerViews, which buildBannerViews refills later.
        bannerAdapter = new BannerPagerAdapter(bannerViews);

        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(0);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previous scroll state so each callback can see the transition.
            private int lastState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
            }

            //拖动pager
            @Override
            public void onPageScrollStateChanged(int state) {

                // Going from idle to dragging marks the banner as scrolling, and leaving any
                // non-idle state for idle or settling clears the mark. For idle, dragging,
                // settling, idle it is set at dragging and cleared at settling.
                if (lastState == ViewPager.SCROLL_STATE_IDLE) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        scrollingView = bannerPager;
                    }
                } else {
                    if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
                        scrollingView = null;
                    }
                }

                lastState = state;
            }
        });

        pageIndicator = headerView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(bannerPager);
        userPrefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Read before the buttons can be clicked; onResume reads it again.
        userId = userPrefs.getString("uid", "");

        listView = view.findViewById(R.id.list);
        listView.addHeaderView(headerView);
        listView.banner = headerView;
        // Only pull-down refresh is on, which is why onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The id 0 is passed back to onRefresh, which ignores it.
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();

        // Must follow the list and indicator setup, because it calls listView.setAdapter and
        // buildBannerViews uses pageIndicator and bannerViews.
        refreshData();

        // Its responses also come to OnMessageResponse, which only acts on the two home URLs.
        final CartManager _cartManager = new CartManager(getActivity());
        _cartManager.addResponseListener(this);
        _cartManager.reloadCart();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the cache, which outlives single views but not the fragment.
        homeDataManager.removeResponseListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    //首页下拉刷新
    @Override
    public void onRefresh(int id) {
        // The cached copy is reloaded before the request; the indicator stays until
        // OnMessageResponse calls stopRefresh.
        homeDataManager.loadHomeCache();
        homeDataManager.requestHomeData();
    }

    @Override
    public void onLoadMore(int id) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again so a sign-in or sign-out done on another screen reaches onClick.
        userId = userPrefs.getString("uid", "");

        // Registers only while the flag is false, so a resume after onStop cleared the flag
        // registers again.
        if (eventRegistered == false) {
            eventRegistered = true;
            AppConfig.registerListener(this);
        }
        // Built only for its constructor's effect; the instance is not kept.
        new UserApi(getActivity());//初始化
        AppConfigLoader appConfigLoader = new AppConfigLoader(getActivity());
        // Unlike onCreateView, this loads the config on every resume.
        appConfigLoader.load();


    }

    @Override
    public void onStop() {
        super.onStop();

        // The flag stays set when another screen of the same app covers this one, and is cleared
        // only when the app process has left the foreground.
        if (isAppInForeground() == false) {
            eventRegistered = false;
        }

    }

    /**
     * Rebuilds the banner pages from homeDataManager.homeBanners. The loop runs from the last index
     * down to index 3, so pages appear in reverse order and the first three entries are never
     * shown. For example, 5 banners give two pages, index 4 then index 3, and 3 or fewer banners
     * give no pages.
     */
    public void buildBannerViews() {
        // Cleared in place so the list reference already held by bannerAdapter sees the new pages.
        bannerViews.clear();
        ImageView feedImg;

        //bannerView轮播视图
        for (int i = homeDataManager.homeBanners.size() - 1; i > 2; i--) {

            BannerItem item = homeDataManager.homeBanners.get(i);

            feedImg = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_view, null);

            userPrefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            userPrefs.edit();
            // "high" always picks highUrl and "low" always lowUrl; any other value, including the
            // "mind" default, picks by netType, where "wifi" (also the default) gives highUrl and
            // anything else lowUrl.
            String imageType = userPrefs.getString("imageType", "mind");

            if(imageType.equals("high")){
                imageLoader.displayImage(item.photo.highUrl, feedImg, SAGEApp.options);
            }
            else if(imageType.equals("low")){
                imageLoader.displayImage(item.photo.lowUrl, feedImg, SAGEApp.options);
            }
            else {
                //判断用户网络是wifi还是gprs
                String netType = userPrefs.getString("netType", "wifi");
                if (netType.equals("wifi")) {
                    imageLoader.displayImage(item.photo.highUrl, feedImg, SAGEApp.options);
                } else {
                    imageLoader.displayImage(item.photo.lowUrl, feedImg, SAGEApp.options);
                }
            }

            try {
                // The item travels as JSON in the view tag, and the click handler below parses it
                // back into a new BannerItem.
                feedImg.setTag(item.toJson().toString());
            } catch (JSONException e) {
            }
            bannerViews.add(feedImg);

            feedImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String feedTag = (String) v.getTag();

                    try {

                        JSONObject object = new JSONObject(feedTag);
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.fromJson(object);
                        // With no action the url decides; "goods" opens product detail and
                        // "category" opens a filtered product list, both using actionId; any other
                        // action falls back to the url; with no usable url nothing happens.
                        if (bannerItem.action == null) {
                            if (bannerItem.url != null) {

                                // A url containing ".mp4" anywhere is played as video: in the TBS
                                // player when it is usable, otherwise through ACTION_VIEW. Every
                                // other url opens in WebViewActivity.
                                if (bannerItem.url.indexOf(".mp4") >= 0) {

                                    if (TbsVideo.canUseTbsPlayer(getActivity())) {
                                        TbsVideo.openVideo(getActivity(), bannerItem.url);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // The MIME type comes from the url's extension, so
                                        // ".../a.mp4" gives "mp4" and then "video/mp4".
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(bannerItem.url);
                                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        intent.setDataAndType(Uri.parse(bannerItem.url), type);
                                        startActivity(intent);
                                    }

                                } else {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("weburl", bannerItem.url);
                                    intent.putExtra("webtitle", "360\u52a0\u5bc6");
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);
                                }
                            }

                        } else if (bannerItem.action.equals("goods")) {

                            Intent intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                            // Concatenating with "" turns actionId into the string extra the
                            // detail screen receives.
                            intent.putExtra("good_id", bannerItem.actionId + "");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);

                        } else if (bannerItem.action.equals("category")) {

                            Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);

                            ProductFilter productFilter = new ProductFilter();
                            // Only categoryId is set, and the filter is passed as a JSON string
                            // extra.
                            productFilter.categoryId = String.valueOf(bannerItem.actionId);
                            intent.putExtra("filter", productFilter.toJson().toString());

                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);


                        } else if (bannerItem.url != null) {
                            if (bannerItem.url.indexOf(".mp4") >= 0) {

                                if (TbsVideo.canUseTbsPlayer(getActivity())) {
                                    TbsVideo.openVideo(getActivity(), bannerItem.url);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    String extension = MimeTypeMap.getFileExtensionFromUrl(bannerItem.url);
                                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                    intent.setDataAndType(Uri.parse(bannerItem.url), type);
                                    startActivity(intent);
                                }

                            } else {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("weburl", bannerItem.url);
                                intent.putExtra("webtitle", "360\u52a0\u5bc6");
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.shared_anim_in, R.anim.shared_anim_out);
                            }
                        }

                    } catch (JSONException e) {
                    }
                }

            });
        }

        // The indicator is told the page count changed and moved back to the first page.
        pageIndicator.notifyDataSetChanged();
        pageIndicator.setCurrentItem(0);
        bannerAdapter.views = bannerViews;

        // Setting the adapter again makes the pager drop its old pages and build them from the
        // refilled list.
        bannerPager.setAdapter(bannerAdapter);
    }

}
