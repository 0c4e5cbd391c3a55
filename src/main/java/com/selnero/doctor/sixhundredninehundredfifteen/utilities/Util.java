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

    // documents

    // appointments

    // hospital, circle, collaborators

    // smart pen

    // voice prescription

    // tab module
    /** The offline prescription groups (TabActivity), as JSON in the app's files. */
    public static final String TAB_PRESCRIPTION_STORE = "tab_prescription_file.json";
    /** The PDF that createPdf makes and TabActivity.PrintFile prints, in the app's cache. */
    public static final String TAB_PRINT_PDF = "tab_print.pdf";

    /** Writes the offline prescription groups back to the store. */
    public static void tab_prescription_file(ArrayList<com.selnero.doctor.sixhundredninehundredfifteen.tabmodule.TabDataModal> data, Context context) {
        try {
            java.io.FileWriter writer = new java.io.FileWriter(new File(context.getFilesDir(), TAB_PRESCRIPTION_STORE));
            writer.write(new com.google.gson.Gson().toJson(data));
            writer.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap saved as a PNG in the app's cache, named by its pixels (the same picture reuses its
     * file, another one gets its own); null when there is no bitmap. The Uri is the file's bare path,
     * which ImageView.setImageURI decodes straight from the file.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap, android.content.ContentResolver contentResolver) {
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        File file = new File(context.getCacheDir(), "preview_" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + "_" + Integer.toHexString(java.util.Arrays.hashCode(pixels)) + ".png");
        if (!file.exists()) {
            try {
                java.io.FileOutputStream out = new java.io.FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.parse(file.getAbsolutePath());
    }

    /** Makes the PDF that TabActivity.PrintFile prints: one page per image that decodes. */
    public static void createPdf(ArrayList<String> imagePaths, Context context) {
        android.graphics.pdf.PdfDocument document = new android.graphics.pdf.PdfDocument();
        for (String path : imagePaths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                android.graphics.pdf.PdfDocument.Page page = document.startPage(new android.graphics.pdf.PdfDocument.PageInfo
                        .Builder(bitmap.getWidth(), bitmap.getHeight(), document.getPages().size() + 1).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
            }
        }
        try {
            java.io.FileOutputStream out = new java.io.FileOutputStream(new File(context.getCacheDir(), TAB_PRINT_PDF));
            document.writeTo(out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        document.close();
    }
}
