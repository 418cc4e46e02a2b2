/*
 * Turns a message code into a command frame and plays it as tones on the left channel of the
 * activity's dataTrack. Codes 0 to 6 each fill a fixed 7-byte frame with an XOR checksum. Each
 * byte is sent as a start symbol, eight data symbols and a stop symbol, each 22 sine samples long,
 * followed by 10 silent samples. Bit 1 uses twice the phase step of bit 0. The samples are
 * interleaved with zeros into a stereo buffer, which is written whole unless stopTone is set.
 */
package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Message;

class ToneHandler extends Handler {
    final MainActivity activity;
    ToneHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        int i=0, j=0;
        double wave;
        // One 7-byte frame needs 7 * (22 + 8*22 + 22 + 10) = 7 * 230 = 1610 samples, so
        // minPlayBufferSize below 1610 overruns this buffer.
        short[] buffer = new short[activity.minPlayBufferSize];
        char [] frameData = new char[64];
        int frameLength = 0;
        // Starts at 0 for each message and is the XOR of bytes 1 to 4 (model, length and both
        // command bytes); the brackets are left out.
        char checksum = 0;
        // frame: '(' model length command(2 bytes) xor-checksum ')'
        switch(msgType)
        {
            // Command 0x00,0x01 gives checksum 0x02 ^ 0x01 = 0x03.
            case 0:
                frameData[0] = '(';
                // The length byte is 0 in every case, so no data bytes come between command and
                // checksum.
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x00;
                frameData[4] = 0x01;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // Command 0x01,0x00 gives checksum 0x02 ^ 0x01 = 0x03, the same as case 0.
            case 1:
                frameData[0] = '(';
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x01;
                frameData[4] = 0x00;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // Command 0x02,0x00 gives checksum 0x02 ^ 0x02 = 0x00.
            case 2:
                frameData[0] = '(';
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x02;
                frameData[4] = 0x00;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // Command 0x00,0x07 gives checksum 0x02 ^ 0x07 = 0x05.
            case 3:
                frameData[0] = '(';
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x00;
                frameData[4] = 0x07;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // Command 0x00,0x02 gives checksum 0x02 ^ 0x02 = 0x00.
            case 4:
                frameData[0] = '(';
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x00;
                frameData[4] = 0x02;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // Command 0x03,0x00 gives checksum 0x02 ^ 0x03 = 0x01.
            case 5:
                frameData[0] = '(';
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x03;
                frameData[4] = 0x00;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // Command 0x04,0x00 gives checksum 0x02 ^ 0x04 = 0x06.
            case 6:
                frameData[0] = '(';
                frameData[1] = 0x02;
                frameData[2] = 0x00;
                frameData[3] = 0x04;
                frameData[4] = 0x00;
                for(int k =1 ; k<5 ; k++){
                    checksum ^= frameData[k];}
                frameData[5] = checksum;
                frameData[6] = ')';
                frameLength = 7;
                break;
            // With any other msg.what, frameLength stays 0 and no tone is built, yet the all-zero
            // stereoBuffer is still written unless stopTone is set.
            default:
                break;
        }

        // each byte: start tone, 8 bits MSB first, stop tone, then silence
        int sampleCount = 0;
        for (int index=0; index<frameLength; index++) {
            char frameByte = frameData[index];
            // The start symbol uses the bit-0 step. Its 22 samples at 0.1814π radians each span
            // about 3.99π, close to two cycles, and the phase restarts for every symbol.
            for (i=0; i<22; i++) {
                // The first term is scaled by 0.0, so wave ends up as the unit sine added on the
                // next line.
                wave = Math.sin((i+1)*3.141592*-0.1814)*0.0;
                wave += Math.sin((i+1)*3.141592*-0.1814)*1.0;
                buffer[sampleCount] = (short)(32768.0*wave);
                sampleCount++;
            }
            // Counts i from 8 down to 1 and tests bit i-1, so the most significant bit goes first.
            // For example, checksum 0x03 gives six bit-0 symbols and then two bit-1 symbols.
            for (i=8; i>0; i--) {
                if (((frameByte>>(i-1))&0x0001)==1) {
                    // A step of 0.3628π, twice the bit-0 step, fits about four cycles into the
                    // same 22 samples, so both symbols last equally long.
                    for (j=0; j<22; j++) {
                        wave = Math.sin((j+1)*3.141592*-0.3628)*0.0;
                        wave += Math.sin((j+1)*3.141592*-0.3628)*1.0;
                        buffer[sampleCount] = (short)(32768.0*wave);
                        sampleCount++;
                    }
                }
                else {
                    for (j=0; j<22; j++) {
                        wave = Math.sin((j+1)*3.141592*-0.1814)*0.0;
                        wave += Math.sin((j+1)*3.141592*-0.1814)*1.0;
                        buffer[sampleCount] = (short)(32768.0*wave);
                        sampleCount++;
                    }
                }
            }
            for (i=0; i<22; i++) {
                wave = Math.sin((i+1)*3.141592*-0.1814)*0.0;
                wave += Math.sin((i+1)*3.141592*-0.1814)*1.0;
                buffer[sampleCount] = (short)(32768.0*wave);
                sampleCount++;
            }
            // Ten zero samples separate one byte from the next.
            for (j=0; j<10; j++) {
                buffer[sampleCount] = (short)(32768.0*0.0);
                sampleCount++;
            }
        }

        // left channel carries the signal, right channel stays silent
        short[] stereoBuffer = new short[activity.minPlayBufferSize*2];
        // Interleaves stereo pairs as (signal, 0), so stereoBuffer must be twice buffer's length.
        j=0;
        // Only sampleCount samples are copied; the rest of stereoBuffer keeps its zero default.
        for (i=0; i<sampleCount; i++) {
            stereoBuffer[j++] = buffer[i];
            stereoBuffer[j++] = 0x0000;
        }

        // When stopTone is set, the frame is still built but nothing is written to the track.
        if (!activity.stopTone) {
            activity.dataTrack.play();
            // Left gain is the activity's volume and right gain is 0, matching the silent right
            // channel.
            activity.dataTrack.setStereoVolume(activity.volume, 0);
            // The whole of stereoBuffer is written, so the zero samples past sampleCount*2 play as
            // trailing silence.
            activity.dataTrack.write(stereoBuffer, 0, stereoBuffer.length);
        }
    }
}
