package com.xiaojinzi.component.support;

/**
 * Stand-in for the Component framework's lazy singleton (the framework is not served): the first
 * get() creates the instance with getRaw(), later calls return the same one.
 */
public abstract class SingletonCallable<T> {

    private T instance;

    protected abstract T getRaw();

    public synchronized T get() {
        if (instance == null) {
            instance = getRaw();
        }
        return instance;
    }
}
