package com.britetro.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.britetro.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Small helpers shared by the screens: password hashing, simple dialogs and toasts, network and
 * foreground checks, and dp conversion.
 */
public class Utils {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits. This is what the server receives instead
     * of the typed password.
     */
    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime ships MD5, so this is not expected.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A message with a single OK button that just closes the dialog.
     */
    public static void showAlertDialog(String message, Context context) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.show();
    }

    /**
     * A message (spans kept) under an optional title, with a single OK button. An empty title
     * shows no title bar.
     */
    public static void showMessageDialog(CharSequence message, String title, Context context) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.show();
    }

    /**
     * A confirmation: OK runs positive, Cancel runs negative. Either listener may be null, and
     * both buttons close the dialog.
     */
    public static void showMessageDialog(String message, String title, Context context,
                                         DialogInterface.OnClickListener positive,
                                         DialogInterface.OnClickListener negative) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), positive);
        builder.setNegativeButton(context.getString(R.string.cancel), negative);
        builder.show();
    }

    /**
     * A short toast. Callers may pass a context that is already gone (a fragment's getContext()
     * after it was detached); then nothing is shown.
     */
    public static void showToastNotification(String message, Context context) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when there is an active, connected network. Needs ACCESS_NETWORK_STATE. A null context
     * counts as no network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True unless one of this app's processes is running in the foreground, that is, unless the
     * user is looking at the app.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.pkgList != null) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(packageName)) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * dp to pixels, as UIUtil.dpToPx converts them.
     */
    public static int dip2px(Context context, float dpValue) {
        return UIUtil.dpToPx(context.getResources(), dpValue);
    }
}
