/*
 * Base for the app's fragments. onCreate has the application component inject the fragment's
 * fields, and onViewCreated binds annotated views to the inflated view. subscribe gathers Rx
 * subscriptions into one CompositeSubscription so that a subclass can drop them all together with
 * unsubscribeAll, as the list screens do in onPause.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import uk.co.valroro.application.DiscipleApplication;

/**
 * The app's fragments: configuration, bound views (ButterKnife) and subscriptions dropped with
 * unsubscribeAll.
 */
public class BaseFragment extends ConfigServiceFragment {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public <T> void subscribe(Observable<T> observable, Action1<T> action) {
        subscriptions.add(observable.subscribe(action));
    }

    public void unsubscribeAll() {
        subscriptions.unsubscribe();
        // An unsubscribed CompositeSubscription unsubscribes anything added to it afterwards
        // straight away, so later subscribe calls need a fresh one.
        subscriptions = new CompositeSubscription();
    }
}
