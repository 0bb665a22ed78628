/*
 * Groups fixed int values into public static arrays.
 */
package com.mivaro.mobile.photo;

public final class StyleAttrs {
    public static final int attrsPair[] = {
        2130771968, 2130771969
    };
    public static final int attrsQuad[] = {
        2130771979, 2130771980, 2130771981, 2130771982
    };
    public static final int attrSingle[] = {
            2130771973
    };
    public static final int attrsFour[] = {
        2130771972, 2130771974, 2130771975, 2130771976
    };
    public static final int attrsTwin[] = {
        2130771977, 2130771978
    };
    /**
     * Shares 2130771972 with attrsFour and 2130771973 with attrSingle, so changing one of those
     * values affects more than one array.
     */
    public static final int attrsMixed[] = {
            2130771970, 2130771971, 2130771972, 2130771973
        };
}
