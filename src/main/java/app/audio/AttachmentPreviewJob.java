package app.audio;

import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.InlineAttachmentDto;

/**
 * Mode 0 shows AudioAttachment and mode 1 shows VideoAttachmentBubble; the constructors differ
 * only in argument order.
 */
public final class AttachmentPreviewJob implements l6.e_2 {
    public final int mode;
    public final String name;
    public final String path;
    public final long size;
    public final int width;
    public final int height;

    public final Integer duration;
    public final ChatApiService repository;
    public final InlineAttachmentDto attachment;

    /**
     * Mode 1: size comes before duration.
     */
    public AttachmentPreviewJob(
            final String title,
            final InlineAttachmentDto inlineAttachmentDto,
            final String path,
            final long n,
            final Integer duration,
            final ChatApiService service,
            final int width,
            final int height) {
        this.mode = 1;
        this.name = title;
        this.attachment = inlineAttachmentDto;
        this.path = path;
        this.size = n;
        this.duration = duration;
        this.repository = service;
        this.width = width;
        this.height = height;
    }

    /**
     * Mode 0: duration comes before size; swapping the long and the Integer selects the other
     * constructor and mode.
     */
    public AttachmentPreviewJob(
            final String title,
            final InlineAttachmentDto inlineAttachmentDto,
            final String path,
            final Integer duration,
            final long n,
            final ChatApiService service,
            final int width,
            final int height) {
        this.mode = 0;
        this.name = title;
        this.attachment = inlineAttachmentDto;
        this.path = path;
        this.duration = duration;
        this.size = n;
        this.repository = service;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object e(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                k0.p_2 composer = (k0.p_2)p1;
                ((Number) p2).intValue();
                // Both branches pass the same arguments; only the composable differs. Bit 0 of
                // width is set, so 10 becomes 11.
                ChatComposables.AudioAttachment(k0.d_2.U(this.width | 0x1), this.height, this.size, this.repository, this.attachment, this.duration, this.name, this.path, composer);
                return y5.w_2.a;
            default:
                k0.p_2 composer2 = (k0.p_2)p1;
                ((Number) p2).intValue();
                ChatComposables.VideoAttachmentBubble(k0.d_2.U(this.width | 0x1), this.height, this.size, this.repository, this.attachment, this.duration, this.name, this.path, composer2);
                return y5.w_2.a;
        }
    }
}
