// Stand-in for TCL's media player subtitle-track info (host part): the track count and current track from the
// player's parcel.
package com.ralsadex.media;

import android.os.Parcel;

public class MSubtitleTrackInfo {
    private final int count;
    private final int current;

    public MSubtitleTrackInfo(Parcel in) {
        this(in, 0);
    }

    public MSubtitleTrackInfo(Parcel in, int currentTrack) {
        count = in.readInt();
        current = currentTrack;
    }

    public int getAllSubtitleCount() {
        return count;
    }
}
