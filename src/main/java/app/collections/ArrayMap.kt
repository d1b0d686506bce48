/*
 * Keeps map entries in two parallel arrays: hashes holds each key's hash in ascending order, and
 * keyValues holds key i at index 2i and its value at 2i+1. indexOf and indexOfNull binary-search
 * hashes and then scan the neighbouring slots with the same hash to find the exact key. They
 * return that slot, or the bitwise inverse of an insertion point. equals uses them to look up
 * entries in another ArrayMap, and hashCode, equals and toString read only the first size entries
 * of both arrays.
 */
package app.collections

/**
 * Map storage kept as a sorted array of key hashes plus an interleaved key/value array.
 */
class ArrayMap {
    /**
     * Must stay sorted ascending for the binary searches to work, and keys with equal hashes must
     * sit next to each other.
     */
    var hashes = intArrayOf()
    var keyValues = arrayOf<Any?>()
    var size = 0

    /**
     * Returns the slot whose key equals key, or a negative value whose inverse is the insertion
     * point. Example: with hashes [3,5,5,9] and hash 5, the search lands on slot 1; if neither
     * slot 1 nor slot 2 holds the key, the forward scan stops at slot 3 and -4 is returned.
     */
    fun indexOf(hash: Int, key: Any?): Int {
        val n = size
        if (n == 0) {
            return -1
        }
        val hashes = hashes
        var lo = 0
        var hi = n - 1

        var index: Int
        while (true) {
            if (lo > hi) {
                // No slot has this hash, so lo is the first slot with a larger hash. For example,
                // searching 6 in [3,5,5,9] ends with lo at 3 and returns -4.
                index = lo.inv()
                break
            }
            index = (lo + hi) ushr 1
            val midHash = hashes[index]

            if (midHash < hash) {
                lo = index + 1
                continue
            }
            if (midHash <= hash) {
                break // hash gevonden op 'index'
            }
            hi = index - 1
        }

        // Different keys can share a hash, so the key itself is compared with ==, which calls
        // equals.
        if (index < 0 || key == keyValues[index shl 1]) {
            return index
        }

        // The binary search may land anywhere in a run of equal hashes, so the run is scanned both
        // forward and backward from index.
        var end = index + 1
        while (end < n && hashes[end] == hash) {
            if (key == keyValues[end shl 1]) return end
            end++
        }

        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == keyValues[i shl 1]) return i
            i--
        }

        // Not found: encode the insertion point after the run of equal hashes
        return end.inv()
    }

    /**
     * Runs the same search as indexOf with the hash fixed at 0, and accepts only slots whose key
     * is null.
     */
    fun indexOfNull(): Int {
        val n = size
        if (n == 0) return -1

        val hashes = hashes
        var lo = 0
        var hi = n - 1

        var index: Int
        while (true) {
            if (lo > hi) {
                index = lo.inv()
                break
            }
            index = (lo + hi) ushr 1
            val midHash = hashes[index]
            if (midHash < 0) {
                lo = index + 1
                continue
            }
            if (midHash <= 0) break // hash 0 gevonden
            hi = index - 1
        }

        if (index < 0 || keyValues[index shl 1] == null) return index

        var end = index + 1
        while (end < n && hashes[end] == 0) {
            if (keyValues[end shl 1] == null) return end
            end++
        }

        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (keyValues[i shl 1] == null) return i
            i--
        }

        // Not found: encode the insertion point after the run of zero hashes
        return end.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exceptions thrown by the other map's lookups or by element equals are caught, and the
        // result is then false.
        try {
            if (other is ArrayMap) {
                if (size != other.size) return false
                for (i in 0 until size) {
                    val key = keyValues[i shl 1]
                    val value = keyValues[(i shl 1) + 1]
                    val index = if (key == null) other.indexOfNull() else other.indexOf(key.hashCode(), key)
                    val otherValue = if (index >= 0) other.keyValues[(index shl 1) + 1] else null
                    // A null value matches only when the other map really holds the key with a
                    // null value; a missing key does not count as a match.
                    if (if (value == null) otherValue != null || index < 0 else value != otherValue) {
                        return false
                    }
                }
                return true
            } else if (other is Map<*, *>) {
                if (size != other.size) return false
                for (i in 0 until size) {
                    val key = keyValues[i shl 1]
                    val value = keyValues[(i shl 1) + 1]
                    val otherValue = other[key]
                    if (if (value == null) otherValue != null || !other.containsKey(key) else value != otherValue) {
                        return false
                    }
                }
                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }
        return false
    }

    override fun hashCode(): Int {
        val hashes = hashes
        val keyValues = keyValues
        var hashCode = 0
        var i = 0
        var v = 1
        while (i < size) {
            val value = keyValues[v]
            val hash = hashes[i]
            // Each entry adds its key hash xor its value hash, with 0 for a null value, so the sum
            // does not depend on slot order.
            hashCode += (value?.hashCode() ?: 0) xor hash
            i++
            v += 2
        }
        return hashCode
    }

    override fun toString(): String {
        if (size <= 0) {
            return "{}"
        }
        // Reserves about 28 characters per entry as a starting capacity; the builder grows if it
        // needs more.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyValues[i shl 1]
            // A map that contains itself prints a placeholder instead of calling its own toString
            // again.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = keyValues[(i shl 1) + 1]
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
