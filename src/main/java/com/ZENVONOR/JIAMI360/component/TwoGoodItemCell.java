/*
 * Shows up to four device entries side by side, each as an image with a caption, and lets the user
 * switch an entry on or off by tapping its image. bindItems first resolves the child views through
 * findViews. It then fills each slot from the matching list position, picking a high or low
 * resolution image from stored preferences and graying out entries whose status is not "1". Slots
 * past the end of the list are hidden, except the first. A tap re-reads the stored rank and
 * privilege, then either shows a denial toast or flips the entry's status, updates the gray filter
 * and reports the new status through the status sender.
 */
package com.ZENVONOR.JIAMI360.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.SAGEApp;
import com.ZENVONOR.JIAMI360.jm.ItemStatusSender;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;

import java.util.List;

public class TwoGoodItemCell extends LinearLayout {
    /**
     * Saturation is set to zero in the constructor, so filters built from this matrix draw an
     * image in grayscale; they mark entries whose status is not "1".
     */
    ColorMatrix grayMatrix = new ColorMatrix();
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;

    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private LinearLayout fourthLayout;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;
    /**
     * Reloaded from the "userInfo" store on every bind and again inside every click handler, so
     * rank, privilege and image settings are read fresh each time.
     */
    private SharedPreferences prefs;
    /**
     * Replaced with a new instance on every findViews call; click handlers read this field when
     * tapped, so they use the sender from the most recent bind.
     */
    private ItemStatusSender itemStatusSender;

    /**
     * Child views are not looked up here but on each bind through findViews, so the cell's
     * children only need to exist by the time bindItems is called.
     */
    public TwoGoodItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.grayMatrix.setSaturation(0.0f);


    }

    /**
     * Set once in the constructor and used to open preferences, build toasts and create the status
     * sender.
     */
    Context context;
    /**
     * Shared loader instance; every image load in this cell goes through it with the app-wide
     * display options.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Creates a new status sender and looks up the child views that have not been found yet.
     */
    void findViews() {
        // Runs on every call, unlike the view lookups below, which happen only while a field is
        // still null.
        this.itemStatusSender = new ItemStatusSender(context);

        // The four slot layouts are resolved before any image or text, because those lookups
        // search inside a slot layout and need it to be non-null.
        if (null == firstLayout) {
            this.firstLayout = findViewById(R.id.item_first);
        }

        if (null == secondLayout) {
            this.secondLayout = findViewById(R.id.item_second);
        }

        if (null == thirdLayout) {
            this.thirdLayout = findViewById(R.id.item_third);
        }

        if (null == fourthLayout) {
            this.fourthLayout = findViewById(R.id.item_fourth);
        }
        // All slots reuse the same item_image and item_text ids, so each lookup is scoped to its
        // own slot layout; searching from this cell would find the same child for every slot.
        if (null == fourthImage) {
            this.fourthImage = this.fourthLayout.findViewById(R.id.item_image);
        }
        if (null == this.fourthText) {
            this.fourthText = this.fourthLayout.findViewById(R.id.item_text);
        }

        if (null == this.firstImage) {
            this.firstImage = this.firstLayout.findViewById(R.id.item_image);
        }

        if (null == this.secondImage) {
            this.secondImage = this.secondLayout.findViewById(R.id.item_image);
        }

        if (null == this.thirdImage) {
            this.thirdImage = this.thirdLayout.findViewById(R.id.item_image);
        }

        if (null == this.firstText) {
            this.firstText = this.firstLayout.findViewById(R.id.item_text);
        }

        if (null == this.secondText) {
            this.secondText = this.secondLayout.findViewById(R.id.item_text);
        }

        if (null == this.thirdText) {
            this.thirdText = this.thirdLayout.findViewById(R.id.item_text);
        }

    }

    public void bindItems(List<DeviceInfo> data) {
        // Views must exist before any slot is filled; because findViews skips views already found,
        // rebinding a reused cell only replaces the sender.
        findViews();
        this.prefs = this.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.prefs.edit();

        // Chooses which URL is loaded: "high" and "low" force that URL, while any other value,
        // including the default, defers to the stored network type.
        String preViewImageType = prefs.getString("imageType", "mind");

        //第一项
        if (data.size() > 0) {
            DeviceInfo deviceInfo = data.get(0);
            if (deviceInfo != null) {

                // An image is requested only when both URLs are present; otherwise no load starts
                // and the view keeps whatever it showed before.
                if (deviceInfo.images != null && deviceInfo.images.highUrl != null && deviceInfo.images.lowUrl != null)
                    if (preViewImageType.equals("high")) {
                        imageLoader.displayImage(deviceInfo.images.highUrl, this.firstImage, SAGEApp.options);
                    } else if (preViewImageType.equals("low")) {
                        imageLoader.displayImage(deviceInfo.images.lowUrl, this.firstImage, SAGEApp.options);
                    } else {
                        // Example: imageType "mind" with netType "wifi" loads highUrl; the same
                        // imageType with any other netType loads lowUrl.
                        String networkTypes = this.prefs.getString("netType", "wifi");
                        if (networkTypes.equals("wifi")) {
                            imageLoader.displayImage(deviceInfo.images.highUrl, this.firstImage, SAGEApp.options);
                        } else {
                            imageLoader.displayImage(deviceInfo.images.lowUrl, this.firstImage, SAGEApp.options);
                        }
                    }


            }

            // Exactly "1" counts as on and shows the image in color; any other status string grays
            // it.
            if (deviceInfo.status.equals("1")) {
                this.firstImage.clearColorFilter();
            } else {
                this.firstImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
            }

            this.firstText.setText(EPLMUtiles.getCodeDescription(deviceInfo.code, this.context, deviceInfo.name));
            // Setting a listener replaces the one from any earlier bind, so a tap always acts on
            // the entry captured by this bind.
            this.firstImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                    int rank_level = prefs.getInt("rank_level", 0);
                    prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
                    int priv = prefs.getInt("priv", 0);
                    // Only the combination rank_level 2 and priv 1 is refused; missing keys read
                    // as 0, which allows the toggle.
                    if (rank_level == 2 && priv == 1) {
                        Toast.makeText(context, "没有权限，请联系企业管理员设置权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        //切换开关状态，灰显关闭项，并上报新状态
                        ImageView selectedImage = (ImageView) v;
                        try {
                            // The captured DeviceInfo is changed in place, so the caller's list
                            // holds the new status and a later bind with the same list draws it
                            // that way. Example: status "1" becomes "0", the image turns gray and
                            // status 0 is sent.
                            if (deviceInfo.status.equals("1")) {
                                deviceInfo.status = "0";
                                selectedImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
                                // Code, groupId and the new status are parsed as integers and sent
                                // with a fixed second argument of 2; a non-numeric code or groupId
                                // throws before the send, and the catch below ends the handler.
                                itemStatusSender.sendItemStatus(Integer.parseInt(deviceInfo.code), 2, Integer.parseInt(deviceInfo.groupId), Integer.parseInt(deviceInfo.status));
                            } else {
                                deviceInfo.status = "1";
                                selectedImage.clearColorFilter();
                                itemStatusSender.sendItemStatus(Integer.parseInt(deviceInfo.code), 2, Integer.parseInt(deviceInfo.groupId), Integer.parseInt(deviceInfo.status));
                            }
                        } catch (Exception e) {

                        }
                    }

                }
            });

        }


        // Example: with two entries the second slot is shown and filled, while the third and
        // fourth slots become INVISIBLE.
        if (data.size() > 1) {
            this.secondLayout.setVisibility(View.VISIBLE);

            final DeviceInfo deviceInfo = data.get(1);
            if (deviceInfo != null) {

                if (deviceInfo.images != null && deviceInfo.images.highUrl != null && deviceInfo.images.lowUrl != null)
                    if (preViewImageType.equals("high")) {
                        imageLoader.displayImage(deviceInfo.images.highUrl, this.secondImage, SAGEApp.options);
                    } else if (preViewImageType.equals("low")) {
                        imageLoader.displayImage(deviceInfo.images.lowUrl, this.secondImage, SAGEApp.options);
                    } else {
                        String networkTypes = this.prefs.getString("netType", "wifi");
                        if (networkTypes.equals("wifi")) {
                            imageLoader.displayImage(deviceInfo.images.highUrl, this.secondImage, SAGEApp.options);
                        } else {
                            imageLoader.displayImage(deviceInfo.images.lowUrl, this.secondImage, SAGEApp.options);
                        }
                    }


            }

            if (deviceInfo.status.equals("1")) {
                this.secondImage.clearColorFilter();
            } else {
                this.secondImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
            }

            this.secondText.setText(EPLMUtiles.getCodeDescription(deviceInfo.code, this.context, deviceInfo.name));
            // Same toggle as the first slot, except the report is sent once after either branch
            // rather than inside each one.
            this.secondImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                    int rank_level = prefs.getInt("rank_level", 0);
                    prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
                    int priv = prefs.getInt("priv", 0);
                    if (rank_level == 2 && priv == 1) {
                        Toast.makeText(context, "没有权限，请联系企业管理员设置权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        //切换开关状态，灰显关闭项，并上报新状态
                        ImageView selectedImage = (ImageView) v;
                        try {
                            if (deviceInfo.status.equals("1")) {
                                deviceInfo.status = "0";
                                selectedImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
                            } else {
                                deviceInfo.status = "1";
                                selectedImage.clearColorFilter();
                            }
                            // Reached after either branch, so the reported status is always the
                            // value just written to the entry.
                            itemStatusSender.sendItemStatus(Integer.parseInt(deviceInfo.code), 2, Integer.parseInt(deviceInfo.groupId), Integer.parseInt(deviceInfo.status));
                        } catch (Exception e) {

                        }
                    }


                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the shown slots stay in their
            // positions.
            this.secondLayout.setVisibility(View.INVISIBLE);
        }


        // The third slot follows the same fill, tint and toggle steps, using list index 2.
        if (data.size() > 2) {
            this.thirdLayout.setVisibility(View.VISIBLE);

            final DeviceInfo deviceInfo = data.get(2);
            if (deviceInfo != null) {

                if (deviceInfo.images != null && deviceInfo.images.highUrl != null && deviceInfo.images.lowUrl != null)
                    if (preViewImageType.equals("high")) {
                        imageLoader.displayImage(deviceInfo.images.highUrl, this.thirdImage, SAGEApp.options);
                    } else if (preViewImageType.equals("low")) {
                        imageLoader.displayImage(deviceInfo.images.lowUrl, this.thirdImage, SAGEApp.options);
                    } else {
                        String networkTypes = this.prefs.getString("netType", "wifi");
                        if (networkTypes.equals("wifi")) {
                            imageLoader.displayImage(deviceInfo.images.highUrl, this.thirdImage, SAGEApp.options);
                        } else {
                            imageLoader.displayImage(deviceInfo.images.lowUrl, this.thirdImage, SAGEApp.options);
                        }
                    }


            }

            if (deviceInfo.status.equals("1")) {
                this.thirdImage.clearColorFilter();
            } else {
                this.thirdImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
            }

            this.thirdText.setText(EPLMUtiles.getCodeDescription(deviceInfo.code, this.context, deviceInfo.name));
            this.thirdImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                    int rank_level = prefs.getInt("rank_level", 0);
                    prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
                    int priv = prefs.getInt("priv", 0);
                    if (rank_level == 2 && priv == 1) {
                        Toast.makeText(context, "没有权限，请联系企业管理员设置权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        //切换开关状态，灰显关闭项，并上报新状态
                        ImageView selectedImage = (ImageView) v;
                        try {
                            if (deviceInfo.status.equals("1")) {
                                deviceInfo.status = "0";
                                selectedImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
                            } else {
                                deviceInfo.status = "1";
                                selectedImage.clearColorFilter();
                            }
                            itemStatusSender.sendItemStatus(Integer.parseInt(deviceInfo.code), 2, Integer.parseInt(deviceInfo.groupId), Integer.parseInt(deviceInfo.status));
                        } catch (Exception e) {

                        }
                    }


                }
            });
        } else {
            this.thirdLayout.setVisibility(View.INVISIBLE);
        }
        // The fourth slot follows the same steps with list index 3; any entries after it are not
        // shown.
        if (data.size() > 3) {
            this.fourthLayout.setVisibility(View.VISIBLE);

            final DeviceInfo deviceInfo = data.get(3);
            if (deviceInfo != null) {

                if (deviceInfo.images != null && deviceInfo.images.highUrl != null && deviceInfo.images.lowUrl != null)
                    if (preViewImageType.equals("high")) {
                        imageLoader.displayImage(deviceInfo.images.highUrl, this.fourthImage, SAGEApp.options);
                    } else if (preViewImageType.equals("low")) {
                        imageLoader.displayImage(deviceInfo.images.lowUrl, this.fourthImage, SAGEApp.options);
                    } else {
                        String networkTypes = this.prefs.getString("netType", "wifi");
                        if (networkTypes.equals("wifi")) {
                            imageLoader.displayImage(deviceInfo.images.highUrl, this.fourthImage, SAGEApp.options);
                        } else {
                            imageLoader.displayImage(deviceInfo.images.lowUrl, this.fourthImage, SAGEApp.options);
                        }
                    }


            }

            if (deviceInfo.status.equals("1")) {
                this.fourthImage.clearColorFilter();
            } else {
                this.fourthImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
            }

            this.fourthText.setText(EPLMUtiles.getCodeDescription(deviceInfo.code, this.context, deviceInfo.name));
            this.fourthImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                    int rank_level = prefs.getInt("rank_level", 0);
                    prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
                    int priv = prefs.getInt("priv", 0);
                    if (rank_level == 2 && priv == 1) {
                        Toast.makeText(context, "没有权限，请联系企业管理员设置权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        //切换开关状态，灰显关闭项，并上报新状态
                        ImageView selectedImage = (ImageView) v;
                        try {
                            if (deviceInfo.status.equals("1")) {
                                deviceInfo.status = "0";
                                selectedImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
                            } else {
                                deviceInfo.status = "1";
                                selectedImage.clearColorFilter();
                            }
                            itemStatusSender.sendItemStatus(Integer.parseInt(deviceInfo.code), 2, Integer.parseInt(deviceInfo.groupId), Integer.parseInt(deviceInfo.status));
                        } catch (Exception e) {

                        }
                    }


                }
            });
        } else {
            // Hidden for lists of three or fewer entries, so a reused cell does not keep showing
            // an older fourth entry.
            this.fourthLayout.setVisibility(View.INVISIBLE);
        }
    }
}
