/*
 * Builds a one-page landscape PDF ECG report from an EcgConfig and saves it under the public DCIM
 * folder in a "sanket" subfolder. generatePdf sets the shared pdfWriter field, then draws the
 * measurement text, the column separators and the pink grid, and then the traces. For each lead it
 * parses the samples to doubles, trims and scales them, and, when applyFilter is set, runs them
 * through the native dllavf and writes the filtered values back into ecgConfig. Twelve traces go
 * in a grid of four columns by three rows, and one long strip runs beneath them. Every drawing
 * helper reads pdfWriter, so they work only inside generatePdf after the writer exists. The
 * finished path is kept in the static pdfFile and copied to ecgConfig.fileUrl.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixviza.sanketlife.R;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One instance renders one report. Most sample lists are rebuilt inside generatePdf. The three
 * lists for the augmented leads are created once, in the constructor.
 */
class Cpf {
    private Context context;
    private boolean applyFilter;
    /**
     * Scratch lists are named by order, not by lead. lead1Samples takes ecgConfig.lead1,
     * lead2Samples takes v1, and lead3Samples to lead7Samples take v2 to v6. lead8Samples takes
     * lead2, lead9Samples takes lead3, and lead10Samples to lead12Samples take avR, avL and avF.
     */
    private ArrayList<Double> lead1Samples;
    private ArrayList<Double>lead2Samples;
    private ArrayList<Double>lead3Samples;
    private ArrayList<Double>lead4Samples;
    private ArrayList<Double>lead5Samples;
    private ArrayList<Double>lead6Samples;
    private ArrayList<Double>lead7Samples;
    private ArrayList<Double>lead8Samples;
    private ArrayList<Double>lead9Samples;
    private ArrayList<Double>lead11Samples;
    private ArrayList<Double>lead10Samples;
    private ArrayList<Double>lead12Samples;
    /**
     * Holds ecgConfig.longLead after trimming, and filtering when enabled. It is the only list
     * drawn with plotSimpleWaveform.
     */
    private ArrayList<Double>longLeadSamples;
    /**
     * generatePdf reads this config and also writes to it. The filtered lead lists replace the
     * originals, and fileUrl receives the output path.
     */
    private EcgConfig ecgConfig;
    /**
     * Of these text fields, generatePdf draws heartRateText, reportHeader and footerLabel.
     */
    private String prInterval,qrsDuration,heartRateText,qtStart,qtEnd,footerLabel,reportHeader;
    /**
     * Filled in generatePdf from the static fields of UserDetails. A null field becomes the
     * placeholder word "Name", "Mobile" or "Id".
     */
    String patientName,patientMobile,patientId;
    /**
     * Set by PdfWriter.getInstance in generatePdf. drawLine, drawText, both grid methods and both
     * plot methods all take their canvas from it.
     */
    private PdfWriter pdfWriter;
    /**
     * Kept from the constructor. generatePdf reads the patient fields through the UserDetails
     * class, not through this instance.
     */
    UserDetails userDetails;


    /**
     * Only stores its arguments and creates the aVR, aVL and aVF lists. It does no I/O and no
     * drawing, which all start in generatePdf.
     */
    Cpf(Context context, String footerLabel, EcgConfig ecgConfig, boolean applyFilter, UserDetails userDetails){
        this.footerLabel=footerLabel;
        this.ecgConfig=ecgConfig;
        this.userDetails=userDetails;
        this.applyFilter=applyFilter;
        this.context=context;
        // These three lists are created once here, not in generatePdf. Each generatePdf call on
        // this instance therefore appends to whatever they already hold.
        lead12Samples=new ArrayList<Double>();
        lead11Samples=new ArrayList<Double>();
        lead10Samples=new ArrayList<Double>();
    }

    /**
     * Static, so all instances share it. It points at the file from the latest generatePdf call,
     * and its absolute path is what goes into ecgConfig.fileUrl.
     */
    static File pdfFile;

    /**
     * Writes the whole report for fileName, which is given without extension. Steps run in this
     * order: folder and file, writer and document open, header text, separators, grids, lead
     * traces, labels and footer, close. Exceptions are caught and printed, never thrown to the
     * caller.
     */
    void generatePdf(String fileName) {
        try {

            // mkdir creates only this one level under DCIM.
            File fileDestination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) , "sanket");
            if (!fileDestination.exists()) {
                fileDestination.mkdir();
            }
            // Callers pass a bare name, so "report1" becomes report1.pdf.
            fileName = fileName + ".pdf";
            pdfFile = new File(fileDestination, fileName);
            // An existing file with this name is kept here. The FileOutputStream opened below then
            // truncates it, so its old contents are replaced.
            if (!pdfFile.exists()) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Font font = new Font(Font.HELVETICA, 12.0F);
            font.getCalculatedBaseFont(false);
            Rectangle pageSize = new Rectangle(800, 612);
            // A rotated letter page is 792 by 612 points. All coordinates below are in points,
            // with the origin at the bottom left.
            Document document = new Document(PageSize.LETTER.rotate());
            try {
                // The writer must exist before document.open and before any helper call below,
                // since each helper reads pdfWriter for its canvas.
                pdfWriter =PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsoluteFile()));
                document.open();
                PdfPTable table = new PdfPTable(3);
                // The locals prInterval, qtStart and qtEnd shadow the fields of the same names.
                // That is why the field assignments below use this.
                int battery = ecgConfig.batteryLevel;
                int heartRate = ecgConfig.heartRate;
                int prInterval = ecgConfig.pR;
                int qtStart = ecgConfig.qT;
                int qtEnd = ecgConfig.qTc;
                int QRS = ecgConfig.qRs;

                // no valid heart rate: show placeholders
                if (heartRate < 1) {
                    // The test is heartRate < 1, so 0 and negative rates both count as no reading.
                    // All five text fields then become "-".
                    heartRateText = "-";
                    this.prInterval = "-";
                    this.qtStart = "-";
                    this.qtEnd = "-";
                    qrsDuration = "-";
                }
                else{
                    // Concatenating with "" turns each int into its decimal text, so a rate of 72
                    // gives "72".
                    heartRateText = "" + heartRate;
                    this.prInterval = "" + prInterval;
                    this.qtStart = "" + qtStart;
                    this.qtEnd = "" + qtEnd;
                    qrsDuration = "" + QRS;
                }

                // All lengths are read here, before any filter replaces an ecgConfig list. Later
                // checks such as lead1Length < 450 therefore use the original counts.
                int lead1Length = ecgConfig.lead1.size();
                int v1Length=ecgConfig.v1.size();
                int v2Length=ecgConfig.v2.size();
                int v3Length=ecgConfig.v3.size();
                int v4Length=ecgConfig.v4.size();
                int v5Length=ecgConfig.v5.size();
                int v6Length=ecgConfig.v6.size();
                int lead2Length=ecgConfig.lead2.size();
                int longLeadLength=ecgConfig.longLead.size();
                int lead3Length=ecgConfig.lead3.size();
                int avRLength=ecgConfig.avR.size();
                int avLLength=ecgConfig.avL.size();
                int avFLength=ecgConfig.avF.size();

                // The report header combines the battery level from ecgConfig.batteryLevel with the
                // device id. It is drawn in the footer row further down.
                reportHeader = context.getResources().getString(R.string.bl) + " " + battery + "%  " + context.getResources().getString(R.string.dev_i) + " " + ecgConfig.deviceId;
                // Short black ticks at x 215, 415 and 615 separate the four columns of traces.
                // Each row gets two 25-point ticks with a 10-point gap. The rows span 395 to 335,
                // 315 to 255 and 235 to 175, around the trace baselines 350, 270 and 190.
                drawLine(215, 395, 215, 370);
                drawLine(215, 360, 215, 335);
                drawLine(415, 395, 415, 370);
                drawLine(415, 360, 415, 335);
                drawLine(615, 395, 615, 370);
                drawLine(615, 360, 615, 335);
                drawLine(215, 315, 215, 290);
                drawLine(215, 280, 215, 255);
                drawLine(415, 315, 415, 290);
                drawLine(415, 280, 415, 255);
                drawLine(615, 315, 615, 290);
                drawLine(615, 280, 615, 255);
                drawLine(215, 235, 215, 210);
                drawLine(215, 200, 215, 175);
                drawLine(415, 235, 415, 210);
                drawLine(415, 200, 415, 175);
                drawLine(615, 235, 615, 210);
                drawLine(615, 200, 615, 175);
                // PDF paints later content over earlier content. The grids therefore cover the
                // ticks above, the coarse grid lies over the fine one, and the traces drawn later
                // lie over both.
                drawFineGrid();
                drawCoarseGrid();

                try {
                    // A null static field falls back to its own placeholder word, independently of
                    // the other two.
                    patientName = (UserDetails.userName != null) ? UserDetails.userName : "Name";
                    patientMobile = (UserDetails.userMobile != null) ? UserDetails.userMobile : "Mobile";
                    patientId = (UserDetails.userId != null) ? UserDetails.userId : "Id";
                } catch (Exception e) {
                    patientName = "Name";
                    patientMobile = "Mobile";
                    patientId = "Id";
                }

                // Drawn near the top centre. With all fields null it reads "Name / Mobile / Id".
                drawText(patientName + " / " + patientMobile + " / " + patientId, 380, 550, 0);
                // The left column at x 20 steps down 15 points per row, from 550 to 460. With no
                // valid heart rate, the QRS, QT and PR rows show only their labels.
                if (heartRate < 1) {
                    drawText(context.getResources().getString(R.string.mer), 20, 550, 0);
                    drawText(context.getResources().getString(R.string.qrs),  20, 535, 0);
                    drawText(context.getResources().getString(R.string.qt), 20, 520, 0);
                    drawText(context.getResources().getString(R.string.pr),  20, 505, 0);
                } else {
                    drawText(context.getResources().getString(R.string.mer), 20, 550, 0);
                    drawText(context.getResources().getString(R.string.qrs) + " " + QRS,  20, 535, 0);
                    // The QT row shows ecgConfig.qT and then ecgConfig.qTc, separated by a slash,
                    // for example "380 / 410".
                    drawText(context.getResources().getString(R.string.qt) + " " + qtStart + " / " + qtEnd,  20, 520, 0);
                    drawText(context.getResources().getString(R.string.pr) + " " + prInterval,  20, 505, 0);
                }

                // These three values are drawn whatever the heart rate, using the text form of
                // each ecgConfig field.
                drawText(context.getResources().getString(R.string.sd) + " " + ecgConfig.sdnn,  20, 490, 0);
                drawText(context.getResources().getString(R.string.rm) + " " + ecgConfig.rmssd,  20, 475, 0);
                drawText(context.getResources().getString(R.string.mr) + " " + ecgConfig.mRR,  20, 460, 0);
                // Reference ranges at x 180 line up with the QRS, QT and PR rows at 535, 520 and
                // 505. The last three rows get only the unit.
                drawText("ms        70 - 120 ms",  180, 535, 0);
                drawText("ms        300 - 400 / 380 - 440 ms",  180, 520, 0);
                drawText("ms        120 - 200 ms", 180, 505, 0);
                drawText("ms        ", 180, 490, 0);
                drawText("ms        ", 180, 475, 0);
                drawText("ms        ", 180, 460, 0);

                if (lead1Length > 20) {
                    lead1Samples=new ArrayList<Double>();
                    for (int i = 0; i < lead1Length; i++) {
                        if (lead1Length < 450) {
                            // Going through String.valueOf accepts any element whose text parses
                            // as a number. A non-numeric element throws NumberFormatException,
                            // which the catch around the drawing handles by skipping the rest of
                            // it.
                            lead1Samples.add((Double.parseDouble(String.valueOf(ecgConfig.lead1.get(i))) / 1.5));
                        } else if (i >= 200) {
                            lead1Samples.add((Double.parseDouble(String.valueOf(ecgConfig.lead1.get(i))) / 1.5));
                        }
                    }

                    // Both branches plot the same list. The filter branch only refills it with
                    // filtered values first.
                    ArrayList<Double> plottedSamples;
                    if (applyFilter) {
                        // Short recordings are padded by appending their first 200 samples again,
                        // so 300 becomes 500. This needs at least 200 samples. Otherwise get
                        // throws outside the inner try, and the catch around the drawing skips
                        // everything after it.
                        if (lead1Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead1Samples.add(lead1Samples.get(j));
                            }
                        }
                        // The array is sized after padding, so it carries the appended samples
                        // too.
                        double pData[] = new double[lead1Samples.size()];
                        try {
                            // Every sample is copied for dllavf.
                            for (int j = 0; j < lead1Samples.size(); j++) {
                                pData[j] = lead1Samples.get(j);
                            }
                            // The list is cleared so that, after the call, it holds only filtered
                            // values.
                            lead1Samples.clear();

                            // The returned array replaces pData, and the loop below keeps all but
                            // its last two entries. If dllavf returns as many values as it got,
                            // 500 in leaves 498.
                            pData = dllavf(pData);
                            // The last two filtered values are dropped. Each kept value is rounded
                            // to two decimals. For example, 12.678 gives 1268, then 12.68.
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead1Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        //update local samples
                        ecgConfig.lead1.clear();
                        ecgConfig.lead1.addAll(lead1Samples);
                        Log.e("lead1 after local filter", "" + lead1Samples);
                        plottedSamples = lead1Samples;
                    } else {
                        plottedSamples = lead1Samples;
                    }
                    plotWaveform(plottedSamples, 4);
                }

                // V1 follows the same pipeline as lead I, but without the division by 1.5.
                if (v1Length > 20) {
                    lead2Samples=new ArrayList<Double>();
                    for (int i = 0; i < v1Length; i++) {
                        if (v1Length < 450) {
                            lead2Samples.add(Double.parseDouble(String.valueOf(ecgConfig.v1.get(i))));
                        } else if (i >= 200) {
                            lead2Samples.add(Double.parseDouble(String.valueOf(ecgConfig.v1.get(i))));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (v1Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead2Samples.add(lead2Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead2Samples.size()];
                        try {
                            for (int j = 0; j < lead2Samples.size(); j++) {
                                pData[j] = lead2Samples.get(j);
                            }
                            lead2Samples.clear();
                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead2Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        ecgConfig.v1.clear();
                        ecgConfig.v1.addAll(lead2Samples);

                        plottedSamples = lead2Samples;
                    } else {
                        plottedSamples = lead2Samples;
                    }
                    // Code 10 places V1 in the third column, starting at x 420, with baseline 350.
                    plotWaveform(plottedSamples, 10);
                }
                // V2 follows the same pipeline and is divided by 1.5.
                if (v2Length > 20) {
                    lead3Samples=new ArrayList<Double>();
                    for (int i = 0; i < v2Length; i++) {
                        if (v2Length < 450) {
                            lead3Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v2.get(i))) / 1.5));
                        } else if (i >= 200) {
                            lead3Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v2.get(i))) / 1.5));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (v2Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead3Samples.add(lead3Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead3Samples.size()];
                        try {
                            for (int j = 0; j < lead3Samples.size(); j++) {
                                pData[j] = lead3Samples.get(j);
                            }
                            lead3Samples.clear();
                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead3Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        ecgConfig.v2.clear();
                        ecgConfig.v2.addAll(lead3Samples);

                        plottedSamples = lead3Samples;
                    } else {
                        plottedSamples = lead3Samples;
                    }
                    // Code 9 places V2 in the third column with baseline 270.
                    plotWaveform(plottedSamples, 9);
                }
                if (v3Length > 20) {
                    lead4Samples=new ArrayList<Double>();
                    for (int i = 0; i < v3Length; i++) {
                        if (v3Length < 450) {
                            lead4Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v3.get(i))) / 1.5));
                        } else if (i >= 200) {
                            lead4Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v3.get(i))) / 1.5));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (v3Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead4Samples.add(lead4Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead4Samples.size()];
                        try {
                            for (int j = 0; j < lead4Samples.size(); j++) {
                                pData[j] = lead4Samples.get(j);
                            }
                            lead4Samples.clear();
                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead4Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        ecgConfig.v3.clear();
                        ecgConfig.v3.addAll(lead4Samples);

                        plottedSamples = lead4Samples;
                    } else {
                        plottedSamples = lead4Samples;
                    }
                    // Code 8 places V3 in the third column with baseline 190.
                    plotWaveform(plottedSamples, 8);
                }
                if (v4Length > 20) {
                    lead5Samples=new ArrayList<Double>();
                    for (int i = 0; i < v4Length; i++) {
                        if (v4Length < 450) {
                            lead5Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v4.get(i))) / 1.5));
                        } else if (i >= 200) {
                            lead5Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v4.get(i))) / 1.5));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (v4Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead5Samples.add(lead5Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead5Samples.size()];
                        try {
                            for (int j = 0; j < lead5Samples.size(); j++) {
                                pData[j] = lead5Samples.get(j);
                            }
                            lead5Samples.clear();

                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead5Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        ecgConfig.v4.clear();
                        ecgConfig.v4.addAll(lead5Samples);

                        plottedSamples = lead5Samples;
                    } else {
                        plottedSamples = lead5Samples;
                    }
                    // Code 13 places V4 in the fourth column, starting at x 620, with baseline
                    // 350.
                    plotWaveform(plottedSamples, 13);
                }
                if (v5Length > 20) {
                    lead6Samples=new ArrayList<Double>();
                    for (int i = 0; i < v5Length; i++) {
                        if (v5Length < 450) {
                            lead6Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v5.get(i))) / 1.5));
                        } else if (i >= 200) {
                            lead6Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v5.get(i))) / 1.5));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (v5Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead6Samples.add(lead6Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead6Samples.size()];
                        try {
                            for (int j = 0; j < lead6Samples.size(); j++) {
                                pData[j] = lead6Samples.get(j);
                            }
                            lead6Samples.clear();

                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead6Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        ecgConfig.v5.clear();
                        ecgConfig.v5.addAll(lead6Samples);

                        plottedSamples = lead6Samples;
                    } else {
                        plottedSamples = lead6Samples;
                    }
                    // Code 12 places V5 in the fourth column with baseline 270.
                    plotWaveform(plottedSamples, 12);
                }
                if (v6Length > 20) {
                    lead7Samples=new ArrayList<Double>();
                    for (int i = 0; i < v6Length; i++) {
                        if (v6Length < 450) {
                            lead7Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v6.get(i))) / 1.5));
                        } else if (i >= 200) {
                            lead7Samples.add((Double.parseDouble(String.valueOf(ecgConfig.v6.get(i))) / 1.5));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (v6Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead7Samples.add(lead7Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead7Samples.size()];
                        try {
                            for (int j = 0; j < lead7Samples.size(); j++) {
                                pData[j] = lead7Samples.get(j);
                            }
                            lead7Samples.clear();

                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead7Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        ecgConfig.v6.clear();
                        ecgConfig.v6.addAll(lead7Samples);

                        plottedSamples = lead7Samples;
                    } else {
                        plottedSamples = lead7Samples;
                    }
                    // Code 11 places V6 in the fourth column with baseline 190.
                    plotWaveform(plottedSamples, 11);
                }
                // Lead II is not scaled. Its trim uses i > 200, so 201 samples are dropped: 600
                // samples leave 399.
                if (lead2Length > 20) {
                    lead8Samples=new ArrayList<Double>();
                    // longLeadSamples is created here as well, but the long-lead block
                    // below replaces it before it is read.
                    longLeadSamples=new ArrayList<Double>();
                    for (int i = 0; i < lead2Length; i++) {
                        if (lead2Length < 450) {
                            lead8Samples.add(Double.parseDouble(String.valueOf(ecgConfig.lead2.get(i))));
                        } else if (i > 200) {
                            lead8Samples.add(Double.parseDouble(String.valueOf(ecgConfig.lead2.get(i))));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (lead2Length < 450) {
                            for (int j = 0; j < 200; j++) {
                                lead8Samples.add(lead8Samples.get(j));
                            }
                        }
                        double pData[] = new double[lead8Samples.size()];
                        try {
                            for (int j = 0; j < lead8Samples.size(); j++) {
                                pData[j] = lead8Samples.get(j);
                            }
                            lead8Samples.clear();
                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                lead8Samples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        //update local samples
                        ecgConfig.lead2.clear();
                        ecgConfig.lead2.addAll(lead8Samples);

                        Log.e("arraylead2 after local filter", "" + ecgConfig.lead2);
                        plottedSamples = lead8Samples;
                    } else {
                        plottedSamples = lead8Samples;
                    }


                    // Code 3 places lead II in the first column with baseline 270.
                    plotWaveform(plottedSamples, 3);
                }
                // The long lead uses the same pipeline as lead II: no scaling, and the first 201
                // samples dropped from 450 up.
                if (longLeadLength > 20) {
                    longLeadSamples=new ArrayList<Double>();
                    for (int i = 0; i < longLeadLength; i++) {
                        if (longLeadLength < 450) {
                            longLeadSamples.add(Double.parseDouble(String.valueOf(ecgConfig.longLead.get(i))));
                        } else if (i > 200) {
                            longLeadSamples.add(Double.parseDouble(String.valueOf(ecgConfig.longLead.get(i))));
                        }
                    }
                    ArrayList<Double> plottedSamples;

                    if (applyFilter) {
                        if (longLeadLength < 450) {
                            for (int j = 0; j < 200; j++) {
                                longLeadSamples.add(longLeadSamples.get(j));
                            }
                        }
                        double pData[] = new double[longLeadSamples.size()];
                        try {
                            for (int j = 0; j < longLeadSamples.size(); j++) {
                                pData[j] = longLeadSamples.get(j);
                            }
                            longLeadSamples.clear();

                            pData = dllavf(pData);
                            for (int i1 = 0; i1 < pData.length - 2; i1++) {
                                double temp = pData[i1];
                                long temp1 = Math.round(temp * 100);
                                double temp2 = temp1;
                                double temp3 = temp2 / 100;
                                longLeadSamples.add(temp3);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        ecgConfig.longLead.clear();
                        ecgConfig.longLead.addAll(longLeadSamples);

                        Log.e("long lead local filter", "" + longLeadSamples);
                        plottedSamples = longLeadSamples;
                    } else {
                        plottedSamples = longLeadSamples;
                    }
                    // Code 1 is the only slot plotSimpleWaveform sets. It draws from x 20 around
                    // baseline 110, with no 388-sample cap, so the strip can run wider than one
                    // column.
                    plotSimpleWaveform(plottedSamples, 1);
                }

                // The augmented leads use a gate of != 0 instead of > 20. They get no trim and no
                // native filter, and are divided by 1.2. Code 7 places aVR in the second column,
                // starting at x 220, with baseline 350.
                if (avRLength != 0) {
                    for (int i = 0; i < avRLength ; i++) {
                        lead10Samples.add((Double.parseDouble(String.valueOf(ecgConfig.avR.get(i)))) / 1.2);
                    }
                    plotWaveform(lead10Samples, 7);
                }

                if (avLLength != 0) {
                    for (int i = 0; i < avLLength ; i++) {
                        lead11Samples.add((Double.parseDouble(String.valueOf(ecgConfig.avL.get(i)))) / 1.2 );
                    }
                    // Code 6 places aVL in the second column with baseline 270.
                    plotWaveform(lead11Samples, 6);
                }

                if (avFLength != 0) {
                    for (int i = 0; i < avFLength ; i++) {
                        lead12Samples.add((Double.parseDouble(String.valueOf(ecgConfig.avF.get(i)))) / 1.2);
                    }
                    // Code 5 places aVF in the second column with baseline 190.
                    plotWaveform(lead12Samples, 5);
                }

                if(lead3Length!=0) {
                    lead9Samples=new ArrayList<Double>();
                    // Lead III is plotted exactly as received: no trim, no
                    // scaling, no native filter.
                    for (int i = 0; i <lead3Length ; i++) {
                        lead9Samples.add(Double.parseDouble(String.valueOf(ecgConfig.lead3.get(i))));
                    }
                    // Code 2 places lead III in the first column with baseline 190, below lead II.
                    plotWaveform(lead9Samples, 2);
                }

                // Labels sit at x 20, 210, 410 and 610, just left of each column. They are drawn
                // at y 400, 320 and 240, above the trace baselines 350, 270 and 190. The "II" at y
                // 160 labels the long strip around 110.
                drawText(context.getResources().getString(R.string.i), 20, 400, 0);
                drawText(context.getResources().getString(R.string.ii), 20, 320, 0);
                drawText(context.getResources().getString(R.string.iii), 20, 240, 0);
                drawText("II", 20, 160, 0);
                drawText(context.getResources().getString(R.string.r), 210, 400, 0);
                drawText(context.getResources().getString(R.string.l), 210, 320, 0);
                drawText(context.getResources().getString(R.string.f), 210, 240, 0);
                drawText(context.getResources().getString(R.string.v1), 410, 400, 0);
                drawText(context.getResources().getString(R.string.v2), 410, 320, 0);
                drawText(context.getResources().getString(R.string.v3), 410, 240, 0);
                drawText(context.getResources().getString(R.string.v4), 610, 400, 0);
                drawText(context.getResources().getString(R.string.v5), 610, 320, 0);
                drawText(context.getResources().getString(R.string.v6), 610, 240, 0);
                // Footer row at y 30: three resource strings, then reportHeader at x 520. The line
                // at y 10 pairs another resource string with footerLabel.
                drawText(context.getResources().getString(R.string.sp), 20, 30, 0);
                drawText(context.getResources().getString(R.string.lim), 180, 30, 0);
                drawText(context.getResources().getString(R.string.ch), 360, 30, 0);
                drawText(reportHeader, 520, 30, 0);
                drawText(context.getResources().getString(R.string.cpy) + "          " + footerLabel, 20 , 10, 0);
                // The label leaves a gap between "HR" and "bpm". The rate text goes into it at x
                // 715 in size code 5, which is 14 points, one point higher.
                drawText("HR       bpm", 694, 535, 0);
                drawText(heartRateText,  715, 536, 5);
                BaseFont font1 = null;
                try {
                    font1 = BaseFont.createFont("Courier", "Cp1252", false);
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                }
                new Font(font1, 10.0F);
                pdfWriter.getDirectContent();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Errors during drawing are caught inside, so this close is still reached and writes
            // out whatever was drawn.
            document.close();

            // Recorded even when drawing stopped early. It is skipped only if an error escaped to
            // the outer catch before here.
            ecgConfig.fileUrl =pdfFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the mean of -sample/10, the vertical offset the plot methods use, as an int. It
     * returns 0 for an empty list. For samples 15 and 26: 0 - 1.5 truncates to -1, then -1 - 2.6
     * truncates to -3, and -3 / 2 gives -1.
     */
    private int computeAverage(ArrayList<Double> samples){
        int sum=0;
        int average=0;
        if(samples.size()!=0) {
            for (int i = 0; i < samples.size(); i++) {
                // truncated to int after every addition
                sum += (samples.get(i) / -10 );
            }
            // Integer division truncates toward zero, so -3 over 2 samples gives -1, not -2.
            average = sum / samples.size();
        }
        return average;
    }

    /**
     * Draws pale pink 0.4-point lines every 3.2 points. saveState and restoreState keep this
     * colour and width from reaching later drawing.
     */
    private void drawFineGrid(){
        PdfContentByte canvas = pdfWriter.getDirectContent();
        try {
            BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }

        canvas.saveState();

        canvas.setLineWidth(0.4f);
        canvas.setColorStroke(new Color(251, 193, 182));
        // The first lineTo ends at its own start point and draws nothing. Each later step moves to
        // the bottom at the next x and draws to the top at 960, so lines fall at 19.2, 22.4 and on
        // while x stays at or below 900.
        canvas.moveTo(16, 960);
        // The fine grid spacing is 3.2, one fifth of the 16 used in drawCoarseGrid. Five small
        // squares therefore fit inside each large one, and both grids share the origin at 16.
        for (double i = 16; i <= 900; ) {
            canvas.lineTo((float) i, 960);
            i += 3.2;
            canvas.moveTo((float) i, 0);
        }
        // Horizontal lines run from x 0 to 900 at 16, 19.2 and on while y stays at or below 960.
        // Both passes reach past the 792 by 612 page, and only the part on the page is visible.
        canvas.moveTo(0, 16);
        for (double i = 16; i <= 960; ) {
            canvas.lineTo(900, (float) i);
            i += 3.2;
            canvas.moveTo(0, (float) i);
        }

        // One stroke paints every line collected in both passes.
        canvas.stroke();

        canvas.restoreState();
    }

    /**
     * Draws one straight black segment, 0.5 points wide, from (sx, sy) to (ex, ey). It restores
     * the canvas state afterwards.
     */
    private void drawLine(int sx, int sy, int ex, int ey){
        PdfContentByte canvas = pdfWriter.getDirectContent();

        canvas.saveState();
        canvas.setLineWidth(0.5f);
        canvas.setColorStroke(new Color(0, 0, 0));
        canvas.moveTo(sx, sy);
        canvas.lineTo(ex, ey);
        canvas.stroke();

        canvas.restoreState();
    }

    /**
     * Draws text at page position (x, y). size selects the font size: 1 gives 28, with a different
     * fill passed, 5 gives 14, and any other value gives 10.
     */
    private void drawText(String text, float x, float y, int size){
        // The font is loaded again on every call from the given path and encoding.
        PdfContentByte canvas = pdfWriter.getDirectContent();
        BaseFont font = null;
        try {
            font = BaseFont.createFont("assets/fonts/DarkCourierBold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        canvas.saveState();
        canvas.beginText();
        // The text baseline starts at (x, y) in page points.
        canvas.setTextMatrix(x, y);
        // The red fill set for size 1 lasts only until restoreState below, so later text is not
        // red.
        if(size==1) {
            canvas.setFontAndSize(font, 28);
            canvas.setColorFill(Color.RED);
        }
        else if(size==5){
            canvas.setFontAndSize(font, 14);
        }
        else{
            canvas.setFontAndSize(font, 10);
        }
        canvas.showText(text);
        canvas.endText();
        canvas.restoreState();
    }

    /**
     * The variable y holds the horizontal page position and x the vertical one, as the lineTo(y,
     * x) call shows. The lead code picks the column start (the initial y) and the baseline
     * (x_shift). Each point then moves 0.5 to the right.
     */
    private void plotWaveform(ArrayList<Double> samples,int lead) {
        double x_shift = 0, x=0, y=0;
        int average;
        int totalLength=0;
        if (samples.size() != 0) {
            PdfContentByte canvas = pdfWriter.getDirectContent();
            // The width is set before saveState, so 0.7 stays in effect after restoreState for
            // later strokes on this canvas.
            canvas.setLineWidth(0.7f);
            try {
                BaseFont.createFont("Courier", "Cp1252", false);
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
            }
            canvas.saveState();

            // Slot table: codes 1 to 4 start at x 20, with baselines 40, 190, 270 and 350. Codes 5
            // to 7 start at 220, 8 to 10 at 420 and 11 to 13 at 620, each with baselines 190, 270
            // and 350. Lists over 390 are cut to 388, so 390 keeps all 390 but 391 keeps 388. An
            // unknown code leaves totalLength at 0 and draws nothing.
            if(lead==1){
                y = 20;
                x_shift = 40;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==2){
                y = 20;
                x_shift = 190;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==3){
                y = 20;
                x_shift = 270;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==4){
                y = 20;
                x_shift = 350;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==5){
                y = 220;
                x_shift = 190;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==6){
                y = 220;
                x_shift = 270;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==7){
                y = 220;
                x_shift = 350;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==8){
                y = 420;
                x_shift = 190;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==9){
                y = 420;
                x_shift = 270;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==10){
                y = 420;
                x_shift = 350;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==11){
                y = 620;
                x_shift = 190;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==12){
                y = 620;
                x_shift = 270;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            if(lead==13){
                y = 620;
                x_shift = 350;
                if(samples.size()>390){
                    totalLength=388;
                }else{
                    totalLength=samples.size();
                }
            }
            // each trace is shifted by its average so that it stays inside its lead's band
            for (int i = 0; i < totalLength - 2; i++) {
                y += .5;
                try {
                    // Outside each lead's band, every formula reduces to -sample/10 + x_shift -
                    // average, which puts the trace's mean on its baseline. Inside the band the
                    // raw -sample/10 is used with no offset. computeAverage runs for every point
                    // but returns the same value, since samples is not changed in the loop.
                    if (lead == 1) {
                        average = computeAverage(samples);
                        // Lead 1 shifts the trace by its average when the average is negative.
                        // Between 0 and 100 it plots the raw -sample/10. Above 100 it moves the
                        // trace back by the excess.
                        if (average < 0) {
                            x = x_shift + (samples.get(i) / -10);
                            x = x - average;
                        } else if(average>=0 && average<=100){
                            x=samples.get(i)/-10;
                        } else if(average>100){
                            x = (samples.get(i) / -10) - (100.0 - x_shift);
                            x=x-(average - 100);
                        }
                    }
                    if (lead == 2) {
                        average = computeAverage(samples);
                        // Below 160, the shift is (160 - average) + (x_shift - 160), which reduces
                        // to x_shift - average. With x_shift 190 and an average of 100, a sample
                        // of -50 plots at 5 + 90 = 95.
                        if (average < 160) {
                            x = (samples.get(i) / -10);
                            x = x + (160 - average);
                            x = x + (x_shift - 160);
                        } else if(average>=160 && average<=240){
                            x=samples.get(i)/-10;
                        } else if(average>240){
                            x = (samples.get(i) / -10);
                            x = x - (average - 240);
                            x = x - (240 - x_shift);
                        }
                    }
                    // Band 240 to 320 with baseline 270. With an average of 200, a sample of -500
                    // plots at 50 + 70 - 0 = 120.
                    if (lead == 3) {
                        average = computeAverage(samples);
                        if (average < 240) {
                            x = (samples.get(i) / -10);
                            x = x + (240 - average);
                            x = x + (x_shift - 240);
                        } else if(average>=240 && average<=320){
                            x=samples.get(i)/-10;
                        } else if(average>320){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }
                    }
                    // Above 400 the formula subtracts 320-based terms, which still reduce to
                    // x_shift - average. With an average of 450 and a sample of -500: 50 - 130 +
                    // 30 = -50.
                    if (lead == 4) {
                        average = computeAverage(samples);
                        if (average < 320) {
                            x = (samples.get(i) / -10);
                            x = x + (320 - average);
                            x = x + (x_shift - 320);
                        } else if(average>=320 && average<=400){
                            x=samples.get(i)/-10;
                        } else if(average>400){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }
                    }
                    // Uses the same band as code 2, 160 to 240, with baseline 190.
                    if (lead == 5) {
                        average = computeAverage(samples);
                        if (average < 160) {
                            x = (samples.get(i) / -10);
                            x = x + (160 - average);
                            x = x + (x_shift - 160);
                        } else if(average>=160 && average<=240){
                            x=samples.get(i)/-10;
                        } else if(average>240){
                            x = (samples.get(i) / -10);
                            x = x - (average - 240);
                            x = x - (240 - x_shift);
                        }

                    }
                    // Band 240 to 320, with baseline 270.
                    if (lead == 6) {
                        average = computeAverage(samples);
                        if (average < 240) {
                            x = (samples.get(i) / -10);
                            x = x + (240 - average);
                            x = x + (x_shift - 240);
                        } else if(average>=240 && average<=320){
                            x=samples.get(i)/-10;
                        } else if(average>320){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }
                    }
                    // Band 300 to 400, with baseline 350. Outside it the trace is recentred on
                    // 350.
                    if (lead == 7) {
                        average = computeAverage(samples);
                        if (average < 300) {
                            x = (samples.get(i) / -10);
                            x = x + (300 - average);
                            x = x + (x_shift - 300);
                        } else if(average>=300 && average<=400){
                            x=samples.get(i)/-10;
                        } else if(average>400){
                            x = (samples.get(i) / -10);
                            x = x - (average - 300);
                            x = x - (300 - x_shift);
                        }

                    }
                    // Band 160 to 240, with baseline 190.
                    if (lead == 8) {
                        average = computeAverage(samples);
                        if (average < 160) {
                            x = (samples.get(i) / -10);
                            x = x + (160 - average);
                            x = x + (x_shift - 160);
                        } else if(average>=160 && average<=240){
                            x=samples.get(i)/-10;
                        } else if(average>240){
                            x = (samples.get(i) / -10);
                            x = x - (average - 240);
                            x = x - (240 - x_shift);
                        }

                    }
                    // Band 270 to 320, with baseline 270. The average is logged once per point.
                    if (lead == 9) {
                        average = computeAverage(samples);
                        Log.e("avg",String.valueOf(average));
                        if (average < 270) {
                            x = (samples.get(i) / -10);
                            x = x + (270 - average);
                            x = x + (x_shift - 270);
                        } else if(average>=270 && average<=320){
                            x=samples.get(i)/-10;
                        } else if(average>320){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }

                    }
                    // Band 300 to 400. Above it the 320-based terms again reduce to x_shift -
                    // average.
                    if (lead == 10) {
                        average = computeAverage(samples);
                        if (average < 300) {
                            x = (samples.get(i) / -10);
                            x = x + (300 - average);
                            x = x + (x_shift - 300);
                        } else if(average>=300 && average<=400){
                            x=samples.get(i)/-10;
                        } else if(average>400){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }

                    }
                    // Band 160 to 240, with baseline 190.
                    if (lead == 11) {
                        average = computeAverage(samples);
                        if (average < 160) {
                            x = (samples.get(i) / -10);
                            x = x + (160 - average);
                            x = x + (x_shift - 160);
                        } else if(average>=160 && average<=240){
                            x=samples.get(i)/-10;
                        } else if(average>240){
                            x = (samples.get(i) / -10);
                            x = x - (average - 240);
                            x = x - (240 - x_shift);
                        }

                    }
                    // Band 270 to 320, with baseline 270.
                    if (lead == 12) {
                        average = computeAverage(samples);
                        if (average < 270) {
                            x = (samples.get(i) / -10);
                            x = x + (270 - average);
                            x = x + (x_shift - 270);
                        } else if(average>=270 && average<=320){
                            x=samples.get(i)/-10;
                        } else if(average>320){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }

                    }
                    // Band 320 to 400, with baseline 350. Above 400 it uses the same 320-based
                    // terms as code 4.
                    if (lead == 13) {
                        average = computeAverage(samples);
                        if (average < 320) {
                            x = (samples.get(i) / -10);
                            x = x + (320 - average);
                            x = x + (x_shift - 320);
                        } else if(average>=320 && average<=400){
                            x=samples.get(i)/-10;
                        } else if(average>400){
                            x = (samples.get(i) / -10);
                            x = x - (average - 320);
                            x = x - (320 - x_shift);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    // keep the previous value for this point
                }
                // Each point ends one segment and starts the next one there. The single stroke
                // after the loop paints them all.
                canvas.lineTo((float) y, (float) x);
                canvas.moveTo((float) y, (float) x);
            }
            canvas.stroke();
            canvas.restoreState();
        }
    }


    /**
     * Draws the 1-point pink lines every 16 points. They coincide with every fifth fine line, with
     * the same colour and origin.
     */
    private void drawCoarseGrid(){
        PdfContentByte canvas = pdfWriter.getDirectContent();
        try {
            BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }

        canvas.saveState();

        canvas.setLineWidth(1.0f);
        canvas.setColorStroke(new Color(251, 193, 182));
        // As in the fine grid, the first lineTo at 16 draws nothing. Vertical lines then run from
        // 0 to 960 at 32, 48 and on up to 896.
        canvas.moveTo(16, 960);
        for (int i = 16; i <= 900; ) {
            canvas.lineTo(i, 960);
            i += 16;
            canvas.moveTo(i, 0);
        }
        // The moveTo comes before the break check, so the last pass moves to 976 and stops without
        // drawing. Horizontal lines fall at 16 to 960 inclusive.
        for (int i = 16; ; i += 16) {
            canvas.moveTo(0f, i);
            if (i > 960) {
                break;
            }
            canvas.lineTo(900f, i);
        }
        canvas.stroke();
        canvas.restoreState();
    }

    /**
     * A one-slot version of plotWaveform: only code 1 sets the start x 20, the baseline 110 and
     * totalLength. There is no length cap, so 1000 samples give 998 points from 20.5 to 519.
     */
    private void plotSimpleWaveform(ArrayList<Double> samples, int lead) {
        double y_shift = 0, x=0, y=0;
        int average , totalLength = 0;
        if (samples.size() != 0) {
            PdfContentByte canvas = pdfWriter.getDirectContent();
            canvas.setLineWidth(0.7f);
            try {
                BaseFont.createFont("Courier", "Cp1252", false);
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
            }
            canvas.saveState();

            if(lead==1){
                y = 20;
                y_shift = 110;
                totalLength=samples.size();
            }


            for (int i = 0; i < totalLength - 2; i++) {
                y += .5;
                average = computeAverage(samples);
                // Below 80, the offset reduces to y_shift - average. For example, an average of 50
                // adds 60.
                if (average < 80) {
                    x = (samples.get(i) / -10);
                    x = x + (80 - average);
                    x = x + (y_shift - 80);
                } else if(average>=80 && average<=160){
                    x=samples.get(i)/-10;
                } else if(average>160){
                    x = (samples.get(i) / -10);
                    x = x - (average - 160);
                    x = x - (160 - y_shift);
                }
                canvas.lineTo((float) y, (float) x);
                canvas.moveTo((float) y, (float) x);
            }
            canvas.stroke();
            canvas.restoreState();
        }
    }

    /**
     * Implemented in the library loaded below. generatePdf passes a lead's samples and uses the
     * returned array in their place.
     */
    protected static native double[] dllavf(double[] array);

    static {

        // Runs when the class is initialised. If the library cannot be loaded, this throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("dll1");

    }
}
