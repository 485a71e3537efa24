package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The signed-in user's server addresses: files are read from file, uploaded to file_up.
 */
public class User implements Serializable {
    private String file;
    private String file_up;

    public String getFile() {
        return file;
    }

    public String getFile_up() {
        return file_up;
    }
}
