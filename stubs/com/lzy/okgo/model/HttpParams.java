// Stand-in for OkGo's HttpParams: request parameters, text values and files kept in two maps.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> mTextParams = new LinkedHashMap<>();
    private final Map<String, File> mFileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        mTextParams.put(key, value);
    }

    public void put(String key, File file) {
        mFileParams.put(key, file);
    }
}
