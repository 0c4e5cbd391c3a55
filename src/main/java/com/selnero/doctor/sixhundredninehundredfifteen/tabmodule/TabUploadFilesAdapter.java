/*
 * Lists offline prescription groups, one row per group with its patient name and folder id above a
 * nested, flow-laid-out list of that group's PNG images. Binding keeps only entries whose
 * displayed file and print copy both still exist, hands them to a TabUploadFilesSubAdapter, and
 * schedules removal of any group left with no PNG. getItemCount closes the activity's zoom dialog
 * once the list runs empty. That close is gated by AppGlobals.close_data_dialog, which the sub
 * adapter resets after a delete. The filter searches mArrayList and swaps its result into data and
 * tabActivity.offline_files_data.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.io.File;
import java.util.ArrayList;

public class TabUploadFilesAdapter extends RecyclerView.Adapter<TabUploadFilesAdapter.ViewHolder> implements Filterable {
    /**
     * Full list the filter searches. It starts as the same list object as data, so removals made
     * through data before any non-empty filter also shrink it.
     */
    private ArrayList<TabDataModal> mArrayList;
    /**
     * Rows bound and counted here; publishResults replaces it with the filtered list.
     */
    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    TabActivity tabActivity;
    /**
     * Decided anew on every bind: true when the bound group has no PNG left.
     */
    boolean is_notify = false;
    /**
     * Shared by all binds; each bind that schedules a removal replaces both fields.
     */
    Handler handler;
    Runnable runnable;
    RecyclerView recyclerView;

    public TabUploadFilesAdapter(Context context, ArrayList<TabDataModal> data, RecyclerView recyclerView,TabActivity tabActivity) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.tabActivity = tabActivity;
        this.recyclerView = recyclerView;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_offline_files_item, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.patient_name.setText(data.get(position).getPatient_name());
        holder.folder_id.setText(data.get(position).getFolder_id());
        ArrayList<String> filepaths = new ArrayList<>();
        ArrayList<String> filepaths_original = new ArrayList<>();
        ArrayList<String> filepaths_pic = new ArrayList<>();
        ArrayList<String> filepaths_pdf = new ArrayList<>();
        ArrayList<String> template_ids = new ArrayList<>();


        ArrayList<String> pdf_files_list = new ArrayList<>();

        // Parallel to files_path: entry i here is read alongside entry i there, so this list must
        // be at least as long. getPrescription_data is read at the same index for PNGs.
        ArrayList<String> files_path = data.get(position).getPrescription_file();
        ArrayList<String> files_path_print = data.get(position).getPrescription_print_file();

        // An entry counts only if both files are on disk. The extension is the text after the last
        // dot, compared ignoring case: "rx.scan.PNG" gives "PNG" and is kept, while a name with no
        // dot yields the whole name and matches neither branch.
        for(int i=0;i<files_path.size();i++){
            File prescription_file = new File(files_path.get(i));
            File prescription_print_file = new File(files_path_print.get(i));
            if (prescription_file.exists() && prescription_print_file.exists()) {
                String[] splitName = prescription_file.getName().split("\\.");
                String extension = splitName[splitName.length - 1];
                if (extension.equalsIgnoreCase("pdf")) {
                    filepaths_pdf.add(files_path.get(i));
                } else if (extension.equalsIgnoreCase("png")) {
                    filepaths_pic.add(files_path.get(i));
                    // The print path, displayed path and template id are appended together, so the
                    // three lists stay aligned by index for the sub adapter.
                    filepaths_original.add(files_path_print.get(i));
                    template_ids.add(data.get(position).getPrescription_data().get(i));
                }
            }
        }
        // A group with no PNG left is removed from the backing list by the posted refresh, not
        // during bind: the layout in progress still counts it and would fail on a shorter list.
        final TabDataModal empty_group = data.get(position);
        if(filepaths_pic.size()==0){
            is_notify = true;
        }else {
            // The sub adapter takes print paths before displayed paths, and gets this adapter so a
            // delete can refresh the outer list.
            TabUploadFilesSubAdapter tabUploadFilesSubAdapter = new TabUploadFilesSubAdapter(context, filepaths_original, filepaths_pic, template_ids, tabActivity, data.get(position).getFolder_id(), data.get(position).getPrescription_id(),TabUploadFilesAdapter.this);
            holder.offline_files_item_recycle.setAdapter(tabUploadFilesSubAdapter);
            is_notify = false;
        }

        if(is_notify){
            // Retry the refresh until the RecyclerView is no longer computing its layout
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!recyclerView.isComputingLayout()) {
                        // The group is removed by object, not position, because earlier removals
                        // may have shifted positions since this bind.
                        data.remove(empty_group);
                        // A full refresh rebinds every row, so the file checks above run again for
                        // all groups.
                        notifyDataSetChanged();
                    } else {
                        handler.post(runnable);
                    }
                }
            };
            handler.post(runnable);
        }





    }


    @Override
    public int getItemCount() {
        // Counting has a side effect here. When the list is empty and the flag is 0, the flag is
        // set to 1 first so later counts skip this block; then the dialog is closed and
        // Util.tab_prescription_file runs with the empty list. The block runs again only after
        // something resets the flag to 0.
        if(data.size()==0&& AppGlobals.close_data_dialog==0){
            AppGlobals.close_data_dialog = 1;
            tabActivity.close_zoom_dialog();
            Util.tab_prescription_file(data,context);
        }
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView patient_name;
        private TextView folder_id;
        RecyclerView offline_files_item_recycle;



        public ViewHolder(View itemView) {
            super(itemView);
            patient_name = itemView.findViewById(R.id.patient_name);
            folder_id = itemView.findViewById(R.id.folder_id);
            offline_files_item_recycle = itemView.findViewById(R.id.offline_files_item_recycle);

            // The flow manager measures itself automatically, so the nested list wraps its tiles
            // within the wrap-content row.
            FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
            mFlowLayoutManager.setAutoMeasureEnabled(true);
            offline_files_item_recycle.setLayoutManager(mFlowLayoutManager);



        }
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it holds no state of its own.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                //If there's nothing to filter on, return the original data for your list
                String charString = charSequence.toString();
                // An empty query restores the full list; otherwise matching is a case-insensitive
                // substring test on patient name or folder id, e.g. "ab" matches "Abe". This runs
                // on the filter's worker thread, so data and tabActivity.offline_files_data are
                // left alone here and swapped by publishResults, on the UI thread.
                ArrayList<TabDataModal> filtered;
                if (charString.isEmpty()) {
                    filtered = mArrayList;
                } else {
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();
                    for (TabDataModal row : mArrayList) {

                        // Both getters must return non-null strings.
                        if (row.getPatient_name().toLowerCase().contains(charString.toLowerCase()) || row.getFolder_id().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Setting the flag here keeps an empty filter result from triggering the
                // empty-list close in getItemCount. tabActivity.offline_files_data is kept
                // pointing at the same list the adapter shows, so the activity works on the
                // visible rows.
                AppGlobals.close_data_dialog = 1;
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabActivity.offline_files_data = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
