package com.norsadex.connect2mydoctorpatientbmh;

/**
 * The backend's answer to a file upload: {"data": {"fileName": ...}}, the name under which the
 * files are kept.
 */
public class ServerResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
