package com.tormeren.gameshell.model

/** The game's reward fragment JSON ("showFragmentAlert"), read by Gson. */
class DebrisModel(
    val reward_icon: String?,
    val reward_name: String?,
    val count: String?,
    val need_count: String?,
    val status: String?,
    val props: Any?
)
