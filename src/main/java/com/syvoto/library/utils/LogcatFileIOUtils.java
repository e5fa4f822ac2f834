package com.syvoto.library.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Appends operation log lines, each with its time, to log/operation_log.txt in the app's external
 * files.
 */
public class LogcatFileIOUtils {
    public static void writeOperationLog(String content) {
        String fileName = Utils.getApp().getExternalFilesDir("log").getAbsolutePath() + File.separator + "operation_log.txt";
        FileIOUtils.writeFileFromString(fileName, TimeUtils.getNowString() + " " + content + "\n", true);
    }
}
