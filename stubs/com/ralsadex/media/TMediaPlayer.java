// Stand-in for TCL's media player (host part): a MediaPlayer whose subtitle track is an SRT file added as timed text;
// while it plays, it reports each cue to its info listener on its looper in time: (1000, 1) at the cue's start, with
// getSubtitleData() handing that cue's text, and (1000, 0) at its end. It stops reporting when paused, stopped or released.
package com.ralsadex.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TMediaPlayer extends MediaPlayer {
    private static class Cue {
        final int start;
        final int end;
        final String text;

        Cue(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private final List<Cue> cues = new ArrayList<Cue>();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private OnInfoListener infoListener;
    private String current = "";

    @Override
    public void addTimedTextSource(String path, String mimeType) throws IOException {
        String srt = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        for (String block : srt.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n", 3);
            if (lines.length == 3 && lines[1].contains("-->")) {
                String[] times = lines[1].split("-->");
                cues.add(new Cue(millis(times[0]), millis(times[1]), lines[2]));
            }
        }
    }

    /** An SRT time, hh:mm:ss,mmm, in milliseconds. */
    private static int millis(String time) {
        String[] f = time.trim().split("[:,.]");
        return ((Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1])) * 60 + Integer.parseInt(f[2])) * 1000
                + Integer.parseInt(f[3]);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        super.setOnInfoListener(listener);
    }

    @Override
    public void start() {
        super.start();
        handler.removeCallbacksAndMessages(null);
        final int at = getCurrentPosition();
        for (final Cue cue : cues) {
            if (cue.end > at) {
                handler.postDelayed(() -> report(cue.text, 1), Math.max(0, cue.start - at));
                handler.postDelayed(() -> report("", 0), cue.end - at);
            }
        }
    }

    private void report(String text, int extra) {
        current = text;
        if (infoListener != null) {
            infoListener.onInfo(this, 1000, extra);
        }
    }

    @Override
    public void pause() {
        handler.removeCallbacksAndMessages(null);
        super.pause();
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        super.stop();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        super.release();
    }

    public String getSubtitleData() {
        return current;
    }
}
