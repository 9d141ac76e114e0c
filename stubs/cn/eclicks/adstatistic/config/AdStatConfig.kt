// Stand-in for the ad statistics SDK's config: whether AdStatistic.init has run.
package cn.eclicks.adstatistic.config

import cn.eclicks.adstatistic.AdStatistic

object AdStatConfig {
    @JvmStatic
    fun isReady(): Boolean = AdStatistic.ready
}
