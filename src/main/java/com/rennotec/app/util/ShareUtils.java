package com.rennotec.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennotec.app.MyApp;

public class ShareUtils {

    /**
     * Opens this app in the store app, or the store's web page when no store app is installed.
     */
    public static void openPlayStore(Context context) {
        try {
            // The market: scheme is handled only by a store app. Without one, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppLink())));
        }
    }

    public static String getAppLink() {
        // Web form of the same store page, for the current package.
        return "https://play.google.com/store/apps/details?id=" + MyApp.getSharedInstance().getPackageName();
    }

    /**
     * Offers the text to any app that takes plain text, through a chooser titled with title.
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // title serves both as the subject and, below, as the chooser heading.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser appears every time, even when the user has set a default app.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
