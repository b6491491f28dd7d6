/*
 * Computes an MD5 digest of a string and renders it as 32 lowercase hex characters. The label,
 * value and kind fields and the constructors that set them take no part in hashing.
 */
package com.syvimex.engine.hash;

import java.security.MessageDigest;

public class Md5Util
{

    String  label;
    String  value;
    int     kind;

    public Md5Util() {
        super();
    }

    //这是 MD5 32 位加密   
    public static String md5Hex(String s)
    {
        MessageDigest instance;
        try
        {
            instance = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If MD5 is unavailable, callers get an empty string instead of an exception.
            return "";
        }
        // Each char is narrowed to its low byte before hashing
        char chars[] = s.toCharArray();
        byte bytes[] = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
            bytes[i] = (byte)chars[i];

        byte digest[] = instance.digest(bytes);
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < digest.length; j++)
        {
            int k = 0xff & digest[j];
            // toHexString drops leading zeros, so byte 0x0a alone would give a; the padding keeps
            // every byte at two digits.
            if (k < 16)
                buffer.append("0");
            buffer.append(Integer.toHexString(k));
        }
        return buffer.toString();
    }

    public Md5Util(String label, String value)
    {
        super();
        this.label = label;
        this.value = value;
    }

    public Md5Util(int kind, String label, String value)
    {
        super();
        this.kind = kind;
        this.label = label;
        this.value = value;
    }
}
