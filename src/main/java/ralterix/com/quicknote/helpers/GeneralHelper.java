/*
 * Groups small static utilities used across the app. They show and hide the soft keyboard, read
 * and write string values in the default shared preferences, format today's date and check for
 * blank strings. They also ask all home-screen widgets to refresh and show an interstitial ad on
 * every fourth call. The keyboard and widget helpers catch and ignore every exception, so a
 * failure there leaves the screen as it was.
 */
package ralterix.com.quicknote.helpers;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ralterix.com.quicknote.types.Constants;

public class GeneralHelper {

    public static void hideKeyboard(Activity activity) {

        try {
            // Only the view holding focus has a window token to close the keyboard from; with
            // nothing focused, nothing happens.
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {

        try {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // Focus is requested first so the forced keyboard types into this field.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {

        }
    }
    public static void hideKeyboardForce(Activity activity, EditText editText) {

        try {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }



    /*
     * Shared preferences
     */
    public static void setSharedPreference(String key, String value,Context mainContext){

        SharedPreferences Sp =PreferenceManager.getDefaultSharedPreferences(mainContext);
        SharedPreferences.Editor SpE=Sp.edit();
        SpE.putString(key, value);
        // commit writes synchronously, so the value is stored before this method returns.
        SpE.commit();
    }
    public static String getSharedPreference(String key,Context mainContext){

        SharedPreferences Sp =PreferenceManager.getDefaultSharedPreferences(mainContext);

        // Returns null when the key was never set.
        return Sp.getString(key,null);
    }
    public static String getToday(){

        try{

            // Formats as a two-digit day, two-digit month and four-digit year separated by
            // slashes. The empty string is returned only if formatting throws.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            return dateFormat.format(cal.getTime());
        }

        catch (Exception e){}

        return "";
    }
    public static boolean isNullOrEmptyOrWhiteSpace(String val) {

        // Whitespace-only input counts as empty: "  " trims to "" and gives true.
        return val == null || val.isEmpty() || val.trim() == null || val.trim().isEmpty();
    }

    public static void updateAllWidgets(Activity activity){
        try {

            // Sends the standard update action with every widget id of this provider, so
            // WidgetProvider.onUpdate redraws them all.
            Intent intent = new Intent(activity, WidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(activity.getApplication())
                    .getAppWidgetIds(new ComponentName(activity.getApplication(), WidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            activity.sendBroadcast(intent);
        } catch(Exception e) {
        }
    }

    public static void displayInterstitial(Context context) {
        // The counter gates ads. Values 1, 2 and 3 only advance it, while a multiple of four
        // (including zero) loads an ad and resets it to 1, so after a reset every fourth call
        // shows one.
        if (Constants.adsenseCount%4 != 0) {
            Constants.adsenseCount++;
            return;
        }
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        Constants.adsenseCount = 1;
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("ERROR",""+errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // The ad is shown from the load callback because it can only be displayed once
                    // loading has finished.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                } catch (Exception e) {
                    Log.e("Adsense", e.toString());
                }
            }
        });
    }
}
