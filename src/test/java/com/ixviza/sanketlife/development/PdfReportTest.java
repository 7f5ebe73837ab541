/*
 * Builds the twelve-lead report with Cpf and the long stress report with EcgPdfReport2 from
 * synthetic samples stored the way the recording screens store them. The tests then read the PDFs
 * back with com.lowagie's PdfReader: text extracts each page's text to find the printed values,
 * and traces counts the stroked traces by their line width. Each test sets the shared config
 * singletons first and clears them afterwards.
 */
package com.ixviza.sanketlife.development;

import android.app.Application;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The two PDF writers on data as the recording screens leave it. */
@RunWith(RobolectricTestRunner.class)
public class PdfReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A device sample at 160 a second, 75 beats a minute: baseline 2000, R wave 800 up, a T wave. */
    private static int sample(int i) {
        // One beat comes every 128 samples, which at 160 samples a second is 0.8 s. Example:
        // sample(40) is about 2000 + 800 = 2800, and the T wave adds almost nothing at that point.
        int t = i % 128;
        return (int) (2000 + 800 * Math.exp(-Math.pow((t - 40) / 2.0, 2))
                + 150 * Math.exp(-Math.pow((t - 75) / 8.0, 2)));
    }

    /** Stores samples as the screens do for the device that advertises its id: negated, halved. */
    private static void record(List<Double> lead, int count) {
        for (int i = 0; i < count; i++) {
            // The division is integer division before the cast, so a sample of 2801 becomes -1400,
            // because -2801 / 2 truncates toward zero.
            lead.add((double) (-sample(i) / 2));
        }
    }

    private static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** Each trace is stroked at width 0.7, which neither grid nor text uses. */
    private static int traces(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        int count = 0;
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
            // is exactly the number of "0.7 w" width settings on the page.
            count += new String(reader.getPageContent(page), StandardCharsets.ISO_8859_1).split("\n0\\.7 w\n", -1).length - 1;
        }
        reader.close();
        return count;
    }

    @Test
    public void twelveLeadReportDrawsTheRecordedLeadsAndValues() throws Exception {
        UserDetails user = new UserDetails("Asha Rao", "34", "9876543210");
        EcgConfig config = EcgConfig.getInstance();
        config.reset();
        record(config.lead1, 1000);        // lead I
        record(config.lead2, 1000);    // lead II
        record(config.longLead, 2400); // lead II, whole recording
        config.deviceId = "662316";
        config.batteryLevel = 87;
        config.heartRate = 75;
        config.pR = 160;
        config.qT = 380;
        config.qTc = 401;
        config.qRs = 92;
        config.sdnn = 12.5;

        new Cpf(app, "18-12-2025 10:00:00", config, true, user).generatePdf("twelve-lead");

        assertTrue(Cpf.pdfFile.length() > 0);
        // The writer records the written file's path in config.fileUrl.
        assertEquals(Cpf.pdfFile.getAbsolutePath(), config.fileUrl);
        String text = text(Cpf.pdfFile);
        for (String shown : new String[]{"Asha Rao / 9876543210 / 34", "QRS       : 92", "QT/QTc    : 380 / 401",
                "PR        : 160", "SDNN      : 12.5", "Battery:  87%  Device Id: 662316", "aVR", "V6"}) {
            assertTrue(shown, text.contains(shown));
        }
        // One trace is drawn for each of the three filled lists.
        assertEquals(3, traces(Cpf.pdfFile));
        Cpf.pdfFile = null;
        config.reset();
    }

    @Test
    public void longReportDrawsTheStressRecordingInStrips() throws Exception {
        UserDetails user = new UserDetails("Asha Rao", "34", "9876543210");
        LongEcgConfig config = LongEcgConfig.getInstance();
        config.clearStressConfig();
        record(config.stressValues, 3200);   // 20 s of lead II
        config.stressLevel = 8;
        config.deviceId = "662316";
        config.batteryLevel = 87;
        config.lfHfRatio = 12;
        config.pR = 160;
        config.qT = 380;
        config.qTc = 401;
        config.qRs = 92;

        // generatePdf returns true once the long report's file is written.
        assertTrue(new EcgPdfReport2(app, "18-12-2025 10:00:00", config, false, user).generatePdf("long"));

        assertEquals(EcgPdfReport2.pdfFile.getAbsolutePath(), config.fileUrl);
        String text = text(EcgPdfReport2.pdfFile);
        for (String shown : new String[]{"QRS       : 92", "QT/QTc    : 380 / 401", "PR        : 160",
                "Battery Level : 87% Device Id: 662316", "Asha Rao / 9876543210 / 34", "II"}) {
            assertTrue(shown, text.contains(shown));
        }
        // 3200 samples less the first 199 and the last: one full strip of 1600 and the rest.
        assertEquals(2, traces(EcgPdfReport2.pdfFile));
        config.clearStressConfig();
    }

    @Test
    public void longReportDrawsAShortFlatRecordingAndEveryStripOfALongOne() throws Exception {
        LongEcgConfig config = LongEcgConfig.getInstance();
        config.clearStressConfig();
        config.stressValues.addAll(java.util.Collections.nCopies(1000, -3000.0)); // average 300: a band's edge
        config.stressLevel = 8;
        // A null user and an empty date are accepted.
        assertTrue(new EcgPdfReport2(app, "", config, false, null).generatePdf("short"));
        // 1000 samples, fewer than one strip holds, still give one trace.
        assertEquals(1, traces(EcgPdfReport2.pdfFile));
        PdfReader reader = new PdfReader(EcgPdfReport2.pdfFile.getPath());
        // The flat signal appears in the page content as a line to y 300 at x 20.5.
        assertTrue(new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1).contains("\n20.5 300 l\n"));
        reader.close();

        config.clearStressConfig();
        record(config.stressValues, 8 * 1600 + 400); // eight full strips and the rest, over three pages
        assertTrue(new EcgPdfReport2(app, "", config, false, null).generatePdf("eight"));
        // 8*1600+400 samples, less the first 199 and the last, leave 13000. That is eight strips
        // of 1600 and one of 200, so nine traces.
        assertEquals(9, traces(EcgPdfReport2.pdfFile));
        // The nine strips take three pages.
        assertEquals(3, new PdfReader(EcgPdfReport2.pdfFile.getPath()).getNumberOfPages());
        config.clearStressConfig();
    }

    @Test
    public void longReportFailsWhenItsFileCannotBeWritten() throws Exception {
        LongEcgConfig config = LongEcgConfig.getInstance();
        config.clearStressConfig();
        record(config.stressValues, 3200);
        config.fileUrl = null;
        // A directory takes the place of the file the report named "taken" would be written to, so
        // writing it fails.
        assertTrue(new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "sanket/taken.pdf").mkdirs());
        // The failure is reported as false.
        assertFalse(new EcgPdfReport2(app, "", config, false, null).generatePdf("taken"));
        // fileUrl stays unset when nothing was written.
        assertNull(config.fileUrl);
        config.clearStressConfig();
    }
}
