// Stand-in for the MediaTek TVCommon framework's EPG event (host part).
package com.mediatek.tvcommon;

public class TVEvent {
    private final long startTime;
    private final long duration;
    private final String title;
    private final String detail;

    public TVEvent(long startTime, long duration, String title, String detail) {
        this.startTime = startTime;
        this.duration = duration;
        this.title = title;
        this.detail = detail;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TVEvent)) {
            return false;
        }
        TVEvent e = (TVEvent) o;
        return startTime == e.startTime && duration == e.duration && String.valueOf(title).equals(String.valueOf(e.title));
    }

    @Override
    public int hashCode() {
        return (int) startTime ^ String.valueOf(title).hashCode();
    }
}
