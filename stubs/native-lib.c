/*
 * Stand-in for the native handwriting-judging library native-lib whose three methods
 * WordsStudyActivity declares. PDWriteEngineProcess(standFile, sampleFile, confFile) reads the
 * reference strokes (lines "X Y P" in a 1500 cell; P 0 ends a stroke), the pupil's sample (the same
 * lines in page units of one cell of the practice grid) and the conf ("strokes N" and "tolerance T",
 * T in units of the 1500 cell). The sample is judged twice, moved from its grid cell to the origin
 * and fitted onto the reference's bounding box, and the better verdict is kept: each pupil stroke is
 * paired with the reference stroke (or two reference strokes written as one) whose course it
 * follows best, and the pairs give the score and the errors. It returns 0 with a score 0-100 and an
 * error text (empty when nothing was wrong), or 1 when the sample is beyond judging: no strokes,
 * far too many or too few, or unreadable files.
 * Error text, as WordsDetailActivity decodes it: "1[i](code)" per stroke, i 0-based (the pupil's
 * stroke; for code 4 the missing reference stroke), or "(code)": 3 extra stroke, 4 missing stroke,
 * 6 two strokes written as one, 7 reversed, 12 length wrong, 8 stroke order, 18 strokes misplaced.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define K 16 /* points each stroke is resampled to */
/* the practice grid in page units: 5 x 3 cells of 1500 from X 2220, Y 8305, rows 430 apart */
#define GRID_X 2220
#define GRID_Y 8305
#define CELL 1500
#define ROW (CELL + 430)

typedef struct { double x, y; } Pt;
typedef struct { Pt *p; int n, cap; } Line;
typedef struct { Line *s; int n; } Strokes;
typedef struct { Pt r[K]; double len; } Shape;
typedef struct { char text[1024]; int score; } Verdict;

static Verdict last;

/* Square root by Newton's method, so that the library needs no libm (the build links none). */
static double root(double v) {
    double r = v > 1 ? v : 1;
    if (v <= 0) return 0;
    for (;;) {
        double next = (r + v / r) / 2;
        if (next >= r) return r;
        r = next;
    }
}

static double dist(Pt a, Pt b) {
    return root((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
}

static void addPoint(Line *l, double x, double y) {
    if (l->n == l->cap) {
        l->cap = l->cap ? l->cap * 2 : 64;
        l->p = realloc(l->p, l->cap * sizeof(Pt));
    }
    l->p[l->n].x = x;
    l->p[l->n].y = y;
    l->n++;
}

/* Reads "X Y P" lines; points with P > 0 make up a stroke, a point with P 0 ends it. */
static Strokes readStrokes(const char *path) {
    Strokes st = {NULL, 0};
    FILE *f = fopen(path, "r");
    double x, y;
    int p, open = 0;
    if (!f) return st;
    while (fscanf(f, "%lf %lf %d", &x, &y, &p) == 3) {
        if (p > 0) {
            if (!open) {
                st.s = realloc(st.s, (st.n + 1) * sizeof(Line));
                memset(&st.s[st.n++], 0, sizeof(Line));
                open = 1;
            }
            addPoint(&st.s[st.n - 1], x, y);
        } else {
            open = 0;
        }
    }
    fclose(f);
    return st;
}

static void freeStrokes(Strokes *st) {
    for (int i = 0; i < st->n; i++) free(st->s[i].p);
    free(st->s);
}

static void bounds(const Strokes *st, double b[4]) {
    b[0] = b[1] = 1e18;
    b[2] = b[3] = -1e18;
    for (int i = 0; i < st->n; i++)
        for (int k = 0; k < st->s[i].n; k++) {
            Pt q = st->s[i].p[k];
            if (q.x < b[0]) b[0] = q.x;
            if (q.y < b[1]) b[1] = q.y;
            if (q.x > b[2]) b[2] = q.x;
            if (q.y > b[3]) b[3] = q.y;
        }
}

/* Moves the sample from the grid cell that it lies in to the origin, as the reference lies. */
static void toCell(Strokes *sample) {
    double b[4];
    bounds(sample, b);
    int col = (int) ((b[0] + b[2]) / 2 - GRID_X + CELL) / CELL - 1;
    int row = (int) ((b[1] + b[3]) / 2 - GRID_Y + ROW) / ROW - 1;
    for (int i = 0; i < sample->n; i++)
        for (int k = 0; k < sample->s[i].n; k++) {
            sample->s[i].p[k].x -= GRID_X + col * CELL;
            sample->s[i].p[k].y -= GRID_Y + row * ROW;
        }
}

/* Moves and scales the sample so that its bounding box sits centred on the reference's, keeping
 * its proportions (the larger side of each box decides the scale). */
static void fitInto(Strokes *sample, const Strokes *ref) {
    double s[4], r[4];
    bounds(sample, s);
    bounds(ref, r);
    double sw = s[2] - s[0], sh = s[3] - s[1], rw = r[2] - r[0], rh = r[3] - r[1];
    double ss = sw > sh ? sw : sh, rs = rw > rh ? rw : rh;
    double scale = ss > 0 ? rs / ss : 1;
    for (int i = 0; i < sample->n; i++)
        for (int k = 0; k < sample->s[i].n; k++) {
            Pt *q = &sample->s[i].p[k];
            q->x = (r[0] + r[2]) / 2 + (q->x - (s[0] + s[2]) / 2) * scale;
            q->y = (r[1] + r[3]) / 2 + (q->y - (s[1] + s[3]) / 2) * scale;
        }
}

/* K points evenly spaced along the path, and the length of that K-point path (which irons out
 * the pen's small wobble). */
static Shape shapeOf(const Pt *p, int n) {
    Shape sh;
    double total = 0, walked = 0;
    for (int k = 1; k < n; k++) total += dist(p[k], p[k - 1]);
    int seg = 1;
    for (int j = 0; j < K; j++) {
        double want = total * j / (K - 1);
        if (n == 1) {
            sh.r[j] = p[0];
            continue;
        }
        while (seg < n - 1 && walked + dist(p[seg], p[seg - 1]) < want) {
            walked += dist(p[seg], p[seg - 1]);
            seg++;
        }
        double d = dist(p[seg], p[seg - 1]);
        double t = d > 0 ? (want - walked) / d : 0;
        if (t > 1) t = 1;
        sh.r[j].x = p[seg - 1].x + (p[seg].x - p[seg - 1].x) * t;
        sh.r[j].y = p[seg - 1].y + (p[seg].y - p[seg - 1].y) * t;
    }
    sh.len = 0;
    for (int j = 1; j < K; j++) sh.len += dist(sh.r[j], sh.r[j - 1]);
    return sh;
}

/* Two consecutive reference strokes as one path, as a pupil who does not lift the pen writes
 * them. */
static Shape joinedShape(const Line *a, const Line *b) {
    Line l = {NULL, 0, 0};
    for (int k = 0; k < a->n; k++) addPoint(&l, a->p[k].x, a->p[k].y);
    for (int k = 0; k < b->n; k++) addPoint(&l, b->p[k].x, b->p[k].y);
    Shape sh = shapeOf(l.p, l.n);
    free(l.p);
    return sh;
}

/* Mean distance between the pupil's and the reference's resampled points, the reference read
 * backwards when reversed is set. */
static double distance(const Shape *a, const Shape *b, int reversed) {
    double sum = 0;
    for (int j = 0; j < K; j++) {
        Pt q = b->r[reversed ? K - 1 - j : j];
        sum += dist(a->r[j], q);
    }
    return sum / K;
}

static int readConf(const char *path, int *strokes, double *tolerance) {
    FILE *f = fopen(path, "r");
    char key[32];
    double v;
    int found = 0;
    if (!f) return 0;
    while (fscanf(f, "%31s %lf", key, &v) == 2) {
        if (strcmp(key, "strokes") == 0) {
            *strokes = (int) v;
            found |= 1;
        } else if (strcmp(key, "tolerance") == 0) {
            *tolerance = v;
            found |= 2;
        }
    }
    fclose(f);
    return found == 3;
}

static void append(Verdict *v, const char *segment) {
    strncat(v->text, segment, sizeof(v->text) - strlen(v->text) - 1);
}

/* Judges the sample as it lies against the reference; both have strokes. */
static Verdict judge(const Strokes *ref, const Strokes *smp, double tol) {
    int n = smp->n, m = ref->n;
    Verdict v;
    v.text[0] = 0;

    Shape *rs = malloc(m * sizeof(Shape)), *ss = malloc(n * sizeof(Shape)), *js = NULL;
    for (int j = 0; j < m; j++) rs[j] = shapeOf(ref->s[j].p, ref->s[j].n);
    for (int i = 0; i < n; i++) ss[i] = shapeOf(smp->s[i].p, smp->s[i].n);
    /* joined pairs are only worth trying when strokes are missing */
    int joins = n < m ? m - 1 : 0;
    if (joins) {
        js = malloc(joins * sizeof(Shape));
        for (int j = 0; j < joins; j++) js[j] = joinedShape(&ref->s[j], &ref->s[j + 1]);
    }

    /* pair strokes greedily, closest first; a pair further apart than 3 tolerances is no pair */
    int *pairRef = malloc(n * sizeof(int)), *joined = calloc(n, sizeof(int)), *refUsed = calloc(m, sizeof(int));
    int *rev = calloc(n, sizeof(int));
    double *cost = malloc(n * sizeof(double));
    for (int i = 0; i < n; i++) pairRef[i] = -1;
    for (;;) {
        int bi = -1, bj = -1, bjoin = 0, brev = 0;
        double best = 3 * tol;
        for (int i = 0; i < n; i++) {
            if (pairRef[i] >= 0) continue;
            for (int j = 0; j < m; j++) {
                for (int join = 0; join <= (j < joins); join++) {
                    if (refUsed[j] || (join && refUsed[j + 1])) continue;
                    const Shape *r = join ? &js[j] : &rs[j];
                    for (int back = 0; back < 2; back++) {
                        double d = distance(&ss[i], r, back);
                        if (d < best) {
                            best = d;
                            bi = i;
                            bj = j;
                            bjoin = join;
                            brev = back;
                        }
                    }
                }
            }
        }
        if (bi < 0) break;
        pairRef[bi] = bj;
        joined[bi] = bjoin;
        rev[bi] = brev;
        cost[bi] = best;
        refUsed[bj] = 1;
        if (bjoin) refUsed[bj + 1] = 1;
    }

    char seg[32];
    double quality = 0;
    int penalties = 0, order = 0, misplaced = 0, prev = -1;
    for (int i = 0; i < n; i++) {
        int j = pairRef[i];
        if (j < 0) {
            snprintf(seg, sizeof(seg), "1[%d](3)", i);
            append(&v, seg);
            continue;
        }
        if (j < prev) order = 1;
        prev = j;
        quality += 1 - cost[i] / (3 * tol);
        const Shape *r = joined[i] ? &js[j] : &rs[j];
        /* a reversed stroke must follow the reference backwards clearly better than forwards */
        int reversed = rev[i] && distance(&ss[i], r, 0) - cost[i] > tol / 2;
        double lenDiff = ss[i].len > r->len ? ss[i].len - r->len : r->len - ss[i].len;
        Pt start = r->r[rev[i] ? K - 1 : 0], end = r->r[rev[i] ? 0 : K - 1];
        if (joined[i]) {
            snprintf(seg, sizeof(seg), "1[%d](6)", i);
            penalties += 10;
        } else if (reversed) {
            snprintf(seg, sizeof(seg), "1[%d](7)", i);
            penalties += 15;
        } else if (lenDiff > tol / 2 && (ss[i].len < 0.7 * r->len || ss[i].len > 1.4 * r->len)) {
            snprintf(seg, sizeof(seg), "1[%d](12)", i);
            penalties += 5;
        } else {
            if (cost[i] > tol || dist(ss[i].r[0], start) > tol
                    || dist(ss[i].r[K - 1], end) > tol) misplaced = 1;
            continue;
        }
        append(&v, seg);
    }
    for (int j = 0; j < m; j++) {
        if (!refUsed[j]) {
            snprintf(seg, sizeof(seg), "1[%d](4)", j);
            append(&v, seg);
        }
    }
    if (order) {
        append(&v, "(8)");
        penalties += 15;
    }
    if (misplaced) append(&v, "(18)");

    double s = 100 * quality / (n > m ? n : m) - penalties;
    v.score = s < 0 ? 0 : (int) (s + 0.5);

    free(rs);
    free(ss);
    free(js);
    free(pairRef);
    free(joined);
    free(refUsed);
    free(rev);
    free(cost);
    return v;
}

JNIEXPORT jint JNICALL
Java_com_elvitec_tiantianlianzi_activity_WordsStudyActivity_PDWriteEngineProcess(
        JNIEnv *env, jobject thiz, jstring standFile, jstring sampleFile, jstring editFile) {
    const char *standPath = (*env)->GetStringUTFChars(env, standFile, NULL);
    const char *samplePath = (*env)->GetStringUTFChars(env, sampleFile, NULL);
    const char *confPath = (*env)->GetStringUTFChars(env, editFile, NULL);
    Strokes ref = readStrokes(standPath), smp = readStrokes(samplePath);
    int expected = 0, n = smp.n, m = ref.n;
    double tol = 0;
    int res = 1;
    last.score = 0;
    last.text[0] = 0;
    /* stroke count first: judge only a sample with some of the strokes and not far too many;
     * then judge it both where it lies in its cell and fitted onto the reference, keeping the
     * better verdict */
    if (readConf(confPath, &expected, &tol) && tol > 0 && m > 0 && m == expected
            && n > 0 && n <= 2 * m + 1 && 2 * n >= m) {
        toCell(&smp);
        last = judge(&ref, &smp, tol);
        fitInto(&smp, &ref);
        Verdict fitted = judge(&ref, &smp, tol);
        if (fitted.score > last.score) last = fitted;
        res = 0;
    }
    freeStrokes(&ref);
    freeStrokes(&smp);
    (*env)->ReleaseStringUTFChars(env, standFile, standPath);
    (*env)->ReleaseStringUTFChars(env, sampleFile, samplePath);
    (*env)->ReleaseStringUTFChars(env, editFile, confPath);
    return res;
}

JNIEXPORT jstring JNICALL
Java_com_elvitec_tiantianlianzi_activity_WordsStudyActivity_GetErrorInfo(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, last.text);
}

JNIEXPORT jint JNICALL
Java_com_elvitec_tiantianlianzi_activity_WordsStudyActivity_GetPDWriteEngineScore(JNIEnv *env, jobject thiz) {
    return last.score;
}
