/*
 * Stand-in for FastBle's BleException (com.clj.fastble), written for this project from the app's
 * calls, not from the library's source: the reason handed to a failure callback.
 */
package com.clj.fastble.exception;

public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException: " + description;
    }
}
