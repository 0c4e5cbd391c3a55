package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

/**
 * A private document group; the subscriber adapters only hold a field of this type.
 */
public class DocumentPrivateGroupModel {
}
