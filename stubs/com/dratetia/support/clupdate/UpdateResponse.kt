// Stand-in for the maker's update client: the update API's answer.
package com.dratetia.support.clupdate

import org.json.JSONObject

class UpdateResponse(json: JSONObject) {
    val needUpdate = json.optBoolean("needUpdate")
    val forceUpgrade = json.optBoolean("forceUpgrade")
    val releaseLink: String = json.optString("releaseLink")
    val promptContent: String = json.optString("promptContent")
    val md5: String = json.optString("md5")
}
