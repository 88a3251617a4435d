package rx.c.b;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.c_2;
import rx.e_2;

/**
 * Delivers the single stored value at most once; the inherited flag records whether emission has
 * been claimed, so repeated or concurrent requests cannot emit twice.
 */
public final class b_2<T> extends AtomicBoolean implements c_2 {

    private static final long serialVersionUID = -3353584923995471404L;

    final e_2<? super T> a;
    final T b;

    public b_2(e_2<? super T> subscriber, T value) {
        this.a = subscriber;
        this.b = value;
    }

    @Override
    public void a(long n) {
        if (n < 0L) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        // A zero request leaves the flag unset, so a later positive request still emits.
        if (n == 0L) {
            return;
        }
        if (compareAndSet(false, true)) {
            e_2<? super T> child = this.a;
            T v = this.b;
            if (child.c()) {
                return;
            }
            try {
                child.a_(v);
            } catch (Throwable e) {
                rx.exceptions.a_2.a(e, child, v);
                return;
            }
            if (child.c()) {
                return;
            }
            child.I_();

        }
    }

}
