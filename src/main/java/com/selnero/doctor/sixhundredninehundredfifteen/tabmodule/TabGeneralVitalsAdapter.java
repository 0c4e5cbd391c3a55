/*
 * Binds a list of TabDataModal rows to a RecyclerView, inflating tab_general_vitals_item for each
 * row and filling its two text views from the row's vital name and value. The row's graph url is
 * not shown. The list is held by reference, so rows added or removed later appear only after the
 * owner notifies the adapter.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;

import java.util.List;

/**
 * The patient's vitals on the profile, side by side: name and value of each.
 */
public class TabGeneralVitalsAdapter extends RecyclerView.Adapter<TabGeneralVitalsAdapter.ViewHolder> {
    /**
     * This is the caller's own list, not a copy; getItemCount reads its size on each layout pass.
     */
    private List<TabDataModal> data;
    private Context context;

    public TabGeneralVitalsAdapter(Context context, List<TabDataModal> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tab_general_vitals_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The views are found once in ViewHolder, so binding only sets the two texts for this
        // position.
        holder.vital_name.setText(data.get(position).getVital_name());
        holder.vital_value.setText(data.get(position).getVital_value());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are filled from R.id.vital_name and R.id.vital_value of the inflated row.
         */
        TextView vital_name, vital_value;

        public ViewHolder(View itemView) {
            super(itemView);
            vital_name = itemView.findViewById(R.id.vital_name);
            vital_value = itemView.findViewById(R.id.vital_value);
        }
    }
}
