/*
 * Hosts a single stream. newInstance stores the URL in the arguments, and onCreateView builds the
 * player view in code, creates a player and prepares it with that URL. onResume and onPause turn
 * play-when-ready on and off, so playback runs only while the fragment is resumed. Each player is
 * released with its view, and a new one is made if the view is created again.
 */
package uk.co.valroro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * Plays a stream (argument "url") in a player view while the fragment is resumed.
 */
public class ExoPlayerFragment extends Fragment {

    private static final String URL = "url";

    UserHelper userHelper;
    SubscriptionStatusManager subscriptionStatusManager;
    ConfigurationServiceUncached configurationService;
    private SimpleExoPlayer player;

    public static ExoPlayerFragment newInstance(String url) {
        ExoPlayerFragment fragment = new ExoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleExoPlayerView view = new SimpleExoPlayerView(inflater.getContext(), null);
        player = new SimpleExoPlayer();
        // The fragment must be built through newInstance so that the url argument is present here.
        player.prepare(Uri.parse(getArguments().getString(URL)));
        view.setPlayer(player);
        view.setUseController(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released here rather than in onDestroy because every onCreateView creates
        // a new player, so each player is freed along with its own view.
        player.release();
    }
}
