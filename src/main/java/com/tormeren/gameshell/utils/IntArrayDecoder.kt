/*
 * Joins the array's numbers as decimal text into one string with no separators.
 */
package com.tormeren.gameshell.utils

object IntArrayDecoder {
    fun decode(values: IntArray): String = values.joinToString("")
}
