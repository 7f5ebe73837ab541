/*
 * dll1 - stand-in for the ECG SDK's native signal library, written from its callers
 * (SeSe, Ba, StressActivity, Cpf, EcgPdfReport2). It is not the SDK's own code: it does plain,
 * textbook signal processing on the samples it is given and holds no canned answers.
 *
 * Sample encoding (SeSe.pceg): one sample is two bytes, big-endian unsigned 16 bit:
 *     sample = ((b1 & 0xFF) << 8) | (b2 & 0xFF)        range 0..65535
 * SeSe decodes a notification two bytes at a time and leaves out its last two bytes, so a
 * notification of 2*N + 2 bytes carries N samples (the last two bytes may hold anything, e.g. a
 * sequence counter). Encoding a sample v: b1 = (v >> 8) & 0xFF, b2 = v & 0xFF.
 *
 * Input the detector assumes: 160 samples a second; any baseline (it works on slopes and on
 * levels relative to the isoelectric line it measures); either polarity; thresholds adapt to the
 * amplitude, above a floor that needs QRS slopes of more than ~30 counts a sample, i.e. an R wave
 * of about 150 counts or more. It learns its thresholds over the first 2 s (no beats reported),
 * and again after 3 s without a beat. The callers keep samples of 100 and above, plot 1000..3900
 * (one device type plots them negated) and draw about 1/20 to 1/30 page unit a count on a grid of
 * 16 units a large square, so a device stand-in does well with a baseline near 2000 and about
 * 800 counts a millivolt, all samples within 1000..3900.
 *
 * Ba/StressActivity feed every sample to BeatDetectAndClassify, then read fdatumglobal (heart
 * rate in bpm of a beat detected on that sample, else 0) and the interval getters (ms, 0 where
 * nothing was measured on that sample). A beat's waves are measured once its T wave is complete,
 * that is when the next beat is detected: the intervals reported with a rate belong to the beat
 * that opened that RR interval. All values hold for one sample only.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define FS 160
#define MS(samples) ((int) lround((samples) * 1000.0 / FS))
#define BUF 2048                /* ring of raw samples, 12.8 s */
#define MWI_N 24                /* moving-window integration, 150 ms */
#define REFRACTORY 32           /* 200 ms */
#define LEARN 320               /* 2 s of threshold learning */
#define RELEARN 480             /* 3 s without a beat starts learning again */
#define MWI_FLOOR 500.0         /* smallest integrated peak taken as a QRS */

static int raw[BUF];
static long n = -1;             /* index of the last sample */
static double mwi[MWI_N], mwiSum, m1, m2;  /* integration window, last two integrated values */
static long learnStart, lastPeak = -1, lastR = -1, lastRR = -1;
static double spki, npki, learnMax, learnSum;
static int outRate, outQrs, outPr, outQt, outQtc;

static int x(long i) { return raw[i % BUF]; }

/* Slope envelope at i: the largest two-sample difference around it. */
static int slope_env(long i) {
    int a = abs(x(i) - x(i - 2)), b = abs(x(i + 1) - x(i - 1)), c = abs(x(i + 2) - x(i));
    return a > b ? (a > c ? a : c) : (b > c ? b : c);
}

/* Measures the beat at R index k, with the RR before (rrb) and after (rra) it, in samples. */
static void measure(long k, long rrb, long rra) {
    int m = 0;
    for (long i = k - 8; i <= k + 8; i++) {
        int s = abs(x(i + 1) - x(i - 1));
        if (s > m) m = s;
    }
    int thr = m / 10;
    long on = -1, off = -1;
    for (long i = k - 1; i >= k - 16 && on < 0; i--)
        if (slope_env(i) < thr && slope_env(i - 1) < thr) on = i;
    for (long i = k + 1; i <= k + 16 && off < 0; i++)
        if (slope_env(i) < thr && slope_env(i + 1) < thr) off = i;
    if (on < 0 || off < 0) return;
    outQrs = MS(off - on);
    double b = (x(on) + x(on - 1) + x(on - 2)) / 3.0;   /* isoelectric level before the QRS */
    double ramp = 0;
    for (long i = on; i <= off; i++) ramp = fmax(ramp, fabs(x(i) - b));

    /* P wave: largest deviation in the 300 ms before the QRS (not in the first half of the RR) */
    long ps = on - 48 > k - rrb / 2 ? on - 48 : k - rrb / 2, pp = -1;
    double pamp = 0;
    for (long i = ps; i <= on - 3; i++)
        if (fabs(x(i) - b) > pamp) { pamp = fabs(x(i) - b); pp = i; }
    if (pp >= 0 && pamp >= 0.04 * ramp && pamp >= 8) {
        long po = pp;
        while (po > ps && fabs(x(po) - b) >= 0.2 * pamp) po--;
        outPr = MS(on - po);
    }

    /* T wave: largest deviation from 50 ms after the QRS up to 60% of the next RR (max 550 ms);
       its end is where the tangent at the steepest point of its downslope meets the baseline. */
    long te = k + (rra * 6 / 10 < 88 ? rra * 6 / 10 : 88), tp = -1;
    double tamp = 0;
    for (long i = off + 8; i <= te; i++)
        if (fabs(x(i) - b) > tamp) { tamp = fabs(x(i) - b); tp = i; }
    if (tp < 0 || tamp < 0.04 * ramp || tamp < 8) return;
    double sign = x(tp) > b ? 1.0 : -1.0, best = 0;
    long bi = -1;
    for (long i = tp + 1; i <= tp + 40 && i < k + rra - 20; i++) {
        if (sign * (x(i) - b) < 0.25 * tamp) break;        /* past the T wave's steep part */
        double sl = -sign * (x(i + 1) - x(i - 1)) / 2.0;   /* slope towards the baseline */
        if (sl > best) { best = sl; bi = i; }
    }
    if (bi < 0) return;
    double tend = bi + fabs(x(bi) - b) / best;
    int qt = MS(tend - on);
    if (qt < 200 || qt > 700) return;
    outQt = qt;
    outQtc = (int) lround(qt / sqrt((double) rrb / FS));   /* Bazett */
}

/* A QRS whose integrated peak lies at index p: find its R wave and close the RR interval. */
static void beat(long p) {
    int w[49];
    for (int i = 0; i < 49; i++) w[i] = x(p - 48 + i);
    /* reference level: median of the last 300 ms (insertion sort of 49 values) */
    for (int i = 1; i < 49; i++)
        for (int j = i; j > 0 && w[j - 1] > w[j]; j--) {
            int t = w[j];
            w[j] = w[j - 1];
            w[j - 1] = t;
        }
    long r = p;
    for (long i = p - 30; i <= p; i++)
        if (abs(x(i) - w[24]) > abs(x(r) - w[24])) r = i;
    if (lastR >= 0) {
        long rr = r - lastR;
        /* 0.27 .. 2 s (30 .. 223 bpm), and within 30% of the RR before it: an RR that jumps more
           (ectopic beat, artifact, or a new recording joined to the end of the last one, since
           the state lives as long as the library) is not reported, but is the next reference. */
        if (rr >= 43 && rr <= 320 && (lastRR < 0 || labs(rr - lastRR) * 10 <= lastRR * 3)) {
            outRate = (int) lround(60.0 * FS / rr);
            measure(lastR, lastRR > 0 ? lastRR : rr, rr);
        }
        lastRR = rr;
    }
    lastR = r;
}

JNIEXPORT jint JNICALL Java_com_ixviza_sanketlife_development_SeSe_pceg(JNIEnv *env, jclass c,
        jbyte b1, jbyte b2) {
    return ((b1 & 0xFF) << 8) | (b2 & 0xFF);
}

/* Pan-Tompkins-like QRS detection: 5-point derivative, squaring, 150 ms moving-window
   integration, adaptive threshold between signal and noise peak levels, 200 ms refractory.
   Returns 1 when a beat was detected on this sample, else 0. */
JNIEXPORT jint JNICALL Java_com_ixviza_sanketlife_development_Ba_BeatDetectAndClassify(JNIEnv *env,
        jclass c, jint v) {
    outRate = outQrs = outPr = outQt = outQtc = 0;
    if (n < 0) {                             /* first sample: fill the history with it */
        for (int i = 0; i < BUF; i++) raw[i] = v;
        n = BUF;
        learnStart = n + 1;
    }
    raw[++n % BUF] = v;
    double d = (2.0 * x(n) + x(n - 1) - x(n - 3) - 2.0 * x(n - 4)) / 8.0;
    mwiSum += d * d - mwi[n % MWI_N];
    mwi[n % MWI_N] = d * d;
    double y = mwiSum / MWI_N;
    int found = 0;
    if (n - learnStart < LEARN) {            /* learning: initial signal and noise levels */
        if (y > learnMax) learnMax = y;
        learnSum += y;
        if (n - learnStart == LEARN - 1) {
            spki = learnMax / 3;
            npki = learnSum / LEARN / 2;
            lastPeak = n;
        }
    } else if (m1 > m2 && m1 >= y) {         /* a local maximum of the integrated signal at n-1 */
        double thr = npki + 0.25 * (spki - npki);
        if (m1 > thr && m1 > MWI_FLOOR && n - 1 - lastPeak > REFRACTORY) {
            spki = 0.125 * m1 + 0.875 * spki;
            lastPeak = n - 1;
            beat(n - 1);
            found = 1;
        } else if (m1 <= thr) {
            npki = 0.125 * m1 + 0.875 * npki;
        }
    }
    if (n - learnStart >= LEARN && n - lastPeak > RELEARN) {   /* lost the rhythm: learn again */
        learnStart = n + 1;
        learnMax = learnSum = 0;
        lastR = lastRR = -1;
    }
    m2 = m1;
    m1 = y;
    return found;
}

/* Results of the last BeatDetectAndClassify call: rate in bpm, intervals in ms, 0 if none. */
#define GETTER(name, value) JNIEXPORT jint JNICALL \
    Java_com_ixviza_sanketlife_development_Ba_##name(JNIEnv *e, jclass c) { return value; }
GETTER(fdatumglobal, outRate)
GETTER(QRSD, outQrs)
GETTER(gPRInterval, outPr)
GETTER(gQTInterval, outQt)
GETTER(gQTcInterval, outQtc)

/* Root of the mean: sqrt(sum / n); 0 when n < 1. */
JNIEXPORT jdouble JNICALL Java_com_ixviza_sanketlife_development_Ba_rhv(JNIEnv *e, jclass c,
        jdouble sum, jint cnt) {
    return cnt > 0 ? sqrt(sum / cnt) : 0.0;
}

/* Mean: sum / n; 0 when n < 1. */
JNIEXPORT jdouble JNICALL Java_com_ixviza_sanketlife_development_Ba_rrm(JNIEnv *e, jclass c,
        jdouble sum, jint cnt) {
    return cnt > 0 ? sum / cnt : 0.0;
}

static int cmpd(const void *a, const void *b) {
    double p = *(const double *) a, q = *(const double *) b;
    return (p > q) - (p < q);
}

/* Running median over +-half samples (window cut at the ends). */
static void medfilt(const double *in, double *out, int len, int half) {
    double w[2 * (FS * 3 / 10) + 1];
    for (int i = 0; i < len; i++) {
        int s = i - half < 0 ? 0 : i - half, e = i + half >= len ? len - 1 : i + half;
        memcpy(w, in + s, (e - s + 1) * sizeof(double));
        qsort(w, e - s + 1, sizeof(double), cmpd);
        out[i] = w[(e - s) / 2];
    }
}

/* Lead filter: [1 2 1]/4 smoothing, baseline wander removed by the two-stage running median
   (200 ms then 600 ms) and its mean added back, so the trace keeps its level on the page.
   At 160 Hz the [1 2 1]/4 low-pass has a gain of 1/2 at 40 Hz and 0 at 80 Hz. Returns a new
   array of the same length. */
JNIEXPORT jdoubleArray JNICALL Java_com_ixviza_sanketlife_development_Cpf_dllavf(JNIEnv *env,
        jclass c, jdoubleArray arr) {
    int len = arr ? (*env)->GetArrayLength(env, arr) : 0;
    jdoubleArray res = (*env)->NewDoubleArray(env, len);
    if (len == 0 || res == NULL) return res;
    double *in = malloc(4 * len * sizeof(double)), *b1 = in + len, *b2 = b1 + len, *out = b2 + len;
    if (in == NULL) return res;
    (*env)->GetDoubleArrayRegion(env, arr, 0, len, in);
    double mean = 0;
    medfilt(in, b1, len, FS / 10);           /* 200 ms */
    medfilt(b1, b2, len, FS * 3 / 10);       /* 600 ms */
    for (int i = 0; i < len; i++) mean += b2[i] / len;
    for (int i = 0; i < len; i++) {
        double s = (i == 0 || i == len - 1) ? in[i] : (in[i - 1] + 2 * in[i] + in[i + 1]) / 4;
        out[i] = s - b2[i] + mean;
    }
    (*env)->SetDoubleArrayRegion(env, res, 0, len, out);
    free(in);
    return res;
}
