// Stand-in for the maker's codec utilities: MD5 of a string as lowercase hex.
package com.dratetia.support.clutils.codec;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class Md5Utils {

    public static String md5(String s) {
        if (s == null) return null;
        return com.dratetia.support.clutils.utils.Md5Utils.INSTANCE.getMd5(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
    }
}
