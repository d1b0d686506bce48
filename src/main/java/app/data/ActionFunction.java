package app.data;

/**
 * For id 0, a message string is forwarded to messageEvents. For any other id, a
 * SessionRevokedNotice is forwarded to sessionRevokedEvents.
 */
public final class ActionFunction implements l6.c_2 {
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
                this.client.messageEvents.q(message);
                break;
            }
            default: {
                SessionRevokedNotice notice = (SessionRevokedNotice)value;
                notice.getClass();
                this.client.sessionRevokedEvents.q(notice);
                break;
            }
        }
        return y5.w_2.a;
    }
}
