package com.wellenex.skin

/**
 * Changing the name points ConfigHolder at another key and store category.
 */
object SkinConfig {
    // The remote-config key (and store category) that ConfigHolder reads.
    val configCategory = "skin"
}
