package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One user's log lines for one paper type ("1" theory, "2" viva), an element of
 * CompleteExportData's "log_detail" list.
 */
public class LogExport {

    @SerializedName("uid")
    private String uid;
    @SerializedName("logs")
    private List<String> logs;
    @SerializedName("paper_type_id")
    private String paperTypeId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLogs(List<String> logs) {
        this.logs = logs;
    }

    public void setPaperTypeId(String paperTypeId) {
        this.paperTypeId = paperTypeId;
    }
}
