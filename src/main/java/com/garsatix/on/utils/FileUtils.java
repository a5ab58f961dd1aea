package com.garsatix.on.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    // Creates the folder and the file in it when missing; null when that fails
    public static File makeFilePath(String filePath, String fileName) {
        File dir = new File(filePath);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e("makeFilePath: can not create " + filePath);
            return null;
        }
        File file = new File(dir, fileName);
        try {
            if (!file.exists()) file.createNewFile();
        } catch (IOException e) {
            LogUtils.e("makeFilePath:" + e.getMessage());
            return null;
        }
        return file;
    }
}
