/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.LinkedHashMap;
import java.util.Map;

/** The data types an app asks to use, each with its access. */
public final class FitnessOptions {
    public static final int ACCESS_WRITE = 1;
    private final Map<DataType, Integer> mAccess;

    private FitnessOptions(Map<DataType, Integer> access) {
        mAccess = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<DataType, Integer> mAccess = new LinkedHashMap<>();

        public Builder addDataType(DataType dataType, int access) {
            mAccess.put(dataType, access);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashMap<>(mAccess));
        }
    }
}
