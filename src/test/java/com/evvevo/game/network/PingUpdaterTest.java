/*
 * Checks PingUpdater against a connection that only records what it sends. A received request goes
 * back as the same object, marked as a reply. A ping time is taken only from a reply whose id
 * matches the last ping sent.
 */
package com.evvevo.game.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.kryonet.Connection;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PingUpdaterTest {
    private final List<Object> sent = new ArrayList<>();
    /**
     * This sendUDP records each packet instead of sending it, so the test can read outgoing
     * packets in order by index.
     */
    private final Connection connection = new Connection() {
        @Override
        public int sendUDP(Object object) {
            sent.add(object);
            return 0;
        }
    };

    @Test
    public void requestIsEchoedAsReplyAndOnlyLatestReplyCounts() throws Exception {
        PingUpdater updater = new PingUpdater();
        Ping request = new Ping();
        updater.onPingPacketReceived(connection, request);
        assertSame(request, sent.get(0));
        assertTrue(request.isReply);

        updater.updatePing(connection);
        Ping outgoing = (Ping) sent.get(1);
        Ping stale = new Ping();
        // A reply with an older id is ignored even after 20 ms, so the last ping stays 0.
        stale.id = outgoing.id - 1;
        stale.isReply = true;
        Thread.sleep(20);
        updater.onPingPacketReceived(connection, stale);
        assertEquals(0, updater.getLastPing());

        Ping reply = new Ping();
        reply.id = outgoing.id;
        reply.isReply = true;
        updater.onPingPacketReceived(connection, reply);
        // The matching reply arrives at least 20 ms after updatePing sent its ping, because of the
        // sleep above.
        assertTrue(updater.getLastPing() >= 20);
    }
}
