package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.SignalListener;

/**
 * Passes the generated query info, or the reason it could not be generated, on to the listener.
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {

    private String requestId = "";
    private SignalListener callback;

    /**
     * The id is passed back with every successful query so the listener can match it to its
     * request; a failure passes only the error text.
     */
    public QueryInfoCallback(String id, SignalListener cb) {
        requestId = id;
        callback = cb;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onSignalCollected(requestId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
