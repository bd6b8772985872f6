package co.classplus.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

import app.di.component.ApplicationComponent;

/** The app's Application: sets the statics that the screens and helpers read at start-up. */
public class ClassplusApplication extends Application {
    public static Context context;
    public static Context appContext;
    public static ClassplusApplication instance;
    public static Context k;

    private ApplicationComponent applicationComponent;

    public static ClassplusApplication getInstance() {
        return instance;
    }

    /**
     * A random id made on first use and kept for the install; sent as the Device-Id header. (Not
     * named getDeviceId: Context has an instance getDeviceId() since API 34.)
     */
    public static synchronized String getInstallDeviceId() {
        SharedPreferences prefs = instance.getSharedPreferences("device", MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = appContext = k = this;
        applicationComponent = new ApplicationComponent(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
