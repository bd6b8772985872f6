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
