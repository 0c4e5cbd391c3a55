/*
 * Lists hospital staff as RecyclerView rows and handles each row's actions: dialing, opening a
 * chat screen, expanding an options panel, editing, deleting, booking and appointment settings.
 * Which controls appear depends on the role and feature flags in AppGlobals, read once when a
 * holder is built and again on every bind. A Filter narrows the rows by making data point at a new
 * list, while mArrayList keeps the list passed in. The adapter is its own WSEventListener, so the
 * profile and detail requests share one callback that reads state (type, dialog3, the dialog
 * views) stored by the click that started the request.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredninehundredfifteen.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.Appointment_activity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.StaffManagement;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.HospitalTimeArray;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseHospitalDoctorDetail;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDhospital_get_doctor_detail;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class HospitalMainAdapter extends RecyclerView.Adapter<HospitalMainAdapter.ViewHolder> implements Filterable, WSEventListener {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The list the adapter shows; getItemCount, every bind and every click handler read from it,
     * and publishResults replaces it with the filter's result.
     */
    private ArrayList<HospitalDoctorListModel> data;
    /**
     * The list passed to the constructor. Filtering always starts from it, and deletion finds a
     * row's index in it.
     */
    private ArrayList<HospitalDoctorListModel> mArrayList;
    /**
     * dialog3 is built by ViewHolder.profileDialog and shown by the profile response;
     * confirm_dialog is rebuilt on each delete tap.
     */
    Dialog dialog3, confirm_dialog;
    /**
     * Views inside dialog3, looked up when the profile dialog is built and filled by the
     * get_doctor_profile response. They are shared by all rows, so a response fills whichever
     * dialog was built last.
     */
    TextView edtName, txtNumber, txtExpYear, txtExpMonth, txtCategory, edtEducation, about_user, txtaddress;
    ImageView image;
    HospitalDoctorListModel modelmain;
    /**
     * Scratch value for one bind, reset at the start of each status calculation so one row's
     * status is not carried to the next.
     */
    String mainStatus = "offline";
    String profile_photo;
    /**
     * Mode for the pending detail request, "UPDATE" or "VIEW". It is stored when the request
     * starts and read when the response arrives.
     */
    String type;

    /**
     * data and mArrayList start as the same list object, so until a filter runs, changes the host
     * makes to that list show in both. The edit, view and delete paths cast context to
     * StaffManagement, so those paths need that activity as the context.
     */
    public HospitalMainAdapter(Context context, ArrayList<HospitalDoctorListModel> data) {
        this.data = data;
        mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * position indexes data, which may be the filtered list. The progress dialog shown here is
     * dismissed in onWSResultEvent, where the parsed ResponseHospitalDoctorDetail is sent to the
     * host with the stored type.
     */
    public void getDoctorDetailList(int position, String type) {
        Util.showProDialog(context);
        Cmd lCdmCmd = new CMDhospital_get_doctor_detail();
        lCdmCmd.addData("doctor_id",data.get(position).getDoctor_id());
        this.type = type;
        WSInteraction lWSInteraction = WSInteraction.
                getInstance("post",
                        lCdmCmd.getJsonData(),
                        lCdmCmd.getCmd(),
                        ResponseHospitalDoctorDetail.class,
                        this);
        lWSInteraction.execute();
    }

    @Override
    public Filter getFilter() {
        // The search mode comes from AppGlobals.filtercategory. 1 keeps rows whose category
        // contains the text, 2 keeps rows whose name starts with that letter, 5 keeps an exact
        // category match or every row for "all", and any other value keeps rows whose name
        // contains the text. The mode is reset to 0 after each run, so the caller sets it before
        // each filter call.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence search) {
                String textSearched = search.toString();
                // This runs on the filter's worker thread, so it leaves data alone: only
                // publishResults, on the UI thread, swaps the list the adapter shows.
                ArrayList<HospitalDoctorListModel> filtered;

                // && binds tighter than ||, so the full list returns when the text is empty, or
                // when it is "#" and the mode is 2. In mode 1, "#" still goes through the loop and
                // keeps only categories containing "#".
                if (textSearched.isEmpty() || (textSearched.equalsIgnoreCase("#")) && AppGlobals.filtercategory == 2) {
                    AppGlobals.filtercategory = 0;
                    // mArrayList is the same list object the adapter was built with; only the
                    // host's remove changes it. Filtering only swaps which list data points at, so
                    // the full list can always be restored.
                    filtered = mArrayList;
                } else {
                    ArrayList<HospitalDoctorListModel> listUser = new ArrayList<>();
                    for (HospitalDoctorListModel obj : mArrayList) {
                        if (AppGlobals.filtercategory == 1) {
                            textSearched = textSearched.toLowerCase();
                            if (obj.getCategory().toLowerCase().contains(textSearched)) {
                                listUser.add(obj);
                            }

                        } else if (AppGlobals.filtercategory == 2) {
                            // Comparison is on the first character as a string, ignoring case, so
                            // a name starting with "D" matches the search "d". A search longer
                            // than one character never matches, and an empty name makes charAt(0)
                            // throw.
                            Character FirstLetter = obj.getName().charAt(0); // first letter of the name
                            if (FirstLetter.toString().equalsIgnoreCase(textSearched)) {
                                listUser.add(obj);
                            }

                        } else if (AppGlobals.filtercategory == 5) {
                            textSearched = textSearched.toLowerCase();
                            // Category and text are compared whole. A category of "Dental" matches
                            // "dental" but not "dent", and the text "all" keeps every row whatever
                            // its category.
                            if (obj.getCategory().toLowerCase().equalsIgnoreCase(textSearched) || textSearched.equalsIgnoreCase("all")) {
                                listUser.add(obj);
                            }

                        } else {
                            textSearched = textSearched.toLowerCase();
                            // Default mode: a substring match on the name, so "an" keeps any name
                            // containing "an" in any case.
                            if (obj.getName().toLowerCase().contains(textSearched)) {
                                listUser.add(obj);
                            }
                        }
                    }
                    // Reset after every non-empty search as well, so the next filter call falls
                    // back to the name search unless the caller sets the mode again.
                    AppGlobals.filtercategory = 0;
                    filtered = listUser;
                }
                FilterResults results = new FilterResults();
                // publishResults assigns the list to data on the UI thread before notifying.
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // After this, positions used by binds and clicks refer to the filtered list, not
                // to mArrayList.
                data = (ArrayList<HospitalDoctorListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * No response class is given, so the callback reads only the raw respStr for this action. The
     * progress dialog is dismissed there.
     */
    public void get_doctor_profile(String doctor_id) {
        Util.showProDialog(context);
        Cmd lCdmCmd = new CMD_get_doctor_profile();
        lCdmCmd.addData("doctor_id", doctor_id);
        WSInteraction lWSInteraction = WSInteraction.
                getInstance("post",
                        lCdmCmd.getJsonData(),
                        lCdmCmd.getCmd(),
                        null,
                        this);
        lWSInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse pResponse) {
        // Dismissed first, whatever the outcome. A response that is not a success does nothing
        // else: no dialog and no message.
        Util.dimissProDialog();
        if (pResponse.isSuccess()) {
            if (pResponse.action.equals("get_doctor_profile")) {
                try {

                    // The dialog is shown before any parsing. If parsing fails, it stays open with
                    // whatever the layout holds, and the empty catch hides the error.
                    dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                    dialog3.show();
                    JSONObject lJsonObject = new JSONObject(pResponse.respStr);

                    // Every field is read from data.profile with getString, which throws if a key
                    // is missing. Any fields after the missing one are then left unset on the
                    // dialog.
                    String name = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("name");
                    String education = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("education");
                    profile_photo = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                    String mobile = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("mobile");
                    String experience = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("experience");
                    String description = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("description");
                    String address = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("address");
                    String category_name = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("category_name");
                    String show_mobile = lJsonObject.getJSONObject("data").getJSONObject("profile").getString("show_mobile");
                    String expmonth = "";
                    String expyear = "";

                    // experience comes as "years.months"
                    if (!experience.equalsIgnoreCase("")) {
                        // The dot is escaped because split takes a regex. "5.3" gives year "5" and
                        // month "3"; "7" gives "7" and "0"; "5.3.1" has three parts, so the month
                        // stays "0". An empty experience leaves both values empty.
                        String[] parts = experience.split("\\.");
                        expyear = parts[0];
                        expmonth = "0";

                        if (parts.length == 2)
                            expmonth = parts[1];
                    }

                    if (dialog3 != null) {
                        edtName.setText(name);
                        txtaddress.setText(address);
                        txtNumber.setText(mobile);
                        // The number is written first and then replaced with a mask when
                        // show_mobile is "NO", ignoring case.
                        if (show_mobile.equalsIgnoreCase("NO")){
                            txtNumber.setText("**********");
                        }

                        txtExpMonth.setText(expmonth);
                        txtExpYear.setText(expyear);
                        txtCategory.setText(category_name);
                        edtEducation.setText(education);
                        about_user.setText(description);
                        Util.loadImage(image, profile_photo, R.drawable.profileplaceholder);
                    }

                } catch (Exception e) {

                }
            } else if (pResponse.action.equals("hospital_get_doctor_detail")) {
                // The cast relies on the detail request passing ResponseHospitalDoctorDetail. A
                // type other than UPDATE or VIEW makes this response do nothing.
                HospitalDoctorDetailModel mModel= ((ResponseHospitalDoctorDetail) pResponse.data).getDetail();
                if (type.equalsIgnoreCase("UPDATE")){
                    ((StaffManagement) context).show_add_dialog("UPDATE",mModel);
                }else if (type.equalsIgnoreCase("VIEW")){
                    ((StaffManagement) context).show_add_dialog("VIEW",mModel);
                }

            } else {
                // Any other successful action only shows the server's message.
                Toast.makeText(context, "" + pResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent without being attached, as RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.hospital_main_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.deptname.setText(data.get(position).getName());
        holder.category.setText(data.get(position).getCategory());
        // The handler captures the position at bind time. Dialing is allowed when the row's
        // show_mobile is "YES" or the viewer's role is ADMIN. ACTION_DIAL opens the dialer with
        // the number filled in but does not place the call.
        holder.llcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getShow_mobile().equalsIgnoreCase("YES") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + data.get(position).getMobile()));
                    context.startActivity(callIntent);
                }else{
                    Toast.makeText(context, "Doctor is not available on call", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Only USER viewers get per-row call visibility and icon tint. For other roles, llcall
        // keeps what the ViewHolder constructor set.
        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")){
            if (data.get(position).getShow_mobile().equalsIgnoreCase("YES")) {
                holder.llcall.setVisibility(View.VISIBLE);
                holder.imgprofile.setColorFilter(context.getResources().getColor(R.color.yellow));
            }else {
                holder.llcall.setVisibility(View.GONE);
                holder.imgprofile.setColorFilter(context.getResources().getColor(R.color.green_color));
            }
        }

        // A chat needs a non-null, non-empty firebase token. USER viewers also need show_chat
        // "YES"; other roles skip that check. The recipient number gets "+91" in front, and each
        // path calls create_firebase_reference before starting MainActivity.
        holder.llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data.get(position).getFirebase_token() != null) {
                    if (!data.get(position).getFirebase_token().equalsIgnoreCase("")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            try {
                                // "YES" is the receiver of equalsIgnoreCase, so a null show_chat
                                // counts as not available instead of throwing.
                                if ("YES".equalsIgnoreCase(data.get(position).getShow_chat())) {
                                    com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("To", "+91" + data.get(position).getMobile());
                                    intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                                    intent.putExtra("Token", data.get(position).getFirebase_token());
                                    intent.putExtra("Type", "Other");
                                    intent.putExtra("PROFILE", data.get(position).getImage());
                                    intent.putExtra("message", "hi");
                                    intent.putExtra("to_username", data.get(position).getName());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }

                        } else {
                            com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("To", "+91" + data.get(position).getMobile());
                            intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                            intent.putExtra("Token", data.get(position).getFirebase_token());
                            intent.putExtra("Type", "Other");
                            intent.putExtra("message", "hi");
                            intent.putExtra("PROFILE", data.get(position).getImage());
                            intent.putExtra("to_username", data.get(position).getName());
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                }

            }
        });
        Util.loadImage(holder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);

        // is_expand on the model, not the holder, decides whether the options panel shows, so the
        // state survives recycling and rebinds.
        if (data.get(position).is_expand()) {
            holder.lloption.setVisibility(View.VISIBLE);
        } else {
            holder.lloption.setVisibility(View.GONE);
        }
        holder.lledit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDoctorDetailList(position,"UPDATE");

            }
        });

        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_confirm_dialog(position);

            }
        });

        mainStatus = "offline";
        // Only time lists with 1, 2 or 3 slots are displayed. A row is marked online if any shown
        // slot's status is "Online", ignoring case. With 4 or more slots, no slot is shown and the
        // status stays offline. A recycled holder's slots are hidden first, so only this row's show.
        holder.time.setVisibility(View.GONE);
        holder.time2.setVisibility(View.GONE);
        holder.time3.setVisibility(View.GONE);
        if (data.get(position).getTime_array().size() > 0) {
            ArrayList<HospitalTimeArray> timearray = data.get(position).getTime_array();
            // Each size branch shows exactly that many slots. For two slots with statuses
            // "offline" and "ONLINE", both times show and the status icon turns green.
            if (timearray.size() == 1) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(timearray.get(0).getTime());
                if (timearray.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
            }
            if (timearray.size() == 2) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(timearray.get(0).getTime());
                if (timearray.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
                holder.time2.setVisibility(View.VISIBLE);
                holder.time2.setText(timearray.get(1).getTime());
                if (timearray.get(1).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
            }
            if (timearray.size() == 3) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(timearray.get(0).getTime());
                if (timearray.get(0).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
                holder.time2.setVisibility(View.VISIBLE);
                holder.time2.setText(timearray.get(1).getTime());
                if (timearray.get(1).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
                holder.time3.setVisibility(View.VISIBLE);
                holder.time3.setText(timearray.get(2).getTime());
                if (timearray.get(2).getStatus().equalsIgnoreCase("Online")) {
                    mainStatus = "Online";
                }
            }
        }

        // Green when any shown slot was online; red otherwise, including rows with no slots or
        // with four or more.
        if (mainStatus.equalsIgnoreCase("Online")) {
            holder.status.setColorFilter(context.getResources().getColor(R.color.green_color));
        } else {
            holder.status.setColorFilter(context.getResources().getColor(R.color.red));
        }

        // A receptionist row has no timing or status: the slots shown above are hidden again,
        // along with the status icon and settings.
        if (data.get(position).getStaff_type().equalsIgnoreCase("RECEPTIONIST")){
            holder.t1.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            holder.time2.setVisibility(View.GONE);
            holder.time3.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.llsetting.setVisibility(View.GONE);
            // Without braces, this role check covers only the next line, so booking is hidden for
            // a receptionist row only when the viewer is ADMIN.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN"))
            holder.llbook.setVisibility(View.GONE);
            holder.imgdelete.setColorFilter(context.getResources().getColor(R.color.green_color));
        }else {
            // Non-receptionist rows show booking for ADMIN viewers on DOCTOR rows, and settings
            // for RECEPTIONIST and ADMIN viewers. For USER viewers, settings stays as the
            // constructor left it.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                if (data.get(position).getStaff_type().equalsIgnoreCase("DOCTOR")){
                    holder.llbook.setVisibility(View.VISIBLE);
                }
            }

            holder.t1.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                holder.llsetting.setVisibility(View.VISIBLE);
            }else if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                holder.llsetting.setVisibility(View.VISIBLE);
            }
            holder.imgdelete.setColorFilter(context.getResources().getColor(R.color.yellow));
        }

        // Opening one row closes every other row, so at most one panel is expanded. Tapping an
        // open row only closes it. The check reads the holder's current visibility, and
        // notifyDataSetChanged rebinds all rows to apply the flags.
        holder.crdmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.lloption.getVisibility() == View.GONE) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(i).setIs_expand(true);
                        } else {
                            data.get(i).setIs_expand(false);
                        }
                    }
                } else {
                    data.get(position).setIs_expand(false);
                }

                notifyDataSetChanged();
            }
        });

        // Runs last, so when both appointment flags are "NO" it overrides every earlier step that
        // showed booking.
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO") && AppGlobals.quick_appointment.equalsIgnoreCase("NO")){
            holder.llbook.setVisibility(View.GONE);
        }

    }

    /**
     * position is the bind-time index into data. The dialog is rebuilt on each call, replacing the
     * previous one in confirm_dialog.
     */
    private void show_confirm_dialog(final int position) {
        Util.hideKeyBordOnStartup(context);
        confirm_dialog = new Dialog(context);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm_dialog.setContentView(R.layout.hospital_confirm_dialog);
        confirm_dialog.setCancelable(true);

        CardView crdyes = confirm_dialog.findViewById(R.id.crdyes);
        CardView crdNo = confirm_dialog.findViewById(R.id.crdNo);

        crdyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion sends an empty detail model with zero values, plus the id parsed as an
                // int, and then removes the row locally. The doctor_id must therefore be numeric.
                // The host's list is the full one, so the row goes by its place there, not in a
                // filtered data list.
                HospitalDoctorDetailModel mModel = new HospitalDoctorDetailModel();
                ((StaffManagement) context).add_hospital_manage_department("DELETE", Integer.parseInt(data.get(position).getDoctor_id()), mModel, "", 0, 0);
                ((StaffManagement) context).remove(mArrayList.indexOf(data.get(position)));
                confirm_dialog.dismiss();
            }
        });
        crdNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog.dismiss();
            }
        });
        // Window settings are applied after show(). setLayout makes the dialog full width and only
        // as tall as its content; FILL_PARENT is the older name for MATCH_PARENT.
        confirm_dialog.show();
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        confirm_dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        // Counts data, so after a filter this is the number of matching rows, not the full list.
        return data.size();
    }


    /**
     * Finds the row views once and sets the role-based visibility and tap handlers that do not
     * depend on which row is bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg, status, imgdelete, imgprofile;
        TextView deptname, category, time, time2, time3, t1;
        RelativeLayout crdmain;
        LinearLayout lledit, lldelete, lloption, llcall, llprofile, llbook, llsetting, llchat, llview;

        public ViewHolder(View itemView) {
            super(itemView);
            deptimg = itemView.findViewById(R.id.deptimg);
            status = itemView.findViewById(R.id.status);
            deptname = itemView.findViewById(R.id.deptname);
            category = itemView.findViewById(R.id.category);
            time = itemView.findViewById(R.id.time);
            time2 = itemView.findViewById(R.id.time2);
            time3 = itemView.findViewById(R.id.time3);
            t1 = itemView.findViewById(R.id.t1);
            crdmain = itemView.findViewById(R.id.crdmain);
            lledit = itemView.findViewById(R.id.lledit);
            lldelete = itemView.findViewById(R.id.lldelete);
            lloption = itemView.findViewById(R.id.lloption);
            llcall = itemView.findViewById(R.id.llcall);
            llprofile = itemView.findViewById(R.id.llprofile);
            llbook = itemView.findViewById(R.id.llbook);
            llsetting = itemView.findViewById(R.id.llsetting);
            llchat = itemView.findViewById(R.id.llchat);
            imgdelete = itemView.findViewById(R.id.imgdelete);
            imgprofile = itemView.findViewById(R.id.imgprofile);

            // Role visibility is set once per holder. Recycled holders keep it, and
            // onBindViewHolder later changes only llcall, llsetting, llbook and the icon tints.
            // Nothing here sets llview, so it stays null.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                if (AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("YES")) {
                    lledit.setVisibility(View.VISIBLE);
                    lldelete.setVisibility(View.VISIBLE);
                    llprofile.setVisibility(View.GONE);
                }else {
                    lledit.setVisibility(View.GONE);
                    lldelete.setVisibility(View.GONE);
                }
            }else if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                llbook.setVisibility(View.VISIBLE);
                llprofile.setVisibility(View.GONE);
                imgdelete.setColorFilter(context.getResources().getColor(R.color.yellow));
            }else if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")){
                lledit.setVisibility(View.GONE);
                lldelete.setVisibility(View.GONE);
                llcall.setVisibility(View.GONE);
                llsetting.setVisibility(View.GONE);
                imgprofile.setColorFilter(context.getResources().getColor(R.color.green_color));
            }

            // These handlers read getAdapterPosition at tap time, not the bind-time index, so they
            // follow the row the holder shows now.
            llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileDialog(data.get(getAdapterPosition()));
                }
            });

            llbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With advance quick appointment on, the doctor is passed through AppGlobals
                    // (number and id) to New_Quick_Appointment_Activity. Otherwise
                    // Appointment_activity gets the id as the "hospital" extra and the number
                    // through AppGlobals. appointment_id "0" goes to both.
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                        AppGlobals.doctor_id = data.get(getAdapterPosition()).getDoctor_id();
                        Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                        intent.putExtra("appointment_id", "0");
                        intent.putExtra("update_notification", "Dashboard");
                        context.startActivity(intent);
                    }else {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                        Intent intent = new Intent(context, Appointment_activity.class);
                        intent.putExtra("appointment_id", "0");
                        intent.putExtra("hospital", data.get(getAdapterPosition()).getDoctor_id());
                        intent.putExtra("update_notification", "Dashboard");
                        context.startActivity(intent);
                    }


                }
            });

            llsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both paths parse doctor_id as an int, so a non-numeric id throws here. The
                    // advance path passes the staff through AppGlobals; the other path passes the
                    // id as the "ID" extra.
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                        AppGlobals.doctor_id = data.get(getAdapterPosition()).getDoctor_id();
                        AppGlobals.staff_id = Integer.parseInt(data.get(getAdapterPosition()).getDoctor_id());
                        Intent intent = new Intent(context, New_Quick_Appointment_Setting.class);
                        context.startActivity(intent);
                    }else {
                        Intent lIntent = new Intent(context, AppointmentAddStaff.class);
                        lIntent.putExtra("ID", Integer.parseInt(data.get(getAdapterPosition()).getDoctor_id()));
                        context.startActivity(lIntent);
                    }

                }
            });

        }

        /**
         * Builds the profile dialog and stores it and its views in the adapter's fields, then
         * requests the profile. The response shows the dialog and fills the views. The selected
         * row's model is kept in modelmain.
         */
        private void profileDialog(HospitalDoctorListModel modelmain1) {
            modelmain = modelmain1;
            // Cleared so a photo from an earlier doctor cannot be opened while this doctor's
            // profile is loading.
            profile_photo = "";
            dialog3 = new Dialog(context);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.hospital_profile);
            dialog3.setCancelable(true);

            ImageView close = dialog3.findViewById(R.id.close);
             image = dialog3.findViewById(R.id.image);
            edtName = dialog3.findViewById(R.id.edtName);
            txtaddress = dialog3.findViewById(R.id.address);
             txtNumber = dialog3.findViewById(R.id.txtNumber);
             txtExpYear = dialog3.findViewById(R.id.txtExpYear);
             txtExpMonth = dialog3.findViewById(R.id.txtExpMonth);
             txtCategory = dialog3.findViewById(R.id.txtCategory);
             edtEducation = dialog3.findViewById(R.id.edtEducation);
             about_user = dialog3.findViewById(R.id.about_user);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog3.dismiss();
                }
            });

            // the dialog is shown once the profile response arrives
            get_doctor_profile(modelmain1.getDoctor_id());


            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // profile_photo is emptied when the dialog is built and set by a profile
                    // response that parses; until then a tap does nothing.
                    if (!profile_photo.equalsIgnoreCase("")){
                        Util.showFullImage(profile_photo,image,context,"",null);
                    }
                }
            });

            // Fills the whole window over a transparent background; the layout's own views supply
            // the visible frame.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog3.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(width, height);
        }
    }
}
