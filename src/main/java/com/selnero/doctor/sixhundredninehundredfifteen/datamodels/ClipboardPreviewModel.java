package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * One page captured by the pen and kept on the device: its file name (the id) and its path.
 */
public class ClipboardPreviewModel {

    /**
     * This is the bare file name. delete_attachment resolves it against the clipboard folder.
     */
    private String file_id;
    private String file_path;

    public ClipboardPreviewModel(String file_id, String file_path) {
        this.file_id = file_id;
        this.file_path = file_path;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_path() {
        return file_path;
    }
}
