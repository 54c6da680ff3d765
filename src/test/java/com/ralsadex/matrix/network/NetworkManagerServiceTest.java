package com.ralsadex.matrix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;

import com.ralsadex.matrix.network.service.IRemoteNetworkEvent;
import com.ralsadex.matrix.network.service.IRemoteNetworkListener;
import com.ralsadex.matrix.network.service.IRemoteNetworkManager;
import com.ralsadex.matrix.network.service.NetworkManagerService;
import com.ralsadex.matrix.network.settings.BoxNetworkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerServiceTest {
    static class Listener extends IRemoteNetworkListener.Stub {
        final List<Integer> msgs = new CopyOnWriteArrayList<Integer>();
        volatile CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onNetworkEvent(IRemoteNetworkEvent event) throws android.os.RemoteException {
            msgs.add(event.getMsgType());
            latch.countDown();
        }

        void await() throws InterruptedException {
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            latch = new CountDownLatch(1);
            NetworkManager.getInstance().getLastError(); // waits for the dispatch to end
        }
    }

    @Test
    public void connectWithBoxSettingsReachesListenersThenRunsDhcpToTheDevice() throws Exception {
        Intent intent = new Intent();
        IRemoteNetworkManager manager = IRemoteNetworkManager.Stub.asInterface(
                Robolectric.buildService(NetworkManagerService.class, intent).create().get().onBind(intent));
        Listener a = new Listener(), b = new Listener();
        manager.addListener(a);
        manager.addListener(b);

        // a mode the box cannot connect with: both listeners hear the parameter error
        SystemProperties.set(BoxNetworkSettings.KEY_MODE, "PPPOE");
        assertTrue(manager.connect());
        a.await();
        b.await();
        assertEquals(NetworkEvent.MSG_PARAM_ERROR, (int) b.msgs.get(0));

        // one client leaves: the other one still hears
        manager.removeListener(a);
        assertTrue(manager.connect());
        b.await();
        assertEquals(2, b.msgs.size());
        assertEquals(1, a.msgs.size());

        // DHCP on the box's interface runs up to the Ethernet device (its natives)
        SystemProperties.set(BoxNetworkSettings.KEY_MODE, "DHCP");
        SystemProperties.set(BoxNetworkSettings.KEY_ETH, "eth1");
        final AtomicReference<Throwable> device = new AtomicReference<Throwable>();
        final CountDownLatch reached = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            device.set(e);
            reached.countDown();
        });
        try {
            assertTrue(manager.connect());
            assertTrue(reached.await(5, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertTrue(device.get() instanceof UnsatisfiedLinkError);
        assertTrue(device.get().getMessage().contains("getAllEthNative"));
        boolean ethFromSettings = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DhcpWorker")) {
            ethFromSettings |= item.msg.equals("getSetttings ethName(eth1)");
        }
        assertTrue(ethFromSettings);
    }
}
