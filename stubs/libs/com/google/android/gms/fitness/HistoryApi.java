/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public class HistoryApi {
    /** The data sets accepted, in order: what the Fit history would now hold (the app never reads it back; the host may). */
    public final List<DataSet> inserted = new ArrayList<>();

    /** Accepts the data set and reports success at once. */
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        inserted.add(dataSet);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
