package com.mivorio.dev649829.app747623;

public final class Singleton {

    /**
     * The private constructor leaves InstanceHolder.instance as the only instance.
     */
    private Singleton() {}

    /**
     * The instance is not created until the JVM loads the nested class InstanceHolder
     * and executes the static initializer.
     */
    static final class InstanceHolder {
        /**
         * The JVM runs this initializer once, even under concurrent first access.
         */
        public static final Singleton instance = new Singleton();
    }
}
