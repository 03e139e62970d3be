package com.navercorp.android.smarteditorextends.gallerypicker;

/**
 * <pre>
 * For Client send a log to Nelo Server
 * 
 * </pre>
 * 
 * @see NeloLog to find tag
 * 
 */
public interface GPNeloListener {

    /**
     * Debug Level
     * 
     * @param tag
     *            for find log in Nelo.
     * @param message
     */
    public void debug(String tag, String message);

    /**
     * Info Level
     * 
     * @param tag
     *            for find log in Nelo.
     * @param message
     */
    public void info(String tag, String message);

    /**
     * Warn Level
     * 
     * @param tag
     *            for find log in Nelo.
     * @param message
     */
    public void warn(String tag, String message);

    /**
     * Error Level
     * 
     * @param tag
     *            for find log in Nelo.
     * @param message
     */
    public void error(String tag, String message);

    /**
     * Fatal Level
     * 
     * @param tag
     *            for find log in Nelo.
     * @param message
     */
    public void fatal(String tag, String message);
}
