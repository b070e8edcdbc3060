/*
 * Loads the list of live rooms for viewers. Each onResume, pull-to-refresh or tap on the error
 * text calls fetchRooms, which sends an OkHttp GET to the users endpoint. The response arrives on
 * a background thread and is parsed into LiveRoom objects for users flagged as live. The result is
 * posted back to the main thread, where it replaces roomList, feeds the adapter and is handed to
 * LiveRoomManager. Whether roomList is empty decides how failures appear: with nothing loaded an
 * error panel is shown, otherwise only a toast. Tapping a grid cell opens WatchActivity for that
 * room.
 */
package com.example.srslivedemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends AppCompatActivity {
    /**
     * The URL is rebuilt from apiBase on every call, so a change to the api.url property takes
     * effect at the next fetch.
     */
    private static String apiUrl() {
        return apiBase() + "/api/users";
    }

    // The API server's base URL, from the api.url system property, read at each use.
    static String apiBase() {
        return System.getProperty("api.url", "http://203.0.113.10");
    }

    private RecyclerView recyclerView;
    private LiveRoomAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar pbLoading;
    private TextView tvError;
    /**
     * Starts empty and is only reassigned on the main thread. Its emptiness chooses between the
     * full-screen spinner and error panel and the lighter refresh indicator and toast.
     */
    private List<LiveRoom> roomList = new ArrayList<>();

    private OkHttpClient client = new OkHttpClient();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        // 1. 初始化控件
        recyclerView = findViewById(R.id.rv_recommend_rooms);
        pbLoading = findViewById(R.id.pb_loading);
        tvError = findViewById(R.id.tv_error);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        ImageView btnBack = findViewById(R.id.btn_back);

        // 2. 设置 RecyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The listener receives the clicked LiveRoom and passes its id, title and streamer name to
        // WatchActivity as extras keyed room_id, room_title and streamer_name.
        adapter = new LiveRoomAdapter(roomList, room -> {
            // 点击跳转：传递直播间信息
            Intent intent = new Intent(RecommendActivity.this, WatchActivity.class);
            intent.putExtra("room_id", room.getId());
            intent.putExtra("room_title", room.getTitle());
            intent.putExtra("streamer_name", room.getStreamerName());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);

        // 3. 设置交互
        btnBack.setOnClickListener(v -> finish());
        // The error text doubles as a retry button.
        tvError.setOnClickListener(v -> fetchRooms());
        swipeRefresh.setOnRefreshListener(this::fetchRooms);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also reloads the list each time the user comes
        // back from WatchActivity or any other screen.
        fetchRooms();
    }

    private void fetchRooms() {
        // The central spinner appears only on a first load with no rooms and no pull gesture in
        // progress. During a swipe, the SwipeRefreshLayout shows its own indicator instead.
        if (!swipeRefresh.isRefreshing()) {
            if (roomList.isEmpty()) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        }
        tvError.setVisibility(View.GONE);

        Request request = new Request.Builder()
                .url(apiUrl())
                .get()
                .build();

        // enqueue runs the request off the main thread, and both callbacks run on an OkHttp worker
        // thread, so every view change below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    swipeRefresh.setRefreshing(false);
                    pbLoading.setVisibility(View.GONE);
                    // For example, a timeout on the very first load shows the error panel, while
                    // the same timeout after rooms are on screen keeps them and only shows a
                    // toast.
                    if (roomList.isEmpty()) {
                        showError("Connect Fail: " + e.getMessage());
                    } else {
                        Toast.makeText(RecommendActivity.this, "刷新失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String respStr = response.body().string();
                    try {
                        JSONObject json = new JSONObject(respStr);
                        // The body must be a JSON object whose code is 200 and whose data is an
                        // array. A missing data key, or an element without a string id or
                        // nickname, throws JSONException and lands in the parse-error branch,
                        // dropping every room parsed so far.
                        if (json.optInt("code") == 200) {
                            JSONArray data = json.getJSONArray("data");
                            List<LiveRoom> newRooms = new ArrayList<>();

                            // An element becomes a room only when isLive is true, and a missing
                            // isLive counts as false. Viewer counts are random in 1000 to 5999;
                            // for example, a draw of 0.5 gives 2500 + 1000 = 3500.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject user = data.getJSONObject(i);
                                String id = user.getString("id");
                                String nickname = user.getString("nickname");
                                boolean isLive = user.optBoolean("isLive", false); // 获取 isLive 状态

                                // 只显示正在直播的用户
                                if (!isLive) continue;

                                // 伪造热度
                                int viewers = (int)(Math.random() * 5000) + 1000;
                                // The random RGB value fills the low 24 bits and the OR forces the
                                // alpha byte to FF, so a draw of 0.5 gives 0x7FFFFF | 0xFF000000 =
                                // 0xFF7FFFFF, an opaque colour.
                                int color = (int)(Math.random() * 0xFFFFFF) | 0xFF000000;

                                // 构造直播流地址
                                String streamUrl = "http://203.0.113.20:8080/live/" + id + ".flv";

                                // 服务器截图链接
                                String coverUrl = System.getProperty("cover.url", "http://203.0.113.10:3000") + "/live/" + id + ".png";

                                // The title is the nickname plus a room suffix, and the stream and
                                // cover URLs are both derived from the user id.
                                newRooms.add(new LiveRoom(
                                        id,
                                        nickname + "的直播间",
                                        nickname,
                                        viewers,
                                        color,
                                        streamUrl,
                                        coverUrl // 传入 coverUrl
                                ));
                            }

                            runOnUiThread(() -> {
                                swipeRefresh.setRefreshing(false);
                                pbLoading.setVisibility(View.GONE);
                                // The same list object goes to LiveRoomManager and into roomList.
                                LiveRoomManager.getInstance().setRooms(newRooms);
                                roomList = newRooms;
                                // An empty result is not treated as an error response. The panel
                                // shows a no-live message and the adapter is cleared, so cards
                                // from an earlier fetch disappear.
                                if (newRooms.isEmpty()) {
                                    tvError.setText("暂无直播\n点击刷新");
                                    tvError.setVisibility(View.VISIBLE);
                                    adapter.updateData(new ArrayList<>());
                                } else {
                                    adapter.updateData(newRooms);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            });

                        } else {
                            runOnUiThread(() -> {
                                swipeRefresh.setRefreshing(false);
                                // After rooms are loaded, a non-200 code only stops the refresh
                                // indicator and leaves the old list on screen.
                                if (roomList.isEmpty()) showError("Code " + json.optInt("code"));
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            swipeRefresh.setRefreshing(false);
                            if (roomList.isEmpty()) showError("JSON Parse Error");
                        });
                    }
                } else {
                    response.close();
                    runOnUiThread(() -> {
                        swipeRefresh.setRefreshing(false);
                        // The spinner is hidden by showError on a first load; when rooms are
                        // already shown, it was never made visible.
                        if (roomList.isEmpty()) showError("HTTP " + response.code());
                    });
                }
            }
        });
    }

    /**
     * Hides the spinner, shows the message in the retry panel and also toasts it. The click
     * listener it sets is the same retry action installed in onCreate.
     */
    private void showError(String msg) {
        pbLoading.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText("Error: " + msg + "\nTap to retry");
        tvError.setOnClickListener(v -> fetchRooms());
        Toast.makeText(this, "Err: " + msg, Toast.LENGTH_SHORT).show();
    }
}
