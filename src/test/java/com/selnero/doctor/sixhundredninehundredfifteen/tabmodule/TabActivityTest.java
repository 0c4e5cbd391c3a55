/*
 * Robolectric tests that drive TabActivity against a local backend server started for each test.
 * setUp signs in, resets two static AppGlobals flags, seeds two patients and two vitals, and
 * creates an "rx" folder for picture files. The helpers build PNG files and JSON prescription
 * groups, write the groups to the offline store file, open the offline dialog, and reach rows of
 * its nested lists by group and file position. Each test clicks views, then idles the main looper
 * or polls with TestSupport.waitFor until asynchronous work lands. It then checks screen text,
 * started intents, toasts, backend table rows and the store file's text.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs under Robolectric with a 1280dp by 800dp screen, so resources chosen by those
 * qualifiers are the ones loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class TabActivityTest {

    /**
     * Started in setUp and stopped in tearDown; tests seed and read its tables directly instead of
     * going through the app.
     */
    private BackendServer backend;
    /**
     * Holds every picture file the helpers write; preview and print paths in the groups point
     * here.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(1);
        // These are static fields, so they are set explicitly at the start of every test rather
        // than left at whatever an earlier test made them.
        AppGlobals.close_data_dialog = 0;
        AppGlobals.offline_files_selected = false;
        // The tests treat this child as id 1: the vitals below use patient_id 1, and later find
        // calls look the row up by id "1". Its empty dob is expected to show as "NA".
        backend.tables.insert("tab_patients", JsonParser.parseString("{patient_type:'CHILDREN', patient_mobile:'9000000101',"
                + "parent_mobile:'9000000102', medical_history:'Asthma', address:'12 Lake Road', dob:'', last_prescription:''}").getAsJsonObject());
        // The adult's dob "2-5-1980" is what the card test expects the profile to show unchanged.
        backend.tables.insert("tab_patients", JsonParser.parseString("{patient_type:'ADULT', patient_mobile:'9000000103',"
                + "parent_mobile:'', medical_history:'', address:'', dob:'2-5-1980', last_prescription:''}").getAsJsonObject());
        // Vital order matters: the graph test taps row 1 and expects the second URL, ending in
        // /g/2.
        backend.tables.insert("tab_vitals", JsonParser.parseString("{patient_id:1, vital_name:'Weight', vital_value:'18 kg', vital_graph_url:'http://127.0.0.1/g/1'}").getAsJsonObject());
        backend.tables.insert("tab_vitals", JsonParser.parseString("{patient_id:1, vital_name:'Height', vital_value:'108 cm', vital_graph_url:'http://127.0.0.1/g/2'}").getAsJsonObject());
        dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "rx");
        // The boolean result is not checked; the folder may already exist.
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs all tasks queued on the main looper, so posted UI work such as list layout, dialog
     * display and click handlers finishes before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the screen with the patient_mobile extra and takes it through setup, then waits for
     * the detail adapter and its history view, which exist only after the profile has loaded.
     */
    private TabActivity profile(String mobile) throws Exception {
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class,
                new Intent().putExtra("patient_mobile", mobile)).setup().get();
        TestSupport.waitFor(() -> tab.tabUserDetailAdapter != null && tab.tabUserDetailAdapter.tab_medical_history != null);
        return tab;
    }

    /** A picture file; print copies are twice as large as previews. */
    private File png(String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // For example, "a1_print.png" gets scale 2 and becomes 120×180 pixels, while "a1.png"
        // stays 60×90.
        int scale = name.contains("_print") ? 2 : 1;
        // PNG is lossless, so the quality argument 100 does not change the pixels written.
        Bitmap.createBitmap(60 * scale, 90 * scale, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** A group as the store holds it: per name a preview (left out when missing) and its print copy. */
    private JsonObject group(String patient, String folder, boolean missing, String... names) throws Exception {
        // For the names "a1" and "a2" in folder F-101, the group lists the preview and print paths
        // of both names in the same order, the templates "t-a1" and "t-a2", and the
        // prescription_id "P-F-101".
        JsonObject group = new JsonObject();
        group.addProperty("patient_name", patient);
        group.addProperty("folder_id", folder);
        group.addProperty("prescription_id", "P-" + folder);
        JsonArray files = new JsonArray(), prints = new JsonArray(), templates = new JsonArray();
        for (String name : names) {
            // When missing is true, only the preview path is recorded and no preview file is
            // written. The print copy is still created.
            files.add(missing ? new File(dir, name + ".png").getPath() : png(name + ".png").getPath());
            prints.add(png(name + "_print.png").getPath());
            templates.add("t-" + name);
        }
        group.add("prescription_file", files);
        group.add("prescription_print_file", prints);
        group.add("prescription_data", templates);
        return group;
    }

    private File store() {
        return new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), Util.TAB_PRESCRIPTION_STORE);
    }

    /** The screen of that class with the offline dialog open on these groups. */
    private <T extends TabActivity> T offline(Class<T> screen, JsonObject... groups) throws Exception {
        // Wraps the groups in one JSON array, which is the shape the store file is given here.
        JsonArray all = new JsonArray();
        for (JsonObject group : groups) {
            all.add(group);
        }
        // FileWriter truncates the store, so only this test's groups are in it when the screen
        // reads it.
        FileWriter writer = new FileWriter(store());
        writer.write(all.toString());
        writer.close();
        T tab = Robolectric.buildActivity(screen).setup().get();
        // The dialog and its lists are posted work, so idle runs before callers look at
        // offline_dialog.
        tab.findViewById(R.id.tab_offline_files).performClick();
        idle();
        return tab;
    }

    private static RecyclerView groups(TabActivity tab) {
        return tab.offline_dialog.findViewById(R.id.offline_files_recycler);
    }

    private static View file(TabActivity tab, int group, int file) {
        // getChildAt counts laid-out child views, not adapter positions. The group and file
        // indexes therefore match only while both lists are unscrolled.
        return ((RecyclerView) groups(tab).getChildAt(group).findViewById(R.id.offline_files_item_recycle)).getChildAt(file);
    }

    /**
     * Clicks the view with that id inside one file row, then idles so the click handler's posted
     * UI updates apply.
     */
    private static void click(TabActivity tab, int group, int file, int id) {
        file(tab, group, file).findViewById(id).performClick();
        idle();
    }

    private String storeText() throws Exception {
        return new String(java.nio.file.Files.readAllBytes(store().toPath()), "UTF-8");
    }

    /**
     * Records the bitmap handed to doPhotoPrint instead of printing it, so a test can check which
     * picture was sent.
     */
    public static class PrintTab extends TabActivity {
        Bitmap printed;

        @Override
        public void doPhotoPrint(Bitmap bitmap) {
            printed = bitmap;
        }
    }

    /** A finger tap on the row, delivered to its list as the window would. */
    private static void tap(View row) {
        // The events go to the parent list rather than through performClick, so any touch listener
        // on the RecyclerView sees a real down/up pair. The point is 2 pixels inside the row's
        // top-left corner.
        View list = (View) row.getParent();
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void profileIsFilledTheDateAndUpdateAreStoredAndAVitalOpensItsGraphOnce() throws Exception {
        // Gives patient 1 a real picture file as last prescription, so clicking it can open the
        // zoom dialog.
        backend.tables.find("tab_patients", "id", "1").addProperty("last_prescription", png("last.png").getPath());
        TabActivity tab = profile("9000000101");
        TabUserDetailAdapter detail = tab.tabUserDetailAdapter;
        assertEquals("Asthma", detail.tab_medical_history.getText().toString());
        assertEquals("12 Lake Road", detail.tab_patient_address.getText().toString());
        assertEquals("9000000101", detail.tab_patient_mobile.getText().toString());
        assertEquals("9000000102", detail.tab_parent_mobile.getText().toString());
        assertEquals("NA", detail.tab_patient_dob.getText().toString());
        // The two seeded vitals for patient 1 are expected as two rows.
        assertEquals(2, detail.general_vitals_recycler.getAdapter().getItemCount());

        // rebinding the profile must not make one tap open the graph again
        detail.notifyDataSetChanged();
        idle();
        detail.notifyDataSetChanged();
        idle();
        // Row 1 is the Height vital, whose URL is the one checked below.
        tap(detail.general_vitals_recycler.getChildAt(1));
        Intent graph = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, graph.getAction());
        assertEquals("http://127.0.0.1/g/2", graph.getDataString());
        // getNextStartedActivity removes each intent it returns, so a second intent here would
        // mean that one tap started the graph twice.
        assertNull(shadowOf(tab).getNextStartedActivity());

        detail.tab_last_prescription.performClick();
        assertTrue(tab.zoom_dialog.isShowing());

        detail.general_date_icon.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 is January. The shown date is day-month-year
        // without padding: 9-1-2015.
        picker.updateDate(2015, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9-1-2015", detail.tab_patient_dob.getText().toString());

        detail.tab_medical_history.setText("Asthma, dust allergy");
        // The update is sent to the backend asynchronously, so the row, the toast and the redrawn
        // date are each polled for or checked after.
        detail.update_general_info.performClick();
        final JsonObject row = backend.tables.find("tab_patients", "id", "1");
        TestSupport.waitFor(() -> row.get("medical_history").getAsString().equals("Asthma, dust allergy"));
        assertEquals("9-1-2015", row.get("dob").getAsString());
        TestSupport.waitFor(() -> "General info updated".equals(ShadowToast.getTextOfLatestToast()));
        // The date is read again from the adapter after the update, to check that the new value is
        // still shown.
        assertEquals("9-1-2015", tab.tabUserDetailAdapter.tab_patient_dob.getText().toString());
    }

    @Test
    public void cardsOpenThePrescriptionPadTheVaccinationListAndThePlainScreens() throws Exception {
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        // With no patient_mobile extra, the profile is reached through the search field and show
        // button instead.
        tab.tab_patient_search.setText("9000000103");
        tab.findViewById(R.id.tab_patient_show).performClick();
        TestSupport.waitFor(() -> tab.tabUserDetailAdapter != null && tab.tabUserDetailAdapter.tab_vacc_layout != null);
        TabUserDetailAdapter detail = tab.tabUserDetailAdapter;
        assertEquals("2-5-1980", detail.tab_patient_dob.getText().toString());

        // The adult patient is expected to get a toast and no started screen from the vaccination
        // card.
        detail.tab_vacc_layout.performClick();
        assertEquals("Children not added by doctor yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
        detail.tab_prescription_layout.performClick();
        // The class is named as a string, so this test does not compile against the speech
        // package.
        assertEquals("com.selnero.doctor.sixhundredninehundredfifteen.speech.MainVoiceActivity",
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        View[] cards = {detail.tab_certificate_layout, detail.tab_invoice_layout, detail.tab_history_layout};
        String[] kinds = {"Certificate", "Invoice", "History"};
        // All three cards are expected to open TabInvoiceActivity and differ only in the "kind"
        // extra. Each getNextStartedActivity call takes its own card's intent.
        for (int i = 0; i < cards.length; i++) {
            cards[i].performClick();
            Intent screen = shadowOf(tab).getNextStartedActivity();
            assertEquals(TabInvoiceActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals(kinds[i], screen.getStringExtra("kind"));
        }

        // The same card on the child's profile is expected to open the vaccine list instead.
        TabActivity child = profile("9000000101");
        child.tabUserDetailAdapter.tab_vacc_layout.performClick();
        assertEquals(VaccineChildrenList.class.getName(), shadowOf(child).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineGroupsWithoutFilesDropOutAndTheSearchFiltersByPatientOrFolder() throws Exception {
        // The first group's only preview is missing. Only two groups are expected, Asha's first,
        // so the empty group is expected to drop out while the others keep their order.
        final TabActivity tab = offline(TabActivity.class, group("Gone Away", "F-303", true, "c1"),
                group("Asha Rao", "F-101", false, "a1", "a2"), group("Ravi Kumar", "F-202", false, "b1"));
        assertTrue(tab.offline_dialog.isShowing());
        assertEquals(2, tab.tabUploadFilesAdapter.getItemCount());
        assertEquals("Asha Rao", ((TextView) groups(tab).getChildAt(0).findViewById(R.id.patient_name)).getText().toString());
        // The row shows only the file's base name, not the full path under dir.
        assertEquals("a2.png", ((TextView) file(tab, 0, 1).findViewById(R.id.file_name)).getText().toString());

        EditText search = tab.offline_dialog.findViewById(R.id.offline_search);
        // Upper-case "RAVI" still matches "Ravi Kumar", so patient names are expected to match
        // without regard to case. Filtering is polled because it may finish after setText returns.
        search.setText("RAVI");
        TestSupport.waitFor(() -> tab.tabUploadFilesAdapter.getItemCount() == 1);
        assertEquals("F-202", tab.offline_files_data.get(0).getFolder_id());
        // "f-10" matches folder F-101 but not F-202, so folder ids are matched by lower-case
        // substring.
        search.setText("f-10");
        TestSupport.waitFor(() -> tab.offline_files_data.size() == 1 && tab.offline_files_data.get(0).getFolder_id().equals("F-101"));
        search.setText("");
        TestSupport.waitFor(() -> tab.tabUploadFilesAdapter.getItemCount() == 2);
    }

    @Test
    public void tapSelectsAndUnselectsSelectAllAddsEachFileOnceLongPressZoomsAndPrintSendsThePrintCopy() throws Exception {
        PrintTab tab = offline(PrintTab.class, group("Asha Rao", "F-101", false, "a1", "a2"), group("Ravi Kumar", "F-202", false, "b1"));
        // Selecting a1 is expected to add one entry carrying its group's folder and prescription
        // ids and a1's own template.
        click(tab, 0, 0, R.id.item_selected);
        assertTrue(((CheckBox) file(tab, 0, 0).findViewById(R.id.image_selected)).isChecked());
        assertEquals(1, tab.offline_files.size());
        assertEquals("F-101", tab.offline_files.get(0).getFolder_id());
        assertEquals("P-F-101", tab.offline_files.get(0).getPrescription_id());
        assertEquals("t-a1", tab.offline_files.get(0).getTemplate_id_string());
        click(tab, 0, 0, R.id.item_selected);
        assertTrue(tab.offline_files.isEmpty());

        // notifyDataSetChanged plus idle rebinds the visible rows, so the checkbox read below
        // shows the select-all state.
        tab.selectall_txt.performClick();
        idle();
        tab.tabUploadFilesAdapter.notifyDataSetChanged();
        idle();
        assertEquals("Unselect all", tab.selectall_txt.getText().toString());
        // Select all is expected to add each file once: a1, a2 and b1 make three.
        assertEquals(3, tab.offline_files.size());
        assertTrue(((CheckBox) file(tab, 1, 0).findViewById(R.id.image_selected)).isChecked());
        // Unselecting one file is expected to clear the global all-selected flag and turn the
        // label back.
        click(tab, 1, 0, R.id.item_selected);
        assertEquals(2, tab.offline_files.size());
        assertFalse(AppGlobals.offline_files_selected);
        assertEquals("Select all", tab.selectall_txt.getText().toString());

        // A long click on the row is expected to zoom the picture, unlike the short click, which
        // selects it.
        file(tab, 0, 1).findViewById(R.id.item_selected).performLongClick();
        assertTrue(tab.zoom_dialog.isShowing());
        click(tab, 0, 1, R.id.print);
        assertEquals(40, tab.printed.getWidth());
    }

    @Test
    public void deleteRemovesTheFileAndTheLastGroupGoneClosesTheDialogAndEmptiesTheStore() throws Exception {
        // One group with one file, so deleting that file leaves no groups.
        TabActivity tab = offline(TabActivity.class, group("Ravi Kumar", "F-202", false, "b1"));
        click(tab, 0, 0, R.id.delete);
        idle();
        assertFalse(new File(dir, "b1.png").exists());
        assertEquals("file Deleted :b1.png", ShadowToast.getTextOfLatestToast());
        assertFalse(tab.offline_dialog.isShowing());
        assertEquals("[]", storeText());
    }

    @Test
    public void uploadStoresTheSelectedFilesWhichLeaveTheOfflineList() throws Exception {
        // Ravi's group is missing its first file: b1 is shown first and keeps its own template
        JsonObject ravi = group("Ravi Kumar", "F-202", false, "b0", "b1");
        // The file is deleted after group() has recorded its path, so the store still lists b0 but
        // no preview exists for it.
        new File(dir, "b0.png").delete();
        final TabActivity tab = offline(TabActivity.class, group("Asha Rao", "F-101", false, "a1", "a2"), ravi);
        // Selects a2 (group 0, row 1) and b1 (group 1, row 0); the second index is b1 because b0
        // is not shown.
        click(tab, 0, 1, R.id.item_selected);
        click(tab, 1, 0, R.id.item_selected);
        tab.offline_dialog.findViewById(R.id.offline_upload).performClick();
        final List<JsonObject> uploaded = backend.tables.table("tab_prescriptions");
        // Upload is asynchronous. The wait covers both the server rows and the cleared selection.
        TestSupport.waitFor(() -> uploaded.size() == 2 && tab.offline_files.isEmpty());
        JsonObject a2 = backend.tables.find("tab_prescriptions", "file_name", "a2.png");
        assertEquals("F-101", a2.get("folder_id").getAsString());
        assertEquals("t-a2", a2.get("template_id").getAsString());
        assertEquals("t-b1", backend.tables.find("tab_prescriptions", "file_name", "b1.png").get("template_id").getAsString());
        assertEquals(TestSupport.MOBILE, a2.get("doctor_mobile").getAsString());
        // The uploaded "file" field must be the Base64 of the exact bytes of a2.png.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(dir, "a2.png").toPath()),
                java.util.Base64.getDecoder().decode(a2.get("file").getAsString())));
        // After the upload, Ravi's group has no shown file left and is expected to vanish, while
        // Asha's keeps only a1. The store text must reflect the same removals.
        idle();
        assertEquals(1, tab.tabUploadFilesAdapter.getItemCount());
        assertEquals(1, ((RecyclerView) groups(tab).getChildAt(0).findViewById(R.id.offline_files_item_recycle)).getAdapter().getItemCount());
        assertTrue(storeText().contains("a1.png") && !storeText().contains("a2.png") && !storeText().contains("b1"));

        // Select all now picks only a1, the remaining file. Uploading it empties the list, so the
        // dialog is expected to close and the store to become an empty array.
        tab.selectall_txt.performClick();
        idle();
        tab.offline_dialog.findViewById(R.id.offline_upload).performClick();
        TestSupport.waitFor(() -> !tab.offline_dialog.isShowing());
        assertEquals(3, uploaded.size());
        assertEquals("[]", storeText());
    }
}
