/*
 * Sends one ECG stress record to the server and, once the server accepts it, writes a PDF report.
 * onPreExecute marks the shared LongEcgConfig upload as pending and takes three timestamps from
 * one clock reading. doInBackground runs submit, which copies the stress values and statistics
 * from config into a data/attributes request and posts it through Retrofit only when the network
 * is up. The Retrofit callback clears the pending flag. On a 201 with data it builds the PDF and
 * notifies the callback; every other outcome maps the HTTP status to an Errors code passed to
 * onError.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.LongPdfCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PdfUploadTask extends AsyncTask {
    /**
     * Passed unchanged to EcgPdfReport2.
     */
    boolean applyFilter;
    Context context;
    /**
     * Written by the Retrofit callbacks and read by handleResult; it is true only after a 201
     * whose body has non-null data.
     */
    boolean succeeded;
    /**
     * Taken from LongEcgConfig.getInstance() rather than from the caller; it supplies the request
     * data. Its uploadPending flag is set in onPreExecute and cleared by the no-network path,
     * onResponse and onFailure.
     */
    LongEcgConfig config;
    UserDetails user;
    LongPdfCallBack callback;
    /**
     * Local device time as dd-MM-yyyy HH:mm:ss, shown in the report.
     */
    String displayTime;
    /**
     * Number of stress values when submit ran.
     */
    int recordCount;
    /**
     * UTC time sent as the record's createdAt.
     */
    String isoTimestamp;
    String userId;
    /**
     * Timestamp with underscores instead of spaces and colons, used by generatePdf for the file
     * name.
     */
    String fileStamp;

    PdfUploadTask(Context context, UserDetails user, boolean applyFilter, String userId, LongPdfCallBack uploadCallback) {
        this.context = context;
        this.user = user;
        this.applyFilter = applyFilter;
        this.userId = userId;
        callback = uploadCallback;
        config = LongEcgConfig.getInstance();
    }


    /**
     * Generates the PDF report after a successful upload.
     *
     * @param config ecg config
     */
    private void generatePdf(LongEcgConfig config) {
        // The file name comes from fileStamp set in onPreExecute.
        new EcgPdfReport2(context, displayTime, config, applyFilter, user).generatePdf(fileStamp);
    }

    /**
     * Builds the service for version 0.0.1 and this userId, with the URL read from a string
     * resource, then enqueues the call. The outcome arrives later in onResponse or onFailure,
     * which set succeeded and report through the callback.
     */
    private boolean postRequest(ResourceRequest resourceRequest, String userId) {
        String url = context.getResources().getString(R.string.po_st);
        DeviceApi apiService = ApiClient.getInstance(context).getService("0.0.1", userId, url);
        Call<ApiResponse> call = apiService.postSdkData(resourceRequest);
        Log.e("stress url", call.request().url().toString());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> r) {
                // Cleared before any branch, so every HTTP response ends the pending state.
                config.uploadPending = false;
                // A 201 counts as success only when the body and its data are non-null. A 201
                // without data reports no error and leaves succeeded unchanged.
                if (r.code() == 201) {
                    if (r.body() != null) {
                        Log.e("stress post", "post");
                        if (r.body().data != null) {
                            // The report is built from config before clearStressConfig is called
                            // on the same object.
                            generatePdf(config);

                            config.clearStressConfig();

                            // A success that arrives before onPostExecute is reported there.
                            if (getStatus() == Status.FINISHED) {
                                callback.onPdfAvailable(config);
                            }
                            succeeded = true;
                        }
                    }
                } else if (r.code() == 400 || r.code() == 409 || r.code() == 203
                        || r.code() == 204 || r.code() == 408 || r.code() == 500) {
                    Errors errors = Errors.obtain(22, r.message());
                    callback.onError(errors);
                    succeeded = false;
                } else if (r.code() == 403) {
                    // Compares the parsed error text case-insensitively with two string resources,
                    // giving error 19 or 18; any other text becomes error 22 carrying the text
                    // itself.
                    String err = EcgUtils.parseErrorMessage(r);
                    if (err.equalsIgnoreCase(context.getResources().getString(R.string.e_q_ex))) {
                        Errors errors = Errors.obtain(19, context.getResources().getString(R.string.e_q_ex));
                        callback.onError(errors);
                        succeeded = false;
                    } else if (err.equalsIgnoreCase(context.getResources().getString(R.string.e_k_n_a))) {
                        Errors errors = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                        callback.onError(errors);
                        succeeded = false;
                    } else {
                        Errors errors = Errors.obtain(22, err);
                        callback.onError(errors);
                        succeeded = false;
                    }
                } else if (r.code() == 429) {
                    // Rate limiting maps to error 20 with a fixed resource message.
                    Errors errors =
                            Errors.obtain(20, context.getResources().getString(R.string.e_r_li_ex));
                    callback.onError(errors);
                    succeeded = false;
                } else if (r.code() == 401) {
                    // Same pattern as 403: resource matches give error 24 or 21, otherwise error
                    // 22; succeeded is set false once after the branches.
                    String err = EcgUtils.parseErrorMessage(r);
                    if ((err.equalsIgnoreCase(context.getResources().getString(R.string.e_a_f_m)))) {
                        callback.onError(Errors.obtain(24, context.getResources().getString(R.string.e_a_f_m)));
                    } else if (err.equalsIgnoreCase(context.getResources().getString(R.string.e_key_exp))) {
                        Errors errors =
                                Errors.obtain(21, context.getResources().getString(R.string.e_key_exp));
                        callback.onError(errors);
                    } else {
                        callback.onError(Errors.obtain(22, err));
                    }
                    succeeded = false;
                } else {
                    Errors errors = Errors.obtain(22, r.message());
                    callback.onError(errors);
                    succeeded = false;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                config.uploadPending = false;
                Errors errors =
                        Errors.obtain(10, context.getResources().getString(R.string.e_po_in));
                callback.onError(errors);
                succeeded = false;
            }
        });
        return succeeded;
    }

    /**
     * Runs on the worker thread through doInBackground, after onPreExecute has set isoTimestamp.
     * It packs one EcgRecord built from config into the request.
     */
    protected Boolean submit(Void... voids) {
        recordCount = config.stressValues.size();

        ResourceRequest resourceRequest = new ResourceRequest();
        EcgRecord ecgRecord = new EcgRecord();
        ecgRecord.value = config.stressValues;
        ecgRecord.value = config.stressValues;
        ecgRecord.sdnn = config.sdnn;
        ecgRecord.rmssd = config.rmssd;
        ecgRecord.mrr = config.mRR;
        // Stats travel under the record's own field names: tpRatio truncated to int as heartRate.
        ecgRecord.heartRate = (int) config.tpRatio;
        ecgRecord.deviceId = config.deviceId;
        ecgRecord.batteryLevel = config.batteryLevel;
        ecgRecord.createdAt = isoTimestamp;
        // The record becomes the single data element, with an empty type and id "0".
        ResourceObject resourceObject = new ResourceObject();
        resourceObject.attributes = ecgRecord;
        resourceObject.type = "";
        resourceObject.resourceId = "0";
        List<ResourceObject> resources = new ArrayList<>();
        resources.add(resourceObject);
        resourceRequest.data = resources;
        // Without a network connection nothing is sent: error 16, and the upload is no longer pending.
        if (EcgUtils.isNetworkConnected(context)) {
            return postRequest(resourceRequest, userId);
        }
        config.uploadPending = false;
        callback.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));
        return false;
    }

    /**
     * Runs on the main thread after doInBackground returns.
     */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        // Reads the field, not result: onResponse leaves a success that arrives before this runs to it.
        if (succeeded) {
            callback.onPdfAvailable(config);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submit();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        config.uploadPending = true;
        long millis = System.currentTimeMillis();
        // No time zone is set here, so the device default applies.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        displayTime = sdf.format(millis);
        // The 'Z' is literal, so the time is written in UTC.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoTimestamp = isoFormat.format(millis);
        SimpleDateFormat stampFormat = new SimpleDateFormat("dd-MM-yyyy_HH_mm_ss");
        fileStamp = stampFormat.format(millis);
    }
}
