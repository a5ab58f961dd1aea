/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

/** The data points of one data source. */
public final class DataSet {
    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /** A new, empty point of this set's source; add() puts it in the set. */
    public DataPoint createDataPoint() {
        return new DataPoint(mDataSource);
    }

    public void add(DataPoint dataPoint) {
        mDataPoints.add(dataPoint);
    }
}
