/*
 * Builds coroutine scopes and runs a suspend block inside a new scoped coroutine whose result
 * resumes the caller.
 */
package R

import app.coroutines.internal.ScopeImpl
import app.coroutines.internal.ScopeTask
import app.coroutines.start.CoroutineUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public fun createScope(context: CoroutineContext): ScopeImpl =
    ScopeImpl(if (context[JobKey.INSTANCE] != null) context else context + RootJob(null))

public suspend fun <T> execute(block: suspend ScopeTask.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = ScopeTask(continuation, continuation.context)
        CoroutineUtils.startOrReturn(coroutine, coroutine, block)
    }
