package R

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Never returns normally; the wait only ends with a failure.
public suspend fun suspendOrResume(): Nothing {
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        val cancellable = CancellableWaiter(1, continuation.intercepted())
        // Cancellability is set up before the result is read, so the wait can end when the job is
        // cancelled.
        cancellable.initCancellability()
        cancellable.getResult()
    }
}
