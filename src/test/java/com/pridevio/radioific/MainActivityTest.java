/*
 * Robolectric tests of how the station list is cached. Each test sets up Storage, points the
 * stations.url property at a MockWebServer and checks what Start.show() displays. They also check
 * how many requests were made and what copy and time the preferences keep. A copy younger than
 * PERIOD is shown without a request, and one of PERIOD or older is fetched again. A failed fetch
 * leaves the old copy and its time in place.
 */
package com.pridevio.radioific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.pridevio.radioific.app.Storage;

import java.util.Date;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The age, in ms, from which a stored copy is fetched again. */
    private static final long PERIOD = 1440000;
    /**
     * The names in TWO, joined by the newline MainActivity puts between them.
     */
    private static final String NAMES = "Harbour Talk\nNight Desk";
    /**
     * The trailing backslash keeps the body on one line, so it can be compared exactly with the
     * copy stored in preferences.
     */
    private static final String TWO = """
            {"posts":[{"custom_fields":{"customfield_radiostation_name":["Harbour Talk"]}},\
            {"custom_fields":{"customfield_radiostation_name":["Night Desk"]}}]}""";

    @Rule
    public MockWebServer server = new MockWebServer();

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        Storage.getInstance().init(RuntimeEnvironment.getApplication());
        preferences = Storage.getInstance().getSharedPreferences();
        // Set before any activity is built, so every test's load goes to this test's mock server.
        System.setProperty("stations.url", "http://localhost:" + server.getPort());
    }

    private long store(String body, long age) {
        // Backdates the stored time by age: with age PERIOD - 10000, the copy is ten seconds short
        // of going stale.
        long time = new Date().getTime() - age;
        preferences.edit().putString("radio_data", body).putLong("radio_data_time", time).commit();
        return time;
    }

    @Test
    public void startShowsTheCategorysStationsInOrder() throws Exception {
        server.enqueue(new MockResponse().setBody(TWO));
        assertEquals(NAMES, Start.show());
        // The trailing "&" allows more query parameters after the fixed ones.
        assertTrue(server.takeRequest().getPath().startsWith("/api/get_category_posts/?category_id=165&count=500&"));
        assertEquals(TWO, preferences.getString("radio_data", null));
    }

    @Test
    public void youngCopyIsShownWithNoRequest() throws Exception {
        store(TWO, PERIOD - 10000);
        assertEquals(NAMES, Start.show());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void copyOfAWholePeriodIsFetchedAgainAndReplaced() throws Exception {
        // An age of exactly PERIOD already counts as stale, so a request is expected.
        long time = store("{\"posts\":[]}", PERIOD);
        server.enqueue(new MockResponse().setBody(TWO));
        assertEquals(NAMES, Start.show());
        assertEquals(TWO, preferences.getString("radio_data", null));
        // The new time is at least the old one plus PERIOD, so it was written at fetch time.
        assertTrue(preferences.getLong("radio_data_time", 0) >= time + PERIOD);
    }

    @Test
    public void failedLoadKeepsTheOldCopyAndShowsIt() throws Exception {
        long time = store(TWO, PERIOD);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>"));
        assertEquals(NAMES, Start.show());
        // The second show covers a refused connection, where the first covered an HTTP error.
        server.shutdown();
        assertEquals(NAMES, Start.show());
        assertEquals(TWO, preferences.getString("radio_data", null));
        // An unchanged time shows the failed fetch wrote nothing.
        assertEquals(time, preferences.getLong("radio_data_time", 0));
    }
}
