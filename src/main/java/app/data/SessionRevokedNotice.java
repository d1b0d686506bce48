/*
 * Immutable value pairing a code and a message, with equals, hashCode and toString based on both
 * fields.
 */
package app.data;

public final class SessionRevokedNotice {
	public final String code;
	public final String message;

	public SessionRevokedNotice(String code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			if (other instanceof SessionRevokedNotice) {
				SessionRevokedNotice notice = (SessionRevokedNotice) other;
				if (this.code.equals(notice.code) && this.message.equals(notice.message)) {
					return true;
				}
			}

			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Combines both fields as the code hash times 31 plus the message hash, which agrees with
		// equals so that equal notices hash alike.
		int codeHash = this.code.hashCode();
		return codeHash * 31 + this.message.hashCode();
	}

	@Override
	public final String toString() {
		return "SessionRevokedNotice(code=" + this.code + ", message=" + this.message + ")";
	}
}
