/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    private final String mName;

    private Field(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
