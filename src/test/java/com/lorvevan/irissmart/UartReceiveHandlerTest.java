/*
 * Feeds bytes one at a time to MainActivity's decodeHandler as each Message's what, and checks its
 * receive state. That state is 1 while waiting for the '(' header, and it moves on through the
 * frame's fields. Any bad byte sends it back to 1, and so does a complete frame.
 */
package com.lorvevan.irissmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UartReceiveHandlerTest {

    @Test
    public void eachBadByteOfAFrameGoesBackToTheHeader() {
        MainActivity activity = MainActivityTest.start();
        // a bad header, model, length, command, checksum and end, each after the good bytes before it
        int[][] frames = {{'x'}, {'(', 0x05}, {'(', 0x01, 0x41}, {'(', 0x01, 0x00, 0x03, 0x03},
                {'(', 0x01, 0x00, 0x00, 0x00, 0x07}, {'(', 0x01, 0x00, 0x00, 0x00, 0x01, ']'}};
        // These are the states expected just before each frame's last byte, the bad one. For model
        // 0x01 with the remaining bytes zero, the checksum is 0x01, so 0x07 is wrong; the last
        // frame has the right checksum and fails only on ']' in place of ')'.
        int[] stateBeforeTheBadByte = {1, 2, 3, 4, 6, 7};
        for (int f = 0; f < frames.length; f++) {
            int[] frame = frames[f];
            for (int i = 0; i < frame.length; i++) {
                if (i == frame.length - 1)
                    assertEquals(stateBeforeTheBadByte[f], activity.receiveState);
                activity.decodeHandler.handleMessage(Message.obtain(null, frame[i]));
            }
            // After the bad byte the state is 1, and a '(' then moves it to 2, which shows the
            // reset lands on the header.
            assertEquals(1, activity.receiveState);
            activity.decodeHandler.handleMessage(Message.obtain(null, '('));
            assertEquals(2, activity.receiveState);
            // Starts the next frame from the header state.
            activity.receiveState = 1;
        }
    }

    @Test
    public void aWholeQcModeFrameGoesBackToTheHeader() {
        MainActivity activity = MainActivityTest.start();
        // the answer's command frame is built for a phone's play buffer and not played
        activity.minPlayBufferSize = 7056;
        activity.stopTone = true;
        // Command 2 with data 0x02; the checksum is 0x01^0x01^0x00^0x02^0x02 = 0x02, so the frame
        // is whole and valid.
        for (int b : new int[] {'(', 0x01, 0x01, 0x00, 0x02, 0x00, 0x02, ')'})
            activity.decodeHandler.handleMessage(Message.obtain(null, b));
        assertEquals(1, activity.receiveState);
        assertTrue(activity.qcModeReceived);
    }
}
