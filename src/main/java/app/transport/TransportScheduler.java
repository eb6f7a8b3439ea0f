/*
 * Queues transport events for asynchronous scheduling. schedule wraps the callback and event in a
 * kind 0 DispatchTask and hands it to the injected executor. That task reads this scheduler's
 * backend registry and guard and passes the scheduler itself to ConnectionOpener, so these fields
 * are shared with work running on the executor.
 */
package app.transport;

import backends.TransportBackendRegistry;

import callback.TransportCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import persistence.EventStore;

import runtime.EncodedEvent;
import runtime.TransportEvent;
import runtime.TransportRuntime;

import scheduling.WorkScheduler;

import synchronization.SynchronizationGuard;

public final class TransportScheduler implements Scheduler {
    /**
     * The logger is named after TransportRuntime, not this class, so its output follows that
     * logger's configuration.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final TransportBackendRegistry backendRegistry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;
    public final SynchronizationGuard guard;

    public TransportScheduler(Executor executor, TransportBackendRegistry backendRegistry, WorkScheduler workScheduler, EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public final void schedule(TransportCallback transportCallback, EncodedEvent encodedEvent, TransportEvent transportEvent) {
        // schedule returns at once; the result, success or error, reaches the callback later, from
        // wherever the executor runs the task.
        DispatchTask dispatchTask = new DispatchTask(0, this, transportEvent, transportCallback, encodedEvent);
        this.executor.execute(dispatchTask);
    }
}
