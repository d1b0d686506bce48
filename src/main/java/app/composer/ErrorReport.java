/*
 * Immutable error value holding one message string. Equality, hashing and the printed form
 * "Error(message=...)" all depend on that message alone.
 */
package app.composer;

public final class ErrorReport extends RecordResult {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorReport)) {
            return false;
        }
        ErrorReport errorReport = (ErrorReport) other;
        // Two reports are equal exactly when their messages are equal by String.equals, matching
        // the hash below.
        if (!this.message.equals(errorReport.message)) {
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

    public final String message;

    public ErrorReport(String message) {
        this.message = message;
    }
}
