/*
 * Carries one bar code string, set at construction and only read afterwards.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

public class BarCodeReadEvent {

    private String barCode;

    public BarCodeReadEvent(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode() {
        return barCode;
    }
}
