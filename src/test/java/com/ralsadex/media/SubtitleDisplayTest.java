package com.ralsadex.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubtitleDisplayTest.SubtitleDevice.class)
public class SubtitleDisplayTest {

    /** The TV's subtitle plane (libtsubdisplay_jni), as this host has it: it keeps what it is asked to draw. */
    @Implements(SubtitleDisplay.class)
    public static class SubtitleDevice {
        static final List<String> shown = new ArrayList<String>();
        static Rect area;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void _CreatSubtitleDev() {
        }

        @Implementation
        protected static void _SetSubPosition(int mode, int delay, int length, int x, int y, int w, int h) {
            area = new Rect(x, y, w, h);
        }

        @Implementation
        protected static void _Writedata(int type, int datalen, int duration, String data) {
            shown.add(type + ":" + data);
        }
    }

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

        assertEquals("[2:Hello\nWorld, 2: , 2:Bye]", SubtitleDevice.shown.toString());
        assertEquals(new Rect(0, 600, 1280, 720), SubtitleDevice.area);
        assertEquals("[" + MediaPlayer.MEDIA_INFO_BUFFERING_START + "]", passedOn.toString());
        srt.delete();
    }
}
