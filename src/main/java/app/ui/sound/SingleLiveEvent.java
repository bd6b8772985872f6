/*
 * Wraps each observer so that it passes on a value only while a pending flag is set; setValue
 * raises that flag before delivering.
 */
package app.ui.sound;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/** A LiveData whose each new value is delivered once, to one observer, not again on re-subscription. */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The first wrapper to see the flag clears it, so later observers, and the replay of
            // an old value on re-subscription, get nothing.
            if (pending.compareAndSet(true, false)) observer.onChanged(value);
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
