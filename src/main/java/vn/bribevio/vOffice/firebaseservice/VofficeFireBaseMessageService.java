/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies
 * fifteen payload keys into a Notification and refreshes the static Constance.url from the "user"
 * preferences. It then calls createNotification, which picks a target activity and extras from the
 * numeric type and builds a back stack with TaskStackBuilder. That method also loads a large icon,
 * either the bundled avatar or one downloaded by getBitmapFromURL, and posts the notification.
 * Constance.url has to be set before createNotification runs, because avatar paths are appended to
 * it.
 */
package vn.bribevio.vOffice.firebaseservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.CommentActivity;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.activity.SubCommentActivity;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.utils.Constance;

public class VofficeFireBaseMessageService extends FirebaseMessagingService {
    public static final String TAG = "MyFireBaseMessagingService";
    /**
     * Reassigned on every data message; used only to read the stored server base url.
     */
    private SharedPreferences userSharedPreferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages whose data map is empty are skipped here, and no notification is built for
        // them.
        if(remoteMessage.getData().size() > 0){
            Map<String, String> data = remoteMessage.getData();

            // A key absent from the payload yields null, and that null is passed into the
            // Notification unchanged.
            String id = data.get("id");
            String title = data.get("title");
            String deviceId = data.get("deviceId");
            String content = data.get("content");
            String avatar = data.get("avatar");
            String fullName = data.get("fullName");
            String recordId = data.get("recordId");
            String relateRecordId = data.get("relateRecordId");
            String subRelateRecordId = data.get("subRelateRecordId");
            String recordNumber = data.get("recordNumber");
            String type = data.get("type");
            String receivedUserId = data.get("receivedUserId");
            String haveSeen = data.get("haveSeen");
            String createdBy = data.get("createdBy");
            String createdOn = data.get("createdOn");

            Notification notification = new Notification(id,title,deviceId,content,fullName,avatar,recordId,relateRecordId,
                    subRelateRecordId,recordNumber,type,receivedUserId,haveSeen,createdBy,createdOn);
            if(notification != null) {
                // get server url
               userSharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
                // A "/" is appended so that a payload avatar path can be concatenated directly: a
                // stored base plus avatar "img/a.png" becomes base + "/img/a.png".
                Constance.url = userSharedPreferences.getString("url","")+"/";

                createNotification(notification);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    private void createNotification(Notification notification){
        Bundle bundle = new Bundle();
        Intent intent;
        // type must be a decimal integer string; parseInt throws NumberFormatException for null or
        // non-numeric text, and that exception leaves onMessageReceived with no notification
        // shown.
        int type = Integer.parseInt(notification.getType());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Every branch stores CHECKNOTIFICATION=true and the whole Notification under
        // NOTIFICATION, then attaches the bundle as the BUNDLE extra. The branches differ in
        // target activity, the extra keys they add and whether a parent stack is built.
        switch (type){
            // Types 0 and 4 open MainActivity with TYPE set to the received value and no parent
            // stack.
            case 0 :
                intent = new Intent(this,MainActivity.class);
                bundle.putInt("TYPE", type);
                bundle.putBoolean("CHECKNOTIFICATION",true);
                bundle.putSerializable("NOTIFICATION", notification);
                intent.putExtra("BUNDLE",bundle);
                break;
            // TITLE carries the record number and TASKID the record id. addParentStack inserts the
            // parent activities declared for DetailTaskActivity, so Back leads up from the detail
            // screen rather than closing the app.
            case 1:
                intent = new Intent(this,DetailTaskActivity.class);

                bundle.putInt("TYPE", type);
                bundle.putString("TITLE",notification.getRecordNumber());
                bundle.putString("TASKID",notification.getRecordId());
                bundle.putBoolean("CHECKNOTIFICATION",true);
                bundle.putSerializable("NOTIFICATION", notification);
                intent.putExtra("BUNDLE",bundle);

                stackBuilder.addParentStack(DetailTaskActivity.class);
                break;
            // Same extras as type 1, plus OPINIONID taken from relateRecordId.
            case 2:
                intent = new Intent(this, CommentActivity.class);

                bundle.putInt("TYPE", type);
                bundle.putString("TITLE",notification.getRecordNumber());
                bundle.putString("TASKID",notification.getRecordId());
                bundle.putString("OPINIONID",notification.getRelateRecordId());
                bundle.putBoolean("CHECKNOTIFICATION",true);
                bundle.putSerializable("NOTIFICATION", notification);
                intent.putExtra("BUNDLE",bundle);

                stackBuilder.addParentStack(CommentActivity.class);
                break;
            // Type 3 sends no TYPE or TITLE, only the three ids: task, opinion and sub-opinion.
            case 3:
                intent = new Intent(this, SubCommentActivity.class);

                bundle.putString("TASKID",notification.getRecordId());
                bundle.putString("OPINIONID",notification.getRelateRecordId());
                bundle.putString("SUBOPINIONID",notification.getSubRelateRecordId());
                bundle.putBoolean("CHECKNOTIFICATION",true);
                bundle.putSerializable("NOTIFICATION", notification);
                intent.putExtra("BUNDLE",bundle);

                stackBuilder.addParentStack(SubCommentActivity.class);
                break;
            case 4:
                intent = new Intent(this,MainActivity.class);
                bundle.putInt("TYPE", type);
                bundle.putBoolean("CHECKNOTIFICATION",true);
                bundle.putSerializable("NOTIFICATION", notification);
                intent.putExtra("BUNDLE",bundle);
                break;
            // Any other type, for example 7, opens MainActivity with TYPE replaced by 10.
            default:{
                intent = new Intent(this,MainActivity.class);
                bundle.putInt("TYPE", 10);
                bundle.putBoolean("CHECKNOTIFICATION",true);
                bundle.putSerializable("NOTIFICATION", notification);
                intent.putExtra("BUNDLE",bundle);
            }
        }

        // Added after any parent stack, so the target activity sits on top when the stack is
        // launched.
        stackBuilder.addNextIntent(intent);

        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        // The millisecond count is truncated to int, so only two messages in the same millisecond
        // can share an id, in which case the later one replaces the earlier.
        int id = (int) System.currentTimeMillis();

        // Each notification's PendingIntent has its own request code (the id it is notified under),
        // so tapping an older notification delivers its own extras.
        PendingIntent resultPendingIntent =  stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap bitmap;
        // "null" is checked as text because the payload can carry that literal string. A missing
        // avatar also uses the default image.
        if (notification.getAvatar() == null || notification.getAvatar().equals("") || notification.getAvatar().equals("null")) {
            bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_avatar);
        } else {
            // The avatar is downloaded synchronously inside createNotification, so the
            // notification is posted only after the request finishes or fails.
            bitmap = getBitmapFromURL(Constance.url + notification.getAvatar());
        }

        // The full name and content are joined by one space and used for both the collapsed text
        // and the expanded big-text style; auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_72x72)
                .setContentTitle(notification.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getFullName() + " " + notification.getContent()))
                .setContentText(notification.getFullName() + " " + notification.getContent())
                .setLargeIcon(bitmap)
                .setColor(color)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id comes from the clock, each message adds a separate notification instead
        // of replacing the previous one.
        notificationManager.notify(id,notificationBuilder.build());
    }

    /**
     * Downloads an image from a complete url and decodes it. Any IOException, including a
     * malformed url, returns the ic_avatar resource instead. A response that is not a decodable
     * image makes decodeStream return null, so the notification then gets no large icon from this
     * call.
     */
    public static Bitmap getBitmapFromURL(String strURL) {

        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return BitmapFactory.decodeResource(Resources.getSystem(), R.drawable.ic_avatar);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
