/*
 * Shows one group's prescription files as tiles, each with a preview, file name, checkbox, print
 * and delete action. Selection lives in tabActivity.offline_files as TabDataModal entries matched
 * by file path, and AppGlobals.offline_files_selected stands for select-all. Binding while
 * select-all is set adds each tile's file, and unchecking any tile clears the flag. Print sends
 * PDFs through Util.createPdf and tabActivity.PrintFile, and sends PNG print copies to
 * tabActivity.doPhotoPrint. Delete removes the file from disk and refreshes the parent adapter,
 * whose bind then drops the tile because it keeps only files that still exist.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class TabUploadFilesSubAdapter extends RecyclerView.Adapter<TabUploadFilesSubAdapter.ViewHolder> {
    /**
     * Displayed paths; printFilePaths and templateIds hold the matching print copy and template id
     * at the same index.
     */
    private ArrayList<String> filePaths;
    private ArrayList<String> templateIds;
    private ArrayList<String> printFilePaths;
    private Context context;
    private LayoutInflater layoutInflater;
    String folder_id;
    String prescription_id;
    TabActivity tabActivity;
    /**
     * Overwritten on each PNG bind with the Uri of that tile's reduced preview.
     */
    Uri compressedPath;
    TabUploadFilesAdapter tabUploadFilesAdapter;

    public TabUploadFilesSubAdapter(Context context, ArrayList<String> printFilePaths, ArrayList<String> filePaths,ArrayList<String> templateIds, TabActivity tabActivity, String folder_id, String prescription_id, TabUploadFilesAdapter tabUploadFilesAdapter) {
        this.filePaths = filePaths;
        this.templateIds = templateIds;
        this.printFilePaths = printFilePaths;
        this.tabActivity = tabActivity;
        this.context = context;
        this.folder_id = folder_id;
        this.prescription_id = prescription_id;
        this.tabUploadFilesAdapter = tabUploadFilesAdapter;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TabUploadFilesSubAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_offline_files_sub_item, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabUploadFilesSubAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TabUploadFilesSubAdapter.ViewHolder holder, final int position) {
        final String file_path = filePaths.get(position);
        final String file_path_print = printFilePaths.get(position);
        final File file = new File(file_path);
        String[] splitName = file.getName().split("\\.");
        // Same last-dot rule as the parent adapter; the parent passes only PNGs, so the PDF
        // branches here take effect only if a caller supplies PDF paths.
        final String extension = splitName[splitName.length-1];
        Bitmap immagex = null;
        if(extension.equalsIgnoreCase("pdf")){
            holder.files_preview.setImageDrawable(context.getResources().getDrawable(R.drawable.pdffileformat));
        }else if(extension.equalsIgnoreCase("png")){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes a smaller bitmap for the preview. It is then stored through Util.getImageUri
            // and shown from the returned Uri.
            options.inSampleSize = 3;
            immagex = BitmapFactory.decodeFile(file_path, options);
            compressedPath = Util.getImageUri(context, immagex, context.getContentResolver());
            holder.files_preview.setImageURI(compressedPath);
        }
        // Non-null only when the PNG decode succeeded; the print click checks it.
        final Bitmap finalImmagex = immagex;


        holder.file_name.setText(file.getName());
        // While select-all is on, a bind adds the file to tabActivity.offline_files unless an
        // earlier bind already did, so rebinding the same item adds it once.
        if(AppGlobals.offline_files_selected){
            holder.image_selected.setChecked(true);
            boolean is_added = false;
            for (TabDataModal selected : tabActivity.offline_files) {
                is_added = is_added || selected.getFile_path().equals(filePaths.get(position));
            }
            // The entry is built on every such bind but added only when no entry with this path
            // exists.
            TabDataModal tabDataModal = new TabDataModal();
            tabDataModal.setFolder_id(folder_id);
            tabDataModal.setPrescription_id(prescription_id);
            tabDataModal.setFile_path(filePaths.get(position));
            tabDataModal.setTemplate_id_string(templateIds.get(position));
            if (!is_added) {
                tabActivity.offline_files.add(tabDataModal);
            }
        }else{
            holder.image_selected.setChecked(false);

        }
        holder.item_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox's own state drives the toggle, so a tap anywhere on the surrounding
                // layout flips it.
                if(holder.image_selected.isChecked()){
                    holder.image_selected.setChecked(false);
                    if(tabActivity.offline_files.size()>0) {
                        // The iterator's remove lets entries be dropped while walking the list;
                        // every entry with this path goes, including any duplicates.
                        Iterator<TabDataModal> iter = tabActivity.offline_files.iterator();
                        while (iter.hasNext()) {
                            if (iter.next().getFile_path().equals(filePaths.get(position))) {
                                iter.remove();
                            }
                        }
                    }
                    // Unchecking any one tile turns select-all off and resets its label.
                    tabActivity.selectall_txt.setText(context.getString(R.string.select_all));
                    AppGlobals.offline_files_selected = false;
                }else{
                    holder.image_selected.setChecked(true);
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setFolder_id(folder_id);
                    tabDataModal.setPrescription_id(prescription_id);
                    tabDataModal.setFile_path(filePaths.get(position));
                    tabDataModal.setTemplate_id_string(templateIds.get(position));
                    // Checking appends without looking for an existing entry with this path.
                    tabActivity.offline_files.add(tabDataModal);
                }
            }
        });
        holder.item_selected.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press decodes the full-size image, unlike the reduced preview, and
                // passes it with the path to the zoom view.
                if (file.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    tabActivity.profile_zoom(file_path,myBitmap,"prescription");
                }
                return true;
            }
        });

        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(extension.equalsIgnoreCase("pdf")){
                    // The progress dialog is shown before the one-file PDF is built from the print
                    // copy and handed to tabActivity.PrintFile.
                    Util.showProDialog(context);
                    ArrayList<String> filepaths_pdf = new ArrayList<>();
                    filepaths_pdf.add(file_path_print);
                    Util.createPdf(filepaths_pdf,context);

                    tabActivity.PrintFile();
                }else if(extension.equalsIgnoreCase("png")){
                    // The print copy, not the displayed file, is decoded at the same reduced size.
                    // It is sent to print only when this tile's preview bitmap is non-null.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 3;
                    Bitmap presciption_bitmap = BitmapFactory.decodeFile(file_path_print, options);
                    if(finalImmagex!=null){
                        tabActivity.doPhotoPrint(presciption_bitmap);
                    }
                }

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this tile was bound.
                final String file_path_delete = filePaths.get(position);
                File file_delete = new File(file_path_delete);
                deleteImage(file_path_delete,file_delete.getName());
            }
        });

    }

    /**
     * Deletes only an existing file; a missing file produces no message. On success the flag is
     * reset to 0, so the parent's getItemCount may close the dialog if this emptied the list. The
     * parent refresh rebinds all groups, so the deleted file disappears. The name is used only in
     * the message.
     */
    public void deleteImage(String file_path_delete,String file_name_delete) {
        File fdelete = new File(file_path_delete);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                AppGlobals.close_data_dialog = 0;
                tabUploadFilesAdapter.notifyDataSetChanged();
                Toast.makeText(context, "file Deleted :" + file_name_delete, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "file not Deleted :" + file_name_delete, Toast.LENGTH_SHORT).show();
            }
        }
    }











    @Override
    public int getItemCount() {
        return filePaths.size();
    }
    /**
     * Prints the bitmap scaled to fit the page, under the job name "Prescription".
     */
    private void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(context);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap);
    }
    /**
     * Finds each tile's views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView file_name;
        private TextView print;
        private TextView delete;
        ImageView files_preview;
        RelativeLayout item_selected;
        CheckBox image_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            file_name = itemView.findViewById(R.id.file_name);
            print = itemView.findViewById(R.id.print);
            delete = itemView.findViewById(R.id.delete);
            files_preview=itemView.findViewById(R.id.files_preview);
            image_selected = itemView.findViewById(R.id.image_selected);
            item_selected = itemView.findViewById(R.id.item_selected);

        }
    }
}
