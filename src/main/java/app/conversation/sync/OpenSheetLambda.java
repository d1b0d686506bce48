package app.conversation.sync;

/**
 * Every kind builds the same request: a fresh f.e_2 with a set to g.c_2.a, passed to sheetState.y.
 */
public final class OpenSheetLambda implements l6.a_2 {
    public final d.k_2 sheetState;
    public final int kind;

    public OpenSheetLambda(d.k_2 launcher, int i) {
        this.kind = i;
        this.sheetState = launcher;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                {
                    // A new request is made per call, so no request object is shared between
                    // invocations.
                    f.e_2 request = new f.e_2();
                    request.a = g.c_2.a;
                    this.sheetState.y(request);
                    break;
                }
            case 1:
                {
                    f.e_2 request = new f.e_2();
                    request.a = g.c_2.a;
                    this.sheetState.y(request);
                    break;
                }
            default:
                {
                    f.e_2 request = new f.e_2();
                    request.a = g.c_2.a;
                    this.sheetState.y(request);
                    break;
                }
        }
        return y5.w_2.a;
    }
}
