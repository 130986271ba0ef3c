/*
 * Shows a movie or series detail screen. onCreate inflates the layout, then initData reads the
 * connection info, the selected media model and its list position from the launching intent. It
 * then swaps a MovieSeriesDetailFragment built from that media model into the fragment container.
 * The connection info and position are only kept in public fields.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.xunison.x.player.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvobex.iptv.player.base.BaseActivity;
import media.player.app.common.fragments.MovieSeriesDetailFragment;

public class MovieSeriesDetailActivity extends BaseActivity {

    private static final String TAG = "MovieSeriesDetailActi";

    private FragmentManager fragmentManager;
    private Fragment detailFragment;
    public MovieSeriesDetailActivity activity;
    public BaseModel mediaModel;
    public int adapterPosition;
    public ConnectionInfoModel connectionInfoModel;

    private void initData() {
        // Must be set before loadDetailFragment, which runs at the end of this method and uses it.
        fragmentManager = getSupportFragmentManager();
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaModel = getIntent().getParcelableExtra("media_model");
        // Falls back to -1 when the intent carries no position.
        adapterPosition = getIntent().getIntExtra("adapterpos", -1);
        loadDetailFragment();
    }

    private void initViews() {

    }

    // Shows the detail fragment for the selected media in the container.
    private void loadDetailFragment() {
        Analytics.trackEvent("Movie Series Screen");
        detailFragment = MovieSeriesDetailFragment.newInstance(mediaModel, "");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container.
        transaction.replace(R.id.fragment_container, detailFragment, detailFragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity even if the superclass handling leaves it open.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_movie_series_detail);
        activity = this;
        initViews();
        // Runs after setContentView because the fragment transaction targets a container inside
        // that layout.
        initData();
    }

}
