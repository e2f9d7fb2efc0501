package com.JALBERO.Entity;

import org.json.JSONObject;

/**
 * One row of the ERP edition's tree procedures (f1030_GetRelaTreeChildren_PC and the object-id
 * allocation of TGlobals): the object it names.
 */
public class TSV_f1030_GetRelaTreeChildren_PC_Entity {
    public int objId;

    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        objId = jsonObject.optInt("obj_id");
    }
}
