// Stand-in for the Android support library's NotificationCompat under the shrinker's name `o`;
// `o.c` is its Builder, with short names: a(int) small icon, a(CharSequence) title, b(CharSequence)
// text, c(CharSequence) ticker, b(boolean) auto-cancel, a(boolean) ongoing, a(Uri) sound,
// a(PendingIntent) content intent, a() build. Built on android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class o {
    public static class c {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public c(Context context) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, "com.rennotec.app")
                    : new Notification.Builder(context);
        }

        public c a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public c c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public c b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public c a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        @SuppressWarnings("deprecation")
        public c a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public c a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
