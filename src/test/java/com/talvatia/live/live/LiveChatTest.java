/*
 * Runs the live room's chat against the stub IM server as one scenario whose steps share state:
 * the member count, the chat list and the mute flag carry from step to step. Messages are written
 * in FloatEditorActivity, which editor() builds from the intent the room starts; type() fills the
 * editor's content field and taps send. Chat entries are read straight from the ChatAdapter, and
 * dialogs through ShadowDialog's latest dialog. FullScreenTest also uses editor and type.
 */
package com.talvatia.live.live;

import static com.talvatia.live.live.Rooms.shown;
import static com.talvatia.live.view.activity.user.UserFlow.text;
import static com.talvatia.live.view.activity.user.UserFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.live.R;
import com.talvatia.live.adapter.ChatAdapter;
import com.talvatia.live.dto.ChatItemBean;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.widgets.floatingeditor.FloatEditorActivity;
import com.tencent.imsdk.v2.IMServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live room's chat over IM: sending, members, muting and the backend's end push. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    @After
    public void close() {
        Rooms.close();
    }

    @Test
    public void chatSendReceiveMembersMuteAndEnd() throws Exception {
        LiveActivity room = Rooms.open(0, 1).get();
        // Opening the room is enough to put user 1 into IM group 1, before play is tapped.
        assertTrue(IMServer.members("1").contains("1"));
        // A text before the chat list is made (play not tapped yet).
        IMServer.join("1", "3", "王五", "");
        // User 3 joins, speaks and leaves while the chat list does not exist yet; the server log
        // below still has the message, but the chat list never shows it.
        IMServer.sendText("1", "3", "早");
        IMServer.leave("1", "3");
        tap(room.findViewById(R.id.iv_play_large));

        FloatEditorActivity editor = editor(room, R.id.et_chat_msg);
        // An empty send only toasts the prompt and leaves the editor open; a non-empty send
        // finishes the editor.
        type(editor, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        type(editor, "老师好");
        assertTrue(editor.isFinishing());
        // The server keeps messages in arrival order, so user 3's early text comes first.
        assertEquals(List.of("3: 早", "1: 老师好"), IMServer.messages("1"));
        // Index 0 is the user's own message, which shows that the early text was not added to the
        // list; own entries carry the fixed name 我.
        ChatItemBean mine = chat(room).get(0);
        assertEquals("我", mine.username);
        assertEquals("老师好", mine.text);
        // The text is written in the editor activity, so the room's own field stays empty, and
        // tapping the room's send with it empty gives the same prompt.
        assertEquals("", text(room, R.id.et_chat_msg));
        tap(room.findViewById(R.id.iv_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        TextView count = room.findViewById(R.id.tv_user_num);
        // The seed puts 12 members in the room with user 1; one join makes 13, the leave brings it
        // back to 12, and the first avatar slot follows the same join and leave.
        assertEquals("12人", count.getText().toString());
        IMServer.join("1", "2", "李四", "http://127.0.0.1/a2.png");
        assertEquals("13人", count.getText().toString());
        assertTrue(shown(room, R.id.iv_user_avatar1));
        IMServer.sendText("1", "2", "大家好");
        assertEquals("李四", chat(room).get(1).username);
        assertEquals("大家好", chat(room).get(1).text);
        IMServer.leave("1", "2");
        assertEquals("12人", count.getText().toString());
        assertFalse(shown(room, R.id.iv_user_avatar1));

        // Once user 1 is muted, a send shows the mute dialog instead of sending, so the list keeps
        // its two entries.
        IMServer.mute("1", "1", true);
        type(editor(room, R.id.et_chat_msg), "还在吗");
        assertEquals("您已被老师禁言，您无法发送内容", dialogText(R.id.tv_desc));
        assertEquals(2, chat(room).size());
        ShadowDialog.getLatestDialog().dismiss();

        // Custom data of type 0 ends the live: first a dialog, then after confirm the state text
        // changes and play is hidden.
        IMServer.pushCustomData("1", "{\"type\":0}");
        assertEquals("直播已结束！", dialogText(R.id.tv_desc));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("直播已结束", text(room, R.id.tv_live_state));
        assertFalse(shown(room, R.id.iv_play_large));
    }

    /** Taps the view that opens the floating editor and shows it. */
    static FloatEditorActivity editor(LiveActivity room, int id) {
        // Robolectric records the started intent without launching the activity, so the editor is
        // built from that intent and set up by hand.
        tap(room.findViewById(id));
        return Robolectric.buildActivity(FloatEditorActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
    }

    /**
     * Callers read the outcome of a send from toasts, from the editor finishing or from the server
     * log.
     */
    static void type(FloatEditorActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        tap(editor.findViewById(R.id.iv_send));
    }

    private static List<ChatItemBean> chat(LiveActivity room) {
        return ((ChatAdapter) ((RecyclerView) room.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    /**
     * Asserting that the dialog is showing keeps a dismissed dialog from being read by mistake.
     */
    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
