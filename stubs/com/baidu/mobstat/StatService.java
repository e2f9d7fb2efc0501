/*
 * Stand-in for Baidu Mobile Stat (com.baidu.mobstat): Baidu's service cannot be reached here, so
 * no statistics are sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }
}
