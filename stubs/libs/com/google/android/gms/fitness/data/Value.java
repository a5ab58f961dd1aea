/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness.data;

/** The value of one field of a data point. */
public final class Value {
    private float mFloat;

    public void setFloat(float value) {
        mFloat = value;
    }
}
