package com.belrofen.utils;

/**
 * Blocks the calling thread for a time (the keep-alive sender's wait between beats).
 */
public interface SleepTimer {
    void sleep(long millis);
}
