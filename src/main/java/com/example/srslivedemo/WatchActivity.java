/*
 * Viewer screen for one room: it looks the room up in LiveRoomManager by the "room_id" extra and
 * counts the viewer in with enterRoom. It then shows the title, streamer and viewer count and
 * plays the room's stream URL in a VideoView. onDestroy undoes the entry with exitRoom. Chat is
 * local: a system welcome line, then the viewer's own lines under their stored nickname.
 */
package com.example.srslivedemo;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WatchActivity extends AppCompatActivity {
    private VideoView videoView;
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);

        roomId = getIntent().getStringExtra("room_id");
        LiveRoom room = LiveRoomManager.getInstance().getRoom(roomId);
        // An unknown id leaves at once without entering the room, and onDestroy then skips
        // exitRoom.
        if (room == null) {
            Toast.makeText(this, "直播间不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LiveRoomManager.getInstance().enterRoom(roomId);

        // RecommendActivity sends title and streamer name; HomeActivity only the room id.
        String title = getIntent().getStringExtra("room_title");
        String streamerName = getIntent().getStringExtra("streamer_name");
        ((TextView) findViewById(R.id.tv_room_title)).setText(title != null ? title : room.getTitle());
        ((TextView) findViewById(R.id.tv_room_streamer)).setText(streamerName != null ? streamerName : room.getStreamerName());
        ((TextView) findViewById(R.id.tv_room_viewers)).setText(room.getViewerCount() + " 人在看");

        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(room.getStreamUrl());
        videoView.start();

        RecyclerView rvChat = findViewById(R.id.rv_chat_room);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        ChatAdapter chatAdapter = new ChatAdapter();
        rvChat.setAdapter(chatAdapter);
        // The four-argument form with a null sender makes a system line, shown as the bare text.
        chatAdapter.addMessage(new ChatMessage(null, "欢迎来到直播间", false, true));

        // Falls back to "用户" when no nickname was stored.
        String nickname = getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_nickname", "用户");
        EditText etInput = findViewById(R.id.et_chat_input_room);
        findViewById(R.id.btn_send_room).setOnClickListener(v -> {
            String content = etInput.getText().toString().trim();
            if (content.isEmpty()) return;
            // false marks a viewer line, coloured apart from streamer lines.
            chatAdapter.addMessage(new ChatMessage(nickname, content, false));
            etInput.setText("");
            rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        });

        findViewById(R.id.btn_close_room).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView stays null when the room was not found and nothing was entered.
        if (videoView != null) {
            videoView.stopPlayback();
            LiveRoomManager.getInstance().exitRoom(roomId);
        }
    }
}
