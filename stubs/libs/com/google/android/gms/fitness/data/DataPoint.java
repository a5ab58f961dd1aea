/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading over a time interval, with a value per field. */
public final class DataPoint {
    private final DataSource mDataSource;
    private final Map<Field, Value> mValues = new HashMap<>();
    private long mStartNanos;
    private long mEndNanos;

    DataPoint(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        mStartNanos = timeUnit.toNanos(startTime);
        mEndNanos = timeUnit.toNanos(endTime);
        return this;
    }

    /** The value of the field, created empty on first use. */
    public Value getValue(Field field) {
        Value value = mValues.get(field);
        if (value == null) {
            value = new Value();
            mValues.put(field, value);
        }
        return value;
    }
}
