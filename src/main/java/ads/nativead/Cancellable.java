package ads.nativead;

import io.reactivex.disposables.Disposable;

/**
 * A subscription of an {@link ApiCall}; cancel() disposes it.
 */
public class Cancellable {
    private final Disposable disposable;

    Cancellable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        disposable.dispose();
    }
}
