/*
 * Robolectric tests of how LiveRoomAdapter and ChatAdapter bind rows. They cover the viewer-count
 * label, a row rebound while an old cover request is still pending, and the colours of system,
 * streamer and viewer chat lines. Each helper builds a one-item adapter, creates a holder against
 * a bare FrameLayout parent and binds position 0, then reads the holder's views directly.
 */
package com.example.srslivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * Returns the bound count label for a single room with the given viewer count.
     */
    private String viewerCount(int viewers) {
        LiveRoomAdapter adapter = new LiveRoomAdapter(Arrays.asList(
                new LiveRoom("a", "A", "Ann", viewers, 0xFF3F51B5, "http://stream.invalid/a")), room -> {});
        LiveRoomAdapter.RoomViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.tvViewerCount.getText().toString();
    }

    @Test
    public void viewerCountShowsTenThousandsAboveTenThousand() {
        // 12345 is shown in units of ten thousand with one decimal, while exactly 10000 stays a
        // plain number, so the switch happens only above 10000.
        assertEquals("1.2w 人在看", viewerCount(12345));
        assertEquals("10000 人在看", viewerCount(10000));
    }

    @Test
    public void rowReboundToRoomWithoutCoverKeepsItsColour() throws Exception {
        MockWebServer server = new MockWebServer();
        // The cover answers 404 only after 200 ms, so the failure lands after the row has been
        // rebound.
        server.enqueue(new MockResponse().setResponseCode(404).setHeadersDelay(200, TimeUnit.MILLISECONDS));
        server.start();
        LiveRoomAdapter adapter = new LiveRoomAdapter(Arrays.asList(new LiveRoom("a", "A", "Ann", 1, 0xFF3F51B5,
                "http://stream.invalid/a", server.url("/live/a.png").toString())), room -> {});
        LiveRoomAdapter.RoomViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        TestSupport.layOut(holder.itemView);
        adapter.onBindViewHolder(holder, 0);
        // The new room uses the constructor without a cover URL.
        adapter.updateData(Arrays.asList(new LiveRoom("b", "B", "Bob", 1, 0xFFE91E63, "http://stream.invalid/b")));
        adapter.onBindViewHolder(holder, 0);
        // About 600 ms of sleeping while draining the main looper, well past the 200 ms delay, so
        // any late cover callback has run before the check.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        // The stale request must not leave a drawable on the row that now shows a room without a
        // cover.
        assertNull(holder.ivCover.getDrawable());
    }

    private TextView chatLine(ChatMessage message) {
        ChatAdapter adapter = new ChatAdapter();
        adapter.addMessage(message);
        ChatAdapter.ChatViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.tvContent;
    }

    /**
     * The cast fails unless the line was built as spanned text. The first span must end at 4, the
     * length of "Ann:" or "Bob:", so it covers the name and colon.
     */
    private static int[] spanColors(TextView line) {
        Spanned text = (Spanned) line.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(4, text.getSpanEnd(spans[0]));
        return new int[] {spans[0].getForegroundColor(), spans[1].getForegroundColor()};
    }

    @Test
    public void chatLinesColourSystemStreamerAndViewer() {
        TextView system = chatLine(new ChatMessage(null, "欢迎", false, true));
        assertEquals("欢迎", system.getText().toString());
        // A system line has no spans to check; its colour is the TextView's own text colour.
        assertEquals(0xFF00E5FF, system.getCurrentTextColor());

        TextView streamer = chatLine(new ChatMessage("Ann", "hi", true));
        assertEquals("Ann: hi", streamer.getText().toString());
        assertEquals(Arrays.toString(new int[] {0xFFFFD700, 0xFFFFD700}), Arrays.toString(spanColors(streamer)));
        TextView viewer = chatLine(new ChatMessage("Bob", "hi", false));
        // A viewer's name and message get different colours, while both parts of a streamer's line
        // get 0xFFFFD700.
        assertEquals(Arrays.toString(new int[] {0xFFAAAAAA, 0xFFFFFFFF}), Arrays.toString(spanColors(viewer)));
    }
}
