/*
 * Only inflates the fixed live-stream chat layout; no data is loaded or bound in code, and the
 * injection in onCreate fills the configuration service field.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;

/**
 * The chat panel beside a live stream; no chat service is connected, so it shows its empty state.
 */
public class LiveStreamChatFragment extends Fragment {

    ConfigurationServiceUncached configurationService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_stream_chat, container, false);
    }
}
