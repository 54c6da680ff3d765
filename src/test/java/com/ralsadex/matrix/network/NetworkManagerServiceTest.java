package com.ralsadex.matrix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import com.ralsadex.matrix.RemoteBinder;
import com.ralsadex.matrix.network.service.IRemoteEthStatusHelper;
import com.ralsadex.matrix.network.service.IRemoteNetworkEvent;
import com.ralsadex.matrix.network.service.IRemoteNetworkListener;
import com.ralsadex.matrix.network.service.IRemoteNetworkManager;
import com.ralsadex.matrix.network.service.NetworkManagerService;
import com.ralsadex.matrix.network.settings.BoxNetworkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
    public void connectWithBoxSettingsReachesListenersAndDhcpLeasesAnAddressOnThePort() throws Exception {
        // bound as a client in another process binds it: the manifest's component, calls across the binder
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(ctx, NetworkManagerService.class.getName());
        assertNotNull(ctx.getPackageManager().resolveService(intent, 0));
        IRemoteNetworkManager manager = IRemoteNetworkManager.Stub.asInterface(new RemoteBinder(
                Robolectric.buildService(NetworkManagerService.class, intent).create().get().onBind(intent)));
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

        // DHCP on an interface the box does not have: a parameter error
        SystemProperties.set(BoxNetworkSettings.KEY_MODE, "DHCP");
        SystemProperties.set(BoxNetworkSettings.KEY_ETH, "eth1");
        assertTrue(manager.connect());
        b.await();
        assertEquals(NetworkEvent.MSG_PARAM_ERROR, (int) b.msgs.get(2));

        // on its port, with the address asked for in the options: the LAN's DHCP server leases it
        SystemProperties.set(BoxNetworkSettings.KEY_ETH, "eth0");
        SystemProperties.set(BoxNetworkSettings.KEY_DHCP_OPTIONS, "add,50,192.168.1.120");
        assertTrue(manager.connect());
        b.await();
        assertEquals(NetworkEvent.MSG_CONNECT_SUCCESS, (int) b.msgs.get(3));
        IRemoteEthStatusHelper eth = manager.getEthStatusHelper();
        assertTrue(eth.isExisted("eth0") && eth.isPlugin("eth0") && eth.isLinked("eth0"));
        assertEquals("192.168.1.120", eth.getIp("eth0"));
        assertEquals("192.168.1.1", eth.getGetWay("eth0"));
        assertEquals(0, eth.setIp("eth0", "192.168.1.77"));
        assertEquals("192.168.1.77", eth.getIp("eth0"));

        assertTrue(manager.disconnect());
        b.await();
        assertEquals(NetworkEvent.MSG_DISCONNECT_SUCCESS, (int) b.msgs.get(4));
        assertEquals("0.0.0.0", eth.getIp("eth0"));
    }
}
