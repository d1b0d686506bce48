package app.call.ui;

import app.call.CallManager;
import app.data.ChatApiService;

import k0.d_2;
import k0.p_2;

import l6.e_2;

import y5.w_2;

/**
 * Both variants render CallScreen with the same arguments and the fixed value 65, so variant does
 * not change the output.
 */
public final class DualSourceComposable implements e_2 {
    public final int variant;
    public final CallManager callManager;
    public final ChatApiService apiService;

    /**
     * changed is not stored; only the manager, the service and variant are kept.
     */
    public DualSourceComposable(CallManager callManager, ChatApiService apiService, int changed, int variant) {
        this.variant = variant;
        this.callManager = callManager;
        this.apiService = apiService;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).getClass();
                CallScreenKt.CallScreen(this.callManager, this.apiService, composer, d_2.U(65));
                return w_2.a;
            default:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).getClass();
                CallScreenKt.CallScreen(this.callManager, this.apiService, composer2, d_2.U(65));
                return w_2.a;
        }
    }
}
