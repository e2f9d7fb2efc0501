/*
 * Declares a request model with a table name and no fields or methods.
 */
package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Table;

@Table(name="shopHelpRequest")
public class ShopHelpRequest extends BaseModel {

}
