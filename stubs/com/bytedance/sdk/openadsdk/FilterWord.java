/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * one reason a user can give for disliking an ad.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
