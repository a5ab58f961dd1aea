/* Stand-in for Google Fit (com.google.android.gms.fitness; play-services-fitness is not served): a plain stand-in for a Google service that is not here, only the members the app calls. */
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * The Fit APIs for GoogleApiClient.Builder.addApi. Their client needs no Google Play services:
 * it connects at once and talks to no service.
 */
public final class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = newApi("Fitness.HISTORY_API");
    public static final Api<Api.ApiOptions.NoOptions> SESSIONS_API = newApi("Fitness.SESSIONS_API");
    /**
     * Unlike the Fit library, where these calls reach Google Fit, this HistoryApi only keeps the
     * data sets insertData is given and reports success.
     */
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }

    private static Api<Api.ApiOptions.NoOptions> newApi(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
            @Override
            public LocalClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                           GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                return new LocalClient(looper, callbacks);
            }
        }, new Api.ClientKey<>());
    }

    /** Binds at once and, asked for its service, reports itself connected; all on the GoogleApiClient's thread. */
    private static final class LocalClient implements Api.Client {
        private final Handler mHandler;
        private final GoogleApiClient.ConnectionCallbacks mCallbacks;
        private boolean mConnected;

        LocalClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            mHandler = new Handler(looper);
            mCallbacks = callbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // Reports a successful binding without binding to any service, whereas the real client
            // binds to Google Play services. The report is posted, so it arrives only after
            // connect returns.
            mHandler.post(() -> callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }

        @Override
        public void disconnect() {
            mConnected = false;
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            mHandler.post(() -> {
                mConnected = true;
                mCallbacks.onConnected(null);
            });
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            // The real Fit client needs Google Play services; this one does not.
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }
    }
}
