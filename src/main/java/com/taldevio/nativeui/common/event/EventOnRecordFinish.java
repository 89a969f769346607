/*
 * Immutable event message that pairs a finished recording's duration with the path of its file.
 */
package com.taldevio.nativeui.common.event;

/**
 * 录音完成，时长单位：秒
 */
public class EventOnRecordFinish {
    /**
     * The duration is a whole number, so any fraction is lost before the event is built.
     */
    private final int recordDuration;
    private final String recordFilePath;

    public EventOnRecordFinish(int recordDuration, String recordFilePath) {
        this.recordDuration = recordDuration;
        this.recordFilePath = recordFilePath;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }
}
