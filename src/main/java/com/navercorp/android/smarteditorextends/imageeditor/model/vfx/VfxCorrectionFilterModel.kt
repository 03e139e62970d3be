package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

abstract class VfxCorrectionFilterModel : VfxFilterModel() {
    /**
     * 현재 적용된 필터의 intensity를 나타내는 변수
     */
    var intensity = 0f

    /**
     * UI에 보여지는 intensity 수치
     */
    abstract val viewingIntensity: Int

    /**
     * 마지막에 적용된 intensity 값, -1이면 현재 viewingIntensity를 사용
     */
    var recentViewingIntensity = 0
        get() = if (field == -1) viewingIntensity else field

    /**
     * 적용된 필터를 캐시하는 스택
     */
    private val cacheStack = CacheStack<Float>()

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()

        cacheStack.cacheValue(intensity)
    }

    /**
     * The base state is reset only when at most one entry is cached. Each call pops one intensity.
     * On an empty stack restoreValue returns (false, null) and intensity stays as it is.
     */
    override fun resetToCachedValue() {
        if (cacheStack.size <= 1) {
            super.resetToCachedValue()
        }
        cacheStack.restoreValue().also {
            if (it.first) {
                // first is true only when a value was popped, and T is a non-null Float, so second
                // is never null here.
                intensity = it.second!!
            }
        }
    }

    /**
     * Drops only the latest cached intensity; the base class is not called.
     */
    override fun clearRecentCache() {
        cacheStack.clearRecentCache()
    }

    override fun clearCache() {
        cacheStack.clearCache()
    }

    /**
     * -1 is the marker that makes recentViewingIntensity return the live viewingIntensity.
     */
    fun clearRecentIntensity() {
        recentViewingIntensity = -1
    }

    /**
     * UI에서 수식된 값을 받아 모델의 값을 변경
     * @param percentageValue UI에서의 수치
     */
    abstract fun setIntensityFromPercentage(percentageValue: Int)

    companion object {
        const val FILTER_FLAG_AUTO_CORRECTION = 1
    }

    /**
     * Subclasses with automatic corrections override this with FILTER_FLAG_AUTO_CORRECTION.
     */
    open val flags = 0

    /**
     * 필터 적용값 캐시용 스택의 구현체
     */
    class CacheStack<T> {
        /**
         * Shared result for an empty stack, so callers must check first before reading second.
         */
        private val defaultPair = Pair<Boolean, T?>(false, null)

        private val stack = mutableListOf<T>()

        val size: Int
            get() = stack.size

        /**
         * 필터 적용값을 캐시한다.
         * @param value 캐시할 필터 적용값
         */
        fun cacheValue(value: T) {
            stack.add(value)
        }

        /**
         * 가장최근에 캐시된 필터 적용값을 복원한다.
         * @return 복원 여부와 필터 적용값을 묶은 Pair
         */
        fun restoreValue(): Pair<Boolean, T?> {
            if (stack.isEmpty()) {
                return defaultPair
            }

            // Pops: returns the last cached value and removes it.
            return Pair(true, stack.last()).also {
                stack.removeAt(stack.lastIndex)
            }
        }

        /**
         * 가장 최근에 등록된 필터 적용값을 캐시에서 없앤다.
         */
        fun clearRecentCache() {
            if (stack.isEmpty()) {
                return
            }

            stack.removeAt(stack.lastIndex)
        }

        /**
         * 필터값 캐시용 스택을 청소한다.
         */
        fun clearCache() {
            stack.clear()
        }
    }
}
