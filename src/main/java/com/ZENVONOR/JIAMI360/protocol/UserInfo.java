package com.ZENVONOR.JIAMI360.protocol;

import app.model.base.BaseModel;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as the server describes it; the keys are those of the userInfo prefs.
 */
@Table(name = "userInfo")
public class UserInfo extends BaseModel {
    @Column(name = "userid")
    public int userId;

    @Column(name = "groupid")
    public int groupId;

    @Column(name = "child_groupid0")
    public String childGroupid0;

    @Column(name = "parent_id")
    public int parentId;

    @Column(name = "username")
    public String username;

    @Column(name = "brief")
    public String brief;

    @Column(name = "rank_level")
    public int rankLevel;

    @Column(name = "rank_name")
    public String rankName;

    @Column(name = "priv")
    public int priv;

    @Column(name = "shareflag")
    public int shareFlag;

    @Column(name = "pubsymkey")
    public String pubSymKey;

    @Column(name = "keyid")
    public String keyId;

    @Column(name = "groupguid")
    public String groupGuid;

    @Column(name = "groupwatermarkinfo")
    public String groupWatermarkInfo;

    @Column(name = "headimgurl")
    public String headImgUrl;

    @Column(name = "nowdate")
    public String nowDate;

    @Column(name = "vipDate")
    public String vipDate;

    @Column(name = "equipmentId")
    public String equipmentId;

    @Column(name = "VersionCode")
    public int versionCode;

    @Column(name = "STR_TXT_XIEZIBAN_ADD")
    public int txtXiezibanAdd;

    @Column(name = "STR_ACDSEE_ADD_PASSWORD")
    public int acdseeAddPassword;

    @Column(name = "STR_PG_PLAY_SOFTWARE")
    public int pgPlaySoftware;

    @Column(name = "STR_SPBFQ")
    public int spbfq;

    @Column(name = "STR_OFFICE_ADD_PASSWORD")
    public int officeAddPassword;

    @Column(name = "STR_ADOBE_ADD_PASSWORD")
    public int adobeAddPassword;

    @Column(name = "STR_SHOW_ADD_PASSWORD_LOG")
    public int showAddPasswordLog;

    @Column(name = "STR_RIGHT_DEL_PASSWOR_OK")
    public int rightDelPasswordOk;

    @Column(name = "STR_DEPART_SUPPER_DEL_PASSWORD")
    public int departSuperDelPassword;

    @Column(name = "STR_SUPPER_DEL_PASSWORD")
    public int superDelPassword;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        userId = jsonObject.optInt("userid");
        groupId = jsonObject.optInt("groupid");
        childGroupid0 = jsonObject.optString("child_groupid0");
        parentId = jsonObject.optInt("parent_id");
        username = jsonObject.optString("username");
        brief = jsonObject.optString("brief");
        rankLevel = jsonObject.optInt("rank_level");
        rankName = jsonObject.optString("rank_name");
        priv = jsonObject.optInt("priv");
        shareFlag = jsonObject.optInt("shareflag");
        pubSymKey = jsonObject.optString("pubsymkey");
        keyId = jsonObject.optString("keyid");
        groupGuid = jsonObject.optString("groupguid");
        groupWatermarkInfo = jsonObject.optString("groupwatermarkinfo");
        headImgUrl = jsonObject.optString("headimgurl");
        nowDate = jsonObject.optString("nowdate");
        vipDate = jsonObject.optString("vipDate");
        equipmentId = jsonObject.optString("equipmentId");
        versionCode = jsonObject.optInt("VersionCode");
        txtXiezibanAdd = jsonObject.optInt("STR_TXT_XIEZIBAN_ADD");
        acdseeAddPassword = jsonObject.optInt("STR_ACDSEE_ADD_PASSWORD");
        pgPlaySoftware = jsonObject.optInt("STR_PG_PLAY_SOFTWARE");
        spbfq = jsonObject.optInt("STR_SPBFQ");
        officeAddPassword = jsonObject.optInt("STR_OFFICE_ADD_PASSWORD");
        adobeAddPassword = jsonObject.optInt("STR_ADOBE_ADD_PASSWORD");
        showAddPasswordLog = jsonObject.optInt("STR_SHOW_ADD_PASSWORD_LOG");
        rightDelPasswordOk = jsonObject.optInt("STR_RIGHT_DEL_PASSWOR_OK");
        departSuperDelPassword = jsonObject.optInt("STR_DEPART_SUPPER_DEL_PASSWORD");
        superDelPassword = jsonObject.optInt("STR_SUPPER_DEL_PASSWORD");
    }
}
