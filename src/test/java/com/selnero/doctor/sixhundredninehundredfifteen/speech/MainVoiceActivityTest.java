/*
 * Robolectric tests for MainVoiceActivity and for MyService, which owns the speech recognizer.
 * setUp builds the activity, creates the service and keeps the shadow of the most recent
 * SpeechRecognizer. say() hands that shadow one recognition result and idles the main looper, so
 * the activity has applied the phrase before any assertion runs. shownList() and shownLine() read
 * what the prescription RecyclerView actually draws, and tap() sends raw touch events. Font sizes
 * and margins are static AppGlobals fields that persist across tests, so setUp restores the font
 * sizes before building anything.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice prescription pad, with speech delivered to the running MyService's recognizer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainVoiceActivityTest {

    private Application app;
    private MainVoiceActivity activity;
    /**
     * Created but never started; tearDown destroys it, which releases its recognizer.
     */
    private ServiceController<MyService> service;
    /**
     * Taken right after the service is created, so this is the recognizer that say() and the error
     * test drive.
     */
    private ShadowSpeechRecognizer recognizer;

    @Before
    public void setUp() {
        // the sizes are static and carried between tests
        AppGlobals.speech_pres_title_font_size = 15f;
        AppGlobals.speech_pres_sub_item_font_size = 12f;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainVoiceActivity.class).setup().get();
        service = Robolectric.buildService(MyService.class).create();
        recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @After
    public void tearDown() {
        // Destroys the service after every test; the first test also calls destroy mid-test to
        // check recognizer cleanup.
        service.destroy();
    }

    /**
     * Wraps the phrase as the only candidate under RESULTS_RECOGNITION, the key recognition
     * results are read from. It then idles so that any main-thread work posted by the result has
     * run.
     */
    private void say(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        recognizer.triggerOnResults(results);
        shadowOf(getMainLooper()).idle();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * A depth-first walk in child order. A visible TextView with empty text still adds "", as the
     * edited-to-nothing line shows, while hidden ones add nothing.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Line numbers and texts of the drawn prescription list, in order. */
    private List<String> shownList() {
        shadowOf(getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        collect(activity.findViewById(R.id.prescription_recycler), out);
        return out;
    }

    private TextView shownLine(String text) {
        shadowOf(getMainLooper()).idle();
        List<View> found = new ArrayList<>();
        // The double cast is needed because findViewsWithText takes an ArrayList<View> and found
        // is typed as List. The assertion demands exactly one match, so the click goes to the
        // intended line.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return (TextView) found.get(0);
    }

    private static void tap(View view, int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both times
        // are now and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Building the activity starts the service on its own, so the button first reads stop; each
     * click then alternates between stopping and starting it.
     */
    @Test
    public void serviceStartsStopsAndListensUntilStopped() {
        Button button = (Button) activity.findViewById(R.id.btStartService);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.stop_service), button.getText().toString());

        button.performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.start_service), button.getText().toString());
        button.performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.stop_service), button.getText().toString());

        // the service hands results to the open screen and listens again after each result or error
        Intent listening = recognizer.getLastRecognizerIntent();
        say("name Asha Rao");
        assertEquals("Asha Rao", text(R.id.patientName).getText().toString());
        // A different last recognizer intent is how a fresh listen after the result shows up; the
        // same check follows the error.
        assertNotSame(listening, recognizer.getLastRecognizerIntent());
        listening = recognizer.getLastRecognizerIntent();
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertNotSame(listening, recognizer.getLastRecognizerIntent());
        service.destroy();
        // Destroying the service must also destroy its recognizer.
        assertTrue(recognizer.isDestroyed());

        // a screen opened while the service runs leaves it alone
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyService.class);
        // Listing MyService as running through the ActivityManager shadow makes the second screen
        // skip starting it and show stop.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        MainVoiceActivity second = Robolectric.buildActivity(MainVoiceActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(activity.getString(R.string.stop_service), ((Button) second.findViewById(R.id.btStartService)).getText().toString());
    }

    /**
     * With no AUTO_START_INTENTS entry resolving, no settings dialog appears. Registering the
     * component of entry 2 with the package manager makes the next screen offer it, and the
     * positive button must launch exactly that component.
     */
    @Test
    public void autoStartSettingsAreOfferedWhenOneResolves() {
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ComponentName settings = Constants.AUTO_START_INTENTS[2].getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        MainVoiceActivity screen = Robolectric.buildActivity(MainVoiceActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(settings, shadowOf(screen).getNextStartedActivity().getComponent());
    }

    /**
     * A key phrase followed by a value fills the matching header field; the spoken gender is shown
     * capitalised as "Female".
     */
    @Test
    public void dictationFillsTheHeader() {
        say("registration number 42");
        say("gender female");
        say("mobile 9000000002");
        say("Consultancy Fees 300");
        assertEquals("42", text(R.id.p_reg_no).getText().toString());
        assertEquals("Female", text(R.id.gender).getText().toString());
        assertEquals("9000000002", text(R.id.mobile).getText().toString());
        assertEquals("300", text(R.id.consult).getText().toString());
    }

    /**
     * "token" alone is a key word with nothing after it, while unrelated speech is an unknown
     * command; both are reported by toast.
     */
    @Test
    public void keyWordWithoutValueAndUnknownCommandSaySo() {
        say("token");
        assertEquals("Value Not Found!", ShadowToast.getTextOfLatestToast());
        say("hello there");
        assertEquals("'hello there' Command Not Found!", ShadowToast.getTextOfLatestToast());
        // a value phrase before any title is unknown too, and makes no section without a title
        say("twice a day");
        assertEquals("'twice a day' Command Not Found!", ShadowToast.getTextOfLatestToast());
        say("hello there");
        // Since no title was ever spoken, the drawn list stays empty after these phrases.
        assertEquals(Collections.emptyList(), shownList());
    }

    @Test
    public void dictationFillsNumberedSections() {
        say("Symptoms fever");
        say("next cough");
        say("Medicine paracetamol twice a day");
        say("after food");
        assertEquals(Arrays.asList("1", "Symptoms", "2", "1. Fever", "3", "2. Cough",
                "4", "Medicine", "5", "1. Paracetamol 1 - 1 after food"), shownList());

        say("delete line 3");
        assertEquals(Arrays.asList("1", "Symptoms", "2", "1. Fever",
                "3", "Medicine", "4", "1. Paracetamol 1 - 1 after food"), shownList());

        // plain speech: value phrases are replaced before a title word inside splits it (spaces kept)
        say("with water thrice a day advice rest");
        // "thrice a day" becomes "1 - 1 - 1 " and, with "with water", is appended to the last
        // medicine item. The words after "advice" start the Advice section, and the space left
        // before "rest" shows as two spaces after "1.".
        assertEquals(Arrays.asList("1", "Symptoms", "2", "1. Fever", "3", "Medicine",
                "4", "1. Paracetamol 1 - 1 after food with water 1 - 1 - 1 ", "5", "Advice", "6", "1.  rest"), shownList());
    }

    /**
     * The first segment reads "Fever " capitalised, while the segments after a title inside the
     * same utterance keep lowercase and a leading space. The follow-up phrase, after "thrice a
     * day" is replaced, lands on the last section, Advice.
     */
    @Test
    public void everySpokenWordLandsOnceInItsSection() {
        // two titles inside one utterance, then a value phrase followed by more words
        say("Symptoms fever medicine paracetamol advice rest");
        say("thrice a day after food");
        assertEquals(Arrays.asList("1", "Symptoms", "2", "1. Fever ", "3", "Medicine", "4", "1.  paracetamol ",
                "5", "Advice", "6", "1.  rest 1 - 1 - 1 after food"), shownList());
    }

    @Test
    public void deletedLinesAndSectionsLeaveNothingBehind() {
        // a section whose lines were all deleted takes the next speech as its first line
        say("Symptoms fever");
        say("delete 2");
        say("cough");
        assertEquals(Arrays.asList("1", "Symptoms", "2", "1. Cough"), shownList());
        // a deleted first section does not hand its lines to the next one
        say("delete 1");
        say("Medicine paracetamol");
        assertEquals(Arrays.asList("1", "Medicine", "2", "1. Paracetamol"), shownList());
    }

    /**
     * Clicking a drawn line opens a popup menu. Its edit action opens a dialog prefilled with the
     * stored lowercase text, and saving closes the dialog and shows the line capitalised again.
     */
    @Test
    public void touchedLineIsEditedOrDeleted() {
        say("Advice rest");
        say("next fluids");
        shownList();

        shownLine("2. Fluids").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.action_template_edit, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView edit = (TextView) dialog.findViewById(R.id.update_text);
        assertEquals("fluids", edit.getText().toString());
        edit.setText("warm fluids");
        dialog.findViewById(R.id.update_template).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("1", "Advice", "2", "1. Rest", "3", "2. Warm fluids"), shownList());

        // a line edited to nothing shows only its hint
        shownLine("2. Warm fluids").performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_template_edit, 0);
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.update_text)).setText("");
        dialog.findViewById(R.id.update_template).performClick();
        assertEquals(Arrays.asList("1", "Advice", "2", "1. Rest", "3", ""), shownList());

        shownLine("1. Rest").performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_template_delete, 0);
        assertEquals(Arrays.asList("1", "Advice", "2", ""), shownList());
    }

    /**
     * The font list must show the four named fonts. Touching its second child picks Roboto-Bold,
     * hides the list and stores the typeface in AppGlobals.fontTypeface, which both the header and
     * the list lines then use. Back first closes an open font list without finishing the activity;
     * a second back finishes it.
     */
    @Test
    public void chosenFontIsAppliedAndBackClosesTheList() {
        say("Vaccination polio");
        View fontList = activity.findViewById(R.id.font_list_layout);
        activity.findViewById(R.id.fonts).performClick();
        assertEquals(View.VISIBLE, fontList.getVisibility());
        List<String> fonts = new ArrayList<>();
        RecyclerView names = (RecyclerView) activity.findViewById(R.id.fonts_recyclerview);
        shadowOf(getMainLooper()).idle();
        collect(names, fonts);
        assertTrue(fonts.containsAll(Arrays.asList("dancing-script", "Roboto-Bold", "Roboto-Light", "Roboto-Regular")));

        View row = names.getChildAt(1);
        // The 5-pixel offset from the child's top-left corner puts the touch inside that row, in
        // the RecyclerView's coordinates.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        tap(names, MotionEvent.ACTION_DOWN, x, y);
        tap(names, MotionEvent.ACTION_UP, x, y);
        assertEquals(View.GONE, fontList.getVisibility());
        ShadowTypeface chosen = Shadow.extract(AppGlobals.fontTypeface);
        assertEquals("fonts/Roboto-Bold.ttf", chosen.getFontDescription().getFamilyName());
        assertSame(AppGlobals.fontTypeface, text(R.id.patientName).getTypeface());
        assertSame(AppGlobals.fontTypeface, shownLine("Vaccination").getTypeface());

        activity.findViewById(R.id.fonts).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, fontList.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * "edit prescription" reveals the margin handles, "done" hides them and copies the margins
     * into AppGlobals, and "reset" zeroes the margins and restores the font sizes and text size.
     */
    @Test
    public void marginHandlesMoveThePageWithinLimits() {
        View handles = activity.findViewById(R.id.adjust_by_layout);
        ViewGroup.MarginLayoutParams page = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.adjust_layout).getLayoutParams();
        assertEquals(View.GONE, handles.getVisibility());
        say("edit prescription");
        assertEquals(View.VISIBLE, handles.getVisibility());

        View left = activity.findViewById(R.id.left_swipe);
        // Ten MOVE events with x from 1 to 10 on the left handle give a left margin of 20. Over
        // the same moves the title size drops from 15 by 0.4 and the item size from 12 by 0.3.
        for (int x = 1; x <= 10; x++) {
            tap(left, MotionEvent.ACTION_MOVE, x, 0);
        }
        assertEquals(20, page.leftMargin);
        assertEquals(14.6f, AppGlobals.speech_pres_title_font_size, 0.001f);
        assertEquals(11.7f, AppGlobals.speech_pres_sub_item_font_size, 0.001f);
        assertEquals(9.7f, text(R.id.patientName).getTextSize(), 0.01f);

        // the bottom handle grows the margin when dragged up, to at most 300
        View bottom = activity.findViewById(R.id.bottom_swipe);
        // Moving y from -1 to -150 raises bottomMargin to the cap of 300 without the limit toast;
        // one more move at -151 leaves it at 300 and shows the toast.
        for (int y = -1; y >= -150; y--) {
            tap(bottom, MotionEvent.ACTION_MOVE, 0, y);
        }
        assertEquals(300, page.bottomMargin);
        assertFalse(activity.getString(R.string.limit_exceeded_pres).equals(ShadowToast.getTextOfLatestToast()));
        tap(bottom, MotionEvent.ACTION_MOVE, 0, -151);
        assertEquals(300, page.bottomMargin);
        assertEquals(activity.getString(R.string.limit_exceeded_pres), ShadowToast.getTextOfLatestToast());

        say("done");
        assertEquals(View.GONE, handles.getVisibility());
        // The expected array is in the order top, left, right, bottom; only left and bottom were
        // dragged.
        assertArrayEquals(new int[]{0, 20, 0, 300}, new int[]{AppGlobals.voice_pres_top_margin,
                AppGlobals.voice_pres_left_margin, AppGlobals.voice_pres_right_margin, AppGlobals.voice_pres_bottom_margin});

        say("edit prescription");
        say("reset");
        assertArrayEquals(new int[]{0, 0, 0, 0}, new int[]{page.topMargin, page.leftMargin, page.rightMargin, page.bottomMargin});
        assertEquals(15f, AppGlobals.speech_pres_title_font_size, 0f);
        assertEquals(12f, AppGlobals.speech_pres_sub_item_font_size, 0f);
        assertEquals(10f, text(R.id.patientName).getTextSize(), 0f);
    }

    /**
     * The saved file's name must be speech_prescription followed by six digit groups separated by
     * underscores, and its first four bytes must be the PNG file signature.
     */
    @Test
    public void saveWritesThePageAsPngAndPrintHandsItOn() throws Exception {
        say("name Asha Rao");
        say("save");
        assertEquals("Prescription saved successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Speech/Prescription").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("speech_prescription\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        // no print service runs here: the framework's PrintManager receives the job and says so
        say("print");
        assertEquals(1, ShadowLog.getLogsForTag("PrintManager").size());
    }
}
