/*
 * Reads the build's integer configuration id from resources; any Context works because only its
 * resources are read.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    /**
     * The build's configuration id, from R.integer.config_id.
     */
    public static int getConfigId(Context context) {
        return context.getResources().getInteger(R.integer.config_id);
    }
}
