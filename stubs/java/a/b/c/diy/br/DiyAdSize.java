package a.b.c.diy.br;

/** Stand-in for the Youmi mini banner sizes (an ad service, not rebuilt). */
public class DiyAdSize {
    public static final DiyAdSize SIZE_MATCH_SCREENx32 = new DiyAdSize();
}
