package app.iter

import app.launcher.util.e_2
import a4.c_2
import r3.l_2

/**
 * Items are computed lazily, one step ahead at most. A null result ends iteration, so null is
 * never yielded.
 */
class SequenceIterator(sequence: c_2) : Iterator<Any> {
    private var nextState: Int = -2 // -2 before the first item, -1 for "need to compute", 0 for "done", 1 for "has next"
    private var nextItem: Any? = null
    private val sequence: c_2 = sequence

    fun computeNext() {
        val next: Any?
        if (nextState == -2) {
            next = (sequence.b as e_2).g
        } else {
            // This is non-null here, because a state other than -2 is only reached after a
            // non-null item.
            next = (sequence.c as l_2).i(nextItem!!)
        }
        nextItem = next
        nextState = if (nextItem === null) 0 else 1
    }

    override fun next(): Any {
        if (nextState < 0) computeNext()
        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem!!

        nextState = -1 // Compute the following item on the next call to hasNext() or next()
        return result
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) computeNext()
        return nextState == 1
    }
}
