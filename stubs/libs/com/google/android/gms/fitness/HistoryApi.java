/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public class HistoryApi {
    /** Accepts the data set and reports success at once: there is no Fit service here to keep it. */
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
