// Stand-in for the host picture picker's picked picture (host framework): the file path of one
// picture, Parcelable so the picker can hand a list back in its result. The plug-in sets the size
// but never reads it, so the size is not kept.
package com.calbedor.mainlib.business.ui.selectimg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImageEntity implements Parcelable {

    private String path;

    public SelectImageEntity() {
    }

    private SelectImageEntity(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<SelectImageEntity> CREATOR = new Creator<SelectImageEntity>() {
        @Override
        public SelectImageEntity createFromParcel(Parcel in) {
            return new SelectImageEntity(in);
        }

        @Override
        public SelectImageEntity[] newArray(int size) {
            return new SelectImageEntity[size];
        }
    };
}
