package rx.c.b;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * Delivers the single stored value at most once; the inherited flag records whether emission has
 * been claimed, so repeated or concurrent requests cannot emit twice.
 */
public final class b_2<T> extends AtomicBoolean implements Producer {

    private static final long serialVersionUID = -3353584923995471404L;

    final Subscriber<? super T> a;
    final T b;

    public b_2(Subscriber<? super T> subscriber, T value) {
        this.a = subscriber;
        this.b = value;
    }

    @Override
    public void request(long n) {
        if (n < 0L) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        // A zero request leaves the flag unset, so a later positive request still emits.
        if (n == 0L) {
            return;
        }
        if (compareAndSet(false, true)) {
            Subscriber<? super T> child = this.a;
            T v = this.b;
            if (child.isUnsubscribed()) {
                return;
            }
            try {
                child.onNext(v);
            } catch (Throwable e) {
                Exceptions.throwOrReport(e, child, v);
                return;
            }
            if (child.isUnsubscribed()) {
                return;
            }
            child.onCompleted();

        }
    }

}
