/*
 * Stand-in for Rong IM's bundled io.rong.eventbus.EventBus, written from this app's calls only
 * (getDefault, register, registerSticky, unregister, isRegistered, post, postSticky). Every call is
 * handed on to greenrobot's de.greenrobot.event.EventBus default bus, which dispatches to the
 * subscribers' public onEvent* methods (onEventMainThread, onEventBackgroundThread, ...).
 */
package io.rong.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void registerSticky(Object subscriber) {
        bus.registerSticky(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }
}
