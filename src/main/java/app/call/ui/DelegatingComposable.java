package app.call.ui;

import app.auth.SplashStatus;
import app.call.CallUiState;
import app.data.ChatApiService;
import app.ui.connection.ConnectionStatusScreen;

import k0.d_2;
import k0.p_2;

import l6.a_2;
import l6.e_2;

import y5.w_2;

/**
 * Holds the arguments for one of two screens. The constructor chosen sets variant, and with it the
 * runtime types of subject and extra.
 */
public final class DelegatingComposable implements e_2 {
    public final int variant;
    public final Object subject;
    public final a_2 firstAction;
    public final a_2 secondAction;
    public final a_2 thirdAction;
    public final Object extra;

    /**
     * Variant 1 renders the connection status screen, and here extra is an action. changed is not
     * stored.
     */
    public DelegatingComposable(SplashStatus subject, a_2 firstAction, a_2 secondAction, a_2 thirdAction, a_2 extra, int changed) {
        this.variant = 1;
        this.subject = subject;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.extra = extra;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Casting the second argument throws unless it is an Integer. Variant 0 passes the
                // fixed value 65.
                p_2 composer = (p_2) obj;
                ((Integer) obj2).getClass();
                CallScreenKt.VoiceCallContent((CallUiState) this.subject, (ChatApiService) this.extra, this.firstAction, this.secondAction, this.thirdAction, composer, d_2.U(65));
                return w_2.a;
            // Any variant other than 0 renders the connection status screen with the fixed value
            // 1.
            default:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).getClass();
                ConnectionStatusScreen.ConnectionStatus((SplashStatus) this.subject, this.firstAction, this.secondAction, this.thirdAction, (a_2) this.extra, composer2, d_2.U(1));
                return w_2.a;
        }
    }

    /**
     * Variant 0 renders voice call content, and here extra holds the API service.
     */
    public DelegatingComposable(CallUiState subject, ChatApiService extra, a_2 firstAction, a_2 secondAction, a_2 thirdAction, int changed) {
        this.variant = 0;
        this.subject = subject;
        this.extra = extra;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }
}
