/*
 * Carries a push notification's business type, recipient, badge number and extra parameters
 * between Android components as a Parcelable. writeToParcel writes the four fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is the hook
 * Android calls to rebuild an instance from a Parcel, so any new field must be added at the same
 * position in both methods.
 */
package com.renronix.helper.outside.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送基础实体
 */
public class PushReceive implements Parcelable {
    private String  businessType;//业务类型
    private String  sendTo;
    private int    noteNum;//角标数字
    private String extParams;//扩展参数

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public int getNoteNum() {
        return noteNum;
    }

    public void setNoteNum(int noteNum) {
        this.noteNum = noteNum;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; all four fields are strings or an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence String, String, int, String must match the reads in PushReceive(Parcel), or
        // values land in the wrong fields.
        dest.writeString(this.businessType);
        dest.writeString(this.sendTo);
        dest.writeInt(this.noteNum);
        dest.writeString(this.extParams);
    }

    public PushReceive() {
    }

    protected PushReceive(Parcel in) {
        this.businessType = in.readString();
        this.sendTo = in.readString();
        this.noteNum = in.readInt();
        this.extParams = in.readString();
    }

    public static final Creator<PushReceive> CREATOR = new Creator<PushReceive>() {
        @Override
        public PushReceive createFromParcel(Parcel source) {return new PushReceive(source);}

        @Override
        public PushReceive[] newArray(int size) {return new PushReceive[size];}
    };
}
