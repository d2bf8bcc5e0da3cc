package com.raldatia;

/**
 * Enumeration used to describe different states of a process button
 */
public enum State {
    /**
     * Progress is loading state
     */
    PROGRESS,
    /**
     * Normal state
     */
    IDLE,
    /**
     * Progress is completed
     */
    COMPLETE,
    /**
     * Progress is completed with error
     */
    ERROR;
}
