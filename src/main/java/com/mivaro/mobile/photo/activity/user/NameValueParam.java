package com.mivaro.mobile.photo.activity.user;

import java.io.UnsupportedEncodingException;

import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.LangUtils;

/**
 * Name/value pair used as an HTTP parameter. Equality and hash both cover name and value.
 */
public final class NameValueParam implements Cloneable, NameValuePair
{
	private final String name;

    private String value;

    public NameValueParam(String s, String s1)
    {
        // ISO-8859-1 is the default charset for re-decoding the value.
        this(s, s1, "iso-8859-1");
    }

    private NameValueParam(String s, String s1, String s2)
    {
        // Only name and charset are checked. A null charset also throws, even though the message
        // mentions only the name.
        if(s == null || s2 == null)
            throw new IllegalArgumentException("Name may not be null");
        name = s;
        try
        {
            // Decodes the value's bytes, taken in the platform default charset, as the given
            // charset. If that charset is unsupported, value stays null.
            String s3 = new String(s1.getBytes(), s2);
            value = s3;
        }
        catch(UnsupportedEncodingException unsupportedencodingexception) { }
    }

    /**
     * Shallow copy, so the clone shares the same name and value strings.
     */
    public final Object clone()
    {
        try
        {
            Object obj = super.clone();
            return obj;
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            throw new RuntimeException(clonenotsupportedexception);
        }
    }

    public final boolean equals(Object obj)
    {
        boolean flag;
        if(obj == null)
        {
            flag = false;
        }
        else if(this == obj)
        {
            flag = true;
        }
        else if(!(obj instanceof NameValueParam))
        {
            flag = false;
        }
        else
        {
            NameValueParam namevalueparam = (NameValueParam)obj;
            if(name.equals(namevalueparam.name) && LangUtils.equals(value, namevalueparam.value))
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
    }

    public final int hashCode()
    {
        // Seeds with 17, then mixes in name and value, matching the fields equals compares.
        return LangUtils.hashCode(LangUtils.hashCode(17, name), value);
    }

    public final String toString()
    {
        // Presizes the buffer to the exact output length: "a" and "bc" give 1+1+2 = 4. A null
        // value prints the name alone.
        int i = name.length();
        if(value != null)
            i += 1 + value.length();
        CharArrayBuffer chararraybuffer = new CharArrayBuffer(i);
        chararraybuffer.append(name);
        if(value != null)
        {
            chararraybuffer.append("=");
            chararraybuffer.append(value);
        }
        return chararraybuffer.toString();
    }
}
