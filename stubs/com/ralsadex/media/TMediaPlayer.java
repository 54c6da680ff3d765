// Stand-in for TCL's media player (host part): a MediaPlayer whose subtitle track is an SRT file added as timed text;
// each call of getSubtitleData() hands out the next cue's text, as the player does when it reports a new cue.
package com.ralsadex.media;

import android.media.MediaPlayer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

public class TMediaPlayer extends MediaPlayer {
    private final Deque<String> cues = new ArrayDeque<String>();

    @Override
    public void addTimedTextSource(String path, String mimeType) throws IOException {
        String srt = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        for (String block : srt.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n", 3);
            if (lines.length == 3 && lines[1].contains("-->")) {
                cues.add(lines[2]);
            }
        }
    }

    public String getSubtitleData() {
        String cue = cues.poll();
        return cue == null ? "" : cue;
    }
}
