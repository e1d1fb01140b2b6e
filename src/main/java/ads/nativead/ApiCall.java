package ads.nativead;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;

/**
 * A stream of values (a face over RxJava 2's Flowable). Retrofit returns it through
 * {@link ApiCallAdapterFactory}.
 */
public class ApiCall<T> {
    private final Flowable<T> flowable;

    ApiCall(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public static <T> ApiCall<T> create(final OnSubscribe<T> source, BackpressureStrategy mode) {
        return new ApiCall<>(Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                source.subscribe(new Emitter<>(emitter));
            }
        }, mode));
    }

    public ApiCall<T> subscribeOn(Scheduler scheduler) {
        return new ApiCall<>(flowable.subscribeOn(scheduler));
    }

    public ApiCall<T> observeOn(Scheduler scheduler) {
        return new ApiCall<>(flowable.observeOn(scheduler));
    }

    public Cancellable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new Cancellable(flowable.subscribe(onNext, onError));
    }

    /**
     * Waits for the first value on the calling thread; an error is thrown.
     */
    public T blockingGet() {
        return flowable.blockingFirst();
    }
}
