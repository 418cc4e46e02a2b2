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
        switch(activity.receiveState)
        {
            case 1 :    // header
                if ((char)msg.what == '(')
                    activity.receiveState = 2;
                else if (((char)msg.what ==  '\u00AA') && (activity.receivedCommand == 11)) {
                    activity.receiveState = 1;
                    activity.decodeCount = 0;
                    activity.unusedCounter = 0;
                } else {
                    Log.d("My Tag","RX_HEADER ERROR: "+(int)(char)msg.what);
                    activity.receiveState = 1;
                }
                break;
            case 2 :    // model
                if ((char)msg.what == '\u0001')
                    activity.receiveState = 3;
                else {
                    activity.receiveState = 1;
                    Log.d("My Tag","RX_MODEL ERROR: "+(int)(char)msg.what);
                }
                break;
            case 3 :    // data length
                if ((char)msg.what > activity.frameBuffer.length) {
                    activity.receiveState = 1;
                    Log.d("My Tag","RX_LENGTH ERROR: "+(int)(char)msg.what);
                    break;
                }
                activity.dataLength = (char)msg.what;
                activity.receiveState = 4;
                activity.commandIndex = 0;
                break;
            case 4 :    // two command bytes
                activity.commandBytes[activity.commandIndex++] = (char)msg.what;
                if (activity.commandIndex >= 2) {
                    activity.commandIndex = 0;
                    if (   (activity.commandBytes[0] == 0)
                        && (activity.commandBytes[1] == 0) )
                    {
                        activity.receivedCommand = 1;
                        activity.dataIndex = 0;
                        activity.receiveState = 6;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                        && (activity.commandBytes[1] == 1) )
                    {
                        activity.receivedCommand = 2;
                        activity.dataIndex = 0;
                        activity.receiveState = 5;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                            && (activity.commandBytes[1] == 2) )
                    {
                        activity.receivedCommand = 3;
                        activity.dataIndex = 0;
                        activity.receiveState = 5;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                            && (activity.commandBytes[1] == 3) )
                    {
                        activity.receivedCommand = 4;
                        activity.dataIndex = 0;
                        activity.receiveState = 5;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                            && (activity.commandBytes[1] == 4) )
                    {
                        activity.receivedCommand = 5;
                        activity.receiveState = 6;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                            && (activity.commandBytes[1] == 5) )
                    {
                        activity.receivedCommand = 6;
                        activity.dataIndex = 0;
                        activity.receiveState = 5;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                            && (activity.commandBytes[1] == 6) )
                    {
                        activity.receivedCommand = 7;
                        activity.receiveState = 6;
                    }
                    else if (   (activity.commandBytes[0] == 0)
                            && (activity.commandBytes[1] == 7) )
                    {
                        activity.receivedCommand = 12;
                        activity.dataIndex = 0;
                        activity.receiveState = 5;
                    }
                    else if (   (activity.commandBytes[0] == 1)
                            && (activity.commandBytes[1] == 0) )
                    {
                        activity.receivedCommand = 8;
                        activity.receiveState = 6;
                    }
                    else if (   (activity.commandBytes[0] == 2)
                            && (activity.commandBytes[1] == 0) )
                    {
                        activity.receivedCommand = 9;
                        activity.receiveState = 6;
                    }
                    else {
                        activity.receiveState = 1;
                        Log.d("My Tag","RX_COMMAND ERROR: "+(int)(char)msg.what);
                    }
                }
                break;

            case 5 :    // data bytes
                activity.frameBuffer[activity.dataIndex++] = (char)msg.what;
                if (activity.dataIndex >= activity.dataLength) {
                    activity.dataIndex = 0;
                    activity.receiveState = 6;
                }
                break;

            case 6 :
                //check sum xor byte data
                activity.checksum = 0;
                activity.dataIndex = 0;
                activity.checksum ^=activity.dataLength;
                activity.checksum ^=1;
                activity.checksum ^=activity.commandBytes[0];
                activity.checksum ^=activity.commandBytes[1];
                if(activity.dataLength != 0)
                {
                    for(int i = 0; i < activity.dataLength; i++) {
                        activity.checksum ^=activity.frameBuffer[i];
                    }
                }

                if (activity.checksum == (char)msg.what)
                    activity.receiveState = 7;
                else {
                    activity.receiveState = 1;
                    Log.d("My Tag","RX_CHECKSUM ERROR: "+(int)(char)msg.what);
                }
                break;

            case 7 :    // end of frame
                if ((char)msg.what == ')') {
                    // A whole frame is in, so the next byte is read as a header.
                    activity.receiveState = 1;
                    switch (activity.receivedCommand) {
                        case 1:
                            activity.idleReceived = true;
                            activity.receiveState = 1;
                            activity.lastCommand = 1;
                            Log.d("My Tag","UART_NORMAL_IDLE");
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(0, 2);
                            break;

                        case 2:
                            for(int i=0; i<activity.dataLength && i<activity.serialBuffer.length; i++){
                                activity.serialBuffer[i] = activity.frameBuffer[i];
                            }
                            activity.serialNumber = String.copyValueOf(activity.serialBuffer);
                            activity.serialValue = (int)(10000000 * (activity.frameBuffer[2]-'0') + 1000000 * (activity.frameBuffer[3]-'0')
                                    + 100000 * (activity.frameBuffer[4]-'0') + 10000 * (activity.frameBuffer[5]-'0')
                                    + 1000 * (activity.frameBuffer[6]-'0') + 100 * (activity.frameBuffer[7]-'0')
                                    + 10 * (activity.frameBuffer[8]-'0') + 1 * (activity.frameBuffer[9]-'0') );
                            activity.saveStoredValue(1);
                            activity.hasSerial = true;
                            activity.toneStarted = false;
                            activity.receiveState = 1;
                            Log.d("My Tag","UART_DEVICE_CHECK");
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(3, 10);
                            break;

                        case 3:
                            activity.qcMode = activity.frameBuffer[0];
                            activity.qcModeReceived = true;
                            activity.pulseActive =false;
                            Log.d("My Tag","UART_QCMODE_CHECK");
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            break;

                        case 4:
                            activity.stripState = activity.frameBuffer[0];
                            activity.stripStateReceived = true;
                            activity.lastCommand = 4;
                            activity.progressDialog.dismiss();
                            if(activity.stripState == 0) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                activity.intent = new Intent(activity, DeviceInActivity.class);
                                activity.startActivity(activity.intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                activity.resumeFlag = 1;
                                Log.d("My Tag","스트립 대기 상태");
                            }
                            else if(activity.stripState == 1) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(5, 2);
                                activity.intent = new Intent(activity, BloodInActivity.class);
                                activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.intent.putExtra("blood", 0);
                                activity.startActivity(activity.intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                activity.resumeFlag = 2;
                                Log.d("My Tag","정상 스트립 삽입!");
                            }
                            else if(activity.stripState == 2) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"USED STRIP ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 1;
                                Log.d("My Tag","사용한 스트립 삽입.");
                            }
                            else if(activity.stripState == 3) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"HI TEMP ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 0;
                                Log.d("My Tag","하이 온도 에러!!");
                            }
                            else if(activity.stripState == 4) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"LOW TEMP ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 0;
                                Log.d("My Tag","로우 온도 에러!!");
                            }
                            else if(activity.stripState == 5) {
                                activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                                Toast.makeText(activity,"HARDWARE ERROR!!",Toast.LENGTH_SHORT).show();
                                activity.resumeFlag = 0;
                                Log.d("My Tag","하드웨어 에러!!");
                            }
                            break;

                        case 5:
                            activity.lastCommand = 5;
                            activity.measureStarted = true;
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            activity.intent.putExtra("blood", 1);
                            activity.startActivity(activity.intent);
                            activity.resumeFlag = 3;
                            Log.d("My Tag","UART_MEASURE_START");
                            break;

                        case 6:
                            activity.measureEnded = true;
                            activity.lastCommand = 6;
                            activity.measuredTemp = activity.frameBuffer[0] * 256 + activity.frameBuffer[1];
                            activity.measuredGlc = activity.frameBuffer[2] * 256 + activity.frameBuffer[3];
                            activity.measuredGlcAd = activity.frameBuffer[4] * 256 + activity.frameBuffer[5];
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(1, 2);
                            activity.intent = new Intent(activity, ResultActivity.class);
                            activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.intent.putExtra("glc", activity.measuredGlc);
                            activity.intent.putExtra("temp", activity.measuredTemp);
                            activity.intent.putExtra("glcad", activity.measuredGlcAd);
                            Log.d("My Tag","glc_blood : "+activity.measuredGlc);
                            activity.startActivity(activity.intent);
                            activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                            activity.resumeFlag = 4;
                            Log.d("My Tag","UART_MEASURE_END");
                            break;

                        case 7:
                            activity.stripOutReceived = true;
                            activity.lastCommand = 7;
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
                            activity.fwVersionCode = (activity.frameBuffer[0] - '0') * 100
                                    + (activity.frameBuffer[1] - '0') * 10
                                    + (activity.frameBuffer[2] - '0');
                            activity.fwVersion = String.format("%d",activity.fwVersionCode);
                            activity.saveStoredValue(2);
                            activity.versionReceived = true;
                            activity.frameComplete = false;
                            activity.receiveState = 1;
                            activity.statusThread.looperHandler.sendEmptyMessageDelayed(4, 2);
                            Log.d("My Tag","UART_CHECK_VERSION");
                            break;
                    }
                }
                else {
                    activity.receiveState = 1;
                    Log.d("My Tag","RX_END ERROR: "+(int)(char)msg.what);
                }
                break;
        }
    }
}
