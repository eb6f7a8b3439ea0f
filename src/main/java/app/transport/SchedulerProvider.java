/*
 * Two-purpose class selected by kind. Built with providers (kind 0), it is a Factory whose get
 * pulls an executor, a backend registry, a work scheduler, an event store and a guard from five
 * providers and returns a new TransportScheduler. Built with strings (kind 1), it holds an XML DTD
 * attribute declaration, and toString renders it as an ATTLIST line.
 */
package app.transport;

import backends.TransportBackendRegistry;

import factory.Factory;

import inject.Provider;

import java.util.concurrent.Executor;

import persistence.EventStore;

import scheduling.WorkScheduler;

import synchronization.SynchronizationGuard;

public final class SchedulerProvider implements Factory {
    /**
     * For kind 0 these hold providers; for kind 1 they hold strings, with fourth holding the value
     * and fifth the mode.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /** 0 builds a TransportScheduler, 1 describes an ATTLIST declaration. */
    public final int kind;

    /**
     * The CoreServiceProvider goes in third, so get casts its product to WorkScheduler.
     */
    public SchedulerProvider(Provider executorProvider, Provider registryProvider, CoreServiceProvider coreServiceProvider, Provider eventStoreProvider, Provider guardProvider) {
        this.kind = 0;
        this.first = executorProvider;
        this.second = registryProvider;
        this.third = coreServiceProvider;
        this.fourth = eventStoreProvider;
        this.fifth = guardProvider;
    }

    @Override
    public final String toString() {
        StringBuilder sb;
        switch (this.kind) {
            case 0:
                // Kind 0 uses Object's default toString.
                return super.toString();
            default:
                sb = new StringBuilder("<!ATTLIST ");
                sb.append((String) this.first);
                sb.append(" ");
                sb.append((String) this.second);
                sb.append(" ");
                sb.append((String) this.third);
                sb.append(" ");
                String mode = (String) this.fifth;
                String value = (String) this.fourth;
                // Example: element a, attribute b, type CDATA, mode #FIXED and value x render
                // <!ATTLIST a b CDATA #FIXED "x">. Mode #REQUIRED renders with no value, and a
                // null mode renders the quoted value alone, as in <!ATTLIST a b CDATA "x">.
                if (mode != null) {
                    sb.append(mode);
                    if (mode.equals("#FIXED")) {
                        sb.append(" \"");
                        sb.append(value);
                        sb.append("\"");
                    }
                } else {
                    sb.append("\"");
                    sb.append(value);
                    sb.append("\"");
                }
                sb.append(">");
                return sb.toString();
        }
    }

    @Override
    public final Object get() {
        // Valid only for kind 0; on a kind 1 instance the casts to Provider throw
        // ClassCastException. Each call builds a new scheduler from fresh provider results.
        return new TransportScheduler((Executor) ((Provider) this.first).get(), (TransportBackendRegistry) ((Provider) this.second).get(), (WorkScheduler) ((Provider) this.third).get(), (EventStore) ((Provider) this.fourth).get(), (SynchronizationGuard) ((Provider) this.fifth).get());
    }

    public SchedulerProvider(String elementName, String attributeName, String type, String mode, String value) {
        this.kind = 1;
        this.first = elementName;
        this.second = attributeName;
        this.third = type;
        // The mode goes to fifth and the value to fourth, the slots toString reads them from.
        this.fifth = mode;
        this.fourth = value;
    }
}
