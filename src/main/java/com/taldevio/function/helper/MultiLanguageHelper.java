/*
 * Turns each digit 1 to 4 into a positional format specifier, so "1 of 2" becomes "%1$s of %2$s";
 * null or empty text gives "".
 */
package com.taldevio.function.helper;

import android.text.TextUtils;

public class MultiLanguageHelper {
    public static String getFormatText(String text){
        if(TextUtils.isEmpty(text)){
            return "";
        }

        for(int i=1;i<5;i++){
            text = text.replace(String.valueOf(i),"%"+i+"$s");
        }

        return text;
    }
}
