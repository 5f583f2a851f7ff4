/*
 * Holder for one trace record, a time and its text; the setters return this, so a record is built
 * in one chain, e.g. new LogisticsData().setTime(t).setContext(c).
 */
package com.quaretec.dulala.view.logistics_nifo;

/**
 * One trace record: when, and what happened.
 */
public class LogisticsData {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public LogisticsData setTime(String time) {
        this.time = time;
        return this;
    }

    public String getContext() {
        return context;
    }

    public LogisticsData setContext(String context) {
        this.context = context;
        return this;
    }
}
