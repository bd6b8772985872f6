package co.classplus.app;

import android.app.Application;
import android.content.Context;

/** The app's Application: sets the statics that the screens and helpers read at start-up. */
public class ClassplusApplication extends Application {
    public static Context context;
    public static Context appContext;
    public static ClassplusApplication instance;
    public static Context k;

    public static ClassplusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = appContext = k = this;
    }
}
