package home;

import app.lorsarel.privatechat.core.model.SelfUserDto;

/**
 * Supplies the initial state value for one profile field. 0 is the display name, 1 read receipts,
 * 2 the username and 3 the bio. Any other value gives show-online.
 */
public final class ProfileFieldValue implements l6.a_2 {
    public final int field;
    public final SelfUserDto user;

    public ProfileFieldValue(int field, SelfUserDto user) {
        this.field = field;
        this.user = user;
    }

    @Override
    public final Object a() {
        switch (field) {
            case 0:
                return k0.d_2.J(user.displayName, k0.s0_2.i);
            case 1:
                boolean readReceipts = user.privacyReadReceipts;
                return k0.d_2.J(readReceipts, k0.s0_2.i);
            case 2:
                return k0.d_2.J(user.username, k0.s0_2.i);
            case 3:
                String bio = user.bio;
                // A null bio becomes an empty string, so the field state never holds null.
                if (bio == null) {
                    bio = "";
                }
                return k0.d_2.J(bio, k0.s0_2.i);
            default:
                return k0.d_2.J(user.privacyShowOnline, k0.s0_2.i);
        }
    }
}
