package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The models' request callback.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
