package model;

/** Where a recording is: waiting for its programme, being written, finished, stopped before it began, or failed. */
public enum RecordingStatus { SCHEDULED, RECORDING, DONE, IDLE, FAILED }
