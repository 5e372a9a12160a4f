package a.b.c.br;

/** Stand-in for the Youmi banner sizes (an ad service, not rebuilt). */
public class AdSize {
    public static final AdSize FIT_SCREEN = new AdSize();
}
