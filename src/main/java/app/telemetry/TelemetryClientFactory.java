/*
 * Factory that the telemetry ServiceApi uses to create its connected client: it casts the generic
 * options object to TelemetryOptions and passes it, with the looper, configuration and callbacks,
 * to TelemetryServiceClient.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import api.ServiceApi;
import common.ClientConfig;
import common.TelemetryOptions;

final class TelemetryClientFactory extends ServiceApi.ClientBuilder {
    TelemetryClientFactory() {
    }

    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The options must be TelemetryOptions; any other type throws ClassCastException here.
        TelemetryOptions options = (TelemetryOptions) obj;
        return new TelemetryServiceClient(context, looper, clientConfig, options, connectionCallbacks, connectionFailedListener);
    }
}
