package app.deeplink.rx;

import io.reactivex.Scheduler;

/**
 * The Rx schedulers that presenters and view models run their work on: {@link #io()} for network and
 * disk, {@link #ui()} for delivering results to the views. The other members are the names that
 * callers also use for the same two schedulers.
 */
public interface SchedulerProvider {
    Scheduler io();

    Scheduler ui();

    default Scheduler ioThread() {
        return io();
    }

    default Scheduler uiThread() {
        return ui();
    }

    default Scheduler mainThread() {
        return ui();
    }

    default Scheduler getIoScheduler() {
        return io();
    }

    default Scheduler getUiScheduler() {
        return ui();
    }
}
