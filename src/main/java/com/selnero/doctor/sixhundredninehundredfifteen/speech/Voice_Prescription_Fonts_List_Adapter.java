/*
 * Lists font names and previews each one in its own face. Each row shows the raw name and a sample
 * TextView whose typeface is loaded from the app's assets, so every name in the array must match a
 * bundled file. The row count is always the length of the array passed to the constructor.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;

public class Voice_Prescription_Fonts_List_Adapter extends RecyclerView.Adapter<Voice_Prescription_Fonts_List_Adapter.ViewHolder> {
    public LayoutInflater layoutInflater;
    private String[] font_list;
    private Context context;

    public Voice_Prescription_Fonts_List_Adapter(Context context, String[] font_list) {

        this.font_list = font_list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.voice_prescripton_font_list_item,
                viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.font_name.setText(font_list[position]);

        // The asset path is built from the name, so a name "X" loads "fonts/X.ttf". The typeface
        // is created anew on every bind, including when a row is recycled.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + font_list[position] + ".ttf");
        holder.sample_font.setTypeface(tf);

    }

    @Override
    public int getItemCount() {
        return font_list.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView font_name;
        TextView sample_font;

        public ViewHolder(View view) {
            super(view);
            font_name = (TextView) view.findViewById(R.id.font_name);
            sample_font = (TextView) view.findViewById(R.id.sample_font);

        }
    }
}
