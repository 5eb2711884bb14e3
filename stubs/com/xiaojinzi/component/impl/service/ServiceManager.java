package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.support.SingletonCallable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Component framework's service registry (the framework is not served). Each
 * interface holds one entry per name (an unnamed registration takes the default name); get()
 * returns the entry's lazily made instance, or null when nothing is registered.
 */
public final class ServiceManager {

    private static final String DEFAULT_NAME = "";

    private static final Map<String, SingletonCallable<?>> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    private static String key(Class<?> tClass, String name) {
        return tClass.getName() + "#" + name;
    }

    public static <T> void register(Class<T> tClass, SingletonCallable<? extends T> callable) {
        register(tClass, DEFAULT_NAME, callable);
    }

    public static <T> void register(Class<T> tClass, String name, SingletonCallable<? extends T> callable) {
        SERVICES.put(key(tClass, name), callable);
    }

    public static void unregister(Class<?> tClass) {
        unregister(tClass, DEFAULT_NAME);
    }

    public static void unregister(Class<?> tClass, String name) {
        SERVICES.remove(key(tClass, name));
    }

    public static <T> T get(Class<T> tClass) {
        return get(tClass, DEFAULT_NAME);
    }

    public static <T> T get(Class<T> tClass, String name) {
        SingletonCallable<?> callable = SERVICES.get(key(tClass, name));
        return callable == null ? null : tClass.cast(callable.get());
    }
}
