package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * For id 0, a message string is forwarded to refreshedAccessTokens. For any other id, a
 * SessionRevokedNotice is forwarded to sessionEndedNotices.
 */
public final class ActionFunction implements Function1 {
    public final int id;
    public final ApiClient client;

    public ActionFunction(ApiClient client, int id) {
        this.id = id;
        this.client = client;
    }

    @Override
    public final Object invoke(Object value) {
        switch(this.id) {
            case 0: {
                String message = (String)value;
                // A null argument throws NullPointerException here, so nothing is emitted.
                message.getClass();
                this.client.refreshedAccessTokens.tryEmit(message);
                break;
            }
            default: {
                SessionRevokedNotice notice = (SessionRevokedNotice)value;
                notice.getClass();
                this.client.sessionEndedNotices.tryEmit(notice);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
