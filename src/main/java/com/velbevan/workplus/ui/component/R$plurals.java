/*
 * Holds the integer resource ID of one Android plurals resource.
 */
package com.velbevan.workplus.ui.component;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131886085;

    private R$plurals() {}
}
