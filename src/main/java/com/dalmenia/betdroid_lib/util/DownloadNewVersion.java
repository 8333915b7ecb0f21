/*
 * Downloads an APK from the given URL with the system DownloadManager into the app's external
 * Downloads folder, shows a non-cancelable progress dialog, and opens the package installer when
 * the download succeeds. Everything starts in the constructor: init checks the downloads provider,
 * then downloadAPK enqueues the request, starts a thread that polls progress while isDownloading
 * is true, and registers downloadReceiver for the completion broadcast. The polling thread and the
 * receiver find the download through the id stored in default SharedPreferences under Download_ID,
 * and the receiver ends polling by clearing isDownloading. The context must be an Activity, since
 * finishApp casts it.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.kibana.model.KibanaEventTracker;

import java.io.File;

public class DownloadNewVersion {
	private Handler progressHandler;
	private ProgressDialog progressDialog;
	private String downloadURLPath;
	private Context mContext;
	private String Download_ID = "DOWNLOAD_ID";
	private SharedPreferences preferenceManager;
	private DownloadManager apkDownloadManager;
	/**
	 * Read by the polling thread and written by the receiver on another thread, hence volatile; it
	 * is set to true before the thread starts so its loop does not exit at once.
	 */
	private volatile boolean isDownloading = false;
	private String apkFileName;
	private String destinationFolder = Environment.DIRECTORY_DOWNLOADS;
	
	public DownloadNewVersion(Context context, String downloadURLPath){
		this.mContext = context;
		this.downloadURLPath = downloadURLPath;
		// The no-argument Handler uses the constructing thread's Looper, which must exist;
		// progress updates posted from the polling thread run on that thread, where the dialog is
		// created.
		progressHandler = new Handler();
		// set the name of the downloaded apk
		apkFileName = BetdroidApplication.instance().getPackageName() + ".apk";
		
		init();
	}

	private void init() {
		try {
			// check if the Download manager is enable on the device
			int stateCode = mContext.getPackageManager().getApplicationEnabledSetting(
					"com.android.providers.downloads");
			// Any of the three disabled states of the downloads provider ends the app, since no
			// download could run; an IllegalArgumentException, thrown when that package is not
			// installed, ends it too.
			if (stateCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||			
					stateCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
					stateCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				finishApp();
			} else {
				preferenceManager = PreferenceManager.getDefaultSharedPreferences(mContext);
				apkDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
				downloadAPK();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			finishApp();
		} 

	}
	/**
	 * Check if a file exists in the specified folder
	 * @param fileName
	 * @return
	 */
	private boolean isFileExists(String fileName) {
		return new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).exists();
	}
	
	/**
	 * Delete a specific file
	 * @return
	 */
	private boolean deleteFile(String fileName) {
		return new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).delete();
	}
	
	/**
	 * create a folder to store the download APK file if it does not exists
	 * @return
	 */
	private boolean isNeedCreateFolder(String folderName) {
		File folder = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), folderName);
		// mkdirs returns true only when it created the folder now, and false when it already
		// existed or could not be made.
		return folder.mkdirs();
	}
	
	// check the last version has been downloaded and delete it
	private void checkFolder() {
		// The leftover APK is deleted only when mkdirs made no new folder; the file checked is the
		// one the request later writes to, directly in the external Downloads directory.
		if (!isNeedCreateFolder(destinationFolder)) {
			if (isFileExists(apkFileName)) {
				deleteFile(apkFileName);
			}
		}
	}
	
	private void createProgressDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(mContext.getResources().getString(R.string.downloading_msg_text));
		progressDialog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_dialog_progress));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A maximum of 100 lets the polling thread pass a percentage directly; the dialog cannot
		// be cancelled, so only the receiver dismisses it.
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Finishes the Activity and then kills the whole process; a context that is not an Activity
	 * fails at the cast.
	 */
	private void finishApp() {
		((Activity) mContext).finish();
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
	/**
	 * App will be forced to exit after notifying the user with the given message
	 * @param message
	 */
    private void showDialogAndFinishApp(String message) {
    	UiHelper.createDialog(mContext, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	finishApp();
             }
         }).show();
    }
    
    /**
     * Open the APK installer on Android versions below 24
     * @param file
     */
    private void openApkInstallerAPIBelow24(File file) {
    	try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * Open the APK installer on Android version 24 and above
     * @param file
     */
    private void openApkInstallerAPI24(File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			String bwin_packagename = mContext.getApplicationContext().getPackageName();
	        // FileProvider needs a provider declared in the manifest with this authority, the
	        // package name plus ".provider", whose paths cover the external Downloads folder; if
	        // getUriForFile throws, the exception is only printed.
	        String authority = bwin_packagename + ".provider";
			
	        //using FileProvider to construct the URI apk
	        Uri uri = FileProvider.getUriForFile(mContext, authority, file);
	        intent.setData(uri);
	        
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
	        mContext.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
	
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// check the status of the download
			 DownloadManager.Query qry = new DownloadManager.Query();
			 // Every completed download on the device sends this broadcast, so the status is
			 // looked up by the stored id rather than taken from the intent; 0 is used if none was
			 // saved.
			 qry.setFilterById(preferenceManager.getLong(Download_ID, 0));
			 Cursor c = apkDownloadManager.query(qry);
			 if(c!=null){
				 if (c.moveToFirst()) {
					 int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					 int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
					 // Only the successful and failed states act; any other status leaves the
					 // receiver registered and the dialog open.
					 if(status == DownloadManager.STATUS_SUCCESSFUL) {
						 isDownloading = false;
						 int lastVersionCode = ActivityHelper.versionCode(mContext.getApplicationContext());
						 Prefs.setLastVersionCodeApp(mContext.getApplicationContext(), lastVersionCode);
						 // handle the downloaded file
						 String filePath = mContext.getExternalFilesDir(destinationFolder).getAbsolutePath() + "/" + apkFileName;
						 File file = new File(filePath);
						 // open the apk installer intent depend on the API Level
						 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							 openApkInstallerAPI24(file);
						 } else {
							 openApkInstallerAPIBelow24(file);
						 }
						 // we have to unregister the receiver if the downloading is finished and successes
						 mContext.unregisterReceiver(downloadReceiver);
						 progressDialog.dismiss();
					 } else if (status == DownloadManager.STATUS_FAILED) {
						 // Only a missing external storage device gets a message and exits the
						 // app; other failures just close the dialog.
						 if (reason == DownloadManager.ERROR_DEVICE_NOT_FOUND) {
							 String msg = mContext.getResources().getString(R.string.missing_sd_card);
							 showDialogAndFinishApp(msg);
						 }
						 progressDialog.dismiss();
						 isDownloading = false;
						 mContext.unregisterReceiver(downloadReceiver);
					 }
				 }
				 c.close();
			 }
		}
	};
    
	private void downloadAPK() {
		try {
			checkFolder();
			// set up the dowload manager
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadURLPath));
			request.setTitle(mContext.getResources().getString(R.string.downloading_msg_text));
			request.setDestinationInExternalFilesDir(mContext, destinationFolder, apkFileName);
			
			createProgressDialog();
			// start the thread to update the ProgressBar
			Thread updateProgressThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls until the receiver clears isDownloading on success or failure; other
					// statuses keep it running.
					while(isDownloading) {
						DownloadManager.Query q = new DownloadManager.Query();
						q.setFilterById(preferenceManager.getLong(Download_ID, 0));
						Cursor c = apkDownloadManager.query(q);
						if(c!=null){
							if (c.moveToFirst()) {
								int bytes_downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
								int bytes_total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
								// calculate the percent download
								final int dl_progress;
								// The total is not positive while the size is unknown, giving 0%;
								// the multiply is done in long so large files don't overflow int:
								// 30,000,000 of 40,000,000 bytes gives 3,000,000,000 / 40,000,000
								// = 75.
								if((bytes_downloaded > 0) && (bytes_total > 0)) {
									dl_progress = (int) (((long) bytes_downloaded * 100) / bytes_total);
								} else {
									dl_progress = 0;
								}
								// UI thread
								progressHandler.post(new Runnable() {
									@Override
									public void run() {
										// update ProgressBar
										progressDialog.setProgress(dl_progress);
									}
								});
							}
							c.close();
						}
					}
				}
			});
			
			// Set before start so the loop runs, and the receiver is registered before enqueue so
			// a completion broadcast cannot arrive before there is a receiver to get it.
			isDownloading = true;
			updateProgressThread.start();
			// we have to register the broadcast receiver everytime we want to download an APK
			mContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			// start downloading and give an ID for this downloading request
			long download_id = apkDownloadManager.enqueue(request);
			SharedPreferences.Editor PrefEdit = preferenceManager.edit();
			// Stores the id that both the polling thread and the receiver read back.
			PrefEdit.putLong(Download_ID, download_id);
			PrefEdit.apply();
		} catch (Resources.NotFoundException exception) {
			KibanaEventTracker.getInstance().logDownloadApkErrorStatus("URL : " + downloadURLPath + ", exception: " + exception.getMessage()
					+ ", stackTrace : + "+ Log.getStackTraceString(exception));
			exception.printStackTrace();
		} catch (Exception exception) {
			KibanaEventTracker.getInstance().logDownloadApkErrorStatus("URL : " + downloadURLPath + ", exception: " + exception.getMessage()
					+ ", stackTrace : + "+ Log.getStackTraceString(exception));
		}
	}
}
