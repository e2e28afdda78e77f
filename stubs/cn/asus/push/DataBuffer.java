// Stand-in for the Asus push SDK's AIDL data parcel (no registry serves the SDK): a Bundle that
// travels through the push service's binder calls.
package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {

    public Bundle data = new Bundle();

    public DataBuffer() {
    }

    public DataBuffer(Parcel parcel) {
        Bundle read = parcel.readBundle(DataBuffer.class.getClassLoader());
        if (read != null) {
            data = read;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }
}
