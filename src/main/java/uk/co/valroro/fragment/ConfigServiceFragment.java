/*
 * Base fragment that exposes the uncached configuration service as a protected field for
 * subclasses to read.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

/**
 * A fragment that reads the app configuration.
 */
public class ConfigServiceFragment extends Fragment {

    protected ConfigurationServiceUncached configurationService;
}
