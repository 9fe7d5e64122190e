/*
 * Holds the package-wide state that ObdavioAuthManager reads and sets it in init. It also answers
 * two global-settings queries.
 */
package com.talvevik.wemixauth.a2a;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class ObdavioSdk {
    /**
     * Null until an init succeeds; a refused init leaves all three fields as they were.
     */
    static SharedPreferences preferences;
    static String clientId;
    static String baseUrl;

    public static ObdavioResponse init(Context context, String clientId, String baseUrl) {
        return init(context, clientId, baseUrl, false);
    }

    /** The system property "obdavio.baseUrl", when set, replaces baseUrl. */
    public static ObdavioResponse init(Context context, String clientId, String baseUrl, boolean developerMode) {
        // Passing developerMode true skips this check; with the setting on and the flag false,
        // nothing is stored and DeveloperModeEnabled is returned.
        if (!developerMode && isDeveloperModeEnabled(context)) {
            return new ObdavioResponse(ErrorCause.DeveloperModeEnabled, null);
        }
        // The application context keeps the preferences independent of the activity passed in.
        preferences = context.getApplicationContext().getSharedPreferences("obdavio", Context.MODE_PRIVATE);
        ObdavioSdk.clientId = clientId;
        ObdavioSdk.baseUrl = System.getProperty("obdavio.baseUrl", baseUrl);
        return new ObdavioResponse(ErrorCause.SdkInitSuccess, null);
    }

    public static boolean isDeveloperModeEnabled(Context context) {
        // An absent setting reads as 0, so this gives false.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isDontKeepActivitiesEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }
}
