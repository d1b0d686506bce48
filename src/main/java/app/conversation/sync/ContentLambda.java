package app.conversation.sync;

import app.audio.ChatComposables;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.ui.compose.AppColors;
import app.ui.compose.y2_2;
import home.DirectoryMemberLambda;
import k0.Composer;
import k0.MutableState;
import l6.Function0;
import l6.Function1;
import l6.Function2;
import y5.Unit;

public final class ContentLambda implements Function2 {
	public final Object callback;
	public final Object owner;
	public final Object payload;
	// kind: 0 message action button, 1 directory member action button, 2 URL submit button, 3 chat app bar
	public final int kind;

	/**
	 * The kind argument is ignored. This constructor always makes kind 3, the chat app bar.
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
	 * Kind 2 layout: callback holds the URL state, owner the submit function, and payload the
	 * error state. These go to SubmitLambda kind 1.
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
		k0.s0_2 emptyComposerValue = k0.l_2.a;
		Object unit = Unit.a;
		Object callback = this.callback;
		Object payload = this.payload;
		Object owner = this.owner;
		switch (kind) {
			case 0: {
				ConversationViewModel conversationViewModel = (ConversationViewModel) owner;
				MessageDto messageDto = (MessageDto) payload;
				MutableState mutableState = (MutableState) callback;
				Composer composer = (Composer) obj;
				int flags = ((Integer) obj2).intValue();
				if (((flags & 3) == 2) && composer.D()) {
					composer.R();
				} else {
					// A new MessageLambda is made when either check is true or nothing is stored
					// yet. This keeps the click bound to the current view model and message.
					boolean changed = composer.h(conversationViewModel) | composer.f(messageDto);
					Object cached = composer.M();
					if (changed || cached == emptyComposerValue) {
						cached = new MessageLambda(conversationViewModel, messageDto, mutableState, 1);
						composer.g0(cached);
					}
					Function0 clickAction1 = (Function0) cached;
					s.k0_2 buttonColors = h0.w_2.a;
					y2_2.b(clickAction1, null, false, null, h0.w_2.a(AppColors.j, 0L, composer, 14), null, null, null, GroupMemberUi.composableSlot07, composer, 805306368, 494);
				}
				return unit;
			}
			case 1: {
				Function1 callback2 = (Function1) owner;
				DirectoryMemberDto directoryMemberDto = (DirectoryMemberDto) payload;
				MutableState mutableState2 = (MutableState) callback;
				Composer composer3 = (Composer) obj;
				int flags = ((Integer) obj2).intValue();
				if (((flags & 3) == 2) && composer3.D()) {
					composer3.R();
				} else {
					boolean changed = composer3.f(callback2) | composer3.f(directoryMemberDto);
					Object cached = composer3.M();
					if (changed || cached == emptyComposerValue) {
						cached = new ClickAction(callback2, directoryMemberDto, mutableState2, 2);
						composer3.g0(cached);
					}
					Function0 clickAction2 = (Function0) cached;
					s.k0_2 buttonColors3 = h0.w_2.a;
					// Blocked members get AppColors.d for the button and others AppColors.j. The
					// label comes from DirectoryMemberLambda.
					long value = directoryMemberDto.isBlockedByMe ?
					  AppColors.d :
					  AppColors.j;
					y2_2.b(clickAction2, null, false, null, h0.w_2.a(value, 0L, composer3, 14), null, null, null, s0.f_2.b(23368081, new DirectoryMemberLambda(0, directoryMemberDto), composer3), composer3, 805306368, 494);
				}
				return unit;
			}
			case 2: {
				MutableState state = (MutableState) callback;
				Function1 callback3 = (Function1) owner;
				MutableState mutableState3 = (MutableState) payload;
				Composer composer4 = (Composer) obj;
				int flags = ((Integer) obj2).intValue();
				if (((flags & 3) == 2) && composer4.D()) {
					composer4.R();
				} else {
					// The constant false is part of the change check, so the cached SubmitLambda
					// is rebuilt only when the URL state or callback changes.
					boolean changed = composer4.f(state) | composer4.g(false) | composer4.f(callback3);
					Object cached = composer4.M();
					if (changed || cached == emptyComposerValue) {
						cached = new SubmitLambda(callback3, state, mutableState3, 1);
						composer4.g0(cached);
					}
					Function0 clickAction3 = (Function0) cached;
					s.k0_2 buttonColors2 = h0.w_2.a;
					y2_2.b(clickAction3, null, false, null, h0.w_2.a(AppColors.d, 0L, composer4, 14), null, null, null, ChatComposables.lambdaSingletonE, composer4, 805306368, 494);
				}
				return unit;
			}
			default: {
				String string = (String) owner;
				Function0 clickAction = (Function0) payload;
				Function1 callback4 = (Function1) callback;
				Composer composer5 = (Composer) obj;
				// This kind has no skip test and always draws the app bar.
				ChatComposables.ChatAppBar(string, clickAction, callback4, composer5, k0.d_2.U(49));
				return unit;
			}
		}
	}
}
