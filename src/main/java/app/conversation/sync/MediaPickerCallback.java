package app.conversation.sync;

import android.content.Context;
import android.net.Uri;
import app.audio.VoicePlayer;
import app.composer.OutboxSource;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.lorsarel.privatechat.core.model.ReplyPreviewDto;
import app.tasks.SuspendTaskCoroutine;

/**
 * One callback type serves the media pickers, the microphone permission result, the staged-draft
 * send and a Uri task. The variant decides how the argument is cast.
 */
public final class MediaPickerCallback implements l6.c_2 {
    public final int variant;
    public final ConversationViewModel viewModel;
    public final Context context;

    public MediaPickerCallback(ConversationViewModel viewModel, Context context, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        ConversationViewModel viewModel = this.viewModel;
        Context context = this.context;
        switch (variant) {
            // Variants 0, 1 and 2 differ only in the last UriLoaderCoroutine argument: 1, 2 and 0
            // respectively.
            case 0:
                {
                    Uri uri = (Uri) obj;
                    // A null Uri sends nothing.
                    if (uri != null) {
                        viewModel.sendAttachment(new UriLoaderCoroutine(context, uri, null, 1));
                    }
                    return y5.w_2.a;
                }
            case 1:
                {
                    Uri uri = (Uri) obj;
                    if (uri != null) {
                        viewModel.sendAttachment(new UriLoaderCoroutine(context, uri, null, 2));
                    }
                    return y5.w_2.a;
                }
            case 2:
                {
                    Uri uri = (Uri) obj;
                    if (uri != null) {
                        viewModel.sendAttachment(new UriLoaderCoroutine(context, uri, null, 0));
                    }
                    return y5.w_2.a;
                }
            case 3:
                {
                    boolean granted = (Boolean) obj;
                    if (granted) {
                        // The voice-player lock is released before recording starts.
                        VoicePlayer.INSTANCE.stop();
                        viewModel.startVoiceRecording(context);
                    } else {
                        // On denial, no recording starts and a user-facing message is written into
                        // state instead.
                        z6.b0_2 state = viewModel.state;
                        Object value;
                        // Retry until the compare-and-set of the new state succeeds.
                        while (!state.f(value = state.getValue(),
                                ChatRoomUiState.copy((ChatRoomUiState) value, null, null, null, false, false, 0L, 0L, null, null,
                                null, null, null, false, false, 0L, null, false, null, false, false, false, false, false,
                                "Izin mikrofon diperlukan untuk merekam pesan suara.", 67108863))) {}
                    }
                    return y5.w_2.a;
                }
            case 4:
                {
                    String text = (String) obj;
                    z6.b0_2 state = viewModel.state;
                    OutboxSource outboxSource = ((ChatRoomUiState) state.getValue()).stagedMediaDraft;
                    // Nothing is sent when no draft is staged or messaging is blocked. The state
                    // is then left untouched.
                    if (outboxSource != null && !((ChatRoomUiState) state.getValue()).isMessagingBlocked) {
                        // The reply target and its preview are read before the state update below.
                        // The coroutine therefore receives the values as they stood at send time.
                        MessageDto replyTarget = ((ChatRoomUiState) state.getValue()).replyingToMessage;
                        ReplyPreviewDto replyPreview = viewModel.toReplyPreview(replyTarget);
                        Object value;
                        // This uses the same compare-and-set retry loop as the denial branch.
                        while (!state.f(value = state.getValue(),
                                ChatRoomUiState.copy((ChatRoomUiState) value, null, null, null, false, false, 0L, 0L, null, null,
                                null, null, null, false, false, 0L, null, false, null, false, false, false, false, false, null,
                                67096575))) {}
                        // The staged draft, text and reply data are handed to OutboxCoroutine,
                        // which is started with the view model.
                        w6.z_2.p(androidx.lifecycle.g0_2.h(viewModel), null,
                                new OutboxCoroutine(outboxSource, context, viewModel, text, replyTarget, replyPreview, null), 3);
                    }
                    return y5.w_2.a;
                }
            default:
                {
                    // Here the uri is passed to SuspendTaskCoroutine exactly as received.
                    Uri uri = (Uri) obj;
                    w6.z_2.p(androidx.lifecycle.g0_2.h(viewModel), null,
                            new SuspendTaskCoroutine(viewModel, context, uri, null, 10), 3);
                    return y5.w_2.a;
                }
        }
    }
}
