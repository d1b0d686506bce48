package app.conversation.sync;

import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;

import java.io.IOException;

/**
 * Runs one of five actions picked by kind. The three-argument constructor stores its first
 * argument as target and its third as argument. Kind 3 casts them the opposite way from kinds 0 to
 * 2: argument is the state holder and target is the member.
 */
public final class ConnectionReaderTask implements l6.a_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ConnectionReaderTask(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Always selects kind 4. The connection goes into argument and the reader into target, which
     * is where the default branch reads them.
     */
    public ConnectionReaderTask(u7.p_2 connection, u7.t_2 frameReader) {
        this.kind = 4;
        this.argument = connection;
        this.target = frameReader;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((ConversationViewModel) obj2).setReplyingTo((MessageDto) obj);
                return y5.w_2.a;
            case 1:
                ((l6.c_2) obj2).invoke(((GroupMemberDto) obj).userId);
                return y5.w_2.a;
            case 2:
                ((l6.c_2) obj2).invoke((DirectoryMemberDto) obj);
                return y5.w_2.a;
            case 3:
                ((k0.y0_2) obj).setValue((DirectoryMemberDto) obj2);
                return y5.w_2.a;
            default:
                // Reads frames until the peer stops, then closes the connection with the resulting error codes.
                u7.p_2 connection = (u7.p_2) obj;
                u7.t_2 reader = (u7.t_2) obj2;
                u7.b_2 connectionErrorCode = u7.b_2.INTERNAL_ERROR;
                u7.b_2 streamErrorCode = u7.b_2.INTERNAL_ERROR;
                IOException iOException = null;
                try {
                    // The first call passes true and must return true. Otherwise the IOException
                    // reaches the catch below, and the connection closes with PROTOCOL_ERROR for
                    // both codes.
                    if (!reader.a(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    while (reader.a(false, this)) {
                    }
                    // Reached only when the reader returns false without throwing. A clean stop
                    // therefore closes with NO_ERROR and cancels the open streams.
                    connectionErrorCode = u7.b_2.NO_ERROR;
                    streamErrorCode = u7.b_2.CANCEL;
                } catch (IOException e) {
                    iOException = e;
                    connectionErrorCode = u7.b_2.PROTOCOL_ERROR;
                    streamErrorCode = u7.b_2.PROTOCOL_ERROR;
                } finally {
                    // Runs on every exit. An exception other than IOException leaves both codes at
                    // INTERNAL_ERROR and passes a null exception.
                    connection.a(connectionErrorCode, streamErrorCode, iOException);
                    o7.c_2.d(reader);
                }
                return y5.w_2.a;
        }
    }
}
