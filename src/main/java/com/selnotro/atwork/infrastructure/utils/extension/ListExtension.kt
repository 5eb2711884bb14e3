/*
 * Bounds-tolerant slicing of lists.
 */
package com.selnotro.atwork.infrastructure.utils.extension

/** subList with both indices clamped to 0..size, so it never throws. */
fun <T> List<T>.subListSafely(fromIndex: Int, toIndex: Int): List<T> {
    val to = toIndex.coerceIn(0, size)
    // The start is clamped to the clamped end, so from 4 to 2 gives an empty list.
    return subList(fromIndex.coerceIn(0, to), to)
}
