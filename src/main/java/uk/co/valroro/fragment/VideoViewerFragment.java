/*
 * Shows a video's preview image with a play button. newInstance puts the image URL, the video id
 * and the ad flag into the arguments. onCreateView loads the image from that URL, and play(),
 * bound to R.id.play by the generated view binding, starts the video player when the device is
 * online and otherwise shows a toast.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.image.PlaceholderType;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.network.NetworkUtils;

public class VideoViewerFragment extends BaseFragment {

  public static BaseFragment newInstance(CharSequence url, Long videoId, boolean hasAd) {
    // This logs the URL and id before the arguments are stored.
    Logger.logValues(url, videoId);
    BaseFragment fragment = new VideoViewerFragment();
    Bundle args = new Bundle();
    args.putCharSequence("url", url);
    args.putLong("id", videoId);
    args.putBoolean("hasAd", hasAd);
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.play) void play() {
    long videoId = getArguments().getLong("id");
    boolean hasAd = getArguments().getBoolean("hasAd");
    // Connectivity is checked when the button is tapped, not when the fragment is created.
    if (NetworkUtils.isConnected(getActivity())) {
      NavigationHandler navigationHandler = new NavigationHandler(getActivity());
      navigationHandler.startVideoPlayerActivity(videoId, hasAd,
        -1, false, false);
    } else {
      Toast.makeText(getActivity(), R.string.video_not_reachable, Toast.LENGTH_SHORT).show();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.section_video_viewer, container, false);
    // This reads the URL stored by newInstance; the image loads into R.id.image with a plain
    // placeholder.
    ImageLoader.loadUrl(String.valueOf(this.getArguments().getCharSequence("url")),
      view.findViewById(R.id.image),
      PlaceholderType.PLAIN
    );
    return view;
  }
}
