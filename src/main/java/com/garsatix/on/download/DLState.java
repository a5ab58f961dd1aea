package com.garsatix.on.download;

/**
 * State of a download as DLManager stores it in its DLInfo row (see DLStateConverter).
 */
public enum DLState {
    NONE(0),
    WAITING(1),
    STARTED(2),
    LOADING(3),
    SUCCESS(4),
    ERROR(5),
    CANCELED(6);

    private final int value;

    DLState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    // An unknown value reads as NONE
    public static DLState valueOf(int value) {
        for (DLState state : values()) {
            if (state.value == value) return state;
        }
        return NONE;
    }
}
