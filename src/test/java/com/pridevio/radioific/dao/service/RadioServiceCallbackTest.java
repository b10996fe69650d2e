package com.pridevio.radioific.dao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.pridevio.radioific.app.Storage;
import com.pridevio.radioific.dao.RadioDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceCallbackTest {
    /** The age, in ms, from which a stored copy is fetched again. */
    private static final long PERIOD = 1440000;

    @Rule
    public MockWebServer server = new MockWebServer();

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        Storage.getInstance().init(RuntimeEnvironment.getApplication());
        preferences = Storage.getInstance().getSharedPreferences();
        System.setProperty("stations.url", "http://localhost:" + server.getPort());
    }

    /** The server's answer to get_category_posts, listing stations by these names. */
    public static String answer(String... names) {
        List<String> posts = new ArrayList<>();
        for (String name : names) {
            posts.add("{\"title\":\"" + name + "\",\"custom_fields\":{\"customfield_radiostation_name\":[\"" + name + "\"]}}");
        }
        return "{\"status\":\"ok\",\"count\":" + names.length + ",\"posts\":[" + String.join(",", posts) + "]}";
    }

    /** Runs a RadioServiceCallback as the app does and returns the station names it hands on. */
    private List<String> load() throws Exception {
        List<String> names = new ArrayList<>();
        RadioServiceCallback task = new RadioServiceCallback(RuntimeEnvironment.getApplication(), radioDAO -> {
            for (RadioDAO.Post post : radioDAO.getPosts()) {
                names.add(post.getCustomFields().getRadioStationName().get(0));
            }
        });
        task.execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    private long store(long age) {
        long time = new Date().getTime() - age;
        preferences.edit().putString("radio_data", answer("Stored")).putLong("radio_data_time", time).commit();
        return time;
    }

    @Test
    public void youngCopyIsHandedOnWithNoRequest() throws Exception {
        store(PERIOD - 10000);
        assertEquals(List.of("Stored"), load());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void copyOfAWholePeriodIsFetchedAgainAndReplaced() throws Exception {
        long time = store(PERIOD);
        server.enqueue(new MockResponse().setBody(answer("Harbour Talk", "Night Desk")));
        assertEquals(List.of("Harbour Talk", "Night Desk"), load());
        assertTrue(server.takeRequest().getPath().startsWith("/api/get_category_posts/?category_id=165&count=500"));
        assertEquals(answer("Harbour Talk", "Night Desk"), preferences.getString("radio_data", null));
        assertTrue(preferences.getLong("radio_data_time", 0) > time);
    }

    @Test
    public void unreachableServerStoresNothingAndThrowsNothing() throws Exception {
        server.shutdown();
        assertEquals(List.of(), load());
        assertFalse(preferences.contains("radio_data"));
        assertFalse(preferences.contains("radio_data_time"));
    }
}
