/*
 * Four share content kinds: web page, image, text and file.
 */
package com.selnotro.atwork.manager.share.model

enum class WxShareType {
    WEBPAGE, IMAGE, TXT, FILE
}
