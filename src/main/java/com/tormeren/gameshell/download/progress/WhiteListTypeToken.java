/*
 * Gson type token that lets a JSON array parse into a List of strings.
 */
package com.tormeren.gameshell.download.progress;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WhiteListTypeToken extends TypeToken<List<String>> {
}
