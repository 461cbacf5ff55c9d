package eu.valriza.education.worldmappro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
