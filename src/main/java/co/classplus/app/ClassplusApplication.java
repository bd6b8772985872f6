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
    /**
     * Four statics for the same Context, all set in onCreate; they are null before it runs.
     */
    public static Context context;
    public static Context appContext;
    public static ClassplusApplication instance;
    public static Context k;
    /** One-shot: a survey's deeplink may open once per start, whichever screen asks first. */
    public static boolean canOpenSurveyDeeplink = true;

    /** The app's one event bus (deeplinks handled, player actions, socket events), under each name its callers use. */
    private final RxBus<Object> bus = new RxBus<>();
    /**
     * Built with the Application object, before onCreate; the other managers are built in
     * onCreate.
     */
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
        // instance is set in onCreate, so calling this earlier throws a NullPointerException.
        SharedPreferences prefs = instance.getSharedPreferences("device", MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        // Only the first call writes. synchronized keeps two first callers from storing different
        // ids. apply() writes in the background, but later reads of the same preferences see the
        // value at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the managers below are built, so anything they call that reads these statics
        // finds them set.
        instance = this;
        context = appContext = k = this;
        badgeManager = new AppBadgeManager(this);
        // Null until onCreate; getDownloadTracker reads it, so it must not be called earlier.
        applicationComponent = new ApplicationComponent(this);
    }

    public RxBus<Object> getEventBus() { return bus; }
    public RxBus<Object> getRxBus() { return bus; }
    public RxBus<Object> bus() { return bus; }
    public RxBus<Object> getEvents() { return bus; }
    public UxCamHelper getUxCamSingleton() { return uxCamSingleton; }
    public AppBadgeManager getBadgeManager() { return badgeManager; }
    /**
     * Makes a new SessionManager on every call; none is kept.
     */
    public app.deeplink.session.SessionManager getSessionManager() { return new app.deeplink.session.SessionManager(this); }

    // live, chat, notifications: the video downloads (made on first use)
    private com.google.android.exoplayer2.offline.DownloadManager downloadManager;
    private app.ui.offline.download.DownloadTracker downloadTracker;
    private app.ui.offline.download.DownloadToggleListener downloadToggleListener;

    public synchronized com.google.android.exoplayer2.offline.DownloadManager getDownloadManager() {
        // Built once, under this object's lock, on the first call.
        if (downloadManager == null) {
            com.google.android.exoplayer2.database.ExoDatabaseProvider db = new com.google.android.exoplayer2.database.ExoDatabaseProvider(this);
            com.google.android.exoplayer2.upstream.cache.SimpleCache cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(
                    new java.io.File(getFilesDir(), "downloads"), new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor(), db);
            downloadManager = new com.google.android.exoplayer2.offline.DownloadManager(this, db, cache,
                    new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory(), java.util.concurrent.Executors.newFixedThreadPool(2));
        }
        return downloadManager;
    }

    public synchronized app.ui.offline.download.DownloadTracker getDownloadTracker() {
        if (downloadTracker == null) {
            // Goes through getDownloadManager, so the tracker always shares the one manager. Both
            // methods lock the same object, so this nested call cannot deadlock.
            downloadTracker = new app.ui.offline.download.DownloadTracker(this, new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory(),
                    getDownloadManager(), applicationComponent.getDataManager(), applicationComponent.getSchedulerProvider());
        }
        return downloadTracker;
    }

    /**
     * Null until a listener is set; unlike the getters above, this one is not synchronized.
     */
    public app.ui.offline.download.DownloadToggleListener getDownloadToggleListener() { return downloadToggleListener; }

    public void setDownloadToggleListener(app.ui.offline.download.DownloadToggleListener listener) { downloadToggleListener = listener; }

    /** The download and live socket events (DownloadSocketEvent, DownloadUpdateSocketEvent). */
    private final RxBus<co.classplus.app.data.model.chatV2.events.BaseSocketEvent> socketEvents = new RxBus<>();
    /**
     * -1 until setSecuredDownloads is called.
     */
    private int securedDownloads = -1;
    /**
     * 0 until setDownloadType is called.
     */
    private int downloadType;

    public RxBus<co.classplus.app.data.model.chatV2.events.BaseSocketEvent> getSocketEvents() { return socketEvents; }

    /** The renderers a download's track selection uses (extensions preferred when asked). */
    public com.google.android.exoplayer2.RenderersFactory getDownloadFactory(boolean preferExtensions) {
        // Returns a new factory on every call.
        return new com.google.android.exoplayer2.DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensions
                ? com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    /** 1 when the next download's source is secured (a signed URL first), -1 unknown. */
    public void setSecuredDownloads(int secured) { securedDownloads = secured; }
    public int getSecuredDownloads() { return securedDownloads; }
    /** The kind of the next download (2: a live recording). */
    public void setDownloadType(int type) { downloadType = type; }
    public int getDownloadType() { return downloadType; }
    // live, chat, notifications: end

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
