/*
 * Maps each local table to its SQL name. The DAOs copy getTableName() into constants, so ChatTable
 * gives "chat" and OFFLINEMESSAGETABLE gives "offline_message".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.database;

/**
 * The local database's tables and their names.
 */
public enum TableType {
    ChannelTable("channel"),
    SubscriberTable("subscriber"),
    NOTIFICATIONTable("notification"),
    NotificationChatTable("notificationchat"),
    CHATMESSAGETABLE("chat_message"),
    OFFLINEMESSAGETABLE("offline_message"),
    ChatTable("chat");

    private final String tableName;

    TableType(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
