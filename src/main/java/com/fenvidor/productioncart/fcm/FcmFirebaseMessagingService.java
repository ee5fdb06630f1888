/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * DrawerActivity when tapped, and saves each new device token to preferences. Every received
 * message goes to sendNotification, which branches on the data field "type". For "text" it builds
 * and posts an expanded-text notification at once. For "image" it hands the message and image URL
 * to loadImageNotification, which downloads the picture on an AsyncTask background thread and
 * posts a big-picture notification from onPostExecute. Any other or missing type posts nothing,
 * and notification ids mix a random number with the current time so successive notifications
 * rarely replace one another.
 */
package com.fenvidor.productioncart.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.activity.DrawerActivity;
import com.fenvidor.productioncart.utils.Constant;
import com.fenvidor.productioncart.utils.PreferencesUtil;

import java.util.Random;

public class FcmFirebaseMessagingService extends FirebaseMessagingService
{

    /**
     * Tag for this service's own log lines; the per-notification logs use short literal tags
     * instead.
     */
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Together with max, bounds the random offset added to notification ids: nextInt(max) yields 0
     * to 99, so adding min gives 1 to 100.
     */
    final int min = 1;

    final int max = 100;

    /**
     * Static, so shared by every instance of the service; written in onPreExecute of the image
     * task.
     */
    public static  int NOTIFICATION_ID = 0;

    Random random = new Random();
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Log data to Log Cat
        Log.d(TAG, "Notify: " + remoteMessage.toString());
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Data Body: " + remoteMessage.getData().toString());
        // Notifications are built from the data map only, so a message whose "type" is neither
        // "text" nor "image" shows nothing.
        sendNotification(remoteMessage);
    }

    /**
     * Keeps the device token; the login registers it with the backend.
     */
    @Override
    public void onNewToken(String token)
    {
        // Overwrites any previously stored token under the same key, so preferences hold the
        // latest one.
        PreferencesUtil.saveToPrefs(this, Constant.GCM_TOKEN, token);
    }

    private void sendNotification(RemoteMessage remoteMessage)
    {

       // Random part in the range 1 to 100, e.g. nextInt returning 41 gives 42.
       int notificationId = random.nextInt(max) + min;

       // Adding the millisecond clock makes ids differ between calls; the long sum is cast to int,
       // which keeps only its low 32 bits, so the id may be negative.
       notificationId = (int) (notificationId + System.currentTimeMillis());

       Log.d("INotId",String.valueOf(notificationId));
       Log.d("NotType",String.valueOf(remoteMessage.getData().get("type")));

        // Comparing with the literal first means a missing "type" key (null) simply fails the test
        // instead of throwing.
        if ("text".equals(remoteMessage.getData().get("type")))
        {
            Intent intent = new Intent(this, DrawerActivity.class);
            // If DrawerActivity is already in the task, the activities above it are closed and it
            // is brought forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the notification id as request code keeps each PendingIntent distinct;
            // FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The message text shows both in the collapsed line and in the BigTextStyle expansion;
            // setAutoCancel removes the notification once it is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(getNotificationIcon())
                    .setColor(Color.RED)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(remoteMessage.getData().get("message"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("message")))
                      .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted under the same id used as the PendingIntent request code; a repeated id would
            // replace the earlier notification.
            notificationManager.notify(notificationId, notificationBuilder.build());

        }

        else if ("image".equals(remoteMessage.getData().get("type")))
        {
            // Both values come straight from the data map and may be null; the image task falls
            // back to the launcher icon if loading fails.
            loadImageNotification(remoteMessage.getData().get("message") ,remoteMessage.getData().get("image") ,this);
        }



    }

    private void loadImageNotification(final String message, final String url, final Context context) {

        // The download runs on a background thread because Glide's get() blocks; the result
        // reaches onPostExecute on the main thread, where the notification is built.
        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                // Computed the same way as the ids in sendNotification.
                NOTIFICATION_ID = (int) (random.nextInt(max) + min + System.currentTimeMillis());
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap b ;
                try {

                     // Blocks until Glide has fetched and decoded the image at url, or throws.
                     b = Glide.
                            with(getApplicationContext())
                            .load(url)
                            .asBitmap()
                            .into(-1, -1)
                            .get();

                } catch (Exception e)
                {
                    // Any failure, including a null or unreachable url, falls back to the bundled
                    // launcher drawable so a bitmap is still passed on.
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                }

                return b;
            }
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Intent intent = new Intent(context, DrawerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A fresh id is drawn here and used both as the PendingIntent request code and as
                // the notification id.
                final int notificationId = (int) (random.nextInt(max) + min + System.currentTimeMillis());
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Log.d("notUrl", url);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(notificationId));

                // A failure while building or posting is logged and the notification is dropped.
                try {

                    // BigPictureStyle shows the downloaded bitmap with the message as its summary;
                    // the notification is also given high priority.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setColor(Color.RED)

                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setSummaryText(message))
                               .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId, mBuilder.build());


                } catch (Exception e)
                {
                    Log.e(TAG, "Image notification not posted", e);
                }

            }
        };

        // These arguments reach doInBackground but are not read there; the task uses the captured
        // message and url.
        asyncTask.execute(message,url);
    }

    private int getNotificationIcon() {
        // From Lollipop (API 21) on, the drawable ic_launcher is used as the small icon; earlier
        // versions get the mipmap launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher : R.mipmap.ic_launcher;
    }

    private void sendNotification(String messageBody)
    {
        Intent intent = new Intent(this, DrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,  PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Firebase Push Notification")
                .setContentText(messageBody)
                  .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
