/*
 * Parcelable type with no fields: writing stores nothing and reading returns a new empty instance,
 * so a Parcel carries only the type; the private constructor leaves CREATOR as the only source of
 * instances.
 */
package com.mivorio.dev811354.app976039;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public final AudioItem createFromParcel(Parcel in)
        {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    private AudioItem()
    {
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
    }
}
