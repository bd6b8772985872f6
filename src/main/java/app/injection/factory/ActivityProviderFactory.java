/*
 * Dagger factory for a ViewState of ViewData. `get` takes a LayoutBinder from the injected
 * provider and passes it to `module.provideViewState`. Preconditions.checkNotNull then throws
 * NullPointerException with the given message if that returns null. The static `create` and
 * `provideResult` let callers build or use it without an instance.
 */
package app.injection.factory;

import javax.inject.Provider;

import app.ui.screens.feature.state.LayoutBinder;
import app.ui.screens.feature.state.ViewData;
import app.ui.screens.feature.state.ViewState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProviderFactory implements Factory<ViewState<ViewData>> {


  public final AppModule module;

  public final Provider<LayoutBinder<ViewData>> provider;

  public ActivityProviderFactory(AppModule module, Provider<LayoutBinder<ViewData>> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ActivityProviderFactory create(AppModule module, Provider<LayoutBinder<ViewData>> provider) {
    return new ActivityProviderFactory(module, provider);
  }

  public static ViewState<ViewData> provideResult(AppModule module, LayoutBinder<ViewData> result) {
    return Preconditions.checkNotNull(module.provideViewState(result), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ViewState<ViewData> get() {
    return provideResult(module, provider.get());
  }
}
