package com.iflytek.STV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.iflytek.showcome.ShowComeService;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.ralsadex.weixin.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class STVOperatorCommonTest {
    private final List<Boolean> connected = new ArrayList<Boolean>();

    private STV_Operator_Common init(Application app) {
        TvHost.signApp(app);
        STV_Operator_Common stv = new STV_Operator_Common();
        stv.initOperator(app, new STV_Operator_Common.ConnectionEvent() {
            public void OnReturn(boolean bSuccess) {
                connected.add(bSuccess);
            }
        });
        ShadowLooper.idleMainLooper();
        return stv;
    }

    @Test
    public void bindsTheVoiceAssistantAndAsksItToChangeChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent("com.iflytek.showcome.TV_SERVICE").setClassName(app, ShowComeService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
                new ComponentName(app, ShowComeService.class),
                Robolectric.buildService(ShowComeService.class).create().get().onBind(action));

        STV_Operator_Common stv = init(app);
        assertEquals(true, connected.get(0));
        assertFalse(stv.isDongleReady());
        assertFalse(stv.isSTBSet());
        stv.informDongleConnected();
        assertTrue(stv.isDongleReady());
        TVCommonManager tv = TVCommonManager.getInstance(app);
        tv.clearAllChannels();
        tv.addChannel(new TVChannel(1, "CCTV-1", 698000, false));
        tv.addChannel(new TVChannel(5, "CCTV-5", 714000, false));
        tv.select(1);
        assertTrue(stv.changeChannel("cctv 5", ""));
        assertEquals("cctv 5", ShowComeService.channelChanges().get(ShowComeService.channelChanges().size() - 1));
        assertEquals("CCTV-5", tv.getCurrentChannel().getChannelName());
        assertTrue(stv.changeChannel("", "1"));
        assertEquals("CCTV-1", tv.getCurrentChannel().getChannelName());
        assertFalse(stv.changeChannel("CCTV-9", "9"));
        assertEquals("[{\"name\":\"CCTV-5\",\"number\":5}]", stv.queryChannelNameByNumber("0", 5).toString());
        assertTrue(stv.queryChannelNameByNumber("0", 9).isEmpty());
        stv.uninitOperator();
    }

    @Test
    public void anotherAppsServiceWithTheAssistantsActionIsNotBound() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.listener";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.signatures = new Signature[] { new Signature("0bad") };
        shadowOf(app.getPackageManager()).installPackage(other);
        ComponentName name = new ComponentName(other.packageName, "com.example.listener.TvService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("com.iflytek.showcome.TV_SERVICE"));
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, ShowComeService.class));
        Intent action = new Intent("com.iflytek.showcome.TV_SERVICE").setComponent(name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action, name,
                Robolectric.buildService(ShowComeService.class).create().get().onBind(action));

        init(app);
        assertEquals(false, connected.get(0));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void anAssistantThatDoesNotAnswerIsNotAsked() {
        STV_Operator_Common stv = init(RuntimeEnvironment.getApplication());
        assertEquals(false, connected.get(0));
        assertFalse(stv.changeChannel("CCTV-5", "5"));
    }
}
