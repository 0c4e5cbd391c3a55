package com.selnero.doctor.sixhundredninehundredfifteen.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.NotificationsActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.ZoomActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.ChooserArrayAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.database.OfflineMessages;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.Contact;
import com.selnero.doctor.sixhundredninehundredfifteen.firebase.Message;
import com.selnero.doctor.sixhundredninehundredfifteen.tabmodule.TabDataModal;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.bootstrap.lib.LicenseBootstrap;
import com.wacom.cdl.InkDevice;
import com.wacom.cdl.InkDeviceInfo;
import com.wacom.cdl.callbacks.ConnectionCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens.
 */
public class Util {

    /**
     * The one progress dialog of the app; showing a new one closes the one before.
     */
    private static ProgressDialog proDialog;

    /** Shows a modal progress dialog around a request. */
    public static void showProDialog(Context context) {
        // Closed first, so a second request never leaves an earlier dialog on screen with no
        // reference left to dismiss it.
        dimissProDialog();
        proDialog = new ProgressDialog(context);
        proDialog.setMessage(context.getString(R.string.please_wait));
        // Not cancelable: only dimissProDialog closes it.
        proDialog.setCancelable(false);
        proDialog.show();
    }

    /** Dismisses the progress dialog; does nothing when none shows. */
    public static void dimissProDialog() {
        if (proDialog != null) {
            // dismiss can throw once the activity that showed the dialog has gone; the field is
            // cleared either way.
            try {
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            proDialog = null;
        }
    }

    /** True when the value has content. */
    public static boolean isNotEmptyString(String value) {
        // Whitespace only and the text "null" in any case count as empty: " " and "NULL" give
        // false.
        return value != null && !TextUtils.isEmpty(value.trim()) && !value.equalsIgnoreCase("null");
    }

    /** Shows the placeholder, then the image of the local file or web address. */
    public static void loadImage(final ImageView imageView, final String url, int placeholder) {
        // The placeholder goes in first so a reused view never keeps an earlier image; it stays
        // when the load fails.
        imageView.setImageResource(placeholder);
        if (!isNotEmptyString(url)) {
            return;
        }
        // A path to an existing file is decoded at once on the calling thread; anything else is
        // read as a URL.
        if (new File(url).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        // The tag marks the latest request; a download that ends after the view got another URL is
        // dropped in onPostExecute.
        imageView.setTag(url);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /** Hides the soft keyboard of the screen. */
    public static void hideKeyBordOnStartup(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Dials the number; where several apps can, the user chooses one. */
    public static void call(final Context context, String mobile) {
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        // With one app or none, the dial intent goes out as it is; only two or more bring up the
        // choice.
        if (apps.size() < 2) {
            context.startActivity(intent);
            return;
        }
        final List<String> packages = new ArrayList<>();
        for (ResolveInfo app : apps) {
            packages.add(app.activityInfo.packageName);
        }
        ChooserArrayAdapter adapter = new ChooserArrayAdapter(context, android.R.layout.select_dialog_item, android.R.id.text1, packages);
        new AlertDialog.Builder(context)
                .setTitle(R.string.call_with)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting the package sends the intent to the chosen app alone.
                        intent.setPackage(packages.get(which));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /** Minutes after its start that a video call can still be joined. */
    public static final int VIDEO_CALL_MINUTES = 30;

    /**
     * Posts the push as a system notification that opens the notifications screen; a chat keeps one
     * notification per conversation. The list holds the pushes of this run, counted on the notification.
     */
    public static void generateNotification(Context context, Message message, ArrayList<Message> messages) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "notifications";
        // Channels exist from Android 8; creating one that already exists keeps the importance
        // first set or chosen by the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT: every notification shares one PendingIntent,
        // updated in place. FLAG_IMMUTABLE exists only from API 23.
        PendingIntent open = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(isNotEmptyString(message.getTitle()) ? message.getTitle() : context.getString(R.string.app_name))
                .setContentText(message.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getMessage()))
                .setNumber(messages.size())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(open);
        // A chat reuses its conversation's id, so a new message replaces the last one. Other
        // pushes take the clock modulo Integer.MAX_VALUE, a non-negative int that differs each
        // millisecond. The flag must not be null.
        int id = message.getFlag().equalsIgnoreCase("FCHAT") ? message.getChat_notification_id() : (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        manager.notify(id, builder.build());
    }

    /** Shows the count on the app's launcher icon, through the badge broadcast that launchers take. */
    public static void setBadge(Context context, int count) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // With no launch activity the class name is sent as null.
        intent.putExtra("badge_count_class_name", launcher == null ? null : launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The time VIDEO_CALL_MINUTES after the given one, in the given format. */
    public static String addNMinutesToTime(Calendar calendar, SimpleDateFormat format) {
        // Moves the calendar passed in as well; a caller that still needs the start time must pass
        // a copy.
        calendar.add(Calendar.MINUTE, VIDEO_CALL_MINUTES);
        return format.format(calendar.getTime());
    }

    /** Keeps a received chat message on the device (the offline-message table), the message as JSON. */
    public static void add_message_to_db(Context context, long date_time,
                                         com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.model.ChatModel model,
                                         String chat_reference, String unique_msg_id, String msg_from_status, String msgToStatus,
                                         String message_status, String firebase_key, String isOpen, String doctor_id, String patient_id) {
        OfflineMessages.getInstance(context).add_message(date_time,
                new Gson().toJson(model), chat_reference, unique_msg_id, msg_from_status, msgToStatus,
                message_status, firebase_key, isOpen, doctor_id, patient_id);
    }

    /** The device's phone contacts (name and number) that the selection admits; needs READ_CONTACTS. */
    public static ArrayList<Contact> getAllContacts(ContentResolver resolver, String selection) {
        ArrayList<Contact> contacts = new ArrayList<>();
        // One row per phone number, so a contact with two numbers appears twice. A null selection
        // takes every number; the list is sorted by name.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }

    /** The JSON text read into an object of the class. */
    public static Object getJsonToClassObject(String json, Class<?> cls) {
        // Gson gives null for null or empty text and throws on malformed JSON.
        return new Gson().fromJson(json, cls);
    }

    /**
     * The booking date the server takes, "yyyy-MM-dd", from a day of the reschedule strip
     * ("dd##EEE##MMM##yyyy") or a "dd-MMM-yyyy" date; a date already in that form (its own output)
     * or one it can't read comes back as it is.
     */
    public static String set_appointment_date(String date) {
        // A strip day splits into four parts (day, weekday, month, year), a "dd-MMM-yyyy" date
        // into three. In both the day comes first and month and year are the last two. A first
        // part of four digits is a year, so that date is already converted.
        String[] parts = date.split("##|-");
        if (parts.length < 3 || parts[0].length() == 4) {
            return date;
        }
        try {
            // The English locale makes month names parse the same whatever the device language.
            SimpleDateFormat in = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            Date day = in.parse(parts[0] + "-" + parts[parts.length - 2] + "-" + parts[parts.length - 1]);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Shows the image of the url full-size (ZoomActivity). The callers give no title and no local copy.
     */
    public static void showFullImage(String url, ImageView imageView, Context context, String title, Uri localCopy) {
        Intent intent = new Intent(context, ZoomActivity.class);
        intent.putExtra("TYPE", "IMAGE");
        intent.putExtra("IMAGE", url);
        context.startActivity(intent);
    }

    private static Dialog reconnectionDialog;

    /** Installs the pen SDK's licence from where the app keeps it (assets/license.lic); none is shipped. */
    public static void clipboardLicense(Context context) {
        try {
            InputStream in = context.getAssets().open("license.lic");
            // Read in 1 KB chunks until read returns -1 at the end of the asset.
            ByteArrayOutputStream license = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                license.write(buffer, 0, n);
            }
            in.close();
            LicenseBootstrap.initLicense(context, license.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reconnects the pen saved at the last connection ("ink_device"/"MyObject"), behind the SDK's licence. */
    public static void checkForDeviceConnection(final Context context) {
        String json = context.getSharedPreferences("ink_device", Context.MODE_PRIVATE).getString("MyObject", "");
        // No pen saved: nothing to reconnect and no dialog.
        if (!isNotEmptyString(json)) {
            return;
        }
        final InkDeviceInfo info = new Gson().fromJson(json, InkDeviceInfo.class);
        try {
            InkDevice inkDevice = AppGlobals.Instance.createInkDeviceClient(info);
            AppGlobals.Instance.subscribeForEvents(context);
            AppGlobals.Instance.subscribeForAlerts(context);
            ReconnectionDialog(context, true, "Device Reconnect", "Reconnecting to your pen...");
            inkDevice.connect(info, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00}, new ConnectionCallback() {
                @Override
                public void onConnected() {
                    AppGlobals.saved_info = info;
                    ReconnectionDialog(context, false, "Device Reconnect", "");
                }
            });
        } catch (InvalidLicenseException e) {
            e.printStackTrace();
        }
    }

    /** Shows (show true) or closes (false) the dialog telling that the pen is being reconnected. */
    public static void ReconnectionDialog(final Context context, final boolean show, final String title, final String msg) {
        // Posted to the main thread, since the connection callback may run on another thread and
        // dialogs must be made on the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any dialog shown before is closed first, so at most one is held.
                if (reconnectionDialog != null && reconnectionDialog.isShowing()) {
                    reconnectionDialog.dismiss();
                }
                reconnectionDialog = null;
                if (show) {
                    reconnectionDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).show();
                }
            }
        });
    }

    /** The offline prescription groups (TabActivity), as JSON in the app's files. */
    public static final String TAB_PRESCRIPTION_STORE = "tab_prescription_file.json";
    /** The PDF that createPdf makes and TabActivity.PrintFile prints, in the app's cache. */
    public static final String TAB_PRINT_PDF = "tab_print.pdf";

    /** Writes the offline prescription groups back to the store. */
    public static void tab_prescription_file(ArrayList<TabDataModal> data, Context context) {
        try {
            // Replaces the whole store with the list; an empty list writes [].
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), TAB_PRESCRIPTION_STORE));
            writer.write(new Gson().toJson(data));
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap saved as a PNG in the app's cache, named by its pixels (the same picture reuses its
     * file, another one gets its own); null when there is no bitmap. The Uri is the file's bare path,
     * which ImageView.setImageURI decodes straight from the file.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap, ContentResolver contentResolver) {
        if (bitmap == null) {
            return null;
        }
        // Holds every pixel as an int: a 1000x1000 bitmap takes another 4 MB here.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // For example, a 200x100 bitmap goes to "preview_200x100_<hash in hex>.png".
        File file = new File(context.getCacheDir(), "preview_" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + "_" + Integer.toHexString(Arrays.hashCode(pixels)) + ".png");
        // An existing file is taken to be this picture and is not written again.
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.parse(file.getAbsolutePath());
    }

    /** Makes the PDF that TabActivity.PrintFile prints: one page per image that decodes. */
    public static void createPdf(ArrayList<String> imagePaths, Context context) {
        PdfDocument document = new PdfDocument();
        for (String path : imagePaths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo
                        .Builder(bitmap.getWidth(), bitmap.getHeight(), document.getPages().size() + 1).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
            }
        }
        try {
            // Overwrites the previous print file.
            FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), TAB_PRINT_PDF));
            document.writeTo(out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed only after writing; a closed document can no longer be written.
        document.close();
    }
}
