/*
 * Runs a dispatched continuation as a scheduled task: it installs the continuation's thread
 * context, takes the stored state, and resumes the delegate with a value, an error or a
 * cancellation. Subclasses supply the state and decide how values are unboxed, how errors are
 * extracted and what happens to a result dropped by cancellation. Any throwable escaping this
 * path, or from the task-context check, is wrapped and passed to the coroutine exception handler.
 */
package R

import app.coroutines.internal.DispatchedContinuation
import app.coroutines.internal.ThreadContexts
import app.coroutines.scheduling.ScheduledTask
import app.coroutines.scheduling.TaskContexts
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

abstract class DispatchedTask(@JvmField var resumeMode: Int) : ScheduledTask(0L, TaskContexts.nonBlocking) {

    abstract val continuation: Continuation<Any?>

    abstract fun takeState(): Any?

    open fun extractError(state: Any?): Throwable? {
        // A FailedState yields its cause; any other state counts as success.
        return if (state is FailedState) state.cause else null
    }

    open fun unboxValue(state: Any?): Any? {
        return state
    }

    abstract fun cancelResult(state: Any?, cause: CancellationException)

    /**
     * Does nothing when both are null; when both exist, the second is suppressed onto the first so
     * neither is lost.
     */
    fun handleFatalException(cause: Throwable?, exception: Throwable?) {
        if (cause != null || exception != null) {
            if (cause != null && exception != null) {
                cause.addSuppressed(exception)
            }

            val reason = cause ?: exception
            val message =
                "Fatal exception in coroutines machinery for $this. Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
            CoroutineExceptions.handle(CoroutineMachineryError(message, reason!!), continuation.context)
        }
    }

    final override fun run() {
        val taskContext = this.taskContext
        try {
            @Suppress("UNCHECKED_CAST")
            val dispatched = continuation as DispatchedContinuation<Any?>
            val delegate: Continuation<Any?> = dispatched.continuation
            val countOrElement = dispatched.countOrElement
            val context = delegate.context
            val oldValue = ThreadContexts.update(context, countOrElement)
            val undispatched: UndispatchedTask? = if (oldValue !== ThreadContexts.NO_ELEMENTS) {
                CoroutineContexts.updateUndispatched(delegate, context, oldValue)
            } else {
                null
            }

            try {
                val jobContext = delegate.context
                val state = takeState()
                val exception = extractError(state)
                // Only successful states in a cancellable resume mode look at the job; a failed
                // state resumes with its own error even if the job is no longer active.
                val job: JobHandle? = if (exception == null && ResumeModes.isCancellable(resumeMode)) {
                    jobContext[JobKey.INSTANCE] as JobHandle?
                } else {
                    null
                }

                if (job != null && !job.isActive()) {
                    val cancellation = job.cancellationException()
                    // cancelResult runs before resuming, so the subclass handles the state that is
                    // dropped in favour of the cancellation.
                    cancelResult(state, cancellation)
                    delegate.resumeWith(Result.failure(cancellation))
                } else if (exception != null) {
                    delegate.resumeWith(Result.failure(exception))
                } else {
                    delegate.resumeWith(Result.success(unboxValue(state)))
                }
            } finally {
                // The thread context is restored when there is no undispatched record or when that
                // record reports it should be cleared; otherwise it is left in place.
                if (undispatched == null || undispatched.clearThreadContext()) {
                    ThreadContexts.restore(context, oldValue)
                }
            }
        } catch (failure: Throwable) {
            // The task context is only null-checked here.
            val result = runCatching {
                taskContext.javaClass
                Unit
            }
            handleFatalException(failure, result.exceptionOrNull())
            return
        }

        // Normal completion still checks the task context; with no failure, nothing is reported.
        val result = runCatching {
            taskContext.javaClass
            Unit
        }
        handleFatalException(null, result.exceptionOrNull())
    }
}
