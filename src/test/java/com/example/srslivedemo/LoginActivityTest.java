/*
 * Robolectric tests of LoginActivity against a MockWebServer, with the "api.url" system property
 * pointing the app's API base at the server. Each test types into the fields, clicks submit, and
 * checks the recorded request, the stored preferences, toasts and the next activity. The reply is
 * handled on an OkHttp thread and posted back, so results are awaited with TestSupport.waitFor
 * rather than read straight after the click.
 */
package com.example.srslivedemo;

import static com.example.srslivedemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final MockWebServer server = new MockWebServer();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the activity starts and cleared in tearDown, so the property does not leak
        // into other tests.
        System.setProperty("api.url", TestSupport.base(server));
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.url");
        server.shutdown();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void acceptedLoginStoresUserAndOpensRole() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"id\":\"u1\",\"nickname\":\"Ann\"}}"));
        type(R.id.et_id, "u1");
        type(R.id.et_password, "pw");
        activity.findViewById(R.id.btn_login).performClick();

        // Waits up to 5 s; a timeout returns null and the next line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /api/login", request.getMethod() + " " + request.getPath());
        assertEquals("id=u1&password=pw", request.getBody().readUtf8());
        // finish() runs inside the posted success block, so isFinishing turns true only once the
        // reply was handled.
        waitFor(activity::isFinishing);
        assertEquals("u1", prefs().getString("user_id", null));
        assertEquals("Ann", prefs().getString("user_nickname", null));
        assertEquals(RoleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        // No "data", so the code takes the failure branch and shows "msg".
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"msg\":\"密码错误\"}"));
        type(R.id.et_id, "u1");
        type(R.id.et_password, "bad");
        activity.findViewById(R.id.btn_login).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login stores nothing and leaves the screen open.
        assertNull(prefs().getString("user_id", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerModeChecksFieldsThenRegisters() throws Exception {
        Button btnLogin = activity.findViewById(R.id.btn_login);
        // The screen opens in login mode with the register-only fields hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.et_nickname).getVisibility());
        activity.findViewById(R.id.btn_register_mode).performClick();
        assertEquals("注册", btnLogin.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password_confirm).getVisibility());

        type(R.id.et_id, "u2");
        type(R.id.et_password, "pw");
        type(R.id.et_password_confirm, "pw");
        btnLogin.performClick();
        // Id and password are filled, so the nickname check is the first to fail.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        type(R.id.et_nickname, "Bob");
        type(R.id.et_password_confirm, "other");
        btnLogin.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither local failure sends a request.
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"id\":\"u2\",\"nickname\":\"Bob\"}}"));
        type(R.id.et_password_confirm, "pw");
        btnLogin.performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/register", request.getPath());
        // In register mode the nickname sits between id and password.
        assertEquals("id=u2&nickname=Bob&password=pw", request.getBody().readUtf8());
        waitFor(activity::isFinishing);
    }
}
