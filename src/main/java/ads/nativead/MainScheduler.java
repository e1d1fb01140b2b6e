package ads.nativead;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The main (UI) thread.
 */
public class MainScheduler {
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
