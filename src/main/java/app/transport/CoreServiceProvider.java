/*
 * Factory that builds a new SchedulingModule on every get call from a context, an event store and
 * a clock, each drawn fresh from its provider.
 */
package app.transport;

import android.content.Context;

import encoders.Encoder;
import encoders.EncoderFactory;

import factory.Factory;

import inject.Provider;

import modules.ServiceModule;

import persistence.EventStore;

import scheduling.Clock;
import scheduling.SchedulingModule;

public final class CoreServiceProvider implements Factory {
    public final Provider<Encoder> encoderProvider;
    public final Provider<Context> contextProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<Clock> clockProvider;

    public CoreServiceProvider(Provider contextProvider, Provider eventStoreProvider, ServiceModule serviceModule) {
        EncoderFactory encoderFactory = EncoderFactory.Holder.INSTANCE;
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        // The ServiceModule is stored as the clock provider, so it must be a Provider<Clock> for
        // this assignment to compile.
        this.clockProvider = serviceModule;
        this.encoderProvider = encoderFactory;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        EventStore eventStore = this.eventStoreProvider.get();
        Clock clock = this.clockProvider.get();
        // The encoder is fetched and discarded; the module is built without it.
        this.encoderProvider.get();
        return new SchedulingModule(context, eventStore, clock);
    }
}
