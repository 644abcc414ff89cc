package sdk;

import sdkconfig.Config;

/**
 * Plain stand-in for {@code sdk.Sdk}, an SDK that nothing in the project identifies: it keeps the configuration it
 * was given.
 */
public class Sdk {

    private static final Sdk INSTANCE = new Sdk();
    private Config config;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void configure(Config config) {
        this.config = config;
    }
}
