/*
 * Login and registration screen: one form switches between the two modes, checks its fields
 * locally, then posts them as a URL-encoded form to the login or register endpoint with OkHttp.
 * The reply arrives on an OkHttp worker thread. A JSON code of 200 stores the returned id and
 * nickname in the "user_prefs" preferences and replaces this screen with RoleActivity. Any other
 * code, or a body that is not the expected JSON, ends in a toast.
 */
package com.example.srslivedemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText etId;
    private EditText etNickname;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private Button btnLogin;
    private Button btnRegisterMode;
    /**
     * Starts false, so the screen opens in login mode; only the mode button flips it.
     */
    private boolean isRegisterMode = false;

    /**
     * One client serves every submit of this activity.
     */
    private OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etId = findViewById(R.id.et_id);
        etNickname = findViewById(R.id.et_nickname);
        etPassword = findViewById(R.id.et_password);
        etPasswordConfirm = findViewById(R.id.et_password_confirm);
        btnLogin = findViewById(R.id.btn_login);
        btnRegisterMode = findViewById(R.id.btn_register_mode);

        // Applied once before any click, so the register-only fields start hidden.
        updateMode();
        btnRegisterMode.setOnClickListener(v -> {
            isRegisterMode = !isRegisterMode;
            updateMode();
        });
        btnLogin.setOnClickListener(v -> submit());
    }

    // Register mode also shows the nickname and the password confirmation.
    private void updateMode() {
        int visibility = isRegisterMode ? View.VISIBLE : View.GONE;
        etNickname.setVisibility(visibility);
        etPasswordConfirm.setVisibility(visibility);
        btnLogin.setText(isRegisterMode ? "注册" : "登录");
        btnRegisterMode.setText(isRegisterMode ? "已有账号? 去登录" : "没有账号? 去注册");
    }

    private void submit() {
        // Only the id is trimmed; the password is sent exactly as typed, so a password of spaces
        // passes the empty check.
        String id = etId.getText().toString().trim();
        String password = etPassword.getText().toString();
        // These two checks run in both modes and before the register-only checks, so an empty id
        // is reported first even in register mode.
        if (id.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "请输入ID和密码", Toast.LENGTH_SHORT).show();
            return;
        }

        FormBody.Builder form = new FormBody.Builder().add("id", id);
        String path = "/api/login";
        if (isRegisterMode) {
            String nickname = etNickname.getText().toString().trim();
            // The nickname is checked before the confirmation, so with both wrong the nickname
            // toast is the one shown.
            if (nickname.isEmpty()) {
                Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!password.equals(etPasswordConfirm.getText().toString())) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            form.add("nickname", nickname);
            path = "/api/register";
        }
        // Added last so the body reads id, then nickname in register mode, then password, e.g.
        // "id=u2&nickname=Bob&password=pw".
        form.add("password", password);

        Request request = new Request.Builder()
                .url(RecommendActivity.apiBase() + path)
                .post(form.build())
                .build();

        // The reply is read off the main thread; every view change goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure with no message still shows the prefix, followed by "null".
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "网络错误: " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is never checked; only the JSON "code" field decides success.
                String respStr = response.body().string();
                try {
                    JSONObject json = new JSONObject(respStr);
                    // optInt gives 0 when "code" is missing or not a number, so such a reply takes
                    // the failure branch.
                    if (json.optInt("code") == 200) {
                        // A 200 reply without "data", "id" or "nickname" throws here and ends in
                        // the parse-error toast, with nothing stored.
                        JSONObject data = json.getJSONObject("data");
                        String userId = data.getString("id");
                        String nickname = data.getString("nickname");
                        runOnUiThread(() -> {
                            // apply() updates the in-memory preferences at once, so RoleActivity
                            // reads the new user even before the disk write ends.
                            getSharedPreferences("user_prefs", MODE_PRIVATE).edit()
                                    .putString("user_id", userId)
                                    .putString("user_nickname", nickname)
                                    .apply();
                            startActivity(new Intent(LoginActivity.this, RoleActivity.class));
                            // Finishing removes the login screen from the back stack.
                            finish();
                        });
                    } else {
                        // Falls back to the numeric code, e.g. {"code":401} shows "Code 401".
                        String msg = json.optString("msg", "Code " + json.optInt("code"));
                        runOnUiThread(() -> Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show());
                    }
                } catch (JSONException e) {
                    runOnUiThread(() -> Toast.makeText(LoginActivity.this, "JSON Parse Error", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }
}
