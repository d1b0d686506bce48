/*
 * A Compose callback with four modes chosen by variant: 0 calls IncomingCallContent, 1 calls
 * MemberItem, 2 calls LocalFilePreview, and any other value calls SplashContent.render. The Object
 * fields carry different types per mode, and invoke casts them. The first constructor, which takes
 * a ChatApiService and a Function0 extra, fits modes 0 and 1. The second constructor, with a
 * String extra, fits mode 2 and the default. Each mode passes its own fixed change flags.
 */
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

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class MediaSourceComposable implements Function2 {
    // Selects which composable this callback invokes.
    public final int variant;
    public final Object subject;
    public final Object source;
    public final Function0 action;
    public final Object extra;

    /**
     * Fits variants 0 and 1, whose branches cast source to ChatApiService and extra to Function0.
     */
    public MediaSourceComposable(Object subject, ChatApiService source, Function0 action, Function0 extra, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.source = source;
        this.action = action;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // subject must be a CallUiState; the flags are the fixed updateChangedFlags(65).
                CallScreenKt.IncomingCallContent((CallUiState) this.subject, (ChatApiService) this.source, this.action, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(65));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // subject must be a DirectoryMemberDto; the flags are updateChangedFlags(1).
                DirectoryScreensKt.MemberItem((DirectoryMemberDto) this.subject, (ChatApiService) this.source, this.action, (Function0) this.extra, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // source and extra are cast to String, so this instance must come from the second
                // constructor. For example, variant 2 built with a ChatApiService source would
                // throw ClassCastException here.
                ChatComposables.LocalFilePreview((File) this.subject, (String) this.source, (String) this.extra, this.action, composer3, RecomposeScopeImplKt.updateChangedFlags(3073));
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Reached for any variant other than 0, 1 and 2, for example 3. subject must be a
                // LorsarelApplication and source a SplashViewModel.
                SplashContent.render((LorsarelApplication) this.subject, (SplashViewModel) this.source, (String) this.extra, this.action, composer4, RecomposeScopeImplKt.updateChangedFlags(73));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fits variant 2 (File subject, String source) and the default branch (LorsarelApplication
     * subject, SplashViewModel source).
     */
    public MediaSourceComposable(Object subject, Object source, String extra, Function0 action, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.source = source;
        this.extra = extra;
        this.action = action;
    }
}
