/*
 * Lets a user view, add, remove and save one staff member's breaks for each of the seven weekdays,
 * one row per day. Each row has a header TextView showing "N breaks", an Add control, a closed
 * label and a RecyclerView backed by that day's list of AppointmentStaffInnerBreak entries. A get
 * response fills breaksList with one entry per day, indexed 0 for Monday to 6 for Sunday, and
 * onWSResultEvent takes over that day's break list and break count from it. addbreak appends a
 * default entry to a day list and remove deletes one, and sendRequestToServer turns the lists into
 * JSON and posts them through appointment_edit_staff_breaks. Saving does nothing until a get
 * response has filled breaksList, because every saved break needs its day's
 * appointment_day_time_id.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.CustomAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.AppointmentStaffBreaks;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.AppointmentStaffInnerBreak;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseAppointmentStaffBreaks;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDappointment_edit_staff_breaks;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDget_appointment_staff_breaks;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that both the fetch request and the save request report back to
 * onWSResultEvent. Each CustomAdapter is built with AppointmentBreak.this, a day list and a day
 * number from 1 to 7.
 */
public class AppointmentBreak extends Fragment implements WSEventListener {
    View view;
    Context mContext;
    /**
     * One adapter per day, numbered like the RecyclerViews and the listid values: mAdapter for day
     * 1 (Monday) up to mAdapter7 for day 7 (Sunday); remove calls notifyDataSetChanged on the one
     * that matches its listid.
     */
    CustomAdapter mAdapter, mAdapter2, mAdapter3, mAdapter4, mAdapter5, mAdapter6, mAdapter7;
    List<String> text1, text2, text3, text4, text5, text6, text7;
    RecyclerView recyclerView, recyclerview2, recyclerview3, recyclerview4, recyclerview5, recyclerview6, recyclerview7;
    /**
     * addbreak sets flag to 3 before building its adapter, and setRecycle1 to setRecycle7 pass the
     * current flag on, so adapters built from a fetch before any Add click get 0. rcv holds the
     * day number of the last addbreak call.
     */
    int flag, rcv;
    TextView breakmonday, breaktuesday, breakwednesday, breakthursday, breakfriday, breaksaturday, breaksunday;
    TextView mondayAdd, tuesdayAdd, wednesdayAdd, thursdayAdd, fridayAdd, saturdayAdd, sundayAdd;
    /**
     * The seven closed labels are shown or hidden by setdata according to each day's status;
     * saveDetail is the control that starts sendRequestToServer.
     */
    private TextView mondayIsclosed, tuesdayIsclosed, wednusdayIsclosed, thursdayIsclosed, fridayIsclosed, saturdayIsclosed, sundayIsclosed, saveDetail;
    /**
     * Per-day click counters: each Add click increments its day's counter before calling addbreak,
     * and remove decrements it. They start at 0 on every new fragment instance and are not reset
     * by a fetch.
     */
    int cntr1 = 0, cntr2 = 0, cntr3 = 0, cntr4 = 0, cntr5 = 0, cntr6 = 0, cntr7 = 0;
    /**
     * Set by each Add click to that button's day, 1 for Monday through 7 for Sunday; addbreak and
     * remove declare a parameter with the same name, so inside them the parameter is used, not
     * this field.
     */
    int listid;
    String breaks = "Breaks";
    /**
     * Filled only by a successful get response and read by fixed index 0 to 6 in onWSResultEvent,
     * setdata and sendRequestToServer, so it must hold at least seven day entries once it is
     * non-empty.
     */
    ArrayList<AppointmentStaffBreaks> breaksList = new ArrayList<>();
    /**
     * Each list holds the break entries of one day, 1 Monday to 7 Sunday. onWSResultEvent replaces
     * these references with the lists inside the response, so an adapter built before a fetch
     * still points at the old, now cleared list until a new adapter is built.
     */
    public ArrayList<AppointmentStaffInnerBreak> mondayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> tuesdayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> wedinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> thursdayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> fridayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> satinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> suninnerBreaksList = new ArrayList<>();
    /**
     * Per-day totals, used as flags by addbreak and sendRequestToServer. They start at 0, take
     * total_break_count from a fetch, and addbreak sets a day to 1 on its first add. remove never
     * lowers them. Example: fetched Monday count 0, then one Add gives mTotalBreak 1, so Monday's
     * breaks are included on save.
     */
    private int mTotalBreak, tTotalBreak, wTotalBreak, thuTotalBreak, fTotalBreak, sTotalBreak, sunTotalBreak;


    /**
     * Only inflates the layout, looks up the views and wires the click listeners; no request is
     * sent here, so every day list stays empty until addbreak runs or a get response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.appointment_break, container, false);
        // The application context is kept only to build the LinearLayoutManagers in addbreak and
        // setRecycle1 to setRecycle7.
        mContext = getActivity().getApplicationContext();

        // Closed-day indicators
        mondayIsclosed = (TextView) view.findViewById(R.id.mondayIsclosed);
        tuesdayIsclosed = (TextView) view.findViewById(R.id.tuesdayIsclosed);
        wednusdayIsclosed = (TextView) view.findViewById(R.id.wednusdayIsclosed);
        thursdayIsclosed = (TextView) view.findViewById(R.id.thursdayIsclosed);
        fridayIsclosed = (TextView) view.findViewById(R.id.fridayIsclosed);
        saturdayIsclosed = (TextView) view.findViewById(R.id.saturdayIsclosed);
        sundayIsclosed = (TextView) view.findViewById(R.id.sundayIsclosed);

        //Recyclerview
        recyclerView =   (RecyclerView) view.findViewById(R.id.recyclerview1);
        // recyclerview2 to recyclerview7 belong to Tuesday through Sunday; Monday's list is held
        // in the field recyclerView.
        recyclerview2 = (RecyclerView) view.findViewById(R.id.recyclerview2);
        recyclerview3 = (RecyclerView) view.findViewById(R.id.recyclerview3);
        recyclerview4 = (RecyclerView) view.findViewById(R.id.recyclerview4);
        recyclerview5 = (RecyclerView) view.findViewById(R.id.recyclerview5);
        recyclerview6 = (RecyclerView) view.findViewById(R.id.recyclerview6);
        recyclerview7 = (RecyclerView) view.findViewById(R.id.recyclerview7);

        //TextView
        breakmonday = (TextView) view.findViewById(R.id.breakmonday);
        breaktuesday = (TextView) view.findViewById(R.id.breaktuesday);
        breakwednesday = (TextView) view.findViewById(R.id.breakwednesday);
        breakthursday = (TextView) view.findViewById(R.id.breakthursday);
        breakfriday = (TextView) view.findViewById(R.id.breakfriday);
        breaksaturday = (TextView) view.findViewById(R.id.breaksaturday);
        breaksunday = (TextView) view.findViewById(R.id.breaksunday);
        // saveDetail is looked up with the day headers but is the save control; it sends all days
        // at once.
        saveDetail = (TextView) view.findViewById(R.id.saveDetail);

        // A save click goes straight to sendRequestToServer, which builds the JSON from the
        // current day lists and returns without sending anything while breaksList is still empty.
        saveDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendRequestToServer();
            }
        });

        //Add
        mondayAdd = (TextView) view.findViewById(R.id.mondayAdd);
        tuesdayAdd = (TextView) view.findViewById(R.id.tuesdayAdd);
        wednesdayAdd = (TextView) view.findViewById(R.id.wednusdayAdd);
        thursdayAdd = (TextView) view.findViewById(R.id.thursdayAdd);
        fridayAdd = (TextView) view.findViewById(R.id.fridayAdd);
        saturdayAdd = (TextView) view.findViewById(R.id.saturdayAdd);
        sundayAdd = (TextView) view.findViewById(R.id.sundayAdd);

        // A header click toggles its day's list. If the list is hidden, it is shown, every other
        // list is hidden, and a new adapter over the current Monday list is attached. If it is
        // already visible, it is only hidden, so after any header click at most one day list is
        // visible.
        breakmonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This branch sets no layout manager. The list relies on one attached earlier by
                // addbreak or setRecycle1 for this RecyclerView.
                if(recyclerView.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    // Rebuilding the adapter on each open makes it use the current
                    // mondayinnerBreaksList reference, which a fetch may have replaced. The
                    // literal 3 matches the flag that addbreak sets.
                    mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, 3, 1);
                    recyclerView.setAdapter(mAdapter);
                }
                else
                    recyclerView.setVisibility(View.GONE);


            }
        });
        // Same toggle as Monday, for Tuesday: recyclerview2, mAdapter2 and day number 2.
        breaktuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerview2.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.VISIBLE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    // The new adapter wraps the current tuesdayinnerBreaksList, so breaks added or
                    // fetched since the last open are shown.
                    mAdapter2 = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList, 3, 2);
                    recyclerview2.setAdapter(mAdapter2);

                }
                else
                    recyclerview2.setVisibility(View.GONE);
            }
        });
        // Same toggle as Monday, for Wednesday: recyclerview3, mAdapter3, wedinnerBreaksList and
        // day number 3.
        breakwednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerview3.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.VISIBLE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter3 = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, 3, 3);
                    recyclerview3.setAdapter(mAdapter3);
                }
                else
                    recyclerview3.setVisibility(View.GONE);
            }
        });
        // Same toggle as Monday, for Thursday: recyclerview4, mAdapter4, thursdayinnerBreaksList
        // and day number 4.
        breakthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerview4.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.VISIBLE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter4 = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, 3, 4);
                    recyclerview4.setAdapter(mAdapter4);
                }
                else
                    recyclerview4.setVisibility(View.GONE);
            }
        });
        // Same toggle as Monday, for Friday: recyclerview5, mAdapter5, fridayinnerBreaksList and
        // day number 5.
        breakfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerview5.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.VISIBLE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter5 = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, 3, 5);
                    recyclerview5.setAdapter(mAdapter5);
                }
                else
                    recyclerview5.setVisibility(View.GONE);
            }
        });
        // Same toggle as Monday, for Saturday: recyclerview6, mAdapter6, satinnerBreaksList and
        // day number 6.
        breaksaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerview6.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.VISIBLE);
                    recyclerview7.setVisibility(View.GONE);
                    mAdapter6 = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, 3, 6);
                    recyclerview6.setAdapter(mAdapter6);

                }
                else
                    recyclerview6.setVisibility(View.GONE);

            }
        });
        // Same toggle as Monday, for Sunday: recyclerview7, mAdapter7, suninnerBreaksList and day
        // number 7.
        breaksunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerview7.getVisibility()==View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.VISIBLE);
                    mAdapter7 = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, 3, 7);
                    recyclerview7.setAdapter(mAdapter7);
                }
                else
                    recyclerview7.setVisibility(View.GONE);
            }
        });


        // Unlike the header click, Add always shows its day's list and hides the other six, so the
        // new entry is visible right away. It then counts the click and calls addbreak for day 1.
        mondayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);
                // cntr1 goes up once per Add click; remove brings it down again, so it follows
                // Monday's adds minus removes since this fragment was created.
                cntr1++;
                listid = 1;

                // addbreak clears the list first if mTotalBreak is still 0, then appends a default
                // entry and rebuilds the adapter and the header count.
                addbreak(breaks, cntr1, listid);
            }
        });

        // Same as Monday's Add, for Tuesday: shows recyclerview2, counts cntr2 and adds to day 2.
        tuesdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.VISIBLE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);
                listid = 2;
                cntr2++;
                addbreak(breaks, cntr2, listid);
            }
        });


        // Same as Monday's Add, for Wednesday: shows recyclerview3, counts cntr3 and adds to day
        // 3.
        wednesdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.VISIBLE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);
                listid = 3;
                cntr3++;
                addbreak(breaks, cntr3, listid);
            }
        });


        // Same as Monday's Add, for Thursday: shows recyclerview4, counts cntr4 and adds to day 4.
        thursdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.VISIBLE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);
                listid = 4;
                cntr4++;
                addbreak(breaks, cntr4, listid);
            }
        });


        // Same as Monday's Add, for Friday: shows recyclerview5, counts cntr5 and adds to day 5.
        fridayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.VISIBLE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);
                listid = 5;
                cntr5++;
                addbreak(breaks, cntr5, listid);
            }
        });


        // Same as Monday's Add, for Saturday: shows recyclerview6, counts cntr6 and adds to day 6.
        saturdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.VISIBLE);
                recyclerview7.setVisibility(View.GONE);
                listid = 6;
                cntr6++;
                addbreak(breaks, cntr6, listid);
            }
        });

        // Same as Monday's Add, for Sunday: shows recyclerview7, counts cntr7 and adds to day 7.
        sundayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.VISIBLE);
                listid = 7;
                cntr7++;
                addbreak(breaks, cntr7, listid);
            }
        });

        // The returned view is also kept in the view field, though later code reaches the widgets
        // through their own fields.
        return view;
    }

    /**
     * Appends one entry, 08:00 AM to 08:00 PM, to the day chosen by listid, attaches a new layout
     * manager and a new adapter, and rewrites the header from the list size. Example: Monday with
     * mTotalBreak 0 and two leftover entries: the list is cleared, one entry is added and the
     * header reads 1 plus the breaks string; a second Add skips the clear and the header reads 2.
     */
    public void addbreak(String label, int count, int listid) {

        // flag is set before the switch and stays 3 afterwards, so it also reaches adapters that
        // setRecycle1 to setRecycle7 build after a later fetch.
        flag = 3;
        text1 = new ArrayList<>();
        text2 = new ArrayList<>();
        text3 = new ArrayList<>();
        text4 = new ArrayList<>();
        text5 = new ArrayList<>();
        text6 = new ArrayList<>();
        text7 = new ArrayList<>();

        // listid outside 1 to 7 matches no case, so nothing is added; flag and the seven text
        // lists have still been reset by then.
        switch (listid) {

            case 1:
                rcv = 1;
                // A fresh LinearLayoutManager on every call replaces the one attached before, so
                // the list has a layout manager even if it was never opened through its header.
                LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(llm1);

                // Every new break starts at the fixed times 08:00 AM to 08:00 PM; any change to
                // these values has to happen in the entry itself, since addbreak always writes the
                // same two strings.
                AppointmentStaffInnerBreak appointmentStaffInnerBreak = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak.setTime_from("08:00 AM");
                appointmentStaffInnerBreak.setTime_to("08:00 PM");

                // First break of the day replaces whatever the list held
                if (mTotalBreak == 0) {
                    // After a fetch with Monday count 2, mTotalBreak is 2, so this clear is
                    // skipped and the two fetched breaks stay, with the new one as the third. A
                    // fetched count of 0 lets the first Add clear whatever the fetched list held.
                    mondayinnerBreaksList.clear();
                    mTotalBreak = 1;
                }
                // The entry is appended at the end, so adapter positions of existing breaks do not
                // change.
                mondayinnerBreaksList.add(appointmentStaffInnerBreak);


                // A new adapter is attached instead of notifying the old one, which also picks up
                // a list reference replaced by a fetch.
                mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, flag, rcv);
                recyclerView.setAdapter(mAdapter);
                // The header counts the entries now in the list, not mTotalBreak, which stays at 1
                // after the first add.
                breakmonday.setText(mondayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;

            // Same steps as Monday, for Tuesday: recyclerview2, tuesdayinnerBreaksList,
            // tTotalBreak, mAdapter2 and breaktuesday.
            case 2:
                rcv = 2;
                LinearLayoutManager llm2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview2.setLayoutManager(llm2);
                AppointmentStaffInnerBreak appointmentStaffInnerBreak2 = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak2.setTime_from("08:00 AM");
                appointmentStaffInnerBreak2.setTime_to("08:00 PM");

                // Same first-add rule as Monday: a tTotalBreak of 0 clears Tuesday's list once,
                // and setting it to 1 keeps later adds and the save loop working on the kept list.
                if (tTotalBreak == 0) {
                    tuesdayinnerBreaksList.clear();
                    tTotalBreak = 1;
                }
                tuesdayinnerBreaksList.add(appointmentStaffInnerBreak2);


                mAdapter2 = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList, flag, rcv);
                recyclerview2.setAdapter(mAdapter2);
                breaktuesday.setText(tuesdayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;

            // Same steps as Monday, for Wednesday, with wTotalBreak deciding the first-add clear.
            case 3:
                rcv = 3;
                LinearLayoutManager llm3 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview3.setLayoutManager(llm3);
                AppointmentStaffInnerBreak appointmentStaffInnerBreak3 = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak3.setTime_from("08:00 AM");
                appointmentStaffInnerBreak3.setTime_to("08:00 PM");

                if (wTotalBreak == 0) {
                    wedinnerBreaksList.clear();
                    wTotalBreak = 1;
                }
                wedinnerBreaksList.add(appointmentStaffInnerBreak3);


                mAdapter3 = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, flag, rcv);
                recyclerview3.setAdapter(mAdapter3);
                breakwednesday.setText(wedinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;

            // Same steps as Monday, for Thursday, with thuTotalBreak deciding the first-add clear.
            case 4:
                rcv = 4;
                LinearLayoutManager llm4 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview4.setLayoutManager(llm4);
                AppointmentStaffInnerBreak appointmentStaffInnerBreak4 = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak4.setTime_from("08:00 AM");
                appointmentStaffInnerBreak4.setTime_to("08:00 PM");

                if (thuTotalBreak == 0) {
                    thursdayinnerBreaksList.clear();
                    thuTotalBreak = 1;
                }
                thursdayinnerBreaksList.add(appointmentStaffInnerBreak4);


                mAdapter4 = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, flag, rcv);
                recyclerview4.setAdapter(mAdapter4);
                breakthursday.setText(thursdayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            // Same steps as Monday, for Friday, with fTotalBreak deciding the first-add clear.
            case 5:

                rcv = 5;
                LinearLayoutManager llm5 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview5.setLayoutManager(llm5);
                AppointmentStaffInnerBreak appointmentStaffInnerBreak5 = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak5.setTime_from("08:00 AM");
                appointmentStaffInnerBreak5.setTime_to("08:00 PM");

                if (fTotalBreak == 0) {
                    fridayinnerBreaksList.clear();
                    fTotalBreak = 1;
                }
                fridayinnerBreaksList.add(appointmentStaffInnerBreak5);


                mAdapter5 = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, flag, rcv);
                recyclerview5.setAdapter(mAdapter5);
                breakfriday.setText(fridayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            // Same steps as Monday, for Saturday, with sTotalBreak deciding the first-add clear.
            case 6:
                rcv = 6;
                LinearLayoutManager llm6 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview6.setLayoutManager(llm6);
                AppointmentStaffInnerBreak appointmentStaffInnerBreak6 = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak6.setTime_from("08:00 AM");
                appointmentStaffInnerBreak6.setTime_to("08:00 PM");

                if (sTotalBreak == 0) {
                    satinnerBreaksList.clear();
                    sTotalBreak = 1;
                }
                satinnerBreaksList.add(appointmentStaffInnerBreak6);


                mAdapter6 = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, flag, rcv);
                recyclerview6.setAdapter(mAdapter6);
                breaksaturday.setText(satinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            // Same steps as Monday, for Sunday, with sunTotalBreak deciding the first-add clear.
            case 7:
                rcv = 7;
                LinearLayoutManager llm7 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerview7.setLayoutManager(llm7);
                AppointmentStaffInnerBreak appointmentStaffInnerBreak7 = new AppointmentStaffInnerBreak();
                appointmentStaffInnerBreak7.setTime_from("08:00 AM");
                appointmentStaffInnerBreak7.setTime_to("08:00 PM");

                if (sunTotalBreak == 0) {
                    suninnerBreaksList.clear();
                    sunTotalBreak = 1;
                }
                suninnerBreaksList.add(appointmentStaffInnerBreak7);


                mAdapter7 = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, flag, rcv);
                recyclerview7.setAdapter(mAdapter7);
                breaksunday.setText(suninnerBreaksList.size()+" "+getString(R.string.breaks));

                break;

        }


    }


    /**
     * Deletes the entry at position from the day list named by listid, refreshes that day's
     * adapter, lowers its click counter and rewrites the header from the new list size. position
     * must be within the list, or ArrayList.remove throws IndexOutOfBoundsException, and that
     * day's adapter field must already be assigned.
     */
    public void remove(int position, int listid) {

        switch (listid) {
            case 1:
                // ArrayList.remove with an int removes by index, so later entries shift down by
                // one. Example: removing position 0 from three breaks leaves two, and the header
                // then shows 2.
                mondayinnerBreaksList.remove(position);
                // The adapter is notified instead of rebuilt, so it must wrap this same list
                // object; an adapter built before a fetch replaced the reference would not show
                // the removal.
                mAdapter.notifyDataSetChanged();
                // mTotalBreak is not lowered here, so after removing Monday's only break the save
                // loop still runs for Monday but finds no entries and sends nothing for it.
                cntr1--;
                breakmonday.setText(mondayinnerBreaksList.size()+" "+getString(R.string.breaks));


                break;
            // Same steps for Tuesday; cases 3 to 7 repeat them for Wednesday through Sunday with
            // their own lists, adapters, counters and headers.
            case 2:

                tuesdayinnerBreaksList.remove(position);
                mAdapter2.notifyDataSetChanged();
                cntr2--;
                breaktuesday.setText(tuesdayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            case 3:
                wedinnerBreaksList.remove(position);
                mAdapter3.notifyDataSetChanged();
                cntr3--;
                breakwednesday.setText(wedinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            case 4:
                thursdayinnerBreaksList.remove(position);
                mAdapter4.notifyDataSetChanged();
                cntr4--;
                breakthursday.setText(thursdayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            case 5:
                fridayinnerBreaksList.remove(position);
                mAdapter5.notifyDataSetChanged();
                cntr5--;
                breakfriday.setText(fridayinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            case 6:
                satinnerBreaksList.remove(position);
                mAdapter6.notifyDataSetChanged();
                cntr6--;
                breaksaturday.setText(satinnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
            case 7:
                suninnerBreaksList.remove(position);
                mAdapter7.notifyDataSetChanged();
                cntr7--;
                breaksunday.setText(suninnerBreaksList.size()+" "+getString(R.string.breaks));

                break;
        }
    }

    /******************** Network Part *****************************/

    public void get_appointment_staff_breaks() {

        // show progress
        Util.showProDialog(getActivity());

        // get command object
        Cmd mCmd = new CMDget_appointment_staff_breaks();

        // add input param
        mCmd.addData("staff_id", AppointmentAddStaff.staffid);

        // send command for execution
        WSInteraction mInteraction = WSInteraction.getInstance("post", mCmd.getJsonData(), mCmd.getCmd(),
                ResponseAppointmentStaffBreaks.class, this);
        // Posts the staff id taken from AppointmentAddStaff.staffid. The reply is parsed as
        // ResponseAppointmentStaffBreaks and handled in onWSResultEvent under the action
        // get_appointment_staff_breaks, where the progress dialog shown above is dismissed.
        mInteraction.execute();
    }

    /**
     * Posts the edited breaks for the same staff id. No response class is given, so
     * onWSResultEvent uses only the message of this reply, not its data.
     */
    public void appointment_edit_staff_breaks(JSONArray jsonArray) {

        // show progress
        Util.showProDialog(getActivity());

        // get command object
        Cmd mCmd = new CMDappointment_edit_staff_breaks();

        // add input param
        mCmd.addData("staff_id", AppointmentAddStaff.staffid);
        // jsonArray is the outer array built by sendRequestToServer, whose single element is the
        // array of break objects for all days.
        mCmd.addData("data_array", jsonArray);

        // send command for execution
        WSInteraction mInteraction = WSInteraction.getInstance("post", mCmd.getJsonData(), mCmd.getCmd(),
                null, this);
        // The progress dialog shown at the start of this method stays up until onWSResultEvent
        // dismisses it.
        mInteraction.execute();
    }

    /**
     * Handles both requests: after a fetch it rebuilds all seven day lists, adapters and headers;
     * after a save it shows the server message. Any failed response, from either request, moves
     * the ViewPager to item 4.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {

        // dismiss progress
        Util.dimissProDialog();
        // The dialog is dismissed before this check, so it closes even when the fragment is
        // already detached; after that, getActivity() and getString need an attached fragment, so
        // nothing else is done.
        if (!isAdded()) {
            return;
        }

        if (response.isSuccess()) {

            // Only this action fills breaksList, which is what sendRequestToServer requires before
            // it sends anything.
            if (response.action.equals("get_appointment_staff_breaks")) {

                // Clearing first keeps repeated fetches from stacking up day entries; the old
                // inner lists are emptied before their references are replaced below.
                breaksList.clear();
                mondayinnerBreaksList.clear();
                tuesdayinnerBreaksList.clear();
                wedinnerBreaksList.clear();
                thursdayinnerBreaksList.clear();
                fridayinnerBreaksList.clear();
                satinnerBreaksList.clear();
                suninnerBreaksList.clear();

                // All day lists start hidden after a fetch; a day is shown again through its
                // header or Add control.
                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                // The cast relies on the fetch having been sent with
                // ResponseAppointmentStaffBreaks as its response class.
                ResponseAppointmentStaffBreaks responseAppointmentStaffBreaks = (ResponseAppointmentStaffBreaks) response.data;
                ArrayList<AppointmentStaffBreaks> appointmentStaffTime = responseAppointmentStaffBreaks.getBreak_list();
                for (AppointmentStaffBreaks appointmentStaffTimeResponse : appointmentStaffTime)
                {
                    breaksList.add(appointmentStaffTimeResponse);
                }

                // Indexes 0 to 6 need at least seven day entries, or get throws
                // IndexOutOfBoundsException. From here on the day lists are the lists inside the
                // response, and addbreak and remove change those objects.
                mondayinnerBreaksList = breaksList.get(0).getInner_break();
                tuesdayinnerBreaksList = breaksList.get(1).getInner_break();
                wedinnerBreaksList = breaksList.get(2).getInner_break();
                thursdayinnerBreaksList = breaksList.get(3).getInner_break();
                fridayinnerBreaksList = breaksList.get(4).getInner_break();
                satinnerBreaksList = breaksList.get(5).getInner_break();
                suninnerBreaksList = breaksList.get(6).getInner_break();

                // The server totals become the first-add and save flags. Example: Monday count 2
                // makes mTotalBreak 2, so a later Add keeps the two fetched breaks and saving
                // includes Monday.
                mTotalBreak = breaksList.get(0).getTotal_break_count();
                tTotalBreak = breaksList.get(1).getTotal_break_count();
                wTotalBreak = breaksList.get(2).getTotal_break_count();
                thuTotalBreak = breaksList.get(3).getTotal_break_count();
                fTotalBreak = breaksList.get(4).getTotal_break_count();
                sTotalBreak = breaksList.get(5).getTotal_break_count();
                sunTotalBreak = breaksList.get(6).getTotal_break_count();

                // Adapters are built only for days with a non-zero count; a day with count 0 gets
                // no layout manager until its first addbreak call.
                if(breaksList.get(0).getTotal_break_count() != 0)
                    setRecycle1();

                if(breaksList.get(1).getTotal_break_count() != 0)
                    setRecycle2();

                if(breaksList.get(2).getTotal_break_count() != 0)
                    setRecycle3();

                if(breaksList.get(3).getTotal_break_count() != 0)
                    setRecycle4();

                if(breaksList.get(4).getTotal_break_count() != 0)
                    setRecycle5();

                if(breaksList.get(5).getTotal_break_count() != 0)
                    setRecycle6();

                if(breaksList.get(6).getTotal_break_count() != 0)
                    setRecycle7();


                // The headers are written from the server counts rather than from list sizes, and
                // the Add and closed controls follow each day's status.
                setdata(breaksList);


            } else if (response.action.equals("appointment_edit_staff_breaks")) {

                // Item 4 of the ViewPager with id viewpager is selected after a successful save,
                // the same page a failure leads to.
                Util.showCenteredToast(getActivity(), response.getMessage());
                // getActivity() is non-null here because the isAdded check returned early
                // otherwise.
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                pager.setCurrentItem(4);
            }
        } else
        {
            // Both failed fetches and failed saves land here; no message is shown and the lists
            // are left as they were.
            ViewPager pager= (ViewPager) getActivity().findViewById(R.id.viewpager);
            pager.setCurrentItem(4);
        }
    }

    /**
     * Builds one JSON object per break, holding appointment_day_time_id, time_from and time_to, in
     * day order Monday to Sunday, wraps that array in an outer array and posts it. Example: Monday
     * has two breaks and Friday one, with both totals above 0, and the other totals are 0: the
     * result is [[m1, m2, f1]].
     */
    private void sendRequestToServer() {

        JSONArray data_array = new JSONArray();
        JSONArray final_data_array = new JSONArray();
        // Without a fetched breaksList there are no day ids, so the save click returns without a
        // request or a message.
        if (breaksList.isEmpty()) {
            return;
        }

        try {

            // A day with total 0 contributes nothing even if its list has entries, so the total,
            // not the list size, decides which days are sent.
            if (mTotalBreak > 0) {
                for (int i = 0; i < mondayinnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    // Every break of a day carries that day's appointment_day_time_id from
                    // breaksList. Saving therefore needs a completed get response first, and
                    // nothing is sent until one has filled breaksList.
                    appo_man.put("appointment_day_time_id", breaksList.get(0).getAppointment_day_time_id());
                    appo_man.put("time_from", mondayinnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", mondayinnerBreaksList.get(i).getTime_to());
                    // Entries go into one flat array across all days; the day of each entry is
                    // known only from its appointment_day_time_id.
                    data_array.put(appo_man);
                }
            }
            // Tuesday reads the id at index 1 of breaksList; each later day uses the next index,
            // up to 6 for Sunday.
            if (tTotalBreak > 0) {
                for (int i = 0; i < tuesdayinnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    appo_man.put("appointment_day_time_id", breaksList.get(1).getAppointment_day_time_id());
                    appo_man.put("time_from", tuesdayinnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", tuesdayinnerBreaksList.get(i).getTime_to());
                    data_array.put(appo_man);
                }
            }
            if (wTotalBreak > 0) {
                for (int i = 0; i < wedinnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    appo_man.put("appointment_day_time_id", breaksList.get(2).getAppointment_day_time_id());
                    appo_man.put("time_from", wedinnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", wedinnerBreaksList.get(i).getTime_to());
                    data_array.put(appo_man);
                }
            }
            if (thuTotalBreak > 0) {
                for (int i = 0; i < thursdayinnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    appo_man.put("appointment_day_time_id", breaksList.get(3).getAppointment_day_time_id());
                    appo_man.put("time_from", thursdayinnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", thursdayinnerBreaksList.get(i).getTime_to());
                    data_array.put(appo_man);
                }
            }
            if (fTotalBreak > 0) {
                for (int i = 0; i < fridayinnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    appo_man.put("appointment_day_time_id", breaksList.get(4).getAppointment_day_time_id());
                    appo_man.put("time_from", fridayinnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", fridayinnerBreaksList.get(i).getTime_to());
                    data_array.put(appo_man);
                }
            }
            if (sTotalBreak > 0) {
                for (int i = 0; i < satinnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    appo_man.put("appointment_day_time_id", breaksList.get(5).getAppointment_day_time_id());
                    appo_man.put("time_from", satinnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", satinnerBreaksList.get(i).getTime_to());
                    data_array.put(appo_man);
                }
            }
            if (sunTotalBreak > 0) {
                for (int i = 0; i < suninnerBreaksList.size(); i++) {
                    JSONObject appo_man = new JSONObject();
                    appo_man.put("appointment_day_time_id", breaksList.get(6).getAppointment_day_time_id());
                    appo_man.put("time_from", suninnerBreaksList.get(i).getTime_from());
                    appo_man.put("time_to", suninnerBreaksList.get(i).getTime_to());
                    data_array.put(appo_man);
                }
            }

            // The flat array becomes the only element of the outer array, so a week with no breaks
            // at all is still sent as [[]].
            final_data_array.put(data_array);
            // The request is sent only when every put above has succeeded.
            appointment_edit_staff_breaks(final_data_array);

        } catch (JSONException e) {
            // On a JSONException nothing is posted; the error is only printed and the user gets no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Called from onWSResultEvent for Monday when its fetched count is non-zero: attaches a layout
     * manager and an adapter over the fetched Monday list, with the current flag and day number 1.
     */
    private void setRecycle1() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(llm1);

        // flag is 0 here unless addbreak has run earlier in this fragment's life.
        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, flag,1);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1 for Tuesday on recyclerview2 with day number 2; setRecycle3 to
     * setRecycle7 repeat this for Wednesday through Sunday.
     */
    private void setRecycle2() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerview2.setLayoutManager(llm1);

        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList,flag, 2);
        recyclerview2.setAdapter(mAdapter);
    }

    private void setRecycle3() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerview3.setLayoutManager(llm1);

        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, flag, 3);
        recyclerview3.setAdapter(mAdapter);
    }

    private void setRecycle4() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerview4.setLayoutManager(llm1);

        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, flag, 4);
        recyclerview4.setAdapter(mAdapter);
    }

    private void setRecycle5() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerview5.setLayoutManager(llm1);

        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, flag, 5);
        recyclerview5.setAdapter(mAdapter);
    }

    private void setRecycle6() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerview6.setLayoutManager(llm1);

        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, flag, 6);
        recyclerview6.setAdapter(mAdapter);
    }

    /**
     * Sunday's variant, day number 7 on recyclerview7, called last in onWSResultEvent when
     * Sunday's fetched count is non-zero.
     */
    private void setRecycle7() {
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerview7.setLayoutManager(llm1);

        mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, flag, 7);
        recyclerview7.setAdapter(mAdapter);
    }

    /**
     * Writes each day's header from its fetched total_break_count and then sets the Add and closed
     * controls from its status; list must hold at least seven entries, each with a non-null
     * status, read by index 0 for Monday to 6 for Sunday.
     */
    public void setdata(final ArrayList<AppointmentStaffBreaks> list) {

        // The count shown is the server total, which matches the list size only until breaks are
        // added or removed.
        breakmonday.setText(list.get(0).getTotal_break_count() + " "+ getString(R.string.breaks));
        breaktuesday.setText(list.get(1).getTotal_break_count() + " "+ getString(R.string.breaks));
        breakwednesday.setText(list.get(2).getTotal_break_count() + " "+ getString(R.string.breaks));
        breakthursday.setText(list.get(3).getTotal_break_count() + " "+ getString(R.string.breaks));
        breakfriday.setText(list.get(4).getTotal_break_count() + " "+ getString(R.string.breaks));
        breaksaturday.setText(list.get(5).getTotal_break_count() + " "+ getString(R.string.breaks));
        breaksunday.setText(list.get(6).getTotal_break_count() + " "+ getString(R.string.breaks));

        // A status equal to CLOSED in any letter case hides Add and shows the closed label.
        // Example: Tuesday status closed with count 0 shows the closed label and no Add control.
        if (list.get(0).getStatus().equalsIgnoreCase("CLOSED")) {
            mondayAdd.setVisibility(View.GONE);
            mondayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(0).getTotal_break_count() >= 0) {
            // Any other status with a count of 0 or more shows Add and hides the closed label;
            // with a negative count neither branch runs and both controls keep their previous
            // visibility.
            mondayAdd.setVisibility(View.VISIBLE);
            mondayIsclosed.setVisibility(View.GONE);
        }
        if (list.get(1).getStatus().equalsIgnoreCase("CLOSED")) {
            tuesdayAdd.setVisibility(View.GONE);
            tuesdayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(1).getTotal_break_count() >= 0) {
            tuesdayAdd.setVisibility(View.VISIBLE);
            tuesdayIsclosed.setVisibility(View.GONE);
        }
        if (list.get(2).getStatus().equalsIgnoreCase("CLOSED")) {
            wednesdayAdd.setVisibility(View.GONE);
            wednusdayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(2).getTotal_break_count() >= 0) {
            wednesdayAdd.setVisibility(View.VISIBLE);
            wednusdayIsclosed.setVisibility(View.GONE);
        }
        if (list.get(3).getStatus().equalsIgnoreCase("CLOSED")) {
            thursdayAdd.setVisibility(View.GONE);
            thursdayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(3).getTotal_break_count() >= 0) {
            thursdayAdd.setVisibility(View.VISIBLE);
            thursdayIsclosed.setVisibility(View.GONE);
        }
        if (list.get(4).getStatus().equalsIgnoreCase("CLOSED")) {
            fridayAdd.setVisibility(View.GONE);
            fridayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(4).getTotal_break_count() >= 0) {
            fridayAdd.setVisibility(View.VISIBLE);
            fridayIsclosed.setVisibility(View.GONE);
        }
        if (list.get(5).getStatus().equalsIgnoreCase("CLOSED")) {
            saturdayAdd.setVisibility(View.GONE);
            saturdayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(5).getTotal_break_count() >= 0) {
            saturdayAdd.setVisibility(View.VISIBLE);
            saturdayIsclosed.setVisibility(View.GONE);
        }
        if (list.get(6).getStatus().equalsIgnoreCase("CLOSED")) {
            sundayAdd.setVisibility(View.GONE);
            sundayIsclosed.setVisibility(View.VISIBLE);
        } else if (list.get(6).getTotal_break_count() >= 0) {
            sundayAdd.setVisibility(View.VISIBLE);
            sundayIsclosed.setVisibility(View.GONE);
        }
    }
}
