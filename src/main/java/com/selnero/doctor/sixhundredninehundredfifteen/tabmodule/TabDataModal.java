package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import java.util.ArrayList;

/**
 * One row of the tab module: an offline prescription group (patient, folder, its preview and print
 * files and their template ids, read from and written to the offline store), a file picked for upload,
 * or a vital of the patient profile.
 */
public class TabDataModal {

    /**
     * Field names are the JSON keys of the offline store, so renaming one stops saved groups from
     * loading that value.
     */
    private String patient_name;
    private String folder_id;
    private String prescription_id;
    /**
     * These lists start empty, so a group built here or read from JSON that lacks the key has
     * lists, not null.
     */
    private ArrayList<String> prescription_file = new ArrayList<>();
    private ArrayList<String> prescription_print_file = new ArrayList<>();
    private ArrayList<String> prescription_data = new ArrayList<>();

    private String file_path;
    private String template_id_string;

    private String vital_name;
    private String vital_value;
    private String vital_graph_url;

    public String getPatient_name() {
        return patient_name;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    /**
     * Returns the live list: callers add to it and the row changes with it.
     */
    public ArrayList<String> getPrescription_file() {
        return prescription_file;
    }

    public ArrayList<String> getPrescription_print_file() {
        return prescription_print_file;
    }

    public ArrayList<String> getPrescription_data() {
        return prescription_data;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getTemplate_id_string() {
        return template_id_string;
    }

    public void setTemplate_id_string(String template_id_string) {
        this.template_id_string = template_id_string;
    }

    public String getVital_name() {
        return vital_name;
    }

    public String getVital_value() {
        return vital_value;
    }

    public String getVital_graph_url() {
        return vital_graph_url;
    }
}
