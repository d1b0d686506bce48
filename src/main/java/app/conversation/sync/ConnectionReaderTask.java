/*
 * Bundles several zero-argument actions behind one Function0, selected by kind. Kinds 0 to 3 hand
 * a stored value to a view model, a callback or a MutableState. Any other kind runs the HTTP/2
 * frame-reading loop of an OkHttp connection. The three-argument constructor stores its first
 * argument as target and its third as argument, and every branch returns Unit.INSTANCE.
 */
package app.conversation.sync;

import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;

import java.io.IOException;

public final class ConnectionReaderTask implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Values 0 to 3 pick their own cases, and 4 or any other value runs the frame-reading loop.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ConnectionReaderTask(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * The connection goes into argument and the reader into target, which is the order the default
     * branch casts them back in.
     */
    public ConnectionReaderTask(okhttp3.internal.http2.Http2Connection connection, okhttp3.internal.http2.Http2Reader frameReader) {
        this.kind = 4;
        this.argument = connection;
        this.target = frameReader;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            // The target is the ChatRoomViewModel and the argument is the MessageDto passed to
            // setReplyingTo.
            case 0:
                ((ChatRoomViewModel) obj2).setReplyingTo((MessageDto) obj);
                return kotlin.Unit.INSTANCE;
            // Only the member's user id reaches the callback, not the GroupMemberDto itself.
            case 1:
                ((kotlin.jvm.functions.Function1) obj2).invoke(((GroupMemberDto) obj).getUserId());
                return kotlin.Unit.INSTANCE;
            // Unlike kind 1, the whole DirectoryMemberDto is passed to the callback.
            case 2:
                ((kotlin.jvm.functions.Function1) obj2).invoke((DirectoryMemberDto) obj);
                return kotlin.Unit.INSTANCE;
            // The roles are swapped here: the argument must be the MutableState and the target the
            // DirectoryMemberDto, the reverse of kinds 0 to 2.
            case 3:
                ((androidx.compose.runtime.MutableState) obj).setValue((DirectoryMemberDto) obj2);
                return kotlin.Unit.INSTANCE;
            default:
                // Reads frames until the peer stops, then closes the connection with the resulting error codes.
                okhttp3.internal.http2.Http2Connection connection = (okhttp3.internal.http2.Http2Connection) obj;
                okhttp3.internal.http2.Http2Reader reader = (okhttp3.internal.http2.Http2Reader) obj2;
                // Both codes start as INTERNAL_ERROR, and that is what close$okhttp receives if
                // something other than an IOException leaves the try.
                okhttp3.internal.http2.ErrorCode connectionErrorCode = okhttp3.internal.http2.ErrorCode.INTERNAL_ERROR;
                okhttp3.internal.http2.ErrorCode streamErrorCode = okhttp3.internal.http2.ErrorCode.INTERNAL_ERROR;
                IOException iOException = null;
                try {
                    // The first read passes true and must return true; a false result becomes an
                    // IOException so it takes the PROTOCOL_ERROR path.
                    if (!reader.nextFrame(true, connection.getReaderRunnable())) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    // The loop has an empty body because each nextFrame call handles one frame
                    // through the reader runnable, and the loop stops when a call returns false.
                    while (reader.nextFrame(false, connection.getReaderRunnable())) {
                    }
                    // When input ends cleanly, the connection closes with NO_ERROR and its streams
                    // with CANCEL.
                    connectionErrorCode = okhttp3.internal.http2.ErrorCode.NO_ERROR;
                    streamErrorCode = okhttp3.internal.http2.ErrorCode.CANCEL;
                } catch (IOException e) {
                    // The exception is kept so that close$okhttp receives the cause along with the
                    // codes.
                    iOException = e;
                    connectionErrorCode = okhttp3.internal.http2.ErrorCode.PROTOCOL_ERROR;
                    streamErrorCode = okhttp3.internal.http2.ErrorCode.PROTOCOL_ERROR;
                } finally {
                    // This runs on every exit path, so the connection is closed and the reader
                    // released whether the loop ended, failed or threw.
                    connection.close$okhttp(connectionErrorCode, streamErrorCode, iOException);
                    okhttp3.internal.Util.closeQuietly(reader);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
