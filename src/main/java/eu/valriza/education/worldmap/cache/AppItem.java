/*
 * Carries one app entry through a Parcel. writeToParcel writes the four ints in the order index,
 * name, image, package, and the Parcel constructor reads them back in the same order, so the two
 * must be changed together.
 */
package eu.valriza.education.worldmap.cache;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app: its index, the resources of its name, icon and package name, and the icon
 * once decoded (not parcelled).
 */
public class AppItem implements Parcelable {
    public int index;
    public int nameResId;
    public int imageResId;
    public int packageNameId;
    /**
     * Not written to the Parcel, so an AppItem rebuilt from a Parcel has a null drawable until one
     * is set again.
     */
    public Drawable drawable;

    public AppItem(int index, int nameResId, int imageResId, int packageNameId, Drawable drawable) {
        this.index = index;
        this.nameResId = nameResId;
        this.imageResId = imageResId;
        this.packageNameId = packageNameId;
        this.drawable = drawable;
    }

    AppItem(Parcel in) {
        index = in.readInt();
        nameResId = in.readInt();
        imageResId = in.readInt();
        packageNameId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeInt(nameResId);
        out.writeInt(imageResId);
        out.writeInt(packageNameId);
    }

    public static final Creator<AppItem> CREATOR = new AppItemCreator();
}
