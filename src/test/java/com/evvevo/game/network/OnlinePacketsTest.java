/*
 * Round-trips the packets' packed bit fields. Player, sentry, update-me and shot data go through
 * their static encoders and come back through the matching decoders. Positions and velocities are
 * compared within 0.011 and are clamped at plus or minus 163.83. An initial-data response is also
 * written by one Kryo and read by another, both registered through NetworkHelper, so the two ends
 * must agree on the registrations.
 */
package com.evvevo.game.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import org.junit.Test;

/** The bit layouts of the packets round-trip through their encoders and decoders, and through Kryo. */
public class OnlinePacketsTest {

    @Test
    public void playerDataDecodesWhatTheEncodersPacked() {
        // The arguments are given in the order the assertions read them back: health 175, aim 270,
        // spawned, not shooting, burning, not backstabbing, ubercharge 12.5, cloaked.
        int data1 = PlayerUpdateData.encodeBitmaskedPlayerData1(175, 270, true, false, true, false, 12.5f, true);
        // Both vectors share one long, and the 0.011 tolerance below means they come back to about
        // two decimals, not exactly.
        long data2 = PlayerUpdateData.encodeBitmaskedPlayerData2(new Vector2(-12.34f, 56.7f), new Vector2(3.5f, -8.25f));
        // Class 9, team 2, disguise index -1, healing index 0, score 1023 and the uber flag. The
        // -1 checks that a negative index survives the packing.
        int data3 = PlayerUpdateData.encodeBitmaskedPlayerData3((short) 9, (short) 2, -1, 0, 1023, true);
        DecodedPlayerUpdateData d = DecodedPlayerUpdateData.getDecodedObject(data1, data2, data3);

        assertEquals(175, d.health);
        assertEquals(270f, d.aimAngle, 0f);
        assertTrue(d.isSpawned);
        assertFalse(d.pyroIsShooting);
        assertTrue(d.isBurning);
        assertFalse(d.spy_isBackstabing);
        assertEquals(12.5f, d.medic_uberchargeAmount, 0.001f);
        assertTrue(d.spy_isCloaked);
        assertEquals(-12.34f, d.positionX, 0.011f);
        assertEquals(56.7f, d.positionY, 0.011f);
        assertEquals(3.5f, d.velocityX, 0.011f);
        assertEquals(-8.25f, d.velocityY, 0.011f);
        assertEquals(9, d.classId);
        assertEquals(2, d.teamId);
        assertEquals(-1, d.spy_disguisedUpdatePlayerIndexId);
        assertEquals(0, d.medic_HealingPlayerUpdateDataIndexId);
        assertEquals(1023, d.score);
        assertTrue(d.medic_isUberchargeActivated);

        // Values outside the encodable range are clamped rather than wrapped: 200 reads back as
        // 163.83, -200 as -163.83, -170 as -163.83 and 170 as 163.83.
        d = DecodedPlayerUpdateData.getDecodedObject(data1,
                PlayerUpdateData.encodeBitmaskedPlayerData2(new Vector2(200f, -200f), new Vector2(-170f, 170f)), data3);
        assertEquals(163.83f, d.positionX, 0.011f);
        assertEquals(-163.83f, d.positionY, 0.011f);
        assertEquals(-163.83f, d.velocityX, 0.011f);
        assertEquals(163.83f, d.velocityY, 0.011f);
    }

    @Test
    public void sentryUpdateMeAndShotDataRoundTrip() {
        // Owner and target share one packed value. Owner 4 with target -1 covers the no-target
        // case, and owner 31 with target 0 covers the other end.
        DecodedSentryUpdateData sentry = DecodedSentryUpdateData.getDecodedObject(PeriodicalUpdateData.encodeSentryUpdateData((short) 4, (short) -1));
        assertEquals(4, sentry.updateIndexOwnerPlayerid);
        assertEquals(-1, sentry.updateIndexTargetPlayerid);
        sentry = DecodedSentryUpdateData.getDecodedObject(PeriodicalUpdateData.encodeSentryUpdateData((short) 31, (short) 0));
        assertEquals(31, sentry.updateIndexOwnerPlayerid);
        assertEquals(0, sentry.updateIndexTargetPlayerid);

        // A negative aim angle comes back normalised, so -90 decodes as 270, and the shooting flag
        // sits beside it in the same int.
        int aim = UpdateMePacket.encodeBitmaskedData2(-90f, true);
        assertEquals(270f, UpdateMePacket.decodeAimAngle(aim), 0f);
        assertTrue(UpdateMePacket.decodeIsShooting(aim));
        // ShotSyncData's decoders read the long made by UpdateMePacket, so the two must keep the
        // same position and velocity layout.
        long state = UpdateMePacket.encodeBitmaskedData1(new Vector2(100.5f, 2f), new Vector2(-4f, 0f));
        assertEquals(100.5f, ShotSyncData.decodePosX(state), 0.011f);
        assertEquals(-4f, ShotSyncData.decodeVelX(state), 0.011f);
        // The arguments are position x and y, then the two velocities. They clamp like the player
        // data: -170 gives -163.83 and 200 gives 163.83.
        long far = ShotSyncData.encodePositionVelocity(-170f, 200f, 0f, 0f);
        assertEquals(-163.83f, ShotSyncData.decodePosX(far), 0.011f);
        assertEquals(163.83f, ShotSyncData.decodePosY(far), 0.011f);

        // Player update index 5 and 700 additional milliseconds pack into one int and read back
        // unchanged.
        int shot = ShotSyncData.encodeBitmaskedData1(5, 700);
        assertEquals(5, ShotSyncData.decodePlayerUpdateIndexId(shot));
        assertEquals(700, ShotSyncData.decodeAdditionalMs(shot));
    }

    @Test
    public void initialDataSurvivesKryoWithTheProgramsRegistration() {
        // Two separate Kryo instances stand for the server and the client. Kryo numbers classes in
        // registration order, so both go through the same helper.
        Kryo server = new Kryo(), client = new Kryo();
        NetworkHelper.registerClassesForKryo(server);
        NetworkHelper.registerClassesForKryo(client);
        InitialDataResponse data = new InitialDataResponse(
                new InitialPlayerData[] { new InitialPlayerData(3, "bob", (short) 1, (short) 6, new PlayerClassesEquipmentData()) },
                new SentryBuiltEventData[] { new SentryBuiltEventData(3, new Vector2(10.5f, 4f), true) });
        Output out = new Output(4096);
        // writeClassAndObject records the class, so readClassAndObject can rebuild the
        // ServerResponse without being told its type.
        server.writeClassAndObject(out, new ServerResponse(ServerResponse.RESPONSE_INITIAL_DATA, data));

        ServerResponse read = (ServerResponse) client.readClassAndObject(new Input(out.toBytes()));
        InitialDataResponse got = (InitialDataResponse) read.getData();
        // The comparison is with the literal 1, so it also pins the wire value of
        // RESPONSE_INITIAL_DATA.
        assertEquals(1, read.getAction());
        assertEquals("bob", got.playerDatas[0].username);
        assertEquals(6, got.playerDatas[0].classId);
        assertEquals(new Vector2(10.5f, 4f), got.sentries[0].getPosition());
        assertTrue(got.sentries[0].isDefaultLookingRight);
    }
}
