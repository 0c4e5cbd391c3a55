package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Live mode of the pen: the pages it captured, kept in the "clipboard" folder of the app's files, as a
 * strip of attachments with a large preview; also sets the time of day the pen's pages are retrieved
 * (the alarm fires daily). The alarm opens it with "permission_for" and "scheduled".
 */
public class LiveModeActivity extends AppCompatActivity {

    private ArrayList<ClipboardPreviewModel> attachments = new ArrayList<>();
    private AttachmentAdapter adapter;
    private ImageView preview;
    private TextView status;
    private File pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipboard_live_mode);
        preview = findViewById(R.id.preview);
        status = findViewById(R.id.status);
        // Only the alarm's launch carries "scheduled" set to "yes". Putting the constant first
        // also handles a missing extra, which is null.
        if ("yes".equals(getIntent().getStringExtra("scheduled"))) {
            status.setText(R.string.live_scheduled);
        }

        pages = new File(getFilesDir(), "clipboard");
        // listFiles returns null when the folder does not exist yet or cannot be read; the strip
        // then starts empty.
        File[] files = pages.listFiles();
        if (files != null) {
            // File sorts by path name, so rows appear in name order. Row positions follow this
            // order.
            Arrays.sort(files);
            for (File file : files) {
                attachments.add(new ClipboardPreviewModel(file.getName(), file.getAbsolutePath()));
            }
        }
        RecyclerView list = findViewById(R.id.attachments);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new AttachmentAdapter(this, attachments);
        list.setAdapter(adapter);

        findViewById(R.id.schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at 8:00 in the 12-hour view (false means not 24-hour).
                new TimePickerDialog(LiveModeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        saveSchedule(LiveModeActivity.this, hourOfDay, minute);
                        status.setText(getString(R.string.live_schedule_set, hourOfDay, minute));
                    }
                }, 8, 0, false).show();
            }
        });
    }

    /** Saves the one schedule as "h:m:AMPM" (12-hour, read back by BootReceiver) and arms its alarm. */
    private static void saveSchedule(Context context, int hourOfDay, int minute) {
        // This converts 0–23 to a 12-hour value: 0 becomes 12 AM, 12 becomes 12 PM, and 13 becomes
        // 1 PM. The minute is not zero-padded, so 8:05 is stored as "8:5:AM".
        int hour = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
        // There is one key, so a new time overwrites the old one. commit writes synchronously, so
        // the string is stored before the alarm is armed.
        context.getSharedPreferences("assignpen", Context.MODE_PRIVATE).edit()
                .putString("saved_schedules", hour + ":" + minute + ":" + (hourOfDay < 12 ? "AM" : "PM"))
                .commit();
        // The alarm gets the 24-hour values as text, not the stored 12-hour form.
        new AlarmReceiver().setAlarm(context, "" + hourOfDay, "" + minute, 0);
    }

    /** Shows the page large. */
    public void setimgpreview(String path) {
        preview.setVisibility(View.VISIBLE);
        Util.loadImage(preview, path, R.drawable.file_placeholder);
    }

    /** Deletes the page's file and its row, at AppGlobals.cut_from. */
    public void delete_attachment(String file_id) {
        // The row and the preview change only if the file was actually deleted. A failed delete
        // leaves the list as it is.
        if (new File(pages, file_id).delete()) {
            // This removes by index. AppGlobals.cut_from must be the position of this file's row,
            // or another row disappears.
            attachments.remove(AppGlobals.cut_from);
            adapter.notifyDataSetChanged();
            preview.setVisibility(View.GONE);
        }
    }
}
