/*
 * Package-private comparator that orders strings with String.compareTo; ParamsMaps uses it to sort
 * its parameter keys.
 */
package com.example.aixiaozi.cachexia.params;

import java.util.Comparator;

class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
