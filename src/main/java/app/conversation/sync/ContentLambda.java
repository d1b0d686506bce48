/*
 * Supplies Compose content lambdas, each called with a Composer and change flags, whose kind picks
 * one of three filled Material3 buttons or the chat app bar. The three untyped fields change
 * meaning by kind, and each branch casts them to what it needs. Button kinds first run the skip
 * test. They then remember their click action, keyed on the captured values, so a new action is
 * built only when a key changes or the slot is empty. Kind 1 also tints its button by the member's
 * block state.
 */
package app.conversation.sync;

import app.audio.ChatComposables;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.theme.AppColors;
import androidx.compose.material3.ButtonKt;
import home.DirectoryMemberLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ContentLambda implements Function2 {
	public final Object callback;
	public final Object owner;
	public final Object payload;
	// kind: 0 message action button, 1 directory member action button, 2 URL submit button, 3 chat app bar
	public final int kind;

	/**
	 * Builds the app-bar variant. Kind is set to 3, which the default branch handles.
	 */
	public ContentLambda(String owner, Function0 payload, Function1 callback, int kind) {
		this.kind = 3;
		this.owner = owner;
		this.payload = payload;
		this.callback = callback;
	}

	public ContentLambda(Object owner, Object payload, MutableState callback, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
		this.callback = callback;
	}

	/**
	 * Builds kind 2. Callback is the URL state, owner the submit callback and payload the error
	 * state.
	 */
	public ContentLambda(MutableState callback, Function1 owner, MutableState payload) {
		this.kind = 2;
		this.callback = callback;
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int kind = this.kind;
		Object emptyComposerValue = Composer.Companion.getEmpty();
		Object unit = Unit.INSTANCE;
		Object callback = this.callback;
		Object payload = this.payload;
		Object owner = this.owner;
		switch (kind) {
			case 0: {
				ChatRoomViewModel conversationViewModel = (ChatRoomViewModel) owner;
				MessageDto messageDto = (MessageDto) payload;
				MutableState mutableState = (MutableState) callback;
				Composer composer = (Composer) obj;
				int flags = ((Integer) obj2).intValue();
				// Example: flags 6 gives 6 & 3 = 2, so the group is skipped when the composer is
				// skipping. Flags 1 gives 1 and always composes.
				if (((flags & 3) == 2) && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// changedInstance compares the view model by identity, and changed compares
					// the message by equality. The non-short-circuit OR runs both calls, so each
					// one updates its own slot.
					boolean changed = composer.changedInstance(conversationViewModel) | composer.changed(messageDto);
					Object cached = composer.rememberedValue();
					if (changed || cached == emptyComposerValue) {
						// MessageLambda code 1 with the shared MutableState becomes the
						// destructive-colored button's action.
						cached = new MessageLambda(conversationViewModel, messageDto, mutableState, 1);
						composer.updateRememberedValue(cached);
					}
					Function0 clickAction1 = (Function0) cached;
					androidx.compose.foundation.layout.PaddingValues buttonColors = androidx.compose.material3.ButtonDefaults.INSTANCE.getContentPadding();
					ButtonKt.Button(clickAction1, null, false, null, app.ui.compose.ComposeInterop.buttonColors(AppColors.INSTANCE.destructiveColor(), 0L, composer, 14), null, null, null, null, (Function3) GroupMemberUi.deleteNowLabel, composer, 805306368, 494);
				}
				return unit;
			}
			case 1: {
				Function1 callback2 = (Function1) owner;
				DirectoryMemberDto directoryMemberDto = (DirectoryMemberDto) payload;
				MutableState mutableState2 = (MutableState) callback;
				Composer composer3 = (Composer) obj;
				int flags = ((Integer) obj2).intValue();
				if (((flags & 3) == 2) && composer3.getSkipping()) {
					composer3.skipToGroupEnd();
				} else {
					// A new ClickAction is made only when the callback or the member differs from
					// the last composition. mutableState2 is not a key.
					boolean changed = composer3.changed(callback2) | composer3.changed(directoryMemberDto);
					Object cached = composer3.rememberedValue();
					if (changed || cached == emptyComposerValue) {
						cached = new ClickAction(callback2, directoryMemberDto, mutableState2, 2);
						composer3.updateRememberedValue(cached);
					}
					Function0 clickAction2 = (Function0) cached;
					androidx.compose.foundation.layout.PaddingValues buttonColors3 = androidx.compose.material3.ButtonDefaults.INSTANCE.getContentPadding();
					// Blocked members get AppColors.successColor() for the button and others
					// AppColors.destructiveColor(). The label comes from DirectoryMemberLambda.
					long value = directoryMemberDto.isBlockedByMe() ?
					  AppColors.INSTANCE.successColor() :
					  AppColors.INSTANCE.destructiveColor();
					ButtonKt.Button(clickAction2, null, false, null, app.ui.compose.ComposeInterop.buttonColors(value, 0L, composer3, 14), null, null, null, null, (Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(23368081, true, new DirectoryMemberLambda(0, directoryMemberDto), composer3, 54), composer3, 805306368, 494);
				}
				return unit;
			}
			case 2: {
				MutableState state = (MutableState) callback;
				Function1 callback3 = (Function1) owner;
				MutableState mutableState3 = (MutableState) payload;
				Composer composer4 = (Composer) obj;
				int flags = ((Integer) obj2).intValue();
				if (((flags & 3) == 2) && composer4.getSkipping()) {
					composer4.skipToGroupEnd();
				} else {
					// changed(false) always passes the same constant, so after the first
					// composition it never reports a change. State and callback3 are the real
					// keys, and the error state is not one.
					boolean changed = composer4.changed(state) | composer4.changed(false) | composer4.changed(callback3);
					Object cached = composer4.rememberedValue();
					if (changed || cached == emptyComposerValue) {
						// SubmitLambda kind 1 trims and checks the URL held in state. It writes a
						// message to mutableState3 on rejection and calls callback3 otherwise.
						cached = new SubmitLambda(callback3, state, mutableState3, 1);
						composer4.updateRememberedValue(cached);
					}
					Function0 clickAction3 = (Function0) cached;
					androidx.compose.foundation.layout.PaddingValues buttonColors2 = androidx.compose.material3.ButtonDefaults.INSTANCE.getContentPadding();
					ButtonKt.Button(clickAction3, null, false, null, app.ui.compose.ComposeInterop.buttonColors(AppColors.INSTANCE.successColor(), 0L, composer4, 14), null, null, null, null, (Function3) ChatComposables.saveLabel, composer4, 805306368, 494);
				}
				return unit;
			}
			default: {
				// The default branch has no skip test of its own. It passes the composer to
				// ChatAppBar with updateChangedFlags(49) in place of the incoming flags.
				String string = (String) owner;
				Function0 clickAction = (Function0) payload;
				Function1 callback4 = (Function1) callback;
				Composer composer5 = (Composer) obj;
				ChatComposables.ChatAppBar(string, clickAction, callback4, composer5, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49));
				return unit;
			}
		}
	}
}
