package com.lorvevan.irissmart;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class UartReceiveHandler extends Handler{
    final MainActivity activity;
    UartReceiveHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch(activity.startFlag)
        {
            case 1 :    // header
                if ((char)msg.what == '(')
                    activity.startFlag = 2;
                else if (((char)msg.what ==  '\u00AA') && (activity.lastDecoded == 11)) {
                    activity.startFlag = 1;
                    activity.decodeCount = 0;
                    activity.unusedCounter = 0;
                } else {
                    Log.d("My Tag","RX_HEADER ERROR: "+(int)(char)msg.what);
                    activity.startFlag = 1;
                }
                break;
            case 2 :    // model
                if ((char)msg.what == '\u0001')
                    activity.startFlag = 3;
                else {
                    activity.startFlag = 1;
                    Log.d("My Tag","RX_MODEL ERROR: "+(int)(char)msg.what);
                }
                break;
            case 3 :    // data length
                if ((char)msg.what > activity.frameBuffer.length) {
                    activity.startFlag = 1;
                    Log.d("My Tag","RX_LENGTH ERROR: "+(int)(char)msg.what);
                    break;
                }
                activity.lowBitFlag = (char)msg.what;
                activity.startFlag = 4;
                activity.markFlag = 0;
                break;
            case 4 :    // two command bytes
                activity.lowBuffer[activity.markFlag++] = (char)msg.what;
                if (activity.markFlag >= 2) {
                    activity.markFlag = 0;
                    if (   (activity.lowBuffer[0] == 0)
                        && (activity.lowBuffer[1] == 0) )
                    {
                        activity.lastDecoded = 1;
                        activity.highBitFlag = 0;
                        activity.startFlag = 6;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                        && (activity.lowBuffer[1] == 1) )
                    {
                        activity.lastDecoded = 2;
                        activity.highBitFlag = 0;
                        activity.startFlag = 5;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                            && (activity.lowBuffer[1] == 2) )
                    {
                        activity.lastDecoded = 3;
                        activity.highBitFlag = 0;
                        activity.startFlag = 5;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                            && (activity.lowBuffer[1] == 3) )
                    {
                        activity.lastDecoded = 4;
                        activity.highBitFlag = 0;
                        activity.startFlag = 5;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                            && (activity.lowBuffer[1] == 4) )
                    {
                        activity.lastDecoded = 5;
                        activity.startFlag = 6;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                            && (activity.lowBuffer[1] == 5) )
                    {
                        activity.lastDecoded = 6;
                        activity.highBitFlag = 0;
                        activity.startFlag = 5;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                            && (activity.lowBuffer[1] == 6) )
                    {
                        activity.lastDecoded = 7;
                        activity.startFlag = 6;
                    }
                    else if (   (activity.lowBuffer[0] == 0)
                            && (activity.lowBuffer[1] == 7) )
                    {
                        activity.lastDecoded = 12;
                        activity.highBitFlag = 0;
                        activity.startFlag = 5;
                    }
                    else if (   (activity.lowBuffer[0] == 1)
                            && (activity.lowBuffer[1] == 0) )
                    {
                        activity.lastDecoded = 8;
                        activity.startFlag = 6;
                    }
                    else if (   (activity.lowBuffer[0] == 2)
                            && (activity.lowBuffer[1] == 0) )
                    {
                        activity.lastDecoded = 9;
                        activity.startFlag = 6;
                    }
                    else {
                        activity.startFlag = 1;
                        Log.d("My Tag","RX_COMMAND ERROR: "+(int)(char)msg.what);
                    }
                }
                break;

            case 5 :    // data bytes
                activity.frameBuffer[activity.highBitFlag++] = (char)msg.what;
                if (activity.highBitFlag >= activity.lowBitFlag) {
                    activity.highBitFlag = 0;
                    activity.startFlag = 6;
                }
                break;

            case 6 :
                //check sum xor byte data
                activity.lastPulse = 0;
                activity.highBitFlag = 0;
                activity.lastPulse ^=activity.lowBitFlag;
                activity.lastPulse ^=1;
                activity.lastPulse ^=activity.lowBuffer[0];
                activity.lastPulse ^=activity.lowBuffer[1];
                if(activity.lowBitFlag != 0)
                {
                    for(int i = 0; i < activity.lowBitFlag; i++) {
                        activity.lastPulse ^=activity.frameBuffer[i];
                    }
                }

                if (activity.lastPulse == (char)msg.what)
                    activity.startFlag = 7;
                else {
                    activity.startFlag = 1;
                    Log.d("My Tag","RX_CHECKSUM ERROR: "+(int)(char)msg.what);
                }
                break;

            case 7 :    // end of frame
                if ((char)msg.what == ')') {
                    // A whole frame is in, so the next byte is read as a header.
                    activity.startFlag = 1;
                    switch (activity.lastDecoded) {
                        case 1:
                            activity.idleReceived = true;
                            activity.startFlag = 1;
                            activity.lastFlag = 1;
                            Log.d("My Tag","UART_NORMAL_IDLE");
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(0, 2);
                            break;

                        case 2:
                            for(int i=0; i<activity.lowBitFlag && i<activity.markBuffer.length; i++){
                                activity.markBuffer[i] = activity.frameBuffer[i];
                            }
                            activity.serialNumber = String.copyValueOf(activity.markBuffer);
                            activity.lastUpdateTime = (int)(10000000 * (activity.frameBuffer[2]-'0') + 1000000 * (activity.frameBuffer[3]-'0')
                                    + 100000 * (activity.frameBuffer[4]-'0') + 10000 * (activity.frameBuffer[5]-'0')
                                    + 1000 * (activity.frameBuffer[6]-'0') + 100 * (activity.frameBuffer[7]-'0')
                                    + 10 * (activity.frameBuffer[8]-'0') + 1 * (activity.frameBuffer[9]-'0') );
                            activity.saveStoredValue(1);
                            activity.hasSerial = true;
                            activity.toneStarted = false;
                            activity.startFlag = 1;
                            Log.d("My Tag","UART_DEVICE_CHECK");
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(3, 10);
                            break;

                        case 3:
                            activity.lastSymbol = activity.frameBuffer[0];
                            activity.signalDetected = true;
                            activity.pulseActive =false;
                            Log.d("My Tag","UART_QCMODE_CHECK");
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            break;

                        case 4:
                            activity.lastLevel = activity.frameBuffer[0];
                            activity.pulseDone = true;
                            activity.lastFlag = 4;
                            activity.progressDialog.dismiss();
                            if(activity.lastLevel == 0) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                activity.intent = new Intent(activity, DeviceInActivity.class);
                                activity.startActivity(activity.intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                activity.resumeFlag = 1;
                                Log.d("My Tag","스트립 대기 상태");
                            }
                            else if(activity.lastLevel == 1) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(5, 2);
                                activity.intent = new Intent(activity, BloodInActivity.class);
                                activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.intent.putExtra("blood", 0);
                                activity.startActivity(activity.intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                activity.resumeFlag = 2;
                                Log.d("My Tag","정상 스트립 삽입!");
                            }
                            else if(activity.lastLevel == 2) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"USED STRIP ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 1;
                                Log.d("My Tag","사용한 스트립 삽입.");
                            }
                            else if(activity.lastLevel == 3) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"HI TEMP ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 0;
                                Log.d("My Tag","하이 온도 에러!!");
                            }
                            else if(activity.lastLevel == 4) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"LOW TEMP ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 0;
                                Log.d("My Tag","로우 온도 에러!!");
                            }
                            else if(activity.lastLevel == 5) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"HARDWARE ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 0;
                                Log.d("My Tag","하드웨어 에러!!");
                            }
                            break;

                        case 5:
                            activity.lastFlag = 5;
                            activity.resetPending = true;
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            activity.intent.putExtra("blood", 1);
                            activity.startActivity(activity.intent);
                            activity.resumeFlag = 3;
                            Log.d("My Tag","UART_MEASURE_START");
                            break;

                        case 6:
                            activity.stopPlayback = true;
                            activity.lastFlag = 6;
                            activity.highCount = activity.frameBuffer[0] * 256 + activity.frameBuffer[1];
                            activity.lowCount = activity.frameBuffer[2] * 256 + activity.frameBuffer[3];
                            activity.pulseCount = activity.frameBuffer[4] * 256 + activity.frameBuffer[5];
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            activity.intent = new Intent(activity, ResultActivity.class);
                            activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.intent.putExtra("glc", activity.lowCount);
                            activity.intent.putExtra("temp", activity.highCount);
                            activity.intent.putExtra("glcad", activity.pulseCount);
                            Log.d("My Tag","glc_blood : "+activity.lowCount);
                            activity.startActivity(activity.intent);
                            activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                            activity.resumeFlag = 4;
                            Log.d("My Tag","UART_MEASURE_END");
                            break;

                        case 7:
                            activity.stripOutReceived = true;
                            activity.lastFlag = 7;
                            if(activity.progressDialog != null)
                                activity.progressDialog.dismiss();
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(6, 2);
                            Log.d("My Tag","UART_STRIP_OUT");
                            if(activity.resumeFlag == 2) {
                                activity.resumeFlag = 0;
                                activity.intent = new Intent(activity, MainActivity.class);
                                activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                activity.startActivity(activity.intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                            else if (activity.resumeFlag == 3) {
                                activity.resumeFlag = 0;
                                activity.intent = new Intent(activity, MainActivity.class);
                                activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                activity.startActivity(activity.intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                            break;

                        case 12:
                            activity.bitCount = (activity.frameBuffer[0] - '0') * 100
                                    + (activity.frameBuffer[1] - '0') * 10
                                    + (activity.frameBuffer[2] - '0');
                            activity.fwVersion = String.format("%d",activity.bitCount);
                            activity.saveStoredValue(2);
                            activity.frameReady = true;
                            activity.frameComplete = false;
                            activity.startFlag = 1;
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(4, 2);
                            Log.d("My Tag","UART_CHECK_VERSION");
                            break;
                    }
                }
                else {
                    activity.startFlag = 1;
                    Log.d("My Tag","RX_END ERROR: "+(int)(char)msg.what);
                }
                break;
        }
    }
}
