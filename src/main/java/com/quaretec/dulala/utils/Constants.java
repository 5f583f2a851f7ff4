/*
 * Two color aliases fixed at class load, and four public static Strings that start null and can be
 * reassigned from anywhere.
 */
package com.quaretec.dulala.utils;

import android.graphics.Color;

public class Constants {
    public static final int white = Color.WHITE;
    public static final int black = Color.BLACK;

    public static String AVCHATROOMID;
    public static String IDENTIFIER;
    public static String IDENTIFIERNICK;
    public static String USERSIG;
}
