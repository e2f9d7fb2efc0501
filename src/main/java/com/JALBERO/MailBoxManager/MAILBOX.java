package com.JALBERO.MailBoxManager;

/**
 * A mail between two users: Send* is whom it came from (and whom an answer goes to), Accept* whom
 * it was for.
 */
public class MAILBOX {
    public int AcceptID;
    public String AcceptName;
    public int SendID;
    public String SendName;
}
