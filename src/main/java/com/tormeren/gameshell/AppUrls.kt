/*
 * Looks up the invite, policy and rule page URLs by fixed online parameter keys and passes each
 * through unchanged, so callers must handle null.
 */
package com.tormeren.gameshell

import com.tormeren.gameshell.helper.OnlineConfig

// Page URLs from the online parameters
object AppUrls {
    fun getInvitePage(): String? = OnlineConfig.getParam("invite_page")

    fun getUserPolicy(): String? = OnlineConfig.getParam("user_policy")

    fun getPrivacyPolicy(): String? = OnlineConfig.getParam("privacy_policy")

    fun getRulePage(): String? = OnlineConfig.getParam("rule_page")
}
