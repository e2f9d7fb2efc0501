package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request for the children of a node of the ERP edition's tree (f1030_GetRelaTreeChildren_PC):
 * the user, the node, the list type and the file operation the tree screens are doing.
 */
@Table(name = "relaTreeChildrenParams")
public class RelaTreeChildrenParams extends BaseModel {
    @Column(name = "userid")
    public int userId;

    @Column(name = "obj_id")
    public int objId;

    @Column(name = "file_operate")
    public int fileOperate;

    @Column(name = "equipment_type")
    public int equipmentType;

    @Column(name = "equipment_username")
    public String equipmentUserName;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("obj_id", objId);
        jsonObject.put("file_operate", fileOperate);
        jsonObject.put("equipment_type", equipmentType);
        jsonObject.put("equipment_username", equipmentUserName);
        return jsonObject;
    }
}
