package app.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** An event bus: what is posted goes to every current subscriber of {@link #toObservable()}. */
public class RxBus<T> {
    /**
     * toSerialized lets post be called from any thread; a PublishSubject gives a subscriber only
     * events posted after it subscribes.
     */
    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    public void post(T event) {
        subject.onNext(event);
    }

    public Observable<T> toObservable() {
        return subject;
    }

    /** Same as {@link #toObservable()}. */
    public Observable<T> observe() {
        return subject;
    }
}
