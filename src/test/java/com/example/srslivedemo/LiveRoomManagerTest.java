/*
 * Plain JUnit tests of the LiveRoomManager singleton. Each test first replaces the room list with
 * setRooms, since state carries over between tests.
 */
package com.example.srslivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class LiveRoomManagerTest {

    private static LiveRoom room(String id, String title, int viewers) {
        return new LiveRoom(id, title, "streamer", viewers, 0xFF3F51B5, "http://stream.invalid/" + id);
    }

    @Test
    public void addRoomReplacesInPlaceOrAppends() {
        LiveRoomManager manager = LiveRoomManager.getInstance();
        manager.setRooms(Arrays.asList(room("a", "A", 1), room("b", "B", 1)));
        // Same id "a": expected to replace the first entry at index 0 rather than add one.
        manager.addRoom(room("a", "A2", 0));
        manager.addRoom(room("c", "C", 0));

        assertEquals(3, manager.getRooms().size());
        assertEquals("A2", manager.getRooms().get(0).getTitle());
        assertEquals("c", manager.getRooms().get(2).getId());
        assertNull(manager.getRoom("missing"));
    }

    @Test
    public void exitRoomStopsAtZero() {
        LiveRoomManager manager = LiveRoomManager.getInstance();
        manager.setRooms(Arrays.asList(room("a", "A", 0)));
        manager.enterRoom("a");
        // The second exit and the exit for an unknown id must neither throw nor push the count
        // below 0.
        manager.exitRoom("a");
        manager.exitRoom("a");
        manager.exitRoom("missing");
        assertEquals(0, manager.getRoom("a").getViewerCount());
    }
}
