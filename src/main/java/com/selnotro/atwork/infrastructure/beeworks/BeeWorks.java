/*
 * Holds one process-wide BeeWorks configuration, reached through getInstance. Its Config starts
 * with no Cordova settings until code sets them.
 */
package com.selnotro.atwork.infrastructure.beeworks;

/**
 * The BeeWorks configuration of this build, as far as the app reads it.
 */
public class BeeWorks {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final BeeWorks sInstance = new BeeWorks();

    public Config config = new Config();

    public static BeeWorks getInstance() {
        return sInstance;
    }

    public static class Config {

        /** The JS-bridge (Cordova) settings; none means the default, non-strict mode. */
        public Cordova beeworksCordova;
    }

    public static class Cordova {

        /** "strict" lets web pages call only the white-listed plugins. */
        public String mode;
    }
}
