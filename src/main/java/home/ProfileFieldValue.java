/*
 * Creates a Compose mutable state seeded from one SelfUserDto field, picked by field. 0 is the
 * display name, 1 the read-receipts setting, 2 the username, 3 the bio, and any other value the
 * show-online setting. Each state uses structural equality, so setting an equal value does not
 * notify its readers.
 */
package home;

import app.lorsarel.privatechat.core.model.SelfUserDto;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

public final class ProfileFieldValue implements Function0<Object> {
    public final int field;
    public final SelfUserDto user;

    public ProfileFieldValue(int field, SelfUserDto user) {
        this.field = field;
        this.user = user;
    }

    @Override
    public final Object invoke() {
        switch (field) {
            case 0:
                return SnapshotStateKt.mutableStateOf(user.getDisplayName(), SnapshotStateKt.structuralEqualityPolicy());
            case 1:
                boolean readReceipts = user.getPrivacyReadReceipts();
                return SnapshotStateKt.mutableStateOf(readReceipts, SnapshotStateKt.structuralEqualityPolicy());
            case 2:
                return SnapshotStateKt.mutableStateOf(user.getUsername(), SnapshotStateKt.structuralEqualityPolicy());
            case 3:
                String bio = user.getBio();
                // A null bio becomes the empty string, so this state never starts out null.
                if (bio == null) {
                    bio = "";
                }
                return SnapshotStateKt.mutableStateOf(bio, SnapshotStateKt.structuralEqualityPolicy());
            default:
                return SnapshotStateKt.mutableStateOf(user.getPrivacyShowOnline(), SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
