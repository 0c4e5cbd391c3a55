/*
 * Shows a list of doctors or apps in a RecyclerView and handles each row's actions: zooming the
 * photo, opening a profile, adding to or removing from the favourite circle, inviting to chat and
 * dialing. What each row shows depends on APP_CATEGORY and appointment_user_role, read from
 * "MyPrefs" in the constructor, and on the role id from AppPreferences. Every server request goes
 * through WSInteraction with this adapter as listener, so onWSResultEvent tells the replies apart
 * by their action name. The hospital profile dialog works in two steps: profileDialog builds
 * dialog3 and stores its views in adapter fields and requests the profile, then the reply shows
 * the dialog and fills those fields.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.DoctorCircle;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.EditProfileActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.ZoomActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.DoclistModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_add_app_to_circle;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class DoctorCircleAdapter extends RecyclerView.Adapter<DoctorCircleAdapter.ViewHolder> implements WSEventListener {
    /**
     * Views of the most recent profile dialog, kept at adapter level so onWSResultEvent can fill
     * them; each call to profileDialog replaces them, so a reply fills whichever dialog was built
     * last.
     */
    Dialog dialog3;
    TextView txtNumber,edtName,txtaddress,txtExpYear,txtExpMonth,txtCategory,edtEducation,about_user;
    /**
     * Adapter position of the last tapped favourite icon; it is set before the circle request and
     * passed to DoctorCircle.updateItem when add_app_to_circle succeeds.
     */
    int pos;
    private ArrayList<DoclistModel> data;
    private Context context;
    ImageView image;
    int share_id,drive_id;
    /**
     * profile_photo is emptied by profileDialog and set from the profile reply; the dialog's image
     * tap checks it before opening the full image.
     */
    String flagnotify,profile_photo;
    String APP_CATEGORY,appointment_user_role;

    /**
     * The list is kept by reference, not copied, and both preference values are read once here, so
     * later preference changes are not seen by this adapter; each is null when its key is absent.
     */
    public DoctorCircleAdapter(Context context, ArrayList<DoclistModel> mdata) {
        this.data = mdata;
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        APP_CATEGORY = (prefs.getString("APP_CATEGORY", null));
        appointment_user_role = (prefs.getString("appointment_user_role", null));

    }

    /**
     * The progress dialog shown here is dismissed in onWSResultEvent when the reply arrives.
     */
    public void get_doctor_profile(String doctor_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMD_get_doctor_profile();
        cmd.addData("doctor_id", doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismissed on every reply, whichever request it answers.
        Util.dimissProDialog();
        if (response.isSuccess()) {
            // One listener serves all three commands, so the action name picks the branch.
            if (response.action.equals("add_app_to_circle")) {
                ((DoctorCircle) context).updateItem(pos);
            } else if (response.action.equals("send_chat_link_sms")) {

            } else if (response.action.equals("get_doctor_profile")) {
                try {
                    // The animation style is set before show so that it applies to this showing.
                    dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                    dialog3.show();
                    JSONObject jsonObject = new JSONObject(response.respStr);

                    // Every field is read from data.profile; a missing key throws and jumps to the
                    // catch below, after the dialog has already been shown.
                    String doctor_name = jsonObject.getJSONObject("data").getJSONObject("profile").getString("name");
                    String doctor_education = jsonObject.getJSONObject("data").getJSONObject("profile").getString("education");
                    profile_photo = jsonObject.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                    String doctor_mobile = jsonObject.getJSONObject("data").getJSONObject("profile").getString("mobile");
                    String doctor_experience = jsonObject.getJSONObject("data").getJSONObject("profile").getString("experience");
                    String doctor_description = jsonObject.getJSONObject("data").getJSONObject("profile").getString("description");
                    String doctor_address = jsonObject.getJSONObject("data").getJSONObject("profile").getString("address");
                    String doctor_category_name = jsonObject.getJSONObject("data").getJSONObject("profile").getString("category_name");
                    String show_mobile = jsonObject.getJSONObject("data").getJSONObject("profile").getString("show_mobile");
                    // Experience arrives as "years.months": "5.3" gives year 5 and month 3, "7"
                    // gives year 7 and month 0, "5.3.1" splits into three parts so month stays 0,
                    // and an empty string leaves both empty.
                    String[] exp= new String[0];
                    String year="";
                    String month="";
                    if(!doctor_experience.equalsIgnoreCase("")) {
                         // split takes a regex, so the dot is escaped to match a literal dot.
                         exp = doctor_experience.split("\\.");
                         year = exp[0];
                        month ="0"; //Default
                        if (exp.length ==2)
                            month= exp[1];
                    }
                    if(dialog3!=null) {

                        edtName.setText(doctor_name);
                        txtaddress.setText(doctor_address);
                        txtNumber.setText(doctor_mobile);
                        // When show_mobile is "NO" in any case, the real number set just above is
                        // replaced by a mask.
                        if(show_mobile.equalsIgnoreCase("NO")){
                            txtNumber.setText("**********");
                        }
                        txtExpMonth.setText(month);
                        txtExpYear.setText(year);
                        txtCategory.setText(doctor_category_name);
                        edtEducation.setText(doctor_education);
                        about_user.setText(doctor_description);
                        // The placeholder stands in until the photo loads or when it is missing.
                        Util.loadImage(image,profile_photo,R.drawable.profileplaceholder);
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Unlike the other requests, this shows no progress dialog, and its reply matches the empty
     * send_chat_link_sms branch.
     */
    public void send_chat_link_sms(String mobile_no) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile",AppPreferences.getInstance(context).getMobileNo());
        cmd.addData("to_mobile", mobile_no);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Both the favourite and the unfavourite paths call this same command with the same fields;
     * nothing in the request says which way the change goes.
     */
    private void updaterequest(String id,String mobile,String token) {
        Util.showProDialog(context);
        Cmd cmd = new CMD_add_app_to_circle();
        cmd.addData("username", AppPreferences.getInstance(context).getUserName());
        cmd.addData("add_with_mobile",mobile);
        cmd.addData("add_with_token", token);
        cmd.addData("add_with_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.doctor_circle_list_item, parent, false);
        // Views are only inflated here; row data is applied in onBindViewHolder, and click
        // listeners are attached once in the ViewHolder constructor.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.dr_name.setText(data.get(position).getUsername());
        holder.dr_education.setText(data.get(position).getEducation());
        // The count gets a label appended, so 12 shows as "12 Users".
        holder.totaluser.setText(data.get(position).getTot_users()+" Users");
        holder.exp.setText(""+data.get(position).getExperience());
        // In the hospital category the newsletter, favourite and bottom bar are hidden; otherwise
        // the favourite icon is shown only for role id 5. Because APP_CATEGORY is fixed for the
        // adapter's life, recycled holders never need these views made visible again.
        if(APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
            holder.llNewsletter.setVisibility(View.GONE);
            holder.favourite.setVisibility(View.GONE);
            holder.llbottom.setVisibility(View.GONE);
        }
        else{
            if(AppPreferences.getInstance(context).getRoleId()==5) {
                holder.favourite.setVisibility(View.VISIBLE);
            }
            else{
                holder.favourite.setVisibility(View.GONE);
            }
        }
        // City is shown only when it is non-null, non-empty and not the literal text "null";
        // otherwise the view is hidden so a recycled row does not keep an old city.
        if (data.get(position).getCity() != null && (!data.get(position).getCity().equals("")) && (!data.get(position).getCity().equals("null"))) {
            holder.city.setText(""+data.get(position).getCity());
            holder.city.setVisibility(View.VISIBLE);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        if (data.get(position).getState() != null && (!data.get(position).getState().equals("")) && (!data.get(position).getState().equals("null"))) {
            // The leading space separates the state from the city shown beside it.
            holder.state.setText(" "+data.get(position).getState());
            holder.state.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.GONE);
        }
        if (data.get(position).getCategory() != null && (!data.get(position).getCategory().equals("")) && (!data.get(position).getCategory().equals("null"))) {
            holder.category.setText(""+data.get(position).getCategory());
            holder.category.setVisibility(View.VISIBLE);
        } else {
            holder.category.setVisibility(View.GONE);
        }
        // This listener captures the bind-time position, unlike the ViewHolder listeners, which
        // ask getAdapterPosition at click time.
        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ZoomActivity.class);
                intent.putExtra("TYPE", "IMAGE");
                intent.putExtra("Pos",position);
                intent.putExtra("IMAGE",data.get(position).getImage());
                context.startActivity(intent);
            }
        });
        Util.loadImage(holder.imgProfile, data.get(position).getImage(), R.drawable.ic_profile);

        // The icon is set on every bind so a recycled holder does not keep another row's state:
        // "YES" in any case gives the filled icon, and anything else gives the outline.
        if(data.get(position).getIs_in_circle().equalsIgnoreCase("YES")){
            holder.favourite.setImageResource(R.drawable.favourite);
        }else{
            holder.favourite.setImageResource(R.drawable.un_favorite_icon);
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Finds each row view once and attaches listeners that read the current row through
     * getAdapterPosition when clicked, so they stay correct after the list shifts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int toggle = 0;
        public TextView dr_name, dr_education, totaluser, subscriber_count;
        private TextView exp,category,city,state;
        private ImageView imgProfile;
        ImageView favourite;
        LinearLayout llchat,llCall,llmain,llbottom,llNewsletter;

        public ViewHolder(View itemView) {
            super(itemView);
            dr_name = (TextView) itemView.findViewById(R.id.dr_name);
            totaluser = (TextView) itemView.findViewById(R.id.totaluser);
            dr_education = (TextView) itemView.findViewById(R.id.dr_education);
            exp = (TextView) itemView.findViewById(R.id.exp);
            subscriber_count = (TextView) itemView.findViewById(R.id.subscriber_count);
            category = (TextView) itemView.findViewById(R.id.category);
            city = (TextView) itemView.findViewById(R.id.city);
            state = (TextView) itemView.findViewById(R.id.state);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            favourite = (ImageView) itemView.findViewById(R.id.favourite);
            llchat = (LinearLayout) itemView.findViewById(R.id.llChat);
            llCall = (LinearLayout) itemView.findViewById(R.id.llCall);
            llmain = (LinearLayout) itemView.findViewById(R.id.llmain);
            llbottom = (LinearLayout) itemView.findViewById(R.id.llbottom);

            // Call button rules: in the hospital category it is shown only when
            // appointment_user_role is "USER"; otherwise it is shown only for role id 5. This is
            // decided once per holder because both inputs are fixed.
            if(APP_CATEGORY.equalsIgnoreCase("HOSPITAL")){
                if(!appointment_user_role.equalsIgnoreCase("USER")){
                    llCall.setVisibility(View.GONE);
                }
                else{
                llCall.setVisibility(View.VISIBLE);
            }}
            else{
                if(AppPreferences.getInstance(context).getRoleId()==5) {
                    llCall.setVisibility(View.VISIBLE);
                }
                else{
                    llCall.setVisibility(View.GONE);
                }
            }

            llNewsletter = itemView.findViewById(R.id.llNewsletter);

            llNewsletter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link opens through ACTION_VIEW only when the apk url is non-null and
                    // non-empty; otherwise the tap does nothing.
                    if (data.get(getAdapterPosition()).getApk_url() != null && (!data.get(getAdapterPosition()).getApk_url().equals(""))
                            && data.get(getAdapterPosition()).getApk_url().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(getAdapterPosition()).getApk_url()));
                        context.startActivity(intent);
                    }
                }
            });

                llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hospital rows open the in-place profile dialog keyed by doctor id; other
                    // rows open EditProfileActivity with the thin app id passed as a string under
                    // "ID".
                    if(APP_CATEGORY.equalsIgnoreCase("HOSPITAL")){
                        profileDialog(data.get(getAdapterPosition()).getDoctor_id());
                    }
                    else {
                        Intent activityChange = new Intent(context, EditProfileActivity.class);
                        activityChange.putExtra("ID",""+data.get(getAdapterPosition()).getThin_app_id());
                        context.startActivity(activityChange);
                    }
                }
            });

            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before any request so the add_app_to_circle reply can
                    // update this row.
                    pos=getAdapterPosition();
                    // Adding asks for confirmation first, and the icon and model change only on
                    // "yes". Removing happens at once: the model and icon are updated before the
                    // request is sent, without waiting for the reply.
                    if(data.get(getAdapterPosition()).getIs_in_circle().equalsIgnoreCase("NO")) {
                        toggle = 1;
                        show_circle_dialog(favourite, data.get(getAdapterPosition()).getUsername(), data.get(pos).getThin_app_id(), getAdapterPosition(),data.get(getAdapterPosition()).getMobile(),data.get(getAdapterPosition()).getFirebase_token());

                    }
                    else{
                        data.get(getAdapterPosition()).setIs_in_circle("NO");
                        toggle=0;
                        favourite.setImageResource(R.drawable.un_favorite_icon);
                        updaterequest(data.get(getAdapterPosition()).getThin_app_id(),data.get(getAdapterPosition()).getMobile(),data.get(getAdapterPosition()).getFirebase_token());

                    }
                }
            });

            llchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_chat(data.get(getAdapterPosition()).getMobile(),data.get(getAdapterPosition()).getFirebase_token(),data.get(getAdapterPosition()).getUsername());
                }
            });

            llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialContactPhone(data.get(getAdapterPosition()).getMobile());
                }
            });


        }
        /**
         * Builds the full-screen profile dialog, stores its views in the adapter fields and
         * requests the profile; the dialog is shown by onWSResultEvent, not here.
         */
        private void profileDialog(String doctor_id) {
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

            // Sent after the views are looked up, so the fields the reply fills already point at
            // this dialog.
            get_doctor_profile(doctor_id);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // profile_photo is emptied when the dialog is built and set once a profile
                    // reply has been parsed; until then a tap does nothing.
                    if(!profile_photo.equalsIgnoreCase(""))
                    {
                        Util.showFullImage(profile_photo, image, context, "", null);
                    }
                }
            });

            // The transparent background and full-screen size are set on the window before the
            // reply handler shows the dialog.
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void dialContactPhone(final String phoneNumber) {
          context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel",phoneNumber, null)));
    }

    /**
     * The pos parameter shadows the field and indexes the model to mark as "YES"; favourite is the
     * row's icon view, updated when the user confirms.
     */
    private void show_circle_dialog(ImageView favourite,String username,String doctor_id,int pos,String mobile,String token) {
        Util.hideKeyBordOnStartup(context);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView clsBtn =dialog.findViewById(R.id.cross);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);

        TextView title = dialog.findViewById(R.id.title);
        title.setText("Confirmation");

        TextView msg = dialog.findViewById(R.id.msg);
        msg.setText("Do you want to show "+username+" in your favourite doctor circle ?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the icon, the request and the model flag all change together; "no"
                // and the cross only close the dialog.
                favourite.setImageResource(R.drawable.favourite);
                updaterequest(doctor_id,mobile,token);
                data.get(pos).setIs_in_circle("YES");
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        clsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation, then on "yes" prepares local chat state, opens the chat screen and
     * sends an invitation SMS request.
     */
    private void show_chat(String to_mobile,String firebase_token,String to_username) {
        Util.hideKeyBordOnStartup(context);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView clsBtn =dialog.findViewById(R.id.cross);
        TextView title=dialog.findViewById(R.id.title);
        title.setText("Chat");
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        TextView msg = dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite "+to_username+" for live chat ?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reference is built from the user's own mobile, the target mobile and a fixed
                // number, and it keys the ChatDao calls below.
                String chat_window_reference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),to_mobile,681);
                Intent chat_intent = new Intent(context, MainActivity.class);
                chat_intent.putExtra("To",to_mobile);
                // Messages are marked read and the global unread CHAT count is recounted before
                // the stored chat for this reference is deleted.
                ChatDao.getInstance(context).updateChatReadStatus(1,chat_window_reference);
                AppGlobals.totalChatNotificationCount=ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                chat_intent.putExtra("From",AppPreferences.getInstance(context).getMobileNo());
                chat_intent.putExtra("Token",firebase_token);
                chat_intent.putExtra("Type","Other");
                chat_intent.putExtra("message","hi");
                chat_intent.putExtra("to_username",to_username);
                ChatDao.getInstance(context).deleteChat(chat_window_reference);
                context.startActivity(chat_intent);
                // The SMS request is sent after the chat screen is started; its reply reaches the
                // empty send_chat_link_sms branch.
                send_chat_link_sms(to_mobile);
                dialog.dismiss();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        clsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
