package com.example.srslivedemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

final class TestSupport {
    private TestSupport() {}

    // OkHttp answers on its own thread and posts to the main looper, which Robolectric runs on demand.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    // The server's URL without the trailing slash, as api.url and cover.url are given.
    static String base(MockWebServer server) {
        return server.url("/").toString().replaceAll("/$", "");
    }

    // Lays a list out on a phone-sized area, so that its rows exist as child views.
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
