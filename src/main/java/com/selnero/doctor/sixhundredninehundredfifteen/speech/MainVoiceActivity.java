/*
 * Turns recognized speech phrases into an on-screen prescription sheet and lets the sheet be
 * resized, restyled, saved and printed. onCreate builds four keyword groups (commands, functions,
 * value phrases, titles) into main_speech_command_list, and onSpeechResult matches the start of
 * each phrase against them. A match then fills a header field, runs an edit, save or print action,
 * or adds text to prescription_main_list, a list of titles that each hold their own lines. After a
 * change to that list, callFinalMethod renumbers every entry and binds a new adapter. State such
 * as is_title, title_key, final_key, final_value and is_break is kept in fields and carries from
 * one phrase to the next, and four edge handles drag the margins of the sheet, shrinking or
 * growing text sizes as the left and right margins change.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives speech callbacks through SpeechDelegate; onCreate stores the activity in
 * AppGlobals.speechDelegate and onDestroy clears it again.
 */
public class MainVoiceActivity extends AppCompatActivity implements SpeechDelegate {

    private Button btStartService;
    /**
     * Spoken values are written only into the first group of views (p_reg_no through consult); all
     * three groups are resized together by setFontSize and retyped together by setFontStyle.
     */
    private TextView tvText, p_reg_no, patientName, age, gender, date, mobile, token, consult;
    private TextView reg_txt, name_txt, gender_txt, age_txt, date_txt, mobile_txt, token_txt, consult_txt;
    private TextView reg_c_txt, name_c_txt, gender_c_txt, age_c_txt, date_c_txt, mobile_c_txt, token_c_txt, consult_c_txt;
    /**
     * adjust_layout is the sheet whose margins the edge handles change; adjust_by_layout is the
     * edit layer that "Edit Prescription" shows and Done or Save hide; main_prescription_layout is
     * what gets drawn into the saved image.
     */
    private RelativeLayout adjust_by_layout, adjust_layout, main_prescription_layout, font_list_layout;
    private RecyclerView prescription_recycler, fonts_recyclerview;
    private CardView fonts;
    Voice_Prescription_Adapter voice_prescription_adapter;
    /**
     * Last non-empty phrase; commandNotFound shows it, and it becomes the content when no keyword
     * starts the phrase.
     */
    String result;
    private ImageView top_swipe, left_swipe, right_swipe, bottom_swipe;
    /**
     * Previous touch coordinate, shared by the top and bottom handles (p_y) and by the left and
     * right handles (p_x); each move event is judged only against the value the previous event
     * left here.
     */
    int p_y = 0, p_x = 0;
    /**
     * font_size starts at the default of 10 and drops by 0.03 with each 2 px inward margin step
     * while it is above 3.4; setFontSize(true) restores it.
     */
    float font_size = 10.0f, font_size_default = 10.0f;
    /**
     * Pixels of inward margin added after font_size reached its floor; outward steps pay these
     * back before the font grows again. Example: at the floor, three inward steps make it 6, the
     * next three outward steps bring it back to 0, and only the fourth raises font_size.
     */
    int margin_difference = 0;
    /**
     * False until the first title is heard; while false, plain speech and function words are not
     * treated as prescription content.
     */
    boolean is_title = false;
    /**
     * title_key is the title currently receiving content (null until one is spoken); final_key is
     * the keyword found at the start of a phrase, final_value the trimmed text after it, and
     * final_action the action text of the matched command or function.
     */
    String title_key = null, final_key = null, final_value = null, final_action = null;
    /**
     * is_break tells onSpeechResult that breakByCommand or a "Next" has already placed the
     * content, so it must not add the same text again; found only holds the last word check in
     * breakByCommand.
     */
    Boolean found = false, is_break = false;

    /**
     * Top-level entries are titles; each title's key_list holds its lines, and every entry gets a
     * line number from callFinalMethod.
     */
    ArrayList<SpeechDataModel> prescription_main_list = new ArrayList<>();
    ArrayList<SpeechDataModel> prescription_sub_list = new ArrayList<>();
    /**
     * Holds four group entries named key_command, key_function, key_value and key_title, in that
     * order; onSpeechResult tells the groups apart by these names.
     */
    ArrayList<SpeechDataModel> main_speech_command_list = new ArrayList<>();
    ArrayList<SpeechDataModel> key_title_list = new ArrayList<>();
    ArrayList<SpeechDataModel> key_command_list = new ArrayList<>();
    ArrayList<SpeechDataModel> key_value_list = new ArrayList<>();
    ArrayList<SpeechDataModel> key_function_list = new ArrayList<>();

    // Install new fonts here
    String[] font_name_list = {"dancing-script", "Roboto-Bold", "Roboto-Light", "Roboto-Regular"};

    // Add new commands list here
    String[] key = {"name", "age", "dob", "d o b", "Date of Birth", "Token number", "Token", "Gender", "Sex", "Register Number", "date",
            "Mobile Number", "Mobile", "Consultancy Fees", "Consultancy Fee", "Consultancy", "Done", "Save",
            "Reset", "fees", "fee", "Registration Number", "Edit Prescription", "Print"};

    /**
     * key_action and key_comment are read at the same index as key, so all three arrays must keep
     * the same length and order. A longer phrase has to sit before any shorter phrase it starts
     * with ("Token number" before "Token", "fees" before "fee"), because the first prefix match in
     * a group wins.
     */
    String[] key_action = {"Set Name", "Set Age", "Set DOB", "Set DOB", "Set DOB",
            "Set Token", "Set Token", "Set Gender", "Set Gender", "Set Register Number", "Set Date",
            "Set Mobile", "Set Mobile", "Set Fee", "Set Fee", "Set Fee", "Call Done",
            "Call Save", "Call Reset", "Set Fee", "Set Fee", "Set Register Number", "Call Edit", "Call Print"};

    /**
     * Spoken section titles; breakByCommand also looks for them in lower case inside the content.
     */
    String[] key_title = {"Symptoms", "Medicine", "Advice", "Instruction", "Vaccination"};

    String[] key_function = {"Next", "Delete Line", "Delete Row", "Delete"};
    /**
     * key_function_action and key_function_comment pair with key_function by index.
     */
    String[] key_function_action = {"Call Next", "Call Delete", "Call Delete", "Call Delete"};
    String[] key_function_comment = {"Call Next Comment", "Call Delete Camment", "Call Delete Comment", "Call Delete comment"};
    /**
     * keyOfValue and key_value pair by index: a spoken dose phrase is replaced by the short form
     * at the same position.
     */
    String[] keyOfValue = {"Twice A Day", "Thrice A Day"};
    String[] key_value = {"1 - 1", "1 - 1 - 1"};
    String[] key_comment = {"name comment", "age comment", "dob comment", "d o b comment", "Date of Birth comment", "Token number comment",
            "Token comment", "Gender comment", "Sex comment", "Register Number comment", "date comment", "Mobile Number comment", "Mobile comment",
            "Consultancy Fees comment", "Consultancy Fee comment", "Consultancy comment", "Done comment", "Save Comment", "Reset comment", "fees comment",
            "fee comment", "Registration Number comment", "Edit Prescription Comment", "Call Print Comment"};

    /**
     * Binds the views before setFontStyle runs, since that method writes to them; then starts the
     * service if needed and builds the keyword groups that onSpeechResult searches.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_voice_activity);

        top_swipe = (ImageView) findViewById(R.id.top_swipe);
        left_swipe = (ImageView) findViewById(R.id.left_swipe);
        right_swipe = (ImageView) findViewById(R.id.right_swipe);
        bottom_swipe = (ImageView) findViewById(R.id.bottom_swipe);

        // Cleared again in onDestroy, so the static field no longer points at a destroyed
        // activity.
        AppGlobals.speechDelegate = this;
        btStartService = (Button) findViewById(R.id.btStartService);
        tvText = (TextView) findViewById(R.id.tvText);
        p_reg_no = (TextView) findViewById(R.id.p_reg_no);
        patientName = (TextView) findViewById(R.id.patientName);
        gender = (TextView) findViewById(R.id.gender);
        age = (TextView) findViewById(R.id.age);
        date = (TextView) findViewById(R.id.date);
        mobile = (TextView) findViewById(R.id.mobile);
        token = (TextView) findViewById(R.id.token);
        consult = (TextView) findViewById(R.id.consult);

        reg_txt = (TextView) findViewById(R.id.reg_txt);
        name_txt = (TextView) findViewById(R.id.name_txt);
        gender_txt = (TextView) findViewById(R.id.gender_txt);
        age_txt = (TextView) findViewById(R.id.age_txt);
        date_txt = (TextView) findViewById(R.id.date_txt);
        mobile_txt = (TextView) findViewById(R.id.mobile_txt);
        token_txt = (TextView) findViewById(R.id.token_txt);
        consult_txt = (TextView) findViewById(R.id.consult_txt);

        reg_c_txt = (TextView) findViewById(R.id.reg_c_txt);
        name_c_txt = (TextView) findViewById(R.id.name_c_txt);
        gender_c_txt = (TextView) findViewById(R.id.gender_c_txt);
        age_c_txt = (TextView) findViewById(R.id.age_c_txt);
        date_c_txt = (TextView) findViewById(R.id.date_c_txt);
        mobile_c_txt = (TextView) findViewById(R.id.mobile_c_txt);
        token_c_txt = (TextView) findViewById(R.id.token_c_txt);
        consult_c_txt = (TextView) findViewById(R.id.consult_c_txt);

        adjust_layout = (RelativeLayout) findViewById(R.id.adjust_layout);
        adjust_by_layout = (RelativeLayout) findViewById(R.id.adjust_by_layout);
        main_prescription_layout = (RelativeLayout) findViewById(R.id.main_prescription_layout);

        fonts = (CardView) findViewById(R.id.fonts);
        font_list_layout = (RelativeLayout) findViewById(R.id.font_list_layout);

        fonts_recyclerview = (RecyclerView) findViewById(R.id.fonts_recyclerview);
        prescription_recycler = (RecyclerView) findViewById(R.id.prescription_recycler);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        fonts_recyclerview.setLayoutManager(linearLayoutManager);
        prescription_recycler.setLayoutManager(linearLayoutManager1);

        // Shows the font list and gives it a new adapter over font_name_list on each tap.
        fonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                font_list_layout.setVisibility(View.VISIBLE);

                Voice_Prescription_Fonts_List_Adapter voice_prescription_fonts_list_adapter = new Voice_Prescription_Fonts_List_Adapter(getApplicationContext(), font_name_list);
                fonts_recyclerview.setAdapter(voice_prescription_fonts_list_adapter);
            }
        });

        // Each edge handle moves one margin of adjust_layout while it is dragged.
        top_swipe.setOnTouchListener(handleTouch_top);
        left_swipe.setOnTouchListener(handleTouch_left);
        right_swipe.setOnTouchListener(handleTouch_right);
        bottom_swipe.setOnTouchListener(handleTouch_bottom);

        enableAutoStart();
        // The click handler below decides between start and stop by reading the button text, so
        // the text is changed together with starting the service.
        if (!checkServiceRunning()) {
            startService(new Intent(this, MyService.class));
            btStartService.setText(getString(R.string.stop_service));
            tvText.setVisibility(View.GONE);
        }

        // position indexes the same font_name_list the adapter was given, so the chosen item maps
        // to the asset path fonts/<name>.ttf.
        fonts_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setFontStyle("fonts/" + font_name_list[position] + ".ttf");
                font_list_layout.setVisibility(View.GONE);
            }
        }));

        btStartService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the only record of the chosen state: showing start_service
                // means a tap starts the service, any other text means a tap stops it.
                if (btStartService.getText().toString().equalsIgnoreCase(getString(R.string.start_service))) {
                    startService(new Intent(MainVoiceActivity.this, MyService.class));
                    btStartService.setText(getString(R.string.stop_service));
                    tvText.setVisibility(View.GONE);
                } else {
                    stopService(new Intent(MainVoiceActivity.this, MyService.class));
                    btStartService.setText(getString(R.string.start_service));
                    tvText.setVisibility(View.GONE);
                }
            }
        });

        // set prescription default fonts
        setFontStyle("fonts/dancing-script.ttf");

        // Add new commands here
        SpeechDataModel speechDataModel1 = new SpeechDataModel();
        // Each command entry carries the spoken key, its action text and its comment; the whole
        // list is then wrapped in one group entry named "key_command".
        for (int i = 0; i < key.length; i++) {
            SpeechDataModel speechDataModel = new SpeechDataModel();
            speechDataModel.setKey_name(key[i]);
            speechDataModel.setKey_action(key_action[i]);
            speechDataModel.setKey_comments(key_comment[i]);
            key_command_list.add(speechDataModel);
        }
        speechDataModel1.setKey_name("key_command");
        speechDataModel1.setKey_list(key_command_list);
        main_speech_command_list.add(speechDataModel1);

        // Add new function here
        for (int i = 0; i < key_function.length; i++) {
            // Function entries are built like commands, using the parallel key_function arrays.
            SpeechDataModel speechDataModel = new SpeechDataModel();
            speechDataModel.setKey_name(key_function[i]);
            speechDataModel.setKey_action(key_function_action[i]);
            speechDataModel.setKey_comments(key_function_comment[i]);
            key_function_list.add(speechDataModel);
        }
        // A new wrapper object is created for each group, so the group already added to
        // main_speech_command_list keeps its own name and list.
        speechDataModel1 = new SpeechDataModel();
        speechDataModel1.setKey_name("key_function");
        speechDataModel1.setKey_list(key_function_list);
        main_speech_command_list.add(speechDataModel1);

        // Add new value and key related to value here
        for (int i = 0; i < keyOfValue.length; i++) {
            // Value entries store the short form in key_value; they have no action text.
            SpeechDataModel speechDataModel = new SpeechDataModel();
            speechDataModel.setKey_name(keyOfValue[i]);
            speechDataModel.setKey_value(key_value[i]);
            key_value_list.add(speechDataModel);
        }
        speechDataModel1 = new SpeechDataModel();
        speechDataModel1.setKey_name("key_value");
        speechDataModel1.setKey_list(key_value_list);
        main_speech_command_list.add(speechDataModel1);

        // Add new title for prescription here
        for (int i = 0; i < key_title.length; i++) {
            // Title entries use the title text as both name and value.
            SpeechDataModel speechDataModel = new SpeechDataModel();
            speechDataModel.setKey_name(key_title[i]);
            speechDataModel.setKey_value(key_title[i]);
            key_title_list.add(speechDataModel);
        }
        speechDataModel1 = new SpeechDataModel();
        speechDataModel1.setKey_name("key_title");
        speechDataModel1.setKey_list(key_title_list);
        main_speech_command_list.add(speechDataModel1);
    }

    /**
     * Drops the delegate reference set in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppGlobals.speechDelegate = null;
    }

    /**
     * Shows at most one dialog, for the first entry of Constants.AUTO_START_INTENTS that some
     * activity can handle; on "allow" the list is scanned again and the first handled intent is
     * started, with any exception only printed.
     */
    private void enableAutoStart() {
        for (Intent intent : Constants.AUTO_START_INTENTS) {
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.enable_autostart)
                        .setMessage(R.string.ask_permission)
                        .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    for (Intent intent : Constants.AUTO_START_INTENTS)
                                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                            startActivity(intent);
                                            break;
                                        }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .show();
                // Stops after the first resolvable intent, so the dialog is shown once per
                // onCreate at most.
                break;
            }
        }
    }

    /**
     * Compares the class name of each running service with the my_service_name string resource;
     * gives false when the ActivityManager is not available or nothing matches.
     */
    public boolean checkServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (getString(R.string.my_service_name).equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Nothing is done at speech start, on level changes or on partial results; only final results
     * in onSpeechResult change the sheet.
     */
    @Override
    public void onStartOfSpeech() {

    }

    @Override
    public void onSpeechRmsChanged(float value) {

    }

    @Override
    public void onSpeechPartialResults(List<String> results) {

    }

    @Override
    public void onSpeechResult(String s) {
        // Empty or null results are ignored without any message.
        if (!TextUtils.isEmpty(s)) {
            // Only one of these flags decides the branch below, checked in the order command,
            // function, then title or value.
            int key_command_found = 0, key_value_found = 0, key_function_found = 0;
            result = s;
            // Reset on every phrase so that an empty final_key later means no keyword started this
            // phrase.
            final_key = "";
            final_value = "";
            // Code for searching command and title keyword
            for (int i = 0; i < main_speech_command_list.size(); i++) {
                // Matches keywords only at the start of the phrase, ignoring case; the break
                // leaves only the inner loop, so a later group that also matched would overwrite
                // final_key and final_value.
                ArrayList<SpeechDataModel> list_data = main_speech_command_list.get(i).getKey_list();
                for (int j = 0; j < list_data.size(); j++) {
                    // The length check keeps substring in range for phrases shorter than the
                    // keyword. Example: "Age 45" matches "age", giving final_key "age" and
                    // final_value "45".
                    if (result.length() >= list_data.get(j).getKey_name().length()
                            && result.substring(0, list_data.get(j).getKey_name().length())
                            .equalsIgnoreCase(list_data.get(j).getKey_name())) {
                        final_key = list_data.get(j).getKey_name();
                        final_value = result.substring(list_data.get(j).getKey_name().length(), result.length()).trim();
                        // A command takes its action text from the matched entry, which the chain
                        // below compares.
                        if (main_speech_command_list.get(i).getKey_name().equalsIgnoreCase("key_command")) {
                            key_command_found = 1;
                            final_action = list_data.get(j).getKey_action();
                            break;
                        } else if (main_speech_command_list.get(i).getKey_name().equalsIgnoreCase("key_value")) {
                            // A value phrase such as "Twice A Day" is content for the current title,
                            // handled by the title branch below; before any title it is unknown.
                            is_title = title_key != null;
                            key_value_found = 1;
                            break;
                        } else if (main_speech_command_list.get(i).getKey_name().equalsIgnoreCase("key_function")) {
                            final_action = list_data.get(j).getKey_action();
                            key_function_found = 1;
                            break;
                        } else if (main_speech_command_list.get(i).getKey_name().equalsIgnoreCase("key_title")) {
                            // is_title is a field and is never cleared here, so once any title has
                            // been heard, later plain speech is treated as prescription content.
                            is_title = true;
                            break;
                        }
                    }
                }
            }
            // Code for calling command according action from commands and function list
            if (key_command_found != 0) {
                // Each "Set" action writes the text after the keyword into its field; an empty
                // rest gives "Value Not Found!" and leaves the field unchanged.
                if (final_action.equalsIgnoreCase("Set Name")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        patientName.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set Age")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        age.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set DOB")) {

                } else if (final_action.equalsIgnoreCase("Set Token")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        token.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set Gender")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        // Capitalizes only the first letter, e.g. "gender male" shows "Male";
                        // final_value is known non-empty here, so substring(0, 1) is in range.
                        String gen = final_value.substring(0, 1).toUpperCase() + final_value.substring(1);
                        gender.setText(gen);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set Register Number")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        p_reg_no.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set Date")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        date.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set Mobile")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        mobile.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Set Fee")) {
                    if (!final_value.equalsIgnoreCase("")) {
                        consult.setText(final_value);
                    } else {
                        valueNotFound();
                    }
                } else if (final_action.equalsIgnoreCase("Call Done")) {
                    // Done only acts while the edit layer is visible: it hides the layer and
                    // copies the current margins into AppGlobals.
                    if (adjust_by_layout.getVisibility() == View.VISIBLE) {
                        adjust_by_layout.setVisibility(View.GONE);
                        saveLayoutMargin();
                    }
                } else if (final_action.equalsIgnoreCase("Call Save")) {
                    // Save while editing only stores the margins; outside edit mode it writes the
                    // sheet image to storage.
                    if (adjust_by_layout.getVisibility() == View.VISIBLE) {
                        adjust_by_layout.setVisibility(View.GONE);
                        saveLayoutMargin();
                    } else {
                        savePrescription("Save");
                    }
                } else if (final_action.equalsIgnoreCase("Call Print")) {
                    // Print always saves the image first, then sends the same bitmap to the print
                    // dialog.
                    savePrescription("Print");
                } else if (final_action.equalsIgnoreCase("Call Reset")) {
                    // Reset only works in edit mode: margins go to zero and fonts to their
                    // defaults, but AppGlobals keeps the old margins until Done or Save.
                    if (adjust_by_layout.getVisibility() == View.VISIBLE) {
                        setLayoutMargin();
                        setFontSize(true);
                    }
                } else if (final_action.equalsIgnoreCase("Call Edit")) {
                    // Opens the edit layer so the edge handles and Reset, Done and Save work on
                    // the sheet.
                    if (adjust_by_layout.getVisibility() == View.GONE) {
                        adjust_by_layout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (key_function_found != 0) {
                // Function words are ignored until a title exists. "Next paracetamol" adds a new
                // line "paracetamol" under the current title; "Delete 3" removes the entry
                // numbered 3.
                if (is_title) {
                    if (final_action.equalsIgnoreCase("Call Next")) {
                        nextCommand(title_key, final_value);
                    } else if (final_action.equalsIgnoreCase("Call Delete")) {
                        deleteCommand(final_value);
                    }
                }
            } else if (is_title) {
                // A non-empty final_key here comes from a title or a value phrase, because
                // commands and functions were handled above.
                if (!final_key.equalsIgnoreCase("")) {
                    if (key_value_found != 0) {
                        findKeyOfValue();
                    } else {
                        // The spoken title becomes the current title before its content is placed.
                        title_key = final_key;
                        boolean break_function = false;
                        // When the whole rest of the phrase is a function word, e.g. "Medicine
                        // Next", it runs that function instead of being added as text; "Next" sets
                        // is_break, so nothing more is added.
                        for (int i = 0; i < key_function.length; i++) {
                            if (final_value.equalsIgnoreCase(key_function[i])) {
                                if (key_function_action[i].equalsIgnoreCase("Call Next")) {
                                    nextCommand(title_key, "");
                                    is_break = true;
                                } else if (key_function_action[i].equalsIgnoreCase("Call Delete")) {
                                    deleteCommand(final_value);
                                }
                                break_function = true;
                            }
                        }
                        if (!break_function) {
                            // Dose phrases are replaced first, and breakByCommand then reads
                            // final_value, which already holds the replaced text, and hands any
                            // embedded titles their own pieces.
                            replaceValueString(final_value);
                            breakByCommand(final_value);
                        }
                    }
                } else {
                    // No keyword started the phrase, so the whole phrase is content for the
                    // current title.
                    final_value = result;
                    if (key_value_found != 0) {
                        findKeyOfValue();
                    }
                    replaceValueString(final_value);
                    breakByCommand(final_value);
                }
                // is_break is reset after use so the next phrase starts with normal adding.
                if (!is_break) {
                    // This branch runs only once a title has been spoken, so title_key names
                    // the current title.
                    generateVoiceBasedPrescription(title_key, final_value);
                    callFinalMethod();
                } else {
                    callFinalMethod();
                    is_break = false;
                }
            } else {
                // Reached when nothing matched and no title has been heard yet.
                commandNotFound();
            }
        }
    }

    // Increase layout size vertical or less
    private void setMargins_top(View view, boolean isMinus) {
        // Each move changes the top margin by 2 px; it stays between 0 and 550, and growing past
        // the limit only shows a toast.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (isMinus) {
                if (p.topMargin > 0) {
                    p.topMargin -= 2;
                }
            } else {
                if (p.topMargin < 550) {
                    p.topMargin += 2;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT).show();
                }
            }
            view.requestLayout();
        }
    }

    // To Increase Layout Size Horizontal or less
    private void setMargins_left(View view, boolean isMinus) {
        // Left margin stays between 0 and 400 px. From 10, the 3.4 floor is about 220 steps (440
        // px) away, more than the left limit allows alone, so margin_difference only starts
        // counting once left and right steps together pass that point.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (isMinus) {
                if (p.leftMargin > 0) {
                    p.leftMargin -= 2;
                    if (margin_difference == 0) {
                        font_size += 0.03;
                        AppGlobals.speech_pres_title_font_size += 0.04;
                        AppGlobals.speech_pres_sub_item_font_size += 0.03;
                        setFontSize(false);
                    } else {
                        margin_difference -= 2;
                    }
                }
            } else {
                if (p.leftMargin < 400) {
                    p.leftMargin += 2;
                    // The title and sub-item sizes in AppGlobals change in step with font_size, by
                    // 0.04 and 0.03 per margin step.
                    if (font_size > 3.4) {
                        font_size -= 0.03;
                        AppGlobals.speech_pres_title_font_size -= 0.04;
                        AppGlobals.speech_pres_sub_item_font_size -= 0.03;
                        setFontSize(false);
                    } else {
                        margin_difference += 2;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT).show();
                }
            }
            view.requestLayout();
        }
    }

    // To Increase Layout Size Horizontal or less
    private void setMargins_right(View view, boolean isMinus) {
        // Same font trade as the left margin, with a 300 px limit; both sides share font_size and
        // margin_difference.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (isMinus) {
                if (p.rightMargin > 0) {
                    p.rightMargin -= 2;
                    if (margin_difference == 0) {
                        font_size += 0.03;
                        AppGlobals.speech_pres_title_font_size += 0.04;
                        AppGlobals.speech_pres_sub_item_font_size += 0.03;
                        setFontSize(false);
                    } else {
                        margin_difference -= 2;
                    }
                }
            } else {
                if (p.rightMargin < 300) {
                    p.rightMargin += 2;
                    if (font_size > 3.4) {
                        font_size -= 0.03;
                        AppGlobals.speech_pres_title_font_size -= 0.04;
                        AppGlobals.speech_pres_sub_item_font_size -= 0.03;
                        setFontSize(false);
                    } else {
                        margin_difference += 2;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT).show();
                }
            }
            view.requestLayout();
        }
    }

    // Increase layout size vertical or less
    private void setMargins_bottom(View view, boolean isMinus) {
        // Bottom margin stays between 0 and 300 px and, like the top, leaves text sizes alone.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (isMinus) {
                if (p.bottomMargin > 0) {
                    p.bottomMargin -= 2;
                }
            } else {
                if (p.bottomMargin < 300) {
                    p.bottomMargin += 2;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT).show();
                }
            }
            view.requestLayout();
        }
    }

    // Reset Layout Margin
    public void setLayoutMargin() {
        // Only the view's layout params change; AppGlobals keeps the saved margins until
        // saveLayoutMargin is called.
        if (adjust_layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) adjust_layout.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            adjust_layout.requestLayout();
        }
    }

    // Save Layout Margin
    public void saveLayoutMargin() {
        // Copies all four current margins of adjust_layout into AppGlobals.
        if (adjust_layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) adjust_layout.getLayoutParams();
            AppGlobals.voice_pres_top_margin = p.topMargin;
            AppGlobals.voice_pres_left_margin = p.leftMargin;
            AppGlobals.voice_pres_right_margin = p.rightMargin;
            AppGlobals.voice_pres_bottom_margin = p.bottomMargin;
        }
    }

    // Value not found action
    public void valueNotFound() {
        Toast.makeText(getApplicationContext(), "Value Not Found!", Toast.LENGTH_SHORT).show();
    }

    //  Command not found. It will call if command is not found on speech
    public void commandNotFound() {
        // Uses the whole last phrase, also when called from deleteCommand for a line number that
        // does not exist.
        Toast.makeText(getApplicationContext(), "'" + result + "' Command Not Found!", Toast.LENGTH_SHORT).show();
    }

    /**
     * With isReset it restores font_size to 10 and the AppGlobals title and sub-item sizes to 15
     * and 12; otherwise it applies the current font_size, whose AppGlobals partners were already
     * changed by the margin methods.
     */
    public void setFontSize(boolean isReset) {
        if (isReset) {
            font_size = font_size_default;

            p_reg_no.setTextSize(font_size_default);
            patientName.setTextSize(font_size_default);
            gender.setTextSize(font_size_default);
            age.setTextSize(font_size_default);
            date.setTextSize(font_size_default);
            mobile.setTextSize(font_size_default);
            token.setTextSize(font_size_default);
            consult.setTextSize(font_size_default);

            reg_txt.setTextSize(font_size_default);
            name_txt.setTextSize(font_size_default);
            gender_txt.setTextSize(font_size_default);
            age_txt.setTextSize(font_size_default);

            reg_c_txt.setTextSize(font_size_default);
            name_c_txt.setTextSize(font_size_default);
            gender_c_txt.setTextSize(font_size_default);
            age_c_txt.setTextSize(font_size_default);
            date_txt.setTextSize(font_size_default);
            mobile_txt.setTextSize(font_size_default);
            token_txt.setTextSize(font_size_default);
            consult_txt.setTextSize(font_size_default);

            date_c_txt.setTextSize(font_size_default);
            mobile_c_txt.setTextSize(font_size_default);
            token_c_txt.setTextSize(font_size_default);
            consult_c_txt.setTextSize(font_size_default);
            AppGlobals.speech_pres_title_font_size = 15.0f;
            AppGlobals.speech_pres_sub_item_font_size = 12.0f;

            // The list is rebuilt only when the RecyclerView is not in the middle of a layout
            // pass, so rows are bound again with the new sizes.
            if (!prescription_recycler.isComputingLayout()){
                callFinalMethod();
            }
        } else {
            p_reg_no.setTextSize(font_size);
            patientName.setTextSize(font_size);
            gender.setTextSize(font_size);
            age.setTextSize(font_size);
            date.setTextSize(font_size);
            mobile.setTextSize(font_size);
            token.setTextSize(font_size);
            consult.setTextSize(font_size);

            reg_txt.setTextSize(font_size);
            name_txt.setTextSize(font_size);
            gender_txt.setTextSize(font_size);
            age_txt.setTextSize(font_size);

            reg_c_txt.setTextSize(font_size);
            name_c_txt.setTextSize(font_size);
            gender_c_txt.setTextSize(font_size);
            age_c_txt.setTextSize(font_size);
            date_txt.setTextSize(font_size);
            mobile_txt.setTextSize(font_size);
            token_txt.setTextSize(font_size);
            consult_txt.setTextSize(font_size);

            date_c_txt.setTextSize(font_size);
            mobile_c_txt.setTextSize(font_size);
            token_c_txt.setTextSize(font_size);
            consult_c_txt.setTextSize(font_size);

            if (!prescription_recycler.isComputingLayout()){
                callFinalMethod();
            }
        }
    }

    /**
     * Loads the typeface from the app assets, so the path must name an existing asset file; it is
     * stored in AppGlobals.fontTypeface and the list is rebuilt after the header views are
     * updated.
     */
    public void setFontStyle(String font) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), font);
        AppGlobals.fontTypeface = typeface;
        p_reg_no.setTypeface(typeface);
        patientName.setTypeface(typeface);
        gender.setTypeface(typeface);
        age.setTypeface(typeface);
        date.setTypeface(typeface);
        mobile.setTypeface(typeface);
        token.setTypeface(typeface);
        consult.setTypeface(typeface);

        reg_txt.setTypeface(typeface);
        name_txt.setTypeface(typeface);
        gender_txt.setTypeface(typeface);
        age_txt.setTypeface(typeface);

        reg_c_txt.setTypeface(typeface);
        name_c_txt.setTypeface(typeface);
        gender_c_txt.setTypeface(typeface);
        age_c_txt.setTypeface(typeface);
        date_txt.setTypeface(typeface);
        mobile_txt.setTypeface(typeface);
        token_txt.setTypeface(typeface);
        consult_txt.setTypeface(typeface);

        date_c_txt.setTypeface(typeface);
        mobile_c_txt.setTypeface(typeface);
        token_c_txt.setTypeface(typeface);
        consult_c_txt.setTypeface(typeface);

        callFinalMethod();
    }

    // Method for generating voice based prescription
    public void generateVoiceBasedPrescription(String title, String value) {
        // For a title already in the list, the text is joined with a space onto its last line,
        // e.g. last line "fever" plus "cough" gives "fever cough"; an unknown title is added with
        // a single line.
        if (prescription_main_list.size() != 0) {
            boolean is_title_found = false;
            for (int i = 0; i < prescription_main_list.size(); i++) {
                if (title.equalsIgnoreCase(prescription_main_list.get(i).getKey_name())) {
                    is_title_found = true;
                    // A title whose lines were all deleted takes the text as its new first line.
                    if (prescription_main_list.get(i).getKey_list().size() == 0) {
                        nextCommand(title, value);
                        break;
                    }
                    // Reads the last line of the matched title; the empty-list case was handled
                    // just above, so size() - 1 is a valid index.
                    String old_value = prescription_main_list.get(i).getKey_list()
                            .get(prescription_main_list.get(i).getKey_list().size() - 1).getKey_value() + " " + value;
                    prescription_main_list.get(i).getKey_list()
                            .get(prescription_main_list.get(i).getKey_list().size() - 1).setKey_value(old_value);
                    break;
                }
            }
            if (!is_title_found) {
                ArrayList<SpeechDataModel> speechDataModelArrayList = new ArrayList<>();
                SpeechDataModel speechDataModel = new SpeechDataModel();
                speechDataModel.setKey_name(title);
                SpeechDataModel speechDataModel1 = new SpeechDataModel();
                speechDataModel1.setHint("Please Speak Content Related to " + title);
                speechDataModel1.setKey_value(value);
                speechDataModelArrayList.add(speechDataModel1);
                speechDataModel.setKey_list(speechDataModelArrayList);
                prescription_main_list.add(speechDataModel);
            }
        } else {
            // The first title gets a fresh prescription_sub_list as its line list, so the lines of
            // a deleted first title do not come back; later titles get their own new lists.
            prescription_sub_list = new ArrayList<>();
            SpeechDataModel speechDataModel = new SpeechDataModel();
            speechDataModel.setKey_name(title);
            SpeechDataModel speechDataModel1 = new SpeechDataModel();
            speechDataModel1.setHint("Please Speak Content Related to " + title);
            speechDataModel1.setKey_value(value);
            prescription_sub_list.add(speechDataModel1);
            speechDataModel.setKey_list(prescription_sub_list);
            prescription_main_list.add(speechDataModel);
        }
    }

    // Method for generating new line for current title or key
    public void nextCommand(String title, String value) {
        // Adds a line to each entry whose name matches the title, ignoring case; if no entry has
        // that title, nothing is added but the list is still renumbered.
        if (prescription_main_list.size() > 0) {
            for (int i = 0; i < prescription_main_list.size(); i++) {
                if (title.equalsIgnoreCase(prescription_main_list.get(i).getKey_name())) {
                    SpeechDataModel speechDataModel1 = new SpeechDataModel();
                    speechDataModel1.setHint("Please Speak Content Related to " + title);
                    speechDataModel1.setKey_value(value);
                    prescription_main_list.get(i).getKey_list().add(speechDataModel1);
                }
            }
            callFinalMethod();
        }
    }

    // Delete function for deleting speech list item
    public void deleteCommand(String line_number) {
        // line_number must equal a number set by callFinalMethod, ignoring case. A title's number
        // removes the title with all its lines; a line's number removes only that line. Example:
        // Symptoms 1, fever 2, Medicine 3, paracetamol 4; "Delete 3" leaves Symptoms 1 and fever
        // 2.
        if (prescription_main_list.size() > 0) {
            boolean is_line_found = false;
            for (int i = 0; i < prescription_main_list.size(); i++) {
                if (line_number.equalsIgnoreCase(prescription_main_list.get(i).getLine_number())) {
                    is_line_found = true;
                    prescription_main_list.remove(i);
                    break;
                } else {
                    if (prescription_main_list.get(i).getKey_list().size() > 0) {
                        for (int j = 0; j < prescription_main_list.get(i).getKey_list().size(); j++) {
                            if (line_number.equalsIgnoreCase(prescription_main_list.get(i).getKey_list().get(j).getLine_number())) {
                                is_line_found = true;
                                prescription_main_list.get(i).getKey_list().remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            if (is_line_found) {
                callFinalMethod();
            } else {
                commandNotFound();
            }
        }
    }

    // Find key value from given key title on title list value array
    public void findKeyOfValue() {
        // Maps a matched value phrase to its short form by position, ahead of the words spoken
        // after it. keyOfValue and key_value must stay in the same order, e.g. "Thrice A Day after
        // food" becomes "1 - 1 - 1 after food".
        if (final_key.equalsIgnoreCase(keyOfValue[0])) {
            final_value = (key_value[0] + " " + final_value).trim();
        } else if (final_key.equalsIgnoreCase(keyOfValue[1])) {
            final_value = (key_value[1] + " " + final_value).trim();
        }
    }

    // Find and replace specific sub text to its found along parent string.
    public void replaceValueString(String value) {
        // Each value phrase is found anywhere in the text, ignoring case like the key words, and
        // every occurrence is replaced; the replaced text is kept for the next phrase.
        for (int i = 0; i < keyOfValue.length; i++) {
            // Pattern.quote keeps the spaces in each phrase literal; e.g. "take twice a day"
            // becomes "take 1 - 1".
            Matcher matcher = Pattern.compile(Pattern.quote(keyOfValue[i]), Pattern.CASE_INSENSITIVE).matcher(value);
            if (matcher.find()) {
                String replaceString = matcher.replaceAll(key_value[i]);
                // final_value changes only when a phrase is found; otherwise the caller's value
                // stays as it was.
                final_value = replaceString;
                value = replaceString;
            }
        }
    }

    // Method for generating separate title and value based on title on string value
    public void breakByCommand(String value) {
        // Title words are matched in lower case against space-separated words. Text before the
        // first title goes to the current title, and each later piece goes to the title that split
        // it. For example, "fever medicine paracetamol" under Symptoms adds "fever " to Symptoms
        // and " paracetamol" to Medicine, and Medicine becomes the current title. Each piece is
        // split again on the other titles in it, so every word is added once.
        for (int i = 0; i < key_title.length; i++) {
            // The phrase is split on single spaces, so a title word counts only as a separate
            // word; titles are tried in key_title order and only the first one found splits the
            // text.
            List<String> originalList = Arrays.asList(value.split(" "));
            found = originalList.contains(key_title[i].toLowerCase());
            if (found) {
                String splitString[] = value.split(key_title[i].toLowerCase());
                breakByCommand(splitString[0]);
                // When the nested call already placed the piece, is_break stops a second add of
                // the same text.
                if (!is_break) generateVoiceBasedPrescription(title_key, splitString[0]);
                if (splitString.length > 1) {
                    for (int j = 1; j < splitString.length; j++) {
                        // Pieces after a title belong to that title, and title_key is set before
                        // recursing so text without a further title lands there.
                        title_key = key_title[i];
                        is_break = false;
                        breakByCommand(splitString[j]);
                        if (!is_break) generateVoiceBasedPrescription(key_title[i], splitString[j]);
                    }
                }
                // Tells the caller that all the content was placed here.
                is_break = true;
                break;
            }
        }
    }

    // Final method is to call when arraylist item added or deleted for update voice based prescription
    public void callFinalMethod() {
        // Titles and their lines share one running line number
        int line_count = 0;
        for (int a = 0; a < prescription_main_list.size(); a++) {
            line_count++;
            prescription_main_list.get(a).setLine_number(String.valueOf(line_count));
            for (int b = 0; b < prescription_main_list.get(a).getKey_list().size(); b++) {
                line_count++;
                prescription_main_list.get(a).getKey_list().get(b).setLine_number(String.valueOf(line_count));
            }
        }
        // A new adapter is bound on every change instead of notifying the old one.
        voice_prescription_adapter = new Voice_Prescription_Adapter(getApplicationContext(), prescription_main_list, MainVoiceActivity.this);
        prescription_recycler.setAdapter(voice_prescription_adapter);
    }

    // Method for saving prescription
    private void savePrescription(String method) {
        // The time stamp, down to the second, makes each saved file name different.
        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String path = Environment.getExternalStorageDirectory()
                + "/Speech/Prescription";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The bitmap takes the current size of the layout, so the view must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(main_prescription_layout.getWidth(),
                main_prescription_layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        main_prescription_layout.draw(c);

        File file = new File(path + "/speech_prescription" + timeStamp + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(getApplicationContext(), "Prescription saved successfully", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Prescription not saved", Toast.LENGTH_SHORT).show();
        }

        // The in-memory bitmap is printed even when writing the file failed.
        if (method.equalsIgnoreCase("Print")) {
            doPhotoPrint(bitmap);
        }
    }

    // Method for generating Print request
    private void doPhotoPrint(Bitmap bitmap) {
        // SCALE_MODE_FIT scales the whole image to fit the page; the callback shows a toast when
        // the print flow ends.
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(), "Send Print Request Successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dragging the top handle down (y larger than the last stored y) grows the top margin and
     * dragging up shrinks it; returning true keeps the move events coming after ACTION_DOWN.
     */
    private View.OnTouchListener handleTouch_top = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("TAG", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // p_y is only updated on move events, so the first move is compared with
                    // whatever the last drag on the top or bottom handle left.
                    if (y > p_y) {
                        setMargins_top(adjust_layout, false);
                        p_y = y;
                    } else {
                        setMargins_top(adjust_layout, true);
                        p_y = y;
                    }
                    Log.i("TAG", "moving: (" + x + ", " + y + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("TAG", "touched up");
                    break;
            }
            return true;
        }
    };

    /**
     * Dragging the left handle to the right grows the left margin and dragging it to the left
     * shrinks it.
     */
    private View.OnTouchListener handleTouch_left = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("TAG", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (x > p_x) {
                        setMargins_left(adjust_layout, false);
                        p_x = x;
                    } else {
                        setMargins_left(adjust_layout, true);
                        p_x = x;
                    }
                    Log.i("TAG", "moving: (" + x + ", " + y + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("TAG", "touched up");
                    break;
            }
            return true;
        }
    };

    /**
     * Mirrored from the left handle: moving left (x smaller) grows the right margin.
     */
    private View.OnTouchListener handleTouch_right = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("TAG", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (x < p_x) {
                        setMargins_right(adjust_layout, false);
                        p_x = x;
                    } else {
                        setMargins_right(adjust_layout, true);
                        p_x = x;
                    }
                    Log.i("TAG", "moving: (" + x + ", " + y + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("TAG", "touched up");
                    break;
            }
            return true;
        }
    };

    /**
     * Mirrored from the top handle: moving up (y smaller) grows the bottom margin.
     */
    private View.OnTouchListener handleTouch_bottom = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("TAG", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (y < p_y) {
                        setMargins_bottom(adjust_layout, false);
                        p_y = y;
                    } else {
                        setMargins_bottom(adjust_layout, true);
                        p_y = y;
                    }
                    Log.i("TAG", "moving: (" + x + ", " + y + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("TAG", "touched up");
                    break;
            }
            return true;
        }
    };

    // Backpressed method
    @Override
    public void onBackPressed() {
        // An open font list is closed first; only a second back press leaves the activity.
        if (font_list_layout.getVisibility() == View.VISIBLE) {
            font_list_layout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
