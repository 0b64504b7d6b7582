package com.mining.app.zxing.utils;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ResultTypeUtil {
    private ResultTypeUtil() {
    }

    /**
     * The name of the parsed result's type, such as URI, ADDRESSBOOK, PRODUCT, GEO, WIFI or TEXT.
     */
    public static String getResultTypeName(Result result) {
        return ResultParser.parseResult(result).getType().name();
    }
}
