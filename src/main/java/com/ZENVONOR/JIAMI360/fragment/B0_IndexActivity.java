/*
 * Home screen that shows a banner carousel above a pull-to-refresh list of equipment, both filled
 * from an EquipmentHomeCache model. onCreate reads the saved equipment type and uid from the
 * "userInfo" preferences, starts the home-data and equipment requests, fills the views at once
 * from the model's cache when it has one, and opens sign-in when no uid is stored. Replies return
 * through OnMessageResponse, which rebuilds either the banners or the list depending on the
 * request URL's suffix. The header buttons route through onClick to invite, audit, share, help and
 * operation-log actions, and all but help and invite recheck the stored uid first. Switching the
 * equipment type or renaming the equipment writes a preference and then recreates the activity, so
 * that onCreate reads the new value.
 */
package com.ZENVONOR.JIAMI360.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ZENVONOR.JIAMI360.AppConfig;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.SAGEApp;
import com.ZENVONOR.JIAMI360.activity.A0_SigninActivity;
import com.ZENVONOR.JIAMI360.activity.B1_ProductListActivity;
import com.ZENVONOR.JIAMI360.activity.B2_ProductDetailActivity;
import com.ZENVONOR.JIAMI360.adapter.BannerPagerAdapter;
import com.ZENVONOR.JIAMI360.adapter.HomeListAdapter;
import com.ZENVONOR.JIAMI360.api.AppConfigLoader;
import com.ZENVONOR.JIAMI360.api.EquipmentHomeCache;
import com.ZENVONOR.JIAMI360.jm.GroupApplyRequest;
import com.ZENVONOR.JIAMI360.jm.PolicyapplyActivity;
import com.ZENVONOR.JIAMI360.protocol.BannerItem;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;
import com.ZENVONOR.JIAMI360.protocol.ProductFilter;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own response listener for the data model, refresh listener for the XListView,
 * click listener for the five header buttons, and AppConfig listener registered in onResume.
 */
public class B0_IndexActivity extends Activity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener, AppConfig.Listener {
    private HomeListAdapter adapter;
    private TextView auditLabel;
    private ImageView backButton;
    /**
     * Decoded once in onCreate from a drawable; each share message gets a 150 by 150 scaled copy
     * as its thumbnail.
     */
    Bitmap thumbnail;
    private CirclePageIndicator bannerIndicator;
    private BannerPagerAdapter bannerAdapter;
    private ArrayList<View> bannerViews;
    private FrameLayout inviteButton;
    private FrameLayout auditButton;
    private FrameLayout shareButton;
    private TextView shareLabel;
    private FrameLayout helpButton;
    private TextView helpLabel;
    private TextView headerText;
    private FrameLayout operationLogButton;
    private TextView operationLogLabel;
    private ImageView renameButton;
    private TextView titleText;
    /**
     * Holds homeBanners and equipments as filled by the requests; HomeListAdapter is built on this
     * same object and reads from it.
     */
    public EquipmentHomeCache dataModel;
    /**
     * Static flag raised just before the sign-in screen is opened and lowered again in onResume.
     */
    public static boolean isRefresh = false;
    private ViewPager bannerPager;
    /**
     * Guards AppConfig.registerListener so registration happens on the first resume and again only
     * after onStop has seen the app leave the foreground.
     */
    public boolean isActive = false;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private Resources resources;
    FrameLayout headerView;

    /**
     * Shared loader instance; it is initialised in onCreate and again before each banner photo is
     * displayed.
     */
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private MyListView listView;
    /**
     * Points at the banner pager while the user is dragging it and is cleared when the drag ends,
     * as tracked by the page-change listener set in onCreate.
     */
    private View scrollingView;
    private IWXAPI wxApi = null;
    /**
     * Refreshed from preferences before each action that needs a signed-in user; an empty string
     * means no user is signed in.
     */
    private String uid;

    /**
     * Appends the current time in milliseconds to the type, so "webpage" yields "webpage" followed
     * by the millisecond digits; a null type yields the digits alone.
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Selects which equipment set and banners are shown, 0 or 1. The initial 1 is replaced in
     * onCreate by the stored value, which defaults to 0 when nothing has been saved.
     */
    private int equipmentType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));

        setContentView(R.layout.main);

        headerText = findViewById(R.id.headerText);

        //获取SharedPreferences对象
        preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // Read before the model is built, because both the model constructor and the equipment
        // request take this type.
        equipmentType = preferences.getInt("equipment_type", 0);
        // Banner data model
        if (dataModel == null) {
            // Both requests start at creation, and their replies reach OnMessageResponse through
            // the listener added below.
            dataModel = new EquipmentHomeCache(this, equipmentType);
            dataModel.requestHomeData();
            dataModel.requestEquipments(equipmentType);
        }
        //尚未加载时预加载
        if (AppConfigLoader.getConfig() == null) {
            AppConfigLoader appConfigLoader = new AppConfigLoader(this);
            appConfigLoader.load();
        }

        // Without this registration, neither reply would update the banners or the list.
        dataModel.addResponseListener(this);

        // Banner header view

        headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.main_header, null);
        // The header is inflated without a parent and then added to the list as its header view,
        // so the banners scroll together with the list rows.
        bannerPager = headerView.findViewById(R.id.banner_pager);
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Uses the shorter screen side so the banner keeps portrait proportions even when the
        // device is rotated.
        int displayWidth = getDisplayMetricsWidth();
        layoutParams.width = displayWidth;
        // Height is a 484:250 image ratio plus a fifth of the width for the strip below it. For
        // example, width 1080 gives 1080 / 484 * 250 = 557.85, plus 1080 / 5 = 216 in integer
        // division, so the cast yields 773.
        layoutParams.height = (int) ((double) displayWidth * 1.0 / 484 * 250 + displayWidth / 5);
        bannerPager.setLayoutParams(layoutParams);

        // Init banner data and view
        bannerViews = new ArrayList<View>();
        // The adapter gets the same list object that addBannerView later clears and refills.
        bannerAdapter = new BannerPagerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);

        bannerPager.setCurrentItem(0);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int scrollState = ViewPager.SCROLL_STATE_IDLE;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a change from idle into dragging marks the pager as the scrolling view, so
                // a programmatic settle that starts from idle leaves it unset. From any non-idle
                // state, reaching idle or settling clears it.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        scrollingView = bannerPager;
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
                    scrollingView = null;
                }
                scrollState = state;
            }

        });

        this.resources = this.getBaseContext().getResources();

        titleText = findViewById(R.id.titleText);

        // A type of 1 uses one title prefix string, and any other value uses the other prefix.
        if (equipmentType == 1) {
            titleText.setText(resources.getString(R.string.smJuliang) +
                    resources.getString(R.string.equipment_management) +
                    resources.getString(R.string.mind_title));
        } else {
            titleText.setText(resources.getString(R.string.smZhineng) +
                    resources.getString(R.string.equipment_management) +
                    resources.getString(R.string.mind_title));
        }
        titleText.setTextSize(16);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the type between 0 and 1 and shows the title for the new type. Any stored
                // value other than 0 becomes 0 here.
                if (equipmentType == 0) {
                    titleText.setText(resources.getString(R.string.smJuliang) +
                            resources.getString(R.string.equipment_management) +
                            resources.getString(R.string.mind_title));
                    equipmentType = 1;
                } else {
                    titleText.setText(resources.getString(R.string.smZhineng) +
                            resources.getString(R.string.equipment_management) +
                            resources.getString(R.string.mind_title));
                    equipmentType = 0;
                }

                //获取SharedPreferences对象
                preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt("equipment_type", equipmentType);
                // commit writes synchronously, so the instance started below reads the new type in
                // its onCreate.
                preferencesEditor.commit();

                // Finishing this instance and starting a fresh one rebuilds the model, banners and
                // title for the new type, instead of updating the existing views in place.
                B0_IndexActivity.this.finish();
                Intent intent = new Intent(B0_IndexActivity.this, B0_IndexActivity.class);
                startActivity(intent);
            }
        });

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        renameButton = findViewById(R.id.renameButton);
        renameButton.setVisibility(View.VISIBLE);
        renameButton.setImageResource(R.drawable.reminder_icon);

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText input = new EditText(B0_IndexActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(B0_IndexActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle(resources.getString(R.string.equipment_name_tips)).setIcon(R.drawable.rename_title).setView(input)
                        .setNegativeButton("Cancel", null);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String equipmentUserName = input.getText().toString();
                        // An empty name only shows a hint toast. The dialog still closes, and no
                        // preference is written.
                        if (equipmentUserName.equals("")) {
                            Toast.makeText(B0_IndexActivity.this, resources.getString(R.string.equipment_name_tips), Toast.LENGTH_SHORT).show();
                        } else {
                            //获取SharedPreferences对象
                            preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                            preferencesEditor = preferences.edit();
                            preferencesEditor.putString("equipment_username", equipmentUserName);
                            preferencesEditor.commit();

                            // After the name is stored, the screen is recreated rather than having
                            // any view updated here.
                            B0_IndexActivity.this.finish();
                            Intent intent = new Intent(B0_IndexActivity.this, B0_IndexActivity.class);
                            startActivity(intent);
                        }
                        // The keyboard is hidden whether or not a name was accepted.
                        input.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                });
                builder.show();
            }
        });

        // viewpager indicator

        bannerIndicator = headerView.findViewById(R.id.banner_indicator);
        // The indicator follows the pager's page count, which addBannerView changes each time it
        // rebuilds.
        bannerIndicator.setViewPager(bannerPager);

        inviteButton = headerView.findViewById(R.id.invite_button);
        auditButton = headerView.findViewById(R.id.audit_button);
        auditLabel = headerView.findViewById(R.id.audit_label);
        shareButton = headerView.findViewById(R.id.share_button);
        shareLabel = headerView.findViewById(R.id.share_label);
        helpButton = headerView.findViewById(R.id.help_button);
        helpLabel = headerView.findViewById(R.id.help_label);
        operationLogButton = headerView.findViewById(R.id.operation_log_button);
        operationLogLabel = headerView.findViewById(R.id.operation_log_label);

        inviteButton.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        operationLogButton.setOnClickListener(this);

        //获取SharedPreferences对象
        preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // The uid is read from the same preferences file that the login check at the end of
        // onCreate rereads.
        uid = preferences.getString("uid", "");

        listView = findViewById(R.id.listView_home);
        listView.addHeaderView(headerView);
        listView.banner = headerView;
        // Only pull-to-refresh is enabled; it calls onRefresh with the id 0 registered below.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
        // Shows cached banners and equipment before any network reply arrives.
        homeSetAdapter();

        thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.happy_family_318);

        //获取SharedPreferences对象
        preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        // With no stored uid, the sign-in screen opens on top, this activity stays underneath, and
        // isRefresh is raised before leaving.
        if (uid.equals("")) {
            isRefresh = true;
            Intent myintent = new Intent(B0_IndexActivity.this, A0_SigninActivity.class);
            startActivity(myintent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the listener stops the model from calling back into this finished activity.
        dataModel.removeResponseListener(this);
    }

    @Override
    public void onRefresh(int id) {
        dataModel.requestHomeData();
        dataModel.requestEquipments(equipmentType);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, com.androidquery.callback.AjaxStatus status) {
        // Replies are told apart by URL suffix. Both kinds stop the refresh spinner and stamp the
        // refresh time, and a reply with any other suffix is ignored.
        if (url.endsWith("/home/data")) {
            listView.stopRefresh();
            listView.setRefreshTime();
            addBannerView();
        } else if (url.endsWith("/home/equipment")) {
            listView.stopRefresh();
            listView.setRefreshTime();
            // The adapter is created once and reads the model directly, so setting it again shows
            // the updated equipments.
            if (adapter == null) {
                adapter = new HomeListAdapter(this, dataModel);
            }
            listView.setAdapter(adapter);
            try {
                ArrayList<String> users = new ArrayList<String>();
                int num = 0;
                for (int i = 0; i < dataModel.equipments.size(); i++) {
                    // Only the first device of each equipment is examined. An equipment with an
                    // empty device list has no user to count.
                    if (dataModel.equipments.get(i).goods.isEmpty()) {
                        continue;
                    }
                    DeviceInfo deviceInfo = dataModel.equipments.get(i).goods.get(0);

                    // 保存第一台设备的groupid
                    if (i == 0) {
                        try {
                            //获取SharedPreferences对象
                            SharedPreferences prefSettings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            //获取Editor对象
                            SharedPreferences.Editor editor = prefSettings.edit();
                            //存入groupid值
                            editor.putInt("groupid", Integer.parseInt(deviceInfo.groupId));
                            //提交
                            editor.commit();
                        } catch (Exception e) {
                        }
                    }

                    // Users are counted by the distinct userName of each equipment's first device,
                    // while the device figure is the equipment count, including equipments without
                    // devices. For example, first devices owned by a, b and a across three
                    // equipments show User 2 and Device 3.
                    if (!users.contains(deviceInfo.userName)) {
                        users.add(deviceInfo.userName);
                        num++;
                    }
                }
                TextView countTextView = findViewById(R.id.count_textview);
                countTextView.setText("用户 User：" + num + ";  设备 Device：" + dataModel.equipments.size());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds every banner page from dataModel.homeBanners for the current equipment type,
     * attaches a click handler to each, and then resets the pager and indicator to the first page.
     */
    public void addBannerView() {
        bannerViews.clear();
        for (int i = 0; i < dataModel.homeBanners.size(); i++) {
            // Type 0 takes all banners except the last three, and any other type takes only the
            // last three. With five banners, type 0 shows indices 0 and 1 and type 1 shows 2, 3
            // and 4. With fewer than three, size minus three is negative, so type 0 shows none and
            // type 1 shows all.
            if (equipmentType == 0) {
                if (i >= dataModel.homeBanners.size() - 3) {
                    break;
                }
            } else {
                if (i < dataModel.homeBanners.size() - 3) {
                    continue;
                }
            }

            BannerItem bannerItem = dataModel.homeBanners.get(i);
            LayoutInflater inflater = LayoutInflater.from(this);
            ImageView bannerImg = (ImageView) inflater.inflate(R.layout.home_banner, null);

            //获取SharedPreferences对象
            preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            // An imageType of "high" or "low" forces that photo URL. Any other value, "mind" by
            // default, chooses by the stored netType, which defaults to "wifi" and gives the
            // high-resolution photo there.
            String imageType = preferences.getString("imageType", "mind");
            try {
                //加载图片
                imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
                if (imageType.equals("high")) {
                    imageLoader.displayImage(bannerItem.photo.highUrl, bannerImg, SAGEApp.options);
                } else if (imageType.equals("low")) {
                    imageLoader.displayImage(bannerItem.photo.lowUrl, bannerImg, SAGEApp.options);
                } else {
                    //如果是mind，WIFI下面就加载高清图，其他网络下加载低清图
                    //获取SharedPreferences对象
                    SharedPreferences userInfoPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    String netType = userInfoPreferences.getString("netType", "wifi");
                    if (netType.equals("wifi")) {
                        imageLoader.displayImage(bannerItem.photo.highUrl, bannerImg, SAGEApp.options);
                    } else {
                        imageLoader.displayImage(bannerItem.photo.lowUrl, bannerImg, SAGEApp.options);
                    }
                }
            } catch(Exception e) {
            }
            try {
                // The banner is kept as JSON text in the view tag, and the click handler parses it
                // back into a fresh BannerItem instead of capturing the loop variable.
                bannerImg.setTag(bannerItem.toJson().toString());
            } catch (JSONException e) {
            }

            bannerViews.add(bannerImg);
            bannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();

                    try {
                        JSONObject jsonObject = new JSONObject(tag);
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.fromJson(jsonObject);

                        // Display actions
                        if (bannerItem.action == null) {
                            // With no action, a banner follows its url: a url containing ".mp4"
                            // anywhere is played as video, any other url opens in WebViewActivity,
                            // and a null url does nothing.
                            if (bannerItem.url != null) {
                                //判断URL有没有.mp4
                                int indexMp4 = bannerItem.url.indexOf(".mp4");
                                if (indexMp4 < 0) {
                                    Intent myintent = new Intent(B0_IndexActivity.this, WebViewActivity.class);
                                    myintent.putExtra("weburl", bannerItem.url);
                                    myintent.putExtra("webtitle", "云盾");
                                    startActivity(myintent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else {
                                    try {
                                        // The TBS player is tried first. Without it, the url goes
                                        // to any app through ACTION_VIEW, with a MIME type looked
                                        // up from the url's file extension. If anything throws,
                                        // the ACTION_VIEW launch is attempted once more, and a
                                        // failure there is swallowed.
                                        if (TbsVideo.canUseTbsPlayer(B0_IndexActivity.this)) {
                                            TbsVideo.openVideo(B0_IndexActivity.this, bannerItem.url);
                                        } else {
                                            String extension = MimeTypeMap.getFileExtensionFromUrl(bannerItem.url);
                                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.parse(bannerItem.url), mimeType);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        try {
                                            String extension = MimeTypeMap.getFileExtensionFromUrl(bannerItem.url);
                                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.parse(bannerItem.url), mimeType);
                                            startActivity(intent);
                                        } catch (Exception eo) {
                                        }
                                    }
                                }
                            }
                        } else if (bannerItem.action.equals("goods")) {
                            // The action id is passed to the detail screen as a string extra.
                            Intent intent = new Intent(B0_IndexActivity.this, B2_ProductDetailActivity.class);
                            intent.putExtra("good_id", "" + bannerItem.actionId);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else if (bannerItem.action.equals("category")) {
                            Intent intent = new Intent(B0_IndexActivity.this, B1_ProductListActivity.class);
                            // The category id is wrapped in a ProductFilter and passed to the list
                            // screen as JSON text.
                            ProductFilter filter = new ProductFilter();
                            filter.categoryId = String.valueOf(bannerItem.actionId);
                            intent.putExtra("filter", filter.toJson().toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            // Any action other than goods or category gets the same url handling
                            // as the no-action case.
                            if (bannerItem.url != null) {
                                //判断URL有没有.mp4
                                int indexMp4 = bannerItem.url.indexOf(".mp4");
                                if (indexMp4 < 0) {
                                    Intent myintent = new Intent(B0_IndexActivity.this, WebViewActivity.class);
                                    myintent.putExtra("weburl", bannerItem.url);
                                    myintent.putExtra("webtitle", "云盾");
                                    startActivity(myintent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else {
                                    try {
                                        if (TbsVideo.canUseTbsPlayer(B0_IndexActivity.this)) {
                                            TbsVideo.openVideo(B0_IndexActivity.this, bannerItem.url);
                                        } else {
                                            String extension = MimeTypeMap.getFileExtensionFromUrl(bannerItem.url);
                                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.parse(bannerItem.url), mimeType);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        try {
                                            String extension = MimeTypeMap.getFileExtensionFromUrl(bannerItem.url);
                                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.parse(bannerItem.url), mimeType);
                                            startActivity(intent);
                                        } catch (Exception eo) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            });
        }

        // The adapter holds bannerViews itself, so the pager is told its pages changed.
        bannerAdapter.notifyDataSetChanged();
        // The indicator is refreshed for the new page count and moved back to the first page.
        bannerIndicator.notifyDataSetChanged();
        bannerIndicator.setCurrentItem(0);

        // Reattaching the adapter makes the pager build its pages again from the refilled list.
        bannerAdapter.views = bannerViews;
        bannerPager.setAdapter(bannerAdapter);
    }

    /**
     * Returns the shorter of the display's width and height in pixels, for example 1080 on a 1080
     * by 1920 screen in either orientation.
     */
    public int getDisplayMetricsWidth() {
        return Math.min(this.getWindowManager().getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getHeight());
    }

    /**
     * Fills the list and banners only when the model has cached home data. Otherwise the views
     * stay empty until the network replies arrive.
     */
    public void homeSetAdapter() {
        if (dataModel.readHomeCache() != null) {
            if (adapter == null) {
                adapter = new HomeListAdapter(this, dataModel);
            }
            listView.setAdapter(adapter);

            addBannerView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to this screen, including after sign-in, lowers the flag raised before the
        // sign-in screen was opened.
        isRefresh = false;

        // Registration happens only on a resume when isActive is false.
        if (! isActive) {
            isActive = true;
            AppConfig.registerListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the foreground resets the flag, so the next onResume registers the AppConfig
        // listener again. A stop while the app is still foreground keeps the flag set.
        if (! isAppOnForeground()) {
            isActive =  false;
        }
    }

    /**
     * Reports true only when a running process named after this package has foreground importance.
     * Any other case, including a null process list, gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the five header buttons fall through to the default branch and do
        // nothing.
        switch (v.getId()) {
            case R.id.invite_button: {
                final EditText input = new EditText(B0_IndexActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(B0_IndexActivity.this, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(resources.getString(R.string.invite_user)).setIcon(R.drawable.invite_icon).setView(input)
                        .setNegativeButton("Cancel", null);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputText = input.getText().toString();
                        // An empty entry only shows the prompt as a toast and sends nothing.
                        if (inputText.equals("")) {
                            Toast.makeText(B0_IndexActivity.this, resources.getString(R.string.invite_user), Toast.LENGTH_SHORT).show();
                        } else {
                            //获取SharedPreferences对象
                            preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                            // The user id defaults to 0 and the name to an empty string when not
                            // stored. The typed text is passed as the third argument, and an empty
                            // string as the fourth.
                            int userid = preferences.getInt("userid", 0);
                            String username = preferences.getString("username", "");
                            new GroupApplyRequest(B0_IndexActivity.this).submit(userid, username, inputText, "");
                        }
                        input.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                });
                builder.show();
            }
            break;

            // Audit and operation log both require a stored uid; without one, they open sign-in
            // exactly as onCreate does.
            case R.id.audit_button: {
                //获取SharedPreferences对象
                preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                uid = preferences.getString("uid", "");
                if (uid.equals("")) {
                    isRefresh = true;
                    Intent intent = new Intent(B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Intent intent = new Intent(B0_IndexActivity.this, PolicyapplyActivity.class);
                    intent.putExtra("flag", "audit");
                    // Both PolicyapplyActivity launches use request code 2, and only the flag
                    // extra tells them apart.
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
            break;

            case R.id.share_button: {
                //获取SharedPreferences对象
                preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                uid = preferences.getString("uid", "");
                if (uid.equals("")) {
                    isRefresh = true;
                    Intent intent = new Intent(B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    // Sharing proceeds only when AppConfig.getPushSecret returns a value, which
                    // then serves as the app id for creating and registering the WeChat API. When
                    // it returns null, the tap does nothing.
                    if (AppConfig.getPushSecret(B0_IndexActivity.this) != null) {
                        //获取SharedPreferences对象
                        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        Integer userid = preferences.getInt("userid", 0);
                        // groupid comes from the first equipment saved in OnMessageResponse, and
                        // both ids default to 0 when nothing has been stored.
                        Integer groupid = preferences.getInt("groupid", 0);
                        wxApi = WXAPIFactory.createWXAPI(B0_IndexActivity.this, AppConfig.getPushSecret(B0_IndexActivity.this));
                        wxApi.registerApp(AppConfig.getPushSecret(B0_IndexActivity.this));

                        // Both links carry the same group and user ids. This plain link is sent
                        // through the system share sheet, and the one below becomes the web page
                        // of the WeChat message.
                        String urlOrigin = "http://portal.example/mobile/user.php?act=add_apply_group&apply_groupid=" + groupid + "&share_userid=" + userid;

                        String urlWx = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://portal.example/mobile/user.php&response_type=code&scope=snsapi_userinfo&state=apply_groupid=" + groupid + "_share_userid=" + userid + "&connect_redirect=1#wechat_redirect";
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = urlWx;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.description = "密友圈,一个加密的朋友圈，只有密友圈的朋友才可以看到加密的文档图片视频！";

                        if (thumbnail != null) {
                            // The shared thumbnail is a 150 by 150 copy of the drawable decoded in
                            // onCreate, converted to bytes for the message.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbnail, 150, 150, true);
                            msg.thumbData = com.braneza.BeeFramework.Utils.WeixinUtil.bmpToByteArray(thumbBmp, true);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransactionId("webpage");
                        req.message = msg;
                        req.scene = false ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        if (false) {
                            msg.title = "\b我正在使用【" + AppConfig.getAppName(B0_IndexActivity.this) + "】，邀请您加入我们私有密友圈。";
                        } else {
                            msg.title = "\b我正在使用【" + AppConfig.getAppName(B0_IndexActivity.this) + "】，邀请您加入我们私有密友圈。";
                        }

                        // With the WeChat client installed, the request goes to it, and any thrown
                        // error shows a toast. Otherwise, a text/plain chooser offers the plain
                        // link to other apps.
                        if (wxApi.isWXAppInstalled() && wxApi != null) {
                            try {
                                wxApi.sendReq(req);
                            } catch (Exception e) {
                                Toast.makeText(B0_IndexActivity.this, "没成功调用微信客户端", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain"); //纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, urlOrigin);
                            intent = Intent.createChooser(intent, "邀请链接");
                            B0_IndexActivity.this.startActivity(intent);
                        }
                    }
                }
            }
            break;

            case R.id.help_button: {
                // Help needs no sign-in and opens a fixed page in WebViewActivity.
                Intent myintent = new Intent(B0_IndexActivity.this, WebViewActivity.class);
                myintent.putExtra("weburl", "http://docs.example/mobile/goods.php?act=view_img&id=104");
                myintent.putExtra("webtitle", "云盾密友圈说明");
                startActivity(myintent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;

            case R.id.operation_log_button: {
                //获取SharedPreferences对象
                preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                uid = preferences.getString("uid", "");
                if (uid.equals("")) {
                    isRefresh = true;
                    Intent intent = new Intent(B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Intent intent = new Intent(B0_IndexActivity.this, PolicyapplyActivity.class);
                    intent.putExtra("flag", "operation_log");
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
            break;

            default:
            break;
        }
    }

    public void onRegisterResponse(boolean isActive) {

    }
}
