/*
 * Shows a list of notification rows in a RecyclerView and opens the matching screen when a row is
 * tapped. onBindViewHolder picks each row's icon, heading and text from its module type, while the
 * ViewHolder sets up, once per holder, a cross button that hands the row position to the owning
 * ChatNotifyFragment and a row click that routes by flag and module type. The click runs two
 * separate if-chains in turn, the first keyed on the exact flag and the second mostly on the
 * module type, so one tap can start two activities. After routing, the row's notification id
 * always goes to ChatDao. The moduleType field is written both when binding and when clicking, so
 * the click handler reloads it for the tapped row before reading it.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.AppSetting;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.Appointment_activity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.ConsentDetailActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.DoctorCircle;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.DoctorPaymentActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.Heath_tip_detail_activity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.LabPharmaDetailActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.LabPrescriptionList;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.SelneroChannelActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.MessageActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.PatientList;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.PaymentAdminDashboard;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.PaymentDetail;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.TextConference;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.VaccinationDetail;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.WalletVoucherActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.ChatNotifyFragment;
import com.selnero.doctor.sixhundredninehundredfifteen.telemedicine.TelemedicineMainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.telemedicine.TelemedicinePatientActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.views.OnSwipeTouchListener_imp;

import java.util.ArrayList;

public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.ViewHolder> {
    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Shared by binding and clicking. onBindViewHolder leaves it holding the type of whichever row
     * was bound last, so the click handler must overwrite it for the tapped row first.
     * appointment_user_role is loaded each time a holder is created.
     */
    String moduleType, appointment_user_role;
    /**
     * The owning fragment. Tapping a row's cross button calls its remove method, so the fragment,
     * not this adapter, decides how the row leaves the list.
     */
    ChatNotifyFragment fragment;

    /**
     * Keeps the caller's list itself rather than a copy, so whatever the fragment does to that
     * list appears here once the adapter is notified. The inflater is built here, but
     * onCreateViewHolder makes its own.
     */
    public NotifyListAdapter(Context context, ArrayList<ChatModel> data , ChatNotifyFragment fragment) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    /**
     * Loads R.anim.blink again on each call and starts it on the given badge view. removeblink
     * undoes it.
     */
    public void blink(TextView chatCount) {
        chatCount.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));
    }

    /**
     * Clears any animation on the view, not just the blink. The row click calls it before hiding
     * the badge.
     */
    public void removeblink(TextView chatCount) {
        chatCount.clearAnimation();
    }

    @Override
    public NotifyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout and initialize the view holder
        View view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Reads the "appointment_user_role" key from the private "MyPrefs" preferences. If the key
        // is absent the field becomes null. Since this runs once per new holder, later holders
        // pick up any change to the preference.
        appointment_user_role = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null);

        return holder;
    }


    @Override
    public void onBindViewHolder(final NotifyListAdapter.ViewHolder holder, final int position) {
        // Keeps this row's type in the shared field. Every branch below reads the field instead of
        // calling the getter again.
        moduleType = data.get(position).getModule_type();
        holder.date.setText(data.get(position).getNotification_date());

        // Each bind replaces the row's touch listener, so a recycled view never keeps a listener
        // from an earlier row. A left swipe plays the slide_up_comment animation on the row's main
        // layout.
        holder.llmain.setOnTouchListener(new OnSwipeTouchListener_imp(context) {
            @Override
            public void onSwipeLeft() {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_comment);
                holder.llmain.startAnimation(animation);


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 1000L);


            }
        });

        // This check stands apart from the if/else chain below. The chain has no "chat" branch, so
        // a chat row keeps the messageus icon. Rows matching none of the listed types get the
        // same messageus icon, as a new row shows, not the icon the recycled view last had.
        if (moduleType.equalsIgnoreCase("chat")) {
            holder.typeImage.setImageResource(R.drawable.messageus);
        }
        if (moduleType.equalsIgnoreCase("post_visit")) {
            holder.typeImage.setImageResource(R.drawable.post_visit_chat);
        } else if (moduleType.equalsIgnoreCase("APPOINTMENT")) {
            holder.typeImage.setImageResource(R.drawable.appointment_dashboard);
        } else if (moduleType.equalsIgnoreCase("MESSAGE")) {
            holder.typeImage.setImageResource(R.drawable.newsletter_dashboard);
        } else if (moduleType.equalsIgnoreCase("TEXT_CONFERENCE")) {
            holder.typeImage.setImageResource(R.drawable.confreance_text_icon);
        } else if (moduleType.equalsIgnoreCase("USER_REFERRAL")) {
            holder.typeImage.setImageResource(R.drawable.wallet);
        } else if (moduleType.equalsIgnoreCase("VACCINATION")) {
            holder.typeImage.setImageResource(R.drawable.vaccine_schedule);
        } else if (moduleType.equalsIgnoreCase("PAYMENT") || moduleType.equalsIgnoreCase("USER_PAYMENT")) {
            holder.typeImage.setImageResource(R.drawable.payment_dashboard);
        } else if (moduleType.equalsIgnoreCase("DOCUMENT") || moduleType.equalsIgnoreCase("SHARE_DRIVE")) {
            holder.typeImage.setImageResource(R.drawable.document_dashboard);
        } else if (moduleType.equalsIgnoreCase("HEALTH_TIP")) {
            holder.typeImage.setImageResource(R.drawable.health_tip);
        } else if (moduleType.equalsIgnoreCase("SELNERO_CHANNEL")) {
            holder.typeImage.setImageResource(R.drawable.selnero_loader);
        } else if (moduleType.equalsIgnoreCase("SMS")) {
            holder.typeImage.setImageResource(R.drawable.sms_phone);
        } else if (moduleType.equalsIgnoreCase("CLOUD")) {
            holder.typeImage.setImageResource(R.drawable.cloud_store);
        } else if (moduleType.equalsIgnoreCase("ANNUAL_RECHARGE")) {
            holder.typeImage.setImageResource(R.drawable.renew);
        } else if (moduleType.equalsIgnoreCase("getUnreadModuleTypeCount")) {
            holder.typeImage.setImageResource(R.drawable.confreance_text_icon);
        } else {
            holder.typeImage.setImageResource(R.drawable.messageus);
        }
        holder.message.setText(data.get(position).getModule_title());

        // MESSAGE rows show the newsletter heading from resources. Every other type shows its raw
        // type with underscores turned into spaces, so "TEXT_CONFERENCE" reads "TEXT CONFERENCE"
        // and keeps its original case.
        if (moduleType.equalsIgnoreCase("MESSAGE")) {
            holder.type.setText(R.string.doctor_newsletter);
        } else {
            String convert = data.get(position).getModule_type().replace("_", " ");
            holder.type.setText(convert);
        }
        holder.message.setText(data.get(position).getModule_title());
        holder.description.setText(data.get(position).getModule_description());

        // Chat rows keep a name and a message in one title, split at the dash. "Clinic-Hello"
        // shows "Clinic" as the message and "Hello" as the description. With more dashes, only the
        // first two pieces are used, so "a-b-c" gives "a" and "b". A title without a dash keeps
        // the title and description set above.
        if (moduleType.equalsIgnoreCase("CHAT")) {
            String[] spilter = data.get(position).getModule_title().split("-");
            if (spilter.length > 1) {
                holder.message.setText(spilter[0]);
                holder.description.setText(spilter[1]);
            }
        }
        // Vaccination rows always show the fixed word "Notification" in place of the stored
        // description.
        if(moduleType.equalsIgnoreCase("VACCINATION")) {
            holder.message.setText(data.get(position).getModule_title());
            holder.description.setText("Notification");
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it changes as soon as the fragment
        // changes the list.
        return data.size();
    }

    /**
     * An inner class, so its click listeners can use the adapter's data, context, moduleType and
     * fragment. The listeners are set once in the constructor, not on each bind, so they look up
     * the row by getAdapterPosition() when clicked. That way they follow the row after other rows
     * have been removed above it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView message, date, type, chat;
        public LinearLayout llmain;
        CardView carditem;
        private TextView description;
        ImageView typeImage;
        private ImageView cross;
        RelativeLayout rlMain;
        public ViewHolder(View itemView) {
            super(itemView);

            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.date);
            type = (TextView) itemView.findViewById(R.id.type);
            chat = (TextView) itemView.findViewById(R.id.chat);

            llmain = (LinearLayout) itemView.findViewById(R.id.llmain);


            carditem = (CardView) itemView.findViewById(R.id.carditem);
            description = (TextView) itemView.findViewById(R.id.description);
            typeImage = (ImageView) itemView.findViewById(R.id.typeImage);
            cross = (ImageView) itemView.findViewById(R.id.cross);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at bind time, so after earlier
                    // removals it still points at this row in the current list.
                    fragment.remove(getAdapterPosition());
                }
            });


            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            // Handles a tap on a row. It hides the badge, runs the flag chain and then the
            // module-type chain, and finally updates the row in ChatDao by its notification id.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the badge blinking before hiding it, so a running animation is not
                    // left on a view that is gone.
                    removeblink(chat);
                    chat.setVisibility(View.GONE);

                    // Reloads the shared field for the tapped row, because bind left it holding
                    // the type of whichever row was bound last.
                    moduleType = data.get(getAdapterPosition()).getModule_type();


                    // Flag checks use case-sensitive equals, but most module-type checks use
                    // equalsIgnoreCase, so a flag must match its exact case to be routed.
                    if (data.get(getAdapterPosition()).getFlag().equals("FCHAT")) {
                        final int pos = getAdapterPosition();

                        Intent intent = new Intent(context, MainActivity.class);
                        // The extras are crossed: the row's from-number goes in as "To" and its
                        // to-number as "From".
                        intent.putExtra("To", data.get(getAdapterPosition()).getFrom_number());
                        intent.putExtra("From", data.get(getAdapterPosition()).getTo_number());
                        intent.putExtra("Token", data.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("message", data.get(getAdapterPosition()).getModule_description());
                        intent.putExtra("PROFILE", data.get(getAdapterPosition()).getChat_image());
                        intent.putExtra("to_username", data.get(getAdapterPosition()).getTo_username());


                        // The module type is compared case-insensitively, so "post_visit" and
                        // "POST_VISIT" both send Type "post_visit". Any other type sends "Other".
                        if (data.get(pos).getModule_type().equalsIgnoreCase("POST_VISIT")) {
                            intent.putExtra("Type", "post_visit");
                        } else {
                            intent.putExtra("Type", "Other");
                        }

                        intent.putExtra("doctor_id", data.get(pos).getDoctor_id());
                        intent.putExtra("patient_id", data.get(pos).getPatient_id());
                        intent.putExtra("post_visit_id", data.get(pos).getPost_visit_id());
                        intent.putExtra("to_username", data.get(pos).getTo_username());

                        intent.putExtra("status", "active");
                        context.startActivity(intent);
                    } else if (data.get(getAdapterPosition()).getFlag().equals("ORDER_REDEEM")) {
                        Intent intent = new Intent(context, PaymentAdminDashboard.class);
                        context.startActivity(intent);
                    }  else if(data.get(getAdapterPosition()).getFlag().equals("VACCINATION"))   {
                        Intent intent = new Intent(context, VaccinationDetail.class);
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        intent.putExtra("CHILD_ID", data.get(getAdapterPosition()).getChild_id());
                        intent.putExtra("NAME", data.get(getAdapterPosition()).getModule_title());
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("HEALTH_TIP")) {
                        Intent intent = new Intent(context, Heath_tip_detail_activity.class);
                        intent.putExtra("TITLE","HEALTHTIP");
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    } else if (data.get(getAdapterPosition()).getFlag().equals("LAB_NEW_REQUEST")) {
                        Intent intent = new Intent(context, LabPharmaDetailActivity.class);
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    } else if (data.get(getAdapterPosition()).getFlag().equals("LAB_UPDATE_STATUS")) {
                        Intent intent = new Intent(context, LabPharmaDetailActivity.class);
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    } else if (data.get(getAdapterPosition()).getFlag().equals("LAB_PRESCRIPTION_UPLOAD")) {
                        Intent intent = new Intent(context, LabPrescriptionList.class);
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    }
                    else if(data.get(getAdapterPosition()).getFlag().equals("SELNERO_CHANNEL")) {
                        Intent intent = new Intent(context, SelneroChannelActivity.class);
                        intent.putExtra("TITLE", "SELNERO_CHANNEL");
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("EMERGENCY")) {
                        Intent intent = new Intent(context, Heath_tip_detail_activity.class);
                        intent.putExtra("TITLE", "EMERGENCY");
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("LEAD_RECEIVED")) {
                        Intent intent = new Intent(context, TelemedicineMainActivity.class);
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("LEAD_STATUS_CHANGE")) {
                        Intent intent = new Intent(context, TelemedicinePatientActivity.class);
                        intent.putExtra("ACTION", "NOTIFICATION");
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("NEW_USER_LOGIN")) {
                        Intent intent = new Intent(context, PatientList.class);
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("NEW_APP_LOGIN")) {
                        Intent intent = new Intent(context, DoctorCircle.class);
                        context.startActivity(intent);
                    } else if(data.get(getAdapterPosition()).getFlag().equals("ADD_CHILD")) {
                        Intent intent = new Intent(context, VaccineChildrenList.class);
                        context.startActivity(intent);
                    }

                    // This second chain runs after the flag chain, not in place of it. A screen
                    // the flag chain has opened (VACCINATION, SELNERO_CHANNEL) is not opened again.
                    if (moduleType.equalsIgnoreCase("MESSAGE")) {
                        Intent intent = new Intent(context, MessageActivity.class);
                        intent.putExtra("CHANNEL_ID", data.get(getAdapterPosition()).getChannel_id());
                        // The id is turned into a string and parsed back, so this extra is a long.
                        // An id of 42 arrives as 42L, whereas other branches pass "ID" as an int.
                        intent.putExtra("ID", Long.parseLong(data.get(getAdapterPosition()).getModule_type_id() + ""));
                        intent.putExtra("PARENT", "notification");
                        context.startActivity(intent);
                    } else if (moduleType.equalsIgnoreCase("TEXT_CONFERENCE")) {
                        Intent intent = new Intent(context, TextConference.class);
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    } else if (moduleType.equals("CONSENT")) {
                        Intent intent = new Intent(context, ConsentDetailActivity.class);
                        intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                        context.startActivity(intent);
                    } else if (data.get(getAdapterPosition()).getFlag().equals("APPOINTMENT")) {

                        // Any value of the global other than "YES", in any case, opens the
                        // standard appointment screen. Here the id goes in as a String under
                        // "appointment_id".
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                            intent.putExtra("appointment_id", String.valueOf(data.get(getAdapterPosition()).getModule_type_id()));
                            intent.putExtra("update_notification", "Undashboard");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Appointment_activity.class);
                            intent.putExtra("appointment_id", String.valueOf(data.get(getAdapterPosition()).getModule_type_id()));
                            intent.putExtra("update_notification", "Undashboard");
                            context.startActivity(intent);
                        }

                    } else if (data.get(getAdapterPosition()).getFlag().equals("APPOINTMENT_RESCHEDULE")) {

                        // The rescheduling branch passes the same id as an int under "ID" instead
                        // of "appointment_id", which the appointment branch uses.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            intent.putExtra("update_notification", "Undashboard");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Appointment_activity.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            intent.putExtra("update_notification", "Undashboard");
                            context.startActivity(intent);
                        }
                    }
                     else if(data.get(getAdapterPosition()).getFlag().equals("SUPPORT_CHAT"))   {
                        Intent intent = new Intent(context, TextConference.class);
                        intent.putExtra("chat_reference", data.get(getAdapterPosition()).getChat_reference());
                        context.startActivity(intent);
                    } else if (moduleType.equalsIgnoreCase("PAYMENT")) {
                        // Only the flags PAYMENT_ITEM and PAYMENT_VIA_FILE open a screen. A
                        // PAYMENT row with any other flag opens nothing from this chain.
                        if (data.get(getAdapterPosition()).getFlag().equals("PAYMENT_ITEM")) {
                            Intent intent = new Intent(context, PaymentMyHistoryDetail.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            intent.putExtra("Transaction_id", data.get(getAdapterPosition()).getTransaction_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("PAYMENT_VIA_FILE")) {
                            Intent intent = new Intent(context, PaymentDetail.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).module_type_id);
                            context.startActivity(intent);
                        }
                    } else if (moduleType.equalsIgnoreCase("DOCUMENT") || moduleType.equalsIgnoreCase("SHARE_DRIVE")) {
                        // A positive id points at one document, which opens its detail screen. An
                        // id of zero or less falls back to the document main screen, and the flag
                        // picks FRAGID: the four folder flags give 1, the two file flags give 2,
                        // and any other flag gives 0.
                        int moduleTypeId = data.get(getAdapterPosition()).getModule_type_id();
                        if (moduleTypeId > 0) {
                            Intent intent = new Intent(context, DocumentDetailActivity.class);
                            intent.putExtra("ID", moduleTypeId);
                            intent.putExtra("FLAG", "UNSHARE");
                            intent.putExtra("WHERE", "DOCUMENT");
                            context.startActivity(intent);
                        } else {
                            if (data.get(getAdapterPosition()).getFlag().equals("FOLDER_SHARE")) {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 1);
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).getFlag().equals("FILE_SHARE")) {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 2);
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).getFlag().equals("FOLDER_UNSHARE")) {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 1);
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).getFlag().equals("DELETE_FOLDER")) {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 1);
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).getFlag().equals("RENAME_FOLDER")) {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 1);
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).getFlag().equals("FILE_UNSHARE")) {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 2);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, NewDocumentMain.class);
                                intent.putExtra("MOBILE", "");
                                intent.putExtra("FRAGID", 0);
                                context.startActivity(intent);
                            }
                        }
                    }else if(moduleType.equalsIgnoreCase("SELNERO_CHANNEL") && !data.get(getAdapterPosition()).getFlag().equals("SELNERO_CHANNEL")) {
                        Intent intent = new Intent(context, SelneroChannelActivity.class);
                        intent.putExtra("TITLE", "SELNERO_CHANNEL");
                        context.startActivity(intent);
                    }
                    else if(moduleType.equalsIgnoreCase("SMS")) {
                        Intent intent = new Intent(context, AppSetting.class);
                        intent.putExtra("type", "SMS");
                        context.startActivity(intent);
                    }else if(moduleType.equalsIgnoreCase("CLOUD")) {
                        Intent intent = new Intent(context, AppSetting.class);
                        intent.putExtra("type", "CLOUD");
                        context.startActivity(intent);
                    } else if(moduleType.equalsIgnoreCase("ANNUAL_RECHARGE")) {
                        Intent intent = new Intent(context, AppSetting.class);
                        intent.putExtra("type", "ANNUAL_RECHARGE");
                        context.startActivity(intent);
                    } else if(moduleType.equalsIgnoreCase("USER_PAYMENT")) {
                        Intent intent = new Intent(context, DoctorPaymentActivity.class);
                        context.startActivity(intent);
                    }else if(moduleType.equalsIgnoreCase("USER_REFERRAL")) {
                        Intent intent = new Intent(context, WalletVoucherActivity.class);
                        context.startActivity(intent);
                    }

                    // Both DAO calls run on every tap, including a tap that matched no branch and
                    // opened nothing. They use the tapped row's notification id, looked up after
                    // any activity has been started.
                    ChatDao.getInstance(context).updateReadStatus(1, data.get(getAdapterPosition()).getNotification_id(), 0);
                    ChatDao.getInstance(context).deleteOther(data.get(getAdapterPosition()).getNotification_id());

                }
            });
        }
    }
}
