package com.ralsadex.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Subtitles of TCL's media player shown through the TV's subtitle library (the stand-in logs what it shows). */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDisplayTest {

    @Test
    public void eachCueThePlayerReportsIsDrawnThenCleared() throws Exception {
        File srt = File.createTempFile("movie", ".srt");
        Files.write(srt.toPath(), ("1\r\n00:00:01,000 --> 00:00:03,000\r\nHello\r\nWorld\r\n\r\n"
                + "2\r\n00:00:04,000 --> 00:00:05,000\r\nBye\r\n").getBytes(StandardCharsets.UTF_8));
        TMediaPlayer player = new TMediaPlayer();
        player.addTimedTextSource(srt.getPath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        Tinfo info = new Tinfo(player);
        final List<Integer> passedOn = new ArrayList<Integer>();
        info.SetOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                passedOn.add(what);
                return true;
            }
        });
        info.SetSubtitleDisplay(new SubtitleDisplay(new Rect(0, 600, 1280, 720)));

        info.onInfo(player, 1000, 1);
        info.onInfo(player, 1000, 0);
        info.onInfo(player, 1000, 1);
        info.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);

        List<String> shown = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tsubdisplay")) {
            shown.add(item.msg);
        }
        assertEquals("[type 2 at 0,600,1280,720 for 300000 ms: Hello\nWorld, type 2 at 0,600,1280,720 for 300000 ms:  , "
                + "type 2 at 0,600,1280,720 for 300000 ms: Bye]", shown.toString());
        assertEquals("[" + MediaPlayer.MEDIA_INFO_BUFFERING_START + "]", passedOn.toString());
        srt.delete();
    }
}
