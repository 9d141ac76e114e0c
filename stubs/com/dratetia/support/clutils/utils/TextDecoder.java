// Stand-in for the maker's hidden-string decoder: nothing is decoded, the text is returned as given.
package com.dratetia.support.clutils.utils;

public class TextDecoder {

    public static String decode(String s) {
        return s;
    }
}
