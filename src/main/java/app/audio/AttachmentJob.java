/*
 * Runs one of three attachment actions when invoked, chosen by the constructor that built it: the
 * first constructor sets mode 2, the second mode 0 and the third mode 1. Modes 0 and 1 set the
 * shared state to true and launch a VideoSaveJob in the given coroutine scope. They differ in
 * which strings they pass and in what order. Mode 2 looks for a file that already exists at name
 * and publishes it with its MIME type into state. Otherwise, when path is set, it raises the
 * loading flag and launches an AttachmentCopyJob that receives both states. The fields are reused
 * across modes and hold different types in each, so invoke casts them separately in each branch.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.InlineAttachmentDto;

import java.io.File;

import androidx.compose.runtime.MutableState;

public final class AttachmentJob implements Function0 {
    /**
     * Holds 2 from the first constructor, 0 from the second and 1 from the third. Any value other
     * than 0 or 1 runs the local-file branch.
     */
    public final int mode;
    public final String name;
    public final String path;
    /**
     * Holds the InlineAttachmentDto in mode 2, which may be null, but the CoroutineScope in modes
     * 0 and 1.
     */
    public final Object attachment;
    /**
     * Holds the CoroutineScope in mode 2. In modes 0 and 1 it holds the string that invoke passes
     * to VideoSaveJob as its fourth argument.
     */
    public final Object scope;
    public final Context context;
    /**
     * In mode 2 it receives the Pair of file and MIME type, or is handed to AttachmentCopyJob. In
     * modes 0 and 1 it is set to true and handed to VideoSaveJob.
     */
    public final MutableState state;
    /**
     * Holds the loading MutableState in mode 2 and a String in modes 0 and 1.
     */
    public final Object mimeType;

    public final ChatApiService repository;

    /**
     * In mode 2, name is checked first as a local file path, and path is used only when nothing
     * exists at name.
     */
    public AttachmentJob(String name, InlineAttachmentDto inlineAttachmentDto, String path, CoroutineScope dispatcher, MutableState target, MutableState loading, ChatApiService service, Context context) {
        this.mode = 2;
        this.name = name;
        this.attachment = inlineAttachmentDto;
        this.path = path;
        this.scope = dispatcher;
        this.state = target;
        this.mimeType = loading;
        this.repository = service;
        this.context = context;
    }

    public AttachmentJob(CoroutineScope scope, MutableState state, Context context, String title, String path, String mimeType, ChatApiService service, String raw) {
        this.mode = 0;
        this.attachment = scope;
        this.state = state;
        this.context = context;
        this.name = title;
        this.path = path;
        this.scope = mimeType;
        this.repository = service;
        this.mimeType = raw;
    }

    public AttachmentJob(CoroutineScope scope, MutableState visible, Context context, String source, String subtitle, String language, String mimeType, ChatApiService service) {
        this.mode = 1;
        this.attachment = scope;
        this.state = visible;
        this.context = context;
        this.name = source;
        this.path = subtitle;
        this.scope = language;
        this.mimeType = mimeType;
        this.repository = service;
    }

    @Override
    public final Object invoke() {
        Boolean visible;
        switch (this.mode) {
            case 0:
                CoroutineScope scope = (CoroutineScope)this.attachment;
                String raw = (String)this.scope;
                String path = (String)this.mimeType;
                // The flag is set before launch, so it is already true when the coroutine starts.
                // invoke itself never resets it; the state is also handed to the job.
                this.state.setValue(visible = Boolean.TRUE);
                // The returned Job is dropped, and invoke returns Unit without waiting for it. The
                // order is context, name, path, the string from the scope field, repository, the
                // string from the mimeType field, then state.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VideoSaveJob(
                        this.context,
                        this.name,
                        this.path,
                        raw,
                        this.repository,
                        path,
                        this.state,
                        null));
                break;
            case 1:
                CoroutineScope scope2 = (CoroutineScope)this.attachment;
                String raw2 = (String)this.scope;
                String path2 = (String)this.mimeType;
                this.state.setValue(visible = Boolean.TRUE);
                // Unlike mode 0, both strings come before the repository here. The String and
                // ChatApiService positions decide which VideoSaveJob constructor matches, so keep
                // each order as it stands.
                BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VideoSaveJob(
                        this.context,
                        this.name,
                        this.path,
                        raw2,
                        path2,
                        this.repository,
                        this.state,
                        null));
                break;
            default:
                // Uses the local file when it exists, otherwise fetches the attachment
                Object mimeType;
                InlineAttachmentDto attachment = (InlineAttachmentDto)this.attachment;
                CoroutineScope dispatcher = (CoroutineScope)this.scope;
                MutableState state = (MutableState)this.mimeType;
                String raw3 = this.name;
                // file stays null when name is null or nothing exists at that path, which sends
                // control to the copy branch.
                File file = null;
                if (raw3 != null) {
                    File f = new File(raw3);
                    if (f.exists()) {
                        file = f;
                    }
                }
                MutableState wrapper = this.state;
                if (file != null) {
                    // raw3 is reused here to hold the attachment's MIME type. For example, an
                    // existing file with MIME video/webm yields Pair(file, video/webm). A null
                    // attachment or a null MIME falls back to video/mp4.
                    if (attachment != null && (raw3 = attachment.getMimeType()) != null) {
                        mimeType = raw3;
                    } else {
                        mimeType = "video/mp4";
                    }
                    // A file that is found is published at once; the loading state is left alone
                    // and no job runs.
                    wrapper.setValue(new Pair(file, (String)mimeType));
                } else {
                    raw3 = this.path;
                    // With no local file and a null path, invoke does nothing and neither state
                    // changes.
                    if (raw3 != null) {
                        // Loading is raised before launch. AttachmentCopyJob gets the repository,
                        // context, path, the possibly null attachment, the loading state and the
                        // target state.
                        state.setValue(visible = Boolean.TRUE);
                        BuildersKt.launch(dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AttachmentCopyJob(
                                this.repository,
                                this.context,
                                raw3,
                                attachment,
                                state,
                                wrapper,
                                null));
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
