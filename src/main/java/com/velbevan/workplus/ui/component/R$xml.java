/*
 * Holds the integer resource ID of one Android XML resource.
 */
package com.velbevan.workplus.ui.component;

public final class R$xml {
    public static final int permission_file_paths = 2132279309;

    private R$xml() {}
}
