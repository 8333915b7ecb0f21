/*
 * Reads the KinesisLogger singleton's private fields by reflection and waits for the recorder that
 * application start builds. It then sends a web-view error through KibanaEventTracker and polls
 * the recorder's sink file until a record carrying a marker appears, and checks that record's
 * JSON.
 */
package com.dalmenia.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.dalmenia.kibana.model.KibanaEventTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An event logged through KibanaEventTracker is submitted to the Kinesis stream (the
 * recorder's local sink file) by the logger the application set up at start.
 */
@RunWith(RobolectricTestRunner.class)
public class KinesisLoggerTest {

    /**
     * Reads a private field of the singleton by name; a renamed field fails with
     * NoSuchFieldException.
     */
    private static Object field(String name) throws Exception {
        Field field = KinesisLogger.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(KinesisLogger.getInstance());
    }

    /** Runs the main looper (where the logger's tasks start) until the condition holds. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds. It returns quietly on timeout, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Returns null while nothing has been written, so the poll keeps going.
     */
    private static JSONObject submitted(File sink, String marker) throws Exception {
        if (!sink.exists()) {
            return null;
        }
        for (String line : Files.readAllLines(sink.toPath(), StandardCharsets.UTF_8)) {
            // Each line is a stream name, a tab, then the record as NO_WRAP Base64, decoded here
            // as UTF-8 text.
            String[] parts = line.split("\t");
            String record = new String(Base64.decode(parts[1], Base64.NO_WRAP), StandardCharsets.UTF_8);
            // The marker picks this test's record out of anything else in the file.
            if (record.contains(marker)) {
                assertTrue("stream name", parts[0].length() > 0);
                return new JSONObject(record);
            }
        }
        return null;
    }

    @Test
    public void trackedEventReachesTheStream() throws Exception {
        waitFor(() -> field("kinesisRecorder") != null);
        assertNotNull("the recorder is built at application start", field("kinesisRecorder"));
        // The sink lives under the logger's own directory field.
        File sink = new File((File) field("directory"), "KinesisRecorder/submitted_records.txt");

        // The URL carries the marker "t1-page" that the search below looks for.
        KibanaEventTracker.getInstance().sendWebViewError("https://lobby.example/t1-page", "-2", "host lookup failed");
        final JSONObject[] record = new JSONObject[1];
        // The lambda stores the match in the array, so the found record is kept after the wait.
        waitFor(() -> (record[0] = submitted(sink, "t1-page")) != null);

        assertNotNull("record submitted", record[0]);
        JSONObject error = record[0].getJSONObject("eventDetails").getJSONObject("webViewErrors");
        assertEquals("https://lobby.example/t1-page", error.getString("url"));
        assertEquals("-2", error.getString("errorCode"));
        assertEquals("host lookup failed", error.getString("errorMsg"));
        assertTrue(record[0].has("deviceFingerPrint"));
        assertTrue(record[0].getString("timestamp").length() > 0);
    }
}
