/*
 * Parcelable description of one update: the target package, the APK URL, a display version and a
 * numeric version code. It is carried as an intent extra and as a fragment argument.
 */
package com.telratro.simpleupdater.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Update implements Parcelable {

    public String target;
    public String apkUrl;
    public String version;
    public int versionCode;

    /**
     * Matches on a null or empty target, on "all", or on an exact name: target "com.a" matches
     * "com.a" only.
     */
    public boolean matches(String packageName) {
        return TextUtils.isEmpty(target)
                || target.equals("all")
                || target.equals(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readUpdate. Swapping two string writes would silently swap
        // their values on the other side.
        dest.writeString(target);
        dest.writeString(apkUrl);
        dest.writeString(version);
        dest.writeInt(versionCode);
    }

    public static final Parcelable.Creator<Update> CREATOR = new Parcelable.Creator<Update>() {

        @Override
        public Update createFromParcel(Parcel source) {
            return readUpdate(source);
        }

        @Override
        public Update[] newArray(int size) {
            return newUpdateArray(size);
        }

        public Update readUpdate(Parcel parcel) {
            Update update = new Update();
            update.target = parcel.readString();
            update.apkUrl = parcel.readString();
            update.version = parcel.readString();
            update.versionCode = parcel.readInt();
            return update;
        }

        public Update[] newUpdateArray(int size) {
            return new Update[size];
        }
    };
}
