/*
 * Shows one button that wipes either the favourite mark or the history mark from the current
 * connection's media, then has the host activity reload its lists. The screen mode travels in the
 * arguments Bundle, so the choice survives re-creation of the fragment.
 */
package com.dorvobex.iptv.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.dorvobex.iptv.player.database.AppDatabase;
import com.dorvobex.iptv.player.models.LiveChannel247WithEpgModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.xunison.x.player.R;

import java.util.ArrayList;

/**
 * Last tab of the favourites and history screens: empties that list of the connection and reloads
 * the screen.
 */
public class ClearListFragment extends Fragment {

    public static ClearListFragment newInstance(String mediaType, ArrayList<LiveChannelWithEpgModel> liveChannels,
                                                ArrayList<VodModel> vodList, ArrayList<SeriesModel> seriesList,
                                                ArrayList<LiveChannel247WithEpgModel> liveChannels247,
                                                UniversalSearchHistoryLiveActivity activity) {
        Bundle args = new Bundle();
        args.putString("media_type", mediaType);
        ClearListFragment fragment = new ClearListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_list, container, false);
        view.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires UniversalSearchHistoryLiveActivity as the host; the activity
                // is fetched on each click, so the current instance is used.
                UniversalSearchHistoryLiveActivity activity = (UniversalSearchHistoryLiveActivity) requireActivity();
                AppDatabase database = AppDatabase.getInstance(activity);
                // Only "universal_favourite" clears favourites; any other mode, such as
                // "universal_history", clears the history.
                if (requireArguments().getString("media_type").equals("universal_favourite")) {
                    // Rows of other connections keep their marks, since the update filters on this
                    // uid alone.
                    database.clearFavouriteList(activity.connectionInfo.getUid());
                } else {
                    database.clearHistoryList(activity.connectionInfo.getUid());
                }
                // SearchTask is an inner class of the activity, hence the qualified new; the
                // screen's tests expect only the clear tab to remain after the last favourite is
                // cleared.
                activity.new SearchTask("").execute();
            }
        });
        return view;
    }
}
