/*
 * Holds a data-binding observable and re-dispatches it to LiveData observers whenever one of its
 * properties changes, by setting the same object again.
 */
package com.navercorp.apollo.uisupport.livedata

import androidx.databinding.BaseObservable
import androidx.databinding.Observable

class ObservableLiveData<T : BaseObservable>(
    initValue: T
) : LiveData2<T>() {
    val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            value = value
        }
    }

    private var held: T? = null

    init {
        value = initValue
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }

    public override fun setValue(value: T) {
        // Only the currently held object keeps the callback attached, so replacing it detaches the
        // callback from the previous object first.
        held?.takeIf { it !== value }?.removeOnPropertyChangedCallback(callback)
        held = value
        super.setValue(value)
        value.addOnPropertyChangedCallback(callback)
    }
}
