package app.data;

public final class RetryContinuation extends e6.c_2 {
    public Object result;
    public final ApiClient owner;
    public int flags;

    public RetryContinuation(ApiClient apiClient, e6.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = apiClient;
    }

    @Override
    public final Object l(Object obj) {
        result = obj;
        // Every resume sets the top bit of flags before re-entering createGroup with this object.
        flags |= Integer.MIN_VALUE;
        return owner.createGroup(null, null, null, this);
    }
}
