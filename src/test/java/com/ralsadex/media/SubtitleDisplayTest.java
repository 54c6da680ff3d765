package com.ralsadex.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Subtitles of TCL's media player shown through the TV's subtitle library (the stand-in logs what it shows). */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDisplayTest {
    private final List<String> shown = new ArrayList<String>();
    private int clock;

    @Test
    public void eachCueIsShownInItsTimeAndClearedAfterWhileTheVideoPlays() throws Exception {
        File srt = File.createTempFile("movie", ".srt");
        Files.write(srt.toPath(), ("1\r\n00:00:01,000 --> 00:00:03,000\r\nHello\r\nWorld\r\n\r\n"
                + "2\r\n00:00:04,000 --> 00:00:05,000\r\nBye\r\n").getBytes(StandardCharsets.UTF_8));
        // the host's video: 7 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/movie.mp4"),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        TMediaPlayer player = new TMediaPlayer();
        player.setDataSource("/sdcard/movie.mp4");
        player.addTimedTextSource(srt.getPath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        Tinfo info = new Tinfo(player);
        info.SetSubtitleDisplay(new SubtitleDisplay(new Rect(0, 600, 1280, 720)));
        player.setOnInfoListener(info);
        player.prepare();
        player.start();
        play(7000);
        // played again from its start and stopped at 2 s: nothing more is shown
        player.start();
        play(2000);
        player.stop();
        play(5000);

        String at = "type 2 at 0,600,1280,120 for 300000 ms: ";
        assertEquals("[1000 " + at + "Hello\nWorld, 3000 " + at + " , 4000 " + at + "Bye, 5000 " + at + " , 8000 " + at
                + "Hello\nWorld]", shown.toString());
        srt.delete();
    }

    /** Lets the clock run ms milliseconds, noting when the native display shows something. */
    private void play(int ms) {
        for (int i = 0; i < ms; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            clock++;
            List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("tsubdisplay");
            if (log.size() > shown.size()) {
                shown.add(clock + " " + log.get(log.size() - 1).msg);
            }
        }
    }
}
