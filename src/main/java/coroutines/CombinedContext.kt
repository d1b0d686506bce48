/*
 * Stores a coroutine context as a chain of nodes, each holding one element and the context to its
 * left, with the newest element at the head. get and minusKey walk from the head leftward. fold
 * visits the leftmost element first. plus folds another context into this one, so that its
 * elements replace any with the same key.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext
import java.io.Serializable

class CombinedContext(
    val element: Element,
    val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * Walks the chain in a loop instead of recursing, returning the first match nearest the head,
     * and hands the final non-combined left context its own lookup.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var current: CombinedContext = this
        while (true) {
            val found = current.element.get(key)
            if (found != null) return found
            val next = current.left
            if (next is CombinedContext) {
                current = next
                continue
            }
            return next.get(key)
        }
    }

    /**
     * Keeps the chain's identity when nothing is removed: removing B from [A, B, C] rebuilds C
     * over A, while removing D returns this same object.
     */
    override fun minusKey(key: Key<*>): CoroutineContext {
        val head = element
        val found = head.get(key)
        val rest = left
        if (found != null) return rest
        val newRest = rest.minusKey(key)
        return if (newRest === rest) {
            this
        } else if (newRest === EmptyCoroutineContext) {
            head
        } else {
            CombinedContext(head, newRest)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Both counters start at 2 because the innermost node holds two elements, its own and a
        // non-combined left; a chain for [A, B, C] counts 3. Equal sizes plus every element found
        // in other by key means the same set regardless of order.
        var size = 2
        var otherNode: CombinedContext? = other
        while (true) {
            val otherNext = otherNode!!.left
            otherNode = otherNext as? CombinedContext
            if (otherNode == null) break
            size++
        }

        var count = 2
        var node: CombinedContext? = this
        while (true) {
            val next = node!!.left
            node = next as? CombinedContext
            if (node == null) break
            count++
        }

        if (count != size) return false

        var current: CombinedContext = this
        while (true) {
            val item = current.element
            if (other.get(item.key) != item) return false
            val rest = current.left
            if (rest is CombinedContext) {
                current = rest
                continue
            }
            // The tail of a chain is taken to be a single element here.
            val last = rest as Element
            return other.get(last.key) == last
        }
    }

    /**
     * The sum of every element's hash, so it does not depend on order, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Folds the left side first, so the oldest element reaches operation before the head.
     */
    override fun <R> fold(initial: R, operation: Function2<R, Element, R>): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this
        else context.fold<CoroutineContext>(this) { acc, element ->
            // Replace any element with the same key, then put the new one in front.
            val removed = acc.minusKey(element.key)
            if (removed === EmptyCoroutineContext) element else CombinedContext(element, removed)
        }

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
