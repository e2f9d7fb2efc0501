package com.ZENVONOR.JIAMI360.jm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.MailBoxManager.SendMailBoxActivity;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.activity.SAGEMainActivity;
import com.ZENVONOR.JIAMI360.api.ServerTestBase;
import com.alipay.sdk.app.PayTask;
import com.external.alipay.PayAlixActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PolicyapplyActivityTest extends ServerTestBase {

    @After
    public void unpay() {
        PayTask.paid = false;
    }

    /** Signs in amy (userid 21, priv 0) and opens the list of `flag` for device user `device` (or none). */
    private PolicyapplyActivity open(String flag, String device, boolean vip) throws Exception {
        return open(flag, device, vip, 2);
    }

    private PolicyapplyActivity open(String flag, String device, boolean vip, int rightsmask) throws Exception {
        app.getSharedPreferences("userInfo", 0).edit().putInt("userid", 21).putString("username", "amy")
                .putInt("priv", 0).putBoolean("isVip", vip).commit();
        Intent intent = new Intent(app, PolicyapplyActivity.class).putExtra("flag", flag).putExtra("rightsmask", rightsmask);
        if (device != null) {
            intent.putExtra("equipmentUserid", device).putExtra("equipmentName", "PC-" + device);
        }
        final PolicyapplyActivity activity = Robolectric.buildActivity(PolicyapplyActivity.class, intent).setup().get();
        await(() -> rows(activity) != null);
        return activity;
    }

    private static PolicyListAdapter rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview_id);
        return list.getAdapter() == null ? null : (PolicyListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity activity, int position) {
        return rows(activity).getView(position, null, new android.widget.FrameLayout(activity));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private JSONObject row(String kind, int id) {
        return server.find(kind, "id", id);
    }

    /** Clicks the button of the shown confirm dialog that reads `label`. */
    private static void clickInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void operationLogListsTheLogsOfTheTypeItsTitleToggles() throws Exception {
        PolicyapplyActivity activity = open("operation_log", "21", false);
        assertEquals(1, rows(activity).getCount());
        assertEquals("Encrypted plan.pdf", text(row(activity, 0), R.id.policy_title));
        assertEquals("21", lastSent().getString("equipment_userid"));

        activity.findViewById(R.id.mytitle_tv).performClick();
        final PolicyapplyActivity pc = Robolectric.buildActivity(PolicyapplyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        await(() -> rows(pc) != null);
        assertEquals("21", lastSent().getString("equipment_userid"));
        assertEquals(1, rows(pc).getCount());
        assertEquals("Copied plan.pdf to USB", text(row(pc, 0), R.id.policy_title));
    }

    @Test
    public void approvingAnAuditIsKeptByTheServer() throws Exception {
        PolicyapplyActivity activity = open("audit", "22", true, 5);     // an admin's mask on bob's device
        Button approve = (Button) row(activity, 0).findViewById(R.id.policy_action);
        assertEquals("Approve", approve.getText().toString());
        approve.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(activity.getString(android.R.string.ok));
        await(() -> row("audits", 3).getString("status").equals("1"));
        await(() -> text(row(activity, 0), R.id.policy_status).equals("Applied"));
    }

    @Test
    public void policiesAreOnlyChangedWithPolicyRights() throws Exception {
        PolicyapplyActivity activity = open("finished", "21", false);   // own device, but no VIP
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.policy_action).getVisibility());
    }

    @Test
    public void cancellingAFinishedPolicy() throws Exception {
        PolicyapplyActivity activity = open("finished", "21", true);
        row(activity, 0).findViewById(R.id.policy_action).performClick();
        await(() -> row("policies", 2).getString("status").equals("-1"));
        await(() -> text(row(activity, 0), R.id.policy_status).equals("Cancelled"));
    }

    @Test
    public void aMessageToTheDeviceUserReachesTheServer() throws Exception {
        PolicyapplyActivity activity = open("finished", "22", false);
        activity.findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        SendMailBoxActivity mail = Robolectric.buildActivity(SendMailBoxActivity.class, next).setup().get();
        assertEquals("To: PC-22", text(mail.getWindow().getDecorView(), R.id.mail_to));
        ((EditText) mail.findViewById(R.id.mail_content)).setText("Please back up your keys");
        mail.findViewById(R.id.mail_send).performClick();
        await(mail::isFinishing);
        JSONObject sent = lastSent();
        assertEquals(22, sent.getInt("accept_id"));
        assertEquals(21, sent.getInt("send_id"));
        assertEquals("Please back up your keys", sent.getString("content"));
    }

    @Test
    public void aMessageFromAListOfNoDeviceIsRefusedWithoutACrash() throws Exception {
        PolicyapplyActivity activity = open("finished", null, false);
        activity.findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SendMailBoxActivity mail = Robolectric.buildActivity(SendMailBoxActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) mail.findViewById(R.id.mail_content)).setText("Hello");
        mail.findViewById(R.id.mail_send).performClick();
        await(() -> "The message was not sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payIsRefusedUntilTheTestPaysThenLeadsHome() throws Exception {
        PolicyapplyActivity activity = open("policy_add", "21", true);
        Button pay = (Button) row(activity, 1).findViewById(R.id.policy_action);
        assertEquals("Pay", pay.getText().toString());

        pay.performClick();
        Intent payIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        final PayAlixActivity refused = Robolectric.buildActivity(PayAlixActivity.class, payIntent).setup().get();
        await(() -> text(refused.getWindow().getDecorView(), R.id.pay_status).startsWith("Not paid"));
        shadowOf(activity).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(refused).getResultIntent());
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());

        PayTask.paid = true;
        final PayAlixActivity paid = Robolectric.buildActivity(PayAlixActivity.class, payIntent).setup().get();
        await(paid::isFinishing);
        shadowOf(activity).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(paid).getResultIntent());
        clickInDialog(activity.getString(android.R.string.ok));
        assertEquals(SAGEMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renamingTheComputerIsKeptByTheServer() throws Exception {
        PolicyapplyActivity activity = open("finished", "21", false);
        activity.findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("PC-Desk");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "PC-Desk".equals(server.find("devices", "code", 1).optString("name")));
    }

    @Test
    public void unbindingTheDeviceCancelsWithIdZero() throws Exception {
        PolicyapplyActivity activity = open("finished", "21", false);
        activity.findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        clickInDialog(activity.getString(android.R.string.ok));
        await(() -> server.find("devices", "user_name", "amy") == null);
        assertEquals(0, server.received.stream().filter(r -> r.path.equals("/policy/cancel")).findFirst().get().json.getInt("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmingReceiptLeadsToTheFinishedList() throws Exception {
        PolicyapplyActivity activity = open("await_ship", "21", true);
        row(activity, 0).findViewById(R.id.policy_action).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("3", row("policies", 1).getString("status"));
        clickInDialog(activity.getString(android.R.string.ok));
        Intent finished = shadowOf(activity).getNextStartedActivity();
        assertEquals("finished", finished.getStringExtra("flag"));
        assertEquals("21", finished.getStringExtra("equipmentUserid"));     // the same device's list
    }
}
