/*
 * Runs the search, favourites and history screen under Robolectric against real rows in the
 * helper's SQLite table, mostly for connection 1, with rows of connection 2 added only to be
 * filtered out. Each test inserts rows with add, starts the screen with start, drives it through
 * the search field, the pager and key events, then reads it back with tabs as one string per tab.
 * AsyncTasks run inline and the main looper is idled after each step, so every assertion sees
 * finished work. The singleton is reset after each test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.dorvobex.iptv.player.adapters.SearchPagerAdapter;
import com.dorvobex.iptv.player.database.AppDatabase;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.xunison.x.player.R;

import media.player.app.common.fragments.MovieSeriesDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The screens started as the rest of the app starts them, on rows made here. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void runTasksInOrder() {
        // The background part of each AsyncTask runs at once on the calling thread; its result
        // still passes through the main looper, which the helpers idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void forgetDatabase() throws Exception {
        database.close();
        // Clears the private static singleton by reflection, so the next test's getInstance builds
        // a new helper instead of returning the one just closed.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void add(long connectionId, String mediaType, String name, int favourite, long lastWatched) {
        // Values are bound as arguments; the description is the name plus " story", which the
        // detail test checks.
        database.getWritableDatabase().execSQL("INSERT INTO media (connection_id, media_type, name, description, favourite, last_watched) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{connectionId, mediaType, name, name + " story", favourite, lastWatched});
    }

    private UniversalSearchHistoryLiveActivity start(String mediaType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalSearchHistoryLiveActivity.class)
                .putExtra("connectionInfoModel", new ConnectionInfoModel(1)).putExtra("media_type", mediaType);
        UniversalSearchHistoryLiveActivity activity = Robolectric.buildActivity(UniversalSearchHistoryLiveActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper before the test looks at the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void search(UniversalSearchHistoryLiveActivity activity, String query) {
        activity.<TextView>findViewById(R.id.et_search).setText(query);
        // Advances the main looper by one second, so work that the text change posts, delayed or
        // not, runs before the next check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private View page(UniversalSearchHistoryLiveActivity activity, int position) {
        // Switches pages without smooth scrolling, and idling then lets the adapter create the
        // page's view.
        activity.viewPager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return ((SearchPagerAdapter) activity.viewPager.getAdapter()).getItem(position).getView();
    }

    /** Each tab's label, then the names on its page. */
    private List<String> tabs(UniversalSearchHistoryLiveActivity activity) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            StringBuilder tab = new StringBuilder(((TextView) activity.tabLayout.getTabAt(i).getCustomView()).getText());
            ViewGroup items = page(activity, i).findViewById(R.id.ll_items);
            // The null test covers pages without ll_items, such as the clear tab, which then
            // yields its label alone.
            for (int j = 0; items != null && j < items.getChildCount(); j++) {
                // Labels "Movies" with rows Mad Max and Matrix give "Movies: Mad Max, Matrix".
                tab.append(j == 0 ? ": " : ", ").append(((TextView) items.getChildAt(j).findViewById(R.id.text_name)).getText());
            }
            tabs.add(tab.toString());
        }
        return tabs;
    }

    @Test
    public void searchFillsTabsInOrderAndANewQueryReplacesThem() {
        add(1, "movie", "Matrix", 0, 0);
        add(1, "live", "Mars TV", 0, 0);
        add(1, "series", "Friends", 0, 0);
        add(1, "24_7", "Max 24/7", 0, 0);
        add(1, "movie", "Mad Max", 0, 0);
        add(2, "series", "Marvel", 0, 0);
        UniversalSearchHistoryLiveActivity activity = start("universal_search");
        assertTrue(activity.findViewById(R.id.et_search).isShown());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());

        search(activity, "Ma");
        // Marvel belongs to connection 2 and Friends lacks "ma", so there is no Series tab; names
        // within a tab are sorted, so Mad Max comes before Matrix although it was inserted later.
        assertEquals(Arrays.asList("Live TV: Mars TV", "24/7: Max 24/7", "Movies: Mad Max, Matrix"), tabs(activity));
        search(activity, "Fri");
        assertEquals(Arrays.asList("Series: Friends"), tabs(activity));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        search(activity, "Nothing");
        // A query with no matching rows hides the tabs and shows the no-data text instead.
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertTrue(activity.findViewById(R.id.text_no_data_found).isShown());

        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptiedQueryRestartsTheSearchScreen() {
        UniversalSearchHistoryLiveActivity activity = start("universal_search");
        search(activity, "Ma");
        // Emptying the field after a search starts the screen again with the same mode and
        // connection and finishes this one, instead of reloading in place.
        search(activity, "");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(UniversalSearchHistoryLiveActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("universal_search", restart.getStringExtra("media_type"));
        assertEquals(1, ((ConnectionInfoModel) restart.getParcelableExtra("connectionInfoModel")).getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesShowOnlyTheConnectionsFavouritesThenTheClearTab() {
        add(1, "series", "Friends", 1, 0);
        add(1, "live", "News", 1, 0);
        add(1, "movie", "Alien", 0, 5);
        add(2, "movie", "Matrix", 1, 0);
        UniversalSearchHistoryLiveActivity activity = start("universal_favourite");
        assertEquals("Favourites", activity.<TextView>findViewById(R.id.text_title).getText().toString());
        // Alien has only a history mark and Matrix belongs to connection 2, so neither shows; Live
        // TV precedes Series, and the clear tab comes last.
        assertEquals(Arrays.asList("Live TV: News", "Series: Friends", "Settings"), tabs(activity));
    }

    @Test
    public void historyListsNewestFirst() {
        add(1, "movie", "Alien", 0, 100);
        add(1, "movie", "Brazil", 0, 300);
        add(1, "movie", "Casablanca", 0, 200);
        add(1, "movie", "Dune", 1, 0);
        UniversalSearchHistoryLiveActivity activity = start("universal_history");
        assertEquals("History", activity.<TextView>findViewById(R.id.text_title).getText().toString());
        // Dune has last_watched 0 and is left out; the rest follow 300, 200, 100.
        assertEquals(Arrays.asList("Movies: Brazil, Casablanca, Alien", "Settings"), tabs(activity));
    }

    @Test
    public void clearButtonEmptiesTheConnectionsFavouritesOnlyAndReloads() {
        add(1, "movie", "Alien", 1, 100);
        add(2, "movie", "Brazil", 1, 0);
        UniversalSearchHistoryLiveActivity activity = start("universal_favourite");
        // Page 1 is the clear tab, since the single favourite fills page 0.
        page(activity, 1).findViewById(R.id.btn_clear).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("Settings"), tabs(activity));
        // Only connection 1's favourite mark is cleared: connection 2's favourite and connection
        // 1's history mark remain.
        assertEquals(0, database.getFavouriteList(1).size());
        assertEquals(1, database.getFavouriteList(2).size());
        assertEquals(1, database.getHistoryList(1).size());
    }

    private MovieSeriesDetailActivity openDetail(UniversalSearchHistoryLiveActivity activity, int page, int item) {
        page(activity, page).<ViewGroup>findViewById(R.id.ll_items).getChildAt(item).performClick();
        // the extras cross to the detail screen in a parcel, as between two activities
        Parcel parcel = Parcel.obtain();
        // Writing and reading the whole Intent runs BaseModel's parcel code, so the type checks in
        // the caller show the subclass survives.
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        assertEquals(item, intent.getIntExtra("adapterpos", -1));
        assertEquals(1, ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getUid());
        MovieSeriesDetailActivity detail = Robolectric.buildActivity(MovieSeriesDetailActivity.class, intent).setup().get();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MovieSeriesDetailFragment);
        return detail;
    }

    @Test
    public void clickingAMovieOrSeriesOpensItsDetailScreen() {
        add(1, "movie", "Alien", 0, 0);
        add(1, "movie", "Aliens", 0, 0);
        add(1, "series", "Alien Nation", 0, 0);
        UniversalSearchHistoryLiveActivity activity = start("universal_search");
        search(activity, "Alien");
        // Page 0 is Movies with Alien and Aliens sorted by name, so row 1 is Aliens; page 1 is
        // Series.
        MovieSeriesDetailActivity movie = openDetail(activity, 0, 1);
        assertTrue(movie.mediaModel instanceof VodModel);
        assertEquals("Aliens", movie.<TextView>findViewById(R.id.text_name).getText().toString());
        MovieSeriesDetailActivity detail = openDetail(activity, 1, 0);
        assertTrue(detail.mediaModel instanceof SeriesModel);
        assertEquals("Alien Nation", detail.<TextView>findViewById(R.id.text_name).getText().toString());
        assertEquals("Alien Nation story", detail.<TextView>findViewById(R.id.text_description).getText().toString());
    }

    @Test
    public void dpadUpOnTheFirstItemMovesTheFocusToTheTabs() {
        add(1, "live", "Arte", 0, 0);
        add(1, "live", "Astro", 0, 0);
        UniversalSearchHistoryLiveActivity activity = start("universal_search");
        search(activity, "A");
        ViewGroup items = page(activity, 0).findViewById(R.id.ll_items);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);

        // With focus on the second row, DPAD_UP is not taken; from the first row it moves focus to
        // the tabs.
        assertTrue(items.getChildAt(1).requestFocus());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, up));
        assertTrue(items.getChildAt(0).requestFocus());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, up));
        assertTrue(activity.tabLayout.hasFocus());

        // Back with focus in the results sends focus to the search field instead of closing the
        // screen.
        shadowOf(activity).setCurrentFocus(items.getChildAt(0));
        activity.onBackPressed();
        assertTrue(activity.findViewById(R.id.et_search).isFocused());
        assertFalse(activity.isFinishing());

        int[] backs = {0};
        // The counter shows that back reaches the dispatcher once focus is already in the search
        // field.
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backs[0]++;
            }
        });
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.et_search));
        activity.onBackPressed();
        assertEquals(1, backs[0]);
    }
}
