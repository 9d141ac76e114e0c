/*
 * Runs a script string inside the game engine through its JavaScript bridge.
 */
package com.tormeren.gameshell.js

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

object JsEvaluator {
    fun evaluate(js: String) {
        Cocos2dxJavascriptJavaBridge.evalString(js)
    }
}
