/*
 * Shared integer array constant, declared here with no elements.
 */
package com.tormeren.gameshell.utils

object EncodedData {
    val VALUES = IntArray(0)
}
