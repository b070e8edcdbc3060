/*
 * Home screen that lists live rooms in a two-column grid, taken from the shared LiveRoomManager
 * list. Tapping a room opens WatchActivity with the room's id in the "room_id" extra, and the
 * start button opens MainActivity.
 */
package com.example.srslivedemo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HomeActivity extends AppCompatActivity {
    private RecyclerView rvLiveRooms;
    private LiveRoomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        rvLiveRooms = findViewById(R.id.rv_live_rooms);
        rvLiveRooms.setLayoutManager(new GridLayoutManager(this, 2));

        List<LiveRoom> rooms = LiveRoomManager.getInstance().getRooms();

        adapter = new LiveRoomAdapter(rooms, room -> {
            Intent intent = new Intent(HomeActivity.this, WatchActivity.class);
            intent.putExtra("room_id", room.getId());
            startActivity(intent);
        });
        rvLiveRooms.setAdapter(adapter);

        findViewById(R.id.btn_start_live).setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the manager's room list whenever the screen comes back to the front, so rooms
        // added or viewer counts changed elsewhere are shown.
        if (adapter != null) {
            adapter.updateData(LiveRoomManager.getInstance().getRooms());
        }
    }
}
