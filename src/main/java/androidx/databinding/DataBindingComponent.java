package androidx.databinding;

/**
 * The component interface that the data binding annotation processor generates (empty: the app
 * has no binding adapters of its own); the mappers and ViewDataBinding name it.
 */
public interface DataBindingComponent {
}
