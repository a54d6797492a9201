/*
 * Public entry point for logging telemetry records. Static fields build one shared ServiceApi from
 * a client key and TelemetryClientFactory, and each TelemetryClient binds to it with default
 * settings. log wraps a record in a TelemetryCall and runs it as a task.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

import api.ApiClient;
import api.ServiceApi;
import common.TelemetryLogger;
import common.TelemetryOptions;
import common.TelemetryRecord;
import feature.FeatureSets;

public final class TelemetryClient extends ApiClient implements TelemetryLogger {
    public static final int CLIENT_VERSION = 0;
    private static final ServiceApi.ClientKey clientKey = new ServiceApi.ClientKey();
    private static final ServiceApi.ClientBuilder clientBuilder = new TelemetryClientFactory();
    /**
     * Static fields initialise in order, so clientKey and clientBuilder, declared above, are
     * non-null when this API object is built.
     */
    private static final ServiceApi TELEMETRY_API = new ServiceApi("ClientTelemetry.API", clientBuilder, clientKey);

    public TelemetryClient(Context context, TelemetryOptions options) {
        super(context, TELEMETRY_API, options, ApiClient.Settings.DEFAULT);
    }

    @Override
    public final Task log(TelemetryRecord record) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(FeatureSets.TELEMETRY);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCall(record));
        // The returned Task completes when TelemetryCall sets its result after the service call.
        return execute(builder.build());
    }
}
