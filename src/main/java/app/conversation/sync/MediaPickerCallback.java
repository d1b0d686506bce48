/*
 * Handles results coming back to the chat room, each routed by variant to the ChatRoomViewModel
 * along with the captured Context. Variants 0 to 2 stage a Uri through runStagingLoader. Variant 3
 * starts voice recording or shows an error banner. Variant 4 sends the staged media draft with the
 * given text, and any other value launches a task for a Uri in the view model's scope. State
 * changes go through compareAndSet loops on the view model's MutableStateFlow, so an update made
 * at the same time is not lost.
 */
package app.conversation.sync;

import android.content.Context;
import android.net.Uri;
import app.audio.VoicePlayer;
import app.composer.OutboxSource;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.lorsarel.privatechat.core.model.ReplyPreviewDto;
import app.tasks.SuspendTaskCoroutine;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MediaPickerCallback implements Function1 {
    public final int variant;
    public final ChatRoomViewModel viewModel;
    public final Context context;

    public MediaPickerCallback(ChatRoomViewModel viewModel, Context context, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        ChatRoomViewModel viewModel = this.viewModel;
        Context context = this.context;
        switch (variant) {
            case 0:
                {
                    // Variants 0, 1 and 2 differ only in the last UriLoaderCoroutine argument: 1,
                    // 2 and 0 respectively.
                    Uri uri = (Uri) obj;
                    // A null Uri stages nothing.
                    if (uri != null) {
                        viewModel.runStagingLoader(new UriLoaderCoroutine(context, uri, null, 1));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Uri uri = (Uri) obj;
                    if (uri != null) {
                        viewModel.runStagingLoader(new UriLoaderCoroutine(context, uri, null, 2));
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Uri uri = (Uri) obj;
                    if (uri != null) {
                        viewModel.runStagingLoader(new UriLoaderCoroutine(context, uri, null, 0));
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // Unboxing throws if the result is null, so the caller must pass a Boolean.
                    boolean granted = (Boolean) obj;
                    if (granted) {
                        // Any voice playback is stopped first, so recording does not begin while a
                        // clip plays.
                        VoicePlayer.INSTANCE.stop();
                        viewModel.startVoiceRecording(context);
                    } else {
                        // If another update replaces the state between getValue and compareAndSet,
                        // the set fails and the banner is applied again to the newer state.
                        MutableStateFlow state = viewModel.getState();
                        Object value;
                        // Retry until the compare-and-set of the new state succeeds.
                        while (!state.compareAndSet(value = state.getValue(),
                                RoomStateCopies.withErrorBanner((ChatRoomUiState) value,
                                "Izin mikrofon diperlukan untuk merekam pesan suara."))) {}
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    String text = (String) obj;
                    MutableStateFlow state = viewModel.getState();
                    // Nothing happens when no draft is staged or when messaging is blocked; each
                    // check reads the current state value on its own.
                    OutboxSource outboxSource = ((ChatRoomUiState) state.getValue()).getStagedMediaDraft();
                    if (outboxSource != null && !((ChatRoomUiState) state.getValue()).isMessagingBlocked()) {
                        MessageDto replyTarget = ((ChatRoomUiState) state.getValue()).getReplyingToMessage();
                        // The reply target and its preview are read before the state is changed
                        // below, so the coroutine gets the values that held at this call.
                        ReplyPreviewDto replyPreview = viewModel.toReplyPreview(replyTarget);
                        Object value;
                        // The draft is removed from state before the send coroutine is launched,
                        // with the same retry loop as the banner update; the local outboxSource
                        // still holds it for sending.
                        while (!state.compareAndSet(value = state.getValue(),
                                RoomStateCopies.withoutStagedDraft((ChatRoomUiState) value))) {}
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new OutboxCoroutine(outboxSource, context, viewModel, text, replyTarget, replyPreview, null));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Uri uri = (Uri) obj;
                    // Unlike variants 0 to 2, the Uri is not checked for null here and goes to
                    // SuspendTaskCoroutine as is.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new SuspendTaskCoroutine(viewModel, context, uri, null, 10));
                    return Unit.INSTANCE;
                }
        }
    }
}
