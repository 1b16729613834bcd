/*
 * Gives an Observable a shared threading policy through compose: upstream work is subscribed on
 * RxJava's IO scheduler and results are delivered on the Android main thread.
 */
package com.pellatra.mobile.listeners;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyObservableTransformer<T> implements ObservableTransformer {
    @Override
    public ObservableSource<T> apply( Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
