package startup;

import android.app.Application;

/**
 * Plain stand-in for the start-up hook of an SDK that nothing in the project identifies ({@code startup.Bootstrap}):
 * it records the Application it was started with.
 */
public class Bootstrap {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
