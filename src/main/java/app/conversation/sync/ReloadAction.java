package app.conversation.sync;

import l6.Function0;
import y5.Unit;

public final class ReloadAction implements Function0 {
	public final ConversationViewModel owner;
	public final int kind;

	public ReloadAction(ConversationViewModel owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		// Both kinds call setBlocked(false), so kind makes no difference in behavior.
		switch (kind) {
			case 0:
				owner.setBlocked(false);
				break;
			default:
				owner.setBlocked(false);
				break;
		}
		return Unit.a;
	}
}
