/*
 * Robolectric tests of RecommendActivity against one MockWebServer, which serves both the API and
 * the cover images through the "api.url" and "cover.url" properties. The user list comes back
 * after a delay, so the first load can be seen in progress; every other path, covers included,
 * gets 404. The tests check that only live users become rooms, what a card click sends to
 * WatchActivity, and that a failed refresh keeps the shown list.
 */
package com.example.srslivedemo;

import static com.example.srslivedemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    /**
     * Two users, only "u1" live; loadRooms waits for exactly one row, so offline users are
     * expected to be left out.
     */
    private static final String USERS = "{\"code\":200,\"data\":[{\"id\":\"u1\",\"nickname\":\"Ann\",\"isLive\":true},"
            + "{\"id\":\"u2\",\"nickname\":\"Bob\",\"isLive\":false}]}";
    private final MockWebServer server = new MockWebServer();
    private ActivityController<RecommendActivity> controller;
    private RecyclerView rooms;

    @Before
    public void setUp() throws Exception {
        // The user list is answered late enough to see the first load's spinner; covers are not found.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The 300 ms header delay keeps the first load pending while the test reads the
                // spinner.
                return request.getPath().equals("/api/users")
                        ? new MockResponse().setBody(USERS).setHeadersDelay(300, TimeUnit.MILLISECONDS)
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("api.url", TestSupport.base(server));
        System.setProperty("cover.url", TestSupport.base(server));
        // Empties the shared LiveRoomManager so rooms from other tests cannot show up.
        LiveRoomManager.getInstance().setRooms(new ArrayList<>());
        controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        rooms = controller.get().findViewById(R.id.rv_recommend_rooms);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.url");
        System.clearProperty("cover.url");
        server.shutdown();
    }

    private void loadRooms() throws InterruptedException {
        // Waits until one room is listed, then lays out the list so its card views exist.
        waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        TestSupport.layOut(rooms);
    }

    @Test
    public void listsLiveUsersAndOpensTheirRoom() throws Exception {
        View loading = controller.get().findViewById(R.id.pb_loading);
        // Checked before waiting, while the delayed user list is still pending.
        assertEquals(View.VISIBLE, loading.getVisibility());
        loadRooms();
        assertEquals(View.GONE, loading.getVisibility());
        // Loaded rooms are also put into the shared manager, where WatchActivity looks them up by
        // id.
        assertNotNull(LiveRoomManager.getInstance().getRoom("u1"));

        View card = rooms.getChildAt(0);
        assertEquals("Ann的直播间", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u1", intent.getStringExtra("room_id"));
        // Title and streamer name travel as extras beside the room id.
        assertEquals("Ann的直播间", intent.getStringExtra("room_title"));
        assertEquals("Ann", intent.getStringExtra("streamer_name"));
    }

    @Test
    public void failedRefreshKeepsShownRoomsAndToasts() throws Exception {
        loadRooms();
        // With the server gone, the reload started by resume fails to connect.
        server.shutdown();
        controller.pause().resume();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("刷新失败"));
        // With rooms already on screen, a failed refresh toasts instead of showing the error view,
        // and the list keeps its one room.
        assertEquals(View.GONE, controller.get().findViewById(R.id.tv_error).getVisibility());
        assertEquals(1, rooms.getAdapter().getItemCount());
    }
}
