/*
 * Shows universal search, favourites or history for one connection as a tabbed pager, with the
 * "media_type" intent extra deciding which. onCreate binds the views and then reads the extras,
 * and configureForMediaType sets up the header. For search it wires the search field to a delayed
 * SearchTask; for the other types it starts a SearchTask at once with an empty query. SearchTask
 * queries AppDatabase off the main thread by connection uid and splits the mixed BaseModel list
 * into per-type lists held in activity fields. On the main thread it then rebuilds the
 * SearchPagerAdapter and custom tabs. currentPage, kept by the page listener, tells onKeyDown
 * which page gets keys first.
 */
package com.dorvobex.iptv.player.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannel247WithEpgModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.views.PageHeaderView;
import com.dorvobex.iptv.player.views.SearchEditTextView;
import com.xunison.x.player.R;

import java.util.ArrayList;
import java.util.List;

import com.dorvobex.iptv.player.adapters.SearchPagerAdapter;
import com.dorvobex.iptv.player.base.BaseActivity;
import com.dorvobex.iptv.player.database.AppDatabase;
import com.dorvobex.iptv.player.fragments.ClearListFragment;
import com.dorvobex.iptv.player.fragments.SearchResultFragment;
import com.dorvobex.iptv.player.utils.LogUtils;

public class UniversalSearchHistoryLiveActivity extends BaseActivity {
    /**
     * Tag for the Log.e calls made while building the pager.
     */
    private static final String TAG = UniversalSearchHistoryLiveActivity.class.getSimpleName();

    /**
     * Read from the "connectionInfoModel" extra; its uid scopes every database query in
     * SearchTask, and it is passed on when the search screen restarts itself.
     */
    public ConnectionInfoModel connectionInfo;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Expected to be "universal_search", "universal_favourite" or "universal_history"; any other
     * value leaves the title empty and SearchTask's default branch leaves results null, so no tabs
     * appear.
     */
    public String mediaType;
    /**
     * Ends as the type of the last list that got a tab, e.g. "series" when both live and series
     * results exist, because each non-empty list overwrites it in order.
     */
    public String currentMediaType = "";
    public int currentPage = 0;

    private ProgressBar progressBar;
    private TextView noDataText;

    private PageHeaderView headerView;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Kept in the same order as the adapter's pages, so populateTabs can match title i to tab i.
     */
    private ArrayList<String> tabTitles;
    /**
     * Same object as this; used as the Context inside anonymous classes and the inner task.
     */
    private UniversalSearchHistoryLiveActivity activity;

    /**
     * Per-type result lists filled by SearchTask on its background thread and read back in
     * onPostExecute to build the tabs.
     */
    public ArrayList<LiveChannelWithEpgModel> liveChannels;
    public ArrayList<LiveChannel247WithEpgModel> liveChannels247;
    public ArrayList<VodModel> vodList;
    public ArrayList<SeriesModel> seriesList;
    public ArrayList<LiveChannelWithEpgModel> extraLiveList;

    private LinearLayout dataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_universal_search_history_live);
        activity = this;
        // Views are bound before the extras are read because configureForMediaType uses
        // headerView, tabLayout and viewPager straight away.
        bindViews();
        readIntentExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // let the visible search result page handle the key first
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // The Clear tab holds a ClearListFragment, so this check skips it and its keys go
            // straight to the default handling.
            if (pagerAdapter.getItem(currentPage) instanceof SearchResultFragment) {
                if (((SearchResultFragment) pagerAdapter.getItem(currentPage)).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // from a result item, back moves the focus to the search field
        if (activity.getCurrentFocus() != null) {
            // Focus on a movie frame or a live channel row counts as being inside the results; any
            // other focus id falls through to a normal back.
            if (activity.getCurrentFocus().getId() == R.id.frame_vod || activity.getCurrentFocus().getId() == R.id.ll_live_channel_item){
                headerView.searchEditText.requestFocus();
                return;
            }else if (activity.getCurrentFocus().getId() == R.id.et_search) {
                super.onBackPressed();
                return;
            }

        }
        super.onBackPressed();
    }

    private void readIntentExtras() {
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        // Both extras are required; if either is missing the screen keeps its layout defaults and
        // no query ever runs.
        if (connectionInfo != null && mediaType != null) {
            configureForMediaType();
        }
    }

    private void bindViews() {
        headerView = findViewById(R.id.header_view);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.text_no_data_found);
        dataLayout = findViewById(R.id.ll_data);

        // remember the selected page for key handling
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    public void configureForMediaType() {
        String title = "";
        // mediaType is non-null here because readIntentExtras only calls this after checking it.
        if (mediaType.equals("universal_search")) {
            Analytics.trackEvent("Universal Search");
            headerView.headerLayout.setVisibility(View.GONE);
            headerView.searchLayout.setVisibility(View.VISIBLE);
            headerView.searchEditText.requestFocus();

            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            title = getString(R.string.str_search);

            headerView.searchBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            headerView.searchEditText.setSearchListener(new SearchEditTextView.SearchListener() {
                                                 @Override
                                                 public void onSearch(CharSequence text) {
                                                     // wait a second after typing before searching
                                                     new Handler().postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             // The old adapter is notified and the titles cleared
                                                             // before new results arrive, so stale tab titles are
                                                             // not reused.
                                                             if (pagerAdapter != null) {
                                                                 pagerAdapter.notifyDataSetChanged();
                                                             }
                                                             if (tabTitles != null) {
                                                                 tabTitles.clear();
                                                             }

                                                             // an emptied query restarts the search screen
                                                             if(text.toString().equals(""))
                                                             {

                                                                 // The replacement screen gets the same connection
                                                                 // and the "universal_search" type, so it opens with
                                                                 // an empty search field.
                                                                 Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                                                                 intent.putExtra("connectionInfoModel", connectionInfo);
                                                                 intent.putExtra("media_type", "universal_search");
                                                                 startActivity(intent);
                                                                 finish();

                                                             }

                                                             Log.e(TAG, "run: query:" + text.toString());
                                                             // With an empty query SearchTask skips searchMedia
                                                             // and results stay null, so the tabs are hidden.
                                                             new SearchTask(text.toString()).execute();
                                                         }
                                                     }, 1000);
                                                 }
                                             }
            );

        } else {
            Analytics.trackEvent("Universal Favourite");
            // Favourites and history share this header setup and differ only in title and in the
            // query SearchTask runs.
            if (mediaType.equals("universal_favourite")) {
                title = activity.getString(R.string.str_favourites);
            } else if (mediaType.equals("universal_history")) {
                title = activity.getString(R.string.str_history);
            }
            headerView.headerLayout.setVisibility(View.VISIBLE);
            headerView.searchLayout.setVisibility(View.GONE);
            // Only the title row is left visible; search, sort, clock, settings and refresh are
            // hidden for these lists.
            headerView.searchButton.setVisibility(View.GONE);
            headerView.sortButton.setVisibility(View.GONE);
            headerView.dateTimeView.setVisibility(View.GONE);
            headerView.settingsButton.setVisibility(View.GONE);
            headerView.refreshButton.setVisibility(View.GONE);
            // Favourites and history load the whole list for the connection, so no query text is
            // needed.
            new SearchTask("").execute();
        }

        // The title stays empty for an unknown media type.
        headerView.titleText.setText(title);
    }

    /**
     * Must run after setupViewPager has set the adapter: setupWithViewPager makes one tab per
     * adapter page, and getTabAt(i) relies on tabTitles having the same count. An empty tabTitles
     * skips the loop.
     */
    private void populateTabs() {
        if (tabTitles != null && tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabTitles.size(); i++) {
                // Inflating with a null root means the layout params on layout_search_tab's root
                // view are not applied.
                View customTab = LayoutInflater.from(activity).inflate(R.layout.layout_search_tab, null);
                TextView tabTextView = customTab.findViewById(R.id.tab_text);
                tabTextView.setText(tabTitles.get(i));
                tabLayout.getTabAt(i).setCustomView(customTab);
            }
        }
    }

    /**
     * Builds tabs in a fixed order: live, 24/7, movie, series, then Clear for favourites and
     * history. For example, a search returning 2 live channels and 5 movies gives the tabs Live TV
     * and Movie, while favourites holding only series give Series plus the clear tab.
     */
    private void setupViewPager(final ViewPager viewPager, ArrayList<LiveChannelWithEpgModel> liveChannelList, ArrayList<VodModel> vodList, ArrayList<SeriesModel> SeriesList, ArrayList<LiveChannelWithEpgModel> extraLiveList, ArrayList<LiveChannel247WithEpgModel> liveChannelList247) {
        // Each call replaces the adapter, and with it every fragment, from the last run.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());

        tabTitles = new ArrayList<>();

        if (liveChannelList != null && liveChannelList.size() > 0) {
            Log.e(TAG, "setupViewPager: liveChannelList called :" + liveChannelList.size());
            currentMediaType = "live";
            tabTitles.add(activity.getString(R.string.str_dashboard_live_tv));
            // newInstance takes the live, movie, series and 24/7 lists in that order; only the
            // slot for this tab's type is filled and the rest are null.
            pagerAdapter.addFragment(SearchResultFragment.newInstance("live", liveChannelList, null, null, null, UniversalSearchHistoryLiveActivity.this), activity.getString(R.string.str_dashboard_live_tv));
            pagerAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "setupViewPager: liveChannelList is blank :");
        }

        if (liveChannelList247 != null && liveChannelList247.size() > 0) {
            currentMediaType = "24_7";
            tabTitles.add(activity.getString(R.string.str_dashboard_247_channel));
            pagerAdapter.addFragment(SearchResultFragment.newInstance("24_7", null, null, null, liveChannelList247, UniversalSearchHistoryLiveActivity.this), activity.getString(R.string.str_dashboard_247_channel));
            pagerAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "setupViewPager: liveChannelList247 is blank :");
        }

        if (vodList != null && vodList.size() > 0) {
            Log.e(TAG, "setupViewPager: vodList called :" + vodList.size());

            currentMediaType = "movie";
            tabTitles.add(activity.getString(R.string.str_dashboard_movie));
            pagerAdapter.addFragment(SearchResultFragment.newInstance("movie", null, vodList, null, null, UniversalSearchHistoryLiveActivity.this), activity.getString(R.string.str_dashboard_movie));

            pagerAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "setupViewPager: vodList is blank :");
        }
        if (SeriesList != null && SeriesList.size() > 0) {
            Log.e(TAG, "setupViewPager: seriesList called :" + SeriesList.size());

            currentMediaType = "series";
            tabTitles.add(activity.getString(R.string.str_dashboard_series));
            pagerAdapter.addFragment(SearchResultFragment.newInstance("series", null, null, SeriesList, null, UniversalSearchHistoryLiveActivity.this), activity.getString(R.string.str_dashboard_series));
            pagerAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "setupViewPager: seriesList is blank :");
        }

        // favourites and history get an extra tab for clearing the list
        if (!mediaType.equals("universal_search")) {
            Log.e(TAG, "setupViewPager: ClearfavFragment ");
            tabTitles.add(activity.getResources().getString(R.string.action_settings));
            // The custom tab shows the action_settings string from tabTitles, while the adapter
            // receives "Clear" as this page's title.
            pagerAdapter.addFragment(ClearListFragment.newInstance(mediaType, null, null, null, null, UniversalSearchHistoryLiveActivity.this), "Clear");
        }

        // Favourites and history always add the clear tab, so the "no data" text can only appear
        // for a search whose results hold none of the four types.
        if (tabTitles.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            viewPager.setAdapter(pagerAdapter);
            // Reset to match the new adapter's first page, so onKeyDown does not route keys using
            // an index from the previous adapter.
            currentPage = 0;

            // Keeps the parent from saving and restoring the pager's state, so a recreated
            // activity does not restore an old page into a pager rebuilt from fresh results.
            viewPager.setSaveFromParentEnabled(false);
            pagerAdapter.notifyDataSetChanged();
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inner, non-static task that reads and writes the activity's fields directly; onPreExecute
     * and onPostExecute run on the main thread and doInBackground runs off it.
     */
    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<Void, Void, Void> {
        public String query = "";
        /**
         * Stays null for an empty search query or an unknown media type, which onPostExecute
         * treats as "show nothing".
         */
        public List<BaseModel> results;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Hidden while loading; it only reappears through setupViewPager.
            noDataText.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (results != null && !results.isEmpty()) {
                results.clear();
            }
            switch (mediaType) {
                case "universal_search":
                    LogUtils.log("search123_search_query",String.valueOf(query));
                    // TextUtils.isEmpty is true for both null and "", so neither reaches
                    // searchMedia.
                    if (!TextUtils.isEmpty(query)) {
                        results = AppDatabase.getInstance(activity).searchMedia(connectionInfo.getUid(), query);
                    }
                    break;
                case "universal_favourite":
                    results = AppDatabase.getInstance(activity).getFavouriteList(connectionInfo.getUid());
                    break;
                case "universal_history":
                    results = AppDatabase.getInstance(activity).getHistoryList(connectionInfo.getUid());
                    break;
                default:

                    break;
            }

            LogUtils.log("search123_baseList",String.valueOf(results));

            // sort the results by media type
            if (results != null) {
                // Fresh lists for each run, so the tabs only ever show the latest task's results.
                liveChannels = new ArrayList<>();
                vodList = new ArrayList<>();
                seriesList = new ArrayList<>();
                liveChannels247 = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    BaseModel baseModel = results.get(i);
                    // The first matching instanceof wins, and items of any other BaseModel subtype
                    // are dropped. For example, a list holding one LiveChannelWithEpgModel and two
                    // VodModel items yields sizes 1, 0, 2 and 0 for live, 24/7, movie and series.
                    if (baseModel instanceof LiveChannelWithEpgModel) {
                        liveChannels.add((LiveChannelWithEpgModel) baseModel);
                    } else if (baseModel instanceof LiveChannel247WithEpgModel) {
                        liveChannels247.add((LiveChannel247WithEpgModel) baseModel);

                    } else if (baseModel instanceof VodModel) {
                        vodList.add((VodModel) baseModel);
                    } else if (baseModel instanceof SeriesModel) {
                        seriesList.add((SeriesModel) baseModel);
                    }
                }

                LogUtils.log("search123_liveChannelList11111",String.valueOf(liveChannels.size()));
                LogUtils.log("search123_vodList11111",String.valueOf(vodList.size()));
                LogUtils.log("search123_seriesList11111",String.valueOf(seriesList.size()));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // With no results the tabs and pager are hidden and the progress bar is already gone,
            // so the screen below the header stays empty.
            if (results == null) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                if (tabTitles != null) {
                    tabTitles.clear();
                }

                // Runs on the main thread, as the pager and tab views require.
                setupViewPager(viewPager, liveChannels, vodList, seriesList, extraLiveList, liveChannels247);
                // Tabs are decorated only after setupViewPager has given the pager its new
                // adapter.
                populateTabs();
            }
        }
    }
}
