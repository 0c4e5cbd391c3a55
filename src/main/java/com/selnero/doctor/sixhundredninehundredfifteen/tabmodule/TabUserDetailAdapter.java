/*
 * Shows the patient's general details screen: medical history, address, phone numbers, date of
 * birth, the last prescription image, a horizontal vitals list, and cards that open prescriptions,
 * vaccination, certificates, invoices and history through TabActivity. Its widgets are adapter
 * fields set in the ViewHolder constructor, so they refer to the views of the most recently
 * created holder. Every bind attaches click listeners to those fields and refills them from
 * TabActivity's patient fields. The adapter is its own date listener and writes the picked date
 * into the birth-date field.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing OnDateSetListener lets the adapter pass itself to DatePickerDialog.
 */
public class TabUserDetailAdapter extends RecyclerView.Adapter<TabUserDetailAdapter.ViewHolder> implements DatePickerDialog.OnDateSetListener {
    private ArrayList<TabDataModal> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Widgets are kept here rather than in the holder; each new holder reassigns them.
     */
    CircleImageView general_date_icon;
    TextView update_general_info;
    EditText tab_medical_history,tab_patient_address,tab_patient_mobile,tab_parent_mobile,tab_patient_dob;
    ImageView tab_last_prescription;
    CardView tab_prescription_layout, tab_invoice_layout, tab_certificate_layout, tab_vacc_layout, tab_history_layout;

    /**
     * Set to the current time when a holder is created; the picker opens on this date.
     */
    Calendar now;
    TabActivity tabActivity;

    RecyclerView general_vitals_recycler;
    TabGeneralVitalsAdapter tabGeneralVitalsAdapter;
    String selected_patient_type;
    /**
     * Replaced on each setUpGeneralInfo call; the vitals click reads tabActivity.vitals_list
     * instead.
     */
    List<TabDataModal> vitals_list = new ArrayList<>();
    public TabUserDetailAdapter(Context context, ArrayList<TabDataModal> data, TabActivity tabActivity, String selected_patient_type) {
        this.data = data;
        this.context = context;
        this.selected_patient_type = selected_patient_type;
        this.tabActivity = tabActivity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabuserdetaillayout, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        general_date_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed
                // unchanged.
                new DatePickerDialog(tabActivity, TabUserDetailAdapter.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        update_general_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is left entirely to the activity.
                tabActivity.tabUpdateGeneralInfo();
            }
        });
        tab_last_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty value or the literal text "null", in any case, means there is no
                // prescription image to zoom.
                if(!tabActivity.last_prescription.equalsIgnoreCase("")&&!tabActivity.last_prescription.equalsIgnoreCase("null")){
                    tabActivity.profile_zoom(tabActivity.last_prescription,null,"last_prescription");
                }
            }
        });
        tab_prescription_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_prescription();
            }
        });
        tab_vacc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type "CHILDREN", matched ignoring case, opens vaccination; any other
                // type gets a message.
                if(selected_patient_type.equalsIgnoreCase("CHILDREN")){
                    tabActivity.tab_vaccination();
                }else{
                    Toast.makeText(context,"Children not added by doctor yet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tab_certificate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The certificate, invoice and history cards share tab_invoice and differ only by
                // the label passed.
                tabActivity.tab_invoice("Certificate");
            }
        });
        tab_invoice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_invoice("Invoice");
            }
        });
        tab_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.tab_invoice("History");
            }
        });

        // Values are read from the activity at each bind, so rebinding after the activity updates
        // them shows the new values.
        setUpGeneralInfo(tabActivity.medical_history,tabActivity.patient_address,tabActivity.patient_mobile,tabActivity.parent_mobile,tabActivity.patient_dob,tabActivity.temperature,tabActivity.last_prescription,tabActivity.vitals_list);



    }

    @Override
    public int getItemCount() {
        // One more than the data size, so an empty list still yields one row.
        return data.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

            tab_medical_history = itemView.findViewById(R.id.tab_medical_history);
            tab_patient_address = itemView.findViewById(R.id.tab_patient_address);
            tab_patient_dob = itemView.findViewById(R.id.tab_patient_dob);
            tab_parent_mobile = itemView.findViewById(R.id.tab_parent_mobile);
            tab_patient_mobile = itemView.findViewById(R.id.tab_patient_mobile);
            general_date_icon = itemView.findViewById(R.id.general_date_icon);
            general_vitals_recycler = itemView.findViewById(R.id.general_vitals_recycler);
            update_general_info = itemView.findViewById(R.id.update_general_info);
            tab_last_prescription = itemView.findViewById(R.id.tab_last_prescription);
            tab_prescription_layout = itemView.findViewById(R.id.tab_prescription_layout);
            tab_invoice_layout = itemView.findViewById(R.id.tab_invoice_layout);
            tab_certificate_layout = itemView.findViewById(R.id.tab_certificate_layout);
            tab_vacc_layout = itemView.findViewById(R.id.tab_vacc_layout);
            tab_history_layout = itemView.findViewById(R.id.tab_history_layout);


            LinearLayoutManager general_vitals_linearLayoutManager  = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            general_vitals_recycler.setLayoutManager(general_vitals_linearLayoutManager);
            // The touch listener is added once, when the holder is created, so one tap opens the
            // graph once however often the row is bound.
            general_vitals_recycler.addOnItemTouchListener(new RecyclerItemClickListener(context,
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            // The position here is the row tapped in the vitals list.
                            String vital_graph_url = tabActivity.vitals_list.get(position).getVital_graph_url();
                            tabActivity.vital_graph(vital_graph_url);

                        }
                    })
            );

            // Fills the birth date with today's date as a default until a bind overwrites it. One
            // is added because Calendar.MONTH is zero-based, so December (11) shows as 12; the
            // parts are unpadded, so day 5 shows as "5".
            now = Calendar.getInstance();
            int newMonth = now.get(Calendar.MONTH) + 1;
            tab_patient_dob.setText(now.get(Calendar.DAY_OF_MONTH) + "-" + newMonth + "-" + now.get(Calendar.YEAR));

        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month from the picker is zero-based, so 3 is written as 4; the result is
        // day-month-year without zero padding.
        tab_patient_dob.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year));

    }

    /**
     * Stores the vitals list, fills the text fields and attaches a fresh vitals adapter on each
     * call. patient_dob must not be null; "null" or an empty string, ignoring case, shows "NA".
     * The widget fields must already be set, so this runs only after a holder exists.
     */
    public void setUpGeneralInfo(String medical_history,String patient_address,String patient_mobile,
                                 String parent_mobile,String patient_dob,String temperature,String last_prescription,
                                 List<TabDataModal> vitals_list){
        this.vitals_list = vitals_list;
            tab_medical_history.setText(medical_history);
            tab_patient_address.setText(patient_address);
            tab_patient_mobile.setText(patient_mobile);
            tab_parent_mobile.setText(parent_mobile);
            if(patient_dob.equalsIgnoreCase("null")||patient_dob.equalsIgnoreCase("")){
                tab_patient_dob.setText("NA");
            }else {
                tab_patient_dob.setText(patient_dob);
            }
            // Loads last_prescription into the image view, with user_placeholder as the
            // placeholder drawable.
            Util.loadImage(tab_last_prescription, last_prescription,R.drawable.user_placeholder);
            tabGeneralVitalsAdapter = new TabGeneralVitalsAdapter(context, vitals_list);
            general_vitals_recycler.setAdapter(tabGeneralVitalsAdapter);
        }
    }
