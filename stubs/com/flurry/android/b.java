/*
 * Stand-in for the Flurry analytics agent's launch listener (see a.java): called once the agent
 * has started.
 */
package com.flurry.android;

public interface b {
    void a();
}
