package app.lorsarel.collections

import androidx.collection.MutableScatterSet

/** Iterator over the elements of [map]; remove() drops the element last returned from the set. */
class ScatterMapKeyIterator<E>(
    val map: MutableScatterSet<E>
) : MutableIterator<E> {
    private val iterator = map.asMutableSet().iterator()

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): E = iterator.next()

    override fun remove() {
        iterator.remove()
    }
}
