package com.meltaria.health.member.inter;

import java.io.File;

/**
 * Description:文件下载回调接口
 */
public interface DownloadListener {
    //通知下载结果
    void notifyDownloadResult(File file, int status);
}
