// The set's slot table and probing helpers are not public API
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lorsarel.collections

import androidx.collection.MutableScatterSet

/**
 * A MutableSet view forwarding most calls to the MutableScatterSet in map; removeAll and retainAll
 * instead walk its metadata and elements arrays and delete by slot index.
 */
class ScatterMapKeySet<E>(
    val map: MutableScatterSet<E>
) : MutableSet<E> {
    override fun add(element: E): Boolean {
        return map.add(element)
    }

    /**
     * Reports a change by comparing sizes, so elements already present or repeated in the input
     * add nothing, and empty input returns false.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        val oldSize = map.size
        for (element in elements) {
            map.plusAssign(element)
        }
        return oldSize != map.size
    }

    override fun clear() {
        map.clear()
    }

    override fun remove(element: E): Boolean {
        return map.remove(element)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        val oldSize = map.size
        for (element in elements) {
            // Open-addressing lookup of the element's slot, group by group
            val hashCode = (element?.hashCode() ?: 0) * -862048943
            val spread = hashCode xor (hashCode shl 16)
            // The low 7 bits are matched against the metadata bytes, while the remaining bits
            // choose the first slot to probe.
            val hash2 = spread and 0x7f
            val probeMask = map._capacity
            var probeOffset = (spread ushr 7) and probeMask
            var probeIndex = 0
            var index = -1
            search@ while (true) {
                val metadata = map.metadata
                val slotOffset = probeOffset shr 3
                val bitOffset = (probeOffset and 7) shl 3
                // Joins 8 metadata bytes starting at probeOffset from two longs. For probeOffset
                // 13, bitOffset is 40 and the group is metadata[1] ushr 40 or metadata[2] shl 24.
                // At bitOffset 0 the mask drops the second term, since shifting a Long by 64
                // shifts it by 0.
                val group = ((-bitOffset.toLong() shr 63) and (metadata[slotOffset + 1] shl (64 - bitOffset))) or
                    (metadata[slotOffset] ushr bitOffset)
                val matched = (hash2 * 0x0101010101010101L) xor group
                // The xor zeroes the bytes equal to hash2, and this mask flags their high bits;
                // flagged slots are still confirmed by the equality check below.
                var matches = matched.inv() and (matched - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
                while (matches != 0L) {
                    // Trailing zeros divided by 8 give the byte: bit 23 means byte 2, so the slot
                    // is probeOffset + 2, wrapped by probeMask.
                    val candidate = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                    if (map.elements[candidate] == element) {
                        index = candidate
                        break@search
                    }
                    matches = matches and (matches - 1L)
                }
                // An empty slot in the group ends the search
                if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                    break
                }
                // Offsets advance by 8, then 16, then 24, each wrapped by probeMask.
                probeIndex += 8
                probeOffset = (probeOffset + probeIndex) and probeMask
            }
            if (index >= 0) {
                map.removeElementAt(index)
            }
        }
        return oldSize != map.size
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        val metadata = map.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var changed = false
            while (true) {
                var slot = metadata[i]
                // Skip groups with no occupied slot
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // This is 8 for every group but the last. There, i - lastIndex is 0, its
                    // inverse is negative and the shift yields 1, so only 7 bytes are read.
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        // A byte below 128 marks an occupied slot, whose index is the group number
                        // times 8 plus the byte position j.
                        if ((slot and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            @Suppress("UNCHECKED_CAST")
                            if (!elements.contains(map.elements[index] as E)) {
                                map.removeElementAt(index)
                                changed = true
                            }
                        }
                        slot = slot shr 8
                    }
                    // Only the last group is short, so the scan ends here.
                    if (bitCount != 8) {
                        return changed
                    }
                }
                if (i == lastIndex) {
                    return changed
                }
                i++
            }
        }
        return false
    }

    override fun iterator(): MutableIterator<E> {
        return ScatterMapKeyIterator(map)
    }

    override val size: Int
        get() = map.size

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun contains(element: E): Boolean {
        return map.contains(element)
    }

    /**
     * Stops at the first missing element; empty input yields true.
     */
    override fun containsAll(elements: Collection<E>): Boolean {
        for (element in elements) {
            if (!map.contains(element)) {
                return false
            }
        }

        return true
    }
}
