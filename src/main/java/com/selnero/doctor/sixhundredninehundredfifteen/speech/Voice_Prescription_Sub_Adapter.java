/*
 * Nested list of editable prescription lines for one outer row. Each row shows its hint and value,
 * both numbered by position. Tapping a row opens a popup with edit and delete. Edit opens a dialog
 * that writes the new text back into the shared SpeechDataModel. Delete removes the model from the
 * list and calls mainVoiceActivity.callFinalMethod. While a popup is open, the adapter-wide
 * is_clickable flag turns rebound rows light blue; dismissing the popup clears it and rebinds the
 * row.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;

import java.util.ArrayList;

public class Voice_Prescription_Sub_Adapter extends RecyclerView.Adapter<Voice_Prescription_Sub_Adapter.ViewHolder> {
    public LayoutInflater layoutInflater;
    MainVoiceActivity mainVoiceActivity;
    InputMethodManager imm;
    /**
     * One flag for the whole adapter, not per row: any row bound while it is true is drawn light
     * blue.
     */
    boolean is_clickable = false;
    private ArrayList<SpeechDataModel> data;
    private Context context;

    public Voice_Prescription_Sub_Adapter(Context context, ArrayList<SpeechDataModel> data
            , MainVoiceActivity mainVoiceActivity) {
        this.data = data;
        this.mainVoiceActivity = mainVoiceActivity;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.voice_prescription_sub_item_layout,
                viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Numbering starts at 1, so position 0 with hint "dose" shows "1. dose".
        holder.sub_items.setHint((position + 1) + ". " + data.get(position).getHint());
        holder.sub_items.setTextSize(AppGlobals.speech_pres_sub_item_font_size);
        holder.sub_items.setTypeface(AppGlobals.fontTypeface);

        holder.line_number.setText(data.get(position).getLine_number());

        String key_value = "";
        // An empty value clears the text, so a recycled row keeps no text from its earlier
        // position and only the hint shows.
        if (!data.get(position).getKey_value().equalsIgnoreCase("")) {
            key_value = data.get(position).getKey_value();

            // The first character is upper-cased and the rest is kept as typed: value "twice
            // daily" at position 2 shows "3. Twice daily".
            holder.sub_items.setText((position + 1) + ". " + String.valueOf(key_value.charAt(0)).toUpperCase()
                    + key_value.subSequence(1, key_value.length()));
        } else {
            holder.sub_items.setText(key_value);
        }

        // The color is set on every bind so a recycled row does not keep the highlight from an
        // earlier popup.
        if (is_clickable)
            holder.sub_items.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
        else
            holder.sub_items.setTextColor(context.getResources().getColor(R.color.black));

        // The listener captures this bind's position, so the menu acts on the index the row had
        // when it was last bound.
        holder.sub_items.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.sub_items);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.tab_template_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        switch (id) {
                            case R.id.action_template_edit:
                                edit_template(data.get(position).getKey_value(), position);
                                return true;
                            case R.id.action_template_delete:

                                // The adapter sends no change notice of its own here;
                                // callFinalMethod on the activity is the only follow-up after the
                                // removal.
                                data.remove(position);
                                mainVoiceActivity.callFinalMethod();
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                // Dismiss clears the flag and rebinds the row, so it goes back to black whether an
                // item was picked or the menu was closed.
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        is_clickable = false;
                        notifyItemChanged(position, holder.sub_items);
                    }
                });
                // The flag is set and the row rebound before show() so the highlight is drawn
                // while the popup is open.
                is_clickable = true;
                notifyItemChanged(position, holder.sub_items);
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Opens a titleless dialog prefilled with the current value. Confirming writes the text into
     * the model at position and rebinds only that row. The soft keyboard is forced up when the
     * dialog opens and asked to hide when it closes.
     */
    public void edit_template(String old_template, final int position) {

        final Dialog template_rename_dialog = new Dialog(mainVoiceActivity);
        template_rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_rename_dialog.setContentView(R.layout.update_voice_prescription_template);

        final AutoCompleteTextView update_text = (AutoCompleteTextView) template_rename_dialog.findViewById(R.id.update_text);
        TextView updateTemplateButton = (TextView) template_rename_dialog.findViewById(R.id.update_template);

        update_text.setText(old_template);

        // Puts the cursor after the last character so typing appends, e.g. offset 11 for "twice
        // daily".
        update_text.setSelection(old_template.length());

        updateTemplateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the model and this row change; the activity is not called, unlike on
                // delete.
                data.get(position).setKey_value(update_text.getText().toString());
                notifyItemChanged(position);
                template_rename_dialog.dismiss();
            }
        });
        // The manager is kept in a field because the dismiss listener below needs it to hide the
        // keyboard again.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        template_rename_dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //hide keyboard from here
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        });
        template_rename_dialog.show();
        // Window background and size are set after show(); the dialog spans the full width and is
        // as tall as its content.
        template_rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        template_rename_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView sub_items, line_number;

        public ViewHolder(View view) {
            super(view);
            sub_items = (TextView) view.findViewById(R.id.sub_items);
            line_number = (TextView) view.findViewById(R.id.line_numbers);

        }
    }
}
