/*
 * Orders strings by String.compareTo, that is by their UTF-16 code units, so "A" sorts before "B"
 * and before "a".
 */
package com.taldevio.uikit.ui.city;

import java.util.Comparator;

class AlphaComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
