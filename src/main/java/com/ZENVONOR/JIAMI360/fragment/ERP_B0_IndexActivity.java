/*
 * Shows the home screen: a header with a banner pager and action buttons, above a pull-to-refresh
 * list of equipment groups. onCreate reads the signed-in user's ids from the "userInfo"
 * preferences and creates an EquipmentHomeCache. It asks the cache to load cached data, request
 * the home data and request the relation tree, and registers this activity as the cache's response
 * listener. OnMessageResponse then dispatches on the URL suffix to rebuild the banners, the device
 * list and the user/device summary. Header buttons open the sign-in screen when no uid is stored;
 * otherwise they open the audit, operation-log, drawing or QR-scan screens. A scan result opens a
 * drawing detail after reserving an object id with AddNewObjId, and public static fields such as
 * username, userid, groupguid, pdmObjId and fileOperate outlive any one instance.
 */
package com.ZENVONOR.JIAMI360.fragment;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.JALBERO.Core.TGlobals;
import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.JALBERO.Entity.TSV_f1030_GetRelaTreeChildren_PC_Entity;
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
import com.ZENVONOR.JIAMI360.jm.PolicyapplyActivity;
import com.ZENVONOR.JIAMI360.protocol.BannerItem;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;
import com.ZENVONOR.JIAMI360.protocol.ProductFilter;
import com.ZENVONOR.JIAMI360.protocol.RelaTreeChildrenParams;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.tencent.smtt.sdk.TbsVideo;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the BusinessResponse for both dataModel and TGlobals, so a single OnMessageResponse
 * handles every request outcome, told apart by URL. It also serves as the list's refresh listener,
 * the click listener for the header buttons and an AppConfig listener.
 */
public class ERP_B0_IndexActivity extends Activity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener, AppConfig.Listener {

    private ImageView backButton;
    private ImageView settingsButton;
    private TextView rankNameView;

    /**
     * Inflated header holding the banner pager, its indicator and the action buttons. It is added
     * as the list's header view, so it scrolls with the device list.
     */
    FrameLayout headerView;

    private ViewPager bannerPager;
    private MyListView listView;

    /**
     * Reassigned to the "userInfo" preferences each time it is used. AddNewObjId declares a local
     * of the same name for the separate "eplm" file.
     */
    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;

    private String userUid;

    private FrameLayout scanButton;
    private FrameLayout auditButton;
    private FrameLayout drawButton;
    private FrameLayout helpButton;
    private FrameLayout policyButton;

    private TextView auditLabel;
    private TextView drawLabel;
    private TextView helpLabel;
    private TextView policyLabel;

    private com.external.viewpagerindicator.CirclePageIndicator bannerIndicator;

    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private ArrayList<View> bannerViews;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Written only by the banner pager's scroll listener: it is bannerPager while a drag is under
     * way and null once the pager settles or goes idle.
     */
    private View draggingView;

    /**
     * An instance field, so every new activity instance builds its own cache in onCreate. It
     * supplies the homeBanners list read by addBannerView and the equipments list read by
     * OnMessageResponse.
     */
    public EquipmentHomeCache dataModel;

    private HomeListAdapter deviceAdapter;

    /**
     * 0 or any other value selects which banners addBannerView shows. It is also passed to
     * EquipmentHomeCache and to refresh fetches.
     */
    private int bannerMode = 1;

    private Resources resources;

    /**
     * Set in onCreate from the stored "brief" unless that is empty or the literal text "null", in
     * which case the stored "username" is used.
     */
    public static String username;
    private TextView usernameView;
    public static int userid;
    public static int groupid;
    /**
     * Stored as a string and parsed in onCreate; it falls back to 0 when parsing fails. It is
     * negated before being passed to requestRelaTreeChildren.
     */
    public static int groupguid;

    TGlobals globals;

    /**
     * Receives userid and fileOperate when a started screen returns result code 4 or 5.
     */
    public static RelaTreeChildrenParams relaTreeChildren_PC = new RelaTreeChildrenParams();
    public static TSV_f1030_GetRelaTreeChildren_PC_Entity getRelaTreeChildren_PC_Model;

    /**
     * Identifies the scanner's result in onActivityResult. The audit and operation-log screens are
     * started with request code 2 instead.
     */
    private int scanRequestCode = 111;

    /**
     * Set to true each time the sign-in screen is started from here, and reset to false in
     * onResume.
     */
    public static boolean isRefresh = false;

    /**
     * Object id reserved by AddNewObjId, or replaced by the server's id in the "/eplm/TGlobals"
     * response.
     */
    public static int pdmObjId = 0;
    private int maxObjId;

    /**
     * Stays -1 until the draw button or a scan result sets it to 4.
     */
    public static int fileOperate = -1;

    /**
     * Computes the next object id as the stored "ObjId" plus num. When that exceeds the stored
     * "MaxObjId", it asks TGlobals for a new id. With ObjId 20, MaxObjId 30 and num 1, pdmObjId
     * becomes 21 and no request is made; with ObjId 30 it becomes 31, which exceeds 30, so a
     * request goes out. On first use both values default to 0, so num 1 gives 1 > 0 and triggers
     * the request. The request is asynchronous, so a caller that starts a screen straight after
     * sees the locally computed id.
     */
    public void AddNewObjId(int num) {
        SharedPreferences userPrefs = getSharedPreferences("eplm", MODE_PRIVATE);
        pdmObjId = userPrefs.getInt("ObjId", 0) + num;
        maxObjId = userPrefs.getInt("MaxObjId", 0);

        if (pdmObjId > maxObjId) {
            // A new TGlobals is built per request, with this activity registered so its reply
            // reaches the "/eplm/TGlobals" branch of OnMessageResponse.
            globals = new TGlobals(this);
            globals.addResponseListener(this);
            globals.NewObjId(0, "");
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, com.androidquery.callback.AjaxStatus status) {
        // Matches by URL suffix, and URLs matching no branch are ignored. Both list branches stop
        // the pull-to-refresh spinner first, so a refresh started by onRefresh ends whichever
        // response arrives.
        if(url.endsWith("/home/data")) {
            listView.stopRefresh();
            listView.setRefreshTime();

            // Rebuilds the banner pages from the homeBanners data just loaded.
            addBannerView();
        } else if(url.endsWith("/eplm/f1030_GetRelaTreeChildren_PC_equipment")) {
            listView.stopRefresh();

            listView.setRefreshTime();

            // The adapter is created once and reused. setAdapter is still called each time so the
            // list rebinds to the updated equipments.
            if(deviceAdapter == null) {
                deviceAdapter = new HomeListAdapter(this, dataModel);
            }
            listView.setAdapter(deviceAdapter);

            // Counts distinct user names, taking the first device of each group as its owner.
            // Three groups owned by A, B and A give "User：2" and "Device：3". A group with no
            // devices has no owner to count.
            try {
                int user_count = 0;
                ArrayList<String> userNames = new ArrayList();
                for(int i=0;i<dataModel.equipments.size();i++) {
                    if(dataModel.equipments.get(i).goods.isEmpty()) {
                        continue;
                    }
                    DeviceInfo one_device = dataModel.equipments.get(i).goods.get(0);
                    if(!userNames.contains(one_device.userName)) {
                        userNames.add(one_device.userName);
                        user_count++;
                    }
                }

                // Any exception while counting or setting the text leaves the summary as it was.
                this.<TextView>findViewById(R.id.summary).setText("用户 User：" + user_count + ";  设备 Device：" + dataModel.equipments.size());
            } catch (Exception ex) {}
        } else if(url.endsWith("/eplm/TGlobals")) {
            // Takes the first entry's objId from the TGlobals response as the new base, so the
            // response must contain at least one entry.
            pdmObjId = globals.relaTreeChildren_PC_list.get(0).objId;
            SharedPreferences userPrefs = getSharedPreferences("eplm", MODE_PRIVATE);
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putInt("ObjId", pdmObjId);
            // Stores a window of ten ids above the base. If the server returns 500, ObjId becomes
            // 500 and MaxObjId 510, so AddNewObjId(1) yields 501 without a request until the
            // stored ObjId plus num goes past 510.
            editor.putInt("MaxObjId", pdmObjId + 10);

            // commit writes synchronously, so a following AddNewObjId reads the new ObjId and
            // MaxObjId.
            editor.commit();
        }
    }

    public void onRegisterResponse(boolean b) {

    }

    /**
     * Rebuilds the banner pages from dataModel.homeBanners. bannerMode 0 keeps all but the last three
     * banners, and any other mode keeps only the last three. With 7 banners, mode 0 shows indexes
     * 0 to 3 and mode 1 shows 4 to 6. With three or fewer, mode 0 shows none and mode 1 shows all.
     */
    public void addBannerView() {
        // Clearing first keeps repeated home-data responses from stacking duplicate pages.
        bannerViews.clear();
        for (int i = 0; i < dataModel.homeBanners.size(); i++) {
            if(bannerMode == 0) {
                if(i >= dataModel.homeBanners.size() - 3) {
                    break;
                }
            } else {
                if(i < dataModel.homeBanners.size() - 3) {
                    continue;
                }
            }


            final BannerItem eachBanner = dataModel.homeBanners.get(i);

            ImageView bannerImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.home_data_banner, null);

            userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
            prefsEditor = userPrefs.edit();
            //读取分辨率
            String imageType = userPrefs.getString("imageType", "mind");
            // If loading the image throws, the page is still added, just without a picture.
            try {
                imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getApplicationContext()));
                if (imageType.equals("high")) {
                    imageLoader.displayImage(eachBanner.photo.highUrl, bannerImage, SAGEApp.options);
                } else if (imageType.equals("low")) {
                    imageLoader.displayImage(eachBanner.photo.lowUrl, bannerImage, SAGEApp.options);
                } else {
                    String netType = userPrefs.getString("netType", "wifi");
                    if (netType.equals("wifi")) {
                        imageLoader.displayImage(eachBanner.photo.highUrl, bannerImage, SAGEApp.options);
                    } else {
                        imageLoader.displayImage(eachBanner.photo.lowUrl, bannerImage, SAGEApp.options);
                    }
                }
            } catch (Exception ex) {

            }

            try {
                // The banner is serialized into the view's tag, and the click listener rebuilds it
                // from the clicked view's tag rather than from the loop variable.
                bannerImage.setTag(eachBanner.toJson().toString());
            } catch (JSONException ex) {

            }

            bannerViews.add(bannerImage);

            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by action. With no action, the url is opened. "goods" opens product
                    // detail with actionId. "category" opens the product list filtered by
                    // actionId. Any other action falls back to the same url handling as no action,
                    // and does nothing when url is null.
                    try {
                        BannerItem oneButton = new BannerItem();
                        String tag = (String) v.getTag();
                        JSONObject jo = new JSONObject(tag);
                        oneButton.fromJson(jo);
                        if(oneButton.action == null) {
                            if(oneButton.url == null) return;

                            // A url containing ".mp4" anywhere is treated as a video. It plays in
                            // TbsVideo when that player is usable, and otherwise through an
                            // ACTION_VIEW intent typed from the file extension. If the player path
                            // throws, the ACTION_VIEW intent is tried once more, and a second
                            // failure is dropped. Any other url opens in WebViewActivity.
                            if(oneButton.url.indexOf(".mp4") >= 0) {
                                try {
                                    if(TbsVideo.canUseTbsPlayer(ERP_B0_IndexActivity.this))
                                    {
                                        TbsVideo.openVideo(ERP_B0_IndexActivity.this, oneButton.url);
                                    }
                                    else
                                    {
                                        final String fileUrl = oneButton.url;
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
                                        // For a url ending in "clip.mp4", the extension is "mp4"
                                        // and the MIME type looks up as "video/mp4".
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(fileUrl), mimeType);
                                        startActivity(intent);
                                    }
                                } catch (Exception e1) {
                                    try {
                                        final String fileUrl = oneButton.url;
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(fileUrl), mimeType);
                                        startActivity(intent);
                                    } catch (Exception e2) {

                                    }
                                }
                            } else {
                                Intent intent = new Intent(ERP_B0_IndexActivity.this, WebViewActivity.class);
                                intent.putExtra("weburl", oneButton.url);
                                intent.putExtra("webtitle", "360加密");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.show);
                            }
                            // Returning here keeps url-only banners from reaching the action
                            // comparisons below, which would dereference the null action.
                            return;
                        }

                        if(oneButton.action.equals("goods")) {
                            Intent intent = new Intent(ERP_B0_IndexActivity.this, B2_ProductDetailActivity.class);
                            // Prefixing with "" sends actionId as a String extra.
                            intent.putExtra("good_id", "" + oneButton.actionId);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.show);
                        } else if(oneButton.action.equals("category")) {
                            Intent intent = new Intent(ERP_B0_IndexActivity.this, B1_ProductListActivity.class);
                            ProductFilter filter = new ProductFilter();
                            filter.categoryId = String.valueOf(oneButton.actionId);
                            // The filter travels as a JSON string extra rather than as an object.
                            intent.putExtra("filter", filter.toJson().toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.show);
                        } else {
                            if(oneButton.url == null) return;

                            if(oneButton.url.indexOf(".mp4") >= 0) {
                                try {
                                    if(TbsVideo.canUseTbsPlayer(ERP_B0_IndexActivity.this))
                                    {
                                        TbsVideo.openVideo(ERP_B0_IndexActivity.this, oneButton.url);
                                    }
                                    else
                                    {
                                        final String fileUrl = oneButton.url;
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(fileUrl), mimeType);
                                        startActivity(intent);
                                    }
                                } catch (Exception e1) {
                                    try {
                                        final String fileUrl = oneButton.url;
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(fileUrl), mimeType);
                                        startActivity(intent);
                                    } catch (Exception e2) {

                                    }
                                }
                            } else {
                                Intent intent = new Intent(ERP_B0_IndexActivity.this, WebViewActivity.class);
                                intent.putExtra("weburl", oneButton.url);
                                intent.putExtra("webtitle", "360加密");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.show);
                            }
                        }
                    } catch (JSONException ex) {

                    }
                }
            });
        }

        // The adapter holds bannerViews itself, so the pager is told its pages changed.
        bannerAdapter.notifyDataSetChanged();
        bannerIndicator.notifyDataSetChanged();
        bannerIndicator.setCurrentItem(0);

        // Re-setting the adapter makes the ViewPager discard its current pages and instantiate
        // them again from the rebuilt bannerViews.
        bannerAdapter.views = bannerViews;
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader must be initialized before any displayImage call, including those made from
        // cached banners during homeSetAdapter below.
        imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.tab_home_frame);

        usernameView = this.findViewById(R.id.username);
        userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        // userid and groupid default to 0 when no one has signed in.
        userid = userPrefs.getInt("userid", 0);
        groupid = userPrefs.getInt("groupid", 0);

        try {
            groupguid = Integer.parseInt(userPrefs.getString("groupguid", "0"));
        } catch(Exception ex) {
            groupguid = 0;
        }

        String brief = userPrefs.getString("brief", "");
        if(brief.equals("") || brief.equals("null")) {
            username = userPrefs.getString("username", "");
        } else {
            username = brief;
        }

        // dataModel is an instance field, so this branch runs on each onCreate. The cache is
        // loaded before the network requests so that homeSetAdapter further down can show cached
        // data at once.
        if(dataModel == null) {
            dataModel = new EquipmentHomeCache(this, this.bannerMode);
            dataModel.loadHomeCache();
            dataModel.requestHomeData();
            // The first fetch passes the negated group guid, so groupguid 12 becomes -12.
            // onRefresh passes bannerMode instead.
            dataModel.requestRelaTreeChildren(-groupguid);
        }

        // Starts a config load only while AppConfigLoader reports no config yet.
        if(AppConfigLoader.getConfig() == null) {
            AppConfigLoader appConfigLoader = new AppConfigLoader(this);
            appConfigLoader.load();
        }

        // Pairs with removeResponseListener in onDestroy.
        dataModel.addResponseListener(this);

        headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_home_header, null);

        bannerPager = headerView.findViewById(R.id.banner);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int newState) {
                // Remember the pager while the user drags it
                if(scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    if(newState == ViewPager.SCROLL_STATE_DRAGGING) {
                        draggingView = bannerPager;
                    }
                } else if(newState == ViewPager.SCROLL_STATE_IDLE || newState == ViewPager.SCROLL_STATE_SETTLING) {
                    draggingView = null;
                }

                scrollState = newState;
            }
        });

        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Using the shorter display side gives the banner the portrait width even in landscape.
        layoutParams.width = this.getDisplayMetricsWidth();
        // Height is a fifth of the width plus the width scaled by 250/484. With a width of 1080,
        // this gives 216 + 557 = 773 pixels.
        layoutParams.height = layoutParams.width / 5 + (int)(layoutParams.width * 1.0 / 484.0 * 250.0);
        bannerPager.setLayoutParams(layoutParams);

        bannerViews = new ArrayList<View>();

        // The same bannerViews list is handed to the adapter here and refilled later by
        // addBannerView.
        bannerAdapter = new BannerPagerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(0);

        resources = getBaseContext().getResources();

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingsButton = findViewById(R.id.setting);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setImageResource(com.ZENVONOR.JIAMI360.R.drawable.settings_index_setting);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for an equipment name. An empty entry only shows a toast. A non-empty one
                // is saved as "equipment_username", and the activity finishes and starts itself
                // again so onCreate runs anew. The keyboard is hidden in both cases.
                final EditText input = new EditText(ERP_B0_IndexActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(ERP_B0_IndexActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle(resources.getString(com.ZENVONOR.JIAMI360.R.string.equipment_name)).setIcon(com.ZENVONOR.JIAMI360.R.drawable.settings).setView(input).setNegativeButton("Cancel", null);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String equipmentName = input.getText().toString();

                        if(equipmentName.equals("")) {
                            Toast.makeText(ERP_B0_IndexActivity.this, resources.getString(com.ZENVONOR.JIAMI360.R.string.equipment_name), Toast.LENGTH_SHORT).show();
                        } else {
                            userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
                            prefsEditor = userPrefs.edit();
                            prefsEditor.putString("equipment_username", equipmentName);
                            prefsEditor.commit();
                            finish();
                            Intent i = new Intent(ERP_B0_IndexActivity.this,ERP_B0_IndexActivity.class);
                            startActivity(i);
                        }

                        input.clearFocus();
                        InputMethodManager imm = (InputMethodManager) ERP_B0_IndexActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                });
                builder.show();
            }
        });

        bannerIndicator = headerView.findViewById(R.id.bannerIndicator);
        // Binding the indicator to the pager keeps its dots in step with page changes.
        bannerIndicator.setViewPager(bannerPager);

        scanButton = headerView.findViewById(R.id.scan_button);
        auditButton = headerView.findViewById(R.id.audit_button);
        auditLabel = headerView.findViewById(R.id.audit_label);
        drawButton = headerView.findViewById(R.id.draw_button);
        drawLabel = headerView.findViewById(R.id.draw_label);
        helpButton = headerView.findViewById(R.id.help_button);
        helpLabel = headerView.findViewById(R.id.help_label);
        policyButton = headerView.findViewById(R.id.policy_button);
        policyLabel = headerView.findViewById(R.id.policy_label);

        scanButton.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);

        userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        userUid = userPrefs.getString("uid", "");

        rankNameView = findViewById(R.id.index_rank_name);
        rankNameView.setText(userPrefs.getString("rank_name", ""));

        listView = findViewById(R.id.equipment_list);
        listView.addHeaderView(headerView);
        listView.banner = headerView;
        // Only pull-to-refresh is enabled, so onLoadMore is never needed and stays empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();

        // Shows cached banners and devices straight away, before any network response.
        homeSetAdapter();

        InputStream is = this.getResources().openRawResource(R.drawable.no_image);
        Bitmap mBitmap  = BitmapFactory.decodeStream(is);
        try { is.close(); } catch (IOException e) { }

        userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        String uid = userPrefs.getString("uid", "");
        // With no stored uid, the sign-in screen is opened on top of the home screen.
        if(uid.equals("")) {
            isRefresh = true;
            Intent intent = new Intent(ERP_B0_IndexActivity.this, A0_SigninActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataModel.removeResponseListener(this);
    }

    /**
     * Acts only when readHomeCache returns data. It then binds the device adapter and builds the
     * banners from the cache; otherwise the screen waits for the network responses handled in
     * OnMessageResponse.
     */
    public void homeSetAdapter() {
        if (dataModel.readHomeCache() != null) {
            if(deviceAdapter == null) {
                deviceAdapter = new HomeListAdapter(this, dataModel);
            }
            listView.setAdapter(deviceAdapter);

            addBannerView();
        }
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onRefresh(int id) {
        // The same three calls as startup, but the tree request passes bannerMode rather than the
        // negated group guid.
        dataModel.loadHomeCache();
        dataModel.requestHomeData();
        dataModel.requestRelaTreeChildren(bannerMode);
    }

    /**
     * Set to true on the first onResume, which also registers the AppConfig listener. It is
     * cleared in onStop only when the app has left the foreground, so the next onResume registers
     * again.
     */
    public boolean isActive = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Result codes 4 and 5 from any screen only copy userid and
        // fileOperate into relaTreeChildren_PC. Results from request code 2 with RESULT_OK reach
        // no branch.
        if(resultCode == RESULT_CANCELED) {
            return;
        } else if(resultCode == 4 || resultCode == 5) {
            relaTreeChildren_PC.userId = userid;
            relaTreeChildren_PC.fileOperate = fileOperate;
            return;
        }

        if(requestCode == scanRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                String result = data.getStringExtra("codedContent");

                // The scanned text becomes the drawing id. fileOperate is set and a new object id
                // reserved before the drawing screen opens.
                fileOperate = 4;
                AddNewObjId(1);
                Intent intent = new Intent(this, ERP_DrawDetailActivity.class);
                intent.putExtra("drawId", result);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button except help checks for a stored uid first and opens sign-in when it is
        // empty.
        switch(v.getId()) {
            case R.id.audit_button:
                userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
                userUid = userPrefs.getString("uid", "");
                if(userUid.equals("")) {
                    isRefresh = true;
                    Intent intent = new Intent(ERP_B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Intent intent = new Intent(this, PolicyapplyActivity.class);
                    // Audit and operation log both open PolicyapplyActivity with request code 2
                    // and differ only in the "flag" extra.
                    intent.putExtra("flag", "audit");
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.show);
                }
                break;
            case R.id.draw_button:
                userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
                userUid = userPrefs.getString("uid", "");
                if(userUid.equals("")) {
                    isRefresh = true;
                    Intent intent = new Intent(ERP_B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    fileOperate = 4;
                    AddNewObjId(1);
                    // Unlike a scan result, the draw button opens the drawing screen without a
                    // "drawId" extra.
                    Intent intent = new Intent(ERP_B0_IndexActivity.this, ERP_DrawDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.policy_button:
                userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
                userUid = userPrefs.getString("uid", "");
                if(userUid.equals("")) {
                    isRefresh = true;
                    Intent intent = new Intent(ERP_B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Intent intent = new Intent(this, PolicyapplyActivity.class);
                    intent.putExtra("flag", "operation_log");
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.show);
                }
                break;
            case R.id.help_button:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("weburl", "http://m.vendor.example/mobile/goods.php?act=view_img&id=104");
                intent.putExtra("webtitle", "360加密密友圈说明");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.show);
                break;
            case R.id.scan_button:
                userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
                userUid = userPrefs.getString("uid", "");
                if(userUid.equals("")) {
                    isRefresh = true;
                    // This assigns the intent variable declared in the help case. A switch block
                    // shares one scope, so it is not redeclared here.
                    intent = new Intent(ERP_B0_IndexActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    // Asks for camera and storage permissions. On grant it opens the QR capture
                    // screen with beep and vibration, and its result returns under
                    // scanRequestCode; on denial nothing happens.
                    com.yanzhenjie.permission.Request pm =  com.yanzhenjie.permission.AndPermission.with(ERP_B0_IndexActivity.this);

                    pm.permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
                    pm.callback(new com.yanzhenjie.permission.PermissionListener(){
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            Intent intentQr = new Intent(ERP_B0_IndexActivity.this, CaptureActivity.class);
                            ZxingConfig config = new ZxingConfig();
                            config.setPlayBeep(true);
                            config.setShake(true);
                            intentQr.putExtra("zxingConfig", config);
                            startActivityForResult(intentQr, scanRequestCode);
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        }
                    });

                    pm.start();
                }
                break;
        }
    }

    public int getDisplayMetricsWidth() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // Returns the shorter screen side in pixels. On a 1080 x 2340 screen it returns 1080 in
        // either orientation.
        return Math.min(width, height);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(!isAppOnForeground()) {
            isActive = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag set when sign-in was opened, once this screen is visible again.
        isRefresh = false;
        if(!isActive){
            isActive = true;
            AppConfig.registerListener(this);
        }
    }

    /**
     * 程序是否在前台运行，processName是包名
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager =
                (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // A null process list counts as not being in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
