/*
 * A MediatorLiveData subclass that adds no behaviour of its own.
 */
package com.navercorp.apollo.uisupport.livedata

import androidx.lifecycle.MediatorLiveData

class NonNullMediatorLiveData<T> : MediatorLiveData<T>()
