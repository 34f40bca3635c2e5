/*
 * Checks the Message that NetworkAgent's banner request sends to a main-looper Handler, using a
 * portal server that each test starts through Portal and tearDown stops. On success the reply
 * carries the server's banners; when the server is down or answers with an error, both cases give
 * one and the same failure what value.
 */
package com.example.faxunp.network;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.faxunp.Portal;
import com.example.faxunp.data.BannerData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkAgentTest {
    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles msg once handleMessage returns, so a copy is kept rather than
            // msg itself.
            Message copy = new Message();
            copy.copyFrom(msg);
            replies.add(copy);
        }
    };

    @After
    public void tearDown() {
        Portal.stop();
    }

    private Message bannerReply() throws Exception {
        NetworkAgent.getInstance(RuntimeEnvironment.getApplication()).getHomePageBanner(handler);
        Portal.await(() -> !replies.isEmpty());
        // Reads the first reply once the await condition, replies not being empty, holds.
        return replies.get(0);
    }

    @Test
    public void homePageBannerDeliversTheServersBanners() throws Exception {
        LawPortalServer server = Portal.start();
        Message reply = bannerReply();

        assertEquals(16777203, reply.what);
        ArrayList<BannerData> banners = BannerData.parseDataFromResponse(reply.getData().getString("response"));
        assertEquals(server.table("banners").length(), banners.size());
        assertEquals("律师", banners.get(1).type);
        // The server's banners interface turns each stored image name into url() + "/images/" +
        // name, which gives this address.
        assertEquals(server.url() + "/images/banner1.png", banners.get(0).image);
    }

    @Test
    public void unreachableServerDeliversFailure() throws Exception {
        Portal.start();
        Portal.stop();
        assertEquals(16777204, bannerReply().what);
    }

    @Test
    public void errorStatusDeliversFailure() throws Exception {
        // A string row makes rows("banners") throw JSONException in the server, and handle answers
        // that with status 500.
        Portal.start().table("banners").put("not a banner");
        assertEquals(16777204, bannerReply().what);
    }
}
