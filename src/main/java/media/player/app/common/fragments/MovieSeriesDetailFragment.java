/*
 * Takes a media model and a string through its arguments Bundle, then shows the model's name and
 * description in two text views.
 */
package media.player.app.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.models.BaseModel;
import com.xunison.x.player.R;

/**
 * Shows a movie's or a series' name and description.
 */
public class MovieSeriesDetailFragment extends Fragment {

    public static MovieSeriesDetailFragment newInstance(BaseModel mediaModel, String param) {
        Bundle args = new Bundle();
        // Stored as a Parcelable, so the model, with its subclass, survives re-creation of the
        // fragment.
        args.putParcelable("media_model", mediaModel);
        args.putString("param", param);
        MovieSeriesDetailFragment fragment = new MovieSeriesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_series_detail, container, false);
        // Only name and description are read from the model.
        BaseModel mediaModel = requireArguments().getParcelable("media_model");
        ((TextView) view.findViewById(R.id.text_name)).setText(mediaModel.name);
        ((TextView) view.findViewById(R.id.text_description)).setText(mediaModel.description);
        return view;
    }
}
