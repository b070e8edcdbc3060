/*
 * Streamer screen: it reads the logged-in user from "user_prefs", prefills an RTMP push URL from
 * the user id, and lets one button start or stop an RtmpCameraPublisher that draws into the
 * surface view. The publisher reports back through the Listener methods. On connect the label
 * changes and the streamer's own room is put into the shared LiveRoomManager, so viewer lists can
 * show it. Chat here is local only: sent lines go straight into this screen's adapter.
 */
package com.example.srslivedemo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rtmp.RtmpCameraPublisher;

public class MainActivity extends AppCompatActivity implements RtmpCameraPublisher.Listener {
    private RtmpCameraPublisher publisher;
    private EditText etRtmp;
    private Button btnStart;
    private String userId;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // An empty id leaves the prefilled URL ending in "/live/".
        userId = prefs.getString("user_id", "");
        nickname = prefs.getString("user_nickname", "主播");

        // The media server names each stream by the streamer's user ID.
        etRtmp = findViewById(R.id.et_rtmp);
        etRtmp.setText("rtmp://203.0.113.20/live/" + userId);
        btnStart = findViewById(R.id.btn_start);
        publisher = new RtmpCameraPublisher(findViewById(R.id.surface_view), this);

        btnStart.setOnClickListener(v -> {
            // Stopping resets the label at once. Starting changes it only when onConnected
            // arrives, so a failed start leaves "开始直播" showing.
            if (publisher.isStreaming()) {
                publisher.stop();
                btnStart.setText("开始直播");
                return;
            }
            String url = etRtmp.getText().toString().trim();
            if (url.isEmpty()) {
                Toast.makeText(this, "请输入推流地址", Toast.LENGTH_SHORT).show();
                return;
            }
            publisher.start(url);
        });
        findViewById(R.id.btn_switch).setOnClickListener(v -> publisher.switchCamera());
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            publisher.stop();
            finish();
        });

        RecyclerView rvChat = findViewById(R.id.rv_chat);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        ChatAdapter chatAdapter = new ChatAdapter();
        rvChat.setAdapter(chatAdapter);

        EditText etInput = findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = etInput.getText().toString().trim();
            if (content.isEmpty()) return;
            // true marks the line as the streamer's, which ChatAdapter colours apart from viewer
            // lines.
            chatAdapter.addMessage(new ChatMessage(nickname, content, true));
            etInput.setText("");
            // Keeps the newest line in view.
            rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        });
    }

    // The publisher may report from its own thread, so views change through runOnUiThread.
    @Override
    public void onConnected() {
        runOnUiThread(() -> {
            btnStart.setText("结束直播");
            // The own room, built as RecommendActivity builds the rooms it lists.
            LiveRoomManager.getInstance().addRoom(new LiveRoom(userId, nickname + "的直播间", nickname, 0,
                    0xFFE91E63, "http://203.0.113.20:8080/live/" + userId + ".flv"));
        });
    }

    @Override
    public void onFailed(String reason) {
        runOnUiThread(() -> Toast.makeText(this, "推流失败: " + reason, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops publishing whenever the screen goes away, not just through the close button.
        publisher.stop();
    }
}
