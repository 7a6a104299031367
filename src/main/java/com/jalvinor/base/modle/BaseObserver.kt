/*
 * Routes each reply to onSuccess when isSuccess holds, or else to onError with the reply's code
 * and msg. Transport failures also reach onError, with type -1 and the exception message.
 */
package com.jalvinor.base.modle

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T : BaseModle> : Observer<T> {
    abstract fun onSuccess(t: T)
    abstract fun onError(errorType: Int, msg: String?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        if (t.isSuccess()) onSuccess(t) else onError(t.code, t.msg)
    }

    override fun onError(e: Throwable) {
        onError(-1, e.message)
    }

    override fun onComplete() {}
}
