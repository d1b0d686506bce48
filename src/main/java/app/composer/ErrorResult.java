/*
 * The failing StageResult variant, carrying the user-facing message that explains why staging an
 * attachment stopped; two instances are equal exactly when their messages are equal.
 */
package app.composer;

public final class ErrorResult implements StageResult {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorResult)) {
            return false;
        }
        ErrorResult errorResult = (ErrorResult) other;
        if (!this.message.equals(errorResult.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb3 = new StringBuilder();
        sb3.append("Error(");
        sb3.append("message=");
        sb3.append(this.message);
        sb3.append(')');
        return sb3.toString();
    }

    /**
     * Set once in the constructor; StageAttachmentCoroutine fills it with a text saying the 100 MB
     * limit was exceeded or the source could not be read.
     */
    public final String message;

    public ErrorResult(String message) {
        super();
        this.message = message;
    }
}
