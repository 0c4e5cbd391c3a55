/*
 * Loads the hospital's doctor list from the server into a list shown through a filtering adapter,
 * and rebuilds the category spinner from the categories in the reply. Every filter request goes
 * through filter(), which records the mode and text so a reload or a removal can apply them again.
 * filter() also copies the mode into AppGlobals.filtercategory before running the adapter's
 * filter. Edits go out through add_hospital_manage_department, and every reply arrives in
 * onWSResultEvent, where a successful change triggers a full reload.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.HospitalMainAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDadd_hospital_manage_department;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDhospital_get_doctor_list;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The hospital's doctors and staff, with a search box (by name, category or first letter) and a category choice.
 */
public class StaffManagement extends AppCompatActivity implements WSEventListener {

    /**
     * Filled in place by each successful load, and shortened by remove.
     */
    ArrayList<HospitalDoctorListModel> list = new ArrayList<>();
    HospitalMainAdapter adapter;
    EditText search;
    Spinner search_by, category;
    /**
     * Starts with only "All". Each successful load resets it to "All" followed by every distinct
     * category in the reply.
     */
    ArrayAdapter<String> categories;
    // the filter last asked for, applied again when the list changes
    int filter_mode = 0;
    String filter_text = "";
    /**
     * Matches the spinner's only entry at start, so the spinner's first selection report is
     * recognised as no change.
     */
    String category_choice = "All";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_management);
        RecyclerView staff_list = findViewById(R.id.staff_list);
        staff_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalMainAdapter(this, list);
        staff_list.setAdapter(adapter);

        search = findViewById(R.id.search);
        search_by = findViewById(R.id.search_by);
        category = findViewById(R.id.category_filter);
        // The array's order sets the modes: the selected position is passed straight to filter as
        // the mode number.
        search_by.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.staff_search_by)));
        // A modifiable ArrayList is needed because clear and add are called on this adapter later;
        // an adapter over Arrays.asList alone would throw on those calls.
        categories = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(Arrays.asList("All")));
        category.setAdapter(categories);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, filters again with the text as typed and
                // the current search-by mode, which replaces any category filter in effect.
                filter(search_mode(), s.toString());
            }
        });
        search_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the search-by choice filters again only if there is text and the mode
                // differs from the last one used. After a category pick, filter_mode is 5, so any
                // search-by choice then differs and the text search comes back.
                if (filter_mode != search_mode() && search.getText().length() > 0) {
                    filter(search_mode(), search.getText().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the spinner also reports its first selection by itself: only a change filters
                if (!categories.getItem(position).equals(category_choice)) {
                    category_choice = categories.getItem(position);
                    // Mode 5 lies outside the 0 to 2 search modes and replaces any text search.
                    // The search box keeps its text, but that text no longer applies until it is
                    // edited or the search-by choice changes.
                    filter(5, category_choice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        load();
    }

    /** 0 name, 1 category, 2 first letter ("#" for all): the modes of the adapter's filter. */
    private int search_mode() {
        return search_by.getSelectedItemPosition();
    }

    /**
     * The request is recorded before it runs so that remove and a reload can repeat exactly the
     * last filter. Android's Filter.filter works in the background and publishes its result later.
     */
    private void filter(int mode, String text) {
        filter_mode = mode;
        filter_text = text;
        AppGlobals.filtercategory = mode;
        adapter.getFilter().filter(text);
    }

    private void load() {
        // The progress dialog opened here is closed at the start of onWSResultEvent, whatever the
        // reply.
        Util.showProDialog(this);
        Cmd cmd = new CMDhospital_get_doctor_list();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        // This activity is the listener, so the reply comes back through onWSResultEvent, where
        // its action tells it apart from a change reply.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /** Sends the staff member's change ("UPDATE") or removal ("DELETE"). */
    public void add_hospital_manage_department(String action, int doctor_id, HospitalDoctorDetailModel detail, String staff_type, int show_mobile, int show_chat) {
        // The dialog opened here is closed by onWSResultEvent. A successful reply to this request
        // then reloads the whole list rather than patching one row.
        Util.showProDialog(this);
        Cmd cmd = new CMDadd_hospital_manage_department();
        cmd.addData("action", action);
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("name", detail.getName());
        cmd.addData("mobile", detail.getMobile());
        cmd.addData("category", detail.getCategory());
        cmd.addData("education", detail.getEducation());
        cmd.addData("staff_type", staff_type);
        // The two visibility choices travel as 1 or 0, while the detail model holds them as
        // "YES"-style strings.
        cmd.addData("show_mobile", show_mobile);
        cmd.addData("show_chat", show_chat);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * position indexes the full list, not the filtered rows. After the removal the current filter
     * runs again, so the visible rows follow.
     */
    public void remove(int position) {
        list.remove(position);
        filter(filter_mode, filter_text);
    }

    /** The staff member's dialog, filled from the detail; "VIEW" shows it without saving. */
    public void show_add_dialog(final String mode, final HospitalDoctorDetailModel detail) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.staff_details);
        dialog.setContentView(R.layout.staff_add_dialog);
        final EditText name = dialog.findViewById(R.id.add_name);
        final EditText mobile = dialog.findViewById(R.id.add_mobile);
        final EditText category = dialog.findViewById(R.id.add_category);
        final EditText education = dialog.findViewById(R.id.add_education);
        final Spinner staff_type = dialog.findViewById(R.id.add_staff_type);
        final CheckBox show_mobile = dialog.findViewById(R.id.add_show_mobile);
        final CheckBox show_chat = dialog.findViewById(R.id.add_show_chat);
        Button save = dialog.findViewById(R.id.add_save);
        final String[] types = getResources().getStringArray(R.array.staff_types);
        staff_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types));
        name.setText(detail.getName());
        mobile.setText(detail.getMobile());
        category.setText(detail.getCategory());
        education.setText(detail.getEducation());
        // A staff type that is unknown or null gives indexOf -1, and Math.max turns that into 0,
        // the first type.
        staff_type.setSelection(Math.max(0, Arrays.asList(types).indexOf(detail.getStaff_type())));
        // Only "YES", in any letter case, ticks the box; null or any other value leaves it clear.
        show_mobile.setChecked("YES".equalsIgnoreCase(detail.getShow_mobile()));
        show_chat.setChecked("YES".equalsIgnoreCase(detail.getShow_chat()));
        // Any mode other than VIEW is later sent unchanged as the action.
        save.setVisibility(mode.equalsIgnoreCase("VIEW") ? View.GONE : View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edits are written into the caller's detail object before the request goes
                // out, and a failed reply does not undo them.
                detail.setName(name.getText().toString());
                detail.setMobile(mobile.getText().toString());
                detail.setCategory(category.getText().toString());
                detail.setEducation(education.getText().toString());
                // The doctor id must be a decimal integer string; otherwise parseInt throws before
                // any request is built and the dialog is not dismissed.
                add_hospital_manage_department(mode, Integer.parseInt(detail.getDoctor_id()), detail,
                        staff_type.getSelectedItem().toString(), show_mobile.isChecked() ? 1 : 0, show_chat.isChecked() ? 1 : 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Closed first, so it disappears on success, on failure and for any action.
        Util.dimissProDialog();
        if (response.action.equals("hospital_get_doctor_list") && response.isSuccess()) {
            try {
                // respStr must be a JSON object with a "data" array. A parse failure is caught
                // before list.clear, so the list, the categories and the filter stay as they were.
                ArrayList<HospitalDoctorListModel> rows = new Gson().fromJson(new JSONObject(response.respStr).getJSONArray("data").toString(),
                        new TypeToken<ArrayList<HospitalDoctorListModel>>() {
                        }.getType());
                list.clear();
                list.addAll(rows);
                categories.clear();
                categories.add("All");
                for (HospitalDoctorListModel row : rows) {
                    // getPosition is -1 for a category not yet added, so each category appears
                    // once, in the order first met. For example, rows in Cardiology, Nursing,
                    // Cardiology give All, Cardiology, Nursing.
                    if (categories.getPosition(row.getCategory()) < 0) {
                        categories.add(row.getCategory());
                    }
                }
                // Applies the last filter, whether text or category, to the new rows instead of
                // showing them unfiltered.
                filter(filter_mode, filter_text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other reply, including a failed list load, shows the server's message. Only a
            // successful change request then reloads the list.
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            if (response.action.equals("add_hospital_manage_department") && response.isSuccess()) {
                load();
            }
        }
    }
}
