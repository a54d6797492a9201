/*
 * Produces an ad query signal for one ad type. collectSignal derives a request id and hands off to
 * collectSignalForId. That method builds a fresh AdRequest from the factory, wraps the wrapper
 * object and mediator in a SignalCollectionListener, and starts asynchronous generation with
 * QueryInfo.generate. The outcome arrives later through a QueryInfoCallback that carries the id,
 * so callers learn the result only through that listener and never from a return value.
 */
package ads.query;

import adformats.AdType;

import signals.SignalCollectionListener;
import signals.SignalListener;
import signals.SignalsCollector;
import signals.SignalsCollectorBase;
import signals.SignalsMediator;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import requests.AdRequestFactory;

/**
 * Generates a query string for the given ad type and the constructed AdRequest.
 */
public class AdQueryGenerator extends SignalsCollectorBase implements SignalsCollector {
    private AdRequestFactory requestFactory;

    public AdQueryGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void collectSignal(Context context, AdType adFormat, com.unity3d.scar.adapter.common.a_2 gmaSignalCollectionWrapper, SignalsMediator mediator) {
        String id = getRequestId(adFormat);
        collectSignalForId(context, id, adFormat, gmaSignalCollectionWrapper, mediator);
    }

    @Override
    public void collectSignalForId(Context context, String id, AdType adFormat, com.unity3d.scar.adapter.common.a_2 gmaSignalCollectionWrapper, SignalsMediator mediator) {
        // A new request is built on every call rather than reused across calls.
        AdRequest adRequest = requestFactory.buildAdRequest();
        SignalListener callback = new SignalCollectionListener(gmaSignalCollectionWrapper, mediator);
        QueryInfoCallback cb = new QueryInfoCallback(id, callback);

        QueryInfo.generate(context, toAdFormat(adFormat), adRequest, cb);
    }

    /**
     * BANNER and REWARDED map to their Google Mobile Ads namesakes, and every other value falls
     * back to INTERSTITIAL; a null argument throws NullPointerException at the switch.
     */
    public AdFormat toAdFormat(AdType adFormat) {
        AdFormat retVal;

        switch (adFormat) {
            case BANNER:
                retVal = AdFormat.BANNER;
                break;
            case REWARDED:
                retVal = AdFormat.REWARDED;
                break;
            default:
                retVal = AdFormat.INTERSTITIAL;
                break;
        }
        return retVal;
    }
}
