package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.xunison.x.player.R;

import i.r.b.i_2;
import i.r.b.r_2;

import media.player.app.common.base.BaseActivity;
import media.player.app.common.fragments.MovieSeriesDetailFragment;

public class MovieSeriesDetailActivity extends BaseActivity {

    private static final String TAG = "MovieSeriesDetailActi";

    private i_2 fragmentManager;
    private Fragment detailFragment;
    public MovieSeriesDetailActivity activity;
    public BaseModel mediaModel;
    public int adapterPosition;
    public ConnectionInfoModel connectionInfoModel;

    private void initData() {
        fragmentManager = z();
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // Null when the intent has no "media_model" extra; it goes into the fragment unchecked.
        mediaModel = getIntent().getParcelableExtra("media_model");
        // Stays -1 when the launching intent has no "adapterpos" extra.
        adapterPosition = getIntent().getIntExtra("adapterpos", -1);
        loadDetailFragment();
    }

    private void initViews() {

    }

    // Shows the detail fragment for the selected media in the container.
    private void loadDetailFragment() {
        Analytics.trackEvent("Movie Series Screen");
        detailFragment = MovieSeriesDetailFragment.newInstance(mediaModel, "");
        r_2 transaction = fragmentManager.b();
        transaction.y(R.id.fragment_container, detailFragment, detailFragment.getClass().getName());
        transaction.m();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the screen regardless of what the inherited back handling did.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initData, because loadDetailFragment refers to
        // R.id.fragment_container from it.
        setContentView(R.layout.activity_movie_series_detail);
        activity = this;
        initViews();
        initData();
    }

}
