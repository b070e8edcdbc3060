/*
 * Shows the screen that follows login. It greets the user with the nickname and id stored in the
 * user_prefs preferences. It then routes to the streamer screen (MainActivity) or to the room list
 * (RecommendActivity). Logout wipes those preferences and returns to LoginActivity.
 */
package com.example.srslivedemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RoleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role);

        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // Falls back to a generic label and an empty id when nothing was saved.
        String nickname = prefs.getString("user_nickname", "用户");
        String userId = prefs.getString("user_id", "");

        TextView tvWelcome = findViewById(R.id.tv_welcome);
        tvWelcome.setText("欢迎您, " + nickname + " (ID: " + userId + ")");

        // 主播模式
        Button btnStreamer = findViewById(R.id.btn_role_streamer);
        btnStreamer.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        });

        // 用户模式
        Button btnViewer = findViewById(R.id.btn_role_viewer);
        btnViewer.setOnClickListener(v -> {
            Intent intent = new Intent(this, RecommendActivity.class);
            startActivity(intent);
        });

        // 登出
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            SharedPreferences.Editor editor = prefs.edit();
            // clear removes every key in user_prefs, not only the login fields, and apply writes
            // the change in the background.
            editor.clear();
            editor.apply();

            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK discards the existing activity stack, so Back from the
            // login screen cannot return here or to any screen opened from here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
