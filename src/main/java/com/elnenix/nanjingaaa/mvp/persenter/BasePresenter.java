/*
 * Gathers each subscription a presenter registers through addSubscribe into one
 * CompositeDisposable, so they can all be disposed together.
 */
package com.elnenix.nanjingaaa.mvp.persenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V> {

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
