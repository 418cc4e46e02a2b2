/*
 * Shows stored glucose readings grouped by month and year, and links to an external device over
 * the audio jack. Microphone samples at 44100 Hz are turned into bytes by either
 * receiveSignalLoop, which thresholds raw samples, or receiveFilteredLoop, which filters them
 * first; both post each byte to messageThread's looperHandler. playTone writes a right-channel
 * tone until stopTone is set, and stopPowerThread sets that flag and tears down the tracks.
 * initialize must run before startRecording, because it sets bufferSize and starts the thread that
 * receives decoded bytes. The recording flag is shared between the UI thread and the decode
 * thread.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cranix.android.ui.PinnedHeaderListView;

public class MainActivity extends Activity
{

	/**
	 * Both decode loops use these values in two roles: HIGH and LOW as the current signal level,
	 * and IDLE to NINE as the bit counter. STATE_ONE equals STATE_LOW and STATE_TWO equals
	 * STATE_HIGH, so the two sets share numbers. Because the constants are Integer, comparing them
	 * with int locals unboxes them.
	 */
	public static final Integer STATE_HIGH = 2;
	public static final Integer STATE_LOW = 1;
	public static final Integer STATE_IDLE = 0;
	public static final Integer STATE_ONE = 1;
	public static final Integer STATE_TWO = 2;
	public static final Integer STATE_THREE = 3;
	public static final Integer STATE_FOUR = 4;
	public static final Integer STATE_FIVE = 5;
	public static final Integer STATE_SIX = 6;
	public static final Integer STATE_SEVEN = 7;
	public static final Integer STATE_EIGHT = 8;
	public static final Integer STATE_NINE = 9;
	
	
	int byteCount;


	
	/**
	 * The ids run on from Menu.FIRST, and onOptionsItemSelected also uses MENU_OTHER + 1 for the
	 * second submenu item, so a new id must not take that value.
	 */
	public static final int MENU_EDIT = Menu.FIRST;
	public static final int MENU_INSERT = Menu.FIRST + 1;
	public static final int MENU_DELETE = Menu.FIRST + 2;
	public static final int MENU_OTHER = Menu.FIRST + 3;
	public static final Integer FLAG_MASK = 0x40;
	

	/**
	 * Holds the last byte assembled by a decode loop; it is written on the recording thread.
	 */
	char decodedByte;
	/**
	 * Set to 1 by initialize and again whenever a decode loop assembles the byte '('.
	 */
	char receiveState;
	
	/**
	 * Its looperHandler receives every decoded byte, so it must be started (in initialize) before
	 * any decode loop runs.
	 */
	LooperThread messageThread;
	StatusThread statusThread;
	boolean hasSerial;
	String serialNumber;
	String fwVersion;
	long serialValue;
	
	// Power
	private final int SAMPLE_CHANNELS = 1;
	/**
	 * The same rate serves recording and tone playback, and it also sets toneTable to one second
	 * of samples.
	 */
	private final int SAMPLE_RATE = 44100;
	private final int PLAY_RATE = 44100;
	/**
	 * playTone fills this with 44100 sine values, one second at SAMPLE_RATE.
	 */
	private final double[] toneTable = new double[SAMPLE_RATE];	
	private final double toneFrequency = 18000;
	/**
	 * Interleaved stereo, two shorts per tone sample: 44100 × 1 × 2 = 88200 shorts.
	 */
	private final short[] playbackBuffer = new short[SAMPLE_RATE * SAMPLE_CHANNELS * 2];


	/**
	 * Checked by playTone's loop on each pass; stopPowerThread sets it to end that loop.
	 */
	boolean stopTone;
	boolean measureEnded;


	
	/**
	 * onCreateDialog stores the last progress dialog it creates here.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	Handler handler = new Handler();
	
	
	// flags & state
	boolean versionReceived;
	boolean frameComplete;
	boolean measureStarted;
	boolean qcModeReceived;
	boolean sampleReady;
	boolean unusedFlag;
	boolean toneStarted;
	boolean pulseActive;
	boolean stripStateReceived;
	boolean idleReceived;
	boolean stripOutReceived;
	char dataLength;
	char dataIndex;
	char commandIndex;
	
	// counters
	int sampleIndex;
	int fwVersionCode;
	int measuredGlc;
	int measuredTemp;
	int measuredGlcAd;
	int unusedCounter;
	
	// buffers / bytes
	char[] dataBits = new char[16];
	char lastSample;
	char lastMarker;
	char lastChar;
	char qcMode;
	char stripState;
	char[] highBits;
	char[] frameBits = new char[64];
	char[] frameBuffer;
	char[] commandBytes;
	char[] serialBuffer;
	
    Intent intent;
    
    // DB 
    GlcDbHelper dbHelper;
    
	/**
	 * Created in startRecording and released in stopRecording; null means no recording is active.
	 */
	private AudioRecord recorder = null;
	/**
	 * Zero until initialize fills it from AudioRecord.getMinBufferSize. startRecording and both
	 * decode loops use it to size their reads and arrays, so initialize must come first.
	 */
	private int bufferSize = 0;
	private Thread recordThread = null;
	/**
	 * Volatile because stopRecording clears it on one thread while a decode loop on the recording
	 * thread polls it.
	 */
	volatile boolean recording = false;

	private Thread powerThread = null;
	/**
	 * Released and set to null in stopPowerThread.
	 */
	private AudioTrack toneTrack = null;
	
	
	/**
	 * Created beside toneTrack in startPowerThread; stopPowerThread stops and releases it but
	 * leaves the field set.
	 */
	AudioTrack dataTrack = null;
	
	char checksum;
	char lastCommand;
	char resumeFlag;
	
	/**
	 * Set by logDeviceInfo: 1 for a group of matched models, otherwise 0.
	 */
	char regionFlag;
	/**
	 * Used as both the left and right gain in playTone; every branch of logDeviceInfo sets it to
	 * 1.0.
	 */
	float volume;
	/**
	 * Filled in initialize from AudioTrack.getMinBufferSize; the shown code only logs it.
	 */
	int minPlayBufferSize;
	
	
	/**
	 * The two handlers are built here, so they exist before initialize passes decodeHandler to
	 * LooperThread and statusHandler to StatusThread. Java allows the constructor to assign fields
	 * declared further down the class.
	 */
	public MainActivity() {
		this.highBits = new char[0x40];
		this.lastChar = 0;
		this.measuredTemp = 0;
		this.lastSample = 0;
		this.lastMarker = 0;
		this.receivedCommand = 0;
		this.decodeCount = 0;
		this.frameBuffer = new char[0x40];
		this.commandBytes = new char[2];
		this.serialBuffer = new char[0x0a];
		this.checksum = 0;
		this.lastCommand = 0;
		this.resumeFlag = 0;
		
		this.volume = 0;
		this.minPlayBufferSize = 0;
		this.regionFlag = 0;
		
		decodeHandler = new UartReceiveHandler(this);
		statusHandler = new ToneHandler(this);
	}	
	
	char receivedCommand;
	int decodeCount;
	
	/**
	 * Besides logging build and telephony data, it sets volume and regionFlag by exact matches on
	 * Build.MODEL (one branch also checks Build.PRODUCT). A model that matches no branch gets
	 * volume 1.0 and regionFlag 0. It runs at the end of initialize, so both fields keep their
	 * constructor zeros until then.
	 */
	private void logDeviceInfo() {
		Log.d("My Tag", "BOARD: " + Build.BOARD);
		Log.d("My Tag", "BRAND: " + Build.BRAND);
		Log.d("My Tag", "CPU_ABI: " + Build.CPU_ABI);
		Log.d("My Tag", "DEVICE: " + Build.DEVICE);
		Log.d("My Tag", "DISPLAY: " + Build.DISPLAY);
		Log.d("My Tag", "FINGERPRINT: " + Build.FINGERPRINT);
		Log.d("My Tag", "HOST: " + Build.HOST);
		Log.d("My Tag", "ID: " + Build.ID);
		Log.d("My Tag", "MANUFACTURER: " + Build.MANUFACTURER);
		Log.d("My Tag", "MODEL: " + Build.MODEL);
		Log.d("My Tag", "PRODUCT: " + Build.PRODUCT);
		Log.d("My Tag", "TAGS: " + Build.TAGS);
		Log.d("My Tag", "TIME: " + Build.TIME);
		Log.d("My Tag", "TYPE: " + Build.TYPE);
		Log.d("My Tag", "USER: " + Build.USER);
		

		if((Build.MODEL.equals("SHV-E210S"))||(Build.MODEL.equals("SHV-E210K"))||(Build.MODEL.equals("SHV-E210L"))) // 한국 S3
		{
			Log.d("My Tag", "MODEL:한국 갤럭시 3 ") ;
			volume = 1.0f;
			regionFlag = 0;
		}
		else if((Build.MODEL.equals("GT-I9300"))||(Build.MODEL.equals("GT-I9300T")))
		{
			Log.d("My Tag", "MODEL:International 3G 갤럭시 3 ") ;
			volume = 1.0f;
			regionFlag = 0;
		}
		else if((Build.MODEL.equals("GT-I9305"))||(Build.MODEL.equals("GT-I9305T")))
		{
			Log.d("My Tag", "MODEL:International LTE 갤럭시 3 ") ;
			volume = 1.0f;
			regionFlag = 0;
		}		
		else if((Build.MODEL.equals("SGH-T999"))||(Build.MODEL.equals("SAMSUNG-SGH-T999")))
		{
			Log.d("My Tag", "MODEL:United Status& CANADA 갤럭시 3 ") ;
			volume = 1.0f;
			regionFlag = 1;
		}
		else if((Build.MODEL.equals("SGH-I747"))||(Build.MODEL.equals("SAMSUNG-SGH-I747"))) // 미국 & 캐나다
		{
			Log.d("My Tag", "MODEL:United Status& CANADA LTE 갤럭시 3 ") ;
			volume = 1.0f;
			regionFlag = 1;
		}
		else if((Build.MODEL.equals("SCH-R530"))||(Build.MODEL.equals("SCH-I535"))||(Build.MODEL.equals("SPH-L710")))
		{
			Log.d("My Tag", "MODEL:United Status LTE 갤럭시 3 ") ;
			volume = 1.0f;
			regionFlag = 1;
		}
		else if((Build.MODEL.equals("SHW-M380W"))) // 한국 Tab 10.1
		{
			Log.d("My Tag", "MODEL:한국 갤럭시 Tab 10.1 ") ;
			volume = 1.0f;
			regionFlag = 0;
		}
		else if((Build.MODEL.equals("SGH-I777"))||(Build.PRODUCT.equals("SGH-I777"))) // 미국 갤럭시 2
		{
			Log.d("My Tag", "MODEL:미국 갤럭시 2 ") ;
			volume = 1.0f;
			regionFlag = 0;
		} 
		else
		{
			volume = 1.0f;
			regionFlag = 0;
		}
		// The locale values are only logged; nothing here feeds the unit choice, which
		// setDefaultUnit takes from the network country.
		Locale locale = this.getResources().getConfiguration().locale;
		String strDisplayCountry = locale.getDisplayCountry();
		String strCountry = locale.getCountry();
		String strLanguage = locale.getLanguage();
		

		
		Log.d("My Tag", "strDisplayCountry : " + strDisplayCountry);
		Log.d("My Tag", "strCountry : " + strCountry);
		Log.d("My Tag", "strLanguage : " + strLanguage);
		
		// Every telephony value below is only written to the log.
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
		
		Log.d("My Tag", "getCallState :" + tm.getCallState());
		Log.d("My Tag", "getDataState :" + tm.getDataState());
		Log.d("My Tag", "getDeviceSoftwareVersion :" + tm.getDeviceSoftwareVersion());
		Log.d("My Tag", "getNETWORKCountryIso :" + tm.getNetworkCountryIso());
		Log.d("My Tag", "getSimCountryIso :" + tm.getSimCountryIso());
		Log.d("My Tag", "getNetworkOperator :" + tm.getNetworkOperator());
		Log.d("My Tag", "getSimOperator :" + tm.getSimOperator());
		Log.d("My Tag", "getNetworkOperatorName :" + tm.getNetworkOperatorName());
		Log.d("My Tag", "getSimOperatorName :" + tm.getSimOperatorName());
		Log.d("My Tag", "getNetworkType :" + tm.getNetworkType());
		Log.d("My Tag", "getPhoneType :" + tm.getPhoneType());
		Log.d("My Tag", "getSimState :" + tm.getSimState());

	}

	// Recording
	final void startRecording() {
		
		// Uses bufferSize from initialize. recording is set before the thread starts, so a loop on
		// the new thread that checks it sees true at once.
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		
		recorder.startRecording();
		recording = true;
		// stopRecording joins this thread, so whatever it runs has to return once recording turns
		// false.
		recordThread = new Thread(new RecordingTask(this), "AudioRecorder Thread");
		recordThread.start();
	}


	
	
	// Power thread
	final void startPowerThread()
	{
		// Each track is 16-bit stereo in streaming mode, with a buffer of PLAY_RATE (44100) bytes.
		dataTrack= new AudioTrack(AudioManager.STREAM_MUSIC, PLAY_RATE,
					AudioFormat.CHANNEL_OUT_STEREO,	AudioFormat.ENCODING_PCM_16BIT, PLAY_RATE, AudioTrack.MODE_STREAM);
		
		
		toneTrack = new AudioTrack(AudioManager.STREAM_MUSIC, PLAY_RATE,
				AudioFormat.CHANNEL_OUT_STEREO,	AudioFormat.ENCODING_PCM_16BIT, PLAY_RATE, AudioTrack.MODE_STREAM);
		
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Turns off speakerphone and Bluetooth SCO and raises music volume to the maximum before
		// playback, showing the volume UI.
		am.setMicrophoneMute(false);
		am.setSpeakerphoneOn(false);
		am.setBluetoothScoOn(false);
		am.setMode(AudioManager.MODE_NORMAL);
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
		Log.d("My Tag", "max volume" + maxVolume);

		
		// If I'm already running kill me first
		if (powerThread != null) {
			powerThread.interrupt();
			powerThread = null;
		}
		
		// Daemon, so the thread does not keep the process alive. The interrupt above only makes a
		// request and does not wait for the old thread to end.
		powerThread = new Thread(new PowerTask(this), "Power Thread");
		powerThread.setDaemon(true);
		powerThread.start();
	}

	/**
	 * Acts only while powerThread is set. stopTone is raised before the tone track stops, so
	 * playTone's loop exits after its current pass instead of calling play again.
	 */
	final void stopPowerThread() {

		if (powerThread != null) {
			
			if( null != toneTrack ) {
				stopTone = true;
				toneTrack.stop();
				toneTrack.release();
				toneTrack = null;
			}
			
			if( null != dataTrack ) {
				dataTrack.stop();
				dataTrack.release();
			}
			
			powerThread.interrupt();
			powerThread = null;
		}
		else
			Log.d("My Tag", "PowerTHread alive!!");
		
		
	}

	/**
	 * Blocks its caller until stopTone is set. Each pass restarts playback, sets both gains to
	 * volume and writes the whole 88200-short buffer, and any exception is ignored so the loop
	 * keeps going.
	 */
	final void playTone() {
		

		// The sine has a period of 2.45 samples, so at 44100 Hz it runs at 44100 / 2.45 = 18000
		// Hz.
		for (int i = 0; i < SAMPLE_RATE; i++) 
			toneTable[i] = Math.sin(((2 * Math.PI) * i / 2.45));
		
		// copy to sound buffer as 16 bit pcm sound
		int idx = 0;
		for (final double sample : toneTable) {
			// left channel silent, right channel at full amplitude
			playbackBuffer[idx++] = (short) ((sample * 0));
			playbackBuffer[idx++] = (short) ((sample * Short.MAX_VALUE));
		}

		// With stopTone already true, as it is after a stopPowerThread call, the loop body never
		// runs.
		while (!stopTone) {		
			try {
				toneTrack.play();
				toneTrack.setStereoVolume(volume, volume);
				// write toneTable as short[] puts data into output buffer
				toneTrack.write(playbackBuffer, 0, playbackBuffer.length);
				 
			} catch (Exception e) {
			}
		}
	}
	
	
	// 무필터 신호 수신 루프 (음의 시작 펄스로 동기화)
	final void receiveSignalLoop() {
		// Decodes raw microphone samples. A sample above 10000 is high and one below -15000 is
		// low; values in between keep the previous level, so small swings create no edges. Edges
		// are counted on falls, and each bit is judged on the next rise. Outside a frame, a sample
		// at or below -15000 starts one.
		short[] buffer = new short[bufferSize];
		
		// 동기화 여부 
		int synced = 0;
		// 1 바이트 수신 완료 여부 
		int frameDone = 0;
		// 동기화 이후 샘플 수 
		int sampleCount = 0;
		// 신호 변화 횟수 
		int edgeCount = 0;
		// 현재 신호 레벨 
		int level = STATE_LOW;
		// 양에서 샘플 갯수  
		int highRun = 0;
		// 음에서 샘플 갯수  
		int lowRun = 0;
		// 비트 카운터 
		int bit = STATE_ONE;
		// 바이트 완성 여부 
		int byteReady = 0;

		while (recording) {

			int readSize = recorder.read(buffer, 0, bufferSize);
			
			if (AudioRecord.ERROR_INVALID_OPERATION != readSize) {

				for (int index = 0; index < readSize; index++) {

					short sample = buffer[index];

					if (synced != 0) {

						// After 190 samples since the start pulse, edges are ignored, and at 210
						// the frame ends so the next start pulse can resync. At 44100 Hz, 210
						// samples last about 4.8 ms.
						if (++sampleCount >= 190) {
							if (frameDone != 0) {
								if (sampleCount >= 210) {
									synced = 0;
									frameDone = 0;
									sampleCount = 0;
								}
							} else if (sampleCount >= 210) {
								synced = 0;
								frameDone = 0;
								sampleCount = 0;
							}
						} else if (sample > 10000) {
							// A rise from low is where a bit is judged, using the number of falls
							// counted since the window opened.
							if (level == STATE_LOW) {
								highRun++;
								level = STATE_HIGH;
								// Two falls mean one low-high cycle, read as a 0. For example, 7
								// high and 9 low samples total 16, which is inside 14 to 17, and 9
								// low is inside 4 to 14, so a 0 is taken. If a check fails nothing
								// is reset, so the counts keep growing and two more falls can
								// judge the same window as a 1.
								if (edgeCount == 2) {
									if (highRun + lowRun >= 14 && highRun + lowRun < 18) {
										if (lowRun >= 4 && lowRun <= 14) {
											// Bit counter positions: IDLE waits for the start bit,
											// ONE to EIGHT store data bits into dataBits[0] to
											// dataBits[7], and NINE expects the stop bit. A 0 at
											// NINE completes the byte.
											if (bit == STATE_IDLE) {
												bit = STATE_ONE;
												edgeCount = 0;
												highRun = 0;
												lowRun = 0;
											} else if (bit == STATE_NINE) {
												bit = STATE_IDLE;
												byteReady = 1;
												frameDone = 1;
												edgeCount = 0;
												highRun = 0;
												lowRun = 0;
											} else {
												dataBits[bit - 1] = 0;
												bit++;
												edgeCount = 0;
												highRun = 0;
												lowRun = 0;
											}
										} else {
											Log.d("My Tag", "1. LOW 비트 인식 실패!! Low : " + lowRun);
										}
									}
								} else if (edgeCount == 4) {
									// Four falls, two cycles, are read as a 1 when 5 to 20 low
									// samples were counted; the total is not checked in this
									// branch.
									if (lowRun >= 5 && lowRun <= 20) {
										// A 1 where the start bit is expected leaves the counter
										// at IDLE. A 1 in the stop position resets to IDLE without
										// setting byteReady, so that byte is dropped.
										if (bit == STATE_IDLE) {
											bit = STATE_IDLE;
											edgeCount = 0;
											highRun = 0;
											lowRun = 0;
										} else if (bit == STATE_NINE) {
											bit = STATE_IDLE;
											edgeCount = 0;
											highRun = 0;
											lowRun = 0;
										} else {
											dataBits[bit - 1] = 1;
											bit++;
											edgeCount = 0;
											highRun = 0;
											lowRun = 0;
										}
									} else {
										Log.d("My Tag", "LOW 비트 인식 실패!! Low : " + lowRun);
										Log.d("My Tag", "HIGH 비트 인식 실패!! HIGH : " + highRun);
									}
								}
							} else {
								highRun++;
							}
						} else if (sample >= -15000 && sample <= 10000) {
							// Between the thresholds the level stays as it was and only the
							// matching run grows.
							if (level == STATE_LOW) {
								lowRun++;
								level = STATE_LOW;
							} else {
								level = STATE_HIGH;
								highRun++;
							}
						} else {
							// Below -15000: a fall only when the level was high, and only falls
							// raise edgeCount.
							if (level == STATE_LOW) {
								lowRun++;
								level = STATE_LOW;
							} else {
								level = STATE_LOW;
								// The first fall after a judged bit clears both runs, opening the
								// measuring window for the next bit.
								if (edgeCount == 0) {
									lowRun = 0;
									highRun = 0;
								}
								lowRun++;
								edgeCount++;
							}
						}
					} else if (sample <= -15000) {
						// start pattern
						bit = STATE_IDLE;
						// The start pulse itself counts as the first fall, so edgeCount and lowRun
						// begin at 1. Its first full cycle is then judged as the start bit while
						// the counter is at IDLE.
						byteReady = 0;
						level = STATE_LOW;
						synced = 1;
						frameDone = 0;
						sampleCount = 0;
						edgeCount = 1;
						highRun = 0;
						lowRun = 1;
					} else {
						// Between frames both runs are cleared on every sample, so counts from
						// noise never carry into a frame.
						sampleCount = 0;
						highRun = 0;
						lowRun = 0;
					}

					// 아스키 형태로 출력하기 데이터 처리 
					if (byteReady != 0) {
						byteReady = 0;
						char byteValue = 0;
						// Bits are packed most significant first. For example, dataBits
						// 0,0,1,0,1,0,0,0 gives 0x28, the character '('.
						for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
							byteValue = (char) ((byteValue << 1) + dataBits[bitIndex]);
						}
						decodedByte = byteValue;
						if (byteValue == '(')
							receiveState = 1;
						// The byte is posted as the message code, so '(' (0x28) arrives as what
						// 40.
						messageThread.looperHandler.sendEmptyMessage(decodedByte);
					}
				}
			}
		}
	}
	
	// Recording Task
	final void receiveFilteredLoop() {

		// Filter parameters (FIR 1, 2, 1)
		final double iir1 = -0.1909748596;
		// Each output is y[n] = (x[n-2] + 2·x[n-1] + x[n] + iir1·y[n-2] + iir2·y[n-1]), truncated
		// to int, times gain, then cast to short. For example, inputs of 1000 with earlier outputs
		// of 0 give 4000 × 0.2 = 800.
		final double iir2 = -0.3307230873;
		final double gain = 0.2; // 정규화를 위한 상수

		// variables
		short[] buffer = new short[bufferSize];
		// Holds the filtered block; the level detection below reads these values, not the raw
		// samples.
		short[] filterData = new short[bufferSize];
		
		// 동기화 여부 
		int synced = 0;
		// 동기화 이후 샘플 수 
		int sampleCount = 0;
		// 신호 변화 횟수 
		int edgeCount = 0;
		// 현재 신호 레벨 
		int level = STATE_LOW;
		// 양에서 샘플 갯수  
		int highRun = 0;
		// 음에서 샘플 갯수  
		int lowRun = 0;
		// 비트 카운터 
		int bit = STATE_ONE;
		// 바이트 완성 여부 
		int byteReady = 0;
		
		short[] pastBuffer = new short[2];
		short[] pastData = new short[2];

		// Clearing the history means the first block starts from rest.
		pastBuffer[0] = 0;
		pastBuffer[1] = 0;
		pastData[0] = 0;
		pastData[1] = 0;
		filterData[0] = 0;
		filterData[1] = 0;

		while (recording) {

			int readSize = recorder.read(buffer, 0, bufferSize);
			
			if (AudioRecord.ERROR_INVALID_OPERATION != readSize) {

			
				// The first two outputs of a block use the previous block's last two inputs and
				// outputs, so the filter runs on across reads. When the saved second-to-last
				// output is 0, as on the first read, both are set to 0 instead.
				if (pastData[0] == 0) {
					filterData[0] = 0;
					filterData[1] = 0;
				} else {
					filterData[0] = (short) ((int) (pastBuffer[0] * 1
							+ pastBuffer[1] * 2 + buffer[0] * 1
							+ iir1 * pastData[0] + iir2 * pastData[1]) * gain);
					filterData[1] = (short) ((int) (pastBuffer[1] * 1
							+ buffer[0] * 2 + buffer[1] * 1
							+ iir1 * pastData[1] + iir2 * filterData[0]) * gain);  
				}

				// IIR 버퍼 채우기 
				for (int k = 0; k < readSize - 2; k++) {
					// Index k+2 uses inputs k to k+2 and outputs k and k+1, so the loop runs
					// readSize - 2 times and the first two outputs must already be in place.
					filterData[k + 2] = (short) ((int) (buffer[k] * 1
							+ buffer[k + 1] * 2 + buffer[k + 2] * 1
							+ iir1 * filterData[k] + iir2 * filterData[k + 1]) * gain);
				}

				for (int i = 0; i < readSize; i++) {

					// 색인에서 IIR 데이터 
					short sample = filterData[i];

					// Thresholds here are ±2000 on the filtered signal, and frames are ignored
					// from sample 200 and closed at 220.
					if (synced != 0) {

						if (++sampleCount >= 200) {
							if (sampleCount >= 220) {
								synced = 0;
								sampleCount = 0;
							}
						} else if (sample < -2000) {
							// A fall from high raises edgeCount. In the stop position, the second
							// fall completes the byte at once, without waiting for the next rise.
							if (level == STATE_HIGH) {
								level = STATE_LOW;
								lowRun++;
								edgeCount++;
								// With the counter at NINE, the byte completes on this second
								// fall.
								if (bit == STATE_NINE && edgeCount == 2) {
									bit = STATE_IDLE;
									byteReady = 1;
									// Jumping to 200 skips the rest of the frame. A byte done at
									// sample 150 resyncs 20 samples later instead of 70.
									sampleCount = 200;
									edgeCount = 0;
									highRun = 0;
									lowRun = 0;
								}
							} else {
								lowRun++;
							}
						} else if (sample >= -2000 && sample <= 2000) {
							// Between -2000 and 2000 the level stays as it was.
							if (level == STATE_LOW) {
								lowRun++;
								level = STATE_LOW;
							} else {
								level = STATE_HIGH;
								highRun++;
							}
						} else {
							if (level == STATE_HIGH) {
								highRun++;
								level = STATE_HIGH;
							} else {
								level = STATE_HIGH;
								// A rise after two falls is a 0 when at least 15 samples were
								// counted; there is no upper limit and no check on the low run. If
								// the total is short, nothing resets and two more falls can judge
								// it as a 1.
								if (edgeCount == 2) {
									if (highRun + lowRun >= 15) {
										if (bit == STATE_IDLE) {
											bit = STATE_ONE;
										} else if (bit == STATE_NINE) {
											bit = STATE_IDLE;
											byteReady = 1;
											sampleCount = 200;
										} else {
											dataBits[bit - 1] = 0;
											bit++;
										}
										edgeCount = 0;
										lowRun = 0;
										highRun = 0;
									}
								} else if (edgeCount == 4) {
									// After four falls, a 1 is stored without any timing check. As
									// in the raw loop, a 1 at IDLE or NINE stores nothing.
									lowRun = 0;
									highRun = 0;
									edgeCount = 0;
									if (bit == STATE_IDLE) {
										bit = STATE_IDLE;
									} else if (bit == STATE_NINE) {
										bit = STATE_IDLE;
									} else {
										dataBits[bit - 1] = 1;
										bit++;
									}
								}
								// The rising sample counts toward the high run of the window that
								// follows.
								highRun++;
							}
						}
					} else if (sample >= 15000) {
						// start pattern
						bit = STATE_IDLE;
						// Unlike the raw loop, the start pulse is positive (15000 or more) and
						// edgeCount starts at 0, so the start bit is judged on the rise after the
						// second fall.
						byteReady = 0;
						level = STATE_HIGH;
						synced = 1;
						sampleCount = 0;
						edgeCount = 0;
						highRun = 1;
						lowRun = 0;
					} else {
						sampleCount = 0;
						highRun = 0;
						lowRun = 0;
					}
					
					// 아스키 형태로 출력하기 데이터 처리 
					if (byteReady != 0) {
						byteReady = 0;
						char byteValue = 0;
						for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
							byteValue = (char) ((byteValue << 1) + dataBits[bitIndex]);
						}
						decodedByte = byteValue;
						if (byteValue == '(')
							receiveState = 1;
						messageThread.looperHandler.sendEmptyMessage(decodedByte);
					}

					// These depend only on readSize, so they carry the block's last two inputs and
					// outputs into the next read.
					pastBuffer[0] = buffer[readSize - 2];
					pastBuffer[1] = buffer[readSize - 1];
					pastData[0] = filterData[readSize - 2];
					pastData[1] = filterData[readSize - 1];
				}
			}
			 
		}// TRUE
	}

	
			
	// Stop
	final void stopRecording() {
		// When recorder is null there is nothing to stop, so a second call returns without effect.
		if (recorder != null) {
			// The flag is cleared first so the read loop exits on its next check. stop ends a read
			// in progress, and the loop's thread is joined before the recorder is released.
			recording = false;
			recorder.stop();
			try {
				recordThread.join();
			} catch (InterruptedException e) {
			}
			recorder.release();
			recorder = null;
			recordThread = null;
		}
	}


	// Create Message UI Handler
	 Handler decodeHandler;
	 Handler statusHandler;
	
	
	
	
	// 국가별 혈당 단위 
	public String getUnitForCountry(String cc) {
		// Matches a two-letter country code regardless of case, so "gb" gives mmol/L. Unlisted
		// codes fall to mg/dL, and a null code throws at the first equalsIgnoreCase.
		String glcUnit;
		
	     if (cc.equalsIgnoreCase("DZ")) glcUnit = "mg/dL"; // Algeria
	     else if (cc.equalsIgnoreCase("AR")) glcUnit = "mg/dL"; // Argentina 
	     else if (cc.equalsIgnoreCase("AU")) glcUnit = "mmol/L"; // Australia 
	     else if (cc.equalsIgnoreCase("AT")) glcUnit = "mg/dL"; // Austria 
	     else if (cc.equalsIgnoreCase("BH")) glcUnit = "mg/dL"; // Bahrain 
	     else if (cc.equalsIgnoreCase("BD")) glcUnit = "mg/dL"; // Bangladesh 
	     else if (cc.equalsIgnoreCase("BE")) glcUnit = "mg/dL"; // Belgium 
	     else if (cc.equalsIgnoreCase("BR")) glcUnit = "mg/dL"; // Brazil 
	     else if (cc.equalsIgnoreCase("CA")) glcUnit = "mmol/L"; // Canada 
	     else if (cc.equalsIgnoreCase("CL")) glcUnit = "mg/dL"; // Chile 
	     else if (cc.equalsIgnoreCase("CN")) glcUnit = "mmol/L"; // China 
	     else if (cc.equalsIgnoreCase("CO")) glcUnit = "mg/dL"; // Colombia 
	     else if (cc.equalsIgnoreCase("CZ")) glcUnit = "mmol/L"; // Czech Republic 
	     else if (cc.equalsIgnoreCase("DK")) glcUnit = "mmol/L"; // Denmark 
	     else if (cc.equalsIgnoreCase("EC")) glcUnit = "mg/dL"; // Ecuador 
	     else if (cc.equalsIgnoreCase("EG")) glcUnit = "mg/dL"; // Egypt 
	     else if (cc.equalsIgnoreCase("FI")) glcUnit = "mmol/L"; // Finland 
	     else if (cc.equalsIgnoreCase("FR")) glcUnit = "mg/dL"; // France 
	     else if (cc.equalsIgnoreCase("GE")) glcUnit = "mg/dL"; // Georgia 
	     else if (cc.equalsIgnoreCase("DE")) glcUnit = "mg/dL"; // Germany 
	     else if (cc.equalsIgnoreCase("GR")) glcUnit = "mg/dL"; // Greece 
	     else if (cc.equalsIgnoreCase("HK")) glcUnit = "mmol/L"; // Hong Kong 
	     else if (cc.equalsIgnoreCase("IN")) glcUnit = "mg/dL"; // India 
	     else if (cc.equalsIgnoreCase("ID")) glcUnit = "mg/dL"; // Indonesia 
	     else if (cc.equalsIgnoreCase("IE")) glcUnit = "mmol/L"; // Ireland 
	     else if (cc.equalsIgnoreCase("IL")) glcUnit = "mg/dL"; // Israel 
	     else if (cc.equalsIgnoreCase("IT")) glcUnit = "mg/dL"; // Italy 
	     else if (cc.equalsIgnoreCase("JP")) glcUnit = "mg/dL"; // Japan 
	     else if (cc.equalsIgnoreCase("KZ")) glcUnit = "mmol/L"; // Kazakhstan 
	     else if (cc.equalsIgnoreCase("KR")) glcUnit = "mg/dL"; // Korea,South
	     else if (cc.equalsIgnoreCase("KW")) glcUnit = "mg/dL"; // Kuwait 
	     else if (cc.equalsIgnoreCase("LB")) glcUnit = "mg/dL"; // Lebanon 
	     else if (cc.equalsIgnoreCase("LU")) glcUnit = "mg/dL"; // Luxembourg 
	     else if (cc.equalsIgnoreCase("MY")) glcUnit = "mmol/L"; // Malaysia 
	     else if (cc.equalsIgnoreCase("MT")) glcUnit = "mmol/L"; // Malta 
	     else if (cc.equalsIgnoreCase("MX")) glcUnit = "mg/dL"; // Mexico 
	     else if (cc.equalsIgnoreCase("NL")) glcUnit = "mmol/L"; // Netherlands 
	     else if (cc.equalsIgnoreCase("NZ")) glcUnit = "mmol/L"; // New Zealand 
	     else if (cc.equalsIgnoreCase("NO")) glcUnit = "mmol/L"; // Norway 
	     else if (cc.equalsIgnoreCase("OM")) glcUnit = "mg/dL"; // Oman 
	     else if (cc.equalsIgnoreCase("PE")) glcUnit = "mg/dL"; // Peru 
	     else if (cc.equalsIgnoreCase("PH")) glcUnit = "mg/dL"; // Philippines 
	     else if (cc.equalsIgnoreCase("PL")) glcUnit = "mg/dL"; // Poland 
	     else if (cc.equalsIgnoreCase("PT")) glcUnit = "mg/dL"; // Portugal 
	     else if (cc.equalsIgnoreCase("QA")) glcUnit = "mg/dL"; // Qatar 
	     else if (cc.equalsIgnoreCase("RU")) glcUnit = "mmol/L"; // Russian Federation 
	     else if (cc.equalsIgnoreCase("SA")) glcUnit = "mg/dL"; // Saudi Arabia 
	     else if (cc.equalsIgnoreCase("SG")) glcUnit = "mmol/L"; // Singapore 
	     else if (cc.equalsIgnoreCase("SK")) glcUnit = "mmol/L"; // Slovakia 
	     else if (cc.equalsIgnoreCase("SI")) glcUnit = "mmol/L"; // Slovenia 
	     else if (cc.equalsIgnoreCase("ZA")) glcUnit = "mmol/L"; // South Africa 
	     else if (cc.equalsIgnoreCase("ES")) glcUnit = "mg/dL"; // Spain
	     else if (cc.equalsIgnoreCase("SE")) glcUnit = "mmol/L"; // Sweden
	     else if (cc.equalsIgnoreCase("CH")) glcUnit = "mmol/L"; // Switzerland 
	     else if (cc.equalsIgnoreCase("SY")) glcUnit = "mg/dL"; // Syria 
	     else if (cc.equalsIgnoreCase("TW")) glcUnit = "mg/dL"; // Taiwan 
	     else if (cc.equalsIgnoreCase("TH")) glcUnit = "mg/dL"; // Thailand 
	     else if (cc.equalsIgnoreCase("TN")) glcUnit = "mg/dL"; // Tunisia 
	     else if (cc.equalsIgnoreCase("TR")) glcUnit = "mg/dL"; // Turkey 
	     else if (cc.equalsIgnoreCase("UA")) glcUnit = "mmol/L"; // Ukraine 
	     else if (cc.equalsIgnoreCase("AE")) glcUnit = "mg/dL"; // United Arab Emirates 
	     else if (cc.equalsIgnoreCase("GB")) glcUnit = "mmol/L"; // United Kingdom 
	     else if (cc.equalsIgnoreCase("US")) glcUnit = "mg/dL"; // United States
	     else if (cc.equalsIgnoreCase("UY")) glcUnit = "mg/dL"; // Uruguay 
	     else if (cc.equalsIgnoreCase("VE")) glcUnit = "mg/dL"; // Venezuela 
	     else if (cc.equalsIgnoreCase("VN")) glcUnit = "mmol/L"; // Vietnam 
	     else if (cc.equalsIgnoreCase("YE")) glcUnit = "mg/dL"; // Yemen 
	     else glcUnit = "mg/dL"; // ELSE USA

	     return glcUnit; 
	    }

	
	
	
	// 혈당 초기 설정 
	public void initialize() {

		// The screen stays on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		HeadsetPlugReceiver mHeadsetReceiver = new HeadsetPlugReceiver(MainActivity.this);
		registerReceiver(mHeadsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
		
		receiveState = 1;
		// Started before any recording, since both decode loops post every byte to its
		// looperHandler.
		messageThread = new LooperThread(this, decodeHandler);	
		messageThread.setDaemon(true);
		messageThread.start();
		
		statusThread = new StatusThread(this, statusHandler);	
		statusThread.setDaemon(true);
		statusThread.start();
		
	
		// Sets bufferSize, which startRecording and both decode loops read.
		bufferSize = AudioRecord.getMinBufferSize( SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		Log.d("My Tag", "bufferSize  : " + bufferSize);
		
		minPlayBufferSize = AudioTrack.getMinBufferSize(PLAY_RATE,  
		        AudioFormat.CHANNEL_OUT_STEREO,  
		        AudioFormat.ENCODING_PCM_16BIT);
		Log.d("My Tag", "minBufferSize:" +minPlayBufferSize);
		
	
		
		 // This call also sets volume and regionFlag.
		 logDeviceInfo();
	}
	
	
	// 설정 값 저장
	public void saveStoredValue(int key) {

		// Key 1 stores serialNumber and key 2 stores fwVersion; any other key writes nothing.
		// commit writes synchronously.
		if (key == 1) 	{

			SharedPreferences set = this.getSharedPreferences("IRISSMART", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = set.edit();
			
			editor.putString("serialNumber", serialNumber);
			editor.commit();
		} else if (key == 2) 	{
			
			SharedPreferences set = this.getSharedPreferences("IRISSMART", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = set.edit();
			editor.putString("fwversion", fwVersion);
			editor.commit();		
		}	
		
	}
	// 캐쉬 클리어 
	public void clearCacheDir(File dir) {
        
        // A null argument means the app's cache directory. The recursion deletes files at every
        // depth but leaves the directories themselves.
        if(dir==null) 
            dir = getCacheDir();
        if(dir==null) 
            return;
    
        // If listFiles returns null, the loop throws and the catch ends the call with nothing
        // deleted.
        File[] files = dir.listFiles();
        try {
        	// 웹뷰 세션 쿠키 삭제
            CookieManager.getInstance().removeSessionCookie();
            // Session cookies are removed once per call, and so again on each recursive call.
            for (int i=0; i<files.length; i++)
            {
                if (files[i].isDirectory())
                {
                	clearCacheDir(files[i]);  
                }
                else              
                {
                    files[i].delete();
                }
            }          
        } catch(Exception e) {      
            
        }  
    }
	
	
	// 혈당 단위 설정	 
	public void setDefaultUnit() {

		// autoUnitSet defaults to true, so on first run the unit is chosen from the country. Once
		// it is stored as false, the saved UnitSet is left as it is.
		SharedPreferences setData = this.getSharedPreferences("IRISSMART", Activity.MODE_PRIVATE);
		boolean autoUnit;
		autoUnit = setData.getBoolean("autoUnitSet", true);

		if ( autoUnit  ) {
			SharedPreferences.Editor editData = setData.edit();
			editData.putBoolean("autoUnitSet", true);
			String countryCode = getCountryCode();
			Log.d("My Tag", "cuntryCode : " + countryCode);
			String strDefaultUnit = getUnitForCountry(countryCode);
			Log.d("My Tag", "Unit : " + strDefaultUnit );
			editData.putString("UnitSet", strDefaultUnit );				
			editData.commit();
		}
	}
	
	// 히스토리 표시 	 
	public void loadHistoryList() {
		// Reads each stored reading, converts it to the preferred unit and binds it to a
		// pinned-header list grouped by month and year, newest first.
		SharedPreferences setData = this.getSharedPreferences("IRISSMART", Activity.MODE_PRIVATE);
		String unit = setData.getString("UnitSet", "mg/dL");

		PinnedListViewAdapter adapter;
		
		// The helper is closed after the query; the adapter keeps only the GlucoseRecord copies.
		dbHelper = new GlcDbHelper(this,  this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc";
		Cursor cursor = db.rawQuery(sql, null); 				
		int columm = cursor.getColumnCount();
		int row = cursor.getCount();
		Log.d("My Tag", "columeCount: "  + columm);
		Log.d("My Tag", "rowCount: "  + row);
		ArrayList<GlucoseRecord> items = new ArrayList<GlucoseRecord>();
			
		adapter = new PinnedListViewAdapter(this, R.layout.listview_item, items );
		
		String preDate = "";
		List<String> sections = new ArrayList<String>();
		List<Integer> positions = new ArrayList<Integer>();
		int[] itemToSection = new int[row];
		int count = 0;
		while ( cursor.moveToNext()){
			
			
			String date = cursor.getString(0);
			String time = cursor.getString(1);
			String glc = cursor.getString(2);
			String commant = cursor.getString(4);
			String commantImage = cursor.getString(3);
			long datetime = cursor.getLong(5);
			String recordUnit = cursor.getString(6);
			String advalue = cursor.getString(7);
			String tempvalue = cursor.getString(8);
			String version = cursor.getString(9);
			String serial = cursor.getString(10);
			
			// glc must be an integer string; anything else makes parseInt throw
			// NumberFormatException.
			int glcValue =  Integer.parseInt(glc);
			String strValue = "";
			
            if( unit.equals("mmol/L"))
            {
 
                // mg/dL is divided by 18, so 126 becomes 7.0.
                float newValue = (float)(glcValue/18.0);
                
               
                // As on the other screens, 600 gives 33.33 and shows HIGH, and 9 gives 0.5 and
                // shows LOW.
                if( newValue > 33.3)
                	strValue = "HIGH";
                else if( newValue <= 0.5)
                	strValue = "LOW";
                else
                {
                	strValue = String.format("%.1f", newValue );
                }
                
           	 
            }
            else {

            	// In mg/dL, 601 shows HIGH, 9 shows LOW and 10 shows "10".
            	if( glcValue>600)
            		strValue = "HIGH";
            	else if( glcValue <= 9) 	
            		strValue = "LOW";
            	else
            		strValue = String.format("%d", glcValue );
            	
            	

            }
            
            GlucoseRecord record = new GlucoseRecord(date,time, strValue, commantImage, commant, datetime, recordUnit, advalue, tempvalue, version, serial );
            adapter.refresh(record);
          	items.add(record);
						
    		
    		// The day is left out, so rows from the same month and year give the same string and
    		// share a section.
    		String monthDate = DateUtils.formatDateTime(this, datetime, DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_NO_MONTH_DAY );
    		Log.d("My Tag", "CURRNET DateTime : " + monthDate );

			if( preDate.equals(""))
			{
				sections.add( monthDate );
				positions.add(count);
				count++;
				preDate = monthDate;	// 최초 값을 저장 
				
			} else {  
				
				// Because rows come newest first, a new section starts only where the month
				// changes. Rows from March, March and February give sections [March, February],
				// positions [0, 2] and itemToSection [0, 0, 1].
				if( preDate.equals(monthDate ))
				{
					// itemToSection holds the section of each row; the first row's is 0.
					itemToSection[count]= sections.size()-1;
					count++;
				} else {
					sections.add( monthDate );
					positions.add(count);
					itemToSection[count]= sections.size()-1;
					count++;
					preDate = monthDate;
				} 
				
			}
	
		}

		// Sections hold the header labels, positions the first row of each section, and
		// itemToSection the section of each row.
		adapter.setSections(sections.toArray(new String[sections.size()]), positions.toArray(new Integer[positions.size()]),itemToSection);

		cursor.close();
		dbHelper.close();

		PinnedHeaderListView listview = (PinnedHeaderListView)findViewById(R.id.list);
		listview.setAdapter(adapter);
		listview.setPinnedHeaderInterface(adapter);
		ImageView emptyImage = (ImageView)findViewById(R.id.emptyImage);
		
		// With no rows, the empty image is shown in place of the list.
		if( row == 0 )
			emptyImage.setVisibility(View.VISIBLE);
		else
			emptyImage.setVisibility(View.INVISIBLE);
		
		listview.setOnItemClickListener(new ItemClickListener(this));
		
		
	}
	
	public void insertSampleData(){
		
		// Inserts 100 rows spaced one hour apart, newest first: the first is one hour before now
		// and the last 100 hours before.
		dbHelper = new GlcDbHelper(this,  this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		 
		long today;
		today = new Date().getTime();
		// 1시간 간격 샘플 100개
		for(int i = 0;i < 100; i++) {

			// Subtracting before the first insert keeps every row in the past.
			today -= 3600000L;
	        String date = DateUtils.formatDateTime(this, today, DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_SHOW_WEEKDAY|DateUtils.FORMAT_ABBREV_MONTH );
	        String setTime = DateUtils.formatDateTime(this, today, DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_12HOUR);
			// Math.random() × 200 + 50 is truncated to an int from 50 to 249.
			String glc = Integer.toString((int)((Math.random() * 200)  + 50));
		
			// The index is 0 to 4, giving either an empty tag or one of four tags.
			int iRandomImage = (int)(Math.random()*5);
			String commantImage ="";
			switch(iRandomImage%5) 
			{
				case 0: 
					commantImage = "";
					break;
				case 1: 
					commantImage = "PREMEAL";
					break;
				case 2: 
					commantImage = "POSTMEAL";
					break;
				case 3: 
					commantImage = "EXERCISE";
					break;
				case 4: 
					commantImage = "MEDICINE";
					break;
				case 5: 
					commantImage = "STRESS";
					break;
			}

			iRandomImage = (int)(Math.random()*2);
			String glcType ="";
			switch(iRandomImage%2) 
			{
				case 0: 
					glcType = "blood";
					break;
				case 1: 
					glcType = "control";
					break;
			}

			
			ContentValues values = new ContentValues();
			values.put("date", date); // Date
			values.put("time", setTime); // Time
			values.put("glc", glc); // Glucose Level
			values.put("commantImage", commantImage ); // Commant Image 
			values.put("commant", ""); // Commant Text 
			values.put("dateTime",today);// DateTime
			// The unit column gets "blood" or "control" at random.
			values.put("unit",glcType);
			values.put("advalue", "123");
			values.put("tempvalue", "232");
			values.put("fwver", "21"); // Version
			values.put("serialNum", "2100000002");	// Serial Number
			db.insert("glcTable", null, values); 
		}
		
		dbHelper.close();

	}
	
	public void  deleteAllRecords(){
		
		dbHelper = new GlcDbHelper(this,  this);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With a null where clause, every row of glcTable is removed.
		db.delete("glcTable", null, null);
		
		dbHelper.close();
	}
	
	
	public String getCountryCode() {
		
		// Returns the network country, not the SIM country; the SIM value is only logged.
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  

		Log.d("My Tag", "getNETWORKCountryIso :" + tm.getNetworkCountryIso());
		Log.d("My Tag", "getSimCountryIso :" + tm.getSimCountryIso());
		return tm.getNetworkCountryIso();
	}
	
	public void mOnClick(View v) {
	    // Ids other than the two buttons are ignored. Each button opens its screen with slide
	    // animations in opposite directions.
	    switch (v.getId()) {
	    case R.id.infoBtn:
	      // 버튼 클릭시 다음 액티비티 호출
        startActivity(new Intent(this, Setting.class));
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
	      break;
	      
	    case R.id.actionBtn:
		      // 버튼 클릭시 다음 액티비티 호출 
	        startActivity(new Intent(this, DeviceInActivity.class));
	        overridePendingTransition(R.anim.right_in, R.anim.left_out);
		      break;
	  }
	}
	
	
	    @Override
	    public void onConfigurationChanged(Configuration newConfig)    {
	        // Beyond the superclass call, orientation changes are only logged.
	        super.onConfigurationChanged(newConfig);
	        Log.i("IRISSMART", "=== onConfigurationChanged is called !!! ===");
	        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	        {
	            Log.i("IRISSMART", "=== Configuration.ORIENTATION_PORTRAIT !!! ===");
	        }
	        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            Log.i("IRISSMART", "=== Configuration.ORIENTATION_LANDSCAPE !!! ===");
	        }
	        
	    }
	 
	
	/**
	 * Both startActivity calls run before super.onCreate, so the launched screens open above this
	 * one. Loading the list waits for onResume, which the platform calls after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Until InitTwoActivity stores "initviewCheck", the setup screens open first, below the splash.
		if (!getSharedPreferences("IRISSMART", Activity.MODE_PRIVATE).getBoolean("initviewCheck", false))
			startActivity(new Intent(this, InitOneActivity.class));
		startActivity(new Intent(this, SplashActivity.class));

		// The order matters: the layout must exist before initialize, and setDefaultUnit writes
		// UnitSet before onResume's loadHistoryList reads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initialize();
    	setDefaultUnit();

	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id){
	    // ProgressDialog.show both creates and shows the dialog. Ids 0 and 1 are handled, other
	    // ids return null, and the created dialog is kept in progressDialog.
	    ProgressDialog progress = null;
	    switch (id){
	        case 0: 
	            progress = ProgressDialog.show(MainActivity.this,
	                    getResources().getString(R.string.DialogTitle1),
	                    getResources().getString(R.string.DialogMessage1), true);
				progressDialog = progress;
	            break;
	        case 1:
	            progress = ProgressDialog.show(MainActivity.this,
	            		getResources().getString(R.string.USEDSTRIP_TITLE),	getResources().getString(R.string.USEDSTRIP_MESSAGE), true);
				progressDialog = progress;
	            break;
	            
	    }
	    
	    return progress;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{			
		// Returning false means the platform does not display this menu.
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, MENU_EDIT, 0, "편집").setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, MENU_INSERT, 0, "삽입").setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, MENU_DELETE, 0, "삭제").setIcon(android.R.drawable.ic_menu_delete);
		SubMenu subMenu = menu.addSubMenu("기타");
		subMenu.add(0, MENU_OTHER, 0, "기타1");
		subMenu.add(0, MENU_OTHER+1, 0, "기타2");
		
		// A true result here would let the menu be shown.
		return false;
	}
	
	// 메뉴 아이템 클릭시 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Insert and delete reload the list at once, so the change is visible. Unknown ids return
		// false so the platform can handle them.
		boolean ret = true;
		switch (item.getItemId()) {
		case MENU_EDIT:
			Toast.makeText(this, "iTem 1 Selected", Toast.LENGTH_SHORT).show();
			
			break;
			
		case MENU_INSERT:
			Toast.makeText(this, "iTem 2 Selected", Toast.LENGTH_SHORT).show();
			insertSampleData();
			loadHistoryList();
			break;
			
		case MENU_DELETE:
			Toast.makeText(this, "iTem 3 Selected", Toast.LENGTH_SHORT).show();
			deleteAllRecords();
			loadHistoryList();
			break;
			
		case MENU_OTHER:
			Toast.makeText(this, "iTem 4 Selected", Toast.LENGTH_SHORT).show();
			break;
			
			
		case MENU_OTHER + 1:
			Toast.makeText(this, "iTem 5 Selected", Toast.LENGTH_SHORT).show();
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}
	@Override
	public void onDestroy() {
		// Clears the cache and session cookies, then ends the process by its pid.
		Log.d("My Tag", "onDestroy");
		super.onDestroy();
		
		clearCacheDir(null);
		
		// This call ends the process, so the lines after it may not run.
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("My Tag", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the activity returns to the foreground, so the list is reloaded after any
		// change made on another screen.
		resumeFlag = 0;
		loadHistoryList();
		Log.d("My Tag", "onResume");
		
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("My Tag", "onStop");
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU passes through to the superclass. BACK shows a confirm dialog and consumes the key,
		// so the default back action does not run. Other keys return false unhandled.
		boolean result;
		
	    switch ( keyCode ) {

	        case KeyEvent.KEYCODE_MENU:	/*< "MENU" Key 처리를 위한 분기 */
	        	Log.d("IRISSMART", "KEYCODE_MENU Clicked!");		
	        	
	        	// The superclass decides whether the menu key is handled.
	        	result = super.onKeyDown(keyCode, event);
	        	break;
	       	    
	        case KeyEvent.KEYCODE_BACK:	/*< "BACK" Key 처리를 위한 분기 */
	        	// 종료 확인 다이얼로그
	        	String titleString   = getResources().getString(R.string.app_name);
	    		String messageString = getResources().getString(R.string.QuitAlert);
	    		String okString      = getResources().getString(R.string.YES);
	    		String noString      = getResources().getString(R.string.NO);
	        	
	    		new AlertDialog.Builder(MainActivity.this)
	       		.setTitle(titleString)
	       		.setMessage(messageString)
	       		.setPositiveButton(okString, new ExitDialogListener(this))
	       		.setNegativeButton(noString, null)
	       		.show();
	        	
	        	
	        	// Answering yes goes to ExitDialogListener; the no button only closes the dialog.
	        	result = true;
	        	break;
	        default :
	        	// Other keys are reported as not handled, without calling the superclass.
	        	result = false;
	           break;
	    }
	       
	    return result;
	}
	
	
}
