/*
 * Holds app-wide static settings: asset font file names, an ad unit id, and store and web link
 * strings.
 */
package com.zenratia.window.screen.lock;

import android.app.Application;

public class AppHelper extends Application {
    public static String roboto_font_path="ROBOTO-MEDIUM.TTF";
    public static String font_path="Aller_Rg.ttf";
    public static String admob_interstial_ad_unit="ca-app-pub-0000000000000000/0000000000";
    /**
     * The string ends at the id parameter, so a caller must append an application id to get a
     * complete store link.
     */
    public static String rate_url="https://play.google.com/store/apps/details?id=";
    public static String more_url="https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String home_static_url="http://apps.example/SampleStudio/frontpagelink.php";
    public static String market_app_url="http://apps.example/SampleStudio/Piano_LockScreen/pianolockscreen.php";
    public static String home_top_right_url="";
    public static int value=0;

}
