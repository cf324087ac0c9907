package com.mirerio.MobileParaGuide;

import java.util.List;

/**
 * Routes a billing result to the matching BillingSetupListener dispatch method based on kind.
 */
public final class ListenerForwarder implements s2.p_2 {

    public final int kind;
    public final BillingSetupListener owner;

    public ListenerForwarder(BillingSetupListener billingSetupListener, int i) {
        this.kind = i;
        this.owner = billingSetupListener;
    }

    @Override
    public final void a(s2.i_2 result, List list) {
        // Kind 0 means products here, the reverse of BillingCallbacks.a, where 0 means
        // subscriptions.
        switch (this.kind) {
            case 0:
                BillingSetupListener.dispatchInitProducts(this.owner, result, list);
                return;
            default:
                BillingSetupListener.dispatchInitSubscriptions(this.owner, result, list);
                return;
        }
    }
}
