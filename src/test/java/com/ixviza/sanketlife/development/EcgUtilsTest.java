/*
 * Checks the bands and order of EcgUtils.classifyEcg, and that parseErrorMessage yields an empty
 * message for error replies it cannot read.
 */
package com.ixviza.sanketlife.development;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EcgUtilsTest {

    @Test
    public void classifyEcgByRateThenPrThenQrs() {
        // A rate of 60 to 100, a PR of 120 to 200 and a QRS of 50 to 120, ends included, count as
        // normal.
        assertEquals("Normal", EcgUtils.classifyEcg(60, 120, 50));
        assertEquals("Normal", EcgUtils.classifyEcg(100, 200, 120));
        assertEquals("Take care of your heart", EcgUtils.classifyEcg(75, 160, 121));
        assertEquals("Take care of your heart", EcgUtils.classifyEcg(75, 160, 49));
        assertEquals("Pre-Excitation", EcgUtils.classifyEcg(75, 119, 90));
        assertEquals("1st Degree AV Block", EcgUtils.classifyEcg(75, 201, 90));
        // A rate over 100 decides the result even though PR 90 and QRS 200 are out of band, so the
        // rate is checked first.
        assertEquals("Tachycardia", EcgUtils.classifyEcg(101, 90, 200));
        assertEquals("Bradycardia", EcgUtils.classifyEcg(59, 160, 90));
    }

    @Test
    public void errorMessageOfAnEmptyOrNonJsonBodyIsEmpty() {
        // An empty body and a plain-text body both give "".
        assertEquals("", EcgUtils.parseErrorMessage(retrofit2.Response.error(500, okhttp3.ResponseBody.create(null, ""))));
        assertEquals("", EcgUtils.parseErrorMessage(retrofit2.Response.error(502, okhttp3.ResponseBody.create(null, "Bad Gateway"))));
    }
}
