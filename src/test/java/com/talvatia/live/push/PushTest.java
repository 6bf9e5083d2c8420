/*
 * Runs the push flow after the user accepts the consent dialog on the login screen. Accepting must
 * log a device token and six distinct messages under the "agoo" tag. A notification with extras is
 * then handed to the message handler and clicked. The click must start HomeActivity with the
 * extras as JSON in "push_message", while a message without extras starts nothing. The open and
 * started helpers come from UserFlow.
 */
package com.talvatia.live.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talvatia.live.R;
import com.talvatia.live.view.activity.HomeActivity;
import com.talvatia.live.view.activity.user.LoginActivity;
import com.talvatia.live.view.activity.user.UserFlow;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends UserFlow {

    @Test
    public void afterConsentAClickedMessageOpensHomeWithItsExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(LoginActivity.class, null);
        // The log checks below are expected to pass only once this agreement tap has happened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(ShadowLog.getLogsForTag(PushHelper.TAG).stream().anyMatch(l -> l.msg.startsWith("deviceToken: ")));
        // The six vendor channels.
        assertEquals(6, ShadowLog.getLogsForTag("agoo").stream().map(l -> l.msg).distinct().count());
        // Only the extra object travels into the started intent; the body title is not checked.
        UMessage message = new UMessage(new JSONObject("{\"body\":{\"title\":\"新课上线\"},\"extra\":{\"course_id\":\"2\",\"type\":\"course\"}}"));
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);
        UmengNotificationClickHandler click = PushAgent.getInstance(app).getNotificationClickHandler();
        click.launchApp(app, message);
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // JSON.parseObject returns a map, so comparing it with Map.of ignores key order.
        assertEquals(Map.of("course_id", "2", "type", "course"), JSON.parseObject(home.getStringExtra("push_message")));

        // This message has no extra object, so the click handler must not queue any activity.
        click.launchApp(app, new UMessage(new JSONObject("{\"body\":{\"title\":\"公告\"}}")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
