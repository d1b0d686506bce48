/*
 * Keeps a shared LRU cache of up to 40 entries and removes a single key while holding the cache's
 * lock.
 */
package app.audio;

import android.util.LruCache;

public abstract class AttachmentImageCache {
	public final static LruCache entries = new LruCache<>(40) ;

	public final static void evict(String path) {
	    // A null path fails here with a NullPointerException before the lock is taken.
	    path.getClass();
		synchronized(AttachmentImageCache.entries) {
			AttachmentImageCache.entries.remove(path);
		}
	}
}
