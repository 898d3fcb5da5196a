/*
 * Click callback receiving four nullable strings: game name, id, current and last.
 */
package com.torrolia.ixtaVia.base

interface clickInterFace {
    fun click(gameName:String?,id:String?,current:String?,last:String?)
}
