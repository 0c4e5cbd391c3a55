/*
 * Looks up a patient on the web service, shows the profile, and uploads prescriptions saved
 * offline. Every request goes through send, which adds the doctor's mobile, shows a progress
 * dialog and runs a WSInteraction with this activity as the listener. onWSResultEvent hides the
 * dialog and branches on the command name. The offline dialog loads the store file into
 * offline_store. uploadOfflineFiles copies the current selection into uploading, and a successful
 * save reply makes removeUploaded strip those files from offline_store and pass the trimmed store
 * to Util.tab_prescription_file.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The tab module: a patient's profile (found by the mobile typed in, or given as the extra
 * "patient_mobile") with its cards, and the dialog of the offline prescriptions to upload.
 */
public class TabActivity extends AppCompatActivity implements WSEventListener {

    /**
     * The list given to the upload adapter. showOfflineFiles makes it the same object as
     * offline_store, so removals from the store show up in the adapter once it is notified.
     */
    ArrayList<TabDataModal> offline_files_data = new ArrayList<>();
    /**
     * The files chosen for upload. It is cleared when the dialog opens, when select-all is toggled
     * and after a save succeeds, and uploadOfflineFiles reads it.
     */
    ArrayList<TabDataModal> offline_files = new ArrayList<>();
    TextView selectall_txt;
    /**
     * Replaced from the reply's "vitals" array on each profile reply.
     */
    List<TabDataModal> vitals_list = new ArrayList<>();
    /**
     * Profile values from the last reply. They stay empty strings until one arrives, so
     * tab_vaccination and tab_invoice pass "" as the mobile before a lookup.
     */
    String medical_history = "", patient_address = "", patient_mobile = "", parent_mobile = "", patient_dob = "",
            temperature = "", last_prescription = "";

    /**
     * Set from each profile reply and sent back by tabUpdateGeneralInfo, so an update made before
     * any lookup sends an empty id.
     */
    String patient_id = "";
    EditText tab_patient_search;
    RecyclerView tab_user_detail_recycler;
    TabUserDetailAdapter tabUserDetailAdapter;
    Dialog offline_dialog, zoom_dialog;
    TabUploadFilesAdapter tabUploadFilesAdapter;
    /** Every offline group of the store, whatever the search shows. */
    ArrayList<TabDataModal> offline_store = new ArrayList<>();
    /**
     * A copy of the selection taken when the upload starts, so removeUploaded acts on exactly the
     * files sent, even if the picks change while the request runs.
     */
    ArrayList<TabDataModal> uploading = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        tab_patient_search = findViewById(R.id.tab_patient_search);
        tab_user_detail_recycler = findViewById(R.id.tab_user_detail_recycler);
        tab_user_detail_recycler.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tab_patient_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGeneralInfo();
            }
        });
        findViewById(R.id.tab_offline_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfflineFiles();
            }
        });
        // Opened with a mobile number, the lookup runs at once, just as if the show button were
        // tapped.
        if (getIntent().hasExtra("patient_mobile")) {
            tab_patient_search.setText(getIntent().getStringExtra("patient_mobile"));
            getGeneralInfo();
        }
    }

    /**
     * Every command goes out as POST with no response class, so onWSResultEvent parses the raw
     * reply itself. Because doctor_mobile is added here, callers never set it.
     */
    private void send(Cmd cmd) {
        cmd.addData("doctor_mobile", AppPreferences.getInstance(this).getMobileNo());
        Util.showProDialog(this);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    void getGeneralInfo() {
        CMD_tab_get_general_info cmd = new CMD_tab_get_general_info();
        // Trimmed, so " 98765 " is sent as "98765".
        cmd.addData("patient_mobile", tab_patient_search.getText().toString().trim());
        send(cmd);
    }

    /** Sends the fields edited in the profile. */
    public void tabUpdateGeneralInfo() {
        CMD_tab_update_general_info cmd = new CMD_tab_update_general_info();
        cmd.addData("patient_id", patient_id);
        // The fields are read from the adapter's edit views, so a lookup must have succeeded and
        // built the adapter before this runs.
        cmd.addData("medical_history", tabUserDetailAdapter.tab_medical_history.getText().toString());
        cmd.addData("address", tabUserDetailAdapter.tab_patient_address.getText().toString());
        cmd.addData("patient_mobile", tabUserDetailAdapter.tab_patient_mobile.getText().toString());
        cmd.addData("parent_mobile", tabUserDetailAdapter.tab_parent_mobile.getText().toString());
        String dob = tabUserDetailAdapter.tab_patient_dob.getText().toString();
        // The placeholder "NA" is sent as an empty date; any other text is sent as typed.
        cmd.addData("dob", dob.equals("NA") ? "" : dob);
        send(cmd);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Hides the progress dialog that send showed, on success and on failure.
        Util.dimissProDialog();
        if (!response.isSuccess()) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Parsing can throw, and the catch below logs the error, which skips the remaining
            // steps and the toast.
            JSONObject json = new JSONObject(response.respStr);
            if (response.action.equals("tab_save_offline_prescription")) {
                // A save reply only trims the store; its body is not read.
                removeUploaded();
            } else {
                // both general info commands reply with the patient's profile
                patient_id = json.optString("patient_id");
                medical_history = json.optString("medical_history");
                patient_address = json.optString("address");
                patient_mobile = json.optString("patient_mobile");
                parent_mobile = json.optString("parent_mobile");
                patient_dob = json.optString("dob");
                temperature = json.optString("temperature");
                last_prescription = json.optString("last_prescription");
                // getJSONArray throws when "vitals" is missing, which sends control to the catch
                // before the adapter is built.
                vitals_list = new Gson().fromJson(json.getJSONArray("vitals").toString(), new TypeToken<ArrayList<TabDataModal>>() {
                }.getType());
                // Each profile reply builds a new adapter with an empty list and replaces any
                // earlier one; patient_type goes to that adapter.
                tabUserDetailAdapter = new TabUserDetailAdapter(this, new ArrayList<TabDataModal>(), this, json.optString("patient_type"));
                tab_user_detail_recycler.setAdapter(tabUserDetailAdapter);
            }
            // A lookup succeeds quietly, while update and save replies show the server's message.
            if (!response.action.equals("tab_get_general_info")) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vital_graph(String url) {
        // Passes the address to whichever app handles ACTION_VIEW; if no app can open it,
        // startActivity throws.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shows the picture large: the bitmap when given, else the image at the path or address. */
    public void profile_zoom(String path, Bitmap bitmap, String mode) {
        // A new dialog is built on every call.
        zoom_dialog = new Dialog(this);
        zoom_dialog.setContentView(R.layout.tab_zoom_dialog);
        ImageView zoom_image = zoom_dialog.findViewById(R.id.zoom_image);
        if (bitmap != null) {
            zoom_image.setImageBitmap(bitmap);
        } else {
            Util.loadImage(zoom_image, path, R.drawable.user_placeholder);
        }
        zoom_dialog.show();
    }

    public void tab_prescription() {
        startActivity(new Intent(this, MainVoiceActivity.class));
    }

    public void tab_vaccination() {
        startActivity(new Intent(this, VaccineChildrenList.class).putExtra("patient_mobile", patient_mobile));
    }

    public void tab_invoice(String kind) {
        startActivity(new Intent(this, TabInvoiceActivity.class).putExtra("kind", kind).putExtra("patient_mobile", patient_mobile));
    }

    /** Opens the dialog of the offline prescriptions kept in the store. */
    void showOfflineFiles() {
        // Reset first, so a failed read leaves an empty store rather than the previous one.
        offline_store = new ArrayList<>();
        try (FileReader reader = new FileReader(new File(getFilesDir(), Util.TAB_PRESCRIPTION_STORE))) {
            // Gson returns null for an empty file, and the check below treats that like a missing
            // file.
            offline_store = new Gson().fromJson(reader, new TypeToken<ArrayList<TabDataModal>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (offline_store == null || offline_store.isEmpty()) {
            Toast.makeText(this, R.string.tab_no_offline_prescriptions, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same list object, not a copy, so the adapter and removeUploaded share one list.
        offline_files_data = offline_store;
        offline_files.clear();
        // The global selection flag is cleared, so a new dialog opens with nothing selected.
        AppGlobals.offline_files_selected = false;
        AppGlobals.close_data_dialog = 0;
        offline_dialog = new Dialog(this);
        offline_dialog.setContentView(R.layout.tab_offline_files_dialog);
        selectall_txt = offline_dialog.findViewById(R.id.selectall_txt);
        RecyclerView recycler = offline_dialog.findViewById(R.id.offline_files_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        tabUploadFilesAdapter = new TabUploadFilesAdapter(this, offline_files_data, recycler, this);
        recycler.setAdapter(tabUploadFilesAdapter);
        ((EditText) offline_dialog.findViewById(R.id.offline_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the adapter's filter again on the whole search text.
                tabUploadFilesAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        selectall_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling select-all drops the individual picks, then the adapter redraws with
                // the new flag.
                offline_files.clear();
                AppGlobals.offline_files_selected = !AppGlobals.offline_files_selected;
                selectall_txt.setText(AppGlobals.offline_files_selected ? R.string.tab_unselect_all : R.string.select_all);
                tabUploadFilesAdapter.notifyDataSetChanged();
            }
        });
        offline_dialog.findViewById(R.id.offline_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadOfflineFiles();
            }
        });
        offline_dialog.show();
        offline_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void close_zoom_dialog() {
        // Dismisses offline_dialog, not zoom_dialog, and does nothing if the offline dialog was
        // never opened.
        if (offline_dialog != null) {
            offline_dialog.dismiss();
        }
    }

    /** Sends the selected files, each with its folder, prescription and template ids. */
    void uploadOfflineFiles() {
        // With nothing selected, an empty prescriptions array is still sent.
        uploading = new ArrayList<>(offline_files);
        JSONArray prescriptions = new JSONArray();
        for (TabDataModal file : uploading) {
            try {
                RandomAccessFile content = new RandomAccessFile(file.getFile_path(), "r");
                // The whole file is held in memory and sent as one Base64 string with no line
                // breaks, which grows it by a third; a 3000-byte file becomes 4000 characters.
                byte[] bytes = new byte[(int) content.length()];
                content.readFully(bytes);
                content.close();
                prescriptions.put(new JSONObject()
                        .put("folder_id", file.getFolder_id())
                        .put("prescription_id", file.getPrescription_id())
                        .put("template_id", file.getTemplate_id_string())
                        .put("file_name", new File(file.getFile_path()).getName())
                        .put("file", Base64.encodeToString(bytes, Base64.NO_WRAP)));
            } catch (Exception e) {
                // A file that cannot be read is left out of the request, and the others are still
                // sent.
                e.printStackTrace();
            }
        }
        CMD_tab_save_offline_prescription cmd = new CMD_tab_save_offline_prescription();
        cmd.addData("prescriptions", prescriptions);
        send(cmd);
    }

    /** The uploaded files leave their groups, emptied groups leave the store. */
    private void removeUploaded() {
        // An explicit iterator lets emptied groups be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<TabDataModal> groups = offline_store.iterator();
        while (groups.hasNext()) {
            TabDataModal group = groups.next();
            for (TabDataModal file : uploading) {
                // Files are matched by path, and the index found in prescription_file is also
                // removed from the print-file and data lists, so all three must stay parallel. For
                // example, with paths [a, b] where b was sent, index 1 goes from all three lists.
                int i = group.getPrescription_file().indexOf(file.getFile_path());
                if (i >= 0) {
                    group.getPrescription_file().remove(i);
                    group.getPrescription_print_file().remove(i);
                    group.getPrescription_data().remove(i);
                }
            }
            // A group left with no files is dropped, such as a group whose only file was uploaded.
            if (group.getPrescription_file().isEmpty()) {
                groups.remove();
            }
        }
        Util.tab_prescription_file(offline_store, this);
        offline_files.clear();
        AppGlobals.offline_files_selected = false;
        selectall_txt.setText(R.string.select_all);
        // Once the last group is gone the dialog closes; otherwise the adapter, which shares this
        // list, is redrawn.
        if (offline_store.isEmpty()) {
            close_zoom_dialog();
        } else {
            tabUploadFilesAdapter.notifyDataSetChanged();
        }
    }

    public void doPhotoPrint(Bitmap bitmap) {
        if (bitmap != null) {
            PrintHelper photoPrinter = new PrintHelper(this);
            // SCALE_MODE_FIT fits the whole bitmap on the page instead of cropping it.
            photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            photoPrinter.printBitmap("Prescription", bitmap);
        }
    }

    /** Prints the PDF that Util.createPdf made. */
    public void PrintFile() {
        // The same cache file is used every time, so the PDF must exist first; if it is missing,
        // onWrite reports a failed write.
        final File pdf = new File(getCacheDir(), Util.TAB_PRINT_PDF);
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        printManager.print("Prescription", new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, Bundle extras) {
                // The page count is left unknown, and true marks the content as changed, so the
                // framework goes on to call onWrite.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(pdf.getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                try {
                    InputStream in = new FileInputStream(pdf);
                    OutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    byte[] buffer = new byte[8192];
                    // The whole PDF is copied whatever pages were asked for, and ALL_PAGES tells
                    // the framework to pick the pages it needs.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    // Any I/O error ends the job with the exception's message.
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
        // print returns before layout and writing take place, so the progress dialog closes while
        // the print UI is still open.
        Util.dimissProDialog();
    }
}
