/*
 * Robolectric tests of loading. A MockWebServer takes the place of the recipe service at the
 * address in resources, and queued responses answer the app's requests in order. The tests check
 * the stored rows, the list, the requests sent and the stored preference. They also check that the
 * progress dialog and the refresh indicator end up hidden.
 */
package com.fentetro.nastarecipe;

import static com.fentetro.nastarecipe.ScreenHelper.launchWith;
import static com.fentetro.nastarecipe.ScreenHelper.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.constant.Constants;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start, the first load, stored rows, pull to refresh and its failures.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // The server listens on the host and port of the app's own base URL, so the app needs no
        // test settings to reach it.
        HttpUrl url = HttpUrl.get(context.getString(R.string.api_base_url));
        server.start(InetAddress.getByName(url.host()), url.port());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the service's reply shape; each call queues one reply for one request.
     */
    private void answer(String status, String data) {
        server.enqueue(new MockResponse().setBody("{\"status\":\"" + status + "\",\"data\":["
                + data + "]}"));
    }

    private static String json(int id, String name) {
        // No aimer or timeStamp keys, so parsed recipes start with both at 0.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"ingredients\":\"i\","
                + "\"preparation\":\"p\",\"time\":\"t\",\"cost\":\"c\",\"difficulty\":\"d\","
                + "\"image\":\"\",\"author\":\"a\"}";
    }

    /**
     * What the swipe refresh layout does when the list is pulled down.
     */
    private static void pullToRefresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefresh);
        // The layout keeps its refresh listener in a private field, so reflection fetches it.
        // Setting refreshing first and then calling onRefresh reproduces the state after a real
        // pull.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        ScreenHelper.settle();
    }

    @Test
    public void storedRowsAreListedByNameWithoutNetworkCall() {
        // With rows already stored, launch must list them by name and send no request.
        MainActivity activity = launchWith("Zwiebelkuchen", "Apfelwein", "Handkäs");

        assertNotNull(activity.getSupportActionBar());
        assertEquals(Arrays.asList("Apfelwein", "Handkäs", "Zwiebelkuchen"), rows(activity));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void firstLoadFetchesStoresAndListsTheRecipes() throws Exception {
        // Queued before launch because, with an empty table, the first start fetches at once; ids
        // are out of name order to show the list sorts.
        answer("1", json(2, "Zwiebelkuchen") + "," + json(1, "Apfelwein"));

        MainActivity activity = ScreenHelper.launch();

        RecordedRequest request = server.takeRequest();
        // The first fetch asks for the german_hessian type from id 0, i.e. everything.
        assertEquals("german_hessian", request.getRequestUrl().queryParameter("type"));
        assertEquals("0", request.getRequestUrl().queryParameter("last_id"));
        // The progress dialog must have been shown and closed again by the time settle returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, TableRecipe.getInstance(context).getCount());
        assertEquals(Arrays.asList("Apfelwein", "Zwiebelkuchen"), rows(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .contains(Constants.KEY_LAST_UPDATE_TIME));
    }

    @Test
    public void pullToRefreshAddsTheRecipesAboveTheLastId() throws Exception {
        MainActivity activity = launchWith("Zwiebelkuchen", "Handkäs");
        // Stored ids are 1 and 2, so the refresh must ask for last_id 2 and add id 3 to the two
        // existing rows.
        answer("1", json(3, "Apfelwein"));

        pullToRefresh(activity);

        assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("last_id"));
        assertEquals(Arrays.asList("Apfelwein", "Handkäs", "Zwiebelkuchen"), rows(activity));
        // After the refresh the stored preference holds 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(Constants.KEY_LAST_UPDATE_TIME, -1));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
    }

    @Test
    public void noConnectionShowsToastAndMakesNoRequest() throws Exception {
        MainActivity activity = launchWith("Handkäs");
        // Clearing the active network makes NetworkUtils.isInternetAvailable report false, so the
        // refresh must stop before any request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        pullToRefresh(activity);

        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
    }

    @Test
    public void otherStatusOrFailedCallLeavesTableAndList() throws Exception {
        MainActivity activity = launchWith("Handkäs");
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefresh);

        // A status other than 1 counts as no data, even with a recipe in the body.
        answer("0", json(2, "Apfelwein"));
        pullToRefresh(activity);
        assertEquals(Arrays.asList("Handkäs"), rows(activity));
        assertFalse(layout.isRefreshing());

        // A server error goes through the failed path and must leave the one stored row untouched.
        server.enqueue(new MockResponse().setResponseCode(500));
        pullToRefresh(activity);
        assertEquals(1, TableRecipe.getInstance(context).getCount());
        assertEquals(Arrays.asList("Handkäs"), rows(activity));
        assertFalse(layout.isRefreshing());
        // The progress dialog must also be closed after a failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
