/*
 * Lists the types of template message; there is one constant.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat.template

enum class TemplateType {
    WORKPLUS_MEET
}
