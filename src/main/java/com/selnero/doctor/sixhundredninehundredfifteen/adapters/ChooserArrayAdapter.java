/*
 * Shows a list of package names as app entries, replacing each row's text with the installed app's
 * label and placing the app icon on its left with a 12dp gap. The ArrayAdapter superclass builds
 * or recycles each row first, and getView then decorates it through the PackageManager.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChooserArrayAdapter extends ArrayAdapter<String> {

    PackageManager mPm;
    int mTextViewResourceId;
    /**
     * The same list is handed to the superclass, so one position indexes both the shown item and
     * the package looked up.
     */
    List<String> mPackages;

    public ChooserArrayAdapter(Context context, int resource, int textViewResourceId,
                               List<String> packages) {
        super(context, resource, textViewResourceId, packages);
        mPm = context.getPackageManager();
        mTextViewResourceId = textViewResourceId;
        mPackages = packages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        String item = mPackages.get(position); //this is the package name
        // The superclass fills the text view with the package name; if the lookup below fails, the
        // row keeps that plain text.
        View view = super.getView(position, convertView, parent);
        try {


            ApplicationInfo info = mPm.getApplicationInfo(item, 0);
            //Gets the user friendly label for the item
            CharSequence label = mPm.getApplicationLabel(info);
            //Gets the icon for the packageName
            Drawable icon = mPm.getApplicationIcon(item);
            TextView textView = (TextView) view.findViewById(mTextViewResourceId);
            textView.setText(label);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // Converts 12dp to pixels for the current screen; for example, at a density of 2.0 the
            // padding is 24 pixels.
            int padding = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext()
                            .getResources().getDisplayMetrics());
            textView.setCompoundDrawablePadding(padding);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return view;

    }
}
