package com.ralsadex.all.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemProperties;

import com.ralsadex.all.dtv.epgserver.EpgXmlRpcServer;
import com.ralsadex.all.dtv.getData.ChannelDatabase;
import com.ralsadex.all.dtv.getData.ChannelNowPlayInfor;
import com.ralsadex.all.dtv.getData.GetPortalChannelName;
import com.ralsadex.all.dtv.getData.LiveProgramInfor;
import com.ralsadex.all.dtv.getData.ProgramDetailInfor;
import com.ralsadex.all.dtv.getData.ProtocolXmlRpcUtils;
import com.ralsadex.all.dtv.getData.UIGetDataInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpgPortalTest {
    private final EpgXmlRpcServer server = new EpgXmlRpcServer();
    private Context context;

    private static String at(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.addProgramme("cctv5", "CCTV-5", 2, "NBA", "w1", at(-1800000), at(1800000), "体育");
        server.addProgramme("cctv5", "CCTV-5", 2, "Football", "w3", at(1800000), at(5400000), "体育");
        server.addProgramme("hunan", "湖南卫视", 1, "Volleyball", "w2", at(-600000), at(600000), "体育", "综艺");
        server.addWiki("w1", "NBA 常规赛", "湖人 vs 勇士", "第一节", "第二节");
        server.start(0);
        SystemProperties.set(ProtocolXmlRpcUtils.SERVER_URL_KEY, "http://127.0.0.1:" + server.getPort() + "/RPC2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveListComesFromTheServerThenFromTheCache() {
        List<LiveProgramInfor> live = UIGetDataInterface.getLiveList(context, "beijing", "体育");
        assertEquals(2, live.size());
        assertEquals("Volleyball", live.get(0).getName());
        assertEquals("cctv5", live.get(1).getchannelCode());
        assertEquals("NBA 常规赛", live.get(1).getNameWiki());

        server.stop();
        assertEquals(2, UIGetDataInterface.getLiveList(context, "beijing", "体育").size());
        // nothing cached for this tag and no server: no list
        assertNull(UIGetDataInterface.getLiveList(context, "beijing", "新闻"));
    }

    @Test
    public void programmeDetailAndChannelNowPlaying() {
        ProgramDetailInfor detail = UIGetDataInterface.getProgramDetailInfor(context, "w1");
        assertEquals("NBA 常规赛", detail.getTitle());
        assertEquals(2, UIGetDataInterface.getEpisodeInfor(context, "w1").size());

        List<ChannelNowPlayInfor> now = UIGetDataInterface.getChannelNowPrograms(context, "cctv5");
        assertEquals("NBA", now.get(0).getName());
        assertEquals("Football", now.get(1).getName());
        assertEquals(1, UIGetDataInterface.postUserInfo("tv-1", "CCTV-5"));
        // a programme the portal does not know: an empty answer
        assertNull(UIGetDataInterface.getProgramDetailInfor(context, "w404"));
    }

    @Test
    public void channelDatabaseMapsDtvNamesToThePortal() {
        assertEquals("CCTV-1 综合", GetPortalChannelName.getPortalChannelname(context, "CCTV1"));
        assertEquals("cctv1.png", GetPortalChannelName.getPortalChannelImg(context, "CCTV-1"));
        ChannelDatabase db = new ChannelDatabase(context);
        db.addChannelItem(11, "CCTV1");
        assertEquals(11, db.getChannelNum(db.getStringAliasByCode("cctv1")));
        assertEquals(-1, db.getChannelNum(db.getStringAliasByCode("cctv2")));
    }
}
