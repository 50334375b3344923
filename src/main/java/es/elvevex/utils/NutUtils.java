/*
 * Holds the app name, set once through init, that the dialogs read.
 */
package es.elvevex.utils;

import androidx.annotation.NonNull;

public class NutUtils {
    public static String sAppName = "";

    public static void init(@NonNull String appName) {
        NutUtils.sAppName = appName;
    }
}
