/*
 * Builds one page of result rows. newInstance flattens the lists it is given into a single
 * parcelable list in the arguments, so the page can be rebuilt from the Bundle alone. onCreateView
 * inflates one row per item, choosing the VOD row layout for movies and series, and makes those
 * rows open the detail screen with the connection, the model and the row's position. onKeyDown is
 * not a Fragment callback, so the host has to forward key presses to it.
 */
package com.dorvobex.iptv.player.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.LiveChannel247WithEpgModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.xunison.x.player.R;

import java.util.ArrayList;

/**
 * One result page: the items of one media type, by name. Movies and series open their detail
 * screen.
 */
public class SearchResultFragment extends Fragment {

    /**
     * Kept so onKeyDown can check which row has focus; it stays null until the view is created.
     */
    private LinearLayout itemsLayout;

    public static SearchResultFragment newInstance(String mediaType, ArrayList<LiveChannelWithEpgModel> liveChannels,
                                                   ArrayList<VodModel> vodList, ArrayList<SeriesModel> seriesList,
                                                   ArrayList<LiveChannel247WithEpgModel> liveChannels247,
                                                   UniversalSearchHistoryLiveActivity activity) {
        ArrayList<BaseModel> items = new ArrayList<>();
        // Lists are joined in the order live, 24/7, movies, series, and null lists are skipped.
        for (ArrayList<? extends BaseModel> list : new ArrayList[]{liveChannels, liveChannels247, vodList, seriesList}) {
            if (list != null) {
                items.addAll(list);
            }
        }
        Bundle args = new Bundle();
        args.putString("media_type", mediaType);
        // The subclasses survive the Bundle because BaseModel writes each item's class name into
        // the parcel.
        args.putParcelableArrayList("items", items);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        itemsLayout = view.findViewById(R.id.ll_items);
        String mediaType = requireArguments().getString("media_type");
        // Only "movie" and "series" pages get clickable VOD rows; live and 24/7 rows get no click
        // handler.
        boolean vod = mediaType.equals("movie") || mediaType.equals("series");
        ArrayList<BaseModel> items = requireArguments().getParcelableArrayList("items");
        for (int i = 0; i < items.size(); i++) {
            final BaseModel model = items.get(i);
            // Copied into finals for the anonymous listener; position is the row's index on this
            // page, so the second movie gets 1.
            final int position = i;
            View itemView = inflater.inflate(vod ? R.layout.layout_vod_item : R.layout.layout_live_channel_item, itemsLayout, false);
            ((TextView) itemView.findViewById(R.id.text_name)).setText(model.name);
            if (vod) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MovieSeriesDetailActivity.class);
                        // connectionInfo is read from the host at click time, so the fragment must
                        // still be attached.
                        intent.putExtra("connectionInfoModel", getSearchActivity().connectionInfo);
                        intent.putExtra("media_model", model);
                        intent.putExtra("adapterpos", position);
                        startActivity(intent);
                    }
                });
            }
            itemsLayout.addView(itemView);
        }
        return view;
    }

    /**
     * DPAD_UP on the first item moves the focus to the tabs; every other key is left to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The child-count test keeps getChildAt(0) from returning null on an empty page, and
        // itemsLayout is null when no view was created; both cases return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && itemsLayout != null && itemsLayout.getChildCount() > 0
                && itemsLayout.getChildAt(0).hasFocus()) {
            getSearchActivity().tabLayout.requestFocus();
            return true;
        }
        return false;
    }

    private UniversalSearchHistoryLiveActivity getSearchActivity() {
        // Throws IllegalStateException when detached and ClassCastException under any other host.
        return (UniversalSearchHistoryLiveActivity) requireActivity();
    }
}
