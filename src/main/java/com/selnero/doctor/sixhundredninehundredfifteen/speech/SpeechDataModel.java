/*
 * A plain holder whose fields other code fills and reads. key_list nests more SpeechDataModel
 * entries, so a section can carry its lines as children, each with its own value, hint and line
 * number.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.speech;

import java.util.ArrayList;

/**
 * One spoken key word (name, action, value) or one prescription section or line (name, lines,
 * value, hint, line number).
 */
public class SpeechDataModel {
    private String key_name, key_action, key_comments, key_value, hint, line_number;
    /**
     * Null until setKey_list is called; the list is stored as given, not copied.
     */
    private ArrayList<SpeechDataModel> key_list;

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getKey_action() {
        return key_action;
    }

    public void setKey_action(String key_action) {
        this.key_action = key_action;
    }

    public void setKey_comments(String key_comments) {
        this.key_comments = key_comments;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getLine_number() {
        return line_number;
    }

    public void setLine_number(String line_number) {
        this.line_number = line_number;
    }

    public ArrayList<SpeechDataModel> getKey_list() {
        return key_list;
    }

    public void setKey_list(ArrayList<SpeechDataModel> key_list) {
        this.key_list = key_list;
    }
}
