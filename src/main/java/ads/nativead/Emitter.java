package ads.nativead;

import io.reactivex.FlowableEmitter;

/**
 * Hands values of an {@link OnSubscribe} on to the stream's subscriber.
 */
public class Emitter<T> {
    private final FlowableEmitter<T> emitter;

    Emitter(FlowableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void onNext(T value) {
        emitter.onNext(value);
    }
}
