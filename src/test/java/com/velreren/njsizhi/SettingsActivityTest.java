package com.velreren.njsizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ZENVONOR.JIAMI360.R;

import core.framework.license.ServiceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private List<String> sent(SettingsActivity activity) {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void runningMonitorIsStopped() {
        ServiceState.searchState = 7;
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.tv_service_toggle).performClick();
        assertEquals(8, ServiceState.searchState);
        assertTrue(sent(activity).contains("SearchActivity.handler.stop"));
    }

    @Test
    public void wrongPasswordDoesNotStartTheMonitor() {
        ServiceState.searchState = 0;
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.tv_service_toggle).performClick();
        assertEquals(0, ServiceState.searchState);
        assertTrue(sent(activity).isEmpty());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
