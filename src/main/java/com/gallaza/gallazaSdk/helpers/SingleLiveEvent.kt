package com.gallaza.gallazaSdk.helpers

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that hands each value it is set to one observation only, so a value already
 * handed on is not handed again to an observer that comes later.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        super.observe(owner, once(observer))
    }

    override fun observeForever(observer: Observer<T>) {
        super.observeForever(once(observer))
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    private fun once(observer: Observer<T>) = Observer<T> { value ->
        if (pending.compareAndSet(true, false)) observer.onChanged(value)
    }
}
