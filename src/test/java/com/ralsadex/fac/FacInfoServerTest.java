package com.ralsadex.fac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralsadex.fac.data.Core;
import com.ralsadex.fac.function.CommandExecute;
import com.ralsadex.fac.util.FacInfoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacInfoServerTest {

    /** Runs the overlay's ticks until the view shows the text (at most 5 s). */
    private static String await(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !view.getText().toString().equals(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return view.getText().toString();
    }

    @Test
    public void startedServiceShowsFactoryModeVersionAndProjectId() throws Exception {
        new CommandExecute(RuntimeEnvironment.getApplication());
        CommandExecute.setPmodeHotKeyStatus(0);
        CommandExecute.setDmodeHotKeyStatus(1);
        Core.swVer = "V8-MT55C01-LF1V099";
        Core.indexProjectID = 7;

        ServiceController<FacInfoServer> service = Robolectric.buildService(FacInfoServer.class).create().startCommand(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup info = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup lines = (ViewGroup) info.getChildAt(0);

        assertEquals("D", await((TextView) lines.getChildAt(0), "D"));
        assertEquals("MV:  V8-MT55C01-LF1V099", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals("ID:  007", ((TextView) lines.getChildAt(2)).getText().toString());

        // leaving D mode blanks the overlay
        CommandExecute.setDmodeHotKeyStatus(0);
        assertEquals("", await((TextView) lines.getChildAt(0), ""));
        assertEquals("", ((TextView) lines.getChildAt(1)).getText().toString());
        service.destroy();
        assertTrue(!dialog.isShowing());
    }
}
