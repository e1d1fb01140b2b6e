package ads.nativead;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The background thread pool for blocking work.
 */
public class IoScheduler {
    public static Scheduler get() {
        return Schedulers.io();
    }
}
