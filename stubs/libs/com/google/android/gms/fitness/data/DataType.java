/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight");
    private final String mName;

    private DataType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
