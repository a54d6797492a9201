/*
 * Remote call that sends one stored telemetry record through the connected service client and then
 * completes the task with a null result.
 */
package app.telemetry;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.BaseServiceClient;
import common.TelemetryRecord;

final class TelemetryCall implements RemoteCall {
    private final TelemetryRecord request;

    TelemetryCall(TelemetryRecord record) {
        this.request = record;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // obj2 must be the completion source and obj the connected client, as cast here; any other
        // type throws ClassCastException.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        BaseServiceClient client = (TelemetryServiceClient) obj;
        int i = TelemetryClient.CLIENT_VERSION;
        ((TelemetryService) client.getService()).logTelemetry(this.request);
        // Reached only after logTelemetry returns; if it throws, the task is left uncompleted
        // here.
        taskCompletionSource.setResult(null);
    }
}
