/*
 * Renders a long ECG recording from a LongEcgConfig into a landscape Letter PDF under the public
 * DCIM folder. Each page gets a two-level pink grid and a footer, and the first page also gets
 * patient and measurement text. The samples are cut into strips of up to 1600 points. generatePdf
 * drives everything: it creates the file and the PdfWriter first, and every draw helper writes
 * through that writer's direct content, so none of them may run before it. Samples flow from
 * config.stressValues through optional trimming and filtering, are sliced into 1600-sample strips
 * and scaled by stressLevel, then go to drawStrip, which picks a vertical slot that drawWaveform
 * turns into a baseline. generatePdf also mutates config, replacing stressValues and setting
 * fileUrl, and records the output in the static pdfFile.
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EcgPdfReport2 {

    private final Context context;
    /**
     * Printed in every footer after the R.string.cpy text.
     */
    private final String displayTime;
    /**
     * Set by each generatePdf call to the output file; being static, it is shared by all instances
     * and holds the most recent file.
     */
    public static File pdfFile;
    /**
     * Number of full 1600-sample strips. generatePdf assigns it only when there are more than 1600
     * samples, so 1600 or fewer leave its prior value (0 on a new instance) and all samples are
     * drawn as the remainder strip.
     */
    int segmentCount = 0;
    /**
     * Samples left after the full strips; only logged.
     */
    int remainderCount = 0;
    private String heartRateText;
    private String prText;
    /**
     * Created in generatePdf; every draw helper reads its direct content, so all of them depend on
     * it being set first.
     */
    private PdfWriter pdfWriter;
    private String qtText;
    private String qrsText;
    private String merText;
    private String deviceInfo;
    LongEcgConfig config;
    /**
     * When true, generatePdf replaces the samples with the Cpf.dllavf output before slicing them
     * into strips.
     */
    private boolean applyFilter;
    UserDetails userDetails;

    /**
     * applyFilter is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public EcgPdfReport2(Context context, String displayTime, LongEcgConfig longEcgConfig, Boolean applyFilter, UserDetails details) {
        this.context = context;
        this.displayTime = displayTime;
        this.config = longEcgConfig;
        this.applyFilter = applyFilter;
        this.userDetails = details;
    }

    /**
     * Writes one line of text at (x, y) in PDF points from the bottom-left corner. fontSelect 1
     * gives size 28 in red, 5 gives size 14, and any other value size 10; this class only passes 0
     * and 5.
     */
    private void drawText(String text, float x, float y, int fontSelect) {
        PdfContentByte cb = pdfWriter.getDirectContent();
        BaseFont baseFont = null;
        try {
            // The TTF is loaded from assets on every call, so there is one load per drawn line.
            baseFont = BaseFont.createFont("assets/fonts/DarkCourierBold.ttf", "UTF-8", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        // saveState and restoreState bracket the font and colour change, so the red fill of size
        // 28 does not carry over to later text or lines.
        cb.saveState();
        cb.beginText();
        cb.setTextMatrix(x, y);
        if (fontSelect == 1) {
            cb.setFontAndSize(baseFont, 28);
            cb.setColorFill(Color.RED);
        } else {
            if (fontSelect == 5) {
                cb.setFontAndSize(baseFont, 14);
            } else {
                cb.setFontAndSize(baseFont, 10);
            }
        }
        cb.showText(text);
        cb.endText();
        cb.restoreState();
    }

    /**
     * Draws the fine pink grid with spacing 16 / 5 = 3.2 units at width 0.4, built as one path and
     * stroked once; drawCoarseGrid is drawn over it, giving five fine cells to each coarse cell.
     */
    private void drawFineGrid() {
        PdfContentByte cb = pdfWriter.getDirectContent();
        try {
            BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();
        cb.setLineWidth(0.4f);
        cb.setColorStroke(new Color(251, 193, 182));

        // vertical lines from y = 0 up to the top edge, then horizontal lines from x = 0 to the right edge
        cb.moveTo(8 * 2, (240 * 2 * 2));
        // The first lineTo goes from (16, 960) to itself and draws nothing. Each later pass draws
        // a line up from the point set by the previous moveTo, so the verticals start at x = 19.2
        // while the horizontals below start at y = 16. Using double keeps the 3.2 step from being
        // truncated to 3.
        for (double xi = 8 * 2; xi <= (450 * 2); xi += (8 * 2 / 5.0)) {
            cb.lineTo((float) xi, (240 * 2 * 2));
            cb.moveTo((float) (xi + (8 * 2 / 5.0)), 0);
        }
        cb.moveTo(0, 8 * 2);
        for (double yi = (8 * 2); yi <= (240 * 2 * 2); yi += ((8 * 2) / 5.0)) {
            cb.lineTo((450 * 2), (float) yi);
            cb.moveTo(0, (float) (yi + ((8 * 2) / 5.0)));
        }
        // One stroke renders every subpath built by both loops.
        cb.stroke();
        cb.restoreState();
    }

    /**
     * Draws the coarser grid, one line every 16 units at width 1.0, over the same area as
     * drawFineGrid. It is always called right after drawFineGrid, so these lines lie on top.
     */
    private void drawCoarseGrid() {
        PdfContentByte cb = pdfWriter.getDirectContent();
        try {
            BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();
        cb.setLineWidth(1.0f);
        cb.setColorStroke(new Color(251, 193, 182));

        // vertical lines from y = 0 up to the top edge, then horizontal lines from x = 0 to the right edge
        cb.moveTo(8 * 2, (240 * 2 * 2));
        // As in the fine grid, the first lineTo has zero length, so the verticals run at x = 32,
        // 48, ... 896 and the horizontals at y = 16, 32, ... 960.
        for (int xi = 8 * 2; xi <= (450 * 2); xi += (8 * 2)) {
            cb.lineTo(xi, (240 * 2 * 2));
            cb.moveTo(xi + (8 * 2), 0);
        }
        cb.moveTo(0, 8 * 2);
        for (int yi = (8 * 2); yi <= (240 * 2 * 2); yi += ((8 * 2))) {
            cb.lineTo((450 * 2), yi);
            cb.moveTo(0, yi + (8 * 2));
        }
        cb.stroke();
        cb.restoreState();
    }


    /**
     * Plots at most 1600 samples of one strip as a polyline. seconds picks the baseline mainPoint
     * (1 to 475, 0 to 375, -1 to 275, -2 to 175, 4 to 340, 3 to 240, 2 to 140). Each sample is
     * drawn at v / -10, shifted so the strip's average sits on that baseline unless the average
     * already lies in the band for that slot.
     */
    private void drawWaveform(ArrayList<Double> values, int seconds) {

        // An empty strip returns before touching the content, so an empty remainder strip, as with
        // exactly 3200 samples, draws nothing.
        if (values.size() == 0) return;
        PdfContentByte cb = pdfWriter.getDirectContent();
        // The width is set before saveState, so 0.7 stays in effect after this method returns.
        cb.setLineWidth(0.7f);
        try {
            BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }
        cb.saveState();

        // strips without a baseline below draw no samples
        int mainPoint = 0;
        int count = 0;
        double screen_width = 0;

        // 1st strip
        if (seconds == 1) {
            mainPoint = 475;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // 2nd strip
        if (seconds == 2) {
            mainPoint = 140;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // 3rd strip
        if (seconds == 3) {
            mainPoint = 240;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // 4th strip
        if (seconds == 4) {
            mainPoint = 340;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // 0th strip
        if (seconds == 0) {
            mainPoint = 375;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // -1st strip
        if (seconds == -1) {
            mainPoint = 275;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // -2nd strip
        if (seconds == -2) {
            mainPoint = 175;
            count = values.size() < 1600 ? values.size() : 1600;
            screen_width = 20;
        }

        // samples are placed relative to the strip's baseline
        double y = 0.0;
        // Draws count - 2 samples. For 1600 samples x runs from 20.5 to 819 in steps of 0.5, so a
        // full strip spans 798.5 units.
        for (int i = 0; i < count - 2; i++) {
            screen_width += 0.5;
            try {
                if (seconds == 1) {
                    // The average is taken over the same v / -10 values used for y, so adding the
                    // shift moves the mean of y onto mainPoint.
                    int avg = averageSample(values);
                    // Shifts the strip so its average lands on the baseline. For example,
                    // mainPoint 475 and avg 350 give y = v / -10 + 50 + 75. An average inside
                    // 400..500, ends included, is drawn unshifted.
                    if (avg < 400) {
                        y = values.get(i) / -10 + (400 - avg) + (mainPoint - 400);
                    } else if ((avg >= 400) && (avg <= 500)) {
                        y = values.get(i) / -10;
                    } else if (avg > 500) {
                        y = values.get(i) / -10 - (avg - 500) - (500 - mainPoint);
                    }
                } else if (seconds == 2 || seconds == -1 || seconds == -2
                        || seconds == 5 || seconds == 8 || seconds == 11) {
                    int avg = averageSample(values);
                    if (avg < 100) {
                        // Example for seconds 2: mainPoint 140 and avg 50 give y = v / -10 + 50 +
                        // 40, moving the mean from 50 to 140. An avg inside 100..200 is left where
                        // it is.
                        y = values.get(i) / -10 + (100 - avg) + (mainPoint - 100);
                    } else if ((avg >= 100) && (avg <= 200)) {
                        y = values.get(i) / -10;
                    } else if (avg > 200) {
                        // With avg 250 and mainPoint 140, y = v / -10 - 50 - 60, which moves the
                        // mean from 250 to 140.
                        y = values.get(i) / -10 - (avg - 200) - (200 - mainPoint);
                    }
                } else if (seconds == 3 || seconds == 0 || seconds == 6
                        || seconds == 9 || seconds == 12) {
                    int avg = averageSample(values);
                    if (avg < 200) {
                        y = values.get(i) / -10 + (200 - avg) + (mainPoint - 200);
                    } else if ((avg >= 200) && (avg <= 300)) {
                        y = values.get(i) / -10;
                    } else if (avg > 300) {
                        y = values.get(i) / -10 - (avg - 300) - (300 - mainPoint);
                    }
                } else if (seconds == 4 || seconds == 7 || seconds == 10 || seconds == 13) {
                    int avg = averageSample(values);
                    if (avg < 300) {
                        // For slot 340, an avg of 250 gives y = v / -10 + 50 + 40 and a mean of
                        // 340.
                        y = values.get(i) / -10 + (300 - avg) + (mainPoint - 300);
                    } else if ((avg >= 300) && (avg <= 400)) {
                        y = values.get(i) / -10;
                    } else if (avg > 400) {
                        // This branch subtracts from 300 rather than the band top 400, but the two
                        // terms still cancel to mainPoint: avg 450 gives y = v / -10 - 150 + 40, a
                        // mean of 340.
                        y = values.get(i) / -10 - (avg - 300) - (300 - mainPoint);
                    }
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
            // lineTo followed by moveTo to the same point leaves the current point at this sample,
            // so each segment joins the previous sample to this one.
            cb.lineTo((float) screen_width, (float) y);
            cb.moveTo((float) screen_width, (float) y);
        }
        cb.stroke();
        cb.restoreState();
    }

    /**
     * Returns the integer mean of v / -10 over all samples, or 0 for an empty list.
     */
    private int averageSample(ArrayList<Double> values) {

        int i, avg;

        int sum = 0;
        if (values.size() == 0) {
            return 0;
        }

        for (i = 0; i < values.size(); i++) {
            // The cast truncates the running sum toward zero after every addition, not only at the
            // end. For example, samples 12.0 and 7.0 give (int)(-1.2) = -1, then (int)(-1.7) = -1,
            // and -1 / 2 = 0.
            sum = (int) (sum + values.get(i) / -10);

        }
        avg = sum / values.size();
        return avg;
    }

    /**
     * Maps a strip index to a vertical slot: 0 gives seconds 4 (mainPoint 340), 1 gives 3 (240), 2
     * gives 2 (140), 3 gives 1 (475), 4 gives 0 (375), 5 gives -1 (275), and 6 gives -2 (175).
     * From index 3 on, each page holds four strips, so index 7 gives 1 (475) again, and so on.
     */
    private void drawStrip(ArrayList<Double> values, int segmentCount) {
        drawWaveform(values, segmentCount < 3 ? 4 - segmentCount : 1 - (segmentCount - 3) % 4);
    }

    /**
     * Returns true once the document is closed. It returns false when the file cannot be opened
     * for writing or the PDF library throws DocumentException.
     */
    public Boolean generatePdf(String refNum) {
        // The steps run in a fixed order. First come the file and writer, then the first page's
        // grid, up to three full strips, and the text and footer. After that come any further
        // pages of full strips, and last the remainder strip.
        try {

            //Set path of the folder to store the pdf file
            File invoiceFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "sanket");

            // Check whether such folder exists or not
            if (!invoiceFolder.exists()) {
                // The result of mkdir is not checked. If the folder is still missing, opening the
                // stream below throws FileNotFoundException and the method returns false.
                invoiceFolder.mkdir();
            }

            // refNum alone names the file, so a repeated refNum writes over the earlier report
            // when the stream is opened.
            pdfFile = new File(invoiceFolder, refNum + ".pdf");
            boolean defee = pdfFile.exists();
            if (!defee) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            new Font(Font.HELVETICA, 12.0F).getCalculatedBaseFont(false);
            new Rectangle(800.0F, 612.0F);

            // Rotated Letter is 792 by 612 points. Text sits up to y = 550 and strip baselines up
            // to 475, while the grid paths run to 900 by 960 and are cut off at the page edge.
            final Document document = new Document(PageSize.LETTER.rotate());

            // The writer must be created and the document opened before any draw helper runs,
            // since they all write through pdfWriter.
            try {
                //Create Writer instance
                pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsoluteFile()));
                // Document Settings
                document.open();
                new PdfPTable(3);

                String userName = "";
                String userId = "";
                String userPhone = "";

                // The static UserDetails fields are read only when a UserDetails instance was
                // passed. With null, all three values stay empty and the header prints " /  / ".
                if (userDetails != null && UserDetails.userName != null && !UserDetails.userName.isEmpty()) {
                    userName = UserDetails.userName;
                }

                if (userDetails != null && UserDetails.userMobile != null && !UserDetails.userMobile.isEmpty()) {
                    userPhone = UserDetails.userMobile;
                }

                if (userDetails != null && UserDetails.userId != null && !UserDetails.userId.isEmpty()) {
                    userId = UserDetails.userId;
                }

                // batteryLevel is printed as the battery percentage, and lfHfRatio, truncated to int,
                // is used as the average heart rate.
                int batteryPer = config.batteryLevel;
                int avgHeartRate = (int) config.lfHfRatio;

                //Grid lines
                drawFineGrid();
                drawCoarseGrid();

                // ECG values
                int pr = config.pR;
                int qt = config.qT;
                int qtc = config.qTc;
                int qrs = config.qRs;
                // Any average below 1, including 0 and negative values, sets every text field to
                // "-". It also makes the left column below print labels without values.
                if (avgHeartRate < 1) {
                    heartRateText = "-";
                    prText = "-";
                    qtText = "-";
                    qrsText = "-";
                    merText = "-";
                } else {
                    heartRateText = avgHeartRate + "";
                    prText = pr + "";
                    qtText = qt + "";
                    qrsText = qtc + "";
                    merText = qrs + "";
                }

                // For example, battery 80 and device id X give "Battery Level : 80% Device Id: X";
                // this string is repeated in every page footer.
                deviceInfo = "Battery Level : " + batteryPer + "%" + " Device Id: " + config.deviceId;

                // More than 199 samples drop the first 199 and also the last one, since the end of
                // subList is exclusive: 2000 samples keep indices 199..1998, 1800 in all, and
                // exactly 200 leave the list empty. The result is a view backed by the original
                // list, so the clear and addAll below act on that range of it.
                if (config.stressValues.size() > 199) {
                    config.stressValues = config.stressValues.subList(199, config.stressValues.size() - 1);
                }

                if (applyFilter) {
                    ArrayList<Double> dllavftempstress = new ArrayList<>();
                    double[] dllavf = new double[config.stressValues.size()];

                    // the filter only runs when every sample could be copied
                    boolean copied = true;
                    // Copies every sample for Cpf.dllavf.
                    for (int a = 0; a < dllavf.length; a++) {
                        try {
                            // Unboxing a null element throws, which stops the copy and leaves
                            // copied false.
                            dllavf[a] = config.stressValues.get(a);
                        } catch (Exception e) {
                            e.printStackTrace();
                            copied = false;
                            break;
                        }
                    }
                    if (copied) {
                        try {
                            // If the filter throws, nothing has been added yet, so the samples end
                            // up empty.
                            dllavf = Cpf.dllavf(dllavf);
                            // Keeps all but the last two filtered samples. Each value is rounded
                            // to two decimals. For example, 12.346 becomes 1235, then 12.35.
                            for (int a = 0; a < dllavf.length - 2; a++) {
                                long l = Math.round(dllavf[a] * 100);
                                double temp = l / 100.0d;
                                dllavftempstress.add(temp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The samples are replaced whenever filtering is on, so a failed copy or
                    // filter leaves no samples and every strip draws nothing.
                    config.stressValues.clear();
                    config.stressValues.addAll(dllavftempstress);

                }

                int valueLen = config.stressValues.size();

                // multiple strip functionality start here

                if (valueLen > 1600) {
                    // For example, 5000 samples give 3 full strips and a remainder of 200, and
                    // exactly 3200 give 2 and 0. With 1600 or fewer this is skipped, and
                    // everything goes to the remainder strip.
                    segmentCount = valueLen / 1600;
                    remainderCount = valueLen % 1600;
                    Log.e("remainder", remainderCount + "  " + segmentCount);
                }

                //show multiple strips
                for (int a = 0; a < segmentCount; a++) {
                    // Full strips 0, 1 and 2 go on the first page at baselines 340, 240 and 140.
                    // The break after a == 2 leaves strips 3 and up to the later-page loop.
                    ArrayList<Double> STRIP_SAMPLES = new ArrayList<>();
                    int startIndex = a * 1600;
                    int lastIndex = startIndex + 1600;

                    for (int b = startIndex; b < lastIndex; b++) {
                        int valusize = config.stressValues.size();
                        // levels outside 1..8 add no sample
                        if (b < valusize && config.stressLevel >= 1 && config.stressLevel <= 8) {

                            // Levels 3 to 7 divide each sample by 1.5, so 300 becomes 200; levels
                            // 1, 2 and 8 keep it as is. Parsing String.valueOf of a non-null
                            // Double gives back the same double value.
                            STRIP_SAMPLES.add(config.stressLevel == 1 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) :
                                    config.stressLevel == 2 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) :
                                            config.stressLevel == 3 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                    config.stressLevel == 4 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                            config.stressLevel == 5 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                    config.stressLevel == 6 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                            config.stressLevel == 7 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                                    Double.parseDouble(String.valueOf(config.stressValues.get(b))));
                        }
                    }

                    drawStrip(STRIP_SAMPLES, a);

                    if (a == 2) {
                        break;
                    }
                }

                // patient details and measurements
                drawText(userName + " / " + userPhone + " / " + userId, 380f, 550f, 0);
                // The no-rate branch also prints a PNN50 label at y = 445, which the other branch
                // does not.
                if (avgHeartRate < 1) {
                    drawText(context.getResources().getString(R.string.mer), 20f, 550f, 0);
                    drawText(context.getResources().getString(R.string.qrs), 20f, 535f, 0);
                    drawText(context.getResources().getString(R.string.qt), 20f, 520f, 0);
                    drawText(context.getResources().getString(R.string.pr), 20f, 505f, 0);
                    drawText("SDNN      :", 20f, 490f, 0);
                    drawText("RMSSD     :", 20f, 475f, 0);
                    drawText("MRR       :", 20f, 460f, 0);
                    drawText("PNN50     :", 20f, 445f, 0);
                } else {
                    drawText(context.getResources().getString(R.string.mer), 20f, 550f, 0);
                    // A zero value prints its label followed by "-". The QT line shows both values
                    // as "qt / qtc".
                    drawText(qrs == 0 ? context.getResources().getString(R.string.qrs) + "-" : context.getResources().getString(R.string.qrs) + " " + qrs, 20f, 535f, 0);
                    drawText(qt == 0 ? context.getResources().getString(R.string.qt) + "-" : context.getResources().getString(R.string.qt) + " " + qt + " / " + qtc, 20f, 520f, 0);
                    drawText(pr == 0 ? context.getResources().getString(R.string.pr) + "-" : context.getResources().getString(R.string.pr) + " " + pr, 20f, 505f, 0);
                    drawText(context.getResources().getString(R.string.sd) + " " + config.sdnn, 20f, 490f, 0);
                    drawText(context.getResources().getString(R.string.rm) + " " + config.rmssd, 20f, 475f, 0);
                    drawText(context.getResources().getString(R.string.mr) + " " + config.mRR, 20f, 460f, 0);
                }

                // The units and reference ranges at x = 180 line up with the rows at 535, 520 and
                // 505 and are drawn in both branches.
                drawText("ms        70 - 120 ms", 180f, 535f, 0);
                drawText("ms        300 - 400 / 380 - 440 ms", 180f, 520f, 0);
                drawText("ms        120 - 200 ms", 180f, 505f, 0);
                drawText("ms        ", 180f, 490f, 0);
                drawText("ms        ", 180f, 475f, 0);
                drawText("ms        ", 180f, 460f, 0);

                // Levels 1 to 8 each select a resource string. Any other level gives null, and the
                // line at y = 415 is skipped.
                String stressLevel = config.stressLevel == 1 ? context.getResources().getString(R.string.i) :
                        config.stressLevel == 2 ? context.getResources().getString(R.string.v1) :
                                config.stressLevel == 3 ? context.getResources().getString(R.string.v2) :
                                        config.stressLevel == 4 ? context.getResources().getString(R.string.v3) :
                                                config.stressLevel == 5 ? context.getResources().getString(R.string.v4) :
                                                        config.stressLevel == 6 ? context.getResources().getString(R.string.v5) :
                                                                config.stressLevel == 7 ? context.getResources().getString(R.string.v6) :
                                                                        config.stressLevel == 8 ? context.getResources().getString(R.string.ii) : null;

                if (stressLevel != null) {
                    drawText(stressLevel, 20f, 415f, 0);
                }

                // Draw static data
                drawText(context.getResources().getString(R.string.sp), 20f, 30f, 0);
                drawText(context.getResources().getString(R.string.lim), 180f, 30f, 0);
                drawText(context.getResources().getString(R.string.ch), 360f, 30f, 0);
                drawText(deviceInfo, 520f, 30f, 0);
                drawText(context.getResources().getString(R.string.cpy) + "          " + displayTime, 20f, 10f, 0);

                // heart rate
                drawText("HR       bpm", 694f, 535f, 0);
                // The size-14 value sits between "HR" and "bpm" at x = 715, one unit above the
                // label baseline.
                drawText(heartRateText, 715f, 536f, 5);

                // With more than three full strips, a new page is started, and its grid and footer
                // are drawn before strips 3 and up. Those strips land in slots 475, 375, 275 and
                // 175, four to a page.
                if (segmentCount > 3) {
                    document.newPage();
                    drawFineGrid();
                    drawCoarseGrid();

                    for (int a = 3; a < segmentCount; a++) {
                        // From strip 7 on, every fourth strip (7, 11, ...) first finishes the
                        // current page with its footer and opens a new one. Strip 3 is excluded
                        // because its page was opened just above.
                        if (a > 3 && a % 4 == 3) {
                            drawText(context.getResources().getString(R.string.sp), 20f, 30f, 0);
                            drawText(context.getResources().getString(R.string.lim), 180f, 30f, 0);
                            drawText(context.getResources().getString(R.string.ch), 360f, 30f, 0);
                            drawText(deviceInfo, 520f, 30f, 0);
                            drawText(context.getResources().getString(R.string.cpy) + "          " + displayTime, 20f, 10f, 0);
                            document.newPage();
                            drawFineGrid();
                            drawCoarseGrid();
                        }
                        ArrayList<Double> STRIP_SAMPLES = new ArrayList<>();

                        int startIndex = a * 1600;
                        int lastIndex = startIndex + 1600;

                        for (int b = startIndex; b < lastIndex; b++) {
                            int valusize = config.stressValues.size();
                            // levels outside 1..8 add no sample
                            if (b < valusize && config.stressLevel >= 1 && config.stressLevel <= 8) {

                                STRIP_SAMPLES.add(config.stressLevel == 1 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) :
                                        config.stressLevel == 2 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) :
                                                config.stressLevel == 3 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                        config.stressLevel == 4 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                config.stressLevel == 5 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                        config.stressLevel == 6 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                                config.stressLevel == 7 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                                        Double.parseDouble(String.valueOf(config.stressValues.get(b))));
                            }
                        }

                        drawStrip(STRIP_SAMPLES, a);
                    }

                    drawText(context.getResources().getString(R.string.sp), 20f, 30f, 0);
                    drawText(context.getResources().getString(R.string.lim), 180f, 30f, 0);
                    drawText(context.getResources().getString(R.string.ch), 360f, 30f, 0);
                    drawText(deviceInfo, 520f, 30f, 0);
                    drawText(context.getResources().getString(R.string.cpy) + "          " + displayTime, 20f, 10f, 0);
                }

                // The remainder strip takes every sample from segmentCount * 1600 to the end; with
                // 1600 or fewer samples, that is all of them.
                ArrayList<Double> STRIP_SAMPLES = new ArrayList<>();

                int startIndex = (segmentCount) * 1600;

                // The loop bound is the list size itself, so no index check is needed here, unlike
                // in the full-strip loops.
                for (int b = startIndex; b < config.stressValues.size(); b++) {
                    // levels outside 1..8 add no sample
                    if (config.stressLevel >= 1 && config.stressLevel <= 8) {
                        STRIP_SAMPLES.add(config.stressLevel == 1 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) :
                                config.stressLevel == 2 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) :
                                        config.stressLevel == 3 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                config.stressLevel == 4 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                        config.stressLevel == 5 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                config.stressLevel == 6 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                        config.stressLevel == 7 ? Double.parseDouble(String.valueOf(config.stressValues.get(b))) / 1.5 :
                                                                                Double.parseDouble(String.valueOf(config.stressValues.get(b))));
                    }
                }

                // The remainder goes in the slot after the last full strip. With three, seven,
                // eleven... full strips, the page is full, so a new page is opened first.
                if (!(segmentCount == 1)) {
                    // Slots by segmentCount: 2 puts the remainder at 140 below the first page's
                    // strips. 4, 5 and 6 put it at 375, 275 and 175, after the full strips placed
                    // from 475 down on the second page.
                    if (segmentCount == 2) {
                        drawStrip(STRIP_SAMPLES, 2);
                    } else if (segmentCount % 4 == 3) {
                        // With 3, 7, 11, ... full strips, the current page already holds all its
                        // strips, so the remainder starts a fresh page with grid and footer and
                        // lands at slot 475.
                        document.newPage();
                        drawFineGrid();
                        drawCoarseGrid();

                        // Draw static data
                        drawText(context.getResources().getString(R.string.sp), 20f, 30f, 0);
                        drawText(context.getResources().getString(R.string.lim), 180f, 30f, 0);
                        drawText(context.getResources().getString(R.string.ch), 360f, 30f, 0);
                        drawText(deviceInfo, 520f, 30f, 0);
                        drawText(context.getResources().getString(R.string.cpy) + "          " + displayTime, 20f, 10f, 0);

                        drawStrip(STRIP_SAMPLES, segmentCount);

                    } else if (segmentCount == 4) {
                        drawStrip(STRIP_SAMPLES, 4);
                    } else if (segmentCount == 5) {
                        drawStrip(STRIP_SAMPLES, 5);
                    } else {
                        // segmentCount 0 lands here too and draws the only strip at slot 340.
                        // Larger counts such as 8 give slot 375 on the page opened for strip 7.
                        drawStrip(STRIP_SAMPLES, segmentCount);
                    }

                } else {
                    // The single full strip sits at 340, so the remainder goes in slot 240.
                    drawStrip(STRIP_SAMPLES, 1);
                }

                BaseFont fontValue;
                try {
                    fontValue = BaseFont.createFont("Courier", "Cp1252", false);
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                    fontValue = null;
                }
                new Font(fontValue, 10.0F);
                pdfWriter.getDirectContent();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            // Closing writes out the PDF. It is not reached when the stream could not be opened.
            document.close();

            // Callers get the output path through config.fileUrl, which is updated only when the
            // method returns true.
            config.fileUrl = pdfFile.getAbsolutePath();
            return true;
        } catch (DocumentException e) {
            // A DocumentException from opening or writing the document returns false and leaves
            // config.fileUrl unchanged.
            e.printStackTrace();
        }
        return false;
    }
}
