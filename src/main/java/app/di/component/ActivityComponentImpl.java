package app.di.component;

import app.injection.factory.AppModule;
import app.ui.fragment.BasePermissionFragment;
import dagger.internal.Preconditions;

/** The activity-scoped component, written by hand: the app's objects plus the activity's module. */
public final class ActivityComponentImpl implements ActivityComponent {
    private final ApplicationComponent applicationComponent;
    private final AppModule appModule;

    private ActivityComponentImpl(ApplicationComponent applicationComponent, AppModule appModule) {
        this.applicationComponent = applicationComponent;
        this.appModule = appModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(BasePermissionFragment fragment) {
        fragment.permissionStore = applicationComponent.getViewModelFactory();
    }

    // start, login, session: begin
    // start, login, session: end
    // deeplinks, home cards: begin
    // deeplinks, home cards: end
    // batches: begin
    @Override
    public void inject(app.batch.timing.BatchTimingsFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.batch.timing.BatchTimingPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }

    @Override
    public void inject(app.tutor.attendance.AttendanceFragment2 fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.tutor.attendance.AttendancePresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }

    @Override
    public void inject(app.leaderboard.LeaderboardFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.leaderboard.Presenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }
    // batches: end
    // live, chat, notifications: begin
    @Override
    public void inject(app.ui.notification.panel.NotificationPanelFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.ui.notification.panel.NotificationPanelPresenterImpl<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }
    @Override
    public void inject(app.chat.message.ui.MessageFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.chat.message.ui.RoomPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }

    @Override
    public void inject(app.live.room.view.RoomFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.live.room.view.StudentPresenterImpl(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }
    @Override
    public void inject(live.stream.ui.LiveStreamFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new live.stream.ui.LiveStreamPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
        fragment.uxCamSingleton = ((co.classplus.app.ClassplusApplication) fragment.requireActivity().getApplication()).getUxCamSingleton();
    }
    // live, chat, notifications: end
    // store, coupons, payments: begin
    @Override
    public void inject(co.classplus.app.ui.common.videostore.StoreTabsFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.ui.course.overview.StoreTabsPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }

    @Override
    public void inject(talberix.ui.TalbeRixFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new talberix.ui.PaymentsPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable(),
                applicationComponent.getViewModelFactory().create(app.ui.fragment.SessionViewModel.class));
    }
    // store, coupons, payments: end
    // profile, homework, grow: begin
    @Override
    public void inject(app.profile.info.StudentInfoFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.profile.info.ProfileInfoPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }
    @Override
    public void inject(app.grow.videos.ui.VideoListFragment fragment) {
        inject((BasePermissionFragment) fragment);
    }
    @Override
    public void inject(app.ui.student.performance.PerformanceFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.ui.student.performance.PerformancePresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }
    @Override
    public void inject(app.ui.studentprofile.assignment.StudentAssignmentFragment fragment) {
        inject((BasePermissionFragment) fragment);
        fragment.presenter = new app.ui.studentprofile.assignment.AssignmentPresenter<>(applicationComponent.getDataManager(),
                applicationComponent.getSchedulerProvider(), applicationComponent.getCompositeDisposable());
    }
    // profile, homework, grow: end

    public static final class Builder {
        private ApplicationComponent applicationComponent;
        private AppModule appModule;

        private Builder() {
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new ActivityComponentImpl(applicationComponent, appModule);
        }
    }
}
