package com.mitanix.dimelosdk.main;

import static org.junit.Assert.assertEquals;

import com.mitanix.dimelosdk.Models.UserDatas;
import com.mitanix.volley.NetworkResponse;
import com.mitanix.volley.NoConnectionError;
import com.mitanix.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat's rules on server errors and on the unread count that its answers carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MitanixRulesTest {

    private static VolleyError answer(int status, String body) {
        return new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, new ArrayList<>()));
    }

    @Test
    public void serverErrorsAreReadFromTheirBody() {
        // A JSON body's status wins over the HTTP code, and its messages are kept.
        MitanixConnection.MitanixError json = MitanixConnection.MitanixError.create(
                answer(400, "{\"status\":\"403\",\"error\":\"blocked\",\"localizedError\":\"Compte bloque\"}"));
        assertEquals(403, json.statusCode);
        assertEquals("blocked", json.error);
        assertEquals("Compte bloque", json.localizedError);

        // Any other body is the error text, with the HTTP code.
        MitanixConnection.MitanixError text = MitanixConnection.MitanixError.create(answer(502, "Bad gateway"));
        assertEquals(502, text.statusCode);
        assertEquals("Bad gateway", text.error);
        assertEquals("", text.localizedError);

        // No answer at all: a lost connection is told apart (the chat then sends again).
        assertEquals(MitanixConnection.MitanixError.NO_CONNECTION_ERROR,
                MitanixConnection.MitanixError.create(new NoConnectionError()).statusCode);
        assertEquals(MitanixConnection.MitanixError.UNKNOWN_ERROR,
                MitanixConnection.MitanixError.create(new VolleyError()).statusCode);
    }

    @Test
    public void theUnreadCountIsToldOnlyWhenItChanges() throws Exception {
        Mitanix.setup(RuntimeEnvironment.getApplication());
        UserDatas datas = new UserDatas(new DataCacheManager(RuntimeEnvironment.getApplication()));
        List<Integer> told = new ArrayList<>();
        Mitanix.UnreadCountChangedCallback callback = told::add;

        datas.updateNumberMessageUnread(new JSONObject("{\"unreadCount\":2}"), callback);
        datas.updateNumberMessageUnread(new JSONObject("{\"n\":2}"), callback);
        datas.updateNumberMessageUnread(new JSONObject("{}"), callback);
        datas.updateNumberMessageUnread(new JSONObject("{\"n\":0}"), callback);

        assertEquals(List.of(2, 0), told);
        assertEquals(0, datas.getNumberMessageUnread());
    }
}
