package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

import com.wacom.cdl.InkDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the pen chosen for pairing in a file of the app's data directory.
 */
public class InkDeviceSerializer {

    private File file;

    public InkDeviceSerializer(String dir) {
        // The file name is fixed, so each save replaces the pen saved before.
        file = new File(dir, "ink_device.ser");
    }

    public void saveInkDevice(InkDeviceInfo inkDeviceInfo) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(inkDeviceInfo);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
