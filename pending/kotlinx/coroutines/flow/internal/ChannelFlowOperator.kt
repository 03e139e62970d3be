/*
 * Provides collection for channel-flow operators. Subclasses supply only flowCollect, which pulls
 * the upstream flow into a given collector. When no channel is requested and the dispatcher is
 * unchanged, collect runs flowCollect directly in the caller's coroutine. Otherwise it falls back
 * to ChannelFlow's channel-based collect, where collectTo feeds a SendingCollector on the producer
 * scope.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * Channel flow whose upstream [flow] is collected through [flowCollect].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) :
    ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when context does not change
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // Adding the operator's context to the caller's context yields the caller's own
            // context exactly when the operator adds nothing new.
            val newContext = collectContext + context
            if (newContext == collectContext)
                return flowCollect(collector)
            // same dispatcher: collect in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // SendingCollector and NopCollector are used as they are. Any other collector is
                // wrapped together with the caller's context before it is handed to the new
                // context.
                val safeCollector: FlowCollector<T> = when (collector) {
                    is SendingCollector, is NopCollector -> collector
                    else -> UndispatchedContextCollector(collector, coroutineContext)
                }
                // Passes the thread context elements computed for the new context, then runs
                // flowCollect without a dispatch.
                return withContextUndispatched(newContext, safeCollector, threadContextElements(newContext)) {
                    flowCollect(it)
                }
            }
        }
        // slow-path otherwise
        super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        flowCollect(SendingCollector(scope))
    }

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * The result shows the upstream flow, then an arrow, then ChannelFlow's own description.
     */
    override fun toString(): String = "$flow -> ${super.toString()}"
}
