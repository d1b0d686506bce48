package app.call.ui;

import app.auth.SplashViewModel;
import app.audio.ChatComposables;
import app.call.CallUiState;
import app.data.ChatApiService;
import app.lorsarel.privatechat.LorsarelApplication;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.splash.SplashContent;

import home.DirectoryScreensKt;

import java.io.File;

import k0.d_2;
import k0.p_2;

import l6.a_2;
import l6.e_2;

import y5.w_2;

/**
 * One callback class serves four composables. Each variant needs different runtime types in
 * subject, source and extra.
 */
public final class MediaSourceComposable implements e_2 {
    // Selects which composable this callback invokes.
    public final int variant;
    public final Object subject;
    public final Object source;
    public final a_2 action;
    public final Object extra;

    /**
     * Suits variants 0 and 1, where source is the API service and extra an action. changed is not
     * stored.
     */
    public MediaSourceComposable(Object subject, ChatApiService source, a_2 action, a_2 extra, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.source = source;
        this.action = action;
        this.extra = extra;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        switch (this.variant) {
            // Variant 0 needs a CallUiState subject. A mismatched type throws ClassCastException
            // here, not at construction.
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).getClass();
                CallScreenKt.IncomingCallContent((CallUiState) this.subject, (ChatApiService) this.source, this.action, (a_2) this.extra, composer, d_2.U(65));
                return w_2.a;
            case 1:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).getClass();
                DirectoryScreensKt.MemberItem((DirectoryMemberDto) this.subject, (ChatApiService) this.source, this.action, (a_2) this.extra, composer2, d_2.U(1));
                return w_2.a;
            // Variant 2 needs a File subject and a String source and extra, so it must come from
            // the second constructor.
            case 2:
                p_2 composer3 = (p_2) obj;
                ((Integer) obj2).getClass();
                ChatComposables.LocalFilePreview((File) this.subject, (String) this.source, (String) this.extra, this.action, composer3, d_2.U(3073));
                return w_2.a;
            // Any variant above 2 renders the splash content.
            default:
                p_2 composer4 = (p_2) obj;
                ((Integer) obj2).getClass();
                SplashContent.render((LorsarelApplication) this.subject, (SplashViewModel) this.source, (String) this.extra, this.action, composer4, d_2.U(73));
                return w_2.a;
        }
    }

    /**
     * Suits variant 2 and the splash variant, both of which take a String extra.
     */
    public MediaSourceComposable(Object subject, Object source, String extra, a_2 action, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.source = source;
        this.extra = extra;
        this.action = action;
    }
}
