/*
 * Outer list of a voice prescription: each row shows one SpeechDataModel's key name and line
 * number, and holds a nested vertical list. Each bind builds a fresh
 * Voice_Prescription_Sub_Adapter over that row's key_list and hands it the same MainVoiceActivity,
 * so the sub-rows can call back into the activity. Title size and typeface come from AppGlobals on
 * every bind, so a change there shows once rows are rebound. The data list is held by reference,
 * not copied, so changes made through the sub adapters alter the same models this adapter shows.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;

import java.util.ArrayList;

public class Voice_Prescription_Adapter extends RecyclerView.Adapter<Voice_Prescription_Adapter.ViewHolder> {
    public LayoutInflater layoutInflater;
    public TextView title;
    /**
     * Holds only the sub adapter from the most recent bind; earlier rows keep their own instances
     * through their RecyclerViews.
     */
    public Voice_Prescription_Sub_Adapter voice_prescription_sub_adapter;
    MainVoiceActivity mainVoiceActivity;
    private ArrayList<SpeechDataModel> data;
    private Context context;

    public Voice_Prescription_Adapter(Context context, ArrayList<SpeechDataModel> data
            , MainVoiceActivity mainVoiceActivity) {
        this.data = data;
        this.mainVoiceActivity = mainVoiceActivity;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.voice_prescription_item_layout,
                viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // use the title view of the holder being bound, not the last one created
        title = holder.title;
        title.setText(data.get(position).getKey_name());
        title.setTextSize(AppGlobals.speech_pres_title_font_size);
        title.setTypeface(AppGlobals.fontTypeface);

        holder.line_number.setText(data.get(position).getLine_number());

        // A new sub adapter on each bind means a recycled row never shows the previous position's
        // sub-items, at the cost of rebuilding that nested list every time.
        voice_prescription_sub_adapter = new Voice_Prescription_Sub_Adapter(context,
                data.get(position).getKey_list(), mainVoiceActivity);

        holder.prescription_sub_recyclerview.setAdapter(voice_prescription_sub_adapter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView prescription_sub_recyclerview;
        TextView line_number;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            Voice_Prescription_Adapter.this.title = title;
            line_number = (TextView) view.findViewById(R.id.line_number);
            prescription_sub_recyclerview = (RecyclerView) view.findViewById(R.id.prescription_sub_recyclerview);
            // The layout manager is set once per holder, because a RecyclerView draws nothing
            // without one and a holder is reused across many binds.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            prescription_sub_recyclerview.setLayoutManager(mLayoutManager);
        }

    }
}
