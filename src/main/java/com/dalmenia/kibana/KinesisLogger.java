/*
 * A lazily created singleton that sends JSON log records to an Amazon Kinesis stream through
 * KinesisRecorder. init stores the context and flags, then builds the recorder inside an
 * AsyncTaskCoroutine using Cognito caching credentials. logKibanaEvent updates the single shared
 * KibanaMessage with battery state, timestamp and event details, and passes its JSON to
 * sendRecordsToKinesis, which saves and submits the record in another AsyncTaskCoroutine. Events
 * are dropped until the recorder exists, a KibanaMessage has been set, and enableKibana is true.
 */
package com.dalmenia.kibana;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaEventDetails;
import com.google.gson.Gson;

import java.io.File;

public class KinesisLogger {

	/**
	 * Set by initRecorder and used as the stream name for every saved record.
	 */
	private static String STREAM_ID;

	private KinesisRecorder kinesisRecorder;

	private KibanaMessage kibanaMessage;

	private AWSCredentialsProvider provider;

	private File directory;

	private Regions regionName = Regions.fromName("ap-south-1");

	private static KinesisLogger instance;

	private Context context;

	/**
	 * Starts true, but initRecorder overwrites it with the enableECWLoggerFlag passed to init, and
	 * updateDynaconKibanaLoggerFlag can change it later.
	 */
	private boolean enableKibana = true;
	private boolean enableFromCCB = true;
	private boolean enableToCCB = true;

	private KinesisLogger(){

	}

	public static KinesisLogger getInstance(){
		if(instance == null) {
			instance = new KinesisLogger();
		}
		return instance;
	}

	/**
	 * Context and flags are updated on every call. The recorder is only built while
	 * kinesisRecorder is still null, so later calls do not replace an existing recorder.
	 */
	public void init(Context context, String cognitoPoolId, String streamId, boolean enableECWLoggerFlag, boolean enableFromCCB, boolean enableToCCB){
		this.context = context;
		this.enableFromCCB = enableFromCCB;
		this.enableToCCB = enableToCCB;
		if(kinesisRecorder == null) {
			initializeAwsMobileClient(context, cognitoPoolId, streamId, enableECWLoggerFlag);
		}
	}

		private void initializeAwsMobileClient(final Context context, final String cognitoPoolId, final String streamId, final boolean enableECWLoggerFlag){
		new AsyncTaskCoroutine<Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					initRecorder(cognitoPoolId, streamId, enableECWLoggerFlag);
				} catch (AmazonClientException clientException){
					clientException.printStackTrace();
					Logger.e("######", "kinesis.submitAll failed" + clientException.getMessage());
				}
				return null;
			}
		}.execute((Void) null);
	}

	/**
	 * saveRecord stores the bytes in the local directory, and submitAllRecords then sends every
	 * pending record. Any exception is printed and the record is left to the recorder's storage.
	 * getBytes uses the platform default charset, which is UTF-8 on Android.
	 */
	public  void sendRecordsToKinesis(final String jsonStringToBeLogged) {
		new AsyncTaskCoroutine<Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Logger.d("##Kinesis Log is##", jsonStringToBeLogged);
					kinesisRecorder.saveRecord(jsonStringToBeLogged.getBytes(), STREAM_ID);
					kinesisRecorder.submitAllRecords();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute((Void) null);
	}

	/**
	 * The cache directory and the credentials provider are created once and reused, while the
	 * recorder itself is rebuilt on each call. The context must already be set, as init does
	 * before this runs.
	 */
	protected void initRecorder(String cognitoPoolId, String streamId, boolean enableKibana) {
		try {
			STREAM_ID = streamId;
			this.enableKibana = enableKibana;
			if (directory == null || provider == null) {
				directory = context.getCacheDir();
				provider = new CognitoCachingCredentialsProvider(
						context,
						cognitoPoolId,
						regionName);
			}

			kinesisRecorder = new KinesisRecorder(
					directory,
					regionName,
					provider);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public KibanaMessage getKibanaMessage() {
		return kibanaMessage;
	}

	public void setKibanaMessage(KibanaMessage kibanaMessage) {
		this.kibanaMessage = kibanaMessage;
	}

	public void updateDynaconCCBEventFlag(boolean enabledFlagFromCCB, boolean enabledFlagToCCB){
		this.enableFromCCB = enabledFlagFromCCB;
		this.enableToCCB = enabledFlagToCCB;
	}

	public void updateDynaconKibanaLoggerFlag(boolean enableKibana){
		this.enableKibana = enableKibana;
	}

	/**
	 * The KibanaMessage is mutated in place, so each event overwrites the previous event's
	 * timestamp and details. A fingerprint or device that is null throws inside the try, and that
	 * event is dropped.
	 */
	public void logKibanaEvent(KibanaEventDetails kibanaEventDetails){

		try{

			if(enableKibana && kinesisRecorder != null) {
				if (kibanaEventDetails != null && getKibanaMessage() != null) {

					//update battery details
					getKibanaMessage().getDeviceFingerPrint().getDevice().setLowBattery(KibanaUtils.isDeviceBatteryLow(context));
					getKibanaMessage().setTimestamp(KibanaUtils.getCurrentTimeStamp());
					getKibanaMessage().setKibanaEventDetails(kibanaEventDetails);
					Logger.d("Kibanas logs", new Gson().toJson(getKibanaMessage()));
					sendRecordsToKinesis(new Gson().toJson(getKibanaMessage()));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
