/*
 * Loads the configuration through the shared BaseService machinery with no parameters.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.model.Configuration;

/**
 * The app configuration from the server. Until one has arrived, getLatestConfiguration() starts a
 * load and returns an empty configuration.
 */
public class ConfigurationServiceUncached extends BaseService<Configuration, Void> {

    public ConfigurationServiceUncached(ApiClient client) {
        super(client);
    }

    @Override
    protected Configuration call(Void params) {
        return getApi().getConfiguration();
    }

    /**
     * Never returns null. Before the first answer, each call starts another load and returns a new
     * default Configuration; the real one arrives later through asObservable().
     */
    public Configuration getLatestConfiguration() {
        Configuration latest = getLatest();
        if (latest != null) return latest;
        update();
        return new Configuration();
    }
}
