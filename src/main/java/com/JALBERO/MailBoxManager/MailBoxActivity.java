package com.JALBERO.MailBoxManager;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * The mailbox. The mail chosen in it, or set by a screen that writes to a device's user, is the one
 * SendMailBoxActivity answers.
 */
public class MailBoxActivity extends BaseActivity {
    public static MAILBOX mailbox;
}
