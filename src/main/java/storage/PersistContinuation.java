/*
 * Holds the resume state for database.persist: invokeSuspend stores the result, flags label and
 * calls persist again with itself.
 */
package storage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PersistContinuation extends ContinuationImpl {

   public Object result;
   /**
    * invokeSuspend sets only the sign bit and leaves the lower bits as they were.
    */
   public int label;
   public final CacheDatabase database;

   public PersistContinuation(CacheDatabase database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the call as resumed
      this.label |= Integer.MIN_VALUE;
      return this.database.persist(null, this);
   }
}
