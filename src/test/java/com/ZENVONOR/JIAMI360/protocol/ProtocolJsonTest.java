package com.ZENVONOR.JIAMI360.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolJsonTest {

    @Test
    public void requestCarriesSessionAndReplyFillsDevicesStatusAndPaging() throws Exception {
        Session.getInstance().uid = "5";
        Session.getInstance().sid = "s1";
        HomeCategoryRequest request = new HomeCategoryRequest();
        request.session = Session.getInstance();
        request.userId = 5;
        request.equipmentType = 2;
        JSONObject sent = request.toJson();
        assertEquals("s1", sent.getJSONObject("session").getString("sid"));
        assertEquals(2, sent.getInt("equipment_type"));
        assertFalse(sent.has("username"));
        OrderCancelRequest cancel = new OrderCancelRequest();
        cancel.orderId = "1000";
        assertEquals("1000", cancel.toJson().getString("order_id"));

        SearchResponse response = new SearchResponse();
        response.fromJson(new JSONObject("{\"status\":{\"succeed\":1,\"code\":1,\"error_code\":0},"
                + "\"data\":[{\"code\":\"7\",\"group_id\":\"77\",\"name\":\"PC-1\",\"status\":\"1\",\"user_name\":\"amy\","
                + "\"images\":{\"high_url\":\"http://h\",\"low_url\":\"http://l\"}}],\"paginated\":{\"more\":1}}"));
        assertEquals(1, response.status.succeed);
        assertEquals(1, response.paginated.more);
        assertEquals(1, response.data.size());
        DeviceInfo device = response.data.get(0);
        assertEquals("77", device.groupId);
        assertEquals("amy", device.userName);
        assertEquals("http://l", device.images.lowUrl);
    }
}
