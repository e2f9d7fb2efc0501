package com.external.map;

import android.app.Activity;

/**
 * Base of the screens that locate the user. StartActivity, its one subclass, asks for the
 * permissions itself, once the user has agreed to the privacy terms.
 */
public class CheckPermissionsActivity extends Activity {
}
