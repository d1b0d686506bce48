/*
 * A no-argument action that calls setBlocked(false) on the captured ChatRoomViewModel. Kind 0 and
 * every other kind do the same, and it returns Unit.
 */
package app.conversation.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadAction implements Function0 {
	public final ChatRoomViewModel owner;
	public final int kind;

	public ReloadAction(ChatRoomViewModel owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				owner.setBlocked(false);
				break;
			default:
				owner.setBlocked(false);
				break;
		}
		return Unit.INSTANCE;
	}
}
