/*
 * Retrofit endpoint that fetches the inviter's info for a package name, sent as the package query.
 */
package com.tormeren.gameshell.api

import com.tormeren.gameshell.model.InviterResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InviteApi {
    @GET("invite/info.json")
    fun getInviterInfo(@Query("package") packageName: String): Call<InviterResponse>
}
