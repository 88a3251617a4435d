/*
 * Shows one image from a URL in a zoomable view. newInstance puts the URL into the arguments.
 * onCreateView inflates the layout, shows a progress bar and starts loadImage, whose callback
 * hides the bar and displays the bitmap once ImageLoader delivers it.
 */
package uk.co.valroro.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ortiz.touch.TouchImageView;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.image.ImageCallback;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.logging.Logger;

public class ImageViewerFragment extends BaseFragment {
    public static BaseFragment newInstance(CharSequence url) {
        Logger.log(url);
        BaseFragment fragment = new ImageViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putCharSequence("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_image_viewer, container, false);

        final TouchImageView imageView = view.findViewById(R.id.image);
        // Lets the user zoom out to half the normal scale; 1 is the normal scale, which is set
        // again after loading.
        imageView.setMinZoom(0.5f);

        final View progressBar = view.findViewById(R.id.image_loading_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // The views are passed in because the callback, which runs later, needs both of them.
        loadImage(imageView, progressBar);

        return view;
    }

    public void loadImage(final TouchImageView imageView, final View progressBar) {
        ImageLoader.loadBitmap(getActivity(), getArguments().getString("url"),
                new ImageCallback() {
                    @Override public void onLoaded(Bitmap bitmap) {
                        // INVISIBLE hides the bar but keeps its layout space.
                        progressBar.setVisibility(View.INVISIBLE);
                        imageView.setImageBitmap(bitmap);
                        // Resets the zoom to 1, so each loaded bitmap starts at normal scale
                        // regardless of earlier pinching.
                        imageView.setZoom(1f);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

}
