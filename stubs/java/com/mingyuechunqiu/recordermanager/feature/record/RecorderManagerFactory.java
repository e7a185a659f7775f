// Plain stand-in for RecorderManager's factory (com.mingyuechunqiu.recordermanager, a video recorder, not here):
// the recording is made by whatever activity answered the request; its result Uri's path is handed back.
package com.mingyuechunqiu.recordermanager.feature.record;

import android.content.Intent;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;

public class RecorderManagerFactory {
    public static RecordVideoResultInfo getRecordVideoResult(Intent data) {
        return data == null || data.getData() == null ? null : new RecordVideoResultInfo(data.getData().getPath());
    }
}
