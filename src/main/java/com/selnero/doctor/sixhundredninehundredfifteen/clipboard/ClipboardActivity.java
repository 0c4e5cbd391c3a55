/*
 * Guides the user through pairing an ink device over Bluetooth in three steps marked by three
 * indicator circles: a start screen, a scan whose results fill a list in a non-cancelable dialog,
 * and a confirm screen. Tapping a found device stops the scan, saves the device through
 * InkDeviceSerializer and connects. On success the device info goes into AppGlobals and, as Gson
 * JSON, into the "ink_device" preferences, and then LiveModeActivity opens. The static instance
 * field lets other code reach the running activity until onDestroy clears it.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDevice;
import com.wacom.cdl.InkDeviceInfo;
import com.wacom.cdl.InkDeviceScanner;
import com.wacom.cdl.callbacks.ConnectionCallback;

import java.util.ArrayList;

public class ClipboardActivity extends AppCompatActivity {
    /**
     * Null before onCreate and after onDestroy, so callers must check it.
     */
    public static ClipboardActivity instance = null;
    Animation slideUpAnimation;
    ImageView Indicator_one, Indicator_two, Indicator_three;
    LinearLayout confirm_layout, start_layout, connecting_layout;
    CardView start;

    /**
     * Kept index-aligned with devicesNames: a click at list position i reads devicesData.get(i),
     * so the two lists are always appended together and cleared together.
     */
    private ArrayList<InkDeviceInfo> devicesData = new ArrayList<>();
    private ArrayAdapter<String> devicesAdapter;
    private ArrayList<String> devicesNames = new ArrayList<>();
    private ArrayList<String> deviceProperties = new ArrayList<>();
    private InkDeviceScanner inkDeviceScanner;
    private static final int STATE_SCANNING = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * Moves SCANNING, then CONNECTING on list click, then CONNECTED in the connect callback, or
     * back to SCANNING when connecting fails; clicks are ignored unless scanning.
     */
    private int state;
    RelativeLayout loader_layout, select_device_layout;
    private ListView scanListView;
    Dialog device_dialogs;

    /**
     * Writes the chosen device under the app's data directory.
     */
    private InkDeviceSerializer serializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipboard_activity_main);
        instance = this;
        Util.clipboardLicense(getApplicationContext());
        devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devicesNames);
        // Must run before scanListView is used below, since it creates the dialog and finds the
        // list view inside it.
        device_listing();

        serializer = new InkDeviceSerializer(this.getApplicationInfo().dataDir);

        scanListView.setAdapter(devicesAdapter);
        scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps while connecting or connected fall through, so one tap starts one
                // connection.
                if (state == STATE_SCANNING) {
                    state = STATE_CONNECTING;
                    inkDeviceScanner.stop();
                    // Scanned devices list item clicked. Connect to the selected device.
                    final InkDeviceInfo deviceInfo = devicesData.get(i);

                    // Saved before connecting, so the record exists even if the connection fails.
                    serializer.saveInkDevice(deviceInfo);
                    startInkDevice(deviceInfo, ClipboardActivity.this);

                }
            }
        });

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth. enable() only starts
        // turning Bluetooth on and returns before it is on.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }

        Util.checkForDeviceConnection(ClipboardActivity.this);

        start = findViewById(R.id.start);
        Indicator_one = findViewById(R.id.imageview_circle1);
        Indicator_two = findViewById(R.id.imageview_circle2);
        Indicator_three = findViewById(R.id.imageview_circle3);

        start_layout = findViewById(R.id.start_layout);
        connecting_layout = findViewById(R.id.connecting_layout);
        confirm_layout = findViewById(R.id.confirm_layout);
        loader_layout = findViewById(R.id.loader_layout);
        select_device_layout = findViewById(R.id.select_device_layout);


        // Moves from step one to step two: the start screen slides out, the connecting screen
        // slides in, the second circle turns blue, and scanning begins.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_left1);
                start_layout.startAnimation(slideUpAnimation);
                start_layout.setVisibility(View.GONE);

                slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right1);
                connecting_layout.startAnimation(slideUpAnimation);
                connecting_layout.setVisibility(View.VISIBLE);

                confirm_layout.setVisibility(View.GONE);

                Indicator_one.setImageResource(R.drawable.circle);
                Indicator_two.setImageResource(R.drawable.circle_blue);
                Indicator_three.setImageResource(R.drawable.circle);

                ClearAnimation();

                scanDevice();


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the three layouts' animations 500 ms later on the main thread, so the slides started
     * just before it can run first.
     */
    public void ClearAnimation() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                start_layout.clearAnimation();
                connecting_layout.clearAnimation();
                confirm_layout.clearAnimation();
            }
        }, 500);

    }

    /**
     * Creates the device client, subscribes for events and alerts, then connects; license and
     * connect failures are logged and set state back to SCANNING, so another list click retries.
     */
    public void startInkDevice(InkDeviceInfo inkDeviceInfo, final Context context) {
        try {
            InkDevice inkDevice = AppGlobals.Instance.createInkDeviceClient(inkDeviceInfo);
            // Subscribe for in-app generated events and alerts
            AppGlobals.Instance.subscribeForEvents(context);
            AppGlobals.Instance.subscribeForAlerts(context);

            // Query which device services are available
            inkDevice.getAvailableDeviceServices();

            try {
                // Connects with appId as this app's id. The callback runs only on success;
                // exceptions thrown by connect are caught below.
                inkDevice.connect(inkDeviceInfo, appId, new ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        state = STATE_CONNECTED;

                        // The device is kept both in memory in AppGlobals.saved_info and in
                        // preferences as JSON under "MyObject", so it can be read back with Gson.
                        // The write is committed before LiveModeActivity starts.
                        AppGlobals.saved_info = inkDeviceInfo;
                        SharedPreferences sh = context.getSharedPreferences("ink_device", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = sh.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(inkDeviceInfo);
                        e.putString("MyObject", json);
                        e.commit();
                        Util.ReconnectionDialog(context, false, "Device Reconnect", "");

                        Intent live = new Intent(context, LiveModeActivity.class);
                        context.startActivity(live);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                state = STATE_SCANNING;
            }
        } catch (InvalidLicenseException e) {
            // The license is invalid, expired or otherwise unusable
            e.printStackTrace();
            state = STATE_SCANNING;
        }

    }

    /**
     * Restarts discovery from scratch: state goes to SCANNING, both device lists are emptied, a
     * fresh adapter over devicesNames is attached, and a new scanner reports each device it finds.
     */
    public void scanDevice() {

        state = STATE_SCANNING;
        devicesData.clear();
        devicesNames.clear();
        devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devicesNames);

        scanListView.setAdapter(devicesAdapter);
        inkDeviceScanner = new InkDeviceScanner(ClipboardActivity.this);
        inkDeviceScanner.scan(new InkDeviceScanner.Callback() {

            @Override
            public void onDeviceFound(InkDeviceInfo deviceInfo) {
                // Entries are keyed by display name, which is a fixed prefix plus the app name
                // plus the device type. Two devices of the same type therefore show once, and only
                // the first is kept.
                if (!devicesNames.contains(" SelneRo_" + getApplicationContext().getResources().getString(R.string.app_name) + "_" + deviceInfo.getDeviceType())) {
                    devicesData.add(deviceInfo);
                    devicesNames.add(" SelneRo_" + getApplicationContext().getResources().getString(R.string.app_name) + "_" + deviceInfo.getDeviceType());
                    devicesAdapter.notifyDataSetChanged();

                    // The dialog is shown on each new device, and showing it while it is already
                    // up leaves one dialog. The width is set after show so that it applies to the
                    // live window.
                    device_dialogs.show();
                    device_dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }
            }
        });

    }

    /**
     * Public with a View parameter, the form a layout onClick attribute calls.
     */
    public void liveModeBtn_OnClick(View view) {
        // Go to live mode activity
        startActivity(new Intent(this, LiveModeActivity.class));
    }

    public void transferFilesBtn_OnClick(View view) {
    }

    /**
     * Moves from step two to step three: closes the device dialog, slides the connecting screen
     * out and the confirm screen in, and turns the third circle blue.
     */
    public void ConnectDevice() {

        device_dialogs.cancel();

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_left1);
        connecting_layout.startAnimation(slideUpAnimation);
        connecting_layout.setVisibility(View.GONE);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right1);
        confirm_layout.startAnimation(slideUpAnimation);
        confirm_layout.setVisibility(View.VISIBLE);

        start_layout.setVisibility(View.GONE);

        Indicator_one.setImageResource(R.drawable.circle);
        Indicator_two.setImageResource(R.drawable.circle);
        Indicator_three.setImageResource(R.drawable.circle_blue);

        ClearAnimation();
    }

    // Application id presented to the ink device when connecting
    private byte[] appId = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Stops a running scan so it reports no devices to a destroyed activity, and clears instance
     * so the static field does not keep this activity alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inkDeviceScanner != null) {
            inkDeviceScanner.stop();
        }
        instance = null;
    }

    /**
     * Built once in onCreate. It is not cancelable, so back does not close it; in this class only
     * ConnectDevice dismisses it.
     */
    public void device_listing() {

        device_dialogs = new Dialog(ClipboardActivity.this);
        device_dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);

        device_dialogs.setContentView(R.layout.clipboard_device_list);
        device_dialogs.setCancelable(false);

        scanListView = device_dialogs.findViewById(R.id.scanListView);

    }

    /**
     * Resets AppGlobals.device_count to 0 and closes this screen.
     */
    public void MoveToLiveMode() {

        AppGlobals.device_count=0;

        finish();
    }
}
