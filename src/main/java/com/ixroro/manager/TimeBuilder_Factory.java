/*
 * Supplies TimeBuilder objects for injection: create() returns the single factory in
 * InstanceHolder, which is initialised on first use, and get() constructs a new TimeBuilder on
 * each call.
 */
package com.ixroro.manager;

import dagger.internal.Factory;

public final class TimeBuilder_Factory implements Factory<TimeBuilder> {
    @Override
    public TimeBuilder get() {
        return newInstance();
    }

    public static TimeBuilder_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TimeBuilder newInstance() {
        return new TimeBuilder();
    }

    private static final class InstanceHolder {
        private static final TimeBuilder_Factory INSTANCE = new TimeBuilder_Factory();
    }
}
