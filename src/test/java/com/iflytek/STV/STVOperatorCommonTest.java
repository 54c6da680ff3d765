package com.iflytek.STV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.iflytek.showcome.ShowComeService;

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
        assertTrue(stv.changeChannel("CCTV-5", "5"));
        assertEquals("CCTV-5", ShowComeService.channelChanges().get(ShowComeService.channelChanges().size() - 1));
        stv.uninitOperator();
    }

    @Test
    public void anAssistantThatDoesNotAnswerIsNotAsked() {
        STV_Operator_Common stv = init(RuntimeEnvironment.getApplication());
        assertEquals(false, connected.get(0));
        assertFalse(stv.changeChannel("CCTV-5", "5"));
    }
}
