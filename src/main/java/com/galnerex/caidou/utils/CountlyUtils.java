/*
 * Sends analytics events for audio recording, playback and evaluation steps through Countly's
 * shared instance. Every event goes through `record`, which adds the user id and device id to each
 * event's segments and at most one extra key. Each call counts the event once.
 */
package com.galnerex.caidou.utils;

import android.content.Context;

import com.ixnevel.corelib.entity.Student;

import java.util.Map;
import java.util.TreeMap;

import ly.count.android.sdk.Countly;

/**
 * 录音、播放、评测各步骤的统计事件（带用户和设备）
 */
public class CountlyUtils {

    /**
     * A `TreeMap` keeps the segment keys sorted. If `key` is null, only user_id and device_id are
     * sent.
     */
    private static void record(Context context, String event, String key, String value) {
        Map<String, String> segments = new TreeMap<>();
        // The user id comes from the student description, so this requires a context for that
        // lookup.
        segments.put("user_id", Student.GetInstance().GetDescription(context).getUserId());
        segments.put("device_id", Countly.sharedInstance().getDeviceID());
        if (key != null) {
            segments.put(key, value);
        }
        // Each call counts as a single occurrence of the event.
        Countly.sharedInstance().recordEvent(event, segments, 1);
    }

    public static void appRecivedAudioRecordRequest(Context context, String data) {
        // Adds the request data under the "data" key.
        record(context, "app_recived_audio_record_request", "data", data);
    }

    public static void appBeforeAudioRecord(Context context) {
        record(context, "app_before_audio_record", null, null);
    }

    public static void appStartedAudioRecord(Context context) {
        record(context, "app_started_audio_record", null, null);
    }

    public static void appRecivedStopAudioRecordRequest(Context context) {
        record(context, "app_recived_stop_audio_record_request", null, null);
    }

    public static void appAfterAudioRecord(Context context) {
        record(context, "app_after_audio_record", null, null);
    }

    public static void appRecivedAudioPlayRequest(Context context, String urls) {
        // Adds the requested URLs under the "urls" key.
        record(context, "app_recived_audio_play_request", "urls", urls);
    }

    public static void appBeforeAudioPlay(Context context, String file) {
        record(context, "app_before_audio_play", "file", file);
    }

    public static void appAfterAudioPlay(Context context, String file) {
        record(context, "app_after_audio_play", "file", file);
    }

    public static void appBeforeAudioEvaluation(Context context) {
        record(context, "app_before_audio_evaluation", null, null);
    }

    public static void appAudioEvaluationSuccessed(Context context, String recordId) {
        // Adds the record id under the "record_id" key.
        record(context, "app_audio_evaluation_successed", "record_id", recordId);
    }

    public static void appAudioEvaluationFailed(Context context, String recordId) {
        record(context, "app_audio_evaluation_failed", "record_id", recordId);
    }

    public static void appAudioEvaluationTransferdToH5(Context context, String result, String recordId) {
        record(context, "app_audio_evaluation_transferd_to_h5", "record_id", recordId);
    }
}
