/*
 * The successful StageResult variant, wrapping the OutboxSource built by staging; equality,
 * hashing and the "Ready(draft=...)" text all follow the draft.
 */
package app.composer;

public final class ReadyResult implements StageResult {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadyResult)) {
            return false;
        }
        ReadyResult readyResult = (ReadyResult) other;
        if (!this.draft.equals(readyResult.draft)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.draft.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Ready(");
        sb2.append("draft=");
        sb2.append(this.draft);
        sb2.append(')');
        return sb2.toString();
    }

    /**
     * Built by StageAttachmentCoroutine with the staged file, its MIME type, display name and byte
     * size, plus video metadata when read.
     */
    public final OutboxSource draft;

    public ReadyResult(OutboxSource draft) {
        super();
        this.draft = draft;
    }
}
