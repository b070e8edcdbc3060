/*
 * Robolectric test of HomeActivity. It seeds the shared LiveRoomManager, then checks the listed
 * card, the intents for watching and for going live, and that a resume picks up a changed room
 * list.
 */
package com.example.srslivedemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static LiveRoom room(String id) {
        return new LiveRoom(id, id + "的直播间", id, 5, 0xFF3F51B5, "http://stream.invalid/live/" + id + ".flv");
    }

    @Test
    public void listsManagerRoomsOpensThemAndStartsLive() {
        // The manager is a process-wide singleton, so it is reset here before the activity reads
        // it.
        LiveRoomManager.getInstance().setRooms(Collections.singletonList(room("r1")));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        RecyclerView rooms = activity.findViewById(R.id.rv_live_rooms);
        // RecyclerView creates its card views only on layout, so getChildAt(0) needs this first.
        TestSupport.layOut(rooms);

        View card = rooms.getChildAt(0);
        assertEquals("r1的直播间", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.performClick();
        // Each getNextStartedActivity call consumes one started intent, so the later call sees the
        // MainActivity start.
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("r1", watch.getStringExtra("room_id"));

        activity.findViewById(R.id.btn_start_live).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LiveRoomManager.getInstance().setRooms(Arrays.asList(room("r1"), room("r2")));
        // Only a pause and resume happen between the change and the check, so the list must be
        // re-read on resume.
        controller.pause().resume();
        assertEquals(2, rooms.getAdapter().getItemCount());
    }
}
