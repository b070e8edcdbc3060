package com.example.srslivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {
    private static final String STREAM = "http://203.0.113.20:8080/live/u1.flv";
    private final LiveRoom room = new LiveRoom("u1", "Ann的直播间", "Ann", 3, 0xFF3F51B5, STREAM);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LiveRoomManager.getInstance().setRooms(Collections.singletonList(room));
        context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("user_nickname", "Viewer").apply();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void watchingCountsViewerPlaysStreamAndChats() {
        Intent intent = new Intent(context, WatchActivity.class).putExtra("room_id", "u1");
        ActivityController<WatchActivity> controller = Robolectric.buildActivity(WatchActivity.class, intent).setup();
        WatchActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();

        assertEquals(4, room.getViewerCount());
        assertEquals("4 人在看", text(screen, R.id.tv_room_viewers));
        assertEquals("Ann的直播间", text(screen, R.id.tv_room_title));
        assertEquals("Ann", text(screen, R.id.tv_room_streamer));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(STREAM, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        RecyclerView chat = activity.findViewById(R.id.rv_chat_room);
        EditText input = activity.findViewById(R.id.et_chat_input_room);
        input.setText("hi");
        activity.findViewById(R.id.btn_send_room).performClick();
        assertEquals("", input.getText().toString());
        activity.findViewById(R.id.btn_send_room).performClick();
        assertEquals(2, chat.getAdapter().getItemCount());
        TestSupport.layOut(chat);
        assertEquals("Viewer: hi", text(chat.getChildAt(1), R.id.tv_content));

        controller.pause().stop().destroy();
        assertEquals(3, room.getViewerCount());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void unknownRoomToastsAndCloses() {
        Intent intent = new Intent(context, WatchActivity.class).putExtra("room_id", "nobody");
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        assertEquals("直播间不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
