package com.tormeren.gameshell.utils

import com.tormeren.gameshell.helper.OnlineConfig
import com.wellenex.skin.videocache.RewardVideoManager

// The grade rises by one every "grade_step" rewarded videos (online parameter, default 5).
object VideoGradeHelper {
    /**
     * Non-numbers, zero and negative values fall back to 5, so the division never fails.
     */
    fun getStep(): Int = OnlineConfig.getParam("grade_step")?.toIntOrNull()?.takeIf { it > 0 } ?: 5

    /**
     * E.g. 12 videos with a step of 5 give grade 2.
     */
    fun getGrade(): Int = RewardVideoManager.getNormalCount() / getStep()

    // The ad code is the ad id here.
    fun getAdId(code: String?): String? = code
}
