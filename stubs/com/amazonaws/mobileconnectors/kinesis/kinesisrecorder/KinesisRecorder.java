/*
 * Stand-in for the AWS Kinesis recorder (aws-android-sdk-kinesis, not served by any registry).
 * There is no network: saveRecord keeps each record as a file in a "KinesisRecorder" folder under
 * the directory it is given, and submitAllRecords appends the saved records, oldest first, to the
 * local sink file "submitted_records.txt" beside them and then deletes them. Each sink line is the
 * stream name, a tab, and the record bytes in Base64. Region and credentials are not used.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class KinesisRecorder {

    static final String RECORDS_FOLDER = "KinesisRecorder";
    static final String SINK_FILE = "submitted_records.txt";
    private static final String RECORD_SUFFIX = ".record";

    /** Recorders on the same directory share the files, so all of them use one lock. */
    private static final Object LOCK = new Object();
    private static long sLastRecordId;

    private final File mRecordsDir;

    public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        if (directory == null) {
            throw new IllegalArgumentException("directory must not be null");
        }
        mRecordsDir = new File(directory, RECORDS_FOLDER);
    }

    public void saveRecord(byte[] data, String streamName) {
        synchronized (LOCK) {
            if (!mRecordsDir.isDirectory() && !mRecordsDir.mkdirs()) {
                throw new AmazonClientException("Cannot create " + mRecordsDir);
            }
            // Ids grow with time and never repeat, so the file names sort in saving order.
            sLastRecordId = Math.max(sLastRecordId + 1, System.currentTimeMillis() * 1000);
            File file = new File(mRecordsDir, String.format("%020d", sLastRecordId) + RECORD_SUFFIX);
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeUTF(streamName);
                out.writeInt(data.length);
                out.write(data);
            } catch (IOException e) {
                file.delete();
                throw new AmazonClientException("Failed to save the record", e);
            }
        }
    }

    public void submitAllRecords() {
        synchronized (LOCK) {
            File[] records = mRecordsDir.listFiles();
            if (records == null) {
                return;
            }
            Arrays.sort(records);
            File sink = new File(mRecordsDir, SINK_FILE);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(sink, true), StandardCharsets.UTF_8)) {
                for (File record : records) {
                    if (!record.getName().endsWith(RECORD_SUFFIX)) {
                        continue;
                    }
                    try (DataInputStream in = new DataInputStream(new FileInputStream(record))) {
                        String streamName = in.readUTF();
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        writer.write(streamName + "\t" + Base64.encodeToString(data, Base64.NO_WRAP) + "\n");
                    }
                    writer.flush();
                    record.delete();
                }
            } catch (IOException e) {
                throw new AmazonClientException("Failed to submit the records", e);
            }
        }
    }
}
