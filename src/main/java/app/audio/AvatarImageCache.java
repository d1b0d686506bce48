/*
 * A shared LRU cache holding up to 64 entries, with no eviction helper of its own.
 */
package app.audio;

import android.util.LruCache;

public abstract class AvatarImageCache {
	public final static LruCache entries = new LruCache<>(64) ;
}
