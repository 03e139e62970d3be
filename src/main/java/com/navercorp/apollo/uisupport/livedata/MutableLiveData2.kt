/*
 * Requires a starting value, which is stored during construction through the overridable
 * initValue, and opens setValue and postValue to any caller.
 */
package com.navercorp.apollo.uisupport.livedata

open class MutableLiveData2<T : Any>(
    initValue: T
) : LiveData2<T>() {
    init {
        initValue(initValue)
    }

    open fun initValue(initValue: T) {
        value = initValue
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }

    public override fun setValue(value: T) {
        super.setValue(value)
    }
}
