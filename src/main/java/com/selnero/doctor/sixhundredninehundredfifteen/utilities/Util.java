package com.selnero.doctor.sixhundredninehundredfifteen.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.ChooserArrayAdapter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens.
 */
public class Util {

    private static ProgressDialog proDialog;

    /** Shows a modal progress dialog around a request. */
    public static void showProDialog(Context context) {
        dimissProDialog();
        proDialog = new ProgressDialog(context);
        proDialog.setMessage(context.getString(R.string.please_wait));
        proDialog.setCancelable(false);
        proDialog.show();
    }

    /** Dismisses the progress dialog; does nothing when none shows. */
    public static void dimissProDialog() {
        if (proDialog != null) {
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
    public static boolean isEmptyString(String value) {
        return value != null && !TextUtils.isEmpty(value.trim()) && !value.equalsIgnoreCase("null");
    }

    /** Shows the placeholder, then the image of the local file or web address. */
    public static void loadImage(final ImageView imageView, final String url, int placeholder) {
        imageView.setImageResource(placeholder);
        if (!isEmptyString(url)) {
            return;
        }
        if (new File(url).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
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
                        intent.setPackage(packages.get(which));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    // push, database, notifications

    // chat lists

    /** The device's phone contacts (name and number) that the selection admits; needs READ_CONTACTS. */
    public static ArrayList<com.selnero.doctor.sixhundredninehundredfifteen.datamodels.Contact> getAllContacts(android.content.ContentResolver resolver, String selection) {
        ArrayList<com.selnero.doctor.sixhundredninehundredfifteen.datamodels.Contact> contacts = new ArrayList<>();
        android.database.Cursor cursor = resolver.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection, null, android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new com.selnero.doctor.sixhundredninehundredfifteen.datamodels.Contact(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }

    /** The JSON text read into an object of the class. */
    public static Object getJsonToClassObject(String json, Class<?> cls) {
        return new com.google.gson.Gson().fromJson(json, cls);
    }

    // documents

    // appointments

    // hospital, circle, collaborators

    // smart pen

    // voice prescription

    // tab module
}
