/*
 * Robolectric test of RoleActivity with user "u1"/"Ann" stored. It checks the welcome line, the
 * screen each role button opens, and logout.
 */
package com.example.srslivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoleActivityTest {

    @Test
    public void greetsUserOpensRolesAndLogsOut() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("user_id", "u1").putString("user_nickname", "Ann").apply();
        RoleActivity activity = Robolectric.setupActivity(RoleActivity.class);

        // The welcome line shows the nickname and id read from "user_prefs".
        assertEquals("欢迎您, Ann (ID: u1)", ((TextView) activity.findViewById(R.id.tv_welcome)).getText().toString());

        activity.findViewById(R.id.btn_role_viewer).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_role_streamer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_logout).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Compared with equality, so the login intent carries exactly these two flags, which clear
        // the task so Back cannot return to the logged-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logout empties "user_prefs" entirely, not just the two user keys.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
