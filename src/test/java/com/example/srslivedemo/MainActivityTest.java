/*
 * Robolectric tests of MainActivity with user "u1"/"Ann" stored and an empty room list. They cover
 * the prefilled push URL, going live and stopping, refusal of empty or failing URLs, and the local
 * chat line.
 */
package com.example.srslivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private Button start;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("user_id", "u1").putString("user_nickname", "Ann").apply();
        LiveRoomManager.getInstance().setRooms(new ArrayList<>());
        activity = Robolectric.setupActivity(MainActivity.class);
        start = activity.findViewById(R.id.btn_start);
    }

    @Test
    public void goingLiveListsOwnRoomAndStops() {
        assertEquals("rtmp://203.0.113.20/live/u1", ((EditText) activity.findViewById(R.id.et_rtmp)).getText().toString());
        // The label and room are checked right after the click, so the publisher's connect
        // callback is expected before performClick returns.
        start.performClick();
        assertEquals("结束直播", start.getText().toString());
        LiveRoom room = LiveRoomManager.getInstance().getRoom("u1");
        assertEquals("Ann的直播间", room.getTitle());
        assertEquals("Ann", room.getStreamerName());
        assertEquals("http://203.0.113.20:8080/live/u1.flv", room.getStreamUrl());

        // A second click while streaming stops publishing.
        start.performClick();
        assertEquals("开始直播", start.getText().toString());
    }

    @Test
    public void emptyOrFailingUrlStartsNothing() {
        EditText url = activity.findViewById(R.id.et_rtmp);
        url.setText("");
        start.performClick();
        assertEquals("请输入推流地址", ShadowToast.getTextOfLatestToast());

        // A URL that is not rtmp is expected to reach onFailed, which toasts and leaves the label
        // and the room list unchanged.
        url.setText("http://203.0.113.20/live/u1");
        start.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("推流失败"));
        assertEquals("开始直播", start.getText().toString());
        assertNull(LiveRoomManager.getInstance().getRoom("u1"));
    }

    @Test
    public void streamerChatMessageIsListed() {
        EditText input = activity.findViewById(R.id.et_chat_input);
        input.setText("hello");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("", input.getText().toString());

        RecyclerView chat = activity.findViewById(R.id.rv_chat);
        // Lays out the list so its first row exists as a child view.
        TestSupport.layOut(chat);
        assertEquals(1, chat.getAdapter().getItemCount());
        // The row shows name and message joined by ": ".
        assertEquals("Ann: hello", ((TextView) chat.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
