package com.ralsadex.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;

import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.ralsadex.weixin.cloud.AirKissPhone;
import com.ralsadex.weixin.cloud.HttpStandIn;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.cloud.WeChatCloudServer;
import com.ralsadex.weixin.xmpp.WeiXmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * One run of the TV (started by {@link TvBox}, not a test): starts the stand-in servers, points the app's settings
 * at them, starts the launcher activity, then reads remote keys and phone users' actions from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvBoxSession {
    private static final Map<String, Integer> KEYS = new HashMap<String, Integer>();

    static {
        KEYS.put("up", KeyEvent.KEYCODE_DPAD_UP);
        KEYS.put("down", KeyEvent.KEYCODE_DPAD_DOWN);
        KEYS.put("left", KeyEvent.KEYCODE_DPAD_LEFT);
        KEYS.put("right", KeyEvent.KEYCODE_DPAD_RIGHT);
        KEYS.put("ok", KeyEvent.KEYCODE_DPAD_CENTER);
        KEYS.put("back", KeyEvent.KEYCODE_BACK);
        KEYS.put("menu", KeyEvent.KEYCODE_MENU);
    }

    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true);
    private TvHost host;
    private int toasts;
    private int channelChanges;

    @Test
    public void run() throws Exception {
        File media = new File("target", "tvbox-media");
        makeMedia(media);
        HttpStandIn http = new HttpStandIn(media, out);
        http.start(0);
        if (System.getenv("TVBOX_RATE") != null) {
            http.rate = Integer.parseInt(System.getenv("TVBOX_RATE"));
        }
        String base = http.url("");
        SystemProperties.set("persist.sys.wechattv.serverurl", base + "api/v2");
        SystemProperties.set("persist.sys.wechat.responseurl", base + "cmd/response?");
        out.println("media server: " + base + " (files of " + media.getPath() + ", written $media/ in actions)");
        WeChatCloudServer cloud = new WeChatCloudServer(0);
        SystemProperties.set(WeiXmppManager.SERVER_KEY, "127.0.0.1:" + cloud.getPort());
        out.println("cloud (XMPP): 127.0.0.1:" + cloud.getPort());

        // the TV's storage: 4 GB free in each download folder (4 KB blocks)
        ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_FLASH_PATH, 2000000, 1000000, 1000000);
        ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_SDCARD_PATH, 2000000, 1000000, 1000000);
        // the TV at power on: watching CCTV-1 on its own tuner
        TVCommonManager tv = TVCommonManager.getInstance(RuntimeEnvironment.getApplication());
        TVChannel cctv1 = new TVChannel(1, "CCTV-1", 698000, false);
        tv.addChannel(cctv1);
        tv.addChannel(new TVChannel(5, "CCTV-5", 714000, false));
        tv.changeInputSource("main", "dtv");
        tv.select(cctv1);

        host = new TvHost();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StartUpActivity.class);
        if (System.getenv("TVBOX_MODE") != null) {
            start.putExtra("startAppMode", System.getenv("TVBOX_MODE"));
            // the promotion the cloud answers with (TVBOX_EXTENSION="" for none: the error layout)
            String ext = System.getenv("TVBOX_EXTENSION");
            cloud.handleLine(ext != null ? ext.replace("$media/", base) : "extension extendWord=Tonight: a film for "
                    + "the family extendImage=" + base + "blue.png vediotype=youku showid=s1 cats=movie vid=v1 "
                    + "title=Film img=" + base + "blue.png point=0");
        }
        host.start(StartUpActivity.class, start);
        host.pump(6500);
        show();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            if (line.startsWith("shot ")) {
                host.shot(new File(line.substring(5).trim()));
                out.println("saved " + line.substring(5).trim());
                continue;
            }
            Integer key = KEYS.get(line);
            if (key != null) {
                host.key(key);
            } else if (line.startsWith("input ")) {
                // the remote's source key: the TV shows another input (atv, dtv, hdmi1 ...)
                tv.changeInputSource("main", line.substring(6).trim());
            } else if (line.matches("wait \\d+")) {
                host.pump(Integer.parseInt(line.substring(5)) * 1000L);
            } else if (line.startsWith("am start -n ")) {
                // as on the TV's shell: package/class, a class starting with '.' is in the package
                String[] c = line.substring(12).trim().split("/");
                Intent open = new Intent().setClassName(c[0], c[1].startsWith(".") ? c[0] + c[1] : c[1]);
                RuntimeEnvironment.getApplication().startActivity(open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (line.startsWith("am broadcast -a ")) {
                // as on the TV's shell: a system broadcast (e.g. android.intent.action.DEVICE_STORAGE_LOW)
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(line.substring(16).trim()));
            } else if (line.startsWith("logcat -s ")) {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(line.substring(10).trim())) {
                    out.println("  " + "VDIWEA".charAt(item.type - Log.VERBOSE) + "/" + item.tag + ": " + item.msg);
                }
                continue;
            } else if (line.startsWith("airkiss ")) {
                // a phone on the home network shares to the TV's AirKiss port
                out.println(AirKissPhone.share(line.substring(8).replace("$media/", base), AirKissPhone.PORT));
            } else {
                cloud.handleLine(line.replace("$media/", base));
            }
            host.pump(1500);
            show();
        }
        host.close();
        cloud.stop();
        http.stop();
    }

    private void show() {
        Activity front = host.front();
        if (front == null) {
            out.println("[no activity: the app has closed]");
        } else {
            StringBuilder sb = new StringBuilder("[" + front.getClass().getSimpleName() + "]");
            if (host.topDialog() != null) {
                sb.append(" (dialog)");
            }
            for (String t : host.texts()) {
                sb.append(" | ").append(t.replace('\n', ' '));
            }
            out.println(sb);
        }
        java.util.List<String> asked = com.iflytek.showcome.ShowComeService.channelChanges();
        for (; channelChanges < asked.size(); channelChanges++) {
            out.println("  voice assistant: change channel to " + asked.get(channelChanges));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.shownToastCount() > toasts) {
            out.println("  toast: " + toast);
        }
        toasts = ShadowToast.shownToastCount();
        for (Intent i : host.outside) {
            out.println("  to another program: " + i);
        }
        host.outside.clear();
    }

    /** Sample pictures and a video for the phone users to share. */
    private static void makeMedia(File dir) throws Exception {
        dir.mkdirs();
        int[] colors = {0xd04040, 0x40a040, 0x4060d0};
        String[] names = {"red.png", "green.png", "blue.png"};
        for (int i = 0; i < names.length; i++) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 320 * 180; p++) {
                img.setRGB(p % 320, p / 320, colors[i] + ((p % 320) / 40));
            }
            ImageIO.write(img, "png", new File(dir, names[i]));
        }
        File clip = new File(dir, "clip.mp4");
        if (!clip.exists()) {
            FileOutputStream f = new FileOutputStream(clip);
            f.write(new byte[64 * 1024]);
            f.close();
        }
    }
}
