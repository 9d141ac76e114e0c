// Stand-in for the maker's update client: its answer callback.
package com.dratetia.support.clupdate

interface UpdateCallback {
    fun onError(msg: String?, e: Throwable?)

    fun onNoUpdate()

    fun onResponse(updateResponse: UpdateResponse)
}
