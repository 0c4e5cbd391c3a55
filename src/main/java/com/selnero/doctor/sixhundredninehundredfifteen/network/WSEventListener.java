/*
 * Callback that receives the NetworkResponse of a finished web service call.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network;

public interface WSEventListener {

    void onWSResultEvent(NetworkResponse response);
}
