/*
 * Sends the ECG leads held in the shared EcgConfig singleton to a filtering server, writes the
 * server's returned leads back into EcgConfig, has Cpf render a PDF from them and uploads a
 * summary record through a Retrofit API. onPreExecute stamps the capture time and sets
 * EcgConfig.pending. doInBackground snapshots each lead's size and, when online, calls
 * prepareLeadJson, which fills absent leads and calls postEcgData; that method replaces leads and
 * calls generatePdf. onPostExecute then enqueues the upload, hands EcgConfig to the PdfCallback
 * and resets it, and failures at each step go to PdfCallback.onError with a numeric code.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.PdfCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs once per instance, as AsyncTask requires; doInBackground ignores its String parameters and
 * works only from EcgConfig and the constructor arguments.
 */
class EcgPdfTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * Static, so it is shared by every task; it holds the PDF path only while onPdfAvailable runs
     * and is empty at all other times.
     */
    private static String pdfPath = "";
    /**
     * Local capture time, handed to Cpf for the printed report.
     */
    private String displayTime;
    /**
     * The shared singleton: this task reads leads from it, overwrites them with server output and
     * resets it after the callback.
     */
    private EcgConfig ecgOutput;
    /**
     * Parsed body of the filtering server's reply, set in postEcgData.
     */
    private JSONObject jsonResponse;
    /**
     * UTC capture time, sent as createdAt in the uploaded record.
     */
    private String ecgTimeStamp;
    private Context context;
    private boolean applyFilter;
    private UserDetails userDetails;
    private String token;
    /**
     * HTTP status of the filtering request; it stays 0 when no reply was read, which postEcgData
     * and onPostExecute both treat as no internet.
     */
    int responseCode;
    private PdfCallback pdfCallback;
    /**
     * Sizes are snapshot in doInBackground before any server output replaces a list, so later
     * checks ask which leads were recorded, not what the server returned.
     */
    private int leadOneSize;
    private int leadTwoSize;
    private int v1Size;
    private int v2Size;
    private int v3Size;
    private int v4Size;
    private int v5Size;
    private int v6Size;

    /**
     * These alias the EcgConfig lists and are set only for leads that have samples; a lead with no
     * samples leaves its field null.
     */
    private List<Double> leadOneOutput;
    private List<Double> v1Output;
    private List<Double> v2Output;
    private List<Double> v3Output;
    private List<Double> v4Output;
    private List<Double> v5Output;
    private List<Double> v6Output;
    private List<Double> leadTwoOutput;


    /**
     * Takes the EcgConfig singleton once; the token is used both for the filtering request and for
     * the report upload.
     */
    EcgPdfTask(Context context, UserDetails userDetails, boolean applyFilter, String token, PdfCallback pdfCallback) {
        this.context = context;
        this.ecgOutput = EcgConfig.getInstance();
        this.userDetails = userDetails;
        this.token = token;
        this.pdfCallback = pdfCallback;
        this.applyFilter = applyFilter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Marks a report as in progress; the failure path in onPostExecute clears it.
        EcgConfig.pending = true;

        // One capture instant feeds both formats, so the printed time and createdAt describe the
        // same moment.
        long captureTime = (System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The display time is local "dd-MM-yyyy HH:mm:ss"; the timestamp below is in UTC, as its
        // literal 'Z' says.
        displayTime = sdf.format(captureTime);
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Set the formatted date to the string.
        ecgTimeStamp = sdf.format(captureTime);
        Log.e("initial lead1", "" + ecgOutput.lead1);
        Log.e("initial lead2", "" + ecgOutput.lead2);
    }

    /**
     * Reads the whole stream line by line and puts a newline back after each line, so those
     * newlines count among the four trailing characters trimmed below.
     */
    private String readStreamBody(InputStream is) {

        if (is == null) {
            return "";
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read failure keeps whatever was read before it.
            e.printStackTrace();
        }
        // Keeps the text starting three characters after the last colon and stops four characters
        // before the end, which drops the surrounding quote and brace characters of a single-field
        // JSON body. A body too short or without a colon is returned whole.
        int start = sb.toString().lastIndexOf(":") + 3;
        // Example: an error body read as the lines {, an indented "error": "abc" and }, puts start
        // on the a after the colon, space and quote, and the end cut removes the closing quote,
        // newline, brace and final newline, giving abc.
        return start > 2 && start <= sb.length() - 4 ? sb.toString().substring(start, sb.length() - 4) : sb.toString();
    }


    @Override
    protected JSONObject doInBackground(String... params) {

        // A task cancelled before this point does no network work at all.
        if (!isCancelled()) {

            leadOneSize = ecgOutput.lead1.size();
            v1Size = ecgOutput.v1.size();
            v2Size = ecgOutput.v2.size();
            v3Size = ecgOutput.v3.size();
            v4Size = ecgOutput.v4.size();
            v5Size = ecgOutput.v5.size();
            v6Size = ecgOutput.v6.size();
            leadTwoSize = ecgOutput.lead2.size();

            if (EcgUtils.isNetworkConnected(context)) {

                prepareLeadJson();
            } else {
                // Offline gives error 16 and leaves responseCode at 0, so onPostExecute does not
                // add a second no-data error when it finds no PDF.
                Errors errors = Errors.obtain(16, context.getResources().getString(R.string.e_no_in));
                pdfCallback.onError(errors);
            }
        }
        // The result is always null; onPostExecute works from EcgConfig and the fields instead.
        return null;
    }

    /**
     * Converts a JSON array to doubles; an element that is not a number is logged and skipped, so
     * the list can be shorter than the array.
     */
    private ArrayList<Double> toDoubleList(JSONArray array) {
        ArrayList<Double> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getDouble(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds the filtering request from the recorded leads under the keys name (lead1), v1 to v6
     * and lead2, fills missing keys from a recorded lead, adds a count key and posts the result.
     */
    private void prepareLeadJson() {

        if (leadOneSize != 0) {
            leadOneOutput = ecgOutput.lead1;
        }
        if (v1Size != 0) {
            v1Output = ecgOutput.v1;
        }
        if (v2Size != 0) {
            v2Output = ecgOutput.v2;
        }
        if (v3Size != 0) {
            v3Output = ecgOutput.v3;
        }
        if (v4Size != 0) {
            v4Output = ecgOutput.v4;
        }
        if (v5Size != 0) {
            v5Output = ecgOutput.v5;
        }
        if (v6Size != 0) {
            v6Output = ecgOutput.v6;
        }
        if (leadTwoSize != 0) {
            leadTwoOutput = ecgOutput.lead2;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonLeadOneArray = new JSONArray(leadOneOutput);
            JSONArray jsonLeadTwoArray = new JSONArray(leadTwoOutput);
            JSONArray jsonV1Array = new JSONArray(v1Output);
            JSONArray jsonV2Array = new JSONArray(v2Output);
            JSONArray jsonV3Array = new JSONArray(v3Output);
            JSONArray jsonV4Array = new JSONArray(v4Output);
            JSONArray jsonV5Array = new JSONArray(v5Output);
            JSONArray jsonV6Array = new JSONArray(v6Output);


            // count ends as the position of the last recorded lead in the order name 1, v1 2 up to
            // v6 7, then lead2 9; the branches below choose the fill source from it.
            int count = 0;

            if (jsonLeadOneArray.length() > 0) {
                jsonObject.put("name", jsonLeadOneArray);
                count = 1;
            }

            if (jsonV1Array.length() > 0) {
                jsonObject.put("v1", jsonV1Array);
                count = 2;
            }

            if (jsonV2Array.length() > 0) {
                jsonObject.put("v2", jsonV2Array);
                count = 3;
            }

            if (jsonV3Array.length() > 0) {
                jsonObject.put("v3", jsonV3Array);
                count = 4;
            }

            if (jsonV4Array.length() > 0) {
                jsonObject.put("v4", jsonV4Array);
                count = 5;
            }

            if (jsonV5Array.length() > 0) {
                jsonObject.put("v5", jsonV5Array);
                count = 6;
            }

            if (jsonV6Array.length() > 0) {
                jsonObject.put("v6", jsonV6Array);
                count = 7;
            }

            if (jsonLeadTwoArray.length() > 0) {
                jsonObject.put("lead2", jsonLeadTwoArray);
                count = 9;
            }

            // Leads that were not recorded are filled with an available one.
            if ((jsonLeadOneArray.length() > 0) && (jsonLeadTwoArray.length() > 0)) {
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonLeadOneArray);
                }
                if (jsonV2Array.length() <= 0) {
                    jsonObject.put("v2", jsonLeadOneArray);
                }
                if (jsonV3Array.length() <= 0) {
                    jsonObject.put("v3", jsonLeadOneArray);
                }
                if (jsonV4Array.length() <= 0) {
                    jsonObject.put("v4", jsonLeadOneArray);
                }
                if (jsonV5Array.length() <= 0) {
                    jsonObject.put("v5", jsonLeadOneArray);
                }
                if (jsonV6Array.length() <= 0) {
                    jsonObject.put("v6", jsonLeadOneArray);
                }
                // With both lead1 and lead2 recorded the count is forced to 8, which matches none
                // of the branches below, so name and lead2 keep their own samples. Example: lead1
                // and lead2 only gives v1 to v6 all equal to lead1, and count 8.
                jsonObject.put("count", 8);
                count = 8;
            } else {
                // Otherwise the count key is the raw position, which is 0 when no lead was
                // recorded.
                jsonObject.put("count", count);

            }


            // Each branch fills every missing key before the last recorded lead with that lead;
            // keys after it stay absent and recorded keys keep their own samples. Example: only v2
            // and v5 recorded gives count 6, so name, v1, v3 and v4 take v5's samples, v6 is
            // absent and the count key is 6.
            if (count == 2) {
                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonV1Array);
                }
            } else if (count == 3) {
                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonV2Array);
                }
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonV2Array);
                }
            } else if (count == 4) {
                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonV3Array);
                }
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonV3Array);
                }
                if (jsonV2Array.length() <= 0) {
                    jsonObject.put("v2", jsonV3Array);
                }
            } else if (count == 5) {
                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonV4Array);
                }
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonV4Array);
                }
                if (jsonV2Array.length() <= 0) {
                    jsonObject.put("v2", jsonV4Array);
                }
                if (jsonV3Array.length() <= 0) {
                    jsonObject.put("v3", jsonV4Array);
                }
            } else if (count == 6) {
                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonV5Array);
                }
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonV5Array);
                }
                if (jsonV2Array.length() <= 0) {
                    jsonObject.put("v2", jsonV5Array);
                }
                if (jsonV3Array.length() <= 0) {
                    jsonObject.put("v3", jsonV5Array);
                }
                if (jsonV4Array.length() <= 0) {
                    jsonObject.put("v4", jsonV5Array);
                }
            } else if (count == 7) {

                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonV6Array);
                }
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonV6Array);
                }
                if (jsonV2Array.length() <= 0) {
                    jsonObject.put("v2", jsonV6Array);
                }
                if (jsonV3Array.length() <= 0) {
                    jsonObject.put("v3", jsonV6Array);
                }
                if (jsonV4Array.length() <= 0) {
                    jsonObject.put("v4", jsonV6Array);
                }
                if (jsonV5Array.length() <= 0) {
                    jsonObject.put("v5", jsonV6Array);
                }
            } else if (count == 9) {

                // count 9 can only mean lead2 without lead1, because both together were set to 8
                // above; every missing key then takes lead2 and the count key is rewritten as 8.
                if (jsonLeadOneArray.length() <= 0) {
                    jsonObject.put("name", jsonLeadTwoArray);
                }
                if (jsonV1Array.length() <= 0) {
                    jsonObject.put("v1", jsonLeadTwoArray);
                }
                if (jsonV2Array.length() <= 0) {
                    jsonObject.put("v2", jsonLeadTwoArray);
                }
                if (jsonV3Array.length() <= 0) {
                    jsonObject.put("v3", jsonLeadTwoArray);
                }
                if (jsonV4Array.length() <= 0) {
                    jsonObject.put("v4", jsonLeadTwoArray);
                }
                if (jsonV5Array.length() <= 0) {
                    jsonObject.put("v5", jsonLeadTwoArray);
                }
                if (jsonV6Array.length() <= 0) {
                    jsonObject.put("v6", jsonLeadTwoArray);
                }
                jsonObject.put("count", 8);
            }

            // postEcgData catches its own failures, so the catch below only sees errors raised
            // while building the JSON.
            postEcgData(jsonObject);

        } catch (Exception e) {
            // A failure while building the JSON still yields a PDF from the unfiltered EcgConfig
            // leads when online; offline gives error 10 instead.
            if (EcgUtils.isNetworkConnected(context)) {
                generatePdf(ecgOutput);
            } else {
                Errors errors = Errors.obtain(10, context.getResources().getString(R.string.e_po_in));
                pdfCallback.onError(errors);
            }
        }

    }

    /**
     * Names the PDF after the current local time with underscores, while the printed time is the
     * capture time from onPreExecute; onPostExecute reads the result from the static Cpf.pdfFile.
     */
    private void generatePdf(EcgConfig ecgOutput) {
        Log.e("after python lead1", ecgOutput.lead1 + "");
        Log.e("after python lead2", ecgOutput.lead2 + "");

        String timeStamp = new SimpleDateFormat("dd-MM-yyyy_HH_mm_ss").format(new Date());
        Cpf cpf = new Cpf(context, displayTime, ecgOutput, applyFilter, userDetails);
        cpf.generatePdf(timeStamp);
    }

    /**
     * Submits the report record asynchronously; its callbacks run after onPostExecute has already
     * delivered the PDF and reset EcgConfig, so a failed upload arrives as an extra onError
     * afterwards.
     */
    private void uploadReport(ResourceRequest request, String authToken) {
        DeviceApi apiService = ApiClient.getInstance(context).getService("0.0.1", authToken, context.getResources().getString(R.string.po_ek));
        apiService.submitSdkData(request)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        // A 201 with a body only reads data; any other response is reported as an
                        // error.
                        if (response.code() == 201 && response.body() != null) {
                            Object data = response.body().data;
                        } else {
                            // Codes 400, 409, 203, 401, 204, 408 and 500 all become error 22 with
                            // the HTTP reason phrase; a 200, or a 201 without a body, reaches the
                            // final else as error 22 too.
                            if (response.code() == 400) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 409) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 203) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 401) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 204) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 408) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 500) {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            } else if (response.code() == 403) {

                                // The error field of the 403 body is compared case-insensitively
                                // with two resource messages, giving 19 or 18; any other text,
                                // including an empty one from an unreadable body, is passed on as
                                // error 22.
                                String message = EcgUtils.parseErrorMessage(response);
                                if (message.equalsIgnoreCase(context.getResources().getString(R.string.e_q_ex))) {
                                    Errors errors = Errors.obtain(19, context.getResources().getString(R.string.e_q_ex));
                                    pdfCallback.onError(errors);
                                } else if (message.equalsIgnoreCase(context.getResources().getString(R.string.e_k_n_a))) {
                                    Errors errors = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                                    pdfCallback.onError(errors);
                                } else {
                                    Errors errors = Errors.obtain(22, message);
                                    pdfCallback.onError(errors);
                                }

                            } else if (response.code() == 429) {
                                Errors errors = Errors.obtain(20, context.getResources().getString(R.string.e_r_li_ex));
                                pdfCallback.onError(errors);
                            } else if (response.code() == 401) {
                                String message = EcgUtils.parseErrorMessage(response);
                                if (message.equalsIgnoreCase(context.getResources().getString(R.string.e_a_f_m))) {

                                    Errors errors = Errors.obtain(24, context.getResources().getString(R.string.e_a_f_m));
                                    pdfCallback.onError(errors);
                                } else if (message.equalsIgnoreCase(context.getResources().getString(R.string.e_key_exp))) {
                                    Errors errors = Errors.obtain(21, context.getResources().getString(R.string.e_key_exp));
                                    pdfCallback.onError(errors);
                                }
                            } else {
                                Errors errors = Errors.obtain(22, response.message());
                                pdfCallback.onError(errors);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A transport failure is reported as error 10, the same code
                        // prepareLeadJson uses when it fails offline.
                        Errors errors = Errors.obtain(10, context.getResources().getString(R.string.e_po_in));
                        pdfCallback.onError(errors);
                    }
                });
    }

    /**
     * Posts the lead JSON with 25-second connect and read timeouts, turns error statuses into
     * callback errors and, on a usable reply, overwrites EcgConfig leads with the server's arrays;
     * it returns true only for 200 or 201.
     */
    private boolean postEcgData(JSONObject requestObject) {

        URL url;
        HttpURLConnection httpURLConnection = null;

        boolean returnValue = false;

        try {

            url = new URL(context.getResources().getString(R.string.fil));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(25000);
            httpURLConnection.setConnectTimeout(25000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("version", context.getResources().getString(R.string.vr));
            // The token is sent as the Authorization header exactly as given, with no scheme
            // prefix added.
            httpURLConnection.setRequestProperty("Authorization", token);

            String message = requestObject.toString();
            DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
            wr.writeBytes(message);
            wr.flush();
            wr.close();

            // Opening the output stream above already connected, so this call is ignored by
            // HttpURLConnection.
            httpURLConnection.connect();

            // getResponseCode waits for the reply; a timeout here throws before responseCode is
            // assigned, leaving it at 0.
            responseCode = httpURLConnection.getResponseCode();

            InputStream is;
            BufferedReader reader;

            // Each handled error returns early after its callback, so generatePdf at the end is
            // skipped for those codes. Other unlisted codes fall through to the body parsing below.
            if (!(responseCode == 200 || responseCode == 201)) {
                if (responseCode == 500) {
                    Errors errors = Errors.obtain(17, context.getResources().getString(R.string.e_twelve));
                    pdfCallback.onError(errors);
                    return false;
                } else if (responseCode == 403) {

                    // The error body is trimmed by readStreamBody and searched for two resource
                    // messages; unmatched text becomes the message of error 22.
                    String errorBody = readStreamBody(httpURLConnection.getErrorStream());
                    if (errorBody.contains(context.getResources().getString(R.string.e_q_ex))) {
                        Errors errors = Errors.obtain(19, context.getResources().getString(R.string.e_q_ex));
                        pdfCallback.onError(errors);
                        return false;
                    } else if (errorBody.contains(context.getResources().getString(R.string.e_k_n_a))) {
                        Errors errors = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                        pdfCallback.onError(errors);
                        return false;
                    } else {
                        Errors errors = Errors.obtain(22, errorBody);
                        pdfCallback.onError(errors);
                        return false;
                    }

                } else if (responseCode == 429) {
                    Errors errors = Errors.obtain(20, context.getResources().getString(R.string.e_r_li_ex));
                    pdfCallback.onError(errors);
                    return false;
                } else if (responseCode == 401) {
                    // Same matching as for 403, but the two messages give codes 24 and 21.
                    String errorBody = readStreamBody(httpURLConnection.getErrorStream());
                    if (errorBody.contains(context.getResources().getString(R.string.e_a_f_m))) {
                        Errors errors = Errors.obtain(24, context.getResources().getString(R.string.e_a_f_m));
                        pdfCallback.onError(errors);
                        return false;
                    } else if (errorBody.contains(context.getResources().getString(R.string.e_key_exp))) {
                        Errors errors = Errors.obtain(21, context.getResources().getString(R.string.e_key_exp));
                        pdfCallback.onError(errors);
                        return false;
                    } else {
                        Errors errors = Errors.obtain(22, errorBody);
                        pdfCallback.onError(errors);
                        return false;
                    }
                }
            } else {
                returnValue = true;
            }

            // Only 200, 201 or an unlisted status gets here; statuses of 400 and up are read from
            // the error stream.
            if (responseCode >= 400) {
                is = httpURLConnection.getErrorStream();
            } else {
                is = httpURLConnection.getInputStream();
            }

            reader = new BufferedReader(new InputStreamReader(is));

            StringBuffer buffer = new StringBuffer();
            String nextLine;

            while ((nextLine = reader.readLine()) != null) {
                buffer.append(nextLine);
            }

            reader.close();
            // A body that is not a JSON object throws and is only logged by the catches below;
            // with status 200 or 201 the PDF is then made from the leads as recorded.
            jsonResponse = new JSONObject(buffer.toString());
            if (jsonResponse != null) {

                // An Error key reports error 17 and leaves every lead as recorded.
                if (jsonResponse.has("Error")) {
                    Errors errors = Errors.obtain(17, context.getResources().getString(R.string.e_twelve));
                    pdfCallback.onError(errors);
                } else {

                    // Each lead is replaced only when the server returned it and the lead had
                    // samples at snapshot time, so no lead appears that was not recorded. clear
                    // also empties the list the matching Output field aliases, before the
                    // EcgConfig field is pointed at a new list.
                    if ((jsonResponse.has("lead1")) && (leadOneSize > 0)) {
                        JSONArray leadOneJson = jsonResponse.getJSONArray("lead1");
                        ecgOutput.lead1.clear();
                        ecgOutput.lead1 = toDoubleList(leadOneJson);
                    }

                    // The v1 to v6 and lead2 keys are read from string resources, while lead1 and
                    // the derived leads use literal keys.
                    if ((jsonResponse.has(context.getResources().getString(R.string.vo))) && (v1Size > 0)) {
                        JSONArray v1Json = jsonResponse.getJSONArray(context.getResources().getString(R.string.vo));
                        ecgOutput.v1.clear();
                        ecgOutput.v1 = toDoubleList(v1Json);
                    }

                    if ((jsonResponse.has(context.getResources().getString(R.string.vt))) && (v2Size > 0)) {
                        JSONArray v2Json = jsonResponse.getJSONArray(context.getResources().getString(R.string.vt));
                        ecgOutput.v2.clear();
                        ecgOutput.v2 = toDoubleList(v2Json);
                    }

                    if ((jsonResponse.has(context.getResources().getString(R.string.vth))) && (v3Size > 0)) {
                        JSONArray v3Json = jsonResponse.getJSONArray(context.getResources().getString(R.string.vth));
                        ecgOutput.v3.clear();
                        ecgOutput.v3 = toDoubleList(v3Json);
                    }

                    if ((jsonResponse.has(context.getResources().getString(R.string.vf))) && (v4Size > 0)) {
                        JSONArray v4Json = jsonResponse.getJSONArray(context.getResources().getString(R.string.vf));
                        ecgOutput.v4.clear();
                        ecgOutput.v4 = toDoubleList(v4Json);
                    }

                    if ((jsonResponse.has(context.getResources().getString(R.string.vfi))) && (v5Size > 0)) {
                        JSONArray v5Json = jsonResponse.getJSONArray(context.getResources().getString(R.string.vfi));
                        ecgOutput.v5.clear();
                        ecgOutput.v5 = toDoubleList(v5Json);
                    }

                    if ((jsonResponse.has(context.getResources().getString(R.string.vs))) && (v6Size > 0)) {
                        JSONArray v6Json = jsonResponse.getJSONArray(context.getResources().getString(R.string.vs));
                        ecgOutput.v6.clear();
                        ecgOutput.v6 = toDoubleList(v6Json);
                    }


                    // The derived leads avr, avl, avf and lead3 are taken only when both lead1 and
                    // lead2 were recorded.
                    if ((jsonResponse.has("avr")) && ((leadOneSize > 0) && (leadTwoSize > 0))) {
                        JSONArray avrJson = jsonResponse.getJSONArray("avr");
                        ecgOutput.avR.clear();
                        ecgOutput.avR = toDoubleList(avrJson);
                    }

                    if ((jsonResponse.has("avl")) && ((leadOneSize > 0) && (leadTwoSize > 0))) {
                        JSONArray avlJson = jsonResponse.getJSONArray("avl");
                        ecgOutput.avL.clear();
                        ecgOutput.avL = toDoubleList(avlJson);
                    }

                    if ((jsonResponse.has("avf")) && ((leadOneSize > 0) && (leadTwoSize > 0))) {
                        JSONArray avfJson = jsonResponse.getJSONArray("avf");
                        ecgOutput.avF.clear();
                        ecgOutput.avF = toDoubleList(avfJson);
                    }

                    if ((jsonResponse.has("lead3")) && ((leadOneSize > 0) && (leadTwoSize > 0))) {
                        JSONArray leadThreeJson = jsonResponse.getJSONArray("lead3");
                        ecgOutput.lead3.clear();
                        ecgOutput.lead3 = toDoubleList(leadThreeJson);
                    }

                    if ((jsonResponse.has(context.getResources().getString(R.string.lt))) && (leadTwoSize > 0)) {
                        JSONArray leadTwoJson = jsonResponse.getJSONArray(context.getResources().getString(R.string.lt));
                        ecgOutput.lead2.clear();
                        ecgOutput.lead2 = toDoubleList(leadTwoJson);
                        Log.e("lead2 after python", ecgOutput.lead2 + "");
                    }


                }
            }

        } catch (SocketTimeoutException se) {
            // Timeouts and I/O or parse failures are only logged; what happens next depends on
            // responseCode after the finally block.
            se.printStackTrace();
        } catch (ConnectTimeoutException ce) {
            ce.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path, including the early error returns.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Reached only when no early return fired: 200 or 201 makes the PDF, even after a parse
        // failure; 0 means no reply was read and becomes error 16; any other status ends with no
        // callback here.
        if (responseCode == 200 || responseCode == 500 || responseCode == 201) {
            generatePdf(ecgOutput);
        } else if (responseCode == 0) {
            pdfCallback.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));
        }
        return returnValue;
    }


    /**
     * Runs on the main thread after doInBackground: it starts the report upload when online, then
     * delivers the PDF or reports that none exists.
     */
    @Override
    protected void onPostExecute(JSONObject jsonResponse) {
        super.onPostExecute(jsonResponse);

        if (EcgUtils.isNetworkConnected(context)) {

            // The request is built from EcgConfig, now holding any server-returned leads, before
            // reset runs below.
            ResourceRequest request = buildReportRequest();

            uploadReport(request, token);
        }

        try {
            // Cpf.pdfFile is null when no PDF was generated, so the NullPointerException path
            // reports "no data" as error 14 unless the failure was already reported.
            pdfPath = Cpf.pdfFile.getAbsolutePath();
            // reset runs after onPdfAvailable, so the callback receives EcgConfig as reported,
            // and the static pdfPath has been set only for the length of that call.
            pdfCallback.onPdfAvailable(ecgOutput);
            ecgOutput.reset();
            pdfPath = "";

            // Clearing the static file lets the next task's null check tell that it produced no
            // PDF of its own.
            Cpf.pdfFile = null;

        } catch (NullPointerException e) {
            pdfPath = "";
            // Clears the in-progress flag set in onPreExecute.
            EcgConfig.pending = false;
            // No internet (0), 401, 403, 429 and 500 were already reported by the background work.
            if (responseCode != 0 && responseCode != 401 && responseCode != 403 && responseCode != 429 && responseCode != 500) {
                Errors errors = Errors.obtain(14, context.getResources().getString(R.string.e_no_da));
                pdfCallback.onError(errors);
            }
        }
    }

    /**
     * Puts the computed intervals, references to every lead list, the device id, the long lead and
     * the battery level from EcgConfig into one EcgRecord stamped with the UTC capture time, and
     * wraps it as the only entry of the request data with an empty resource id and type "0".
     */
    private ResourceRequest buildReportRequest() {

        ResourceRequest resourceRequest = new ResourceRequest();
        List<ResourceObject> resourceObject = new ArrayList<>();
        EcgRecord ecgRecord = new EcgRecord();
        ecgRecord.heartRate = ecgOutput.heartRate;
        ecgRecord.pulseRate = ecgOutput.pR;
        ecgRecord.qtInterval = ecgOutput.qT;
        ecgRecord.qtc = ecgOutput.qTc;
        ecgRecord.qrsDuration = ecgOutput.qRs;
        ecgRecord.lead1Samples = ecgOutput.lead1;
        ecgRecord.lead2Samples = ecgOutput.lead2;
        ecgRecord.lead3Samples = ecgOutput.lead3;
        ecgRecord.avLSamples = ecgOutput.avL;
        ecgRecord.avRSamples = ecgOutput.avR;
        ecgRecord.avFSamples = ecgOutput.avF;
        ecgRecord.v1Samples = ecgOutput.v1;
        ecgRecord.v2Samples = ecgOutput.v2;
        ecgRecord.v3Samples = ecgOutput.v3;
        ecgRecord.v4Samples = ecgOutput.v4;
        ecgRecord.v5Samples = ecgOutput.v5;
        ecgRecord.v6Samples = ecgOutput.v6;
        ecgRecord.deviceId = ecgOutput.deviceId;
        ecgRecord.longLeadSamples = ecgOutput.longLead;
        ecgRecord.batteryLevel = ecgOutput.batteryLevel;
        ecgRecord.createdAt = ecgTimeStamp;

        ResourceObject reportObject = new ResourceObject();
        reportObject.attributes = ecgRecord;
        reportObject.resourceId = "";
        reportObject.type = "0";
        resourceObject.add(reportObject);
        resourceRequest.data = resourceObject;
        return resourceRequest;
    }
}
