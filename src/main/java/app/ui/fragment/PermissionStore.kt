/*
 * A ViewModelProvider factory that builds each view model from an injected map of view-model
 * classes to providers.
 */
package app.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/** Makes the screens' view models, each from the provider registered for its class. */
class PermissionStore @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact class match wins. Otherwise the first entry, in map order, whose class is a
        // subtype of the requested one is used.
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("No view model registered for $modelClass")
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
