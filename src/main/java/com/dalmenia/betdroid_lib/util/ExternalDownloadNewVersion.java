/*
 * Downloads an updated APK of the running app through the system DownloadManager, shows its
 * progress in a modal dialog, and opens the package installer once the file arrives signed like
 * the installed app. Construction starts everything: init checks that the system downloads
 * provider is enabled, and otherwise finishes the activity and kills the process. Then downloadAPK
 * enqueues the request, stores its id in default shared preferences and starts a polling thread.
 * The polling thread and the completion receiver share that stored id and the volatile
 * isDownloading flag; the receiver clears the flag to stop polling, unregisters itself and
 * dismisses the dialog. The context must be an Activity, since finishApp casts it.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ExternalDownloadNewVersion {
    private String downloadURLPath;
    private Handler progressHandler;
    private ProgressDialog progressDialog;
    private SharedPreferences preferenceManager;
    /**
     * Preferences key under which the enqueued download id is stored; the poller and the receiver
     * both read it back with a default of 0.
     */
    private String Download_ID = "DOWNLOAD_ID";
    private String apkFileName;
    /**
     * Written by the receiver and read in the polling thread's loop condition; volatile makes the
     * false written on completion visible to that thread so its loop ends.
     */
    private volatile boolean isDownloading = false;
    private DownloadManager apkDownloadManager;
    /**
     * Public Downloads directory on external storage; the APK is saved there under apkFileName.
     */
    private String destinationFolder = Environment.DIRECTORY_DOWNLOADS;
    private Context mContext;


    public ExternalDownloadNewVersion(Context context, String downloadURL) {
        this.downloadURLPath = downloadURL;
        this.mContext = context;

        // Bound to the looper of the constructing thread, so progress updates posted from the
        // polling thread run there; the constructor must run on a thread with a looper, normally
        // the main thread.
        progressHandler = new Handler();

        // Fixed file name built from the package name, e.g. package com.example.app gives
        // com.example.app.apk.
        apkFileName = BetdroidApplication.instance().getPackageName() + ".apk";
        init();
    }

    /**
     * check that the system download manager is enabled,
     * then download file from download url
     */
    private void init() {
        try {
            PackageManager pm = mContext.getPackageManager();
            // Enabled state of the system downloads provider; getApplicationEnabledSetting throws
            // IllegalArgumentException when that package is absent, which the catch below treats
            // like the disabled case.
            int appSettingState = pm.getApplicationEnabledSetting("com.android.providers.downloads");

            if (appSettingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    appSettingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    appSettingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                // Without a usable download service no update can be fetched, so the app is shut
                // down.
                finishApp();
            } else {
                preferenceManager = PreferenceManager.getDefaultSharedPreferences(mContext);

                apkDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

                // Preferences and the DownloadManager must be set before this call, because the
                // polling thread and the receiver both use them.
                downloadAPK();
            }
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
            finishApp();
        }
    }

    /**
     * create progress dialog for data download status.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getResources().getString(R.string.downloading_msg_text));
        progressDialog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_dialog_progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Max 100 matches the percentage computed in the polling thread; the dialog is not
        // cancellable, so only the download receiver dismisses it.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /*
     * finish the application : Close the current activity and kill the process.
     * */
    private void finishApp() {
        ((Activity) mContext).finish();
        try {
            // Kills the app's own process after the activity finish call above; that cast requires
            // mContext to be an Activity.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * shows a dialog with the given message and finishes the application when it is confirmed.
     */
    private void showDialogAndFinishApp(String dialogMessage) {
        UiHelper.createDialog(mContext, dialogMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the dialog button is pressed, so the message stays
                        // visible until the user confirms it.
                        finishApp();
                    }
                }).show();
    }

    /**
     * open installer app for Android version less than 24
     */
    private void openApkInstallerAPIBelow24(File file) {
        try {
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            promptInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mContext.startActivity(promptInstall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * open installer app for Android version 24 and above
     */
    private void openApkInstallerAPI24(File file) {

        try {
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority is the package name plus ".provider"; getUriForFile
            // throws IllegalArgumentException for files outside that provider's configured paths,
            // and the catch below logs it.
            String authority = mContext.getApplicationContext().getPackageName() + ".provider";
            intent.setData(FileProvider.getUriForFile(mContext, authority, file));
            // Grants the installer temporary read access to the content URI, which it could not
            // open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * use Downloadmanager to download apk file
     */
    private void downloadAPK() {
        try {
            checkFolder();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadURLPath));
            request.setTitle(mContext.getResources().getString(R.string.downloading_msg_text));
            request.setDestinationInExternalPublicDir(destinationFolder, apkFileName);

            // Shown before polling starts, so the first posted progress update finds an existing
            // dialog.
            createProgressDialog();

            isDownloading = true;
            Thread d = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls continuously until the receiver sets isDownloading to false; the id is
                    // reread from preferences on each pass, so the loop picks up the id stored
                    // after enqueue below.
                    while (isDownloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(preferenceManager.getLong(Download_ID, 0));
                        Cursor cursor = apkDownloadManager.query(q);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int dl_progress = 0;
                                // The guard keeps progress at 0 while either count is not yet
                                // positive. The long cast avoids int overflow: 30,000,000 bytes
                                // times 100 exceeds Integer.MAX_VALUE. For example, 512,000 of
                                // 2,048,000 bytes gives 25.
                                if (bytes_downloaded > 0 && bytes_total > 0)
                                    dl_progress = (int) ((long) bytes_downloaded * 100 / bytes_total);
                                final int final_dl_progress = dl_progress;
                                // Dialog updates are posted to the handler's thread because views
                                // may only be touched on the thread that owns them.
                                progressHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(final_dl_progress);
                                    }
                                });
                            }
                            cursor.close();
                        }
                    }
                }
            });
            d.start();

            // Registered before enqueue, so a completion broadcast cannot arrive before the
            // receiver listens.
            mContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            long downloadId = apkDownloadManager.enqueue(request);
            SharedPreferences.Editor preferenceEditor = preferenceManager.edit();
            // The stored id links this download to the poller and the receiver, which both query
            // by it.
            preferenceEditor.putLong(Download_ID, downloadId);
            preferenceEditor.apply();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkFolder() {
    }

    /**
     * check that the downloaded apk belongs to this application and carries the same signatures
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            String packageName = BetdroidApplication.instance().getPackageName();
            // Reads the package name and signatures of both the downloaded archive and the
            // installed app; any exception, such as the installed package lookup failing, yields
            // false.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // The archive must parse, carry this app's package name and have at least one
            // signature.
            if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null) {
                return false;
            }
            // Compares as sets, so order and duplicates do not matter; e.g. archive {A} against
            // installed {A, B} gives false.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Broadcast receive to receive download complete event
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            // Every DOWNLOAD_COMPLETE broadcast triggers a query by the stored id, not by the
            // broadcast's own id. A broadcast for some other download finds this row still pending
            // or running, matches neither branch and leaves the receiver registered.
            downloadQuery.setFilterById(preferenceManager.getLong(Download_ID, 0));
            Cursor cursor = apkDownloadManager.query(downloadQuery);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int downloadStatusReason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        isDownloading = false;
                        File downloadedApkFile = new File(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                        // If the signature check fails, no installer opens, but the receiver and
                        // dialog are still cleaned up below.
                        if (isSignedLikeThisApp(downloadedApkFile)) {
                            // API 24 (N) and above need a FileProvider content URI instead of a
                            // file URI.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                openApkInstallerAPI24(downloadedApkFile);
                            } else {
                                openApkInstallerAPIBelow24(downloadedApkFile);
                            }
                        }
                        mContext.unregisterReceiver(downloadReceiver);
                        progressDialog.dismiss();
                    } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                        // Only the missing-device reason shows a message and then ends the app;
                        // any other failure reason just closes the dialog and stops polling.
                        String errorMsg;
                        // storage device not found
                        if (downloadStatusReason == DownloadManager.ERROR_DEVICE_NOT_FOUND) {
                            errorMsg = mContext.getResources().getString(R.string.missing_sd_card);
                            showDialogAndFinishApp(errorMsg);
                        }
                        mContext.unregisterReceiver(downloadReceiver);
                        progressDialog.dismiss();
                        isDownloading = false;
                    }
                } else {
                    // The download row is gone, for example after the user cancelled it.
                    isDownloading = false;
                    mContext.unregisterReceiver(downloadReceiver);
                    progressDialog.dismiss();
                }
                cursor.close();
            }
        }
    };
}
