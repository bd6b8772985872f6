package app.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.data.AppDataManager;
import app.data.DataManager;
import app.data.attachment.AppMessageAttachmentHelper;
import app.data.content.AppContentHelper;
import app.data.network.ApiServiceImpl;
import app.data.network.NetworkProvider;
import app.data.network.env.EnvironmentManager;
import app.deeplink.rx.AppSchedulerProvider;
import app.deeplink.rx.SchedulerProvider;
import app.prefs.store.PreferenceStore;
import app.ui.fragment.PermissionStore;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The app-wide objects, built once by ClassplusApplication (dependency injection written by hand):
 * the data manager (preferences, the backend API, attachments, content), the schedulers, and the view-model factory with a provider per view model.
 */
public class ApplicationComponent {
    /**
     * Set once here and handed out as is; every caller gets this same application.
     */
    private final Application application;
    private DataManager dataManager;
    private EnvironmentManager environmentManager;
    /**
     * One scheduler provider for the whole app; getSchedulerProvider returns this same instance
     * every time.
     */
    private final SchedulerProvider schedulerProvider = new AppSchedulerProvider();
    /** One provider per view model, put in the constructor: viewModels.put(X.class, () -> new X(...)). */
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new HashMap<>();
    /**
     * Field initializers run before the constructor body, so the factory gets the map while it is
     * still empty. The view models are put into it afterwards.
     */
    private final PermissionStore viewModelFactory = new PermissionStore(viewModels);

    /**
     * Only lambdas are stored here, so no view model or data manager is built yet. The
     * setPaymentsTab call below is the one step that runs at once.
     */
    public ApplicationComponent(Application application) {
        this.application = application;
        // the view models that the factory makes, each area's in its block
        // start, login, session: begin
        Provider<app.ui.fragment.SessionViewModel> session = () -> new app.ui.fragment.SessionViewModel(getDataManager(),
                schedulerProvider, application, com.google.firebase.messaging.FirebaseMessaging.getInstance(),
                getCompositeDisposable(), new app.deeplink.CleverTapSingleton());
        // Each session.get() builds a new SessionViewModel, so every view model below gets its own
        // instance, not a shared one. The method reference adapts the provider to the map's
        // Provider<ViewModel>.
        viewModels.put(app.ui.fragment.SessionViewModel.class, session::get);
        viewModels.put(app.ui.launch.viewmodel.LaunchViewModel.class, () -> new app.ui.launch.viewmodel.LaunchViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get(), application));
        // One SessionViewModel is built first and given both to OtpLoginViewModel and to its
        // GuestLoginViewModel, so the two share it.
        viewModels.put(app.login.otp.OtpLoginViewModel.class, () -> {
            app.ui.fragment.SessionViewModel base = session.get();
            return new app.login.otp.OtpLoginViewModel(getCompositeDisposable(), schedulerProvider, base, application, getDataManager(),
                    new app.client.core.ui.base.GuestLoginViewModel(getDataManager(), schedulerProvider, base, getCompositeDisposable()));
        });
        viewModels.put(app.data.network.env.RemoveUserViewModel.class, () -> new app.data.network.env.RemoveUserViewModel(
                session.get(), getDataManager(), schedulerProvider, application));
        viewModels.put(app.auth.OrganizationTokenViewModel.class, () -> new app.auth.OrganizationTokenViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider));
        // start, login, session: end
        // deeplinks, home cards: begin
        // deeplinks, home cards: end
        // batches: begin
        viewModels.put(app.batch.list.BatchListViewModel.class, () -> new app.batch.list.BatchListViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get()));
        viewModels.put(app.batches.list.BatchesListViewModel.class, () -> new app.batches.list.BatchesListViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get()));
        viewModels.put(app.batch.detail.BatchDetailViewModel.class, () -> new app.batch.detail.BatchDetailViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get()));
        // batches: end
        // live, chat, notifications: begin
        viewModels.put(app.livesession.viewmodel.LiveSessionViewModel.class, () -> new app.livesession.viewmodel.LiveSessionViewModel(
                application, getDataManager(), getCompositeDisposable(), schedulerProvider));
        // This class has the same simple name as the one above but lives in another package, so it
        // has its own key and its own constructor arguments.
        viewModels.put(app.live.session.LiveSessionViewModel.class, () -> new app.live.session.LiveSessionViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider));
        // live, chat, notifications: end
        // store, coupons, payments: begin
        co.classplus.app.ui.common.userprofile.UserProfileActivity.setPaymentsTab((m, t) -> talberix.ui.TalbeRixFragment.Factory.newInstance(m, t));
        viewModels.put(app.ui.faculty.viewmodel.FacultyViewModel.class, () -> new app.ui.faculty.viewmodel.FacultyViewModel(session.get(), getDataManager()));
        // store, coupons, payments: end
        // profile, homework, grow: begin
        viewModels.put(app.grow.template.VideoTemplatesViewModel.class, () -> new app.grow.template.VideoTemplatesViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get()));
        viewModels.put(app.grow.template.EditTemplateViewModel.class, () -> new app.grow.template.EditTemplateViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get()));
        viewModels.put(app.grow.template.CreateTemplateViewModel.class, () -> new app.grow.template.CreateTemplateViewModel(
                getDataManager(), getCompositeDisposable(), schedulerProvider, session.get()));
        // profile, homework, grow: end
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Built on first use. It is synchronized so that two first calls from different threads still
     * make only one.
     */
    public synchronized DataManager getDataManager() {
        if (dataManager == null) {
            dataManager = createDataManager();
        }
        return dataManager;
    }

    /**
     * Also builds the environment manager through its getter. That getter locks the same monitor,
     * which Java lets the same thread take again.
     */
    private DataManager createDataManager() {
        return new AppDataManager(application,
                new PreferenceStore(application, "classplus_pref", "classplus_app_pref"),
                new ApiServiceImpl(new NetworkProvider(getEnvironmentManager())),
                new AppMessageAttachmentHelper(), new AppContentHelper());
    }

    /** Where the app's backend is: the saved (or bundled) network config. */
    public synchronized EnvironmentManager getEnvironmentManager() {
        // Built on first use under the same lock as the data manager.
        if (environmentManager == null) {
            environmentManager = new EnvironmentManager(application);
        }
        return environmentManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    /** A new one each time: every presenter and view model disposes its own. */
    public CompositeDisposable getCompositeDisposable() {
        return new CompositeDisposable();
    }

    public PermissionStore getViewModelFactory() {
        return viewModelFactory;
    }
}
