/*
 * Adds up the byte sizes of a file or of a whole directory tree by recursion, and formats a byte
 * count using 1024-based units.
 */
package com.mobile.cloudcubic.utils.assist;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

/**
 * 文件（夹）大小
 */
public class GetFileSize {

    /**
     * 文件的字节数；目录为其中所有文件之和
     */
    public long getFileSizes(File f) throws Exception {
        // A missing path throws FileNotFoundException, including a nested entry that disappears
        // during the walk.
        if (!f.exists()) {
            throw new FileNotFoundException(f.getPath());
        }
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        File[] list = f.listFiles();
        // listFiles returns null when a directory cannot be listed; such a directory counts as 0.
        if (list != null) {
            for (File child : list) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * 格式化为 B / K / M / G
     */
    public String FormentFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are 1024, 1024² and 1024³. Example: 512 gives "512B" and 1536 gives
        // "1.50K".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format(fileS / 1024.0) + "K";
        } else if (fileS < 1073741824) {
            return df.format(fileS / 1048576.0) + "M";
        }
        return df.format(fileS / 1073741824.0) + "G";
    }
}
