/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness.data;

import android.content.Context;

/** Where data comes from: an app's stream of one data type. */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    private final String mAppPackageName;
    private final DataType mDataType;
    private final String mStreamName;
    private final int mType;

    private DataSource(Builder builder) {
        mAppPackageName = builder.mAppPackageName;
        mDataType = builder.mDataType;
        mStreamName = builder.mStreamName;
        mType = builder.mType;
    }

    public static final class Builder {
        private String mAppPackageName;
        private DataType mDataType;
        private String mStreamName;
        private int mType;

        public Builder setAppPackageName(Context context) {
            mAppPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            mStreamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public DataSource build() {
            return new DataSource(this);
        }
    }
}
