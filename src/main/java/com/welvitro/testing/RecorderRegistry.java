/*
 * Static registry for recording singletons. The writer, recording thread and wait-action starter
 * are created on first get; the state cache exists from class load; the context stays null until
 * setContext runs, so callers of getContext need it set first.
 */
package com.welvitro.testing;

public class RecorderRegistry {
    /**
     * Public static slot for a current ActionRecord; null until assigned elsewhere.
     */
    public static ActionRecord currentRecord = null;

    private static EventSink writer = null;
    private static ViewStateCache store = new ViewStateCache();
    private static RecorderContext context = null;

    private static RecordingThread recordingThread = null;
    private static WaitActionStarter waitActionStarter = null;

    public static EventSink getWriter() {
        if (writer == null) {
            writer = new EventWriter();
        }

        return writer;
    }

    public static ViewStateCache getStore() {
        return store;
    }

    public static RecorderContext getContext() {
        return context;
    }

    static void setContext(RecorderContext _context) {
        context = _context;
    }

    public static RecordingThread getRecordingThread() {
        if (recordingThread == null) {
            recordingThread = new RecordingThread();
        }

        return recordingThread;
    }

    public static WaitActionStarter getWaitActionStarter() {
        if(waitActionStarter == null){
            waitActionStarter = new WaitActionStarter();
        }

        return waitActionStarter;
    }
}
