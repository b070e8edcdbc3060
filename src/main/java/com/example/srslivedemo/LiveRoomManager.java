/*
 * Single process-wide holder of the room list shared by the home screen and its adapter. getRooms
 * returns the stored list itself, so addRoom changes show up in a list returned earlier. setRooms
 * replaces it with a copy, and after that a list returned earlier is no longer updated. Rooms are
 * matched by id, and enterRoom and exitRoom change the viewer count of the matching room.
 */
package com.example.srslivedemo;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomManager {
    private static LiveRoomManager instance;
    private List<LiveRoom> rooms;

    private LiveRoomManager() {
        rooms = new ArrayList<>();
    }

    public void setRooms(List<LiveRoom> newRooms) {
        this.rooms = new ArrayList<>(newRooms);
    }

    /**
     * If a room with the same id exists, it is replaced in place and keeps its position; otherwise
     * the room is appended.
     */
    public void addRoom(LiveRoom room) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getId().equals(room.getId())) {
                rooms.set(i, room);
                return;
            }
        }
        rooms.add(room);
    }

    public static synchronized LiveRoomManager getInstance() {
        if (instance == null) {
            instance = new LiveRoomManager();
        }
        return instance;
    }

    public List<LiveRoom> getRooms() {
        return rooms;
    }

    public LiveRoom getRoom(String roomId) {
        for (LiveRoom room : rooms) {
            if (room.getId().equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    public void enterRoom(String roomId) {
        LiveRoom room = getRoom(roomId);
        if (room != null) {
            room.setViewerCount(room.getViewerCount() + 1);
        }
    }

    public void exitRoom(String roomId) {
        LiveRoom room = getRoom(roomId);
        if (room != null) {
            // The count is floored at zero, so an exit without a matching enter cannot make it
            // negative.
            room.setViewerCount(Math.max(0, room.getViewerCount() - 1));
        }
    }
}
