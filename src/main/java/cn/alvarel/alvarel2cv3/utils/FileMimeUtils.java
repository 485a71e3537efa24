package cn.alvarel.alvarel2cv3.utils;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type of a file from its extension, for the intent that opens it in another app.
 */
public class FileMimeUtils {
    private static final String[][] TYPES = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"}};

    public static String getMimeType(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String[] type : TYPES) if (type[0].equals(ext)) return type[1];
        return "*/*";
    }
}
