package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

/**
 * The home data request: /home/data is a GET, so it sends nothing.
 */
public class HomeDataRequest extends BaseModel {
}
