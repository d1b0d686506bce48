package app.audio;

import android.content.Context;

import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.InlineAttachmentDto;

import java.io.File;

import k0.y0_2;

/**
 * Three actions share one class; mode picks which runs, and what each field holds depends on mode.
 */
public final class AttachmentJob implements l6.a_2 {
    public final int mode;
    public final String name;
    public final String path;
    public final Object attachment;
    public final Object scope;
    public final Context context;
    public final y0_2 state;
    public final Object mimeType;

    public final ChatApiService repository;

    /**
     * Mode 2: attachment holds the DTO, scope holds the dispatcher, state is the result target and
     * mimeType is the loading flag.
     */
    public AttachmentJob(String name, InlineAttachmentDto inlineAttachmentDto, String path, b7.e_2 dispatcher, y0_2 target, y0_2 loading, ChatApiService service, Context context) {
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

    /**
     * Mode 0: attachment holds the coroutine scope, scope holds the mimeType string and mimeType
     * holds the raw string.
     */
    public AttachmentJob(w6.x_2 scope, y0_2 state, Context context, String title, String path, String mimeType, ChatApiService service, String raw) {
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

    /**
     * Mode 1: attachment holds the scope, path holds the subtitle, scope holds the language and
     * mimeType holds the mime type.
     */
    public AttachmentJob(w6.x_2 scope, y0_2 visible, Context context, String source, String subtitle, String language, String mimeType, ChatApiService service) {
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
    public final Object a() {
        Boolean visible;
        switch (this.mode) {
            case 0:
                w6.x_2 scope = (w6.x_2)this.attachment;
                String raw = (String)this.scope;
                String path = (String)this.mimeType;
                // The flag is set before launch, so it is already true when the save job starts.
                this.state.setValue(visible = Boolean.TRUE);
                w6.z_2.p(scope, null, new VideoSaveJob(
                        this.context,
                        this.name,
                        this.path,
                        raw,
                        this.repository,
                        path,
                        this.state,
                        null), 3);
                break;
            case 1:
                w6.x_2 scope2 = (w6.x_2)this.attachment;
                String raw2 = (String)this.scope;
                String path2 = (String)this.mimeType;
                this.state.setValue(visible = Boolean.TRUE);
                // Here path2 comes before repository, which selects a different VideoSaveJob
                // constructor than mode 0.
                w6.z_2.p(scope2, null, new VideoSaveJob(
                        this.context,
                        this.name,
                        this.path,
                        raw2,
                        path2,
                        this.repository,
                        this.state,
                        null), 3);
                break;
            default:
                // Uses the local file when it exists, otherwise fetches the attachment
                Object mimeType;
                InlineAttachmentDto attachment = (InlineAttachmentDto)this.attachment;
                b7.e_2 dispatcher = (b7.e_2)this.scope;
                y0_2 state = (y0_2)this.mimeType;
                String raw3 = this.name;
                File file = null;
                // A null name or a file that does not exist falls through to fetching.
                if (raw3 != null) {
                    File f = new File(raw3);
                    if (f.exists()) {
                        file = f;
                    }
                }
                y0_2 wrapper = this.state;
                if (file != null) {
                    // raw3 is reused for the DTO's mime type; video/mp4 is used when the DTO or
                    // its type is null.
                    if (attachment != null && (raw3 = attachment.mimeType) != null) {
                        mimeType = raw3;
                    } else {
                        mimeType = "video/mp4";
                    }
                    wrapper.setValue(new y5.i_2(file, (String)mimeType));
                } else {
                    // Without a local file or a path nothing happens, and the loading flag is left
                    // as it was.
                    raw3 = this.path;
                    if (raw3 != null) {
                        // The loading flag is set before the copy job launches, and the job gets
                        // both the flag and the result target.
                        state.setValue(visible = Boolean.TRUE);
                        w6.z_2.p(dispatcher, null, new AttachmentCopyJob(
                                this.repository,
                                this.context,
                                raw3,
                                attachment,
                                state,
                                wrapper,
                                null), 3);
                    }
                }
                break;
        }
        return y5.w_2.a;
    }
}
