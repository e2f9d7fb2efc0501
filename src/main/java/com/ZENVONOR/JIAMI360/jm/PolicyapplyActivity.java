/*
 * Shows one list screen for a single device, picked by the "flag" extra (audit, await_ship,
 * operation_log, finished or policy_add), and lets the user act on its items. onCreate reads the
 * intent and the "userInfo" preferences, works out the edit rights, sets the title (and, for
 * "finished", a menu of device actions), then asks ItemStatusSender for the first page. Every
 * server reply returns through OnMessageResponse: list URLs end in setOrder, which binds
 * requestManager.dataList to a PolicyListAdapter, and action URLs reload the first page.
 * messageHandler, handed to the adapter in setOrder, turns messages with what 2 or 5 into status
 * updates, and payment results arrive in onActivityResult.
 */
package com.ZENVONOR.JIAMI360.jm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JALBERO.MailBoxManager.MAILBOX;
import com.JALBERO.MailBoxManager.MailBoxActivity;
import com.JALBERO.MailBoxManager.SendMailBoxActivity;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.SAGEMainActivity;
import com.ZENVONOR.JIAMI360.protocol.ORDER_INFO;
import com.ZENVONOR.JIAMI360.protocol.ResponseWrapper;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyapplyActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Sends every list and status request of this screen and holds the loaded rows (dataList) and
     * the paging state (paginated.more) that the response handler reads.
     */
    private ItemStatusSender requestManager;
    private com.braneza.BeeFramework.view.ConfirmDialog dialog;
    private ORDER_INFO orderInfo;
    private View emptyView;
    /**
     * Value of the "flag" extra; it picks the title, the adapter mode in setOrder and what
     * loadFirstPage fetches, and onCreate calls equals on it, so the extra must be present.
     */
    private String pageFlag;
    /**
     * Device user id as a string from the "equipmentUserid" extra; the actions parse it with
     * Integer.parseInt before sending it to the server.
     */
    private String equipmentUserId;
    /**
     * Rights value from the "rightsmask" extra, 2 when the extra is missing; only 5, 1006 and 1009
     * grant edit rights by themselves.
     */
    private int rightsMask;
    private String equipmentName;
    private PolicyListAdapter adapter;
    private XListView listView;
    private int userId;
    private String userName;
    private LinearLayout containerLayout;
    private TextView titleView;
    private ImageView backButton, moreButton;
    public boolean CanAlterPC = false; //是否可以修改电脑信息
    /**
     * Static, so all instances share the value set by the latest onCreate, unlike the per-instance
     * CanAlterPC.
     */
    public static boolean CanAlterPolicy = false; //是否可以修改权限及策略
    private String groupGuid;
    /**
     * The initial 1 is overwritten in onCreate by the "equipment_type" preference, which defaults
     * to 0.
     */
    private int equipmentType = 1;

    public Handler messageHandler;

    /**
     * The page argument is not used; requestManager keeps its own paging position and fetches the
     * next page for the same flag and device.
     */
    @Override
    public void onLoadMore(int page) {
        requestManager.loadNextPage(pageFlag, equipmentUserId);
    }

    /**
     * Pull-to-refresh restarts paging from the first page for the current flag and device.
     */
    @Override
    public void onRefresh(int page) {
        requestManager.loadFirstPage(pageFlag, equipmentUserId);
    }

    /**
     * Dispatches each finished request by the end of its URL; the refresh and load-more indicators
     * are stopped first for every URL, so they also stop after action requests that do not touch
     * the list.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, com.androidquery.callback.AjaxStatus status) throws JSONException {
        Resources resource = this.getBaseContext().getResources();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/policy/policy_apply")) {
            // The three list URLs share one path: paginated.more of 0 means no further page, so
            // pull-to-load is turned off; any other value keeps it on, and setOrder then shows the
            // rows.
            listView.setRefreshTime();
            if (requestManager.paginated.more == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            setOrder();
        } else if (url.endsWith("/log/operation_log")) {
            listView.setRefreshTime();
            if (requestManager.paginated.more == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            setOrder();
        } else if (url.endsWith("/audit/auditapply")) {
            listView.setRefreshTime();
            if (requestManager.paginated.more == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            setOrder();
        } else if (url.endsWith("/policy/cancel")) {
            requestManager.loadFirstPage(pageFlag, equipmentUserId);
        } else if (url.endsWith("/policy/policy_add")) {
            requestManager.loadFirstPage(pageFlag, equipmentUserId);
        } else if (url.endsWith("/order/affirmReceived")) {
            // Confirming receipt both shows the dialog and reloads the list at once; the reload at
            // the end of this branch does not wait for the dialog.
            String title = resource.getString(R.string.em_dialog_finished);
            String confirm = resource.getString(R.string.em_dialog_sure);
            dialog = new com.braneza.BeeFramework.view.ConfirmDialog(this, title, confirm);
            dialog.show();
            // The listener on d restarts this screen for the same device with flag "finished" and
            // closes the current one. The listener on e only calls a().
            dialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Copying the current extras keeps the device id, name and rights for the new
                    // screen; only the flag is overwritten.
                    Intent intent = new Intent(PolicyapplyActivity.this, PolicyapplyActivity.class);
                    intent.putExtras(getIntent());
                    intent.putExtra("flag", "finished");
                    startActivity(intent);
                    finish();
                }
            });
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            requestManager.loadFirstPage(pageFlag, equipmentUserId);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            // The "pay_result" extra is compared without case for "success" and "fail", so
            // "SUCCESS" takes the success branch.
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                Resources resource = this.getResources();
                String title = resource.getString(R.string.order_pay_dialog_title);
                String content = resource.getString(R.string.order_pay_dialog_msg);
                // On success from request 10 the list is reloaded only if the user cancels the
                // dialog; OK leaves for SAGEMainActivity instead.
                final com.braneza.BeeFramework.view.ConfirmDialog dialog = new com.braneza.BeeFramework.view.ConfirmDialog(this, title, content);
                dialog.show();
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(PolicyapplyActivity.this, SAGEMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        requestManager.loadFirstPage(pageFlag, equipmentUserId);
                    }
                });
            } else if (result.equalsIgnoreCase("fail") || result.equals("cancel")) {
                com.braneza.BeeFramework.view.PositionedToast toast = new com.braneza.BeeFramework.view.PositionedToast(this, getResources().getString(R.string.order_pay_failed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (requestCode == 7 || requestCode == 8) {
            if (data == null) {
                return;
            }
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                // For codes 7 and 8 the list is reloaded before the dialog opens, so it is
                // refreshed whichever button is pressed.
                requestManager.loadFirstPage(pageFlag, equipmentUserId);
                Resources resource = this.getResources();
                String title = resource.getString(R.string.order_pay_dialog_title);
                String content = resource.getString(R.string.order_pay_dialog_msg);
                final com.braneza.BeeFramework.view.ConfirmDialog dialog = new com.braneza.BeeFramework.view.ConfirmDialog(this, title, content);
                dialog.show();
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(PolicyapplyActivity.this, SAGEMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (result.equalsIgnoreCase("fail")) {
                com.braneza.BeeFramework.view.PositionedToast toast = new com.braneza.BeeFramework.view.PositionedToast(this, getResources().getString(R.string.order_pay_failed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Resources rs = getBaseContext().getResources();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        Intent intent = getIntent();
        pageFlag = intent.getStringExtra("flag");
        equipmentUserId = intent.getStringExtra("equipmentUserid");
        intent.getStringExtra("equipmentId");
        equipmentName = intent.getStringExtra("equipmentName");
        rightsMask = intent.getIntExtra("rightsmask", 2);
        SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = shared.getInt("userid", 0);
        userName = shared.getString("username", "");
        groupGuid = shared.getString("groupguid", "");
        int groupId = shared.getInt("priv", 0);
        // Edit rights come from one of three rights values or from the device being the user's own
        // while "priv" is 0. Example: rightsMask 2, equipmentUserId "15", stored userid 15, priv 0
        // gives CanAlterPC true, and CanAlterPolicy then follows the "isVip" flag.
        if (rightsMask == 5 || rightsMask == 1006 || rightsMask == 1009 || (equipmentUserId != null && equipmentUserId.equals(String.valueOf(userId)) && groupId == 0)) {
            CanAlterPC = true;
            if (shared.getBoolean("isVip", false))
                CanAlterPolicy = true;
            else
                CanAlterPolicy = false;
        } else {
            CanAlterPC = false;
            CanAlterPolicy = false;
        }
        titleView = findViewById(R.id.mytitle_tv);
        backButton = findViewById(R.id.backButton);
        containerLayout = findViewById(R.id.container);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton = findViewById(R.id.moreButton);
        containerLayout = findViewById(R.id.container);
        // Only the "finished" flag gets the extra menu button; all other flags leave it in its
        // layout state.
        if (pageFlag.equals("finished")) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setImageResource(R.drawable.ob);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order of this array is the index matched by `which` below: 0 sends a
                    // message, 1 unbinds the device, 2 renames and 3 unbinds the computer.
                    String[] menu = new String[]{
                            rs.getString(R.string.Send_Message),
                            rs.getString(R.string.exist_flag),
                            rs.getString(R.string.group_set_up_admin),
                            "注销绑定设备",
                    };

                    new AlertDialog.Builder(PolicyapplyActivity.this, AlertDialog.THEME_HOLO_DARK)
                            .setItems(menu, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface menuDialog, int which) {
                                    if (which == 0) { //接收人信息
                                        Intent intent = new Intent(PolicyapplyActivity.this, SendMailBoxActivity.class);
                                        MAILBOX mailbox = new MAILBOX();
                                        // The current user goes into the Accept fields and the
                                        // device user into the Send fields of the shared static
                                        // mailbox, which the started mail screen reads, so it must
                                        // be set before startActivity.
                                        mailbox.AcceptID = userId;
                                        mailbox.AcceptName = userName;
                                        // A caller that names no device user gives no recipient (0).
                                        mailbox.SendID = equipmentUserId == null ? 0 : Integer.parseInt(equipmentUserId);
                                        mailbox.SendName = equipmentName;
                                        MailBoxActivity.mailbox = mailbox;
                                        startActivity(intent);
                                    } else if (which == 1) { //注销绑定设备，需管理员权限
                                        // Unbinding is also allowed when the stored group guid
                                        // equals the user's own id, even without CanAlterPC.
                                        if (CanAlterPC || groupGuid.equals(String.valueOf(userId))) {
                                            Resources rs = getResources();
                                            String title = rs.getString(R.string.foward_mailbox_opt_exsit);
                                            String res = rs.getString(R.string.exist_flag) + "？";
                                            final com.braneza.BeeFramework.view.ConfirmDialog dialog = new com.braneza.BeeFramework.view.ConfirmDialog(PolicyapplyActivity.this, title, res);
                                            dialog.show();
                                            dialog.okButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    try {
                                                        // A non-numeric or missing equipmentUserId throws
                                                        // here, which skips both the update and the
                                                        // preference change; the screen still closes.
                                                        requestManager.updateStatus(-1, 2, Integer.parseInt(equipmentUserId), 0);
                                                        //如果登陆的设备与注销设备相同，需要更改登陆设备的绑定类型groupid
                                                        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
                                                        SharedPreferences.Editor spedit = settings.edit();
                                                        // Only applies when the unbound device user is the
                                                        // logged-in user. Example: unionid "fb_abc" stores
                                                        // groupid 66, while "fb_" (length 3) or "wx_1"
                                                        // stores 77.
                                                        if (settings.getInt("userid", 0) == Integer.parseInt(equipmentUserId)) {
                                                            String unionId = settings.getString("unionid", "");
                                                            spedit.putInt("groupid", (unionId.length() > 3 && unionId.substring(0, 3).equals("fb_")) ? 66 : 77);
                                                            spedit.commit();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    finish();
                                                }
                                            });
                                            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else Toast.makeText(PolicyapplyActivity.this, "没有管理员权限！No admin rights!", Toast.LENGTH_SHORT).show();
                                    } else if (which == 2) { // 更换电脑名
                                        if (CanAlterPC) {
                                            final EditText et = new EditText(PolicyapplyActivity.this);
                                            final AlertDialog.Builder input = new AlertDialog.Builder(PolicyapplyActivity.this);
                                            input.setTitle("输入要更换的电脑名")
                                                    .setIcon(android.R.drawable.ic_dialog_info).setView(et)
                                                    .setNegativeButton("Cancel", null);
                                            input.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // An empty name shows a prompt and sends nothing; in
                                                    // both cases focus is cleared and the keyboard
                                                    // hidden afterwards.
                                                    String newName = et.getText().toString();
                                                    if (newName.equals("")) {
                                                        Toast.makeText(PolicyapplyActivity.this, "输入要更换的电脑名", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        GroupApplyRequest groupApplyRequest = new GroupApplyRequest(PolicyapplyActivity.this);
                                                        // The new name goes out with an empty second
                                                        // argument and the device user id, through a
                                                        // separate GroupApplyRequest rather than
                                                        // requestManager.
                                                        groupApplyRequest.updateComputerName(newName, "", Integer.parseInt(equipmentUserId));
                                                    }
                                                    et.clearFocus();//不获取焦点
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0); //强制隐藏键盘
                                                }
                                            });
                                            input.show();
                                        } else Toast.makeText(PolicyapplyActivity.this, "没有管理员权限！No admin rights!", Toast.LENGTH_SHORT).show();
                                    } else if (which == 3) { // 注销电脑绑定
                                        if (CanAlterPC) {
                                            Resources rs = getResources();
                                            String title = rs.getString(R.string.foward_mailbox_opt_exsit);
                                            String res = "确定注销电脑绑定？";
                                            final com.braneza.BeeFramework.view.ConfirmDialog dialog = new com.braneza.BeeFramework.view.ConfirmDialog(PolicyapplyActivity.this, title, res);
                                            dialog.show();
                                            dialog.okButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    GroupApplyRequest groupApplyRequest = new GroupApplyRequest(PolicyapplyActivity.this);
                                                    // Unbinding the computer reuses the rename request,
                                                    // sending the name "0" for the same device user, and
                                                    // closes the screen without waiting for the reply.
                                                    groupApplyRequest.updateComputerName("0", "", Integer.parseInt(equipmentUserId));

                                                    finish();
                                                }
                                            });
                                            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else Toast.makeText(PolicyapplyActivity.this, "没有管理员权限！No admin rights!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();

                }
            });
        }

        // Shown in place of the list by setOrder when no rows have been loaded.
        emptyView = findViewById(R.id.empty_rel);

        listView = findViewById(R.id.listview_id);
        listView.setPullLoadEnable(true);
        listView.setRefreshTime();
        // Registers this activity for the refresh and load-more callbacks above.
        listView.setXListViewListener(this, 1);

        requestManager = new ItemStatusSender(this);
        // Makes this activity receive each finished request in OnMessageResponse.
        requestManager.addResponseListener(this);

        String audit = rs.getString(R.string.wait_audit);
        String await_ship = rs.getString(R.string.wait_ship);

        rs.getString(R.string.Operation_Flag);
        rs.getString(R.string.Finish_Flag);
        String policy_add = rs.getString(R.string.policy_add);

        SharedPreferences sh = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Read before the flag branch, because the operation log title shows PC for 1 and Mobile
        // for any other value.
        equipmentType = sh.getInt("equipment_type", 0);
        if (pageFlag.equals("audit")) {
            titleView.setText(audit);
        } else if (pageFlag.equals("await_ship")) {
            titleView.setText(await_ship);
        } else if (pageFlag.equals("operation_log")) {
            if (equipmentType == 1) {
                titleView.setText(rs.getString(R.string.PC) + rs.getString(R.string.Operation_Flag) + rs.getString(R.string.Log_Flag));
            } else {
                titleView.setText(rs.getString(R.string.Mobile) + rs.getString(R.string.Operation_Flag) + rs.getString(R.string.Log_Flag));
            }
            titleView.setTextSize(16);
            // Tapping the title switches between the PC and mobile logs. Example: type 1 (PC
            // title) becomes 0, the Mobile title is shown, 0 is saved, and the restarted screen
            // reads 0 in onCreate and loads the mobile log.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (equipmentType == 0) {
                        titleView.setText(rs.getString(R.string.PC) + rs.getString(R.string.Operation_Flag) + rs.getString(R.string.Log_Flag));
                        equipmentType = 1;
                    } else {
                        titleView.setText(rs.getString(R.string.Mobile) + rs.getString(R.string.Operation_Flag) + rs.getString(R.string.Log_Flag));
                        equipmentType = 0;
                    }
                    SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
                    SharedPreferences.Editor spedit = settings.edit();
                    spedit.putInt("equipment_type", equipmentType);
                    spedit.commit();
                    finish();
                    Intent intent = new Intent(PolicyapplyActivity.this, PolicyapplyActivity.class);
                    // The new instance shows the same device's log.
                    intent.putExtras(getIntent());
                    intent.putExtra("flag", "operation_log");
                    startActivityForResult(intent, 2);
                }
            });
        } else if (pageFlag.equals("finished")) {
            titleView.setText(equipmentName);
        } else if (pageFlag.equals("policy_add")) {
            titleView.setText(policy_add);
        }
        // The first load starts before messageHandler exists; setOrder, which hands the handler to
        // the adapter, only runs once a response comes back.
        requestManager.loadFirstPage(pageFlag, equipmentUserId);

        // Handles messages with what 2 and 5; what is passed on as the second argument of
        // updateStatus, so the request tells the two cases apart.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //申请审核
                    case 2: {
                        final ResponseWrapper wrapper = (ResponseWrapper) msg.obj;
                        // Status, id and order come from the wrapper in msg.obj; a non-numeric
                        // status or id skips the request without notice.
                        orderInfo = wrapper.orderInfo;
                        try {
                            requestManager.updateStatus(Integer.parseInt(wrapper.status), msg.what,
                                    Integer.parseInt(equipmentUserId), Integer.parseInt(wrapper.id));
                        } catch (Exception e) {
                        }
                        break;
                    }
                    //申请审核，需先确认
                    case 5: {
                        // Same update as case 2, but sent only after the user confirms; cancelling
                        // sends nothing and leaves orderInfo unchanged.
                        final Resources rs = getBaseContext().getResources();
                        String content = rs.getString(R.string.wait_audit_confirm);
                        String sure = rs.getString(R.string.policy_audit_apply);

                        // The message is recycled once handleMessage returns, so its fields are
                        // read now.
                        final ResponseWrapper wrapper = (ResponseWrapper) msg.obj;
                        final int what = msg.what;
                        final com.braneza.BeeFramework.view.ConfirmDialog dialog = new com.braneza.BeeFramework.view.ConfirmDialog(PolicyapplyActivity.this, sure, content);
                        dialog.show();
                        dialog.okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                orderInfo = wrapper.orderInfo;
                                try {
                                    requestManager.updateStatus(Integer.parseInt(wrapper.status), what,
                                            Integer.parseInt(equipmentUserId), Integer.parseInt(wrapper.id));
                                } catch (Exception e) {
                                }
                            }
                        });
                        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Binds the latest dataList to the list. The first response creates the adapter with a mode
     * number per flag (audit 1, await_ship 2, operation_log 3, finished 4, policy_add 5); later
     * responses replace its data and redraw it.
     */
    public void setOrder() {
        Resources rs = this.getBaseContext().getResources();
        rs.getString(R.string.no_order);
        // With no rows the empty view replaces the list, and the adapter is still created or
        // updated below.
        if (requestManager.dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (pageFlag.equals("audit")) {
            if (adapter == null) {
                adapter = new PolicyListAdapter(PolicyapplyActivity.this, requestManager.dataList, 1);
                listView.setAdapter(adapter);
            } else {
                // The adapter is given the same list object requestManager holds, not a copy,
                // before notifyDataSetChanged redraws it.
                adapter.dataList = requestManager.dataList;
                adapter.notifyDataSetChanged();
            }
            // The handler is set again on each call, so the adapter holds messageHandler even when
            // the adapter was created before onCreate assigned it.
            adapter.handler = messageHandler;
        } else if (pageFlag.equals("await_ship")) {
            if (adapter == null) {
                adapter = new PolicyListAdapter(PolicyapplyActivity.this, requestManager.dataList, 2);
                listView.setAdapter(adapter);
            } else {
                adapter.dataList = requestManager.dataList;
                adapter.notifyDataSetChanged();
            }
            adapter.handler = messageHandler;
        } else if (pageFlag.equals("operation_log")) {
            if (adapter == null) {
                adapter = new PolicyListAdapter(PolicyapplyActivity.this, requestManager.dataList, 3);
                listView.setAdapter(adapter);
            } else {
                adapter.dataList = requestManager.dataList;
                adapter.notifyDataSetChanged();
            }
            adapter.handler = messageHandler;
        } else if (pageFlag.equals("finished")) {
            if (adapter == null) {
                adapter = new PolicyListAdapter(PolicyapplyActivity.this, requestManager.dataList, 4);
                listView.setAdapter(adapter);
            } else {
                adapter.dataList = requestManager.dataList;
                adapter.notifyDataSetChanged();
            }
            adapter.handler = messageHandler;
        } else if (pageFlag.equals("policy_add")) {
            if (adapter == null) {
                adapter = new PolicyListAdapter(PolicyapplyActivity.this, requestManager.dataList, 5);
                listView.setAdapter(adapter);
            } else {
                adapter.dataList = requestManager.dataList;
                adapter.notifyDataSetChanged();
            }
            adapter.handler = messageHandler;
        }


    }

}
