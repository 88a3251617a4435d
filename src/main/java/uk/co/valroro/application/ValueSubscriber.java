/*
 * Passes the upstream's completion and errors on to a PublishSubject that asObservable exposes;
 * subclasses handle onNext and push their own values into subject.
 */
package uk.co.valroro.application;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * A subscriber that turns the values it receives into values of its own, pushed to subject.
 */
public abstract class ValueSubscriber<T> extends Subscriber<T> {

    /**
     * A PublishSubject gives late subscribers only the values emitted after they join.
     */
    protected final Subject<T, T> subject = PublishSubject.create();

    public Observable<T> asObservable() {
        return subject;
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }
}
