/*
 * Holds one request parameter as a name/value pair for the Apache HTTP API, with value-based
 * equality, hashing and a name=value text form. The public constructor passes the value through a
 * byte round-trip into ISO-8859-1 before storing it. equals, hashCode and toString all use both
 * fields.
 */
package com.mivaro.mobile.photo.activity.user;

import java.io.UnsupportedEncodingException;

import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.LangUtils;

public final class NameValueParam implements Cloneable, NameValuePair
{
	private final String name;

    private String value;

    public NameValueParam(String name, String value)
    {
        this(name, value, "iso-8859-1");
    }

    private NameValueParam(String name, String value, String charset)
    {
        if(name == null || charset == null)
            throw new IllegalArgumentException("Name may not be null");
        this.name = name;
        try
        {
            // getBytes() encodes with the platform default charset and the result is decoded as
            // ISO-8859-1, one character per byte, so on a UTF-8 device "é" is stored as two
            // characters.
            this.value = new String(value.getBytes(), charset);
        }
        catch(UnsupportedEncodingException e) { }
    }

    public final Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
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
            NameValueParam other = (NameValueParam)obj;
            if(name.equals(other.name) && LangUtils.equals(value, other.value))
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
        // Seeds with 17, mixes in the name and then the value, the same two fields equals
        // compares.
        return LangUtils.hashCode(LangUtils.hashCode(17, name), value);
    }

    public final String toString()
    {
        // The buffer is sized exactly: name length alone when value is null, else name plus one
        // for '=' plus value, so "a" and "bc" give 4.
        int length = name.length();
        if(value != null)
            length += 1 + value.length();
        CharArrayBuffer buffer = new CharArrayBuffer(length);
        buffer.append(name);
        if(value != null)
        {
            buffer.append("=");
            buffer.append(value);
        }
        return buffer.toString();
    }
}
