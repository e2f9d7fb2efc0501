package com.braneza.BeeFramework.e;

import com.androidquery.callback.AjaxCallback;

/**
 * The models' request callback.
 */
public class c_2<T> extends AjaxCallback<T> {
}
