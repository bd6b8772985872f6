package co.classplus.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

import app.bus.RxBus;
import app.data.analytics.uxcam.UxCamHelper;
import app.di.component.ApplicationComponent;
import app.ui.base.badge.AppBadgeManager;

/** The app's Application: sets the statics that the screens and helpers read at start-up. */
public class ClassplusApplication extends Application {
    public static Context context;
    public static Context appContext;
    public static ClassplusApplication instance;
    public static Context k;
    /** One-shot: a survey or deeplink may open once per start (also read as p). */
    public static boolean canOpenSurveyDeeplink = true;
    public static boolean p = true;

    /** The app's one event bus (deeplinks handled, player actions, socket events), under each name its callers use. */
    private final RxBus<Object> bus = new RxBus<>();
    private final UxCamHelper uxCamSingleton = new UxCamHelper();
    private AppBadgeManager badgeManager;

    private ApplicationComponent applicationComponent;
    /** The last SafetyNet key and nonce the home screen fetched. */
    private Object safetyNetResponse;

    public Object getSafetyNetResponse() { return safetyNetResponse; }

    public void setSafetyNetResponse(Object safetyNetResponse) { this.safetyNetResponse = safetyNetResponse; }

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
        badgeManager = new AppBadgeManager(this);
        applicationComponent = new ApplicationComponent(this);
    }

    public RxBus<Object> getEventBus() { return bus; }
    public RxBus<Object> getRxBus() { return bus; }
    public RxBus<Object> bus() { return bus; }
    public RxBus<Object> getEvents() { return bus; }
    public RxBus<Object> getSocketEvents() { return bus; }
    public UxCamHelper getUxCamSingleton() { return uxCamSingleton; }
    public AppBadgeManager getBadgeManager() { return badgeManager; }
    public app.deeplink.session.SessionManager getSessionManager() { return new app.deeplink.session.SessionManager(this); }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
