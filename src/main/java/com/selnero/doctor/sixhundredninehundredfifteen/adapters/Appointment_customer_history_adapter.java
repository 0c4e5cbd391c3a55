/*
 * Shows one patient's appointment history as a list and runs the actions a row offers: cancel,
 * close, cash payment, refund, reminder and reschedule. Each row is bound from a
 * StaffAppointmentModel, and its buttons and menu items depend on the row's status, its cancel and
 * reschedule flags, its payment state, and role flags read once from shared preferences. Each
 * action posts a command through WSInteraction with this adapter as listener, and onWSResultEvent
 * branches on the response's action name. The handler then edits the row at item_position or asks
 * the activity to reload the history. Rescheduling is a loop: a slot fetch builds the dialog, and
 * each day tapped fetches again and refreshes only the slot grid, until the dialog's button sends
 * the new date and slot.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.Appointment_patient_history_activity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.FeedItem;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_refund_appointment;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Appointment_customer_history_adapter extends RecyclerView.Adapter<Appointment_customer_history_adapter.CustomViewHolder>implements WSEventListener,DatePickerDialog.OnDateSetListener {
    /**
     * Appointment being rescheduled, copied from the row when its reschedule button is tapped and
     * read later by the dialog's reschedule button.
     */
    int appointment_id;
    /**
     * "Blank" means no day has been tapped in the current reschedule dialog, so the reschedule
     * button falls back to default_date.
     */
    String reschedule_date="Blank";
    /**
     * True makes the next slot response build a new reschedule dialog. A day tap sets it false so
     * that response only swaps the slot grid's adapter in the open dialog.
     */
    boolean first_loading=true;
    /**
     * Index in time_slot_list of the slot the user picked, or -1 for none. It is reset whenever
     * the list is replaced, because an old index would point into the new list.
     */
    int last_selected_item=-1;
    /**
     * Text of the chosen slot cell, or "Blank" until one is picked. The reschedule button refuses
     * to send while it is "Blank".
     */
    String time_slot="Blank";
    /**
     * Queue number of the chosen slot, sent with the reschedule request. It is "0" when no slot is
     * chosen.
     */
    String token_number="0";
    /**
     * Holds the "is_selected" value of the day most recently parsed from a slot response.
     */
    String selecte_date;
    /**
     * Set once per reschedule dialog, from the first day the server marks "is_selected" as "YES".
     * The reschedule button resets it, with the chosen day and slot, before a new dialog loads.
     */
    String default_date="Blank";
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Rows shown by the list. The refund handler removes from this same list, and every click
     * handler indexes it by the position captured at bind time.
     */
    List<StaffAppointmentModel> data;
    /**
     * Only used to reload this patient's history after a successful reschedule.
     */
    String patient_id;
    String doctor_id;
    CircleImageView select_date_icon;
    /**
     * The hosting activity: context for most dialogs and progress dialogs, target of the history
     * reload, and owner of the empty-list views toggled after a refund.
     */
    Appointment_patient_history_activity fragment;
    /**
     * Days parsed from the latest successful slot response, replaced as a whole each time.
     */
    List<FeedItem> date_list;
    /**
     * Slots for the fetched day, replaced as a whole on each successful slot response. Slot taps
     * change the entries in place to mark the user's choice.
     */
    List<FeedItem> time_slot_list;
    /**
     * dialog is the reschedule dialog and reminder_dialog the reminder form. The reminder response
     * closes the latter on success.
     */
    Dialog dialog,reminder_dialog;
    GridView date_slot_view;
    RecyclerView date_list_view;
    TextView date,day,month,textView,slot_not_available;
    DateListAdapter dateListAdapter;
    TimeSlotAdapter timeSlotAdapter;
    TextView set_reminder;
    /**
     * Copied from the row at the reschedule tap, so the date-tap fetches reuse the same address
     * and duration without going back to the row.
     */
    String service_duration,address_id,appointment_date;
    /**
     * positions is set to the index of the first day the server marks as selected.
     */
    int selected_date,positions,selected_month,selected_years;
    EditText reminder_date,remark;
    LinearLayout time_slot_icon_layout;
    /**
     * Read once in the constructor. Binding and the popup menu call equalsIgnoreCase on these
     * values, so each key must be stored before the adapter is built.
     */
    String appointment_user_role,vaccination,document_managment,show_user_to_vaccination,show_user_to_document;
    /**
     * Row that the next cancel, close, payment or refund response applies to. It is a single
     * field, so a response updates whichever row set it last.
     */
    int item_position=0;

    /**
     * Role and feature flags are read here only, so later changes to the preferences show up only
     * in a newly built adapter.
     */
    public Appointment_customer_history_adapter(Context context, List<StaffAppointmentModel> data, Appointment_patient_history_activity fragment, String patient_id, String doctor_id) {
        this.mContext = context;
        this.data = data;
        this.fragment=fragment;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.patient_id=patient_id;
        this.doctor_id=doctor_id;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = sharedPreferences.getString("appointment_user_role",null);
        show_user_to_vaccination = sharedPreferences.getString("SHOW_USER_TO_VACCINATION",null);
        vaccination = sharedPreferences.getString("VACCINATION",null);
        document_managment = sharedPreferences.getString("DOCUMENT_MANAGEMENT",null);
        show_user_to_document = sharedPreferences.getString("SHOW_DOCUMENT_TO_USER",null);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                 view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_quick_patient_history_adapter_layout, null, false);

        }else{
                 view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.doctor_appointment_list, null, false);
        }
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder,final int position) {
        String patient_profile=data.get(position).getPatient_profile();
        Util.loadImage(holder.doctor_image,patient_profile,R.drawable.user_placeholder);
        holder.patient_name.setText(data.get(position).getStaff_name());
        // The fee box is shown only when the row's show_fees flag is "Yes".
        holder.price.setText(data.get(position).getService_amount()+" /-");
        holder.date.setText(""+data.get(position).getAppointment_datetime());
        holder.time.setText(""+data.get(position).getAppointment_time());
        holder.patient_mobile.setText(""+data.get(position).getPatient_mobile());
        holder.payment_status.setText(mContext.getString(R.string.payment)+" "+data.get(position).getPayment_status());
        holder.patient_name.setText(""+data.get(position).getPatient_name());
        holder.visit_count.setText(""+data.get(position).getBooking_validity_attempt());
        holder.payment_via_txt.setText(""+data.get(position).getPayment_via());
        String status=data.get(position).getStatus();
        String cancel=data.get(position).getCancel();
        String reschedule=data.get(position).getReschedule();
        String payment_status=data.get(position).getPayment_status();
        String queue_number=data.get(position).getQueue_number();
        holder.tag.setVisibility(View.GONE);
        // A queue number of "0" or empty hides the token badge. Any other value is shown as the
        // token count.
        if(queue_number .equals("0") || queue_number.equals("")){
            holder.token_count_layout.setVisibility(View.GONE);
        }else{
            holder.token_count_layout.setVisibility(View.VISIBLE);
            holder.token_count.setText(queue_number);
        }
        // Rows flagged as skipped tint the more icon red. Others are tinted white, so a recycled
        // row doesn't keep the red.
        if (data.get(position).getIs_skip().equalsIgnoreCase("YES")){
            holder.more.setColorFilter(Color.RED);
        }else{
            holder.more.setColorFilter(Color.WHITE);
        }
        if ( data.get(position).getShow_fees().equalsIgnoreCase("Yes")){
            holder.rlfees.setVisibility(View.VISIBLE);
        }else{
            holder.rlfees.setVisibility(View.GONE);
        }

        // The status branches further down set the menu icon visible again for BOOKED, CANCELED
        // and CLOSED rows, so this hiding lasts only for rows with another status.
        if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
            holder.menu_icon.setVisibility(View.GONE);
        }
        // The call button is hidden when the patient's mobile equals the logged-in user's.
        // Otherwise it is shown only when the stored role id is 5.
        if(data.get(position).getPatient_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
            holder.call.setVisibility(View.GONE);
        }else{
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                holder.call.setVisibility(View.VISIBLE);
            }else {
                holder.call.setVisibility(View.GONE);
            }
        }
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.call(mContext, data.get(position).getPatient_mobile());
            }
        });

        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each tap, so item visibility is worked out from the
                // current flags and this row's payment status each time.
                PopupMenu popup = new PopupMenu(mContext, holder.menu_icon);
                popup.getMenuInflater()
                        .inflate(R.menu.menu_appointment, popup.getMenu());
                Menu menu=popup.getMenu();
                MenuItem patientItem = menu.findItem(R.id.action_patient);
                MenuItem medicalReportItem = menu.findItem(R.id.action_medical_report);
                MenuItem reminderItem = menu.findItem(R.id.appointment_reminder);
                MenuItem settingItem = menu.findItem(R.id.appointment_setting);
                MenuItem refundItem = menu.findItem(R.id.refund);
                // ADMIN and STAFF get the same items and follow the VACCINATION and
                // DOCUMENT_MANAGEMENT flags. Any other role loses reminder, refund and setting,
                // and follows the SHOW_USER_TO flags instead.
                if (appointment_user_role.equalsIgnoreCase("ADMIN")){
                    reminderItem.setVisible(true);
                    refundItem.setVisible(true);
                    settingItem.setVisible(false);
                    if (vaccination.equalsIgnoreCase("YES")){
                        patientItem.setVisible(true);
                    }else{
                        patientItem.setVisible(false);
                    }

                    if (document_managment.equalsIgnoreCase("YES")){
                        medicalReportItem.setVisible(true);
                    } else{
                        medicalReportItem.setVisible(false);
                    }
                }else if(appointment_user_role.equalsIgnoreCase("STAFF")){
                    reminderItem.setVisible(true);
                    settingItem.setVisible(false);
                    refundItem.setVisible(true);
                    if (vaccination.equalsIgnoreCase("YES")){
                        patientItem.setVisible(true);
                    }else{
                        patientItem.setVisible(false);
                    }
                    if (document_managment.equalsIgnoreCase("YES")){
                        medicalReportItem.setVisible(true);
                    } else{
                        medicalReportItem.setVisible(false);
                    }

                }else{
                    reminderItem.setVisible(false);
                    settingItem.setVisible(false);
                    refundItem.setVisible(false);
                    if (show_user_to_vaccination.equalsIgnoreCase("YES")){
                        patientItem.setVisible(true);
                    }else{
                        patientItem.setVisible(false);
                    }
                    if (show_user_to_document.equalsIgnoreCase("YES")){
                        medicalReportItem.setVisible(true);
                    } else{
                        medicalReportItem.setVisible(false);
                    }

                }

                // Checked after the role branches, so a HOSPITAL category hides the patient and
                // report items whatever the role allowed.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                    patientItem.setVisible(false);
                    medicalReportItem.setVisible(false);
                }
                // This runs after the role branches. A pending payment hides the refund for every
                // role; a paid one keeps it for the roles that offer it above (ADMIN and STAFF).
                if ( data.get(position).getPayment_status().equalsIgnoreCase("Pending")){
                    refundItem.setVisible(false);
                }else{
                    refundItem.setVisible(appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF"));
                }

                // Every item returns true, the default case included, so the popup treats every
                // tap as handled.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menu_item) {
                        switch (menu_item.getItemId()) {
                            case R.id.action_patient:
                                Intent intent=new Intent(mContext, VaccineChildrenList.class);
                                intent.putExtra("MOBILE",data.get(position).getPatient_mobile());
                                mContext.startActivity(intent);
                                return true;
                            case R.id.refund:
                                // A refund goes ahead only after the confirmation. item_position
                                // is set inside the Yes handler, so a dismissed dialog leaves the
                                // previous target untouched.
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(fragment);
                                builder.setTitle(mContext.getString(R.string.refund_payment_title));
                                builder.setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id)
                                            {
                                                item_position=position;
                                                Refund_Payment(data.get(position).getAppointment_id());
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id)
                                            {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                                return true;
                            case R.id.action_medical_report:
                                Intent i=new Intent(mContext, NewDocumentMain.class);
                                i.putExtra("MOBILE",data.get(position).getPatient_mobile());
                                mContext.startActivity(i);
                                return true;
                            case R.id.appointment_reminder:
                                // The date picker opened from this form always starts at this
                                // Calendar's date, which is today, whatever date the field
                                // currently holds.
                                Calendar c = Calendar.getInstance();
                                final int reminder_appointment_id=data.get(position).getAppointment_id();
                                reminder_dialog = new Dialog(fragment);
                                reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                reminder_dialog.setContentView(R.layout.appointment_reminder_layout);
                                reminder_date=(EditText)reminder_dialog.findViewById(R.id.reminder_date);
                                remark=(EditText)reminder_dialog.findViewById(R.id.remark);
                                set_reminder=(TextView)reminder_dialog.findViewById(R.id.set_reminder);
                                select_date_icon=(CircleImageView)reminder_dialog.findViewById(R.id.date_icon);
                                // Calendar.MONTH counts from zero, hence the +1. On the 5th with
                                // MONTH 2 the field shows "5-3-" followed by the year, the same
                                // unpadded format onDateSet writes.
                                int m=c.get(Calendar.MONTH)+1;
                                String date_system=c.get(Calendar.DAY_OF_MONTH)+"-"+m+"-"+c.get(Calendar.YEAR);
                                reminder_date.setText(date_system);
                                select_date_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The adapter itself is the date listener, so a picked
                                        // date lands in onDateSet, which rewrites the
                                        // reminder_date field of this form.
                                        DatePickerDialog dialog = new DatePickerDialog(fragment, Appointment_customer_history_adapter.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                                c.get(Calendar.DAY_OF_MONTH));
                                        dialog.show();
                                    }
                                });
                                set_reminder.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String reminder_dates=reminder_date.getText().toString();
                                        String remarks=remark.getText().toString();

                                        // The date is checked before the remark, so only one error
                                        // shows at a time. Both must be non-empty before the
                                        // reminder request is sent.
                                        if (reminder_dates.equals("")){
                                            reminder_date.setError(mContext.getString(R.string.select_reminder_date));
                                        }else if (remarks.equals("")){
                                            remark.setError(mContext.getString(R.string.enter_reminder_message));
                                        }else{
                                            add_appointment_reminder(reminder_appointment_id, reminder_dates, remarks);
                                        }
                                    }
                                });
                                reminder_dialog.show();
                                // Stretches the shown dialog to the full screen width, with height
                                // following the content.
                                reminder_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                return true;
                            default:
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Starts with all four buttons shown and weight sum 4. The first matching flag test below
        // then hides buttons and sets the weight sum to the number left. For example, cancel "NO",
        // reschedule "YES" and payment "Pending" reach the cancel-only test, which hides cancel
        // and sets weight 3 for reschedule, pay and close.
        if (status.equalsIgnoreCase("BOOKED")){
            holder.function_layout.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.closed.setVisibility(View.VISIBLE);
            holder.cancel.setClickable(true);
            holder.cancel.setEnabled(true);
            holder.closed.setClickable(true);
            holder.closed.setEnabled(true);
            holder.cancel.setText(mContext.getString(R.string.cancel));
            holder.closed.setText(mContext.getString(R.string.close));
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(4);
            holder.reschedule.setText(mContext.getString(R.string.appointment_reschedule));
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                    holder.pay.setVisibility(View.VISIBLE);
                }else{
                    holder.pay.setVisibility(View.GONE);
                }
            }
            // Order matters: this most specific case is tested first. With both flags "NO" and a
            // successful payment, only the pay button stays, relabelled as success and shown alone
            // with weight 1.
            if(cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")){
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.VISIBLE);
                holder.closed.setVisibility(View.GONE);
                holder.function_layout.setWeightSum(1);
                holder.pay.setText(mContext.getString(R.string.success));
                holder.closed.setClickable(false);
                holder.closed.setEnabled(false);
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                    if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                        holder.pay.setVisibility(View.VISIBLE);
                    }else{
                        holder.pay.setVisibility(View.GONE);
                    }
                }
            }else if (cancel.equalsIgnoreCase("NO") && reschedule.equalsIgnoreCase("NO")){
                holder.function_layout.setWeightSum(2);
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
            }else if(reschedule.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")){
                holder.function_layout.setWeightSum(2);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
            }else if(cancel.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")){
                holder.function_layout.setWeightSum(2);
                holder.cancel.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
            }
            else if(cancel.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(3);
                holder.cancel.setVisibility(View.GONE);
            }else if(reschedule.equalsIgnoreCase("NO")){
                holder.function_layout.setWeightSum(3);
                holder.reschedule.setVisibility(View.GONE);
            }
            else if(payment_status.equalsIgnoreCase("SUCCESS")){
                holder.function_layout.setWeightSum(3);
                holder.pay.setVisibility(View.GONE);
            }

        }else if(status.equalsIgnoreCase("CANCELED")){
            holder.cancel.setVisibility(View.VISIBLE);
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.closed.setVisibility(View.GONE);
            holder.function_layout.setWeightSum(1);
            holder.cancel.setText(mContext.getString(R.string.canceled));
            holder.cancel.setClickable(false);
            holder.cancel.setEnabled(false);
        }else if (status.equalsIgnoreCase("CLOSED")){
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.GONE);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.closed.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(1);
            holder.closed.setText(mContext.getString(R.string.closed));
            holder.closed.setClickable(false);
            holder.closed.setEnabled(false);
        }

        // Collects the OPD, IPD, vaccination and other amounts as typed, empty strings included,
        // and a remember flag of "YES" or "NO". It sends them as a cash payment for this row.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                final View view = inflater.inflate(R.layout.appointment_payment_dialog, null);
                builder.setView(view);
                final EditText opd_pay = (EditText) view.findViewById(R.id.opd_pay);
                final EditText ipd_pay = (EditText) view.findViewById(R.id.ipd_pay);
                final EditText vaccination_pay = (EditText) view.findViewById(R.id.vaccination_pay);
                final EditText other_pay = (EditText) view.findViewById(R.id.other_pay);
                final CheckBox  remember = (CheckBox) view.findViewById(R.id.remember_payment);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        String  opd=opd_pay.getText().toString();
                        String  ipd=ipd_pay.getText().toString();
                        String  vaccination=vaccination_pay.getText().toString();
                        String  other=other_pay.getText().toString();
                        String  Remember;
                        if(remember.isChecked()){
                            Remember="YES";
                        }else{
                            Remember="NO";
                        }
                            update_quik_appointment(data.get(position).getAppointment_id(),opd,ipd,vaccination,other,Remember);

                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // Set when the dialog opens, so the payment response marks the row that was tapped
                // last.
                item_position=position;
            }
        });

        // Clears every choice left from an earlier reschedule dialog and sets first_loading, so
        // that the slot response builds a fresh dialog for this row.
        holder.reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_loading=true;
                default_date="Blank";
                reschedule_date="Blank";
                time_slot="Blank";
                token_number="0";
                last_selected_item=-1;
                // These are fields, and the reschedule button also overwrites doctor_id, which the
                // constructor set from its argument. The refund, cancel and close flows use
                // item_position instead, and the history reload uses the screen's own doctor id.
                appointment_id=data.get(position).getAppointment_id();
                doctor_id=data.get(position).getDoctor_id();
                address_id=data.get(position).getAddress_id();
                appointment_date=data.get(position).getAppointment_datetime();
                service_duration=data.get(position).getService_duration();
                get_time_slote(doctor_id,address_id,appointment_date,service_duration);
            }
        });
        // item_position is set at the tap, before confirmation, so the cancel response marks this
        // row.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_position=position;
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(fragment);
                builder.setTitle(mContext.getString(R.string.cancel_appointment));
                builder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                cancel_book_appointment(data.get(position).getAppointment_id());
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        });
        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_position=position;
                // A pending payment gets a dialog with an extra warning text, and this one can be
                // dismissed. A paid appointment gets a plain title and must be answered. Both send
                // the same close request.
                if (data.get(position).getPayment_status().equalsIgnoreCase("pending")){
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(view);
                    TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
                    TextView warning_text=(TextView)view.findViewById(R.id.warning_text);
                    dialog_title.setText(mContext.getString(R.string.close_appointment_title));
                    warning_text.setText(mContext.getString(R.string.close_appointment_warning));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            closed_book_appointment(data.get(position).getAppointment_id());
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else{
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getString(R.string.close_appointment_title));
                    builder.setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    closed_book_appointment(data.get(position).getAppointment_id());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });

        // Runs last and overrides any pay visibility set above: the row's own pay flag alone
        // decides it, for every status.
        if (data.get(position).getPay().equalsIgnoreCase("YES")){
            holder.pay.setVisibility(View.VISIBLE);
        }else {
            holder.pay.setVisibility(View.GONE);
        }

}

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        if (result.action.equals("get_doctor_time_slot")) {
            Util.dimissProDialog();
            try {
                String selected_slot;
                String status;
                JSONObject jobj1 = new JSONObject(result.respStr);
                int success = Integer.parseInt(jobj1.getString("status"));
                if (success == 1) {
                    JSONObject jobj2=jobj1.getJSONObject("data");
                    JSONArray loc_arr=jobj2.getJSONArray("slot_list");
                    // Each slot starts unselected. Slots the server reports as BLOCKED are marked
                    // SELECTED, which the slot-tap handler uses to ignore them.
                    time_slot_list=new ArrayList<FeedItem>();
                    for (int i=0; i<loc_arr.length(); i++) {
                        JSONObject mySlotList = loc_arr.getJSONObject(i);
                        FeedItem obj = new FeedItem();
                        obj.setSlot(mySlotList.optString("slot"));
                        obj.setStatus(mySlotList.optString("status"));
                        obj.setShow_appointment_time(mySlotList.optString("show_appointment_time"));
                        obj.setQueue_number(mySlotList.optString("queue_number"));
                        status=mySlotList.optString("status");
                        obj.setSet_selected_slot("UNSELECTED");
                        if (status.equalsIgnoreCase("BLOCKED")){
                            obj.setSet_selected_slot("SELECTED");
                        }
                        time_slot_list.add(obj);
                    }
                    //get_day_list
                    JSONArray loc_arr2=jobj2.getJSONArray("day_list");
                    date_list=new ArrayList<FeedItem>();
                    for (int i=0; i<loc_arr2.length(); i++){
                        JSONObject myDayList = loc_arr2.getJSONObject(i);
                        FeedItem obj = new FeedItem();
                        obj.setDate(myDayList.optString("date"));
                        obj.setSelected_date(myDayList.optString("is_selected"));
                        obj.setIs_date_blocked(myDayList.optString("is_date_blocked"));
                        selecte_date=myDayList.optString("is_selected");
                        date_list.add(obj);
                        // Only the first selected day sets default_date, and only while it is
                        // still "Blank". Later fetches in the same dialog therefore keep the first
                        // default until the row's reschedule button clears it.
                        if(selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")){
                            positions=i;
                            default_date= Util.set_appointment_date(myDayList.optString("date"));
                        }
                    }
                    // First fetch after a row's reschedule tap: build the dialog. Fetch after a
                    // day tap: refresh only the slot grid of the open dialog.
                    if(first_loading){
                        setTimeSlotAdapter();
                    }else{
                        time_slot_adpter();
                    }
                }else {
                    Toast.makeText(mContext, jobj1.optString("message"), Toast.LENGTH_SHORT).show();
                    // size() is never negative, so this check is always true once the list exists.
                    // On the first failed fetch time_slot_list and the dialog views may still be
                    // null; the message above has shown, and the resulting exception is swallowed.
                    if(time_slot_list.size()>=0) {
                        slot_not_available.setVisibility(View.VISIBLE);
                        date_slot_view.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(result.action.equals("reschedule_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jobj1 = new JSONObject(result.respStr);
                int status = Integer.parseInt(jobj1.getString("status"));
                String message = jobj1.getString("message");

                if (status == 1) {
                     // The whole history is reloaded instead of editing one row, because the
                     // appointment's date and time changed on the server.
                     fragment.get_customer_appointment_history(patient_id,fragment.doctor_id);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(result.action.equals("cancel_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jobj1 = new JSONObject(result.respStr);
                int status = Integer.parseInt(jobj1.getString("status"));
                String message = jobj1.getString("message");

                if (status == 1) {
                    // Changes the row only locally, then rebinds it, so it falls into the CANCELED
                    // branch and shows the disabled canceled label.
                    data.get(item_position).setStatus("CANCELED");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(result.action.equals("update_appointment_payment_status")) {
            Util.dimissProDialog();
            try {
                JSONObject jobj1 = new JSONObject(result.respStr);
                int status = Integer.parseInt(jobj1.getString("status"));
                String message = jobj1.getString("message");

                if (status == 1) {
                    // Bind compares payment status without case, so "Success" matches the SUCCESS
                    // tests on rebind and the buttons rearrange for a paid row.
                    data.get(item_position).setPayment_status("Success");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(result.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jobj1 = new JSONObject(result.respStr);
                int status = Integer.parseInt(jobj1.getString("status"));
                String message = jobj1.getString("message");

                if (status == 1) {
                    // Local change only. The rebind shows the disabled closed label.
                    data.get(item_position).setStatus("CLOSED");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(result.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject jobj1 = new JSONObject(result.respStr);
                int status = Integer.parseInt(jobj1.getString("status"));
                String message = jobj1.getString("message");

                if (status == 1) {
                    // The form stays open on failure so the user can correct it. The server's
                    // message is shown either way.
                    reminder_dialog.cancel();
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        } else if(result.action.equals("refund_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jobj1 = new JSONObject(result.respStr);
                int status = Integer.parseInt(jobj1.getString("status"));
                String message = jobj1.getString("message");
                if (status == 1) {
                    // notifyDataSetChanged rebinds every row, so the click handlers capture their
                    // new positions after the removal. An emptied list swaps in the activity's "no
                    // appointments" view.
                    data.remove(item_position);
                    notifyDataSetChanged();
                    if (data.size()==0){
                        fragment.appointment_not_available.setVisibility(View.VISIBLE);
                        fragment.appointment_list.setVisibility(View.GONE);
                    }
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Writes day-month-year without zero padding. dayOfMonth 7 with monthOfYear 0 gives "7-1-"
        // followed by the year, the same format the reminder form starts with.
        reminder_date.setText(String.valueOf(dayOfMonth)+"-"+ String.valueOf((monthOfYear+1)) +"-"+String.valueOf(year));
    }


    /**
     * Looks up each row's views once per inflated layout so binding doesn't search the view tree
     * again. doctor_image holds the view with the patient_image id.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView doctor_image;
        private ImageView more;
        private TextView tag,price,date,time,patient_mobile,pay,payment_status,reschedule,cancel,visit_count,closed,status,patient_name,token_count;
        private RelativeLayout menu_icon,token_count_layout,rlfees;
        ImageButton call;
        private LinearLayout function_layout;
        private TextView payment_via_txt;

        public CustomViewHolder(View itemView) {
            super(itemView);
            doctor_image = (ImageView) itemView.findViewById(R.id.patient_image);
            more = (ImageView) itemView.findViewById(R.id.more);
            price = (TextView) itemView.findViewById(R.id.price);
            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);
            patient_mobile = (TextView) itemView.findViewById(R.id.patient_mobile);
            pay = (TextView) itemView.findViewById(R.id.pay);
            tag = (TextView) itemView.findViewById(R.id.tag);
            payment_status = (TextView) itemView.findViewById(R.id.payment_status);
            patient_name = (TextView) itemView.findViewById(R.id.patient_name);
            reschedule = (TextView) itemView.findViewById(R.id.reschedule);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
            closed = (TextView) itemView.findViewById(R.id.closed);
            visit_count = (TextView) itemView.findViewById(R.id.visit_count);
            function_layout = (LinearLayout) itemView.findViewById(R.id.click_layout);
            menu_icon = (RelativeLayout) itemView.findViewById(R.id.menu_icon);
            token_count= (TextView) itemView.findViewById(R.id.token_count);
            token_count_layout = (RelativeLayout) itemView.findViewById(R.id.token_count_layout);
            call =  (ImageButton) itemView.findViewById(R.id.call);
            payment_via_txt=(TextView)itemView.findViewById(R.id.payment_via_txt);
            rlfees=(RelativeLayout)itemView.findViewById(R.id.rlfees);
        }
    }

    /**
     * The progress dialog opened here is dismissed by the cancel branch of onWSResultEvent. The
     * request always names DOCTOR as the canceller and adds the stored role.
     */
    public void cancel_book_appointment(int appointment_id) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id",appointment_id);
        cmd.addData("cancel_by","DOCTOR");
        cmd.addData("appointment_user_role",appointment_user_role);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }
    /**
     * Sends the date as typed in day-month-year form, together with the message and the stored
     * role.
     */
    public void add_appointment_reminder(int appointment_id, String reminder_date,String reminder_message) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_add_appointment_reminder();
        cmd.addData("appointment_id",appointment_id);
        cmd.addData("reminder_date",reminder_date);
        cmd.addData("reminder_message",reminder_message);
        cmd.addData("appointment_user_role",appointment_user_role);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }
    public void closed_book_appointment(int appointment_id) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id",appointment_id);
        cmd.addData("appointment_user_role",appointment_user_role);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Sends only the appointment id, with no role, and shows its progress dialog on mContext
     * rather than the activity.
     */
    public void Refund_Payment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_refund_appointment();
        cmd.addData("appointment_id",appointment_id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * First fetch of a reschedule. The duration is sent under the key service_slot_duration. Its
     * response is handled while first_loading is still true.
     */
    public void get_time_slote(String doctor_id,String address_id,String booking_date,String service_duration) {
        Util.showProDialog(fragment);
        Cmd cmd2= new CMD_get_doctor_time_slot();
        cmd2.addData("doctor_id",doctor_id);
        cmd2.addData("service_slot_duration",service_duration);
        cmd2.addData("address_id",address_id);
        cmd2.addData("booking_date",booking_date);
        cmd2.addData("appointment_user_role",appointment_user_role);
        WSInteraction ws2= WSInteraction.getInstance("post", cmd2.getJsonData(), cmd2.getCmd(), null, this);
        ws2.execute();
    }


    /**
     * Builds a new reschedule dialog from the lists just parsed. It keeps the views in fields so
     * that time_slot_adpter and the failure branch of the slot response can reach them later. With
     * no slots, the "not available" text replaces the grid.
     */
    public void setTimeSlotAdapter(){
        dialog = new Dialog(fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reschedule_book_appointment);
        LinearLayoutManager hrizontalLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
        date_slot_view=(GridView)dialog.findViewById(R.id.doctor_schedule_list);
        slot_not_available=(TextView)dialog.findViewById(R.id.slot_not_available);
        time_slot_icon_layout=(LinearLayout)dialog.findViewById(R.id.time_slot_icon_layout);
        Button reschedule_button=(Button)dialog.findViewById(R.id.reschedule_button);
        date_list_view.setLayoutManager(hrizontalLayout);
        dateListAdapter=new DateListAdapter(mContext,date_list,null);
        date_list_view.setAdapter(dateListAdapter);
        timeSlotAdapter=new TimeSlotAdapter(mContext,time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        if (time_slot_list.size()<1) {
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        }else{
            slot_not_available.setVisibility(View.GONE);
            date_slot_view.setVisibility(View.VISIBLE);
            time_slot_icon_layout.setVisibility(View.VISIBLE);
        }
        // A day tap clears the slot choice, because the slot list is about to be replaced. It
        // clears first_loading so the response only refreshes the grid, and fetches slots for the
        // new date.
        date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        token_number="0";
                        time_slot="Blank";
                        first_loading=false;
                        last_selected_item=-1;
                        // A day the server already marks as selected is not passed to setSelected
                        // again.
                        if (!date_list.get(position).getSelected_date().equals("YES")){
                            dateListAdapter.setSelected(position);
                        }

                        date=(TextView)v.findViewById(R.id.dates);
                        day=(TextView)v.findViewById(R.id.days);
                        month=(TextView)v.findViewById(R.id.months);
                        String dates=date.getText().toString();
                        String full_date=date_list.get(position).getDate();
                        // Each stored date must have at least four "##"-separated parts. The
                        // fourth part is appended to the cell's day and month text. A cell showing
                        // 12 with month text 5 gives "12-5-" followed by that part.
                        String[] date_parts=full_date.split("##");
                        String myYear=date_parts[3];
                        String myMonth=month.getText().toString();
                        reschedule_date=dates+"-"+myMonth+"-"+myYear;
                        get_time_slote_by_date(reschedule_date);
                    }
                }));
        date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // status and select are read before the earlier choice is reset. Tapping the chosen
            // slot again therefore still sees BOOKED and SELECTED and keeps it chosen.
            TextView time=(TextView)v.findViewById(R.id.time_slot);
            String status=time_slot_list.get(position).getStatus();
            String select=time_slot_list.get(position).getSet_selected_slot();
            // Only one slot is chosen at a time. The previous choice goes back to AVAILABLE and
            // UNSELECTED before the new tap is handled.
            if(last_selected_item >=0){
                time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
            }
            if(status.equals("AVAILABLE") || select.equals("SELECTED")){
                // A server-blocked slot carries both BLOCKED and SELECTED, so tapping it changes
                // nothing here.
                if(status.equals("BLOCKED") && select.equals("SELECTED")){
                    // Not change status and multiple click not possible
                }else{
                    last_selected_item=position;
                    // the queue number goes with the slot time it belongs to
                    token_number=time_slot_list.get(position).getQueue_number();
                    time_slot_list.get(position).setStatus("BOOKED");
                    time_slot_list.get(position).setSet_selected_slot("SELECTED");
                    timeSlotAdapter.notifyDataSetChanged();
                    // The slot text sent later is taken from the tapped cell's label, not from the
                    // slot field of the list entry.
                    time_slot=time.getText().toString();
                }
            }else{
                // Any slot that is neither available nor chosen clears the pending choice, so the
                // reschedule button will ask for a slot again.
                time_slot="Blank";
                token_number="0";
                time_slot_list.get(position).setStatus("BOOKED");
                timeSlotAdapter.notifyDataSetChanged();
            }
            }
        });
        reschedule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot must be chosen first. The date is the tapped day if there is one,
                // otherwise the server's default day from the first fetch.
                if(time_slot.equals("Blank")){
                    Toast.makeText(mContext,mContext.getString(R.string.selecte_time_slot),Toast.LENGTH_SHORT).show();
                }else{
                    dialog.cancel();
                    if(reschedule_date.equalsIgnoreCase("Blank")){
                        reschedule_appointment(appointment_id,Util.set_appointment_date(default_date),time_slot,doctor_id);
                    }else{
                        reschedule_appointment(appointment_id,Util.set_appointment_date(reschedule_date),time_slot,doctor_id);
                    }
                }

            }
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reuses the dialog's existing grid with a new adapter over the fresh slot list.
     * setTimeSlotAdapter must have run first so that the grid and label fields exist.
     */
    public void time_slot_adpter(){
        timeSlotAdapter=new TimeSlotAdapter(mContext,time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        if (time_slot_list.size()<1) {
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        }else{
            slot_not_available.setVisibility(View.GONE);
            date_slot_view.setVisibility(View.VISIBLE);
            time_slot_icon_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same request as get_time_slote, but it takes doctor, address and duration from the fields
     * the reschedule tap filled, with only the date supplied by the caller.
     */
    public void get_time_slote_by_date(String booking_date) {
        Util.showProDialog(fragment);
        Cmd cmd2= new CMD_get_doctor_time_slot();
        cmd2.addData("doctor_id",doctor_id);
        cmd2.addData("service_slot_duration",service_duration);
        cmd2.addData("address_id",address_id);
        cmd2.addData("booking_date",booking_date);
        cmd2.addData("appointment_user_role",appointment_user_role);
        WSInteraction ws2= WSInteraction.getInstance("post", cmd2.getJsonData(), cmd2.getCmd(), null, this);
        ws2.execute();

    }

    /**
     * The queue number comes from token_number, the chosen slot's queue number, not from a
     * parameter. The request always names DOCTOR as rescheduler.
     */
    public void reschedule_appointment(int appointment_id,String booking_date,String slot_time,String doctor_id) {
        Util.showProDialog(fragment);
        Cmd cmd2= new CMD_reschedule_book_appointment();
        cmd2.addData("appointment_id",appointment_id);
        cmd2.addData("booking_date",booking_date);
        cmd2.addData("slot_time",slot_time);
        cmd2.addData("doctor_id",doctor_id);
        cmd2.addData("reschedule_by","DOCTOR");
        cmd2.addData("appointment_user_role",appointment_user_role);
        cmd2.addData("queue_number",token_number);

        WSInteraction ws2= WSInteraction.getInstance("post", cmd2.getJsonData(), cmd2.getCmd(), null, this);
        ws2.execute();
    }

    /**
     * Always records the payment as SUCCESS with transaction id CASH. The four amounts and the
     * remember flag are sent as given, empty strings included.
     */
    public void update_quik_appointment(int appointment_id,String  opd,String  ipd,String vaccination,String  other,String  Remember) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        cmd.addData("appointment_id",appointment_id);
        cmd.addData("status", "SUCCESS");
        cmd.addData("transaction_id", "CASH");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("opd",opd);
        cmd.addData("ipd",ipd);
        cmd.addData("vaccination",vaccination);
        cmd.addData("other",other);
        cmd.addData("remember",Remember);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }
}
