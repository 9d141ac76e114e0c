package com.tormeren.gameshell.model.jsbridge

/** What RewardFragmentDialog shows; title and content are HTML. */
class NormalRewardModel(
    val iconBase: String,
    val icon: String?,
    val imageBase: String,
    val title: String,
    val content: String,
    val buttonText: String,
    val props: Any?
)
