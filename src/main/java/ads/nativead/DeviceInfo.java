/*
 * Gathers device, locale, carrier, screen and app facts into one JSON object and returns it
 * URL-encoded in UTF-8 for use as a single string value. buildEncodedInfo calls each getter and
 * passes the results to putNonEmpty, which drops null or empty values, so a getter that fails and
 * returns "" simply leaves its key out. The static deepLink is the only shared state, and it is
 * read at build time, so it must be assigned before buildEncodedInfo to appear as "_deep_link".
 */
package ads.nativead;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "WeakerAccess", "unused" })
public class DeviceInfo {
    // Package-visible and null until assigned, in which case putNonEmpty omits it.
    static String deepLink;

    static String getOsName() {
        return "Android";
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    static String getResolution(Context context) {
        String result = "";
        try {
            // Any failure here, including a null service, yields "" and the resolution key is
            // dropped.
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Width comes first, for example "1080x1920".
            result = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        }
        catch (Throwable ignored) {}
        return result;
    }

    static String getDensityName(Context context) {
        // Intermediate densities fall into the nearest named bucket, for example 420 dpi gives
        // "XXHDPI", while values not listed give "other".
        switch(context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_TV:
                return "TVDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_260:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
                return "XHDPI";
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_XXHIGH:
                return "XXHDPI";
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "XXXHDPI";
            default:
                return "other";
        }
    }

    static String getCarrierName(Context context) {
        String carrierName;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or an empty operator name gives "", so the carrier key is
        // omitted.
        carrierName = manager != null ? manager.getNetworkOperatorName() : "";
        return carrierName == null || carrierName.length() == 0 ? "" : carrierName;
    }

    static String getLocale() {
        Locale locale = Locale.getDefault();
        // For example "en_US"; a locale with no country gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    static String getAppVersion(Context context) {
        String appVersion;
        try {
            String packageName = context.getPackageName();
            // The versionName can be null, in which case putNonEmpty drops the key.
            appVersion = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName;
        }
        catch (Exception ignored) {
            // Used when the package lookup fails.
            appVersion = "1.0";
        }
        return appVersion;
    }

    static String getStoreName(Context context) {
        String store;
        try {
            // This can be null, for example for a sideloaded app, which is normalised to "".
            store = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        }
        catch (Exception ignored) {
            store = "";
        }
        return store == null || store.length() == 0 ? "" : store;
    }


    public static String buildEncodedInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();

        // Each key is paired with the value that follows it, which is the pairing putNonEmpty
        // expects.
        putNonEmpty(deviceInfo,
                "_device", getDeviceModel(),
                "_os", getOsName(),
                "_os_version", getOsVersion(),
                "_carrier", getCarrierName(context),
                "_resolution", getResolution(context),
                "_density", getDensityName(context),
                "_locale", getLocale(),
                "_app_version", getAppVersion(context),
                "_store", getStoreName(context),
                "_deep_link", deepLink
        );

        String deviceInfoString = deviceInfo.toString();

        try {
            // If encoding throws, the raw JSON text is returned.
            deviceInfoString = URLEncoder.encode(deviceInfoString, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored) {} // Should never happen
        return deviceInfoString;
    }


    // Arguments alternate key and value, for example ("a","x","b","") produces {"a":"x"}.
    static void putNonEmpty(JSONObject jsonObject, String ... keyVals) {
        try {
            // An empty or odd-length list adds nothing at all rather than guessing a pairing.
            if (keyVals.length <= 0 || keyVals.length % 2 != 0) return;
            for (int i = 0; i < keyVals.length; i += 2) {
                String key = keyVals[i];
                String val = keyVals[i+1];
                if (val != null && val.length() > 0) {
                    // A JSONException here leaves the pairs after it unwritten, because the catch
                    // sits outside the loop.
                    jsonObject.put(key, val);
                }
            }
        }
        catch (JSONException ignored) {}
    }

}
